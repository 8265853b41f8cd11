/*
 * Drives a two-step form that creates a ticket, or a one-step form that edits either the basic or
 * the contact section of an existing ticket, and posts the result through the model. initOnCreate
 * reads the launch mode from intent extras, then builds the header, creates the fragments and
 * shows one of them. The header's next button calls submitOrNext, which has the visible fragment
 * fill the shared PostTicket and validates it. It then either moves step from 0 to 1 or calls
 * submitTicket, which uploads in the background and returns RESULT_OK on success. Anonymous users
 * are sent to login and users without a phone to phone binding, and declining either closes the
 * activity.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import androidx.fragment.app.FragmentTransaction;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.UserActionLogger;
import app.task.ImageUploadTask2;
import app.task.QueryTask;
import app.ui.widget.DialogHelper;
import ticket.create.TicketCreateBaseFragment;
import ticket.create.TicketCreateInformationFragment;

@NBSInstrumented
public class TicketCreateActivity extends FrameActivity {
    /**
     * Opens the create flow, so editType stays 0. sourcePage is read only after a successful
     * create, to pick the logged source: 1 means profile and 2 means corporate home.
     */
    public static void startActivityForResult(Activity activity, int requestCode, int sourcePage, VoCorporateProfile corporateProfile) {
        Intent intent = new Intent(activity, TicketCreateActivity.class);
        intent.putExtra("sourcePage", sourcePage);
        intent.putExtra("profile", corporateProfile);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens edit mode for the basic section only. initFragments then prefills the basic fragment
     * from this ticket and never builds the contact fragment.
     */
    public static void startEditBasic(Activity activity, VoTicket ticket, int requestCode) {
        Intent intent = new Intent(activity, TicketCreateActivity.class);
        intent.putExtra(TicketCreateActivity.INTENT_EXTRA_EDIT_TICKET, ticket);
        intent.putExtra(TicketCreateActivity.INTENT_EXTRA_EDIT_TYPE, TicketCreateActivity.EDIT_TYPE_BASIC);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens edit mode for the contact section. An empty basic fragment is still created, but only
     * the contact fragment is shown and submitted.
     */
    public static void startEditContact(Activity activity, VoTicket ticket, int requestCode) {
        Intent intent = new Intent(activity, TicketCreateActivity.class);
        intent.putExtra(TicketCreateActivity.INTENT_EXTRA_EDIT_TICKET, ticket);
        intent.putExtra(TicketCreateActivity.INTENT_EXTRA_EDIT_TYPE, EDIT_TYPE_SHOP);
        activity.startActivityForResult(intent, requestCode);
    }
    public ZhiyueModel model;
    public TicketCreateBaseFragment basicFragment;
    public TicketCreateInformationFragment shopFragment;
    public ImageView finishButton;
    public TextView titleView;
    public TextView nextButton;
    /**
     * Shared draft that each fragment writes into before validation and submission; initView
     * creates a fresh one.
     */
    public PostTicket ticket;
    /**
     * Create-mode position: 0 shows the basic fragment and 1 the contact fragment. The edit modes
     * never change it.
     */
    public int step = 0;
    public ZhiyueApplication app;
    /**
     * Non-null placeholder until the first switchFragment call replaces it with the fragment
     * actually shown.
     */
    public Fragment currentFragment = new Fragment();
    private static final String TAG = "TicketCreateActivity";
    public Dialog progressDialog;
    public final static String INTENT_EXTRA_EDIT_TICKET = "editTicket";
    public final static int EDIT_TYPE_BASIC = 1, EDIT_TYPE_SHOP = 2;
    public final static String INTENT_EXTRA_EDIT_TYPE = "editType";
    public int editType = 0;//0是添加，1是修改基本信息 2修改联系信息
    public VoTicket editedTicket;
    public int sourcePage = 0;
    private static final String ARG_SOURCE_PAGE = "sourcePage";
    public VoCorporateProfile corporateProfile;
    private static final String ARG_CORPORATE_PROFILE = "profile";


    /**
     * Both edit modes label the button as submit. Create mode labels it next on step 0 and finish
     * on step 1. Nothing else refreshes the header, so this must be called after every step
     * change.
     */
    public final void updateTitles() {
        if (editType == EDIT_TYPE_BASIC) {
            titleView.setText("基本信息");
            nextButton.setText("提交");
        } else if (editType == EDIT_TYPE_SHOP) {
            titleView.setText("修改联系信息");
            nextButton.setText("提交");
        } else {
            if (this.step == 0) {
                this.titleView.setText("基本信息");
                this.nextButton.setText("下一步");
            } else if (this.step == 1) {
                this.titleView.setText("联系信息");
                this.nextButton.setText("完成");
            }
        }
    }

    /**
     * Runs only in create mode. The pref is marked right after the image dialog opens, so later
     * launches skip the guide.
     */
    public final void showGuideIfNeeded() {
        if (editType != 0)
            return;
        if (app.getUserPrefs().isTicketCreateGuideShown())
            return; //guide has been shown, so just return

        DialogHelper.showOnlyImageDialog(getActivity(), getResources().getDrawable(R.drawable.ticket_create_guide));
        app.getUserPrefs().markTicketCreateGuideShown();
    }

    /**
     * Returns an uncommitted transaction that callers must commit. A fragment not yet added is
     * added to the content container, tagged with its class name. An already added one is shown
     * and the current one hidden, so entered input survives switching steps. currentFragment is
     * updated before the commit happens.
     */
    public final FragmentTransaction switchFragment(Fragment toShow) {
        FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
        if (!toShow.isAdded()) {
            if (currentFragment != null) {
                trans.hide(currentFragment);
            }
            trans.add(R.id.fragment_content, toShow,
                    toShow.getClass().getName());
        } else {
            trans.hide(currentFragment);
            trans.show(toShow);
        }
        currentFragment = toShow;
        return trans;
    }

    /**
     * The header views must be looked up before updateTitles writes to them. Any exception is only
     * logged, which can leave later fields such as ticket null.
     */
    public final void initView() {
        try {
            this.finishButton = (ImageView) this
                    .findViewById(R.id.header_finish);
            this.finishButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finishOrGoBack();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            this.titleView = (TextView) this
                    .findViewById(R.id.header_title);

            this.nextButton = (TextView) this
                    .findViewById(R.id.header_btn_next);
            this.nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    submitOrNext();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The draft starts empty; fields are copied into it only when the next button is
            // pressed.
            this.ticket = new PostTicket();

            updateTitles();

            showGuideIfNeeded();
        } catch (Exception e) {
            AppLogger.d(TAG, "initView error : ", e);
        }
    }

    /**
     * Header close button. Edit modes finish at once. Create mode on step 1 returns to the basic
     * fragment, whose input is kept because it was only hidden. On step 0 it finishes.
     */
    public final void finishOrGoBack() {
        try {
            if (editType == EDIT_TYPE_BASIC || editType == EDIT_TYPE_SHOP) {
                finish();
            } else if (this.step == 1) {
                this.step = 0;
                switchFragment(basicFragment).commitAllowingStateLoss();

                updateTitles();
            } else if (this.step == 0) {
                this.finish();
            }
        } catch (Exception e) {
            AppLogger.d(TAG, "btnFinishClick error ", e);
        }
    }

    /**
     * sourcePage 1 maps to profile, 2 to corporate home, and any other value to an empty source. A
     * success view for ticket creation is then recorded.
     */
    public final void logPostSource() {
        String source = "";
        if (sourcePage == 1) {
            source = UserActionLogger.ClickType.PROFILE;
        } else if (sourcePage == 2) {
            source = UserActionLogger.ClickType.CORPORATE_HOME;
        }
        UserActionLogger userActionLogger = new UserActionLogger();
        userActionLogger.commitView(UserActionLogger.ElementType2.TICKET, UserActionLogger.PositionType.CREATE_TICKET, "", UserActionLogger.ViewType.SUCCESS, source, "", "");
    }

    /**
     * Each branch keeps the same order: the fragment copies its fields into ticket, validation
     * reads them, and only then is the id copied, the step advanced or the ticket submitted. In
     * create mode a valid step 0 switches to the contact fragment, and a valid step 1 submits.
     * Exceptions are logged and swallowed.
     */
    public final void submitOrNext() {
        try {
            if (editType == EDIT_TYPE_BASIC) {
                basicFragment.fillTicketBase(ticket);
                if (!validateBasicInfo())
                    return;
                // editedTicket stays null when the edit extra was absent, and then nothing is
                // submitted.
                if (this.ticket != null && editedTicket != null) {
                    ticket.setTicketId(editedTicket.getTicketId());
                    submitTicket();
                }
            } else if (editType == EDIT_TYPE_SHOP) {
                shopFragment.fillTicketInformation(ticket);
                if (!validateShopInfo())
                    return;
                // The edited ticket's id identifies which ticket the contact edit updates.
                ticket.setTicketId(editedTicket.getTicketId());
                submitTicket();
            } else {
                if (step == 0) {
                    basicFragment.fillTicketBase(ticket);
                    if (!validateBasicInfo())
                        return;
                    step = 1;
                    switchFragment(shopFragment).commitAllowingStateLoss();
                    updateTitles();
                } else if (step == 1) {
                    shopFragment.fillTicketInformation(ticket);
                    if (!validateShopInfo())
                        return;
                    submitTicket();
                }
            }
        } catch (Exception e) {
            AppLogger.d(TAG, "btnNextClick error ", e);
        }
    }

    // 判断基本信息是否满足要求
    public final boolean validateBasicInfo() {
        // Stops at the first problem with a centered toast: blank title, then negative price, then
        // price above 10000. Bounds are inclusive, so 0 and 10000 pass while 10001 fails.
        if (this.ticket == null)
            return false;

        if (StringUtils.isBlank(ticket.getTitle())) {
            ToastUtils2.showCenteredText(getActivity(), "请填写标题");
            return false;
        }
        if (ticket.getPrice() < 0) {
            ToastUtils2.showCenteredText(getActivity(), "售价不能为负数");
            return false;
        }
        if (ticket.getPrice() > 10000) {
            ToastUtils2.showCenteredText(getActivity(), "售价不能超过一万元");
            return false;
        }

        return true;
    }

    public final boolean validateShopInfo() {
        // Requires a non-blank shop name, then a non-blank address. Location and telephone are not
        // checked.
        if (this.ticket == null)
            return false;

        if (StringUtils.isBlank(ticket.getShopName())) {
            ToastUtils2.showCenteredText(getActivity(), "请填写店铺名称");
            return false;
        }
        if (StringUtils.isBlank(ticket.getAddress())) {
            ToastUtils2.showCenteredText(getActivity(), "请填写地址");
            return false;
        }

        return true;
    }

    /**
     * Needs the edit ticket and profile extras, so it runs after they are read. Each fragment is
     * built only while its field is null. Basic edit mode returns right after building the
     * prefilled basic fragment, leaving shopFragment null; that mode never shows or fills it, and
     * onActivityResult checks for null.
     */
    public final void initFragments() {
        if (basicFragment == null) {
            if (editType == EDIT_TYPE_BASIC) {
                basicFragment = TicketCreateBaseFragment.createWithArguments(
                        editedTicket.getTitle(),
                        editedTicket.getSlogan(),
                        editedTicket.getPrice(),
                        editedTicket.getRawPrice(),
                        editedTicket.getRawIntroduce(),
                        editedTicket.getTextType(),
                        editedTicket.getImages(),
                        editedTicket.getCanBuy()
                );
                return;
            } else {
                basicFragment = TicketCreateBaseFragment.newInstance();
            }
        }

        if (shopFragment == null) {
            if (editType == EDIT_TYPE_SHOP) {
                shopFragment = TicketCreateInformationFragment.createWithArguments(
                        editedTicket.getShopName(),
                        editedTicket.getAddress(),
                        editedTicket.getLbs(),
                        editedTicket.getTelephone()
                );
            } else {
                // Create-mode prefill order: the profile's first existing ticket, else the
                // profile's corporate details, else an empty fragment when no profile was passed.
                if (corporateProfile != null) {
                    if (corporateProfile.getTickets() != null && corporateProfile.getTickets().size() > 0) {
                        VoTicket voTicket = corporateProfile.getTickets().get(0);
                        shopFragment = TicketCreateInformationFragment.createWithArguments(
                                voTicket.getShopName(),
                                voTicket.getAddress(),
                                voTicket.getLbs(),
                                voTicket.getTelephone()
                        );
                    } else {
                        // Uses the corporate short name when it has text, else the full name. With
                        // no corporate, the name is an empty string and the other three fields are
                        // null.
                        shopFragment = TicketCreateInformationFragment.createWithArguments(
                                corporateProfile.getCorporate() != null ? (StringUtils.hasText(corporateProfile.getCorporate().getShortName()) ? corporateProfile.getCorporate().getShortName() : corporateProfile.getCorporate().getName()) : "",
                                corporateProfile.getCorporate() != null ? corporateProfile.getCorporate().getAddress() : null,
                                corporateProfile.getCorporate() != null ? corporateProfile.getCorporate().getLbs() : null,
                                corporateProfile.getCorporate() != null ? corporateProfile.getCorporate().getTelephone() : null
                        );
                    }
                } else {
                    shopFragment = TicketCreateInformationFragment.newInstance();
                }
            }
        }
    }

    public final void submitTicket() {
        // Disabled until a failure re-enables it, so a second tap cannot start a duplicate
        // submission.
        nextButton.setEnabled(false);
        new ImageUploadTask2<NormalResultCode>() {
            @Override
            public void query(ImageUploadTask2<NormalResultCode>.ImageUploadResult op)
                    throws Exception {
                if (ticket == null) {
                    return;
                }
                // Contact edits go straight to ticketEditInfo without touching images. Every other
                // mode goes through the upload and createTicket path below.
                if (editType == EDIT_TYPE_SHOP) {
                    NormalResultCode normalResultCode = model.ticketEditInfo(ticket);
                    op.data = normalResultCode;
                    return;
                }
                // Reset first, so that with no selected images the posted images value is empty.
                // Otherwise the uploaded results are joined with commas.
                ticket.setImages("");
                if (ticket.getSelectedImageInfos() != null
                        && ticket.getSelectedImageInfos().size() > 0) {
                    ticket.setImages(uploadImages(ticket.getSelectedImageInfos(), ","));
                }
                NormalResultCode normalResultCode = model.createTicket(ticket);
                op.data = normalResultCode;
            }
        }.setCallback(new QueryTask.QueryCallback<NormalResultCode>() {

            @Override
            public void handle(Exception exception, NormalResultCode result,
                               int dataSrc) {
                // The dialog is dismissed only if it is showing and the activity is not finishing.
                if (progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
                // A null result is treated as a failure, just like an exception. Only an exception
                // adds its message to the toast. Re-enabling the button allows a retry.
                if ((exception != null) || (result == null)) {
                    ToastUtils2
                            .showCenteredText(
                                    getActivity(),
                                    getActivity().getString(R.string.post_status_fail)
                                            + (exception != null ? exception
                                            .getMessage() : ""));
                    nextButton.setEnabled(true);
                    return;
                }
                // Only new tickets log their source; edits show a success message about auditing
                // instead. Both set RESULT_OK and close.
                if (editType == 0) {
                    logPostSource();
                    ToastUtils2.showCenteredText(getActivity(), getActivity().getString(R.string.post_status_success));
                } else {
                    ToastUtils2.showCenteredText(getActivity(), getActivity().getString(R.string.post_status_success_auditing));
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onBegin() {
                // The loading dialog is created once and reused on later submissions.
                if (progressDialog == null) {
                    progressDialog = DialogHelper.createLoadingDialog(
                            getActivity(), getActivity().getLayoutInflater(),
                            R.string.post_status_uploading);
                }
                progressDialog.show();
            }

        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10091 is the login request made in initOnCreate, and any result other than 1 closes the
        // form. 10092 is the phone-binding request, and anything but RESULT_OK closes it. All
        // other results, including accepted ones, go to the basic fragment's handler and the
        // contact fragment's location handler.
        if (requestCode == 10091) {
            if (resultCode != 1) { // 登录的时候返回为1
                finish();
                return;
            }
        } else if (requestCode == 10092) {
            if (resultCode != RESULT_OK) {
                finish();
                return;
            }
        }
        if (basicFragment != null) {
            basicFragment.handleActivityResult(requestCode, resultCode, intent);
        }
        if (shopFragment != null) {
            shopFragment.onLocationResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // System back mirrors the header close button on create step 1. Otherwise it falls through
        // to the default, which finishes edit modes too.
        if (step == 1 && editType == 0) {
            step = 0;
            switchFragment(basicFragment).commitAllowingStateLoss();

            updateTitles();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initOnCreate(Bundle savedInstanceState) {
        super.initOnCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_create);
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();
        initFrame();
        // The extras must be read before initView, since updateTitles and the guide depend on
        // editType. They must also precede initFragments, which needs editedTicket and
        // corporateProfile.
        sourcePage = getIntent().getIntExtra(ARG_SOURCE_PAGE, 0);
        editType = getIntent().getIntExtra(INTENT_EXTRA_EDIT_TYPE, 0);
        if (getIntent().getSerializableExtra(INTENT_EXTRA_EDIT_TICKET) != null) {
            editedTicket = (VoTicket) getIntent().getSerializableExtra(INTENT_EXTRA_EDIT_TICKET);
        }
        if (getIntent().getSerializableExtra(ARG_CORPORATE_PROFILE) != null) {
            corporateProfile = (VoCorporateProfile) getIntent().getSerializableExtra(ARG_CORPORATE_PROFILE);
        }
        initView();
        initFragments();
        // Contact edits open on the contact fragment; create mode and basic edits open on the
        // basic fragment.
        if (editType == EDIT_TYPE_SHOP) {
            switchFragment(shopFragment).commitAllowingStateLoss();
        } else {
            switchFragment(basicFragment).commitAllowingStateLoss();
        }
        // The form is shown first and the login or binding screen opens over it. onActivityResult
        // then decides whether the form stays.
        if (model.isUserAnonymous()) {
            VipLoginActivity.startForResult(getActivity(), 10091);
        } else {
            if (TextUtils.isEmpty(model.getUser().getPhone())) {
                VipBindPhoneActivity.startForResult(getActivity(), 10092, "", "bind");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This and the remaining lifecycle overrides only wrap the super calls with performance
        // tracing hooks.
        NBSTraceEngine.startTracing(TicketCreateActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TicketCreateActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TicketCreateActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TicketCreateActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TicketCreateActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TicketCreateActivity.class.getName());
        super.onStop();
    }

}
