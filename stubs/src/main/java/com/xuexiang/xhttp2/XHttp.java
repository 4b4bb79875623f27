/** Stand-in for XHttp2's XHttp (com.xuexiang.xhttp2): entry point of requests. */
package com.xuexiang.xhttp2;

import com.xuexiang.xhttp2.request.PostRequest;

public final class XHttp {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
