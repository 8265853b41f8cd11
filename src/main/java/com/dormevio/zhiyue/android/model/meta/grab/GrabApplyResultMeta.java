package com.dormevio.zhiyue.android.model.meta.grab;

import java.io.Serializable;

/**
 * The answer to a grab application: code 0 when it was taken, with the server's message (the
 * reason when it was refused).
 */
public class GrabApplyResultMeta implements Serializable {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
