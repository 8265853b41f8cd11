/*
 * Holds a job action reply: an integer code and result, a message and a jsapi string, each
 * returned unchanged by its getter.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;

public class JobActionResult implements Serializable {
    public int code;
    public String jsapi;
    public String message;
    public int result;

    public int getCode() {
        return code;
    }

    public String getJsapi() {
        return jsapi;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

}
