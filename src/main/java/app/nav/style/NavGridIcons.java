/*
 * Static table of grid drawables, set once at class load through seven setCount setters for keys
 * 2, 3, 4, 6, 10, 16 and 17. getIcons returns the shared instance, so any caller's change is seen
 * by all.
 */
package app.nav.style;

import com.guanquan.R;

import app.clip.model.config.ClipTypeCounts;

public class NavGridIcons {

    public static final ClipTypeCounts icons = new ClipTypeCounts();

    static {
        icons.setCount2(R.drawable.nav_grid_home);
        icons.setCount4(R.drawable.nav_grid_like);
        icons.setCount3(R.drawable.nav_grid_discuss);
        icons.setCount6(R.drawable.nav_grid_chatting);
        icons.setCount10(R.drawable.nav_grid_postnew);
        icons.setCount16(R.drawable.nav_grid_qrappscan);
        icons.setCount17(R.drawable.nav_grid_order);
    }

    public static ClipTypeCounts getIcons() {
        return icons;
    }
}
