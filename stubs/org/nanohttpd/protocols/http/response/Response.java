// Replaces nanohttpd's org.nanohttpd.protocols.http.response.Response (3.x layout): a nanohttpd
// 2.3.1 response (fi.iki.elonen.NanoHTTPD.Response), made by the 3.x factory methods.
package org.nanohttpd.protocols.http.response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Response extends fi.iki.elonen.NanoHTTPD.Response {

    // Inside this class the plain name Status would mean the inherited 2.3.1 enum.
    private Response(org.nanohttpd.protocols.http.response.Status status, String mimeType, InputStream data, long totalBytes) {
        super(status.status, mimeType, data, totalBytes);
    }

    public static Response newFixedLengthResponse(org.nanohttpd.protocols.http.response.Status status, String mimeType, InputStream data, long totalBytes) {
        return new Response(status, mimeType, data, totalBytes);
    }

    public static Response newFixedLengthResponse(org.nanohttpd.protocols.http.response.Status status, String mimeType, byte[] data) {
        return new Response(status, mimeType, new ByteArrayInputStream(data), data.length);
    }

    public static Response newFixedLengthResponse(org.nanohttpd.protocols.http.response.Status status, String mimeType, String txt) {
        return newFixedLengthResponse(status, mimeType, txt.getBytes(StandardCharsets.UTF_8));
    }
}
