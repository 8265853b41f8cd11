/*
 * Lists the users an article was shared to, one cursor-based page of up to 20 at a time. onCreate
 * reads the article id, sets up the header and list, and builds a PagedListController. That
 * controller gets three things: a row binder, a paging listener and a createHolder override. The
 * listener calls fetchSharedUsers, restarting from the first page on a load-state change and
 * continuing from nextCursor on load-more. Each successful response stores the next cursor. It
 * then replaces or extends the rows and turns load-more on or off using the "-1" cursor as the end
 * marker.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.PagedListController;
import app.filter.ImageLoader2;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.DateUtils;
import app.util.StringUtils;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.List;

/**
 * 帮帮内容分享给活动者列表
 */
@NBSInstrumented
public class HelpArticleUsersActivity extends FrameActivity {

    /**
     * Taken from the "id" intent extra set by launch.
     */
    public String articleId;
    public PagedListController adapter;
    public LoadMoreListView listView;
    /**
     * Paging cursor shared between fetchSharedUsers and its callback. It is reset to "" for a
     * first page and overwritten by each successful response; a value of "-1" means no further
     * pages.
     */
    public String nextCursor;

    /**
     * The "id" key must match the one read in onCreate.
     */
    public static void launch(Activity context,
                              String articleId) {
        Intent intent = new Intent(context, HelpArticleUsersActivity.class);
        intent.putExtra("id", articleId);
        context.startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        // On devices without dark status-bar text, this returns before immersionBar is assigned,
        // leaving the default bar.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar
            .statusBarColor(R.color.iOS7_l__district)
            .statusBarDarkFont(true)
            .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(HelpArticleUsersActivity.class.getName());
        super.onCreate(savedInstanceState);
        setTheme(R.style.cuttThemeStyle_Grey);

        setContentView(R.layout.activity_agreeusers);
        initHeader(false);

        articleId = getIntent().getStringExtra("id");

        listView = (LoadMoreListView) findViewById(R.id.list_agreeusers);

        TextView title = (TextView) findViewById(R.id.header_title);
        title.setText(getString(R.string.share_for_answer));

        // Must follow the listView lookup, because the controller is constructed around that view.
        initUserList();

        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * The controller receives the row layout, the list view, a binder that fills each AgreeUser
     * row, and a listener that turns paging events into fetchSharedUsers calls. The anonymous
     * subclass supplies the view holder for each row.
     */
    public final void initUserList() {
        adapter = new PagedListController(getActivity(),
                R.layout.agreeusers_list_item, listView, null,
                new ItemClickAdapter<AgreeUser>() {

                    @Override
                    public void bindItem(View itemView, final AgreeUser data) {
                        // The cast expects the row's tag to be the AgreeUserViewHolder built by
                        // createHolder below.
                        AgreeUserViewHolder holder = (AgreeUserViewHolder) itemView
                                .getTag();

                      String avatar = data.getAvatar();
                      String scaleAvatarUrl = avatar;
                      String name = data.getName();
                      String desc = data.getDesc();
                      String gender = data.getGender();
                      int level = data.getLevel();
                      long actionTime = data.getActionTime();
                      // Only an anonymous flag equal to 1 hides the user; any other value shows
                      // name, level and description.
                      boolean isAnonymous = data.getAnonymous() == 1;

                      ImageLoader2.getInstance().displayAvatar(scaleAvatarUrl,
                          holder.avatarView,
                          ImageLoader2.getIosAvatarPlaceholder());

                      holder.timeView.setText(DateUtils.formatRelativeTime(actionTime));
                      holder.timeView.setVisibility(View.VISIBLE);

                      // Anonymous rows show a fixed name without a gender icon, hide level,
                      // description and talent views, and are made non-clickable so they open no
                      // profile.
                      if (isAnonymous) {
                        holder.nameView.setText("匿名");
                        holder.nameView
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.levelView.setVisibility(View.GONE);
                        holder.descView.setVisibility(View.GONE);
                        holder.talentView.setVisibility(View.GONE);
                        itemView.setClickable(false);
                      } else {
                        holder.nameView.setText(name);
                        // Gender "1" adds the male icon and "2" the female icon; anything else,
                        // null included, clears the drawable so no icon stays on the name.
                        if (StringUtils.nullSafeEquals("1", gender)) {
                          holder.nameView
                              .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                  R.drawable.ico_article_user_man,
                                  0);
                        } else if (StringUtils.nullSafeEquals("2", gender)) {
                          holder.nameView
                              .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                  R.drawable.ico_article_user_woman,
                                  0);
                        } else {
                          holder.nameView
                              .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }

                        holder.levelView.setVisibility(View.VISIBLE);

                        // Prefers the role title. Otherwise it fills level_text with the level
                        // number, so level 5 passes "5" into that format string.
                        holder.levelView.setText(StringUtils.hasText(data.getRoleTitle())?data.getRoleTitle():
                          String.format(getString(R.string.level_text),
                              String.valueOf(level)));

                        if (data.isTalent()) {
                          holder.talentView.setVisibility(View.GONE);
                        } else {
                          holder.talentView.setVisibility(View.GONE);
                        }

                        if (StringUtils.hasText(desc)) {
                          holder.descView.setVisibility(View.VISIBLE);
                          holder.descView.setText(desc);
                        } else {
                          holder.descView.setVisibility(View.GONE);
                        }

                        itemView.setClickable(true);

                        itemView.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Opens the tapped user's home page using the user id from this row's
                            // data.
                            PersonalHomeIntents.openUserHomeSimple(getActivity(),
                                data.getUserId(), false, new UserProfileParams(data.getUserId()));
                            NBSActionInstrumentation.onClickEventExit();
                          }
                        });
                      }

