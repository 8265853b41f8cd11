package com.dormevio.zhiyue.android.view.activity.welvivo;

import com.weigan.loopview.e_2;

/**
 * 选中滚轮的监听
 *
 */
class WheelItemSelectedListener implements e_2 {

    final PostaJobActivity activity;

    WheelItemSelectedListener(PostaJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void B(int index, String item) {
        // The item argument is ignored. The text is read from activity.options by index, so
        // options must match the wheel's entries.
        activity.selectedView.setText((CharSequence) activity.options.get(index));
    }
}
