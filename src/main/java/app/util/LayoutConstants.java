package app.util;

import android.view.ViewGroup;

/** Layout params that fill the parent in both directions, for addView of a whole page or list. */
public class LayoutConstants {

    public static final ViewGroup.LayoutParams MATCH_PARENT_PARAMS =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    public static final ViewGroup.LayoutParams MATCH_PARENT = MATCH_PARENT_PARAMS;
    public static final ViewGroup.LayoutParams FILL_PARAMS = MATCH_PARENT_PARAMS;
    public static final ViewGroup.LayoutParams DEFAULT_PARAMS = MATCH_PARENT_PARAMS;
    public static final ViewGroup.LayoutParams DEFAULT_LAYOUT_PARAMS = MATCH_PARENT_PARAMS;
    public static final ViewGroup.LayoutParams FULL_LAYOUT_PARAMS = MATCH_PARENT_PARAMS;
    public static final ViewGroup.LayoutParams LAYOUT_PARAMS = MATCH_PARENT_PARAMS;
}
