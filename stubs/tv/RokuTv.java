// Stand-in for a Roku TV (a device, not rebuilt). It answers SSDP M-SEARCH for roku:ecp on the
// address it is given with LOCATION http://127.0.0.1:8060/ and serves Roku's ECP on
// 127.0.0.1:8060: device-info, apps (from apps.xml beside this file, read from stubs/tv/ under
// the working directory), a placeholder icon, keys and launches, the media channel input/15985
// (the TV fetches the media as a TV would, but always from 127.0.0.1 with the URL's port and
// path), seeking and a media player driven by its own clock. Every request is recorded in order.
// In a test: tv = new RokuTv(); tv.start("127.0.0.1"); ... tv.requests(); tv.media(); tv.stop().
// On its own, from the project folder: java stubs/tv/RokuTv.java [ssdpAddress]
package tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class RokuTv {

    public static final int ECP_PORT = 8060;
    public static final int SSDP_PORT = 1900;
    private static final String APPS_FILE = "stubs/tv/apps.xml";
    private static final String DEVICE_INFO = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<device-info>\n"
            + "<udn>stand-in-roku-0001</udn>\n<vendor-name>Roku</vendor-name>\n<model-name>Stand-in Roku TV</model-name>\n"
            + "<friendly-device-name>Stand-in Roku</friendly-device-name>\n</device-info>\n";

    /** One media item that the TV fetched after input/15985: t (p, v or a), u, and what came back. */
    public static final class Media {
        public final String type, url, contentType;
        // -1 when the fetch failed
        public final long bytes;

        Media(String type, String url, String contentType, long bytes) {
            this.type = type;
            this.url = url;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        @Override
        public String toString() {
            return type + " " + url + " " + contentType + " " + bytes;
        }
    }

    private final List<String> requests = new ArrayList<>();
    private final List<Media> media = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private DatagramSocket ssdp;
    private Thread ssdpThread;

    // The media player: what it shows, and its clock (position at startedAt, running while playing).
    private Media current;
    private long duration, position, startedAt;
    private boolean playing;

    public static void main(String[] args) throws Exception {
        RokuTv tv = new RokuTv();
        tv.start(args.length > 0 ? args[0] : "127.0.0.1");
        System.out.println("Stand-in Roku TV: ECP on 127.0.0.1:" + ECP_PORT + ", SSDP on " + (args.length > 0 ? args[0] : "127.0.0.1"));
        for (int shown = 0; ; Thread.sleep(200)) {
            List<String> all = tv.requests();
            while (shown < all.size()) System.out.println(all.get(shown++));
        }
    }

    /** Answers SSDP on ssdpAddress (host or host:port, port 1900 by default) and ECP on 127.0.0.1:8060. */
    public synchronized void start(String ssdpAddress) throws IOException {
        String[] address = ssdpAddress.split(":");
        ssdp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address[0]), address.length > 1 ? Integer.parseInt(address[1]) : SSDP_PORT));
        DatagramSocket socket = ssdp;
        ssdpThread = new Thread(() -> answerSearches(socket), "stand-in TV SSDP");
        ssdpThread.start();
        executor = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), ECP_PORT), 0);
        http.setExecutor(executor);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    public synchronized void stop() throws InterruptedException {
        if (ssdp != null) ssdp.close();
        // The port is free once the thread that waits on it has left.
        if (ssdpThread != null) ssdpThread.join();
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        ssdp = null;
        ssdpThread = null;
        http = null;
        executor = null;
    }

    /** Every request so far, in order of arrival, e.g. "POST /keypress/Lit_a" or "M-SEARCH roku:ecp". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Every media item fetched so far, in order. */
    public List<Media> media() {
        synchronized (media) {
            return new ArrayList<>(media);
        }
    }

    private void record(String request) {
        synchronized (requests) {
            requests.add(request);
        }
    }

    private void answerSearches(DatagramSocket socket) {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
                if (!text.startsWith("M-SEARCH")) continue;
                String st = header(text, "ST");
                record("M-SEARCH " + st);
                if (!"roku:ecp".equals(st) && !"ssdp:all".equals(st)) continue;
                byte[] answer = ("HTTP/1.1 200 OK\r\nCache-Control: max-age=3600\r\nST: roku:ecp\r\n"
                        + "USN: uuid:roku:ecp:stand-in-roku-0001\r\nExt: \r\nLOCATION: http://127.0.0.1:" + ECP_PORT + "/\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) return line.substring(colon + 1).trim();
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = parameters(rawQuery);
        record(method + " " + path + (rawQuery == null ? "" : "?" + URLDecoder.decode(rawQuery, StandardCharsets.UTF_8)));
        boolean post = method.equals("POST");
        String type = "text/xml; charset=utf-8";
        byte[] body = new byte[0];
        int status = 200;
        if (path.equals("/query/device-info")) {
            body = DEVICE_INFO.getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/query/apps")) {
            body = Files.readAllBytes(Paths.get(APPS_FILE));
        } else if (path.startsWith("/query/icon/")) {
            type = "image/png";
            body = icon();
        } else if (path.equals("/query/media-player")) {
            body = player().getBytes(StandardCharsets.UTF_8);
        } else if (!post) {
            status = path.matches("/(keypress|keydown|keyup|launch|input)(/.*)?") ? 405 : 404;
        } else if (path.equals("/input/15985") && query.containsKey("t") && query.containsKey("u")) {
            show(fetch(query.get("t"), query.get("u")));
        } else if (path.equals("/input") && query.containsKey("seek")) {
            seek(Long.parseLong(query.get("seek")));
        } else if (path.equals("/keypress/Play")) {
            togglePlay();
        } else if (path.equals("/keypress/Home")) {
            show(null);
        } else if (!path.matches("/(keypress|keydown|keyup|launch)/.+")) {
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parameters(String rawQuery) {
        Map<String, String> parameters = new HashMap<>();
        if (rawQuery == null) return parameters;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return parameters;
    }

    /** Fetches url as a TV would, but from 127.0.0.1 with the URL's port and path. */
    private Media fetch(String type, String url) {
        String rest = url.substring(url.indexOf("//") + 2);
        int slash = rest.indexOf('/');
        String hostPort = slash < 0 ? rest : rest.substring(0, slash);
        int colon = hostPort.lastIndexOf(':');
        int port = colon < 0 || hostPort.endsWith("]") ? 80 : Integer.parseInt(hostPort.substring(colon + 1));
        Media item;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http", "127.0.0.1", port, slash < 0 ? "/" : rest.substring(slash)).openConnection();
            long bytes = 0;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes += n;
            }
            item = new Media(type, url, connection.getContentType(), bytes);
        } catch (IOException e) {
            item = new Media(type, url, null, -1);
        }
        synchronized (media) {
            media.add(item);
        }
        return item;
    }

    /**
     * Shows the item, or closes the player for null or a failed fetch. A photo has no duration; a
     * video or audio plays from 0 for as long as its bytes last at 128 kbit/s (16 bytes per ms).
     */
    private synchronized void show(Media item) {
        current = item == null || item.bytes < 0 ? null : item;
        duration = current == null || current.type.equals("p") ? 0 : current.bytes / 16;
        position = 0;
        startedAt = System.currentTimeMillis();
        playing = current != null;
    }

    private synchronized long position() {
        return Math.min(duration, position + (playing ? System.currentTimeMillis() - startedAt : 0));
    }

    private synchronized void togglePlay() {
        if (current == null) return;
        position = position();
        startedAt = System.currentTimeMillis();
        playing = !playing;
    }

    private synchronized void seek(long to) {
        if (current == null) return;
        position = Math.max(0, Math.min(duration, to));
        startedAt = System.currentTimeMillis();
    }

    private synchronized String player() {
        if (current == null) return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<player error=\"false\" state=\"close\"/>\n";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<player error=\"false\" state=\"" + (playing ? "play" : "pause") + "\">\n"
                + "<plugin id=\"15985\" name=\"Media\"/>\n<format mime=\"" + current.contentType + "\"/>\n"
                + "<position>" + position() + " ms</position>\n<duration>" + duration + " ms</duration>\n</player>\n";
    }

    // A plain one-colour square.
    private static byte[] icon() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) image.setRGB(x, y, 0x6C3C97);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
