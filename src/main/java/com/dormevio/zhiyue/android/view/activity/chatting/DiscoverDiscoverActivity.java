/*
 * Loads a discovery page from the app model in a background query and shows it as a list whose
 * rows are titled sections holding their own sub-rows. fillItems flattens the result into a mixed
 * list. Each user-typed section becomes one row, and the whole group list becomes one last row.
 * bindItem tells the two apart with instanceof, rebuilds the row's inner LinearLayout with one
 * inflated child per user or group, and wires taps to a user home, group info, a discover type or
 * the new group screen. onCreate builds the list controller before calling loadData, so fillItems
 * always finds listAdapter set when the result arrives.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverTypeWithUsers;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.StringUtils;
import app.util.ToastUtils2;
import app.chatting.tasklist.DiscoverIntents;
import app.chatting.tasklist.GroupInfoIntents;
import app.userhome.UserProfileParams;
import app.userhome.PersonalHomeIntents;
import app.userhome.WebPageLauncher;
import app.task.QueryTask;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.filter.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 类似发现的discover界面
 */
@NBSInstrumented
public class DiscoverDiscoverActivity extends ZhiyueSlideActivity{
    /**
     * Assigned in onCreate before loadData starts; fillItems calls replaceData on it.
     */
    public GenericListController<Object> listAdapter;

    /**
     * Filled by createHolder from the row layout; bindItem expects each row's tag to be this
     * holder and casts it back.
     */
    public class ViewHolder extends GenericListController.ListItemHolder{
        public View itemView;
        public LinearLayout container;
        public TextView titleView;
    }

    /**
     * Replaced with a new list on every fillItems call, so a second load replaces rows instead of
     * appending them.
     */
    public List<Object> items = null;

