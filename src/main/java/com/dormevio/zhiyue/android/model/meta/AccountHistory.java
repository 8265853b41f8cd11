/*
 * Serializable holder of one exception, set through setE and read from the public field.
 */
package com.dormevio.zhiyue.android.model.meta;

import java.io.Serializable;

public class AccountHistory implements Serializable {
    public Exception e;

    public void setE(Exception e) {
        this.e = e;
    }

}
