package com.dormevio.zhiyue.android.view.activity.article.mutual;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualRankBean;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualRankBeanData;

import java.io.IOException;
import java.util.List;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

/**
 * Handles later pages of a ranking tab. It appends to the cached list of val$type and advances
 * that tab's cursor.
 */
class RankLoadMoreCallback extends BaseCallback {
    final String val$type;
    final MutualRankingActivity this$0;

    RankLoadMoreCallback(MutualRankingActivity mutualRankingActivity, String str) {
        this.this$0 = mutualRankingActivity;
        this.val$type = str;
    }

    public Class parserResultBean() {
        return MutualRankBean.class;
    }

    public void onResponse(HttpInfo result) throws IOException {
        super.onResponse(result);
        if (this.this$0 != null && !this.this$0.isFinishing()) {
            // endLoadingMore runs before the tab and success checks. It is called for every response while the
            // activity is still alive.
            this.this$0.refreshLayout.endLoadingMore();
            // ignore responses for a tab that is no longer selected
            if (this.this$0.cType.equals(this.val$type)) {
                if (result.isSuccessful()) {
                    MutualRankBean bean = (MutualRankBean) result.getData();
                    if (bean != null) {
                        MutualRankBeanData beanData = bean.getData();
                        if (beanData != null) {
                            List<VoUserMe> rankList = beanData.getRank();
                            // An empty or missing page changes nothing, so the stored next cursor
                            // keeps its old value.
                            if (rankList != null && rankList.size() > 0) {
                                if (this.this$0.hotType.equals(this.val$type)) {
                                    // Appends without checking for duplicates. The adapter is
                                    // handed the whole list again.
                                    this.this$0.hotRankList.addAll(rankList);
                                    this.this$0.rankAdapter.setData(this.this$0.hotRankList);
                                    this.this$0.hotNextPage = String.valueOf(beanData.getNext());
                                } else if (this.this$0.newType.equals(this.val$type)) {
                                    this.this$0.newRankList.addAll(rankList);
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
}
