/*
 * Creates a SlidingMenu attached to the activity, with the menu_finish layout as its menu and a
 * MenuOpenedListener that finishes the activity once the menu opens fully.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.app.Activity;

import com.dormevio.zhiyue.android.R;
import com.slidingmenu.lib.SlidingMenu;

public class SlidingMenuHelper {
    final Activity activity;

    public SlidingMenuHelper(Activity activity) {
        this.activity = activity;
    }

    public SlidingMenu createDefaultMenu() {
        // The default passes touch mode 1, and createMenu hands any other value straight to
        // setTouchModeAbove.
        return this.createMenu(1);
    }

    public SlidingMenu createMenu(int touchMode) {
        SlidingMenu menu = new SlidingMenu(this.activity);
        menu.setMode(0);
        menu.setTouchModeAbove(touchMode);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow_sliding);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this.activity, 1);
        menu.setBehindWidthRes(R.dimen.slidingmenu_return_menu_width);
        menu.setMenu(R.layout.menu_finish);
        menu.setOnOpenedListener(new MenuOpenedListener(this));
        return menu;
    }
}
