/*
 * Finishes the helper's activity once the sliding menu has fully opened, so the slide gesture ends
 * the screen.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import com.slidingmenu.lib.SlidingMenu;

class MenuOpenedListener implements SlidingMenu.OnOpenedListener {
    final SlidingMenuHelper owner;

    MenuOpenedListener(SlidingMenuHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened() {
        owner.activity.finish();
    }
}
