/*
 * Pairs a name with a string id, both read through plain getters without checks.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoSearchCompany implements Serializable {
    public String name;
    public String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

}
