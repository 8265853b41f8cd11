/*
 * Static table of grid item background colors, set once at class load through the setBackground
 * setters for 2, 3, 4, 6, 10 and 17. Unlike the icon tables it has no 16 entry, and getColors
 * hands out the one shared instance.
 */
package app.nav.style;

import com.guanquan.R;

import app.clip.model.config.ClipBackgroundResources;

public class NavGridColors {

    public static final ClipBackgroundResources colors = new ClipBackgroundResources();

    static {
        colors.setBackground2(R.color.nav_grid_item_home);
        colors.setBackground3(R.color.nav_grid_item_discuss);
        colors.setBackground4(R.color.nav_grid_item_like);
        colors.setBackground6(R.color.nav_grid_item_chatting);
        colors.setBackground10(R.color.nav_grid_item_postnew);
        colors.setBackground17(R.color.nav_grid_item_order);
    }

    public static ClipBackgroundResources getColors() {
        return colors;
    }
}
