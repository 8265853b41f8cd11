package com.dormevio.zhiyue.android.api.io.exception;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * An object could not be written out as JSON.
 */
public class JsonFormaterException extends Exception {

    public JsonFormaterException(String message) {
        super(message);
    }

    public JsonFormaterException(JsonProcessingException cause) {
        super(cause.getMessage(), cause);
    }
}
