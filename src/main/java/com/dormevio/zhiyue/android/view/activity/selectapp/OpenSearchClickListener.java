/*
 * Opens SelectCityDistrictSearchActivity on click, passing the loaded app list meta with request
 * code 10996, between instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class OpenSearchClickListener implements View.OnClickListener {
    final SelectCityDistrictActivity activity;

    OpenSearchClickListener(SelectCityDistrictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks made before the list has loaded are ignored.
        if (activity.meta != null) {
            SelectCityDistrictSearchActivity.start(activity.getActivity(), activity.meta, 10996);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
