/*
 * Shows one list with the user's own groups first and recommended groups after them, and lets the
 * user apply to join a recommended group. onCreate builds the list controller and then calls
 * loadData. The background query in loadData returns a DiscoverMyGroups, which bindGroups flattens
 * into the shared groups list and the myGroupCount boundary. The item binder reads both fields on
 * every bind to choose section headers, divider lines and each row's click actions, so the two
 * fields must always change together. applyForGroup edits both fields when a group accepts the
 * user at once, and then refreshes the controller.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import app.task.QueryTask;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverMyGroups;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.chatting.tasklist.ChattingLauncher;
import app.chatting.tasklist.GroupInfoIntents;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.task.MpActions;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DiscoverGroupNewActivity extends ZhiyueSlideActivity {

    /**
     * Assigned in onCreate before loadData is called; both the load callback and applyForGroup use
     * it, so neither may run earlier.
     */
    public GenericListController<Object> adapter;
    /**
     * Flattened list shown by the controller: indexes below myGroupCount hold the user's groups
     * and the rest hold recommended GroupMeta items. It is null until bindGroups runs.
     */
    public List<Object> groups = null;
    /**
     * Number of leading my-group items, which is also the index where the recommended section
     * starts.
     */
    public int myGroupCount = 0;

    /**
     * Starts this screen with a bare intent; onCreate reads no extras.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, DiscoverGroupNewActivity.class);
        context.startActivity(i);
    }

    /**
     * Sends a join request for the group and reports the result in a centred toast, with the
     * header progress indicator shown while the request runs.
     */
    public final void applyForGroup(final GroupMeta group) {

        MpActions mpActions = new MpActions(ZhiyueApplication.getInstance().getZhiyueModel());
        mpActions.applyToGroup(group.getId(), new MpActions.MpCallback() {

            @Override
            public void onBegin() {
                findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
            }

            @Override
            public void handle(Exception e, ActionMessage am) {
                // The message starts as the generic failure text and is only replaced or extended
                // below. For example, a non-zero code with server message "full" shows the failure
                // text followed by ":full".
                findViewById(R.id.header_progress).setVisibility(View.GONE);
                String mess = getActivity().getString(R.string.group_apply_fail);
                if (null != am) {
                    if (0 == am.getCode()) {
                        // Code 0 with type 0 means the join took effect at once. The group moves
                        // to index 0 and myGroupCount grows by one, so the group now falls in the
                        // my-groups section. For example, with myGroupCount 2 and the group at
                        // index 4, it moves to 0 and indexes 0 to 2 become my groups.
                        if (0 == group.getType()) {// 申请成功
                            group.setVisible(1);
                            mess = getActivity().getString(R.string.group_apply_success);
                            groups.remove(group);
                            groups.add(0, group);
                            myGroupCount++;
                            adapter.notifyChanged();
                        } else {
                            // Any other type means the request awaits approval. The item keeps its
                            // place in the recommended section and only its flags change; the list
                            // is not redrawn here.
                            group.setVisible(0);
                            group.setApply(1);
                            mess = getActivity().getString(R.string.group_apply_wait_approve);
                        }

                    } else if (null != am.getMessage()) {// 申请失败
                        mess = mess + ":" + am.getMessage();
                    }
                } else if (null != e) {
                    mess = mess + ":" + e.getMessage();
                }
                ToastUtils2.showCenteredText(getActivity(), mess);
            }
        });
    }

    /**
     * Builds a new list on each call, my groups first, so a reload replaces the old items rather
     * than adding to them.
     */
    public final void bindGroups(DiscoverMyGroups discoverMyGroups) {
        groups = new ArrayList<>();
        if (discoverMyGroups.getMyGroup() != null) {
            groups.addAll(discoverMyGroups.getMyGroup());
        }
        // Taken from the same source list so the section boundary matches the items just copied. A
        // null my-group list gives 0, and every row is then treated as recommended.
        myGroupCount = discoverMyGroups.getMyGroup() == null ? 0 : discoverMyGroups.getMyGroup().size();
        groups.addAll(discoverMyGroups.getRecommendGroup());
        adapter.replaceData(groups);
    }

    /**
     * Fetches the groups off the UI thread: query stores the model's result in q.data, and the
     * callback then receives it as result.
     */
    public final void loadData() {

        new ImageUploadTask2<DiscoverMyGroups>() {

            @Override
            public void query(ImageUploadTask2<DiscoverMyGroups>.ImageUploadResult q) throws Exception {
                q.data = ZhiyueApplication.getInstance().getZhiyueModel().getDiscoverMyGroups();
            }
        }.setCallback(new QueryTask.QueryCallback<DiscoverMyGroups>() {

            @Override
            public void onBegin() {
                findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
            }

            @Override
            public void handle(Exception e, DiscoverMyGroups result, int total) {
                findViewById(R.id.header_progress).setVisibility(View.GONE);
                // Only a non-null result without an exception is bound. Otherwise the toast shows
                // a fixed prefix and a colon, followed by the exception message, or by nothing
                // when there is no exception.
                if (e == null && result != null) {
                    bindDiscoverGroups(DiscoverGroupNewActivity.this, result);
                } else {
                    ToastUtils2.showCenteredText(getActivity(), "2131820616:" +
                            (e != null ? e.getMessage() : ""));
                }

            }

        }).execute();
    }

    /**
     * Static forwarder that lets the anonymous click listener reach applyForGroup.
     */
    public static void applyForDiscoverGroup(DiscoverGroupNewActivity activity, GroupMeta group) {
        activity.applyForGroup(group);
    }

    /**
     * Static forwarder that lets the load callback reach bindGroups.
     */
    public static void bindDiscoverGroups(DiscoverGroupNewActivity activity, DiscoverMyGroups result) {
        activity.bindGroups(result);
    }

    /**
     * The layout must be set before the findViewById calls, and the adapter must exist before
     * loadData, because the load callback binds into it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DiscoverGroupNewActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);

        initSlidingMenu();

        ((TextView) findViewById(R.id.text_header_title)).setText(R.string.group);
        findViewById(R.id.header_progress).setVisibility(View.GONE);
        findViewById(R.id.btn_header_right_in_generic).setVisibility(View.GONE);
        ((ListView) findViewById(R.id.list)).setDividerHeight(0);
        // onItemClick of this click adapter is where each row's views are filled and its listeners
        // attached. createHolder below supplies the GroupViewHolder that onItemClick expects as
        // the row's tag.
        adapter = new GenericListController<Object>(getActivity(), R.layout.discovery_group_item, null, null, (ListView) findViewById(R.id.list),
                new ItemClickAdapter<Object>() {

                    @Override
                    public void onItemClick(View view, final Object item, GenericListController.ItemPosition itemPosition) {
                        if (item != null) {
                            GroupViewHolder vh = (GroupViewHolder) view.getTag();
                            final String title;
                            final String groupId;
                            // Index 0 gets the my-groups header when that section is non-empty,
                            // and index myGroupCount gets the recommended header. With
                            // myGroupCount 0, index 0 falls to the second test instead, so the
                            // list opens with the recommended header and no padding above it.
                            if (itemPosition.getPosition() == 0 && myGroupCount > 0) {
                                vh.paddingView.setVisibility(View.GONE);
                                vh.titleLayout.setVisibility(View.VISIBLE);
                                vh.titleText.setText(R.string.myGroup);
                            } else if (itemPosition.getPosition() == myGroupCount) {
                                if (myGroupCount > 0) {
                                    vh.paddingView.setVisibility(View.VISIBLE);
                                }
                                vh.titleLayout.setVisibility(View.VISIBLE);
                                vh.titleText.setText(R.string.recommendGroup);
                            } else {
                                // Every other row hides both the header and the padding, which
                                // resets rows recycled from header positions.
                                vh.titleLayout.setVisibility(View.GONE);
                                vh.paddingView.setVisibility(View.GONE);
                            }

                            // The divider is hidden on the last row of each section. For example,
                            // with 5 items and myGroupCount 2, rows 1 and 4 have no line.
                            if (itemPosition.getPosition() != (groups.size() - 1)
                                    && itemPosition.getPosition() != (myGroupCount - 1)) {
                                vh.lineView.setVisibility(View.VISIBLE);
                            } else {
                                vh.lineView.setVisibility(View.GONE);
                            }

                            // Rows in the my-groups section hide the join button and open the
                            // group chat on tap. An item may be an MpMessageBvo or a GroupMeta;
                            // only an MpMessageBvo supplies a time and a message line.
                            if (itemPosition.getPosition() < myGroupCount) {
                                String name = "";
                                String time = "", content = "", imageId = "";

                                if (item instanceof MpMessageBvo) {
                                    MpMessageBvo mpBvo = (MpMessageBvo) item;
                                    name = mpBvo.getName();
                                    groupId = mpBvo.getId() + "";
                                    title = name;
                                    time = DateUtils.formatRelativeTime(mpBvo.getPostTime());
                                    content = mpBvo.getMessage();
                                    imageId = mpBvo.getAvatar();
                                } else if (item instanceof GroupMeta) {
                                    GroupMeta group = (GroupMeta) item;
                                    name = group.getName();
                                    groupId = group.getId();
                                    title = name;
                                    imageId = group.getImageId();
                                } else {
                                    groupId = "";
                                    title = "";
                                }

                                vh.nameText.setText(name);
                                vh.timeText.setText(time);
                                vh.contentText.setText(content);
                                // The avatar is loaded only when an image id is present; otherwise
                                // the view is cleared.
                                if (StringUtils.hasText(imageId)) {
                                    ImageLoader2.getInstance().displayBannerImagePlaceholder(imageId, vh.avatarView,
                                            ImageLoader2.getDefaultAvatarPlaceholder());
                                } else {
                                    vh.avatarView.setImageDrawable(null);
                                }
                                vh.joinView.setVisibility(View.GONE);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        ChattingLauncher.startGroupChat(getActivity(), title, groupId);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });

                            } else {
                                // Rows past the boundary are cast to GroupMeta. They show the
                                // description, a visible join button that calls applyForGroup, and
                                // a row tap that opens the group's info screen.
                                final GroupMeta group = (GroupMeta) item;
                                vh.nameText.setText(group.getName());
                                vh.timeText.setText("");
                                vh.contentText.setText(group.getDesc());
                                if (StringUtils.hasText(group.getImageId())) {
                                    ImageLoader2.getInstance().displayBannerImagePlaceholder(group.getImageId(), vh.avatarView,
                                            ImageLoader2.getDefaultAvatarPlaceholder());
                                } else {
                                    vh.avatarView.setImageDrawable(null);
                                }
                                vh.joinView.setVisibility(View.VISIBLE);
                                vh.joinView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        applyForDiscoverGroup(DiscoverGroupNewActivity.this, group);
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        NBSActionInstrumentation.onClickEventEnter(view, this);
                                        GroupInfoIntents.openGroupInfo(getActivity(), ((GroupMeta) item).getId());
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });

                            }

                        }

                    }
                }) {

            @Override
            public GenericListController.ListItemHolder createHolder(View view) {
                // Looks up each child view once for a row view, so binding does not repeat the
                // lookups.
                GroupViewHolder holder = new GroupViewHolder();
                holder.view = view;

                holder.titleLayout = (LinearLayout) view.findViewById(R.id.ll_dgi_title);
                holder.titleText = (TextView) view.findViewById(R.id.tv_clt_title);
                holder.nameText = (TextView) view.findViewById(R.id.tv_dgi_name);
                holder.timeText = (TextView) view.findViewById(R.id.tv_dgi_time);
                holder.contentText = (TextView) view.findViewById(R.id.tv_dgi_content);
                holder.avatarView = (ImageView) view.findViewById(R.id.iv_dgi_avatar);
                holder.joinView = (ImageView) view.findViewById(R.id.iv_dgi_join);
                holder.lineView = view.findViewById(R.id.v_dgi_line);
                holder.paddingView = view.findViewById(R.id.v_padding);

                return holder;
            }
        };
        loadData();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * paddingView and titleLayout together form the section header, lineView is the divider and
     * joinView is the apply button.
     */
    public class GroupViewHolder extends GenericListController.ListItemHolder {
        public View view;

        public LinearLayout titleLayout;
        public TextView titleText;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public ImageView avatarView;
        public ImageView joinView;
        public View lineView;
        public View paddingView;
    }

    /**
     * Key and lifecycle overrides wrap the superclass call in instrumentation begin and end hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DiscoverGroupNewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DiscoverGroupNewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DiscoverGroupNewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DiscoverGroupNewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DiscoverGroupNewActivity.class.getName());
        super.onStop();
    }
}
