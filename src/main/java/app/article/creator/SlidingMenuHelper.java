/*
 * Attaches a left sliding menu to an activity and finishes that activity once the menu reaches its
 * opened state, so swiping the menu open closes the page. createDefaultMenu simply passes touch
 * mode 1 to createMenu.
 */
package app.article.creator;

import android.app.Activity;

import com.guanquan.R;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 打开后即关闭当前页面的侧滑菜单
 */
public class SlidingMenuHelper {

    public final Activity activity;

    public SlidingMenuHelper(Activity activity) {
        this.activity = activity;
    }

    public SlidingMenu createDefaultMenu() {
        return createMenu(1);
    }

    public SlidingMenu createMenu(int touchMode) {
        SlidingMenu menu = new SlidingMenu(activity);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(touchMode);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow_sliding);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(activity,
                1);
        menu.setBehindWidthRes(R.dimen.slidingmenu_return_menu_width);
        menu.setMenu(R.layout.menu_finish);

        // finish() runs from the opened callback, so the page closes only after the menu finishes
        // opening, not while it is being dragged.
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                activity.finish();
            }
        });
        return menu;
    }

}
