/*
 * Serializable link target made of an id and a type string, both returned unchanged.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class FixLink implements Serializable {
    public String id;
    public String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

}
