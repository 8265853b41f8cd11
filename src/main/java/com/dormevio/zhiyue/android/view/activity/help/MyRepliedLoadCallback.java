/*
 * Handles a page of the user's replied list, using the activity's nextCursor to tell a first page
 * from a later one.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.WaitMeReplyBvo;

import java.io.IOException;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class MyRepliedLoadCallback extends BaseCallback<WaitMeReplyBvo> {
    final HelpMyRepliedActivity activity;

    MyRepliedLoadCallback(HelpMyRepliedActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
        // Both the refresh and load-more indicators are stopped first, whichever request is
        // finishing and whether it succeeded.
        this.activity.listView.onRefreshComplete();
        this.activity.listView.onLoadMoreComplete();
        if (response.isSuccessful()){
            WaitMeReplyBvo result = (WaitMeReplyBvo) response.getData();
            if (result == null) {
                return;
            }
            // A cursor of "0" marks the first page: the header helper is bound and the list
            // replaced, but an empty first page leaves the old rows in place.
            if (TextUtils.equals(this.activity.nextCursor, "0")) {
                this.activity.getReplyHelper().bind(result);
                if (result.getArticles() != null && !result.getArticles().isEmpty()) {
                    this.activity.adapter.setData(result.getArticles());
                }
            } else {
                this.activity.adapter.appendData(result.getArticles());
            }
            // Stores the server's cursor for the next request.
            this.activity.nextCursor = result.getNext();
        }

    }

    @Override
    public Class<WaitMeReplyBvo> parserResultBean() {
        return WaitMeReplyBvo.class;
    }
}
