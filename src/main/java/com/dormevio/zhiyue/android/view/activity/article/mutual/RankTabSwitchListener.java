/*
 * Switches the ranking screen between its two tabs: position 0 selects hotType and position 1
 * selects newType. cType is set first, so the rank callbacks ignore replies that belong to the
 * other tab.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;

class RankTabSwitchListener implements NormalListTagView.OnTagClickListener {
    final MutualRankingActivity activity;

    RankTabSwitchListener(MutualRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(int position, String text) {
        if (position == 0) {
            this.activity.cType = this.activity.hotType;
            // With no cached rows the tab is loaded from the server and the method returns,
            // leaving the adapter and the header's ll_gmr row as they are until the reply comes
            // back.
            if (this.activity.hotRankList.size() <= 0) {
                this.activity.loadRankData(this.activity.cType);
                return;
            }
            this.activity.rankAdapter.setData(this.activity.hotRankList);
            // showHotGmr decides whether the header's ll_gmr row is shown for cached hot data.
            if (this.activity.showHotGmr) {
                this.activity.headerView.findViewById(R.id.ll_gmr).setVisibility(View.VISIBLE);
            } else {
                this.activity.headerView.findViewById(R.id.ll_gmr).setVisibility(View.GONE);
            }
        } else if (position == 1) {
            this.activity.cType = this.activity.newType;
            if (this.activity.newRankList.size() <= 0) {
                this.activity.loadRankData(this.activity.cType);
                return;
            }
            this.activity.rankAdapter.setData(this.activity.newRankList);
            if (this.activity.showNewGmr) {
                this.activity.headerView.findViewById(R.id.ll_gmr).setVisibility(View.VISIBLE);
            } else {
                this.activity.headerView.findViewById(R.id.ll_gmr).setVisibility(View.GONE);
            }
        }
    }
}
