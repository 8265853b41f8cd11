/*
 * Screen for publishing a carpool entry. The user picks a driver or passenger role, toggles a
 * status switch, and fills in starting point, destination, phone, time and comment. onInitContent
 * binds the views, wires the listeners, applies defaults, then for signed-in users loads saved
 * info from the model and fills the form with it. submit validates the fields, sends anonymous
 * users to login, and otherwise saves through the model. When the switch is on, a successful save
 * continues into publishRecommend, which opens a recommendation screen or finishes. Two fields
 * shape both the UI and the save request: type (1 or 2) and the switch's "1"/"0" tag. initView
 * must run before any method that touches the view fields.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedListBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.PcInfoBean;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoAutoSaveActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import androidx.core.app.NotificationManagerCompat;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.StringUtils;
import app.util.PermissionUtils2;
import app.util.ViewUtils;
import app.task.UserActionLogger;
import app.json.JsonWriter;
import app.danmaku.ActivityStack;

import java.io.IOException;

/**
 * The lifecycle overrides at the end wrap each super call with NBS instrumentation hooks. This
 * annotation marks the class for that library.
 */
@NBSInstrumented
// 拼车助手
public class CarpoolHelperActivity extends ZhiyueSlideActivity {

    /**
     * Request code for the phone-binding screen started in onInitContent and checked in
     * onActivityResult. It is a non-final static, so any change to it affects both places.
     */
    public static int REQUEST_BIND_PHONE = 10010;
    /**
     * Intent extra key written by start and read back in onInitContent.
     */
    public static String EXTRA_CLIP_ID = "clipId";
    public TextView publishView;
    public LinearLayout openNotificationLayout;
    public Button openNotificationButton;
    public ImageView finishView;
    public SwitchView statusSwitch;
    public TextView statusText;
    public LinearLayout driverTabLayout;
    public ImageView driverTabIcon;
    public TextView driverTabText;
    public LinearLayout passengerTabLayout;
    public ImageView passengerTabIcon;
    public TextView passengerTabText;
    public EditText startingEdit;
    public EditText destinationEdit;
    public EditText phoneEdit;
    public EditText timeEdit;
    public EditText commentEdit;
    public ZhiyueApplication application;
    public ZhiyueModel model;
    public String clipId;
    /**
     * Sent as-is to pcSaveInfo. loadPcInfo can overwrite it with the server value, and updateTabs
     * draws any value other than 2 as the passenger tab.
     */
    public int type = 2; // 1-乘客 2-车主


    /**
     * clipId is stored under EXTRA_CLIP_ID and may be null. It is later sent with every save
     * request.
     */
    public static void start(Activity activity, String clipId) {
        Intent intent = new Intent(activity, CarpoolHelperActivity.class);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        activity.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        // Returns before any styling when dark status-bar font is unsupported. The white bar color
        // is therefore applied only together with dark font.
        if(!ImmersionBar.isSupportStatusBarDarkFont()){
            return;
        }
        (immersionBar = ImmersionBar.with(this)).statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                .init();
    }

    /**
     * Asynchronous. The form is filled only when the HTTP call succeeds, the body is non-null and
     * getResult() is 0. A non-zero result shows the server message if it has text; every other
     * case changes nothing.
     */
    public void loadPcInfo() {
        model.pcInfo(this, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    PcInfoBean pcInfo = (PcInfoBean) response.getData();
                    if (pcInfo != null) {
                        if (pcInfo.getResult() == 0) {
                            fillForm(pcInfo.getData());
                        } else if (StringUtils.hasText(pcInfo.getMessage())) {
                            showToast(pcInfo.getMessage());
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return PcInfoBean.class;
            }
        });
    }

    /**
     * Turns the switch on, draws tabs for the current type (driver by default) and prefills the
     * user's phone with spaces removed, for example "123 4567" becomes "1234567". It runs before
     * loadPcInfo, so saved server data then overrides these values.
     */
    public final void initDefaults() {
        setSwitchState(true);
        updateTabs();
        String phoneNumber = this.model.getUser().getPhone();
        if (StringUtils.hasText(phoneNumber)) {
            phoneEdit.setText(phoneNumber.replaceAll(" ", ""));
        }
    }

