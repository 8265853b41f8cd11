/*
 * Serializable pair of an id and a name, read through getters only.
 */
package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;

public class AppPayItem implements Serializable {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
