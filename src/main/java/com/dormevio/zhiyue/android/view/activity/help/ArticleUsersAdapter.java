/*
 * Paged list adapter for the users tied to a help article: the base adapter handles loading, the
 * empty view and load-more callbacks, while this subclass only builds each row's holder by looking
 * up its views.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class ArticleUsersAdapter extends BaseListAdapter {
    final HelpArticleUsersActivity activity;

    ArticleUsersAdapter(HelpArticleUsersActivity activity, Activity context,
                        int itemLayoutResId, LoadMoreListView moreListView, View emptyView,
                        ListAdapter.ItemRenderer holderFactory, BaseListAdapter.AreaFeedCallback callback) {
        super( context, itemLayoutResId, moreListView, emptyView, holderFactory, callback);
        this.activity = activity;
    }

    @Override
    public ListAdapter.ListItemHolder createViewHolder(View view) {
        // The holder is an inner class of HelpArticleUsersActivity, so it is created through the
        // activity instance kept in the field.
        HelpArticleUsersActivity.ArticleUserHolder holder = this.activity.new ArticleUserHolder();
        holder.avatar = ((ImageView)view.findViewById(R.id.iv_agreeuser_avatar));
        holder.nameView = ((TextView)view.findViewById(R.id.tv_agreeuser_name));
        holder.levelView = ((TextView)view.findViewById(R.id.tv_agreeuser_level));
        holder.descView = ((TextView)view.findViewById(R.id.tv_agreeuser_desc));
        holder.timeView = ((TextView)view.findViewById(R.id.tv_agreeuser_time));
        // Unlike the other lookups, the talent view is kept as a plain View without a cast, so it
        // can be any view type in the row layout.
        holder.talentView = view.findViewById(R.id.ll_ali_talent);
        return ((ListAdapter.ListItemHolder)holder);
    }
}
