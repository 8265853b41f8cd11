/*
 * Toggles one welfare tag when its view is tapped. A selected tag is removed and turns grey. An
 * unselected tag is added and turns blue, unless the adapter's cap is reached, in which case a
 * toast reports the limit. The clicked view is restyled directly instead of notifying the adapter.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import app.util.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 点击事件
 *
 */
@NBSInstrumented
class WelfareTagClickListener implements View.OnClickListener {
    final WelfareTagAdapter adapter;
    final String text;

    WelfareTagClickListener(WelfareTagAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (adapter.selectedItems.contains(text)) {
            adapter.selectedItems.remove(text);
            // The view is cast to TextView, so this listener may only be set on text views.
            TextView tv = (TextView) view;
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setBackgroundResource(R.drawable.shape_h0_black_2);
        } else {
            // Example: with five tags chosen and maxSelectCount at 5, the check 5 >= 5 holds, so a
            // sixth tag is refused and nothing changes.
            if (adapter.selectedItems.size() >= adapter.maxSelectCount) {
                ToastUtils2.showToast(adapter.activity, "最多只可选择" + adapter.maxSelectCount + "个哦");
            } else {
                adapter.selectedItems.add(text);
                TextView tv = (TextView) view;
                tv.setTextColor(Color.parseColor("#1283FF"));
                tv.setBackgroundResource(R.drawable.shape_h0_blue_2);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
