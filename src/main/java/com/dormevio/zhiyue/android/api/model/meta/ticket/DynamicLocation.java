/*
 * Holds a location's name, type and id, all three strings, each returned unchanged by its getter.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class DynamicLocation implements Serializable {
    public String name;
    public String type;
    public String id;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

}
