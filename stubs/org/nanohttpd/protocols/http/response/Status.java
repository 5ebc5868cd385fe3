// Replaces nanohttpd's org.nanohttpd.protocols.http.response.Status (3.x layout): names nanohttpd
// 2.3.1's status codes.
package org.nanohttpd.protocols.http.response;

public enum Status {
    OK(fi.iki.elonen.NanoHTTPD.Response.Status.OK),
    NOT_FOUND(fi.iki.elonen.NanoHTTPD.Response.Status.NOT_FOUND);

    final fi.iki.elonen.NanoHTTPD.Response.Status status;

    Status(fi.iki.elonen.NanoHTTPD.Response.Status status) {
        this.status = status;
    }
}
