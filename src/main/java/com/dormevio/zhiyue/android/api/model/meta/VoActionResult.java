package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * The server's answer to an action: code "0" on success, a message, and a result count.
 */
public class VoActionResult implements Serializable {
    public int result;
    public String message;
    public String code;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

}
