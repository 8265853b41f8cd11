/*
 * Bundles a user id with a name, an address and a phone number; only phone has a setter.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

/**
 * How to reach someone about a post: name, address and phone.
 */
public class Contact implements Serializable {
    public String name;
    public String address;
    public String phone;
    public String userId;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Leaves all four fields null.
     */
    public Contact() {
    }

    /**
     * The arguments run userId, name, address, phone, which differs from field order. All four are
     * Strings, so swapping two still compiles.
     */
    public Contact(String userId, String name, String address, String phone) {
        this.userId = userId;
        this.name = name;
        this.address = address;
        this.phone = phone;
    }

}
