/*
 * Serializable pair of an int sort value and a name, both returned unchanged by getters.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class LifeAccountJobState implements Serializable {
    public int sort;
    public String name;

    public int getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

}
