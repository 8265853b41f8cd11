/*
 * A category tree node: an id, a name, and sons, which are children of the same type.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.List;

/**
 * A service-point category and its sub-categories.
 */
public class SpCats implements Serializable {
    public String id;
    public String name;
    /**
     * sons may be null, and then SpCatList(SpCats) keeps its own empty list. Otherwise that
     * constructor shares this very list object.
     */
    public List<SpCats> sons;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SpCats> getSons() {
        return sons;
    }

}
