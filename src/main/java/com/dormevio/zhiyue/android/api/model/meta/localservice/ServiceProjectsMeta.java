/*
 * Holds a named entry with a long price; both fields have getters and setters, so callers may
 * change them after creation.
 */
package com.dormevio.zhiyue.android.api.model.meta.localservice;

import java.io.Serializable;

public class ServiceProjectsMeta implements Serializable {
    public String name;
    public long price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

}
