/*
 * Fetches a list of new-friend entries and shows them in a RecyclerView whose first row is a fixed
 * title and whose other rows are the entries of every returned group laid end to end. initContent
 * sets up the layout, takes the shared ZhiyueModel and then calls loadNewFriends, whose callback
 * hands the groups to FriendsAdapter, records the server's view time and plays AnimationHelper's
 * animation. Each row offers a follow button and a swipe-to-reveal delete button. Follow goes
 * through FollowTasks and delete through the model, and on success each one updates the adapter's
 * in-memory groups. The adapter maps a row position to a group and an index inside it, and it
 * keeps one reference to the currently open SlidingView so that sliding another row closes it.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsResultMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.widget.SlidingView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.filter.ImageLoader2;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.badge.AnimationHelper;
import app.task.FollowTasks;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The lifecycle overrides below wrap the FrameActivity calls in NBS tracing hooks; the screen's
 * own work happens in initContent, loadNewFriends and the adapter.
 */
@NBSInstrumented
public class NewFriendsActivity extends FrameActivity {

    public RecyclerView recyclerView;
    public FriendsAdapter adapter;
    /**
     * Shared application model, assigned in initContent before loadNewFriends runs and used again
     * by the adapter's follow and remove calls, so it is null until initContent has run.
     */
    public ZhiyueModel model;

