package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The top categories of the service points.
 */
public class SpCatList implements Serializable {
    public List<SpCats> sons = new ArrayList<>();

    public SpCatList() {
    }

    /** The sub-categories of root. */
    public SpCatList(SpCats root) {
        if (root != null && root.getSons() != null) {
            sons = root.getSons();
        }
    }

    public List<SpCats> getSons() {
        return sons;
    }

}
