/*
 * Static table of split-grid drawables, set once at class load for keys 2, 3, 4, 6, 10, 16 and 17,
 * the same entries LegacySplitIcons holds. getIcons returns the one shared instance.
 */
package app.nav.style;

import com.guanquan.R;

import app.clip.model.config.ClipTypeCounts;

public class NavSplitIcons {

    public static final ClipTypeCounts icons = new ClipTypeCounts();

    static {
        icons.setCount2(R.drawable.nav_split_grid_home);
        icons.setCount4(R.drawable.nav_split_grid_like);
        icons.setCount3(R.drawable.nav_split_grid_discuss);
        icons.setCount6(R.drawable.nav_split_grid_chatting);
        icons.setCount10(R.drawable.nav_split_grid_postnew);
        icons.setCount16(R.drawable.nav_split_grid_qrappscan);
        icons.setCount17(R.drawable.nav_split_grid_order);
    }

    public static ClipTypeCounts getIcons() {
        return icons;
    }
}
