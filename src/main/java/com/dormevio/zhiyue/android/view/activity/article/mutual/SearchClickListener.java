/*
 * Opens search for the current clip, after first reporting a CLICK_WIDGET event that names the
 * search bar widget and carries the clip id as from_id.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual;

import android.view.View;

import app.tracking.EventReporter;
import com.dormevio.zhiyue.android.view.activity.search.NewSearchActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class SearchClickListener implements View.OnClickListener {
    final MutualRankingActivity activity;

    SearchClickListener(MutualRankingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A JSONException while building the event only prints the stack trace; the search screen
        // below still opens, because the report and the navigation do not depend on each other.
        try {
            JSONObject params = new JSONObject();
            params.putOpt("page", "SEARCH_LIST_PAGE");
            params.putOpt("from_id", this.activity.clipId);
            JSONObject extend = new JSONObject();
            JSONObject widget_info = new JSONObject();
            widget_info.putOpt("widget_type", "BAR");
            widget_info.putOpt("widget_name", "tv_dml_search_in");
            extend.putOpt("widget_info", widget_info);
            EventReporter.reportWithEntities("CLICK_WIDGET", params, extend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The clip id is passed on to the search screen together with an empty string.
        NewSearchActivity.start(this.activity, this.activity.clipId, "");
        NBSActionInstrumentation.onClickEventExit();
    }
}
