package com.dormevio.zhiyue.android.view.activity.article.mutual;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualRankBean;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualRankBeanData;

import java.io.IOException;
import java.util.List;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

/**
 * Handles the first page of a ranking tab. It replaces the cached list for val$type, refreshes the
 * header through applyRankHeader and stores the next-page cursor.
 */
class RankRefreshCallback extends BaseCallback {
    final String val$type;
    final MutualRankingActivity this$0;

    RankRefreshCallback(MutualRankingActivity mutualRankingActivity, String str) {
        this.this$0 = mutualRankingActivity;
        this.val$type = str;
    }

    public Class parserResultBean() {
        return MutualRankBean.class;
    }

    public void onResponse(HttpInfo result) throws IOException {
        super.onResponse(result);
        if (this.this$0 != null && !this.this$0.isFinishing()) {
            // endRefreshing runs before the tab and success checks. It is called for every response while the
            // activity is still alive.
            this.this$0.refreshLayout.endRefreshing();
            // ignore responses for a tab that is no longer selected
            if (this.this$0.cType.equals(this.val$type)) {
                if (result.isSuccessful()) {
                    MutualRankBean bean = (MutualRankBean) result.getData();
                    if (bean != null) {
                        MutualRankBeanData beanData = bean.getData();
                        if (beanData != null) {
                            List<VoUserMe> rankList = beanData.getRank();
                            if (this.this$0.hotType.equals(this.val$type)) {
                                MutualRankingActivity.applyRankHeader(this.this$0, beanData, true);
                                // Clearing first makes a refresh replace the hot list rather than
                                // extend it.
                                this.this$0.hotRankList.clear();
                                if (rankList != null) {
                                    this.this$0.hotRankList.addAll(rankList);
                                }
                                this.this$0.rankAdapter.setData(this.this$0.hotRankList);
                                // The cursor is kept as text and is read later by load-more for
                                // this tab only.
                                this.this$0.hotNextPage = String.valueOf(beanData.getNext());
                            } else if (this.this$0.newType.equals(this.val$type)) {
                                MutualRankingActivity.applyRankHeader(this.this$0, beanData, false);
                                this.this$0.newRankList.clear();
                                if (rankList != null) {
                                    this.this$0.newRankList.addAll(rankList);
                                }
                                this.this$0.rankAdapter.setData(this.this$0.newRankList);
                                this.this$0.newNextPage = String.valueOf(beanData.getNext());
                            }
                        }
                    }
                }
            }
        }
    }
}
