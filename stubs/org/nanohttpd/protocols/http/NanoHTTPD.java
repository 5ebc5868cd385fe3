// Replaces nanohttpd's org.nanohttpd.protocols.http.NanoHTTPD (the 3.x layout, not served by the
// registry): a thin layer that hands the serving on to nanohttpd 2.3.1 (fi.iki.elonen.NanoHTTPD).
package org.nanohttpd.protocols.http;

import java.io.IOException;

import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

public abstract class NanoHTTPD {

    private final fi.iki.elonen.NanoHTTPD server;

    public NanoHTTPD(int port) {
        server = new fi.iki.elonen.NanoHTTPD(port) {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response serve(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
                return handle(session::getHeaders);
            }
        };
    }

    public void start() throws IOException {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    public Response handle(IHTTPSession session) {
        return Response.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "Not Found");
    }
}
