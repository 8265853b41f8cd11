/*
 * Combines a person's name, phone and long clerkUserid with a reply's integer result and msg text,
 * so one object carries both the data and the outcome.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class ClerkBean implements Serializable {
    public String name;
    public String phone;
    public int result;
    public String msg;
    public long clerkUserid;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public long getClerkUserid() {
        return clerkUserid;
    }

}
