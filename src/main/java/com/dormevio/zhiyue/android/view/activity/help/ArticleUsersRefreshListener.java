/*
 * Connects the list's refresh and load-more events to the activity's user loader for the stored
 * article id, passing true from a refresh and false from a load-more; the list and refreshing
 * arguments are ignored.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;

import java.util.List;

class ArticleUsersRefreshListener implements BaseListAdapter.AreaFeedCallback {
    final HelpArticleUsersActivity activity;

    ArticleUsersRefreshListener(HelpArticleUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(List<Object> list) {
        this.activity.loadUsers(this.activity.id, false);
    }

    @Override
    public void onRefresh(boolean refreshing) {
        this.activity.loadUsers(this.activity.id, true);
    }
}
