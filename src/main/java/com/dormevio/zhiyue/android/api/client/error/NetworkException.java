package com.dormevio.zhiyue.android.api.client.error;

/**
 * A request failed for want of a network rather than because of the server's answer.
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
