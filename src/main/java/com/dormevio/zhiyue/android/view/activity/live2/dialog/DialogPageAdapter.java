/*
 * Pager adapter showing each view in dialog.views as one page titled by dialog.tabTitles at the
 * same index. Pages are the views themselves, so instantiateItem adds and returns the view and
 * destroyItem removes it.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.view.View;
import android.view.ViewGroup;

class DialogPageAdapter extends androidx.viewpager.widget.PagerAdapter {

    final MicControlDialog dialog;

    DialogPageAdapter(MicControlDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.views.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        container.addView(dialog.views.get(position));
        return dialog.views.get(position);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // tabTitles needs at least as many entries as views, or this throws for the extra pages.
        return dialog.tabTitles[position];
    }
}
