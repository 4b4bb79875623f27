/** Stand-in for XHttp2's ApiException (com.xuexiang.xhttp2.exception): the server's Msg and Code, or a network error. */
package com.xuexiang.xhttp2.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return getMessage();
    }
}
