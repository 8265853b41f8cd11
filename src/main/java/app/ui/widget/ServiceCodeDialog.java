/*
 * Wraps a StyledDialog with the signin_dialog style that shows a full-screen service-code layout;
 * its cancel button dismisses it. The constructor only creates the dialog. Each show() call
 * inflates a fresh view, sets it as content and displays the dialog.
 */
package app.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.StyledDialog;

public class ServiceCodeDialog {

    public Activity activity;
    public StyledDialog dialog;
    public ServiceCodeDialog(Activity activity){
        this.activity = activity;
        dialog = new StyledDialog(activity, R.style.signin_dialog);
    }
    /**
     * Each call replaces the previous content with a newly inflated view and listener, so repeated
     * calls do not stack views.
     */
    public void show(){
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        View view = View.inflate(activity,R.layout.dialog_service_code,null);

        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setContentView(view);

        // Touches outside the content do not close it; only the cancel button's listener dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }
}
