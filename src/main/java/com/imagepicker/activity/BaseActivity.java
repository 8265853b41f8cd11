/*
 * Base for the picker screens that fixes the setup order. onCreate inflates the layout from
 * getLayoutResId only if contentView is still null and sets it as content. It then calls
 * beforeInit, initView, initListener and initData in that order, so views are found before
 * listeners and data touch them. Any exception from these steps is logged and swallowed, leaving
 * the screen partly set up.
 */
package com.imagepicker.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.AppLogger;

public abstract class BaseActivity extends Activity {
    /**
     * onCreate中加载的布局View
     */
    public View contentView;


    /**
     * 设置statusbar背景颜色，lollipop以前的版本无效果
     *
     * @param statusBarColor 颜色资源id
     */
    public void setStatusBarColor(int statusBarColor) {
        // sdk < 5.0 不执行
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;

        // The translucent flag must be cleared and the bar-background flag set for the color to
        // take effect; the argument is a color resource id resolved through getResources().
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(statusBarColor));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // An already assigned contentView is reused instead of inflating a new one.
            if (null == contentView) {
                contentView = View.inflate(this, getLayoutResId(), null);
            }
            setContentView(contentView);

            // 在initView之前执行此方法
            beforeInit();

            initView(); // 布局找到
            initListener();
            initData(); // 填充控件的数据
        } catch (Exception e) {
            AppLogger.logWarning("BaseActivity", "onCreate error ", e);
        }

    }

    /**
     * 此处主要是做一些在初始化之前预处理
     */
    public void beforeInit() {
    }

    /**
     * 获得activity布局文件ID
     */
    public abstract int getLayoutResId();

    /**
     * 初始化View,主要找到Layout中的控件
     */
    public abstract void initView();

    /**
     * layout 中的控件需要处理事件
     */
    public abstract void initListener();

    /**
     * 关于页面上数据的初始化
     */
    public abstract void initData();

    /**
     * 获取上下文
     */
    public Activity getActivity() {
        return this;
    }

}
