/*
 * Shows a paged list of users for one discover category taken from the launching intent, and opens
 * a user's home page on tap. The controller's listener callbacks call reloadUsers, which asks a
 * per-category DiscoverUserManager for more users off the UI thread and then replaces the list
 * with everything that manager holds. Load more stays disabled until a result reports a next
 * marker other than "-1". UserViewHolder binds each DiscoverUser's name, region, title,
 * description and avatar.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import app.task.QueryTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.manager.DiscoverUserManager;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUser;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.chatting.tasklist.DiscoverIntents;
import app.chatting.tasklist.DiscoverViewHolder;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.PagedListController;
import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;
import androidx.core.content.ContextCompat;

@NBSInstrumented
public class DiscoverUserActivity extends ZhiyueSlideActivity {

    /**
     * Parsed from the intent in onCreate. Its id, show type and user type select the manager, so
     * it must be set before any reload.
     */
    public DiscoverType discoverType;
    public PagedListController<DiscoverUser> adapter;

    /**
     * Static forwarder that lets the anonymous listener reach reloadUsers.
     */
    public static void reloadDiscoverUsers(DiscoverUserActivity activity, boolean loadMore, boolean refresh) {
        activity.reloadUsers(loadMore, refresh);
    }

    /**
     * Colours the status bar only when dark status-bar text is supported; otherwise it returns
     * without setting immersionBar.
     */
    @Override
    public void setupStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_l__district)
                .statusBarDarkFont(true).init();
    }

    /**
     * The manager is looked up by the category's id, show type and user type, so each category
     * keeps its own growing list. onLoadMore2 passes (false, false) and onLoadStateChanged passes
     * (true, isRefresh). Only the second, with isRefresh true, clears the manager first, so the
     * query starts over.
     */
    public final void reloadUsers(final boolean loadMore, final boolean refresh) {
        new ImageUploadTask2<DiscoverUsers>() {

            @Override
            public void query(ImageUploadTask2<DiscoverUsers>.ImageUploadResult q) throws Exception {
                DiscoverUserManager manager = ((ZhiyueApplication) DiscoverUserActivity.this.getApplication()).getZhiyueModel()
                        .getDiscoverUserManagers()
                        .grab(discoverType.getId() + "", discoverType.showType(), discoverType.getUserType());
                if (loadMore && refresh) {
                    manager.clear();
                }
                // queryMore's return value becomes q.count, and getUsers then returns the
                // manager's whole list, not just the new page.
                q.count = manager.queryMore(loadMore);
                q.data = manager.getUsers();
            }

        }.setCallback(new QueryTask.QueryCallback<DiscoverUsers>() {

            @Override
            public void onBegin() {
                findViewById(R.id.header_progress).setVisibility(View.VISIBLE);

            }

            @Override
            public void handle(Exception e, DiscoverUsers result, int total) {
                findViewById(R.id.header_progress).setVisibility(View.GONE);
                // Runs before the error check, so it happens on a failed fetch too.
                adapter.loadMoreIfNeeded();
                if (e != null || result == null) {

                    ToastUtils2.showCenteredText(getActivity(),  getString(R.string.error_get_fail));
                    return;
                }

                // The full list replaces the shown data on each reload: paging works because the
                // manager's list grows, not by appending here.
                adapter.replaceData(result.getItems());
                // A next marker equal to "-1" means there is no further page. For example, next
                // "-1" disables load more, while "2" leaves it enabled.
                boolean hasMore = !StringUtils.nullSafeEquals(result.getNext(), String.valueOf(-1));
                adapter.setLoadMoreEnabled(hasMore);

            }
        }).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DiscoverUserActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before the header and list lookups. discoverType is parsed right
        // after and gives the title.
        setContentView(R.layout.find_user);
        initSlidingMenu();
        discoverType = DiscoverIntents.parseDiscoverType(getIntent());
        ((TextView) findViewById(R.id.text_header_title)).setText(discoverType.getName());
        findViewById(R.id.header_progress).setVisibility(View.GONE);
        ((ListView) ((LoadMoreListView) findViewById(R.id.list)).getListView()).setDividerHeight(0);

        // No fetch starts here. reloadUsers runs only when the controller calls onLoadMore2 or
        // onLoadStateChanged.
        adapter = new PagedListController<DiscoverUser>(getActivity(), R.layout.discovery_item,
                (LoadMoreListView) findViewById(R.id.list), null, new ItemClickAdapter<DiscoverUser>() {

            @Override
            public void bindItem(View view, DiscoverUser item) {
                UserViewHolder holder = (UserViewHolder) view.getTag();
                holder.bind(item);
            }
        }, new PagedListController.PagedDataListener() {

            @Override
            public void onLoadMore2(List<Object> data) {
                reloadDiscoverUsers(DiscoverUserActivity.this, false, false);

            }

            @Override
            public void onLoadStateChanged(boolean isRefresh) {
                reloadDiscoverUsers(DiscoverUserActivity.this, true, isRefresh);
            }

        }, true) {

            @Override
            public GenericListController.ListItemHolder createHolder(View view) {
                return new UserViewHolder(view);
            }

        };
        // Load more starts off and is turned on by the first result whose next marker is not "-1".
        adapter.setLoadMoreEnabled(false);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Created by createHolder for each row; bindItem takes it from the row's tag and passes the
     * item to bind.
     */
    public class UserViewHolder extends DiscoverViewHolder {

        public UserViewHolder(View view) {
            super(view);

        }

        public void bind(Object item) {
            // Items that are not DiscoverUser are skipped, so the row keeps whatever it showed
            // before.
            if (item != null && item instanceof DiscoverUser) {
                final DiscoverUser user = (DiscoverUser) item;
                nameView.setText(user.getName());
                // City builds show the big-city area name. Other builds show the address, except
                // that either of the two literal placeholder values shown is replaced by an empty
                // string.
                if (ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {
                    regionView.setText(user.getBigcityAreaName());
                } else {
                    regionView.setText(
                            !"未选小区".equals(user.getAddr()) && !"未选地区".equals(user.getAddr()) ? user.getAddr() : "");
                }

                // Title and description are hidden when empty, so recycled rows do not keep old
                // text.
                if (StringUtils.hasText(user.getTitle())) {
                    titleView.setText(user.getTitle());
                    titleView.setVisibility(View.VISIBLE);
                } else
                    titleView.setVisibility(View.GONE);

                if (StringUtils.hasText(user.getContent())) {
                    descView.setText(user.getContent());
                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView.setVisibility(View.GONE);
                }

                // Without an avatar URL, the bundled default avatar is set so the row does not
                // show a recycled image.
                if (StringUtils.hasText(user.getAvatar())) {
                    ImageLoader2.getInstance().displayImageWithPlaceholder(user.getAvatar(), avatarView,
                            ImageLoader2.getDefaultAvatarPlaceholder());
                } else {
                    avatarView.setImageDrawable(
                            ContextCompat.getDrawable(DiscoverUserActivity.this.getActivity(), R.drawable.default_avatar_ios7));
                }
                // Tapping the row opens the user's home page, passing the user id, avatar and
                // name.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        PersonalHomeIntents.openUserHome(DiscoverUserActivity.this.getActivity(), user.getUserId(),
                                user.getAvatar(), user.getName(), false, new UserProfileParams(user.getUserId()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DiscoverUserActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lifecycle overrides wrap the superclass call in instrumentation begin and end hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DiscoverUserActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DiscoverUserActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DiscoverUserActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DiscoverUserActivity.class.getName());
        super.onStop();
    }

}
