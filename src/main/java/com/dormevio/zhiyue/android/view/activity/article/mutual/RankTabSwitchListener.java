package com.dormevio.zhiyue.android.view.activity.article.mutual;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;

/**
 * Tab 0 selects the hot ranking and tab 1 the new ranking. Any other position changes nothing.
 */
class RankTabSwitchListener implements NormalListTagView.OnTagClickListener {
    final MutualRankingActivity this$0;

    RankTabSwitchListener(MutualRankingActivity mutualRankingActivity) {
        this.this$0 = mutualRankingActivity;
    }

    @Override
    public void onTagClick(int position, String text) {
        // cType is set before any load, so the callbacks drop responses for the tab that was left.
        // An empty cached list starts a load instead of showing the list.
        if (position == 0) {
            this.this$0.cType = this.this$0.hotType;
            if (this.this$0.hotRankList.size() <= 0) {
                this.this$0.loadRankData(this.this$0.cType);
                return;
            }
            this.this$0.rankAdapter.setData(this.this$0.hotRankList);
            // setVisibility(0) means VISIBLE and 8 means GONE.
            if (this.this$0.showHotGmr) {
                this.this$0.headerView.findViewById(R.id.ll_gmr).setVisibility(0);
            } else {
                this.this$0.headerView.findViewById(R.id.ll_gmr).setVisibility(8);
            }
        } else if (position == 1) {
            this.this$0.cType = this.this$0.newType;
            if (this.this$0.newRankList.size() <= 0) {
                this.this$0.loadRankData(this.this$0.cType);
                return;
            }
            this.this$0.rankAdapter.setData(this.this$0.newRankList);
            if (this.this$0.showNewGmr) {
                this.this$0.headerView.findViewById(R.id.ll_gmr).setVisibility(0);
            } else {
                this.this$0.headerView.findViewById(R.id.ll_gmr).setVisibility(8);
            }
        }
    }
}
