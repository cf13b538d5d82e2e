// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (only its HttpMethod enum).
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    /** The app only POSTs. */
    public enum HttpMethod {
        POST
    }
}
