/*
 * Shows a pageable list of users for one id. Type 0 pages through the manager's agree users, and
 * type 1 loads the subject's join users in a single call. onCreateScreen wires up the list and
 * starts the first load, and onScroll asks for more once the last row shows. Each load runs the
 * manager call in the background. On return it rebuilds both users and the adapter from the meta
 * the manager holds, keeping the two aligned by position.
 */
package com.dormevio.zhiyue.android.view.activity.article.likeview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.model.manager.AgreeUsersManager;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import java.util.ArrayList;
import java.util.List;

import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;

/**
 * The users who liked an article or a comment (type 0), or joined a subject (type 1); more are
 * loaded at the end of the list, a tap opens the user's home page.
 */
public class ArticleAgreeUsersActivity extends ContentScreenActivity {
    static final String EXTRA_ID = "id";
    static final String EXTRA_TYPE = "type";
    /**
     * The page size is handed to the manager as a string.
     */
    static final String PAGE_SIZE = "20";

    /**
     * Kept in the same order as the adapter's names, so a row position indexes the user who was
     * tapped.
     */
    private final List<AgreeUser> users = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * loading blocks a second request while one runs, since onScroll fires many times while the
     * end stays in view; hasMore stops further pages once paging has ended.
     */
    private boolean loading;
    private boolean hasMore = true;

    public static void start(Activity activity, String id, int type) {
        Intent intent = new Intent(activity, ArticleAgreeUsersActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        final int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        setHeaderTitle(type == 1 ? "参与的人" : "赞过的人");
        ListView list = setListContent("还没有人");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            AgreeUser user = users.get(position);
            PersonalHomeIntents.openUserHome(this, user.getUserId(), user.getAvatar(), user.getName(), false,
                    new UserProfileParams(user.getUserId()));
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total > 0 keeps an empty list from asking for a page before the first one
                // arrives; e.g. first 10 plus visible 10 reaches total 20 and triggers a load.
                if (total > 0 && first + visible >= total) {
                    load(type, false);
                }
            }
        });
        load(type, true);
    }

    private void load(final int type, final boolean first) {
        if (loading || (!first && !hasMore)) {
            return;
        }
        loading = true;
        final String id = getIntent().getStringExtra(EXTRA_ID);
        final AgreeUsersManager manager = zhiyueModel.getAgreeUsersManager();
        runInBackground(() -> {
            // Subject join users come in one call, with no further pages.
            if (type == 1) {
                manager.loadSubjectJoinUsersNew(id, PAGE_SIZE);
                return manager.getSubjectJoinUsersMeta(id);
            }
            if (first) {
                manager.loadAgreeUsersNew(id, PAGE_SIZE);
            } else if (manager.loadAgreeUsersMore(id, PAGE_SIZE) == 0) {
                hasMore = false;
            }
            return manager.getAgreeUsersMeta(id);
        }, (error, meta) -> {
            loading = false;
            // After a type 1 load hasMore is false, so a later scroll to the end returns early
            // without loading again.
            if (type == 1) {
                hasMore = false;
            }
            // Rows are rebuilt from scratch rather than appended; a null meta leaves the list
            // empty.
            users.clear();
            adapter.clear();
            if (meta != null && meta.getItems() != null) {
                for (AgreeUser user : meta.getItems()) {
                    users.add(user);
                    adapter.add(user.getName());
                }
            }
            adapter.notifyDataSetChanged();
        });
    }
}
