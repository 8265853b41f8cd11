package com.dormevio.zhiyue.android.model.exception;

/**
 * The app's clip list could not be loaded.
 */
public class GetAppClipsFailedException extends Exception {

    public GetAppClipsFailedException(String message) {
        super(message);
    }
}
