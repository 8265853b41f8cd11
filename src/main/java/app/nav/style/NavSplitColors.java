/*
 * Static table that gives the split grid one background color for all six keys (2, 3, 4, 6, 10 and
 * 17), set once at class load. getColors returns the one shared instance.
 */
package app.nav.style;

import com.guanquan.R;

import app.clip.model.config.ClipBackgroundResources;

public class NavSplitColors {

    public static final ClipBackgroundResources colors = new ClipBackgroundResources();

    static {
        colors.setBackground2(R.color.nav_split_grid_item_bg);
        colors.setBackground3(R.color.nav_split_grid_item_bg);
        colors.setBackground4(R.color.nav_split_grid_item_bg);
        colors.setBackground6(R.color.nav_split_grid_item_bg);
        colors.setBackground10(R.color.nav_split_grid_item_bg);
        colors.setBackground17(R.color.nav_split_grid_item_bg);
    }

    public static ClipBackgroundResources getColors() {
        return colors;
    }
}
