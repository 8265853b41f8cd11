/*
 * Wraps the experts payload under a single data field, read through its getter.
 */
package com.dormevio.zhiyue.android.model.meta.message;

import java.io.Serializable;

public class ExpertsMetaMain implements Serializable {
    public ExpertsMetaMainData data;

    public ExpertsMetaMainData getData() {
        return data;
    }

}
