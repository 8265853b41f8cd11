/*
 * On a tap of the search bar, sends a CLICK_WIDGET tracking event that names the search page, this
 * clip topic as the source and the bar widget, and then opens the search screen scoped to the clip
 * topic. A JSON error only skips the tracking; the search still opens.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.utils.TrackUtils;
import com.dormevio.zhiyue.android.view.activity.search.NewSearchActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class TopicSearchClickListener implements View.OnClickListener {
    final TopicMainActivityController controller;

    TopicSearchClickListener(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            JSONObject cutttParams = new JSONObject();
            cutttParams.putOpt("page", "SEARCH_LIST_PAGE");
            // org.json putOpt stores a pair only when both key and value are non-null, so a null
            // id would leave from_id out.
            cutttParams.putOpt("from_id", controller.topBean.getClipTopicId());
            JSONObject widgetInfoParams = new JSONObject();
            JSONObject data = new JSONObject();
            data.putOpt("widget_type", "BAR");
            data.putOpt("widget_name", "tv_dml_search_in");
            // The widget details go in a second object, nested under "widget_info" and passed
            // separately from the page parameters.
            widgetInfoParams.putOpt("widget_info", data);
            TrackUtils.Event.log("CLICK_WIDGET", cutttParams, widgetInfoParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // topBean must be non-null here, or both the tracking and the launch fail with
        // NullPointerException.
        NewSearchActivity.start(controller.activity, controller.topBean.getClipTopicId() + "", "");
        NBSActionInstrumentation.onClickEventExit();
    }
}
