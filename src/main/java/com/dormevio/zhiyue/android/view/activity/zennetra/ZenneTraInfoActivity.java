/*
 * Form for creating or editing the user's dating profile. Static helpers either fetch the current
 * profile first and pass it in, or start the form without one. A "data" extra puts the form in
 * edit mode; without it, the form is in new-profile mode. Form logic lives in DatingInfoEditPage,
 * which gets the saved state and the intent and also receives activity results, resume tracking
 * and popup release. On submit, the input is validated first. A new profile whose chosen gender
 * differs from the account's gender must be confirmed in a dialog before it is submitted.
 */
package com.dormevio.zhiyue.android.view.activity.zennetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZenneTraPersonalBean;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZennetraItemsBean;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.zennetra.noticesetting.DatingInfoEditPage;
import app.ui.widget.DialogHelper;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.io.Serializable;

/**
 * 交友个人资料
 */
@NBSInstrumented
public class ZenneTraInfoActivity extends ZhiyueSlideActivity {
    public TextView headerTitle;

    /**
     * Created in onCreateContent; owns the form's state and its submission.
     */
    public DatingInfoEditPage profileHelper;
    /**
     * True when the intent has no "data" extra; only in this mode does submit check the gender and
     * may ask for confirmation.
     */
    public boolean isNewProfile = false;

    /**
     * The activity is started even when loading fails. A null bean makes getSerializableExtra
     * return null, so the form then opens in new-profile mode.
     */
    public static void loadAndStartEdit(final Context context, final String clipId) {
        loadPersonalInfo(context, new DataCallback() {
            @Override
            public void onBeanLoaded(ZennetraItemsBean bean) {
                Intent intent = new Intent(context, ZenneTraInfoActivity.class);
                intent.putExtra("data", bean);
                intent.putExtra("clipId", clipId);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Passes an existing profile, so the form opens in edit mode and its result returns to the
     * caller.
     */
    public static void startActivityForResult(Activity activity, ZennetraItemsBean bean, String clipId, int requestCode) {
        Intent intent = new Intent(activity, ZenneTraInfoActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("clipId", clipId);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Omits "data", so the form opens in new-profile mode.
     */
    public static void startActivityForResult(Activity activity, String clipId, int requestCode) {
        Intent intent = new Intent(activity, ZenneTraInfoActivity.class);
        intent.putExtra("clipId", clipId);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * The callback gets the profile only when the response succeeds and the bean's code is 0; in
     * every other case it gets null, and a null callback is skipped.
     */
    public static void loadPersonalInfo(final Context context, final DataCallback callback) {
        ZhiyueApplication appLike = ZhiyueApplication.getInstance();
        ZhiyueModel zhiyueModel = appLike.getZhiyueModel();
        zhiyueModel.datingMe(context, new ResponseCallback<ZenneTraPersonalBean>() {
            @Override
            public void onResponse(HttpResponse r) throws IOException {
                super.onResponse(r);
                if (r.isSuccess()) {
                    ZenneTraPersonalBean bean = (ZenneTraPersonalBean) r.getData();
                    ZennetraItemsBean data = null;
                    // For example, a successful response whose code is 1 still delivers null.
                    if (bean != null && bean.getCode() == 0) {
                        data = bean.getData();
                    }
                    if (callback != null) {
                        callback.onBeanLoaded(data);
                    }
                    // Returning here stops the null callback below from firing a second time for
                    // the same response.
                    return;
                }
                if (callback != null) {
                    callback.onBeanLoaded(null);
                }
            }

            @Override
            public Class<ZenneTraPersonalBean> parserResultBean() {
                return ZenneTraPersonalBean.class;
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // Devices that cannot draw dark status-bar text keep the default bar; otherwise the bar is
        // white with dark text.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar
                .with(this))
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the form helper, which handles its own request codes.
        profileHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileHelper != null) {
            // Null check covers a destroy that happens before onCreateContent has built the
            // helper.
            profileHelper.releasePopup();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ZenneTraInfoActivity.class.getName());
        super.onResume();
        if (profileHelper != null) {
            // Each resume reports a page view through the helper.
            profileHelper.trackPageView(null, true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_jiao_you_info);
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);

        // The presence of this extra alone decides between the new-profile and edit titles and
        // modes.
        Serializable serializable = getIntent().getSerializableExtra("data");

        headerTitle = (TextView) findViewById(R.id.header_title);
        if (serializable == null) {
            headerTitle.setText("完善我的交友资料");
            isNewProfile = true;
        } else {
            headerTitle.setText("修改资料");
            isNewProfile = false;
        }

        profileHelper = new DatingInfoEditPage(this);
        // The helper receives the saved state and the launching intent, including any "data" and
        // "clipId" extras.
        profileHelper.setup2(savedInstanceState, getIntent());

        findViewById(R.id.ajui_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Invalid input stops here, and nothing is submitted.
                if (!profileHelper.isInputValid()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
                // Falls back to an empty string when there is no signed-in user or the user has no
                // gender.
                String gender = "";
                if (user != null && !TextUtils.isEmpty(user.getGender())) {
                    gender = user.getGender();
                }
                // Confirmation is asked only for a new profile whose gender differs from the
                // account's; for example, an empty account gender plus any chosen gender shows the
                // dialog. Edit mode always submits directly.
                if (isNewProfile && !TextUtils.equals(profileHelper.getGender2(), gender)) {
                    DialogHelper.showToggleDialog(ZenneTraInfoActivity.this, getLayoutInflater(), "选择后，性别选定不能更改，且会同步到您的生活圈个人资料", "",
                            "确定",
                            "取消",
                            true, new DialogHelper.ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    // Submission happens only after the user confirms.
                                    profileHelper.onSubmitClick();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            }, new DialogHelper.ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling submits nothing, so the form stays open for
                                    // changes.
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                } else {
                    profileHelper.onSubmitClick();
                }
                // When the dialog is shown, this runs right away while submission waits for the
                // dialog.
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.header_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ZenneTraInfoActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ZenneTraInfoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ZenneTraInfoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ZenneTraInfoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ZenneTraInfoActivity.class.getName());
        super.onStop();
    }

    /**
     * Receives the loaded profile, or null when loading failed.
     */
    public interface DataCallback {
        void onBeanLoaded(ZennetraItemsBean bean);
    }
}
