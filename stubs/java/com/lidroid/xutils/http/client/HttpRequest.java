// Stand-in for xUtils 2 HttpRequest (xUtils 2 is not served by any registry here).
package com.lidroid.xutils.http.client;

public class HttpRequest {
    /**
     * Only GET exists here; the xUtils enum also has POST, PUT, DELETE and others.
     */
    public enum HttpMethod { GET }
}
