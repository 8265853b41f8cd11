/*
 * Shows a full-screen styled dialog with a share button and a cancel button. The caller builds it
 * with an activity and an optional listener, then calls show. Both buttons dismiss the dialog, and
 * only the share button goes on to notify the listener.
 */
package app.order.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.StyledDialog;

public class DiscountShareDialog {

    public interface ShareListener {

        void onShare();
    }

    public final Activity activity;
    public final StyledDialog dialog;
    public final ShareListener listener;

    public DiscountShareDialog(Activity activity, ShareListener listener) {
        this.activity = activity;
        // The dialog is created once here with the sign-in style, so every show call reuses the
        // same window and only swaps its content view.
        this.dialog = new StyledDialog(activity, R.style.signin_dialog);
        this.listener = listener;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        // The window is stretched to fill the screen before content is set. The layout is inflated
        // on each call, so calling show twice re-inflates it and binds the buttons again.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        final View vg = View.inflate(activity, R.layout.dialog_order_share_discount, null);

        vg.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        vg.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dismissing first means the listener runs with the dialog already closed. A null
                // listener makes share act like cancel.
                dismiss();
                if (listener != null)
                    listener.onShare();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setContentView(vg);

        // A tap outside the content closes the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }
}
