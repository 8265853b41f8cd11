/*
 * Wheel picker callback that shows the picked option in the activity's selectedView. It looks the
 * option up by index in activity.options and ignores the item string passed in.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.weigan.loopview.OnItemSelectedListener;

/**
 * 选中滚轮的监听
 *
 */
class WheelItemSelectedListener implements OnItemSelectedListener {

    final PostaJobActivity activity;

    WheelItemSelectedListener(PostaJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index, String item) {
        activity.selectedView.setText((CharSequence) activity.options.get(index));
    }
}
