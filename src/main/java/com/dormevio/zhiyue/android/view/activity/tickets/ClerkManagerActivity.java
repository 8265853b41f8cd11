/*
 * Shows the clerk list, with an add row first, and lets the user add a clerk by phone number or
 * remove one after a confirmation. initContent sets the layout, gets the shared model, builds the
 * views and calls loadClerks. Each network call runs in a QueryTask whose callback first ends any
 * active pull-to-refresh and then shows a toast. A successful add or remove calls loadClerks
 * again, so the list always shows the server's current state. Delete taps go through
 * DeleteClickListener and ConfirmListener back to removeClerk, and the error view's retry also
 * calls loadClerks.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.article.comment.NetworkErrorView;
import app.task.QueryTask;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;

/**
 * 入口/功能: 店员管理
 */
@NBSInstrumented
public class ClerkManagerActivity extends ZhiyueSlideActivity {

    /**
     * Starts this screen with no extras; the clerk list is fetched after creation.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, ClerkManagerActivity.class));
    }

    /**
     * The first row is always the add-clerk entry, and each row after it shows one clerk.
     */
    public class ClerkAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public Activity activity;

        /**
         * Stays null until the first setClerks call with a non-null list; while it is null the
         * list has no rows, not even the add row.
         */
        public List<ClerkBean> clerks;

