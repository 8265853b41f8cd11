/*
 * Shows a full-screen dialog as soon as it is constructed. Tapping the OK button or anywhere on
 * the content view dismisses it. When the constructor flag is set, either tap also finishes the
 * host activity.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LikeEachOtherDialog extends Dialog{

    public Activity activity;
    public LikeEachOtherDialog(Activity context,final boolean finishActivity) {
        super(context, R.style.normal_dialog);
        this.activity = context;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.dialog_like_each_other, null);

        view.findViewById(R.id.bt_dleo_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if (finishActivity) {
                    activity.finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if(context instanceof Activity){
            Display d = context.getWindowManager().getDefaultDisplay();
            // Display.getHeight and getWidth give the default display size in pixels. Sizing the
            // content view to them makes the whole screen hit the view's own click listener below,
            // not just the area the layout would take.
            view.setMinimumHeight(d.getHeight());
            view.setMinimumWidth(d.getWidth());
        }

        // A tap on the background acts exactly like OK, so the flag alone decides whether closing
        // the dialog also leaves the activity.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if (finishActivity) {
                    activity.finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(false);
        // Creating an instance displays it, because show() is called inside the constructor;
        // callers do not call show() themselves.
        show();
    }
}
