/*
 * A full-screen dialog that shows itself as soon as it is constructed, so creating an instance is
 * enough to display it. Its view is sized to the display only when the context is an Activity.
 * Both the close icon and the root view dismiss it.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SuperLikeDialog2 extends Dialog {

    public SuperLikeDialog2(Context context) {
        super(context, R.style.normal_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final View viewDialog = View.inflate(context,
                R.layout.dialog_send_super_like_you, null);
        // Other contexts skip the minimum size and rely on the MATCH_PARENT window layout.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            viewDialog.setMinimumHeight(display.getHeight());
            viewDialog.setMinimumWidth(display.getWidth());
        }
        viewDialog.findViewById(R.id.iv_dleo_close)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        // A tap anywhere on the root view that no child takes also closes the dialog.
        viewDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setContentView(viewDialog);
        // Outside taps do not cancel the dialog; it closes only through the two click listeners
        // above.
        this.setCanceledOnTouchOutside(false);
        show();
    }
}
