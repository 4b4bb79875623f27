/** Stand-in for XHttp2's XHttpSDK (com.xuexiang.xhttp2): holds the base URL that request paths are appended to. */
package com.xuexiang.xhttp2;

public final class XHttpSDK {
    private static String sBaseUrl = "";

    /** 如 "http://127.0.0.1:8080" */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl == null ? "" : baseUrl;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }
}
