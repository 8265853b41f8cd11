/*
 * Serializable reply to a payment report: a code, a message and a nested Data that holds one webCb
 * string. Reading it through getData().getWebCb() throws NullPointerException when data is null.
 */
package com.dormevio.zhiyue.android.model.meta.pay;

import java.io.Serializable;

public class PayReportRespMeta implements Serializable {
    public Data data;
    public String code;
    public String message;

    public Data getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Payload of the reply; its only field is webCb.
     */
    public static class Data implements Serializable {
        public String webCb;

        public String getWebCb() {
            return webCb;
        }

    }
}
