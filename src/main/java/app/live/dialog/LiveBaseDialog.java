/*
 * Base for the live room dialogs. It creates each dialog with the LiveDialog style, inflates the
 * subclass layout on creation and centers the window on show.
 */
package app.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.guanquan.R;

public abstract class LiveBaseDialog extends Dialog {
    public final Context context;


    public LiveBaseDialog(Context context) {
        this(context, R.style.LiveDialog);
    }

    public LiveBaseDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The content view is set before bindViews so findViewById works, and
        // bindViews runs before setListeners so the views the listeners attach to exist.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view);
        bindViews(view);
        setListeners();
        // By default outside touches are ignored; subclasses that allow them set this again in
        // show.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Subclasses call super.show() first and may then replace this gravity, as the bottom
        // sheets do.
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    public abstract int getLayoutId();

    public abstract void setListeners();

    public abstract void bindViews(View rootView);

}
