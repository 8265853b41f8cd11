package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.gyf.immersionbar.ImmersionBar;

import app.feed.ui.PayController;
import app.feed.ui.PayController2;

/**
 * Base of the app's screens. onCreate runs the status-bar hooks and then the content hooks a
 * screen overrides (each screen overrides the one it needs; the others do nothing), so that a
 * screen only builds its content. It also keeps the payment controller of the screen, which gets
 * the screen's results and is asked for the WeChat pay result when the screen comes back.
 */
public class ZhiyueActivity extends AppCompatActivity {

    public ImmersionBar immersionBar;
    public ImmersionBar mImmersionBar;
    public PayController2 payController2;
    public PayController payController;

    public ZhiyueActivity getActivity() {
        return this;
    }

    public Context getHostContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runStatusBarHooks();
        runContentHooks(savedInstanceState);
    }

    /** The status-bar hooks a screen may override; the default keeps dark icons on a light bar. */
    public void runStatusBarHooks() {
        initStatusBar();
        setupStatusBar();
    }

    /** The content hooks a screen may override, in the order they run. */
    public void runContentHooks(Bundle savedInstanceState) {
        initActivity(savedInstanceState);
        initContent(savedInstanceState);
        setupContent(savedInstanceState);
    }

    public void initStatusBar() {
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    public void setupStatusBar() {
    }

    public void initActivity(Bundle savedInstanceState) {
    }

    public void initContent(Bundle savedInstanceState) {
    }

    public void setupContent(Bundle savedInstanceState) {
    }

    public void showToast(int messageRes) {
        android.widget.Toast.makeText(this, messageRes, android.widget.Toast.LENGTH_SHORT).show();
    }

    public boolean isNetworkAvailable() {
        return ((ZhiyueApplication) getApplication()).getDeviceInfo().isNetworkAvailable();
    }

    /** Whether the screen can still take an operation (it is not closing). */
    public boolean canOperate() {
        return !isFinishing() && !isDestroyed();
    }

    public boolean checkBeforeLogin() {
        return !isFinishing();
    }

    // ---- payment of the screen ----

    public void setPayController2(PayController2 controller) {
        payController2 = controller;
    }

    public void setPayController(PayController controller) {
        payController = controller;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payController2 != null) {
            payController2.checkWxPayResult();
        }
        if (payController != null) {
            payController.checkWxPayResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payController2 != null && data != null) {
            payController2.onActivityResult(requestCode, resultCode, data);
        }
    }
}
