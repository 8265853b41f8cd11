package com.dormevio.zhiyue.android.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.guanquan.R;

import app.splash.util.SplashAdUtils;
import app.task.SplashInitTask;
import app.util.UserPrefs;

/**
 * The launcher: shows the app's start screen, asks once for the consent to the privacy policy
 * (DialogWithBgActivity reports the answer back), runs the start-up (SplashInitTask), shows the
 * start-up ad when the app has one, and then opens the main screen. Refusing the policy closes
 * the app.
 */
public class SplashActivityBase extends ZhiyueActivity {

    /** The request code the start-up ad screen answers with. */
    public static final int REQUEST_AD = 2;

    public boolean mainOpened = false;

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.ic_launcher);
        root.addView(logo);
        TextView name = new TextView(this);
        name.setText(((ZhiyueApplication) getApplication()).getAppName());
        name.setGravity(Gravity.CENTER);
        name.setTextSize(18);
        root.addView(name);
        setContentView(root);
        if (hasAgreedPolicy()) {
            startApp();
        } else {
            DialogWithBgActivity.startWithType(this, "premissionPolicy");
        }
    }

    public final UserPrefs prefs() {
        return new UserPrefs(this, getString(R.string.app));
    }

    public final boolean hasAgreedPolicy() {
        String md5 = prefs().getPrivacyPolicyMd5();
        return md5 != null && md5.length() > 0;
    }

    /** The user agreed to the privacy policy: remember it and start. */
    public void onPolicyAgreed() {
        prefs().setPrivacyPolicyMd5(Integer.toHexString(getString(R.string.tips_startup_permission).hashCode()));
        startApp();
    }

    /** The user refused the privacy policy: the app does not start. */
    public void onPolicyRejected() {
        finish();
    }

    public void startApp() {
        ZhiyueApplication application = (ZhiyueApplication) getApplication();
        application.runInitTask();
        new SplashInitTask(this, application).setCallback(new SplashInitTask.SplashListener() {
            // onStart, onFailed and onComplete run on the task's thread; onResult on the main one.
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(SplashInitTask.SplashResult result) {
                onStartupDone();
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onComplete(SplashInitTask.SplashResult result) {
            }
        }).execute();
        // The next start's picture is fetched now.
        SplashAdUtils.fetchSplash(this, new SplashAdUtils.SplashAdListener() {
            @Override
            public void onSucceed(String imgKey) {
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    /** The start-up is done (or failed; the app starts offline): the ad, then the main screen. */
    public void onStartupDone() {
        if (isFinishing()) {
            return;
        }
        if (SplashAdUtils.isToutiaoSplashAd() && SplashAdUtils.showTTAd(this)) {
            // The main screen opens when the ad screen closes.
            return;
        }
        openMain();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AD) {
            openMain();
        }
    }

    public void openMain() {
        if (mainOpened) {
            return;
        }
        mainOpened = true;
        Intent intent = new Intent(this, FixNavActivity.class);
        if (getIntent() != null && getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        finish();
    }
}
