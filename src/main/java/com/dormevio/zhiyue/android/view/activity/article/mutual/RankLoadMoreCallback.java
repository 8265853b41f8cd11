package com.dormevio.zhiyue.android.view.activity.article.mutual;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualRankBean;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualRankBeanData;

import java.io.IOException;
import java.util.List;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

/**
 * Handles later pages of a ranking tab. It appends to the cached list of its type and advances
 * that tab's cursor.
 */
class RankLoadMoreCallback extends BaseCallback {
    final String type;
    final MutualRankingActivity activity;

    RankLoadMoreCallback(MutualRankingActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    public Class parserResultBean() {
        return MutualRankBean.class;
    }

    public void onResponse(HttpInfo result) throws IOException {
        super.onResponse(result);
        if (this.activity != null && !this.activity.isFinishing()) {
            // endLoadingMore runs before the tab and success checks. It is called for every response while the
            // activity is still alive.
            this.activity.refreshLayout.endLoadingMore();
            // ignore responses for a tab that is no longer selected
            if (this.activity.cType.equals(this.type)) {
                if (result.isSuccessful()) {
                    MutualRankBean bean = (MutualRankBean) result.getData();
                    if (bean != null) {
                        MutualRankBeanData beanData = bean.getData();
                        if (beanData != null) {
                            List<VoUserMe> rankList = beanData.getRank();
                            // An empty or missing page changes nothing, so the stored next cursor
                            // keeps its old value.
                            if (rankList != null && rankList.size() > 0) {
                                if (this.activity.hotType.equals(this.type)) {
                                    // Appends without checking for duplicates. The adapter is
                                    // handed the whole list again.
                                    this.activity.hotRankList.addAll(rankList);
                                    this.activity.rankAdapter.setData(this.activity.hotRankList);
                                    this.activity.hotNextPage = String.valueOf(beanData.getNext());
                                } else if (this.activity.newType.equals(this.type)) {
                                    this.activity.newRankList.addAll(rankList);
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
}
