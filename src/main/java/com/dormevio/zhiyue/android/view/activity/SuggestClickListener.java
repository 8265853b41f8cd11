/*
 * Handles a tap on a search suggestion in SquareSearchActivity. It logs a SEARCH event marked as
 * coming from input suggestions, then searches for the suggested keyword.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.utils.StatisticsUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class SuggestClickListener implements View.OnClickListener {
    final SquareSearchActivity.SuggestHolder holder;
    final String keyword;

    SuggestClickListener(SquareSearchActivity.SuggestHolder holder, String keyword) {
        this.holder = holder;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // The payload has the same shape as HistoryTagClickListener's and differs only in
        // search_from; JSON errors are printed and do not block the search.
        try {
            JSONObject params = new JSONObject();
            params.putOpt("page",  "WAIT_SEARCH_PAGE");
            params.putOpt("from_id", holder.activity.clipId);
            JSONObject onlineSearchInfo = new JSONObject();
            onlineSearchInfo.putOpt("keyword", keyword);
            onlineSearchInfo.putOpt("search_from", "user_input_sug");
            params.putOpt("OnlineSearchInfo", onlineSearchInfo);
            StatisticsUtils.Custom.track("SEARCH", params, new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // startSearch runs after tracking, so the event is recorded before the search begins.
        holder.activity.startSearch(keyword);
        NBSActionInstrumentation.onClickEventExit();
    }
}
