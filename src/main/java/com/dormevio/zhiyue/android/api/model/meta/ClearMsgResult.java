/*
 * Serializable reply carrying only an int code and an int message, read back through plain
 * getters.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ClearMsgResult implements Serializable {
    public int code;
    public int message;

    public int getCode() {
        return code;
    }

    public int getMessage() {
        return message;
    }

}
