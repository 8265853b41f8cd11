/*
 * Holds a mentioned user's id and name, which can be set through the two-argument constructor or
 * through the setters.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

/**
 * A user mentioned (@) in a text.
 */
public class AtUser implements Serializable {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves id and name null until the setters are called or the fields are assigned.
     */
    public AtUser() {
    }

    public AtUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

}
