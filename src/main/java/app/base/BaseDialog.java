/*
 * Gives dialogs a fixed setup order. onCreate asks the subclass for its view binding, stores it in
 * binding and makes its root the content view. It then calls initData, initView and onAfterCreate,
 * in that order. Each constructor ends in the two-argument one, so the chosen theme id reaches
 * Dialog unchanged.
 */
package app.base;

import com.wellatro.bcommon.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;


import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BaseDialog<VB extends ViewBinding> extends Dialog {
    /**
     * Stays null until onCreate runs; initData, initView and onAfterCreate all run after it is
     * set.
     */
    public VB binding;

    public final VB getBinding() {
        return this.binding;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** With the default theme, R.style.base_dialog. */
    public BaseDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    /**
     * If bit 2 of defaultsMask is set, themeResId is ignored and R.style.base_dialog is used
     * instead. The marker argument is never read.
     */
    public BaseDialog(Context context, int themeResId, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? R.style.base_dialog : themeResId);
    }

    public abstract VB createBinding();

    public abstract void initData();

    public abstract void initView();

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VB createBinding = createBinding();
        this.binding = createBinding;
        // Runs before initData and initView, so both can reach views through binding.
        setContentView(createBinding.getRoot());
        initData();
        initView();
        onAfterCreate(savedInstanceState);
    }
}
