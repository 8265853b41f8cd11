package com.dormevio.zhiyue.android.api.io.exception;

import com.dormevio.zhiyue.android.api.client.error.NetworkException;

/**
 * A request was not sent because the device has no usable network.
 */
public class NetworkUnusableException extends NetworkException {

    public NetworkUnusableException() {
        super("network unusable");
    }
}
