/*
 * A full-window progress dialog with a title line, opened and closed through a single toggle.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.guanquan.R;

public class ProgressDialog2 extends Dialog {
    public TextView titleView;

    public ProgressDialog2(Context context) {
        super(context, R.style.normal_dialog);
        initView(context);
    }

    public void initView(Context context) {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View content = View.inflate(context, R.layout.dialog_progress_with_text, null);
        this.titleView = (TextView) content.findViewById(R.id.dialog_title);
        setContentView(content);
        // Back cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
    }

    /**
     * Shows the dialog with the title when hidden and dismisses it when showing; the title is
     * ignored on the dismissing call, so two calls in a row leave it hidden.
     */
    public void toggleProgress(String title) {
        if (isShowing()) {
            dismiss();
            return;
        }
        this.titleView.setText(title);
        show();
    }
}
