package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * A result code and the message to show with it.
 */
public class ResultMessage implements Serializable {
    public int result;
    public String message;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

}