    /**
     * Rows come out in a fixed order: every user-typed section in the order given, then the group
     * list as one element. For example, two sections plus groups give three rows.
     * getGroupWithUsers must be non-null for addAll. A null getGroups still adds a row, which
     * bindItem then skips.
     */
    public final void fillItems(DiscoverDiscover data) {
        items = new ArrayList<>();
        items.addAll(data.getGroupWithUsers());
        items.add(data.getGroups());
        listAdapter.replaceData(items);
    }
    @Override
    public void initStatusBar() {
        //使用ImmersionBar对statusBar进行着色
        if (!ImmersionBar.isSupportStatusBarDarkFont()){return;}
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_l__district).
                statusBarDarkFont(true).init();
    }

    /**
     * The callback shows the header progress when the query begins and hides it when it ends. An
     * exception or null data shows a failure toast and returns, leaving the current list as it is.
     * Otherwise the result goes through showDiscover into fillItems.
     */
    public final void loadData() {

        QueryTask.QueryCallback<DiscoverDiscover> callback = new QueryTask.QueryCallback<DiscoverDiscover>() {
            @Override
            public void onBegin() {
                findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
            }

            @Override
            public void handle(Exception e, DiscoverDiscover data, int loadType) {
                findViewById(R.id.header_progress).setVisibility(View.GONE);
                if (e != null || data == null) {
                    ToastUtils2.showResource(getActivity(), R.string.error_get_fail);
                    return;
                }
                showDiscover(DiscoverDiscoverActivity.this, data);
            }

        };
        (new QueryTask<DiscoverDiscover>() {
            @Override
            public void query(QueryTask<DiscoverDiscover>.Result result)
                    throws Exception {
                result.result = ZhiyueApplication.getInstance().getZhiyueModel().getDiscoverDiscover("3");
            }
        }).setCallback(callback).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DiscoverDiscoverActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_discovery);
        initSlidingMenu();
        ((TextView) findViewById(R.id.text_header_title)).setText(R.string.find);
        // Hidden at start; loadData's onBegin shows it again while the query runs.
        findViewById(R.id.header_progress).setVisibility(View.GONE);
        // Captured as final so bindItem, which runs later inside the adapter, can inflate the
        // sub-rows.
        final LayoutInflater inflater = getLayoutInflater();
        findViewById(R.id.btn_header_right_in_generic)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
                        // The page opens only when there is a user, that user has admin URLs and
                        // the inform URL has text; otherwise the tap does nothing apart from the
                        // instrumentation calls.
                        if (user != null && user.getAdminUrls() != null
                                && StringUtils.hasText(user.getAdminUrls().getInformUrl())){

                        WebPageLauncher.openUrl(getActivity(),
                                user.getAdminUrls().getInformUrl(),
                                DiscoverDiscoverActivity.this.getString(R.string.complaint));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        // The controller inflates discovery_discovery_item for each row, binds rows through
        // bindItem below and builds holders through the createHolder override.
        listAdapter = new GenericListController<Object>(getActivity(), R.layout.discovery_discovery_item,
                null, null, (ListView) findViewById(R.id.list), new ItemClickAdapter<Object>(){

            @Override
            public void bindItem(View container, final Object discoverType) {
                // A null row, such as a null group list from fillItems, returns before any view is
                // touched.
                if (discoverType == null) {
                    return;
                }
                final ViewHolder holder = (ViewHolder) container.getTag();
                // Only user-typed sections pass this test; every other non-null row is treated as
                // the group list, which fillItems only ever puts last.
                if (discoverType instanceof DiscoverTypeWithUsers) {
                    final DiscoverTypeWithUsers users = (DiscoverTypeWithUsers) discoverType;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            try {
                                // The section id is parsed as an int, and a non-numeric id throws
                                // NumberFormatException. That exception, like any other thrown
                                // here, is swallowed, so the tap just does nothing.
                                DiscoverIntents.startDiscover(getActivity(),new DiscoverType(
                                                Integer.parseInt(users.getId()), users.getName(), 0, 0)
                                );
                            } catch (Exception ignored) {
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    //用户列表
                    holder.titleView.setText(users.getName());
                    // Old children are removed first so a reused row view does not keep sub-rows
                    // from its previous binding.
                    holder.container.removeAllViews();
                    // A null user list counts as zero, so the section keeps its title with no
                    // sub-rows.
                    int len = users.getUsers() != null ? users.getUsers().size() : 0;
                    if (len > 0){
                        int count = 0;
                        for (final VoUserMe voUser : users.getUsers()){
                            View itemView = inflater.inflate(
                                    R.layout.discovery_discovery_item_detail_info_item, null);
                            ((TextView)itemView.findViewById(R.id.tv_ddidii_name)).setText(voUser.getName());
                            ((TextView)itemView.findViewById(R.id.tv_ddidii_content)).setText(voUser.getDesc());
                            // Every child except the last shows its divider: with three users,
                            // children 0 and 1 show the line, and the last keeps the layout
                            // default.
                            if (count != len -1 ){
                                itemView.findViewById(R.id.v_ddidii_line).setVisibility(View.VISIBLE);
                            }
                            // The avatar is loaded only when its URL has text; otherwise the image
                            // view keeps whatever the item layout gives it.
                            if(StringUtils.hasText(voUser.getAvatar())){
                                ImageLoader2.getInstance().displayBannerImagePlaceholder(
                                        voUser.getAvatar(),
                                        (ImageView)itemView.findViewById(R.id.iv_ddidii_avatar),
                                        ImageLoader2.getDefaultAvatarPlaceholder()
                                );
                            }
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    // Opens the user's home with the id, avatar and name, false
                                    // for the flag argument, and a profile params object built
                                    // from the same id.
                                    PersonalHomeIntents.openUserHome(
                                            getActivity(),
                                            voUser.getUserId(),
                                            voUser.getAvatar(),
                                            voUser.getName(),
                                            false,
                                            new UserProfileParams(voUser.getUserId())
                                    );
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            holder.container.addView(itemView);
                            count ++;
                        }
                    }
                }else{
                    // The section title is always the group string, and tapping anywhere on the
                    // row opens the new group screen whatever the list holds.
                    List<GroupMeta> groups = (List<GroupMeta>) discoverType;
                    //设置标题
                    holder.titleView.setText(R.string.group);
                    holder.container.removeAllViews();
                    //跳转到新版群组界面
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            DiscoverGroupNewActivity.start(getActivity());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    //界面填充
                    int len = groups != null ? groups.size() : 0;
                    if (len > 0){
                        int count = 0;
                        for (final GroupMeta group : groups){
                            View itemView = inflater.inflate(
                                    R.layout.discovery_discovery_item_detail_info_item, null);
                            ((TextView)itemView.findViewById(R.id.tv_ddidii_name)).setText(group.getName());
                            ((TextView)itemView.findViewById(R.id.tv_ddidii_content)).setText(group.getDesc());
                            if (count != len -1 ){
                                itemView.findViewById(R.id.v_ddidii_line).setVisibility(View.VISIBLE);
                            }
                            if(StringUtils.hasText(group.getImageId())){
                                ImageLoader2.getInstance().displayBannerImagePlaceholder(
                                        group.getImageId(),
                                        (ImageView)itemView.findViewById(R.id.iv_ddidii_avatar),
                                        ImageLoader2.getDefaultAvatarPlaceholder()
                                );
                            }
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    // A tap on one group child opens that group's info by its id,
                                    // separate from the row-level tap.
                                    GroupInfoIntents.openGroupInfo(getActivity(),group.getId());
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            holder.container.addView(itemView);
                            count ++;
                        }
                    }
                }
            }
        }){
            @Override
            public GenericListController.ListItemHolder createHolder(View containerView) {
                // Finds the inner container that bindItem fills and the title view it sets, both
                // inside the row layout passed in.
                ViewHolder holder = new ViewHolder();
                holder.itemView = containerView;
                holder.container = (LinearLayout) containerView.findViewById(R.id.ll_ddi_item_root);
                holder.titleView = (TextView) containerView.findViewById(R.id.tv_clt_title);
                return holder;
            }
        };
        // Called only after listAdapter is assigned, since the query callback fills the list
        // through it.
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DiscoverDiscoverActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DiscoverDiscoverActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DiscoverDiscoverActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DiscoverDiscoverActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DiscoverDiscoverActivity.class.getName());
        super.onStop();
    }

    /**
     * Forwards the loaded data to the given activity's fillItems; the query callback calls it with
     * the current activity.
     */
    public static void showDiscover(DiscoverDiscoverActivity activity,
                                            DiscoverDiscover data) {
        activity.fillItems(data);
    }

    /**
     * Starts the screen with no extras; everything it shows comes from loadData.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, DiscoverDiscoverActivity.class);
        context.startActivity(intent);
    }
}
