// Replaces Connect SDK's DiscoveryManager (com.connectsdk, not served by the registry): finds Roku
// TVs with SSDP. While started it sends an M-SEARCH for roku:ecp every few seconds to the address
// that the system property "ssdp.target" names (host or host:port; default the SSDP multicast
// group 239.255.255.250:1900), reads each answer's LOCATION (the TV's ECP base URL), asks it for
// query/device-info and reports each TV found once per start.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DiscoveryManager {

    public enum PairingLevel { OFF, ON }

    private static final long SEARCH_INTERVAL_MS = 5000;

    private static DiscoveryManager instance;

    private final CopyOnWriteArrayList<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final OkHttpClient client = new OkHttpClient();
    private DatagramSocket socket;

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DiscoveryManager();
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) throw new Error("Call DiscoveryManager.init(Context) first");
        return instance;
    }

    // Roku's ECP needs no pairing.
    public void setPairingLevel(PairingLevel pairingLevel) {
    }

    // Roku over ECP is the only device type this discovery knows.
    public void registerDefaultDeviceTypes() {
    }

    public void addListener(DiscoveryManagerListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public synchronized void start() {
        if (socket != null) return;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(1000);
        } catch (IOException e) {
            socket = null;
            failed(e);
            return;
        }
        DatagramSocket s = socket;
        new Thread(() -> search(s), "SSDP discovery").start();
    }

    public synchronized void stop() {
        if (socket != null) socket.close();
        socket = null;
    }

    private void search(DatagramSocket s) {
        Set<String> found = new HashSet<>();
        long lastSearch = 0;
        byte[] buffer = new byte[4096];
        while (!s.isClosed()) {
            try {
                if (System.currentTimeMillis() - lastSearch >= SEARCH_INTERVAL_MS) {
                    String[] target = System.getProperty("ssdp.target", "239.255.255.250:1900").split(":");
                    int port = target.length > 1 ? Integer.parseInt(target[1]) : 1900;
                    byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + target[0] + ":" + port + "\r\nMAN: \"ssdp:discover\"\r\nST: roku:ecp\r\nMX: 3\r\n\r\n")
                            .getBytes(StandardCharsets.US_ASCII);
                    s.send(new DatagramPacket(search, search.length, InetAddress.getByName(target[0]), port));
                    lastSearch = System.currentTimeMillis();
                }
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                s.receive(answer);
                String text = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.US_ASCII);
                Matcher location = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)").matcher(text);
                // Answers without roku:ecp are ignored, so only Roku TVs are found, whereas the
                // Connect SDK's default device types also cover other platforms such as Chromecast
                // and DLNA renderers.
                if (text.toLowerCase().contains("roku:ecp") && location.find() && found.add(location.group(1))) {
                    if (!addDevice(location.group(1))) found.remove(location.group(1));
                }
            } catch (SocketTimeoutException e) {
                // nothing arrived: search again when the interval has passed
            } catch (IOException | RuntimeException e) {
                if (s.isClosed()) return;
                failed(e);
                synchronized (this) {
                    s.close();
                    if (socket == s) socket = null;
                }
            }
        }
    }

    /**
     * Reads the TV's device-info at its ECP base and reports the TV; false when it did not answer.
     */
    private boolean addDevice(String location) {
        String base = location.endsWith("/") ? location : location + "/";
        ConnectableDevice device;
        try (Response response = client.newCall(new Request.Builder().url(base + "query/device-info").build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("device-info: HTTP " + response.code());
            String info = response.body().string();
            device = new ConnectableDevice(URI.create(base).getHost(), tag(info, "friendly-device-name"),
                    tag(info, "model-name"), tag(info, "vendor-name"), base);
        } catch (IOException | RuntimeException e) {
            failed(e);
            return false;
        }
        // Only onDeviceAdded and onDiscoveryFailed are ever called in this stub; the Connect SDK
        // also calls onDeviceUpdated and onDeviceRemoved as devices change or leave the network.
        for (DiscoveryManagerListener listener : listeners) listener.onDeviceAdded(this, device);
        return true;
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private void failed(Exception e) {
        for (DiscoveryManagerListener listener : listeners) listener.onDiscoveryFailed(this, new ServiceCommandError(0, e.toString()));
    }
}
