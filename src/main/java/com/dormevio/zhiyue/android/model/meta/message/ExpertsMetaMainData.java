/*
 * Holds one page of experts: a numeric next cursor, the expert list, a fields list typed with the
 * same expert class, and a total expert count.
 */
package com.dormevio.zhiyue.android.model.meta.message;

import java.io.Serializable;
import java.util.List;

public class ExpertsMetaMainData implements Serializable {
    public long next;
    public List<ExpertsMetaMainImp> experts;
    public List<ExpertsMetaMainImp> fields;
    public int expertCount;

    public long getNext() {
        return next;
    }

    public List<ExpertsMetaMainImp> getExperts() {
        return experts;
    }

    public List<ExpertsMetaMainImp> getFields() {
        return fields;
    }

    public int getExpertCount() {
        return expertCount;
    }

}
