/*
 * Shows a full-screen dialog as soon as it is constructed. It closes when the close icon is tapped
 * or on any tap that reaches the root view. Outside touches are ignored.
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

public class SheLikeYouDialog  extends Dialog {
        public SheLikeYouDialog(final Context context) {
            super(context, R.style.normal_dialog);
            //给dialog设置宽度
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View view = View.inflate(context, R.layout.dialog_she_like_you, null);
            // The root's minimum size is the display size only when the context is an Activity.
            if (context instanceof Activity) {
                Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
                view.setMinimumHeight(d.getHeight());
                view.setMinimumWidth(d.getWidth());
            }
            view.findViewById(R.id.iv_dleo_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Because the root fills the window, a tap anywhere that no child handles closes the
            // dialog, even with outside-touch cancel turned off.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            setContentView(view);
            setCanceledOnTouchOutside(false);// 点击外部，对话框不消失
            // show() runs inside the constructor, so creating the object is enough to display it;
            // callers should not call show() again.
            show();
        }
}
