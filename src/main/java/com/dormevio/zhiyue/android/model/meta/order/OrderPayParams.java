/*
 * Serializable result holding an int code, a message string, a list of OrderPayParam pairs and a
 * nested Info with one webCb string. Every field is public and read through a plain getter with no
 * checks, and code is 0 when never set.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.List;

public class OrderPayParams implements Serializable {
    public Info info;
    public int code;
    public String message;
    public List<OrderPayParam> queryParams;

    public Info getInfo() {
        return info;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderPayParam> getQueryParams() {
        return queryParams;
    }

    public static class Info implements Serializable {
        public String webCb;

        public String getWebCb() {
            return webCb;
        }

    }
}