    /**
     * A null data object leaves the form untouched. Text fields are set to "" when the server
     * value is empty. The phone is replaced only when the server has one, so an empty server phone
     * keeps the prefilled number.
     */
    public final void fillForm(PcInfoBean.DataBean data) {
        if (data == null) {
            return;
        }
        // 0-免打扰；1-不免打扰
        if (data.getStatus() != 1) {
            setSwitchState(false);
        }
        // Copied unchecked from the server; updateTabs shows the passenger tab for anything but 2.
        type = data.getType();
        updateTabs();
        startingEdit.setText(StringUtils.hasText(data.getStarting()) ? data.getStarting() : "");
        destinationEdit.setText(StringUtils.hasText(data.getDestination()) ? data.getDestination() : "");
        if (StringUtils.hasText(data.getPhone())) {
            phoneEdit.setText(data.getPhone());
        }
        timeEdit.setText(StringUtils.hasText(data.getTime()) ? data.getTime() : "");
        commentEdit.setText(StringUtils.hasText(data.getComment()) ? data.getComment() : "");
    }

    /**
     * Called after a successful save with the switch on. A null bean toasts and finishes without a
     * request. Otherwise it requests recommended items, and only a result of 0 with a non-empty
     * article list opens CarpoolRecommendActivity. That activity receives both the list and the
     * saved bean serialized to JSON.
     */
    public void publishRecommend(PcInfoBean pcInfoBean) {
        // If the activity below this one is a TougaoAutoSaveActivity, it is finished before this
        // screen closes.
        Activity topActivity = ActivityStack.getInstance().getPreviousActivity();
        if (topActivity != null && topActivity instanceof TougaoAutoSaveActivity) {
            topActivity.finish();
        }
        if (pcInfoBean == null) {
            showToast("发布成功，正在为你匹配推送");
            finish();
            return;
        }

        model.pcRecommendItem(this, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess() && response.getData() != null && response.getData() instanceof MixFeedListBvo) {
                    MixFeedListBvo mixFeedListBvo = (MixFeedListBvo) response.getData();
                    if (mixFeedListBvo.getResult() == 0) {
                        MixFeedBvo data = mixFeedListBvo.getData();
                        if (data != null && data.getArticles() != null && data.getArticles().size() != 0) {
                            try {
                                String articlesJson = JsonWriter.toJson(mixFeedListBvo);
                                String pcInfoJson = JsonWriter.toJson(pcInfoBean);
                                CarpoolRecommendActivity.start(CarpoolHelperActivity.this, articlesJson, pcInfoJson);
                                CarpoolHelperActivity.this.finish();
                                // Returning here skips the fallback toast and finish below, since
                                // this screen has already been replaced.
                                return;
                            } catch (JsonFormaterException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reached on HTTP failure, a non-zero result, a missing or empty article list, or
                // a JSON serialization error. In each case the user still sees the success toast
                // and the screen closes.
                CarpoolHelperActivity.this.showToast("发布成功，正在为你匹配推送");
                CarpoolHelperActivity.this.finish();
            }

            @Override
            public Class parserResultBean() {
                return MixFeedListBvo.class;
            }
        });
    }

    /**
     * Checks run in order (starting point, destination, phone blank, phone format), and the first
     * failure shows a toast and stops. Time and comment are optional and may be empty.
     */
    public void submit() {
        String starting = startingEdit.getText().toString();
        if (StringUtils.isBlank(starting)) {
            showToast("起点不能为空");
            return;
        }
        String destination = destinationEdit.getText().toString();
        if (StringUtils.isBlank(destination)) {
            showToast("终点不能为空");
            return;
        }
        final String phone = phoneEdit.getText().toString();
        if (StringUtils.isBlank(phone)) {
            showToast("电话不能为空");
            return;
        } else if (!StringUtils.isPhoneNumber(phone)) {
            showToastRes(R.string.shop_phone_invalid_fail);
            return;
        }
        final String time = timeEdit.getText().toString();
        final String comment = commentEdit.getText().toString();
        ViewUtils.hideKeyboard(this);
        // The tag is always "1" or "0" here, because initDefaults calls setSwitchState before any
        // click can reach submit.
        final String tag = (String) statusSwitch.getTag();
        // 游客提示登录
        if (model.isUserAnonymous()) {
            VipLoginActivity.startForResult(this, 1001);
            return;
        }
        model.pcSaveInfo(this, clipId, tag, type, starting, destination, phone, time, comment, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    PcInfoBean pcInfoBean = (PcInfoBean) response.getData();
                    if (pcInfoBean == null) {
                        return;
                    }
                    // Success is judged by getCode() here.
                    if (pcInfoBean.getCode() == 0) {
                        // Switch on ("1") goes to the recommendation flow. Otherwise it logs a
                        // view with the saved item id (empty when data is null), closes an
                        // underlying auto-save screen and finishes.
                        if ("1".equals(tag)) {
                            publishRecommend(pcInfoBean);
                        } else {
                            PcInfoBean.DataBean data = pcInfoBean.getData();
                            String articleId = data == null ? "" : data.getItemId();
                            new UserActionLogger().commitView(UserActionLogger.ElementType2.CLIP, UserActionLogger.PositionType.FEED, clipId, UserActionLogger.ViewType.ARTICLE, "", articleId, "");
                            showToast("发布成功");
                            Activity topActivity = ActivityStack.getInstance().getPreviousActivity();
                            if (topActivity != null && topActivity instanceof TougaoAutoSaveActivity) {
                                topActivity.finish();
                            }
                            finish();
                        }
                    } else {
                        // On a non-zero code the screen stays open, so the user can edit and
                        // submit again; the toast appears only if the server sent text.
                        String errMsg = pcInfoBean.getMessage();
                        if (StringUtils.hasText(errMsg)) {
                            showToast(errMsg);
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return PcInfoBean.class;
            }
        });
    }

    /**
     * Keeps the switch state, its tag and the label color in step. The tag is the value submit
     * sends, so changing the switch any other way would desync the request.
     */
    public void setSwitchState(boolean isOn) {
        if (isOn) {
            statusSwitch.setState(true);
            statusSwitch.setTag("1");
            statusText.setTextColor(0xFF323232);
        } else {
            statusSwitch.setState(false);
            statusSwitch.setTag("0");
            statusText.setTextColor(0xFF818181);
        }
    }

    /**
     * Only redraws; callers set type first. Type 2 highlights the driver tab and greys the
     * passenger tab, and every other value does the reverse.
     */
    public void updateTabs() {
        if (type == 2) {
            driverTabLayout.setBackgroundResource(R.drawable.shape_h0_white_2);
            driverTabIcon.setImageResource(R.drawable.icon_gou_blue);
            driverTabText.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
            passengerTabLayout.setBackgroundResource(R.drawable.shape_b_white_2);
            passengerTabIcon.setImageResource(R.drawable.icon_gou_grey);
            passengerTabText.setTextColor(getResources().getColor(R.color.iOS7_b__district));
        } else {
            passengerTabLayout.setBackgroundResource(R.drawable.shape_h0_white_2);
            passengerTabIcon.setImageResource(R.drawable.icon_gou_blue);
            passengerTabText.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
            driverTabLayout.setBackgroundResource(R.drawable.shape_b_white_2);
            driverTabIcon.setImageResource(R.drawable.icon_gou_grey);
            driverTabText.setTextColor(getResources().getColor(R.color.iOS7_b__district));
        }
    }

    /**
     * Dereferences the view fields, so it must run after initView. Each tab click sets type and
     * then redraws. The switch listener routes both directions through setSwitchState, so the tag
     * follows the user's toggling.
     */
    public final void initListener() {
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                submit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
            	finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        openNotificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the system notification settings. onResume re-checks notification
                // permission, so the banner updates when the user comes back.
                PermissionUtils2.openNotificationSettings(CarpoolHelperActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        statusSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchedOff() {
                setSwitchState(false);
            }

            @Override
            public void onSwitchedOn() {
                setSwitchState(true);
            }
        });
        passengerTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                type = 1;
                updateTabs();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        driverTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                type = 2;
                updateTabs();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Binds every view field from activity_carpool_helper. findViewById returns null for an id
     * missing from that layout, and later calls on that field would then fail.
     */
    public final void initView() {
        finishView = (ImageView) findViewById(R.id.header_finish);
        publishView = (TextView) findViewById(R.id.tv_ach_publish);
        openNotificationButton = (Button) findViewById(R.id.btn_ach_open_notification);
        openNotificationLayout = (LinearLayout) findViewById(R.id.ll_ach_open_notification);
        statusSwitch = (SwitchView) findViewById(R.id.ach_sv_status);
        statusText = (TextView) findViewById(R.id.ach_tv_status);
        driverTabLayout = (LinearLayout) findViewById(R.id.ll_ach_czr);
        driverTabIcon = (ImageView) findViewById(R.id.iv_ach_czr);
        driverTabText = (TextView) findViewById(R.id.tv_ach_czr);
        passengerTabLayout = (LinearLayout) findViewById(R.id.ll_ach_rzc);
        passengerTabIcon = (ImageView) findViewById(R.id.iv_ach_rzc);
        passengerTabText = (TextView) findViewById(R.id.tv_ach_rzc);
        startingEdit = (EditText) findViewById(R.id.et_ach_starting);
        destinationEdit = (EditText) findViewById(R.id.et_ach_destination);
        phoneEdit = (EditText) findViewById(R.id.et_ach_phone);
        timeEdit = (EditText) findViewById(R.id.et_ach_time);
        commentEdit = (EditText) findViewById(R.id.et_ach_comment);
    }

    /**
     * A successful phone binding reapplies defaults and reloads saved info, so the new phone is
     * picked up. A login that returns result code 1 reruns submit. Every other result finishes the
     * screen, for example a cancelled binding or login, or a login that returns any code other
     * than 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_PHONE && resultCode == RESULT_OK) {
            initDefaults();
            loadPcInfo();
        } else if (requestCode == 1001 && resultCode == 1) {
            this.submit();
        } else {
            this.finish();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CarpoolHelperActivity.class.getName());
        super.onResume();
        // The banner is visible only while notifications are disabled. It is re-evaluated on every
        // resume.
        openNotificationLayout.setVisibility(!NotificationManagerCompat.from(this).areNotificationsEnabled() ? View.VISIBLE : View.GONE);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The layout must be set before initView. Phone binding starts for signed-in users without a
     * phone, while the form is still initialized underneath. initDefaults runs before loadPcInfo
     * so that server data wins.
     */
    @Override
    public void onInitContent(Bundle savedInstanceState) {
        super.onInitContent(savedInstanceState);
        setContentView(R.layout.activity_carpool_helper);
        super.initSlidingMenu();
        this.slidingMenu.setTouchModeAbove(0);
        application = ZhiyueApplication.getInstance();
        model = application.getZhiyueModel();
        User user = model.getUser();
        //绑定手机号方法
        if (!model.isUserAnonymous() && StringUtils.isBlank(user.getPhone())) {
            VipBindPhoneActivity.startForResult(this, REQUEST_BIND_PHONE, null, "bind");
        }
        // clip id
        clipId = getIntent().getStringExtra(EXTRA_CLIP_ID);
        initView();
        initListener();
        // 初始化免打扰 ， 租、乘
        initDefaults();
        // Anonymous users keep only the defaults, since no saved entry is requested for them.
        if (!user.isAnonymous()) {
            loadPcInfo();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end hook follows it, so the instrumentation
        // brackets the whole creation.
        NBSTraceEngine.startTracing(CarpoolHelperActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CarpoolHelperActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CarpoolHelperActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The start and stop monitor calls run before their super calls. They report this
        // activity's visibility changes to the instrumentation library.
        NBSApplicationStateMonitor.getInstance().activityStarted(CarpoolHelperActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CarpoolHelperActivity.class.getName());
        super.onStop();
    }

}
