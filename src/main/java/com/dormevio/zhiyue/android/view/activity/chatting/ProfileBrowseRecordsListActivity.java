/*
 * Shows a paged list of users fetched through the model's getWhoViewMeList, twenty per request,
 * and opens a tapped user's home page. initContent builds a PagedListController over the
 * LoadMoreListView, and the controller's refresh and load-more callbacks both call loadRecords.
 * loadRecords runs a QueryTask and feeds the result back into the controller. Paging state is the
 * nextCursor string: a refresh resets it, each successful response replaces it with the server's
 * next value, and a next value of "-1" turns load-more off. Rows are bound through UserViewHolder,
 * which the controller creates for each row view.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUser;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoViewMeMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.filter.ImageLoader2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.PagedListController;
import app.chatting.tasklist.DiscoverViewHolder;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.QueryTask;

import java.util.List;

/**
 * The lifecycle overrides below wrap the base calls in the same NBS begin, super, end tracing
 * hooks.
 */
@NBSInstrumented
public class ProfileBrowseRecordsListActivity extends ZhiyueSlideActivity {

    /**
     * Owns the shown data and the load-more state; assigned at the end of initContent, so
     * loadRecords must not run before then.
     */
    public PagedListController<DiscoverUser> listAdapter;

    /**
     * Paging cursor sent with each request: empty after a refresh, then the next value from the
     * latest successful response.
     */
    public String nextCursor;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ProfileBrowseRecordsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_l__district).statusBarDarkFont(true).init();
    }

    /**
     * refresh true restarts from the first page and replaces the shown data; false continues from
     * nextCursor. The second parameter is not read.
     */
    public final void loadRecords(final boolean refresh, boolean stateChagned) {
        if (refresh) {
            nextCursor = "";
        }
        new QueryTask<WhoViewMeMeta>() {

            @Override
            public void query(QueryTask<WhoViewMeMeta>.Result result) throws Exception {
                // Asks for 20 records after nextCursor; count is the number of returned items, or
                // 0 when the meta or its item list is null.
                WhoViewMeMeta meta = ZhiyueApplication.getInstance().getZhiyueModel().getWhoViewMeList(nextCursor, 20);
                result.result = meta;
                result.count = meta == null || meta.getItems() == null ? 0 : result.result.getItems().size();
            }

        }.setCallback(new QueryTask.QueryCallback<WhoViewMeMeta>() {
            @Override
            public void handle(Exception e, WhoViewMeMeta meta, int status) {
                // Runs on success and failure alike: the progress indicator is hidden and
                // loadMoreIfNeeded is called before the result is checked.
                findViewById(R.id.header_progress).setVisibility(View.GONE);
                listAdapter.loadMoreIfNeeded();
                // A failure shows a toast and keeps the current data, cursor and load-more state.
                if (e != null || meta == null) {
                    ToastUtils2.showCenteredText(getActivity(), getString(R.string.error_get_fail));
                } else {
                    if (refresh) {
                        listAdapter.replaceData(meta.getItems());
                    } else {
                        listAdapter.setData(meta.getItems());
                    }
                    nextCursor = meta.getNext();

                    // A next cursor of "-1" marks the last page and disables further loading; any
                    // other value keeps load-more on.
                    boolean hasMore = !StringUtils.nullSafeEquals(meta.getNext(), String.valueOf(-1));
                    listAdapter.setLoadMoreEnabled(hasMore);
                }
            }

            @Override
            public void onBegin() {
                findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
            }
        }).execute();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Order matters: the layout comes first, then the header and list lookups. Load-more
        // starts disabled and is turned on only by a response whose next cursor is not "-1".
        setContentView(R.layout.find_user);
        initHeader();

        TextView titleTextView = (TextView) findViewById(R.id.text_header_title);
        titleTextView.setText(R.string.find_browser_record);
        findViewById(R.id.header_progress).setVisibility(View.GONE);

        ListView listView = (ListView) ((LoadMoreListView) findViewById(R.id.list)).getListView();
        listView.setDividerHeight(0);

        PagedListController<DiscoverUser> listController = new PagedListController<DiscoverUser>(
                getActivity(),
                R.layout.discovery_item,
                (LoadMoreListView) findViewById(R.id.list),
                null,
                new ItemClickAdapter<DiscoverUser>() {

                    @Override
                    public void bindItem(View itemView, DiscoverUser t) {
                        // Expects the row's tag to hold a UserViewHolder; the cast fails for any
                        // other tag.
                        UserViewHolder holder = (UserViewHolder) itemView.getTag();
                        holder.bindUser(t);
                    }

                },
                new PagedListController.PagedDataListener() {
                    // Reaching the end of the list asks for the next page with the current cursor,
                    // while a load-state change triggers a full refresh.
                    @Override
                    public void onLoadMore2(List<Object> lastValue) {
                        loadRecords(false, false);
                    }

                    @Override
                    public void onLoadStateChanged(boolean stateChanged) {
                        loadRecords(true, stateChanged);
                    }

                },
                true) {

            @Override
            public GenericListController.ListItemHolder createHolder(View rowView) {
                return new UserViewHolder(rowView);
            }

        };
        listAdapter = listController;
        listController.setLoadMoreEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ProfileBrowseRecordsListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ProfileBrowseRecordsListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProfileBrowseRecordsListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ProfileBrowseRecordsListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ProfileBrowseRecordsListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ProfileBrowseRecordsListActivity.class.getName());
        super.onStop();
    }

    public class UserViewHolder extends DiscoverViewHolder {

        public UserViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Ignores anything that is not a DiscoverUser. Each optional field is shown or hidden on
         * every bind, so values from a reused row do not linger.
         */
        public void bindUser(Object item) {
            if (item != null && item instanceof DiscoverUser) {
                final DiscoverUser user = (DiscoverUser) item;
                this.nameView.setText(user.getName());

                // In city mode the region shows the big-city area name; otherwise it shows the
                // address, with the two unselected-area placeholder strings shown as empty text.
                if (ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {
                    this.regionView.setText(user.getBigcityAreaName());
                } else {
                    String addr = ("未选小区".equals(user.getAddr()) || "未选地区".equals(user.getAddr())) ? "" : user.getAddr();
                    this.regionView.setText(addr);
                }

                if (StringUtils.isNotBlank(user.getTitle())) {
                    this.titleView.setText(user.getTitle());
                    this.titleView.setVisibility(View.VISIBLE);
                } else {
                    this.titleView.setVisibility(View.GONE);
                }

                if (StringUtils.isNotBlank(user.getContent())) {
                    this.descView.setText(user.getContent());
                    this.descView.setVisibility(View.VISIBLE);
                } else {
                    this.descView.setVisibility(View.GONE);
                }

                if (StringUtils.isNotBlank(user.getAvatar())) {
                    ImageLoader2.getInstance().displayImageWithPlaceholder(user.getAvatar(), avatarView,
                            ImageLoader2.getDefaultAvatarPlaceholder());
                } else {
                    avatarView.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.default_avatar_ios7));
                }

                // Tapping the row opens the user's home page with the user's id, avatar and name.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        UserProfileParams params = new UserProfileParams(user.getUserId());
                        PersonalHomeIntents.openUserHome(getActivity(), user.getUserId(), user.getAvatar(),
                                user.getName(), false, params);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            }
        }

    }
}
