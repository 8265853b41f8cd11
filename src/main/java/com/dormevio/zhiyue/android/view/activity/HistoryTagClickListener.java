/*
 * Handles a tap on a search history tag in SquareSearchActivity. It logs a SEARCH statistics event
 * and then starts a search for the tag's word.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.utils.StatisticsUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class HistoryTagClickListener implements View.OnClickListener {
    final SquareSearchActivity.HistoryHolder holder;
    final String word;

    HistoryTagClickListener(SquareSearchActivity.HistoryHolder holder, String word) {
        this.holder = holder;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The payload puts the page and the activity's clipId at the top level and nests keyword
        // and search source under OnlineSearchInfo; putOpt skips null values, so a null clipId
        // just leaves from_id out.
        try {
            JSONObject params = new JSONObject();
            params.putOpt("page", "WAIT_SEARCH_PAGE");
            params.putOpt("from_id", holder.activity.clipId);
            JSONObject onlineSearchInfo = new JSONObject();
            onlineSearchInfo.putOpt("keyword", word);
            onlineSearchInfo.putOpt("search_from", "history_tag");
            params.putOpt("OnlineSearchInfo", onlineSearchInfo);
            StatisticsUtils.Custom.track("SEARCH", params, new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The search runs outside the try block, so a JSON error during tracking is only printed
        // and never stops the search.
        holder.activity.startSearch(word);
        NBSActionInstrumentation.onClickEventExit();
    }
}
