/*
 * Serializable reply to creating a product: an int code and a nested Data whose only field is the
 * int rivals_num. Reading it through getData() throws when data is null.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

public class CreateProductRespMeta implements Serializable {
    public int code;
    public Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        public int rivals_num;

        public int getRivals_num() {
            return rivals_num;
        }

    }
}
