package com.dormevio.zhiyue.android.api.io.exception;

/**
 * Text from the server or the store could not be read into the expected object. The message
 * says what was being read; the cause, when there is one, is the parser's own error.
 */
public class DataParserException extends Exception {

    public DataParserException(String message) {
        super(message);
    }

    public DataParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