    /**
     * Opens the screen with startActivityForResult, so the caller's onActivityResult receives the
     * given requestCode when this screen finishes.
     */
    public static void start(final Activity activity, int requestCode) {
        Intent intent = new Intent(activity,
                NewFriendsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initStatusBar() {
        // Where ImmersionBar cannot darken status-bar icons the status bar is left as the base
        // class set it; otherwise it is recolored and switched to dark icons.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_l__district).statusBarDarkFont(true).init();
    }

    @Override
    public void setHeaderTitle(int text) {
        // The base class sets the title first, then the right-hand header button is hidden on this
        // screen.
        super.setHeaderTitle(text);
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView because it looks up rv_nf in the inflated layout; the adapter
     * starts with no groups and is filled later by loadNewFriends.
     */
    public final void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_nf);
        adapter = new FriendsAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    public final void loadNewFriends() {
        // The request is asynchronous, so the adapter shows only its title row until this callback
        // fills it.
        model.getNewFriends(this, new ResponseCallback<NewFriendsResultMeta>() {

            @Override
            public void onResponse(HttpResponse hs) throws IOException {
                super.onResponse(hs);
                if (hs == null) {
                    return;
                }
                // On success the returned groups replace whatever the adapter held; a null data
                // object leaves the list and the stored view time unchanged. On failure the
                // server's error text is shown instead.
                if (hs.isSuccess()) {
                    NewFriendsResultMeta meta = (NewFriendsResultMeta) hs.getData();
                    if (meta != null) {
                        adapter.setItems(meta.getUsers());
                        model.getAppCountsManager().upDateViewNewFriendTime(meta.getViewNewFriendTime());
                        AnimationHelper.playAnimation(getActivity());
                    }
                } else {
                    showMessage(hs.getErrorMessage());
                }
            }

            @Override
            public Class<NewFriendsResultMeta> parserResultBean() {
                return NewFriendsResultMeta.class;
            }
        });
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Order matters: the layout must be set before the header and RecyclerView lookups, and
        // model must be assigned before loadNewFriends uses it.
        super.initContent(savedInstanceState);

        setContentView(R.layout.activity_new_friends);

        setBackEnabled(false);

        model = ZhiyueApplication.getInstance().getZhiyueModel();
        ZhiyueApplication.getInstance().refreshAppCounts();

        setHeaderTitle(R.string.new_friends_title);

        initRecyclerView();

        loadNewFriends();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the base class's creation
        // work is timed; the other lifecycle overrides follow the same begin, super, end pattern.
        NBSTraceEngine.startTracing(NewFriendsActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NewFriendsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NewFriendsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NewFriendsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewFriendsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NewFriendsActivity.class.getName());
        super.onStop();
    }

    /**
     * Two view types: type 2 for the title at position 0 and type 1 for entries. Positions 1 to n
     * map onto the entries of metas taken group by group in list order.
     */
    public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements SlidingView.SlidingButtonListener {

        /**
         * The row whose delete menu is currently open, or null; set by onMenuIsOpen and cleared by
         * closeSlidingView.
         */
        public SlidingView slidingView;
        public Context context;

        /**
         * Groups backing the entry rows; setItems copies into this list rather than keeping the
         * caller's list.
         */
        public List<NewFriendsMeta> metas = new ArrayList<>();

        public FriendsAdapter(Context context) {
            new ArrayList<>();
            this.context = context;
        }

        /**
         * Totals entries over all groups, skipping null groups and groups with a null item list; a
         * null or empty list gives 0. For groups of sizes [3, null items, 2] it returns 5.
         */
        public final int countItems(List<NewFriendsMeta> items) {
            int count = 0;
            if (items == null || items.size() == 0)
                return count;

            for (NewFriendsMeta meta : items) {
                if (meta == null || meta.getItems() == null)
                    continue;
                count += meta.getItems().size();
            }
            return count;
        }

        @Override
        public void onMenuIsOpen(View view) {
            // Called when a row's menu opens; the cast assumes the listener is registered only on
            // SlidingView rows, which is how bindItem uses it.
            this.slidingView = (SlidingView) view;
        }

        @Override
        public void closeOtherSlidingView(SlidingView view) {
            // Closes the recorded open row only when a different row starts sliding, so the row
            // being slid is left as it is.
            if (hasOpenSlidingView() && slidingView != view) {
                closeSlidingView();
            }
        }

        /**
         * Holds the views of one entry row; every lookup targets ids from layout_new_friends_item,
         * so it should wrap only views inflated from that layout.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ImageView avatar;
            public TextView localName;
            public TextView remarks;
            public TextView sortKey;
            public TextView statusButton;
            public SlidingView slidingView;
            public TextView deleteButton;
            public ViewGroup contentLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.avatar = (ImageView) itemView.findViewById(R.id.iv_nfi_avatar);
                this.localName = (TextView) itemView.findViewById(R.id.tv_nfi_local_name);
                this.remarks = (TextView) itemView.findViewById(R.id.tv_nfi_remarks);
                this.sortKey = (TextView) itemView.findViewById(R.id.tv_nfi_sortkey);
                this.statusButton = (TextView) itemView.findViewById(R.id.tv_nfi_status);
                this.deleteButton = (TextView) itemView.findViewById(R.id.tv_sv_delete);
                this.contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
                this.slidingView = (SlidingView) itemView.findViewById(R.id.sv_nfi);
            }

        }

        public class TitleViewHolder extends RecyclerView.ViewHolder {

            public TextView titleText;
            public View divider;

            public TitleViewHolder(View itemView) {
                super(itemView);
                this.titleText = (TextView) itemView.findViewById(R.id.tv_nft_title);
                this.divider = itemView.findViewById(R.id.line_nft);
            }

        }

        @Override
        public int getItemCount() {
            int cnt = countItems(metas);
            // One extra row for the title, which shows even with no entries: 0 entries give 1 row,
            // 5 entries give 6.
            return cnt == 0 ? 1 : cnt + 1;
        }

        /**
         * A null argument just clears the list. notifyDataSetChanged then rebinds every row, the
         * title included.
         */
        public void setItems(List<NewFriendsMeta> metas) {
            if (metas != null) {
                this.metas.clear();
                this.metas.addAll(metas);
            } else {
                this.metas.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Precondition: slidingView must be non-null, so callers check hasOpenSlidingView first,
         * as closeOtherSlidingView does.
         */
        public void closeSlidingView() {
            slidingView.close();
            slidingView = null;
        }

        public Boolean hasOpenSlidingView() {
            if (slidingView != null)
                return true;
            return false;
        }

        /**
         * Picks one of three button states: a blank user id gives an invite button, focus equal to
         * "1" gives the followed label, and anything else, null included, gives a follow button.
         */
        public final void bindFollowState(final ItemViewHolder itemViewHolder, final NewFriendsMeta.ItemsBean item, final int position) {
            if (StringUtils.isBlank(item.getUserId())) {
                itemViewHolder.statusButton.setText("邀请");
                itemViewHolder.statusButton.setTextColor(context.getResources().getColor(R.color.iOS7_f0__district));
                itemViewHolder.statusButton.setBackgroundResource(R.drawable.shape_f_4_f0_1);
                itemViewHolder.statusButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // No invite action is performed
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                if (StringUtils.nullSafeEquals("1", item.getFocus())) {
                    itemViewHolder.statusButton.setText("√已关注");
                    itemViewHolder.statusButton.setTextColor(getResources().getColor(R.color.iOS7_c__district));
                    itemViewHolder.statusButton.setBackgroundResource(0);
                    // Holders are reused and a click listener from an earlier bind is not removed
                    // here; marking the view unclickable keeps taps from reaching that listener.
                    itemViewHolder.statusButton.setClickable(false);
                } else {
                    itemViewHolder.statusButton.setText("+ 关注");
                    itemViewHolder.statusButton.setTextColor(context.getResources().getColor(R.color.iOS7_f__district));
                    itemViewHolder.statusButton.setBackgroundResource(R.drawable.shape_f_4_g_1_blue);
                    itemViewHolder.statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Follows the entry's user; the result arrives later in handle, where
                            // position is still the row index captured when this row was bound.
                            new FollowTasks(model)
                                    .follow2(item.getUserId(), new FollowTasks.FollowCallbackAdapter() {
                                        @Override
                                        public void onBegin() {
                                        }

                                        @Override
                                        public void handle(Exception e, ActionMessage rs) {
                                            // Success needs no exception and code 0; the entry is
                                            // then marked followed and only its row is rebound,
                                            // which redraws it in the followed state.
                                            if (e == null && rs.getCode() == 0) {
                                                item.setFocus("1");
                                                notifyItemChanged(position);
                                            } else {
                                                // Error text precedence: the generic unknown-error
                                                // string, replaced by the exception message if there
                                                // is an exception, replaced in turn by a non-blank
                                                // server message.
                                                String errMsg = context.getString(R.string.error_unknown);
                                                if (e != null)
                                                    errMsg = e.getMessage();
                                                if (rs != null && StringUtils.isNotBlank(rs.getMessage()))
                                                    errMsg = rs.getMessage();
                                                ToastUtils2.showCenteredText(context,
                                                        errMsg
                                                );
                                            }
                                        }
                                    });
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        }

        /**
         * Fills one entry row. A blank icon falls back to the default avatar and blank bottom text
         * hides the remarks line, so values left from a reused row never show.
         */
        public final void bindItem(final int position, final ItemViewHolder itemViewHolder, final NewFriendsMeta.ItemsBean item) {
            if (StringUtils.isNotBlank(item.getIcon())) {
                ImageLoader2.getInstance().displayImageDefault(item.getIcon(), itemViewHolder.avatar);
            } else {
                itemViewHolder.avatar.setImageResource(R.drawable.default_avatar_ios7);
            }
            itemViewHolder.localName.setText(item.getHead());

            if (StringUtils.isNotBlank(item.getBottom())) {
                itemViewHolder.remarks.setVisibility(View.VISIBLE);
                itemViewHolder.remarks.setText(item.getBottom());
            } else {
                itemViewHolder.remarks.setVisibility(View.GONE);
            }

            bindFollowState(itemViewHolder, item, position);

            itemViewHolder.sortKey.setVisibility(View.GONE);
            // The reused row's sliding view is closed and registered again with this adapter, so a
            // menu left open on a recycled row does not reappear on a new entry.
            itemViewHolder.slidingView.setScrollable(true);
            itemViewHolder.slidingView.close();
            itemViewHolder.slidingView.setSlidingButtonListener(this);
            itemViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // position is the one captured at bind time; it stays correct because
                    // removeItem calls notifyDataSetChanged, which rebinds every row with fresh
                    // positions.
                    removeFriend(item, position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * Asks the server to remove the entry by its mobile value; only a parsed ActionMessage
         * with code 0 removes the row locally, and any other answer leaves the list as it was.
         */
        public final void removeFriend(final NewFriendsMeta.ItemsBean item, final int position) {
            model.removeNewFriend(NewFriendsActivity.this, item.getMobile(), new ResponseCallback<ActionMessage>() {
                @Override
                public Class<ActionMessage> parserResultBean() {
                    return ActionMessage.class;
                }

                @Override
                public void onResponse(HttpResponse hs) throws IOException {
                    super.onResponse(hs);
                    if (hs == null || hs.getData() == null || !(hs.getData() instanceof ActionMessage))
                        return;

                    int code = ((ActionMessage) hs.getData()).getCode();
                    if (code == 0) {
                        // success
                        removeItem(position);
                    }
                }
            });
        }

        public final void removeItem(int position) {
            // Subtracts the title row to get a list index, then walks the groups to find the one
            // holding it. With group sizes [3, 2], removing row 4 drops index 0 of the second group.
            int index = position - 1;
            for (NewFriendsMeta meta : metas) {
                if (meta == null || meta.getItems() == null)
                    continue;
                if (index < meta.getItems().size()) {
                    meta.getItems().remove(index);
                    break;
                }
                index -= meta.getItems().size();
            }
            // A full rebind also refreshes the positions captured by every row's listeners, which
            // shift after a removal.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            countItems(metas);
            if (position != 0) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                // Sets the content part of the row to the full screen width from DensityUtils.
                itemViewHolder.contentLayout.getLayoutParams().width = DensityUtils.screenWidth;
                // itemOffset is the running count of entries up to and including the current
                // group, and the first group where it reaches position holds the row. With groups
                // [3, 2] and position 4, the first group ends at 3 and the second at 5, so
                // relativePosition = 2 - 1 - (5 - 4) = 0.
                int itemOffset = 0;
                for (NewFriendsMeta meta : metas) {
                    List<NewFriendsMeta.ItemsBean> itemsBeans = meta.getItems();
                    if (itemsBeans == null)
                        continue;
                    itemOffset += itemsBeans.size();
                    if (itemOffset >= position) {
                        int relativePosition = itemsBeans.size() - 1 - (itemOffset - position);
                        final NewFriendsMeta.ItemsBean item = itemsBeans.get(relativePosition);
                        bindItem(position, itemViewHolder, item);
                        break;
                    }
                }
            } else {
                // Position 0 is always the title row; its text is set here and its divider hidden.
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.titleText.setText("新的朋友");
                titleViewHolder.divider.setVisibility(View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View rowView = null;
            // viewType comes from getItemViewType, which returns only 2 or 1; any other value
            // would leave holder null.
            switch (viewType) {
                case 2:
                    rowView = LayoutInflater.from(context).inflate(R.layout.layout_new_friends_title, parent, false);
                    holder = new TitleViewHolder(rowView);
                    break;
                case 1:
                    rowView = LayoutInflater.from(context).inflate(R.layout.layout_new_friends_item, parent, false);
                    holder = new ItemViewHolder(rowView);
                    break;
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0x02 : 0x01;
        }
    }
}