        public ClerkAdapter(Activity activity) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(activity);
        }

        // Activity that owns this adapter
        ClerkManagerActivity getOwner() {
            // ConfirmListener uses this to reach removeClerk on the activity.
            return ClerkManagerActivity.this;
        }

        public void setClerks(List<ClerkBean> clerks) {
            // A null list is ignored, so the previous rows stay; an empty list still produces the
            // add row.
            if (clerks == null) {
                return;
            }
            this.clerks = clerks;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Adds one for the add row: two clerks give a count of 3, and an empty list gives 1.
            return clerks != null ? (clerks.size() + 1) : 0;
        }

        @Override
        public Object getItem(int position) {
            return clerks != null ? clerks.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                final ItemHolder holder;
                // A recycled view with no holder tag is treated like a new one and inflated fresh.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = inflater.inflate(R.layout.layout_clerk_manager_list_item, null);
                    holder = new ItemHolder();
                    holder.nameView = (TextView) convertView.findViewById(R.id.cmli_tv_name);
                    holder.clearView = (TextView) convertView.findViewById(R.id.cmli_tv_clear);
                    holder.addView = (TextView) convertView.findViewById(R.id.cmli_tv_add);

                    convertView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }
                // Row 0 hides the name and delete views and shows only the add button; tapping
                // anywhere on the row opens the add dialog.
                if (position == 0) {
                    holder.nameView.setVisibility(View.GONE);
                    holder.clearView.setVisibility(View.GONE);
                    holder.addView.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            showAddClerkDialog();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    // Shifts by one to skip the add row, so position 2 shows clerks[1].
                    final ClerkBean clerk = clerks.get(position - 1);

                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.clearView.setVisibility(View.VISIBLE);
                    holder.addView.setVisibility(View.GONE);

                    holder.nameView.setText(String.format("%s（%s）", clerk.getName(), clerk.getPhone()));
                    // Clears the add-dialog listener that a recycled row 0 view may still carry.
                    convertView.setOnClickListener(null);

                    // A new listener is made on each bind, so delete targets the clerk now shown
                    // in this recycled view.
                    holder.clearView.setOnClickListener(new DeleteClickListener(this, clerk));
                }
            } catch (Exception e) {
                // A failure while binding is only logged, and the view is returned as far as it
                // was set up.
                AppLogger.logWarning("ClerkListAdapter", " getView error :", e);
            }

            return convertView;
        }

        /**
         * Holds the row's child views and is stored as the row's tag.
         */
        public class ItemHolder {
            public TextView nameView;
            public TextView clearView;
            public TextView addView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Releases all Jzvd players before the rows are rebound.
            Jzvd.releaseAllVideos();
            super.notifyDataSetChanged();
        }
    }

    public ViewStub loadFailedStub;
    /**
     * Shows or hides the load-failed view from loadFailedStub; its retry calls loadClerks.
     */
    public NetworkErrorView stateHelper;

    public LoadMoreListView listView;
    public ClerkAdapter adapter;

    /**
     * The app model that each QueryTask calls; it is set in initContent before the first load.
     */
    public ZhiyueModel model;

    @Override
    public void setupStatusBar() {
        // On devices without dark status bar font support it returns early and leaves immersionBar
        // as it was.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Sends the phone number in a QueryTask; result code 0 closes the dialog, shows a toast and
     * reloads, and any other outcome leaves the dialog open. The dialog may be null.
     */
    public final void submitClerk(String phone, Dialog dialog) {
        new QueryTask<ClerkBean>() {

            @Override
            public void query(QueryTask<ClerkBean>.Result result) throws Exception {
                result.result = model.ticketsAddClerk(phone);
            }
        }.setCallback(new QueryTask.QueryCallback<ClerkBean>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, ClerkBean result, int transId) {
                // Ends a pull-to-refresh that may be running so the spinner does not stay on
                // screen.
                completeRefreshIfActive();

                // Success needs no exception, a reply, and result code 0; any other code is a
                // failure, and the reply's msg is added to the toast.
                if (error == null && result != null && result.getResult() == 0) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    ToastUtils2.showCenteredText(getActivity(), getActivity().getString(R.string.submit_success));
                    loadClerks();
                } else {
                    AppLogger.logWarning("ClerkManagerActivity", "addClerk error : ", error);

                    ToastUtils2.showCenteredText(getActivity(), getActivity().getString(R.string.submit_fail)
                            + (result != null ? result.getMsg() : ""));
                }
            }
        }).execute();
    }

    public final boolean isLoadingMore() {
        return listView.isLoadingMore();
    }

    public final boolean isRefreshing() {
        return listView.isRefreshing();
    }

    /**
     * Same as completeRefreshIfActive; the refresh listener calls it when a load-more is in
     * progress.
     */
    public final void finishRefreshNow() {
        completeRefreshIfActive();
    }

    public final void completeRefreshIfActive() {
        // onRefreshComplete is called only while a refresh is running.
        if (isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Fetches the whole clerk list in one request. It runs on create, on retry, on pull-to-refresh
     * and after each successful add or remove.
     */
    public final void loadClerks() {
        new QueryTask<ClerkResult>() {
            @Override
            public void query(QueryTask<ClerkResult>.Result result) throws Exception {
                result.result = model.ticketClerks();
            }
        }.setCallback(new QueryTask.QueryCallback<ClerkResult>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, ClerkResult clerkResult, int transId) {
                completeRefreshIfActive();

                if (error == null && clerkResult != null) {
                    // Hides the error view once data arrives.
                    stateHelper.updateState(View.GONE, false);
                    showClerks(clerkResult.getData());
                    // The full list comes in one reply, so load-more is turned off right away.
                    listView.setNoMoreData();
                    listView.setNoDataImageVisible(false);
                } else {
                    // On failure the error view is shown and the adapter keeps whatever rows it
                    // had before.
                    stateHelper.updateState(View.VISIBLE, false);
                    AppLogger.logWarning("ClerkManagerActivity", "loadClerks error : ", error);

                    ToastUtils2.showCenteredText(getActivity(), getActivity().getString(R.string.get_fail)
                            + (error != null ? error.getMessage() : ""));
                }

            }
        }).execute();
    }

    /**
     * Removes a clerk by user id and reloads the list on success; on failure the toast adds the
     * exception message, not the reply's msg.
     */
    public final void removeClerk(final long userId) {
        new QueryTask<NormalResultCode>() {

            @Override
            public void query(QueryTask<NormalResultCode>.Result result) throws Exception {
                result.result = model.ticketsRemoveClerk(userId);
            }
        }.setCallback(new QueryTask.QueryCallback<NormalResultCode>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, NormalResultCode result, int transId) {
                completeRefreshIfActive();

                // Only a non-null reply with result code 0 counts as success.
                if (error == null && result != null && result.getResult() == 0) {
                    ToastUtils2.showCenteredText(getActivity(), "删除成功");
                    // 刷新店员列表
                    loadClerks();
                } else {
                    AppLogger.logWarning("ClerkManagerActivity", "addClerk error : ", error);

                    ToastUtils2.showCenteredText(getActivity(), "删除失败" + (error != null ? error.getMessage() : ""));
                }
            }
        }).execute();
    }

    public void showClerks(List<ClerkBean> clerks) {
        // Goes through setClerks, so a null list from the server leaves the rows unchanged.
        adapter.setClerks(clerks);
    }

    /**
     * Builds a full-screen dialog from a shared name-and-phone layout with the name input hidden,
     * so only the phone number is asked for.
     */
    public final void showAddClerkDialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.normal_dialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_cutt_ticket_post_name_phone, null);

        ImageView ivCloseTop = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close2);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        LinearLayout llNameInput = (LinearLayout) contentView.findViewById(R.id.ll_name_container);

        final EditText etPhone = (EditText) contentView.findViewById(R.id.et_input_telephone);
        TextView tvBtnLeft = (TextView) contentView.findViewById(R.id.tv_btn_left);
        TextView tvBtnRight = (TextView) contentView.findViewById(R.id.tv_btn_right);

        RelativeLayout rlSubmitContainer = (RelativeLayout) contentView.findViewById(R.id.rl_submit_container);
        RelativeLayout rlSucceed = (RelativeLayout) contentView.findViewById(R.id.rl_succeed);
        RelativeLayout rlLoading = (RelativeLayout) contentView.findViewById(R.id.rl_loading);

        tvTitle.setText("店员信息提交");
        llNameInput.setVisibility(View.GONE);

        etPhone.setHint("输入店员生活圈注册手机号");

        // Opens in the submit state with the success and loading panels hidden; the result is
        // shown only as a toast.
        rlSubmitContainer.setVisibility(View.VISIBLE);
        rlSucceed.setVisibility(View.GONE);
        rlLoading.setVisibility(View.GONE);

        tvBtnLeft.setText("取消");
        tvBtnRight.setText("提交");

        // Both close icons and the left button only dismiss the dialog, without sending anything.
        ivCloseTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvBtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                NBSActionInstrumentation.onClickEventEnter(paramView, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                NBSActionInstrumentation.onClickEventEnter(paramView, this);
                try {
                    // The input is trimmed; blank input shows a hint toast and keeps the dialog
                    // open without sending a request.
                    String phoneInput = etPhone.getText().toString().trim();
                    if (StringUtils.isBlank(phoneInput)) {
                        ToastUtils2.showCenteredText(getActivity(), "请输入店员生活圈注册手机号");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    // Hides the keyboard before the request is sent.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (etPhone != null)
                        inputMethodManager.hideSoftInputFromWindow(etPhone.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                    // Passes the dialog so that submitClerk closes it only on success.
                    submitClerk(phoneInput, dialog);

                } catch (Exception e) {
                    AppLogger.logWarning("cuttDialog", "createCorporateAuthInputDialog error ", e);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setContentView(contentView);

        // Back and outside touches do not close it; only the close icons, the cancel button or a
        // successful submit do.
        dialog.setCancelable(false);
        dialog.show();
        // The size is set after show: full screen width, and screen height minus the status bar,
        // for example 1920 - 72 = 1848.
        Window window = dialog.getWindow();
        window.setLayout(DensityUtils.screenWidth, DensityUtils.screenHeight
                - ImmersionBar.getStatusBarHeight(getActivity()));
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_clerk_manager);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        // Order matters: the views must exist before loadClerks, because its callback uses
        // stateHelper, listView and adapter.
        initHeader();
        initView();
        loadClerks();
    }

    public final void initView() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        loadFailedStub = (ViewStub) findViewById(R.id.clerk_list_load_failed_stub);
        stateHelper = new NetworkErrorView(loadFailedStub, new NetworkErrorView.RetryListener() {

            @Override
            public void onRetry() {
                loadClerks();
            }
        });

        listView = (LoadMoreListView) findViewById(R.id.clerk_list);
        adapter = new ClerkAdapter(getActivity());
        listView.setAdapter(adapter);
        // Pull-to-refresh reloads the list unless a load-more is running; in that case the refresh
        // ends at once.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isLoadingMore()) {
                    loadClerks();
                } else {
                    finishRefreshNow();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it.
        NBSTraceEngine.startTracing(ClerkManagerActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ClerkManagerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ClerkManagerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ClerkManagerActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ClerkManagerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the state monitor before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(ClerkManagerActivity.class.getName());
        super.onStop();
    }
}
