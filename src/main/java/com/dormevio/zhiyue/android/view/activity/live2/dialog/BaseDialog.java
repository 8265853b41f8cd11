/*
 * Base for the live dialogs. On creation it inflates the layout named by getLayoutId, sets it as
 * content, then calls initView and initListener in that order. Subclasses therefore find their
 * views in initView before wiring them in initListener, and any view access has to wait until the
 * dialog is created.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dormevio.zhiyue.android.R;

/**
 * 基类对话框
 */
public abstract class BaseDialog extends Dialog {

    private final Context mContext;

    public BaseDialog(Context context) {
        // R.style.LiveDialog is the theme for every subclass that uses the one-argument
        // constructor.
        this(context, R.style.LiveDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化界面
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(view);
        // initView runs after setContentView, so lookups through the dialog's own findViewById
        // also work there.
        initView(view);
        initListener();
        // Subclasses that allow outside cancel reset this in show, which runs after onCreate on
        // first display.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 提供布局id
     */
    public abstract int getLayoutId();

    /**
     * 一个View 初始化
     */
    public abstract void initView(View view);

    /**
     * 初始化相关事件
     */
    public abstract void initListener();

    @Override
    public void show() {
        // Gravity is applied after super.show, and subclasses that call this first can then
        // replace it.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }
}
