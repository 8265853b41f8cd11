/*
 * Pairs an id string with a name. The two-argument constructor takes id first, then name, and the
 * empty constructor leaves both null.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

/**
 * An id with the name shown for it.
 */
public class IdNameMeta implements Serializable {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public IdNameMeta() {
    }

    public IdNameMeta(String id, String name) {
        this.id = id;
        this.name = name;
    }

}
