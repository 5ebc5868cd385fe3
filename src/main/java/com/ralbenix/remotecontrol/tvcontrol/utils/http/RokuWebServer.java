/*
 * Runs an HTTP server on port 8085 that answers every request with one of two bodies: the file set
 * by setFile, or the most recent frame from updateFrame encoded as JPEG. handle copies the file
 * field into a local before using it, and serveFile does the same with the frame.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.http;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.NanoHTTPD;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

public class RokuWebServer extends NanoHTTPD {


    public static final int PORT = 8085;

    // Written by the capture thread, read by the request threads.
    volatile Bitmap lastFrame = null;
    // The file being cast (StreamingManager); while it is set it is served instead of the frames.
    File file = null;
    String fileMime = null;

    public RokuWebServer() throws IOException {
        super(PORT);
    }

    public void updateFrame(Bitmap bmp){
        lastFrame = bmp;
    }

    public void setFile(File file, String mime) {
        this.file = file;
        fileMime = mime;
    }

    @Override
    public Response handle(IHTTPSession session) {
        // Reading the field once means a concurrent setFile(null, ...) cannot clear it between the
        // null check and the open.
        File current = file;
        if (current != null) {
            try {
                // A missing or unreadable file makes FileInputStream throw, and the catch turns
                // that into a 404 plain-text reply.
                return createResponse(Status.OK, fileMime, new FileInputStream(current), current.length());
            } catch (IOException e) {
                return createResponse(Status.NOT_FOUND, "text/plain", "File not found");
            }
        }
        return serveFile(session.getHeaders(), "image/jpeg");
    }

    private Response serveFile(Map<String, String> header, String mime) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap frame = lastFrame;
        // Before the first updateFrame the reply is an empty body, still with status 200.
        if (frame != null) {
            // Quality 60 on a scale of 0 to 100 keeps each frame response smaller at some cost in
            // detail.
            frame.compress(Bitmap.CompressFormat.JPEG, 60, bos);
        }
        return Response.newFixedLengthResponse(Status.OK, mime, bos.toByteArray());
    }

    private Response createResponse(Status status, String mimeType, InputStream message, long totalBytes) {
        Response res = Response.newFixedLengthResponse(status, mimeType, message, totalBytes);
        // Both createResponse forms add this header, so file replies and error replies alike
        // advertise byte ranges.
        res.addHeader("Accept-Ranges", "bytes");
        return res;
    }

    private Response createResponse(Status status, String mimeType, String message) {
        Response res = Response.newFixedLengthResponse(status, mimeType, message);
        res.addHeader("Accept-Ranges", "bytes");
        return res;
    }
}
