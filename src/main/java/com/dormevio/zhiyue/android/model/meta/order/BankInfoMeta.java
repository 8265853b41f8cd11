/*
 * Serializable holder of one string id, read through its getter.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class BankInfoMeta implements Serializable {
    public String id;

    public String getId() {
        return id;
    }

}
