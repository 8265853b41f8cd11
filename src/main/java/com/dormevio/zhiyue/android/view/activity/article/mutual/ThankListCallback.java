/*
 * Fills the thanks list of MutualThankListActivity from a reply parsed as MutualNewThankData, and
 * ends the pull-to-refresh state on every reply.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual;

import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualNewThankData;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualNewThankItem;

import java.io.IOException;
import java.util.List;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class ThankListCallback extends BaseCallback {
    final MutualThankListActivity activity;

    ThankListCallback(MutualThankListActivity activity) {
        this.activity = activity;
    }

    /**
     * Makes BaseCallback parse the body as MutualNewThankData, the type that onResponse casts from
     * getData().
     */
    public Class parserResultBean() {
        return MutualNewThankData.class;
    }

    public void onResponse(HttpInfo result) throws IOException {
        super.onResponse(result);
        // endRefreshing is called for every response, before the success check.
        this.activity.refreshLayout.endRefreshing();
        if (result.isSuccessful()) {
            MutualNewThankData data = (MutualNewThankData) result.getData();
            if (data != null) {
                List<MutualNewThankItem> itemList = data.getItems();
                // A failed, empty or item-less reply keeps the rows already shown and leaves
                // nextCursor unchanged.
                if (itemList != null && itemList.size() > 0) {
                    // setData replaces the shown rows with this page, and nextCursor then takes
                    // the reply's next value.
                    this.activity.adapter.setData(itemList);
                    this.activity.nextCursor = data.getNext();
                }
            }
        }
    }
}
