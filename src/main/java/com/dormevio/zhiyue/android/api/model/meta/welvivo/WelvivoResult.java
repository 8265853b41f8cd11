/*
 * Holds the same four fields as JobActionResult, integer result and code plus message and jsapi
 * strings, in a separate type with plain getters.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;

public class WelvivoResult implements Serializable {
    public int result;
    public String jsapi;
    public String message;
    public int code;

    public int getResult() {
        return result;
    }

    public String getJsapi() {
        return jsapi;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

}
