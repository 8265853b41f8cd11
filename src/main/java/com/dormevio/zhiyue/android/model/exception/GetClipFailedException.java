package com.dormevio.zhiyue.android.model.exception;

/**
 * A clip's items could not be loaded.
 */
public class GetClipFailedException extends Exception {

    public GetClipFailedException(String message) {
        super(message);
    }
}
