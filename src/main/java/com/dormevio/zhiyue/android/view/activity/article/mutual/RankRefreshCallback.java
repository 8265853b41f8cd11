/*
 * Handles the reply to a first-page ranking request for one tab. Each callback is made for one
 * type string. On a successful reply it writes into either the hot or the new state of the shared
 * MutualRankingActivity, chosen by comparing that type with hotType and newType.
 * RankLoadMoreCallback later appends to the same lists and replaces the cursor stored here.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualRankBean;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualRankBeanData;

import java.io.IOException;
import java.util.List;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

/**
 * Handles the first page of a ranking tab. It replaces the cached list for its type, refreshes the
 * header through applyRankHeader and stores the next-page cursor.
 */
class RankRefreshCallback extends BaseCallback {
    final String type;
    final MutualRankingActivity activity;

    RankRefreshCallback(MutualRankingActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Tells BaseCallback to parse the reply body into MutualRankBean, which onResponse then casts
     * back from result.getData().
     */
    public Class parserResultBean() {
        return MutualRankBean.class;
    }

    public void onResponse(HttpInfo result) throws IOException {
        super.onResponse(result);
        // Once the activity is finishing, the reply is dropped without touching the refresh layout
        // or the lists.
        if (this.activity != null && !this.activity.isFinishing()) {
            // endRefreshing runs before the tab and success checks. It is called for every response while the
            // activity is still alive.
            this.activity.refreshLayout.endRefreshing();
            // ignore responses for a tab that is no longer selected
            if (this.activity.cType.equals(this.type)) {
                if (result.isSuccessful()) {
                    MutualRankBean bean = (MutualRankBean) result.getData();
                    if (bean != null) {
                        MutualRankBeanData beanData = bean.getData();
                        if (beanData != null) {
                            List<VoUserMe> rankList = beanData.getRank();
                            if (this.activity.hotType.equals(this.type)) {
                                // The header is refreshed before the list, with true for the hot
                                // tab and false for the new tab.
                                MutualRankingActivity.applyRankHeader(this.activity, beanData, true);
                                // The cached list is cleared even when rankList is null, so a
                                // reply without ranks leaves this tab empty rather than showing
                                // the old rows.
                                this.activity.hotRankList.clear();
                                if (rankList != null) {
                                    this.activity.hotRankList.addAll(rankList);
                                }
                                this.activity.rankAdapter.setData(this.activity.hotRankList);
                                // The cursor is kept in its string form, and each later load-more
                                // page of this tab replaces it again.
                                this.activity.hotNextPage = String.valueOf(beanData.getNext());
                            } else if (this.activity.newType.equals(this.type)) {
                                MutualRankingActivity.applyRankHeader(this.activity, beanData, false);
                                this.activity.newRankList.clear();
                                if (rankList != null) {
                                    this.activity.newRankList.addAll(rankList);
                                }
                                this.activity.rankAdapter.setData(this.activity.newRankList);
                                this.activity.newNextPage = String.valueOf(beanData.getNext());
                            }
                        }
                    }
                }
            }
        }
    }
}
