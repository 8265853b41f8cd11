package com.dormevio.zhiyue.android.view.activity.live.model;

import java.io.Serializable;

/**
 * Answer of a live operation without data: code 0 is success, message tells why not.
 */
public class BaseResultModel implements Serializable {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
