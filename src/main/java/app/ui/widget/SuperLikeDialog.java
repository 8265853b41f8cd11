/*
 * Full-screen tip dialog that shows itself from its constructor, so callers only create it; the OK
 * button or a tap anywhere on its content dismisses it.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.guanquan.R;

/**
 * 超赞--提示对话框
 *
 */
public class SuperLikeDialog extends Dialog {

    public SuperLikeDialog(Context context) {
        super(context, R.style.normal_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.dialog_super_like, null);
        view.findViewById(R.id.bt_dleo_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With an Activity context, the content's minimum size is set to the display size so the
        // tap-to-dismiss area covers the screen.
        if (context instanceof Activity) {
            Display getOrient = ((Activity) context).getWindowManager().getDefaultDisplay();
            view.setMinimumHeight(getOrient.getHeight());
            view.setMinimumWidth(getOrient.getWidth());

        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // Touches outside the window do not cancel it; dismissal goes through the click handlers.
        setCanceledOnTouchOutside(false);
        show();
    }
}
