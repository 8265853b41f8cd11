package com.dormevio.zhiyue.android.api.io.exception;

/**
 * The server answered a request with an error. code is the server's error code.
 */
public class ApiException extends RuntimeException {

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
