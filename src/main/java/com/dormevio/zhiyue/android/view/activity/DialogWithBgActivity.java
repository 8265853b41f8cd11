/*
 * Shows one of several full-screen dialog layouts over a grey background, picking the layout from
 * the "type" extra that the static start methods put into the launching Intent. setupContent reads
 * that extra and calls one show method, which inflates its layout and wires buttons that mostly
 * just finish the activity. The privacy-policy path also stores the launching splash activity in a
 * static field, so its agree and reject buttons can report the user's choice back to it after
 * finishing. Back key-down events are consumed, so the dialogs are meant to close through their
 * own buttons.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.guanquan.R;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.UserPrefs;
import app.userhome.WebPageLauncher;
import app.applet.PageUrlBuilder;
import app.client.base.core.image.upload.ReplyListener;
import app.router.zap.AppletCommand;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带灰色背景的Activity
 */
@NBSInstrumented
public class DialogWithBgActivity extends FrameActivityBase {

    /**
     * Shared by every instance and set only when a start method is called with type
     * "premissionPolicy"; checkContentAndClose and the policy buttons call into it, so those paths
     * need it to be non-null.
     */
    public static SplashActivityBase splashActivity;

    public static void startWithType(Activity context, String type) {
        // For this type the caller must be a SplashActivityBase, because the cast throws
        // ClassCastException for any other Activity.
        if (StringUtils.hasText(type) && "premissionPolicy".equals(type)) {
            // 保存splash页
            splashActivity = (SplashActivityBase) context;
        }
        // The "type" extra decides in setupContent which dialog is built; an unmatched type shows
        // none of the layouts below.
        Intent intent = new Intent(context, DialogWithBgActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Same as startWithType but also passes "title", which only the phoneOrPsdError and
     * showExpertGuide branches read.
     */
    public static void startWithTypeAndTitle(Activity context, String type, String title) {
        if (StringUtils.hasText(type) && "premissionPolicy".equals(type)) {
            // 保存splash页
            splashActivity = (SplashActivityBase) context;
        }
        Intent intent = new Intent(context, DialogWithBgActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void setupStatusBar() {
        // On devices without dark status-bar text support, this returns before immersionBar is
        // assigned and the bar is left unchanged.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        // The colour is ARGB, so alpha 0x66 gives a translucent black status bar that matches the
        // grey dialog backdrop.
        immersionBar.statusBarColor("#66000000")
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED).init();
    }

    /**
     * Hides both scroll shadows when the text fits inside the scroll view, then closes the dialog
     * and reports agreement to the stored splash activity.
     */
    public void checkContentAndClose(final TextView content, final VerticalScrollView serollView, final View topShadow,
                                     final View bottomShadow, final View layPreview) {
        if (content.getHeight() <= serollView.getHeight()) {
            topShadow.setVisibility(View.GONE);
            bottomShadow.setVisibility(View.GONE);
        }
        // finish runs before the callback, and splashActivity must already have been set through a
        // "premissionPolicy" start.
        finish();
        splashActivity.onPolicyAgreed();
    }

    /**
     * Colours and makes clickable only the first occurrence of linkText; if it is absent the
     * builder is left unchanged. Offsets are taken from contentStr, so the builder must have been
     * created from that same string.
     */
    public final void addClickableLink(final String contentStr, final SpannableStringBuilder builder, final String linkText,
                                       final String url) {
        if (!contentStr.contains(linkText)) {
            return;
        }
        // For example, contentStr "Read Terms now" with linkText "Terms" gives start 5 and end 10,
        // so the spans cover exactly "Terms".
        int start = contentStr.indexOf(linkText);
        int end = start + linkText.length();
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#5A968F"));
        builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                // Opens the link's url in the app's web page, passing the visible link text along
                // with it.
                WebPageLauncher.open(DialogWithBgActivity.this.getActivity(),
                        linkText, url, false, false, null, true);
                NBSActionInstrumentation.onClickEventExit();
            }

            // Because super is not called, the default link colour and underline are not applied;
            // the colour comes from the ForegroundColorSpan and the underline is explicitly turned
            // off.
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 专家引导
     */
    public final void showExpertGuide(String mTitle) {
        // Expert-guide dialog: the close button only finishes, while the confirm button finishes
        // and then sends an "open" command for the card page URL.
        setContentView(R.layout.dialog_expert_guide);

        TextView btnTitle = (TextView) findViewById(R.id.btn_title);
        View closeView = findViewById(R.id.btn_expert_close);
        View confirmView = findViewById(R.id.btn_expert_go);
        btnTitle.setText(mTitle);
        closeView.setOnClickListener(v -> finish());
        confirmView.setOnClickListener(v -> {
            finish();
            // Only JSONObject.put can throw JSONException here; if it does, the stack trace is
            // printed and no command is sent, although the activity has already finished.
            try {
                AppletCommand command = new AppletCommand("SHQAppletService");
                command.setMethod("open");
                command.setParams(new JSONObject().put("url", PageUrlBuilder.getCardPageUrl()));
                command.send();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 性别提醒弹框
     */
    public final void showGenderRemind() {
        // Gender reminder dialog whose single confirm button hides the reminder layout and closes
        // the activity.
        setContentView(R.layout.dialog_gender_remind);

        TextView gender_remind_sure = (TextView) findViewById(R.id.text_sure);
        final LinearLayout linRemind = (LinearLayout) findViewById(R.id.lin_gender_remind);

        gender_remind_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                linRemind.setVisibility(View.GONE);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * 隐私策略的两次弹框
     */
    public final void showPermissionPolicy() {
        // Privacy-policy dialog in two layers: the first layer shows the terms with links, and a
        // first refusal swaps in a second layer that asks again before finally rejecting.
        setContentView(R.layout.dialog_cutt_permission_policy_2);
        //两个大的布局
        RelativeLayout premission_policy_layout = (RelativeLayout) findViewById(R.id.rela_permission_policy);
        RelativeLayout permission_deny_layout = (RelativeLayout) findViewById(R.id.rela_permissionDeny);

        LinearLayout layPreview = (LinearLayout) findViewById(R.id.lay_preview);
        final TextView tvContent = (TextView) findViewById(R.id.tv_content);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        final VerticalScrollView serollView = (VerticalScrollView) findViewById(R.id.sv_content);

        View disAgressButton = findViewById(R.id.bt_disagree);
        View disAgressButton2 = findViewById(R.id.bt_disagree2);
        View agressButton = findViewById(R.id.bt_consent);
        View agressButton2 = findViewById(R.id.bt_consent2);
        final View tvTopShadow = findViewById(R.id.sv_top_shadow);
        final View tvBottomShadow = findViewById(R.id.sv_bottom_shadow);
        //显示第一层弹框
        premission_policy_layout.setVisibility(View.VISIBLE);
        // Only the first layer is visible at start; the refusal layer appears after the first
        // disagree tap.
        permission_deny_layout.setVisibility(View.GONE);
        //条款滚动监听
        serollView.setOnScrollListener((scrollView, x, y, oldx, oldy) -> {
            // Shadows show only on sides with more text: at the top only the bottom shadow shows,
            // at the bottom only the top one, in the middle both, and when both edges are reached
            // at once, neither.
            if (scrollView.isScrolledToTop() && scrollView.isScrolledToBottom()) {
                tvTopShadow.setVisibility(View.GONE);
                tvBottomShadow.setVisibility(View.GONE);
            } else if (scrollView.isScrolledToTop()) {
                tvTopShadow.setVisibility(View.GONE);
                tvBottomShadow.setVisibility(View.VISIBLE);
            } else if (scrollView.isScrolledToBottom()) {
                tvTopShadow.setVisibility(View.VISIBLE);
                tvBottomShadow.setVisibility(View.GONE);
            } else {
                tvTopShadow.setVisibility(View.VISIBLE);
                tvBottomShadow.setVisibility(View.VISIBLE);
            }
        });
        // A delayed check, run after layout has given the views real heights, hides both shadows
        // when the text fits, since text that fits cannot scroll and the listener would not update
        // them.
        serollView.postDelayed(() -> {
            if (tvContent.getHeight() <= serollView.getHeight()) {
                tvTopShadow.setVisibility(View.GONE);
                tvBottomShadow.setVisibility(View.GONE);
            }
        }, 500);
        //点击监听
        agressButton.setOnClickListener(new ReplyListener(this, tvContent, serollView, tvTopShadow, tvBottomShadow));

        // The second-layer buttons get their listeners only inside this handler, so they have none
        // until the first refusal.
        disAgressButton.setOnClickListener(v -> {
            premission_policy_layout.setVisibility(View.GONE);
            permission_deny_layout.setVisibility(View.VISIBLE);
            //拒绝后再次拒绝
            disAgressButton2.setOnClickListener(v1 -> {
                // A second refusal closes the dialog and tells the splash activity the policy was
                // rejected.
                permission_deny_layout.setVisibility(View.GONE);
                finish();
                splashActivity.onPolicyRejected();
            });
            // 拒绝弹窗同意隐私政策
            agressButton2.setOnClickListener(v12 -> {
                // Agreeing from the refusal layer reports agreement exactly as the first-layer
                // agree button does.
                finish();
                splashActivity.onPolicyAgreed();
            });
        });

        // A blank stored hash is treated as a first launch and gets the introductory title and
        // text; any stored value selects the "agreement updated" variants.
        String preMd5 = new UserPrefs(this, getString(R.string.app)).getPrivacyPolicyMd5();
        AppLogger.logVerbose("DialogWithBgActivity", "PrivacyPolicyContnt md5_Old : " + preMd5);
        tvTitle.setText(StringUtils.isBlank(preMd5) ? "个人信息保护指引" : "协议更新提示");
        String tips = getString(StringUtils.isBlank(preMd5)
                ? R.string.tips_startup_permission : R.string.tips_startup_permission_update);
        // The three links are applied to this one builder, and each is searched in the same tips
        // string, so offsets stay aligned.
        final SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        //添加超链接文字
        addClickableLink(tips, builder, getString(R.string.vip_login_protocol),
                getActivity().getString(R.string.mp_url));
        addClickableLink(tips, builder, getString(R.string.privacy_policy),
                getActivity().getString(R.string.privacy_url));
        addClickableLink(tips, builder, getString(R.string.privacy_children),
                getActivity().getString(R.string.privacy_children_url));
        tvContent.setText(builder);
        //设置TextView可点击
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        //拦截返回键
        layPreview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Consumes back key-down while the preview layout has focus, so the key does not
                // dismiss the policy prompt.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                }
                return false;
            }

        });
    }

    /**
     * 手机号或密码错误
     */
    public final void showPhoneOrPsdError(String title) {
        // Error dialog whose title comes from the caller and may be null when no "title" extra was
        // sent.
        setContentView(R.layout.dialog_phone_psd_error);
        TextView phone_psd_sure = (TextView) findViewById(R.id.text_sure);
        TextView phone_psd_title = (TextView) findViewById(R.id.dialog_title2);
        phone_psd_title.setText(title);
        final LinearLayout linRemind = (LinearLayout) findViewById(R.id.lin_verify_phone_psd_result);

        phone_psd_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                linRemind.setVisibility(View.GONE);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 手机号错误
     */
    public final void showPhoneNumError() {
        // Phone number error dialog with a fixed message; confirm hides the result layout and
        // finishes.
        setContentView(R.layout.dialog_phone_num_error);
        TextView phone_sure = (TextView) findViewById(R.id.text_sure);
        final LinearLayout linRemind = (LinearLayout) findViewById(R.id.lin_verify_phone_result);

        phone_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                linRemind.setVisibility(View.GONE);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down returns true and is consumed; every other key returns false without
        // calling the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, DialogWithBgActivity.class.getName());
        //拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Instrumentation begin and end calls wrap the superclass call so the timing covers only
        // that resume work.
        NBSAppInstrumentation.activityResumeBeginIns(DialogWithBgActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // Both extras come from the start methods; title is null when startWithType was used.
        String type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        // A null or empty type skips the switch, so none of the dialog layouts is set.
        if (StringUtils.hasText(type)) {
            switch (type) {
                case "premissionPolicy":
                    //显示隐私政策动作弹框
                    showPermissionPolicy();
                    break;
                case "phoneNumError":
                    //手机号错误
                    showPhoneNumError();
                    break;
                case "phoneOrPsdError":
                    //手机号或密码错误
                    showPhoneOrPsdError(title);
                    break;
                case "genderRemind":
                    //性别提醒
                    showGenderRemind();
                    break;
                case "showExpertGuide":
                    // 显示专家引导
                    showExpertGuide(title);
                    break;
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the creation time, including setupContent, is
        // measured.
        NBSTraceEngine.startTracing(DialogWithBgActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DialogWithBgActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor so it can tell when this
        // activity is in the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(DialogWithBgActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DialogWithBgActivity.class.getName());
        super.onStop();
    }
}