                        // The widths are measured only after every visibility is settled, so
                        // hidden views add nothing to the space kept beside the name.
                        float talentWidth = 0;
                        float roleWidth = 0;
                        float timeRightMargin = 0;

                        DisplayMetrics dm = ZhiyueApplication.getInstance().getDisplayMetrics();

                        if (holder.talentView.getVisibility() == View.VISIBLE) {
                            // A spec of 0 is MeasureSpec UNSPECIFIED with size 0, so the view
                            // reports the width it wants. The 4dp added after it is a gap beside
                            // the view.
                            holder.talentView.measure(0, 0);
                            talentWidth = holder.talentView.getMeasuredWidth() + 4
                                * dm.density;
                        }

                        if (holder.levelView.getVisibility() == View.VISIBLE) {
                            holder.levelView.measure(0, 0);
                            roleWidth = holder.levelView.getMeasuredWidth() + 4
                                * dm.density;
                        }

                        if (holder.timeView.getVisibility() == View.VISIBLE) {
                            holder.timeView.measure(0, 0);
                            timeRightMargin = holder.timeView.getMeasuredWidth();
                        }

                        // The name width is what remains of the screen after 72dp and the visible
                        // neighbours; adding 0.5 before the int cast rounds to the nearest pixel.
                        // For example, with widthPixels 1080 and density 3, 1080 − 216 = 864. A
                        // level view of 90px adds 12px of gap, giving 102. Subtracting 102 and a
                        // 120px time view gives 642.
                        int maxWidth = (int) (dm.widthPixels - 72 * dm.density
                                - talentWidth - roleWidth - timeRightMargin + 0.5);
                        holder.nameView.setMaxWidth(maxWidth);
                    }

                }, new PagedListController.PagedDataListener() {

                    @Override
                    public void onLoadMore2(List<Object> isEmpty) {
                        // Continues from the stored cursor rather than restarting.
                        fetchSharedUsers(articleId, false);
                    }

                    @Override
                    public void onLoadStateChanged(boolean isFirstEmpty) {
                        // A load-state change restarts from the first page, which resets the
                        // cursor and replaces the rows.
                        fetchSharedUsers(articleId, true);
                    }
                }) {

            @Override
            public GenericListController.ListItemHolder createHolder(View convertView) {
                AgreeUserViewHolder holder = new AgreeUserViewHolder();
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.iv_agreeuser_avatar);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_agreeuser_name);
                holder.levelView = (TextView) convertView
                        .findViewById(R.id.tv_agreeuser_level);
                holder.descView = (TextView) convertView
                        .findViewById(R.id.tv_agreeuser_desc);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.tv_agreeuser_time);
                holder.talentView = convertView.findViewById(R.id.ll_ali_talent);

                return holder;
            }

        };

        // Load-more stays off until a response brings items and a next cursor other than "-1".
        adapter.setLoadMoreEnabled(false);
    }


    public class AgreeUserViewHolder extends GenericListController.ListItemHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView levelView;
        public TextView descView;
        public TextView timeView;
        public View talentView;
    }

    /**
     * A first-page request clears nextCursor so the query starts from the beginning. Every request
     * asks for 20 users.
     */
    public final void fetchSharedUsers(String articleId, boolean isFirstEmpty) {
        if (isFirstEmpty) {
            nextCursor = "";
        }

        ZhiyueApplication
                .getInstance()
                .getZhiyueModel()
                .articleSharedUsers(
                        this,
                        articleId,
                        nextCursor,
                        20, new ResponseCallback<AgreeUsersMeta>() {
                            @Override
                            public void onResponse(HttpResponse response) throws IOException {
                                super.onResponse(response);
                                // Runs before the success check, so the controller is told about
                                // every response, including failures.
                                adapter.loadMoreIfNeeded();
                                if (response.isSuccess()) {
                                    AgreeUsersMeta agreeUsers = (AgreeUsersMeta) response.getData();
                                    // Stored before the rows change, so the next load-more request
                                    // uses the cursor from this page.
                                    nextCursor = agreeUsers.getNext();
                                    // The first page replaces the rows; a further page is added
                                    // after them.
                                    if (isFirstEmpty) {
                                        adapter.replaceData(agreeUsers.getItems());
                                    } else {
                                        adapter.setData(agreeUsers.getItems());
                                    }
                                    // Load-more is updated only for a page with items; an empty
                                    // page leaves the previous setting unchanged.
                                    boolean hasItems = agreeUsers.getItems() != null
                                            && agreeUsers.getItems().size() > 0;
                                    // Only the exact string "-1" ends paging; a null next cursor
                                    // still counts as more.
                                    boolean hasMore = !StringUtils.nullSafeEquals(agreeUsers.getNext(), "-1");
                                    if (hasItems)
                                        adapter.setLoadMoreEnabled(hasMore);
                                }
                            }

                            @Override
                            public Class<AgreeUsersMeta> parserResultBean() {
                                return AgreeUsersMeta.class;
                            }
                        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HelpArticleUsersActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HelpArticleUsersActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HelpArticleUsersActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HelpArticleUsersActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HelpArticleUsersActivity.class.getName());
        super.onStop();
    }
}
