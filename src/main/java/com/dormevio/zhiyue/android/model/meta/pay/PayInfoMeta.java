/*
 * Serializable payment-info reply: a code string, an OrderFeeInfo payload and a message. The
 * getters return the public fields as stored, so data may be null.
 */
package com.dormevio.zhiyue.android.model.meta.pay;

import app.image.upload.OrderFeeInfo;
import java.io.Serializable;

public class PayInfoMeta implements Serializable {
    public String code;
    public OrderFeeInfo data;
    public String message;

    public String getCode() {
        return code;
    }

    public OrderFeeInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
