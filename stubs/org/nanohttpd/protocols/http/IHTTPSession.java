// Replaces nanohttpd's org.nanohttpd.protocols.http.IHTTPSession (3.x layout): the request as
// NanoHTTPD.handle sees it, read from nanohttpd 2.3.1's session.
package org.nanohttpd.protocols.http;

import java.util.Map;

public interface IHTTPSession {

    Map<String, String> getHeaders();
}
