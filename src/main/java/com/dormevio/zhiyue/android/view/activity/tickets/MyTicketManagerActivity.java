/*
 * Builds the management screen for one ticket: header actions, rows that open other screens, a
 * sale on/off switch and a dialog that submits a shop name and phone for verification. The
 * VoTicket arrives as a serializable intent extra, and onCreateContent copies its id, title and
 * status into fields before initView binds the views to them. Switch changes go to
 * model.openTicket on a background QueryTask. Edit screens are started with request code 1097, and
 * their return triggers reloadTicket, which fetches the ticket again and refreshes the same fields
 * and views. The NBS calls in the lifecycle overrides only bracket the superclass calls with
 * tracing.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.factory.QrScanActivityFactory;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.event.CartItem;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.DensityUtils;

import app.task.QueryTask;

import io.rong.eventbus.EventBus;

@NBSInstrumented
public class MyTicketManagerActivity extends FrameActivity implements View.OnClickListener {

    public LinearLayout myTicketLayout;
    public LinearLayout ticketEvaluateLayout;
    public LinearLayout clerkLayout;
    public LinearLayout statisticsLayout;
    public LinearLayout instructionsLayout;
    public TextView titleView;
    public ImageView finishButton;
    public TextView switchStatusView;
    /**
     * Custom switch whose on/off callbacks drive changeTicketStatus; reloadTicket and a failed
     * status change also set its state directly.
     */
    public SwitchView ticketSwitch;
    public TextView checkTicketButton;
    public LinearLayout editInfoLayout;

    /**
     * Starts at 1 so the switch shows as on if no ticket extra was passed; initView and
     * reloadTicket compare it with 1 only, so any other value shows as off.
     */
    public int status = 1;
    public VoTicket ticket;
    public ZhiyueApplication application;
    public ZhiyueModel model;
    /**
     * Copied once from the intent ticket and never reassigned, so it stays 0 without an extra;
     * reloadTicket and changeTicketStatus both use it.
     */
    public long ticketId;
    public String title;

    /**
     * The caller's onActivityResult receives request code 1096 together with the result set in
     * finish.
     */
    public static void startActivityForResult(Activity activity, VoTicket ticket) {
        Intent intent = new Intent(activity, MyTicketManagerActivity.class);
        intent.putExtra("ticket", ticket);
        activity.startActivityForResult(intent, 1096);
    }

    @Override
    public void finish() {
        // Any path that closes the screen through finish reports RESULT_OK, whether or not the
        // ticket was changed.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Needs setContentView and the title and status fields set first. Any exception, such as a
     * missing view, is logged and the remaining bindings are skipped, leaving later fields null.
     */
    public final void initView() {
        try {
            finishButton = (ImageView) findViewById(R.id.header_finish);
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            checkTicketButton = (TextView) findViewById(R.id.header_btn_check_ticket);
            checkTicketButton.setOnClickListener(this);

            myTicketLayout = (LinearLayout) findViewById(R.id.mtm_ll_myticket);
            ticketEvaluateLayout = (LinearLayout) findViewById(R.id.mtm_ll_ticket_evaluate);
            myTicketLayout.setOnClickListener(this);
            ticketEvaluateLayout.setOnClickListener(this);

            clerkLayout = (LinearLayout) findViewById(R.id.mtm_ll_clerk);
            clerkLayout.setOnClickListener(this);

            titleView = (TextView) findViewById(R.id.mtm_tv_mtyticket_title);

            statisticsLayout = (LinearLayout) findViewById(R.id.mtm_ll_statistics);
            statisticsLayout.setOnClickListener(this);
            editInfoLayout = (LinearLayout) findViewById(R.id.mtm_ll_edit_information);
            editInfoLayout.setOnClickListener(this);
            instructionsLayout = (LinearLayout) findViewById(R.id.mtm_ll_instructions);
            instructionsLayout.setOnClickListener(this);

            switchStatusView = (TextView) findViewById(R.id.mtm_tv_ticket_switch_status);
            ticketSwitch = (SwitchView) findViewById(R.id.mtm_sv_ticket_switch);
            // Each callback updates the switch and label before the request is sent.
            // changeTicketStatus puts them back only if the request fails.
            ticketSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void onSwitchedOff() {
                    ticketSwitch.setState(false);
                    switchStatusView.setText("关闭中");
                    changeTicketStatus(ticketId, 0);
                }

                @Override
                public void onSwitchedOn() {
                    ticketSwitch.setState(true);
                    switchStatusView.setText("允许购买");
                    changeTicketStatus(ticketId, 1);
                }
            });
            // The initial state comes from the status field, so a ticket with status 1 opens with
            // the switch on and the open label; any other status shows the closed label.
            ticketSwitch.setEnabled(true);
            ticketSwitch.setState(status == 1);
            switchStatusView.setText(status == 1 ? "允许购买" : "关闭中");

            titleView.setText(title);
        } catch (Exception e) {
            AppLogger.logWarning("MyTicketManagerActivity", "initView error : ", e);
        }
    }

    /**
     * Opens (status 1) or closes (status 0) the ticket for sale; the switch is reverted if the request fails.
     */
    public final void changeTicketStatus(final long ticketId, final int status) {
        // Here ticketId and status are the parameters, which shadow the fields. The status field
        // is never updated by a switch change, so it keeps the last loaded value until
        // reloadTicket runs.
        new QueryTask<NormalResultCode>() {

            @Override
            public void query(QueryTask<NormalResultCode>.Result result) throws Exception {
                result.result = model.openTicket(ticketId, status);
            }
        }.setCallback(new QueryTask.QueryCallback<NormalResultCode>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, NormalResultCode resultCode, int id) {
                // Success needs three things: no exception, a non-null result and code 0. A
                // returned result with any other code is treated the same as a thrown exception.
                if (ex == null && resultCode != null && resultCode.getCode() == 0) {
                    ToastUtils2.showCenteredText(MyTicketManagerActivity.this.getActivity(), MyTicketManagerActivity.this.getActivity().getString(R.string.action_success) + (ex != null ? ex.getMessage() : ""));
                } else {
                    AppLogger.logInfo("MyTicketManagerActivity",
                            "openTicket error : "
                                    + (ex != null ? ex.getMessage() : "")
                                    + "    message : "
                                    + (resultCode != null ? resultCode.getMessage() : ""));
                    ToastUtils2.showCenteredText(MyTicketManagerActivity.this.getActivity(), MyTicketManagerActivity.this.getActivity().getString(R.string.action_fail) + (ex != null ? ex.getMessage() : ""));
                    // The revert uses the requested status. A failed request to open (1) turns the
                    // switch back off, and a failed request to close (0) turns it back on.
                    if (status == 1) {
                        ticketSwitch.setState(false);
                        switchStatusView.setText("关闭中");
                    } else {
                        ticketSwitch.setState(true);
                        switchStatusView.setText("允许购买");
                    }
                }
            }
        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1097 is the request code both edit rows pass to TicketCreateActivity. Returning from
        // either one reloads the ticket, whatever result code it sends back.
        if (requestCode == 1097) {
            reloadTicket();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each branch logs its action first. The enter and exit calls around the switch stay
        // paired on every path, because no branch returns early.
        switch (v.getId()) {
            case R.id.header_btn_check_ticket:
                AppLogger.logVerbose("MyTicketManagerActivity", "onClick 验劵");
                QrScanActivityFactory.startScan(getActivity(), null, "验劵");
                break;
            case R.id.mtm_ll_myticket:
                AppLogger.logVerbose("MyTicketManagerActivity", "onClick 我的劵");
                // Passes the ticket as held now, which is the intent copy or the copy from the
                // latest reloadTicket, and asks for a result under 1097 so the screen refreshes on
                // return.
                TicketCreateActivity.startEditBasic(getActivity(), ticket,
                        1097);
                break;
            case R.id.mtm_ll_ticket_evaluate:
                AppLogger.logVerbose("MyTicketManagerActivity", "onClick 券的评价");
                try {
                    // Reads the most recent sticky CartItem posted on the shared EventBus. If none
                    // has been posted, or its URL is empty, the row does nothing.
                    CartItem cartItem = EventBus.getDefault().getStickyEvent(CartItem.class);
                    String greatCommentPage = "";
                    if (cartItem != null && !TextUtils.isEmpty(cartItem.getUrl())) {
                        greatCommentPage = cartItem.getUrl();
                    }
                    AppLogger.logVerbose("MyTicketManagerActivity", "greatCommentPage:" + greatCommentPage);
                    // An empty URL opens no browser. Any exception while reading the event is
                    // caught and logged below.
                    if (!TextUtils.isEmpty(greatCommentPage)) {
                        Intent intent = new Intent(getActivity(), InternalBrowser.class);
                        intent.putExtra("url", greatCommentPage);
                        getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    AppLogger.logWarning("MyTicketManagerActivity", "券的评价 onClick error : ", e);
                }
                break;
            case R.id.mtm_ll_clerk:
                AppLogger.logVerbose("MyTicketManagerActivity", "onClick 店员管理");
                ClerkManagerActivity.launch(getActivity());
                break;
            case R.id.mtm_ll_corporate_auth:
                AppLogger.logVerbose("MyTicketManagerActivity", "onClick 给我的店铺认证");
                showCorporateAuthDialog();
                break;
            case R.id.mtm_ll_statistics:
                AppLogger.logVerbose("MyTicketManagerActivity", "onClick 数据报表");
                // Passes the ticket id loaded at creation; the meaning of the trailing 1 is up to
                // MyTicketStatisticsActivity.
                MyTicketStatisticsActivity.start(getActivity(), ticketId, 1);
                break;
            case R.id.mtm_ll_edit_information:
                AppLogger.logVerbose("MyTicketManagerActivity", "onClick 联系信息");
                // Uses the same request code as the basic edit, so contact changes also trigger
                // reloadTicket on return.
                TicketCreateActivity.startEditContact(getActivity(), ticket,
                        1097);
                break;
            case R.id.mtm_ll_instructions:
                AppLogger.logVerbose("MyTicketManagerActivity", "onClick 操作指南");
                try {
                    // A null guide leaves the row inert. A guide that Uri.parse cannot handle is
                    // caught by the surrounding try and logged.
                    if (application.getZhiyueModel().getTicketGuide() != null) {
                        Intent intent = new Intent(
                                getActivity(),
                                InternalBrowser.class);
                        String guide = application.getZhiyueModel().getTicketGuide();
                        Uri uri = Uri.parse(guide);
                        // Add view=nonav unless the guide URL already sets a view parameter
                        if (StringUtils.isBlank(uri.getQueryParameter("view"))) {
                            // The separator depends on whether a query exists: "/guide" becomes
                            // "/guide?view=nonav", while "/guide?a=1" becomes
                            // "/guide?a=1&view=nonav".
                            if (StringUtils.isBlank(uri.getQuery()))
                                guide += "?view=nonav";
                            else
                                guide += "&view=nonav";
                        }
                        AppLogger.logVerbose("MyTicketManagerActivity", "操作指南 : " + guide);
                        intent.putExtra("url", guide);
                        getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    AppLogger.logWarning("MyTicketManagerActivity", "操作指南 onClick error : ", e);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs the verification request in the background and drives the dialog's three containers
     * from the callback. The views are passed in because they belong to the dialog built in
     * showCorporateAuthDialog, not to the activity.
     */
    public final void submitCorporateAuth(final String name, final String phone, final Dialog dialog, final TextView rightTextView, final RelativeLayout submitContainer, final RelativeLayout succeedContainer, final RelativeLayout loadingContainer) {
        new QueryTask<NormalResultCode>() {

            @Override
            public void query(QueryTask<NormalResultCode>.Result result) throws Exception {
                result.result = model.ticketsEditBusinessVerify(name, phone);
            }
        }.setCallback(new QueryTask.QueryCallback<NormalResultCode>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, NormalResultCode resultCode, int id) {
                try {
                    if (ex == null && resultCode != null && resultCode.getCode() == 0) {
                        // On success the dialog stays open and switches to the success panel. The
                        // submit panel goes INVISIBLE, so it keeps its space in the layout. If the
                        // dialog was already dismissed, no views are touched.
                        if (dialog != null && dialog.isShowing()) {
                            submitContainer.setVisibility(View.INVISIBLE);
                            loadingContainer.setVisibility(View.GONE);
                            succeedContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppLogger.logInfo("MyTicketManagerActivity",
                                "gotoCorporateAuth error : "
                                        + (ex != null ? ex.getMessage() : "")
                                        + "    message : "
                                        + (resultCode != null ? resultCode.getMessage() : ""));
                        // Any failure shows a toast. When the result is a non-zero code with no
                        // exception, only the generic message is shown and resultCode's message
                        // goes only to the log.
                        ToastUtils2.showCenteredText(MyTicketManagerActivity.this.getActivity(), MyTicketManagerActivity.this.getActivity().getString(R.string.submit_fail) + (ex != null ? ex.getMessage() : ""));
                        // Restores the submit button background that was swapped when the request
                        // began and hides the spinner, so the user can edit the fields and submit
                        // again.
                        if (dialog != null && dialog.isShowing()) {
                            rightTextView.setBackgroundResource(R.drawable.shape_43a3fc_4);
                            loadingContainer.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logWarning("MyTicketManagerActivity", "gotoCorporateAuth handle error ", e);
                }
            }
        }).execute();
    }

    public final void reloadTicket() {
        // Fetches the ticket again by the stored ticketId and replaces the ticket, title and
        // status fields. ticketId itself is never changed.
        new QueryTask<VoTicket>() {

            @Override
            public void query(QueryTask<VoTicket>.Result result) throws Exception {
                result.result = model.getTicket(ticketId, "");
            }
        }.setCallback(new QueryTask.QueryCallback<VoTicket>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception ex, VoTicket ticket, int id) {
                // A null ticket without an exception is also treated as failure, in which case
                // null is passed to the warning log. Fields and views keep their previous values
                // on any failure.
                if (ex == null && ticket != null) {
                    MyTicketManagerActivity.this.ticket = ticket;
                    title = ticket.getTitle();
                    status = ticket.getStatus();
                    ticketSwitch.setState(status == 1);
                    switchStatusView.setText(status == 1 ? "允许购买" : "关闭中");
                    titleView.setText(title);
                } else {
                    AppLogger.logWarning("MyTicketManagerActivity", "VoTicket error : ", ex);
                }
            }
        }).execute();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The layout must be inflated before initView looks up views, and the intent fields must
        // be filled before initView reads status and title.
        setContentView(R.layout.activity_my_ticket_manager);
        application = (ZhiyueApplication) getApplication();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        // Without the extra, ticket stays null and the id, title and status keep their defaults,
        // so the edit rows would receive a null ticket.
        if (getIntent().getSerializableExtra("ticket") != null) {
            ticket = (VoTicket) getIntent().getSerializableExtra("ticket");
            ticketId = ticket.getTicketId();
            title = ticket.getTitle();
            status = ticket.getStatus();
        }
        // initFrame runs before initView so the frame set up by the superclass is in place before
        // this screen binds its own views.
        initFrame();
        initView();
    }

    public final void showCorporateAuthDialog() {
        // The dialog is built fresh each time and is not kept in a field. All of its views are
        // local and reach the request callback only as arguments.
        final Dialog dialog = new Dialog(getActivity(), R.style.normal_dialog);
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_cutt_ticket_post_name_phone, null);
        ImageView cancleBtn = (ImageView) v.findViewById(R.id.iv_close);
        ImageView closeBtn = (ImageView) v.findViewById(R.id.iv_close2);
        final EditText nameInput = (EditText) v.findViewById(R.id.et_input_name);
        final EditText phoneInput = (EditText) v.findViewById(R.id.et_input_telephone);
        final TextView leftTextView = (TextView) v.findViewById(R.id.tv_btn_left);
        final TextView rightTextView = (TextView) v.findViewById(R.id.tv_btn_right);
        final RelativeLayout submitContainer = (RelativeLayout) v.findViewById(R.id.rl_submit_container);
        final RelativeLayout succeedContainer = (RelativeLayout) v.findViewById(R.id.rl_succeed);
        final RelativeLayout loadingContainer = (RelativeLayout) v.findViewById(R.id.rl_loading);
        // Opens on the input panel, with the success and loading panels hidden.
        submitContainer.setVisibility(View.VISIBLE);
        succeedContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        leftTextView.setText("取消");
        rightTextView.setText("提交");

        // The three close controls (both close icons and the left button) only dismiss the dialog,
        // and a request already in flight still completes. Its callback's isShowing check then
        // skips the view updates.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        leftTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    String name = nameInput.getText().toString().trim();
                    String phone = phoneInput.getText().toString().trim();
                    // The name and phone are trimmed first, so input made only of spaces counts as
                    // blank. The early return must call the exit hook itself, because it skips the
                    // call at the end of the handler.
                    if (StringUtils.isBlank(name) || StringUtils.isBlank(phone)) {
                        ToastUtils2.showCenteredText(MyTicketManagerActivity.this.getActivity(), "姓名和手机号为必填项！");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The disabled-looking background and the loading panel appear before the
                    // request starts. The failure branch of submitCorporateAuth reverses both.
                    rightTextView.setBackgroundResource(R.drawable.shape_bc_4_1_solid);
                    loadingContainer.setVisibility(View.VISIBLE);
                    submitCorporateAuth(name, phone, dialog, rightTextView, submitContainer, succeedContainer, loadingContainer);
                } catch (Exception e) {
                    AppLogger.logWarning("cuttDialog", "createCorporateAuthInputDialog error ", e);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setContentView(v);
        // Back presses and outside touches will not close the dialog; only the three close
        // controls do.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The window is sized after show() and fills the screen below the status bar. For example,
        // a 1920 px screen with a 72 px status bar gives a 1848 px tall window.
        window.setLayout(DensityUtils.screenWidth, DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(getActivity()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so all the work done inside the superclass
        // onCreate falls within the trace, and activityCreateEndIns marks its end.
        NBSTraceEngine.startTracing(MyTicketManagerActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,MyTicketManagerActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MyTicketManagerActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(MyTicketManagerActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		// The agent hears of the start before the superclass runs, and onStop reports the stop the
		// same way, so the agent can track whether the app is in the foreground.
		NBSApplicationStateMonitor.getInstance().activityStarted(MyTicketManagerActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MyTicketManagerActivity.class.getName());
		super.onStop();
	}
}
