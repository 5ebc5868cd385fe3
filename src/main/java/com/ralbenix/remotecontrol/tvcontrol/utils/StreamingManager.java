package com.ralbenix.remotecontrol.tvcontrol.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import com.ralbenix.remotecontrol.tvcontrol.adapters.ImageCastAdapter;
import com.ralbenix.remotecontrol.tvcontrol.utils.http.RokuWebServer;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The connection to the chosen TV, shared by every screen. Remote keys and channel launches are
 * POSTed to the TV's ECP port 8060 off the main thread. Photos, videos and audio that the cast
 * screens announce with STREAM_NEW_CONTENT are served from the phone on port 8085 and shown through
 * the device's MediaPlayer, as are the mirroring frames that StreamingService announces.
 */
public class StreamingManager {

    private static final String TAG = "StreamingManager";

    private static StreamingManager instance;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private ConnectableDevice device;
    private LaunchSession launchSession;
    private boolean screenStreaming = false;
    // Serves the file cast last. Mirroring's own server needs port 8085, so this one stops when
    // mirroring starts.
    private RokuWebServer fileServer;

    public static synchronized StreamingManager getInstance(Context context) {
        if (instance == null) {
            instance = new StreamingManager(context.getApplicationContext());
        }
        return instance;
    }

    private StreamingManager(Context context) {
        this.context = context;
        // One call at a time per TV, so keys and typed letters arrive in the order they were sent.
        client.dispatcher().setMaxRequestsPerHost(1);
        IntentFilter filter = new IntentFilter("STREAM_NEW_CONTENT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(newContentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(newContentReceiver, filter);
        }
    }

    public void setDevice(ConnectableDevice device) {
        this.device = device;
    }

    public ConnectableDevice getDevice() {
        return device;
    }

    public boolean isDeviceConnected() {
        return device != null && device.isConnected();
    }

    public void disconnect() {
        if (device != null) device.disconnect();
        device = null;
        launchSession = null;
    }

    public LaunchSession getLaunchSession() {
        return launchSession;
    }

    public void sendCommandPressHTTP(String ip, String key) {
        post(ip, "keydown/" + key);
    }

    public void sendCommandReleaseHTTP(String ip, String key) {
        post(ip, "keyup/" + key);
    }

    public void sendCommandHTTP(String ip, String key) {
        post(ip, "keypress/" + key);
    }

    public void launchApp(String ip, String appId) {
        post(ip, "launch/" + appId);
    }

    private void post(String ip, String command) {
        Request request = new Request.Builder().url("http://" + ip + ":8060/" + command).post(RequestBody.create(new byte[0])).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, command + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    public boolean isScreenStreaming() {
        return screenStreaming;
    }

    public void setScreenStreaming(boolean screenStreaming) {
        this.screenStreaming = screenStreaming;
        if (screenStreaming && fileServer != null) {
            fileServer.stop();
            fileServer = null;
        }
    }

    /**
     * Marks mirroring as running. The frames reach the TV through StreamingService's showContent
     * calls; nothing serves the MJPEG address.
     */
    public void startStreaming(String url) {
        setScreenStreaming(true);
    }

    /**
     * Shows a photo (image/*) or plays a video or audio on the device, keeps the launch session and,
     * once a video or audio has started, tells the cast screens with START_DURATION_VIDEO or
     * START_DURATION_AUDIO.
     */
    public void showContent(String title, String mime, String url) {
        if (device == null) return;
        String started = mime.startsWith("image") ? null : mime.startsWith("audio") ? "START_DURATION_AUDIO" : "START_DURATION_VIDEO";
        MediaPlayer.LaunchListener listener = new MediaPlayer.LaunchListener() {
            @Override
            public void onSuccess(MediaPlayer.MediaLaunchObject object) {
                launchSession = object.launchSession;
                if (started != null) context.sendBroadcast(new Intent(started).setPackage(context.getPackageName()));
            }

            @Override
            public void onError(ServiceCommandError error) {
                Log.e(TAG, "showContent " + url + " failed", error);
            }
        };
        MediaPlayer player = device.getCapability(MediaPlayer.class);
        if (started == null) {
            player.displayImage(url, mime, title, "", "", listener);
        } else {
            player.playMedia(url, mime, title, "", "", false, listener);
        }
    }

    // fileType (image, video, audio), fileName and fileURL (a local path) come from the cast screens.
    private final BroadcastReceiver newContentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("fileURL");
            String type = intent.getStringExtra("fileType");
            if (device == null || path == null) return;
            File file = new File(path);
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            if (mime == null || !mime.startsWith(type + "/")) mime = type + "/*";
            try {
                if (fileServer == null) {
                    RokuWebServer server = new RokuWebServer();
                    server.start();
                    fileServer = server;
                }
            } catch (IOException e) {
                Log.e(TAG, "file server", e);
                return;
            }
            fileServer.setFile(file, mime);
            showContent(intent.getStringExtra("fileName"), mime, "http://" + ImageCastAdapter.getIPAddress(true) + ":" + RokuWebServer.PORT + "/" + Uri.encode(file.getName()));
        }
    };
}
