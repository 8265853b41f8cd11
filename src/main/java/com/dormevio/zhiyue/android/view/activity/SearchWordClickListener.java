/*
 * Deletes one word from SquareSearchActivity's search history when its control is tapped, then
 * redraws the history list.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import app.db.model.SearchWordCache;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchWordClickListener implements View.OnClickListener {
    final SquareSearchActivity.HistoryHolder holder;
    final String word;

    SearchWordClickListener(SquareSearchActivity.HistoryHolder holder, String word) {
        this.holder = holder;
        this.word = word;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        holder.activity.searchHistory.delete(new SearchWordCache(word));
        // refreshHistory runs after delete so the list no longer shows the removed word.
        holder.activity.refreshHistory();
        NBSActionInstrumentation.onClickEventExit();
    }
}
