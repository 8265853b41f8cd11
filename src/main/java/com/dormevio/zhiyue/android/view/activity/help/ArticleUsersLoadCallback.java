/*
 * Handles the response for a page of article users: it ends the loading state, hands the items to
 * the activity's adapter, and sets whether more pages exist.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import app.util.StringUtils;

import java.io.IOException;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;

class ArticleUsersLoadCallback extends  BaseCallback<AgreeUsersMeta> {
    final HelpArticleUsersActivity activity;
     ArticleUsersLoadCallback(HelpArticleUsersActivity activity) {
        this.activity = activity;
    }
     @Override
     public void onResponse(HttpInfo response) throws IOException {
        super.onResponse(response);
         // Loading is ended before the success check, so the loading state stops even when the
         // request fails.
         this.activity.adapter.finishLoading();
         if (response.isSuccessful()){
             AgreeUsersMeta result = (AgreeUsersMeta) response.getData();
             this.activity.adapter.setData(result.getItems());
             boolean hasItems = false;
             if(result.getItems() != null && result.getItems().size() > 0) {
                 hasItems = true;
             }

                 // XOR with true negates the comparison: a next cursor of "-1" gives hasMore
                 // false, and any other cursor gives true.
                 boolean hasMore = StringUtils.equals(result.getNext(), "-1") ^ true;
                 // hasMore is only updated when the page had items, so an empty page keeps
                 // whatever the adapter had before.
                 if(hasItems){
                 this.activity.adapter.setHasMore(hasMore);
             }

         }
    }


    @Override
    public Class<AgreeUsersMeta> parserResultBean() {
        return AgreeUsersMeta.class;
    }
}
