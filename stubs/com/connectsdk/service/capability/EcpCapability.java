// Part of the Connect SDK replacement (com.connectsdk, not served by the registry); stands in for
// its Roku service: sends one ECP request to the TV and hands the answer to a listener on the main
// thread, as the Connect SDK does.
package com.connectsdk.service.capability;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.IOException;
import java.util.function.Function;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

abstract class EcpCapability {

    private static final OkHttpClient client = new OkHttpClient();

    // The TV's ECP base URL, as its SSDP answer gave it, e.g. http://127.0.0.1:8060/
    private final String base;

    EcpCapability(String base) {
        this.base = base;
    }

    /**
     * POSTs (or GETs) base + path off the main thread; a successful answer's body, read by result,
     * goes to the listener, which may be null.
     */
    <T> void send(String path, boolean post, ResponseListener<T> listener, Function<String, T> result) {
        Request.Builder request = new Request.Builder().url(base + path);
        if (post) request.post(RequestBody.create(new byte[0]));
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, new ServiceCommandError(0, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    String body = r.body().string();
                    if (!r.isSuccessful()) {
                        fail(listener, new ServiceCommandError(r.code(), r.message()));
                        return;
                    }
                    T value = result.apply(body);
                    if (listener != null) onMain(() -> listener.onSuccess(value));
                } catch (RuntimeException e) {
                    fail(listener, new ServiceCommandError(0, e.toString()));
                }
            }
        });
    }

    private static void fail(ResponseListener<?> listener, ServiceCommandError error) {
        if (listener != null) onMain(() -> listener.onError(error));
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
