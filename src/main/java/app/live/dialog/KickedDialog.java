/*
 * Tells the user they were removed from the room, in a 246 by 199 dp centered dialog that its
 * close icon and OK button both simply dismiss.
 */
package app.live.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.DensityUtils;

@NBSInstrumented
public class KickedDialog extends LiveBaseDialog implements View.OnClickListener {

    public ImageView closeButton;
    public Button okButton;
    /**
     * Keeps the constructor's context for the dp conversion in show.
     */
    public final Context context2;

    public KickedDialog(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void bindViews(View rootView) {
        closeButton = findViewById(R.id.iv_close);
        okButton = findViewById(R.id.btn_ok);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // No listener is notified; any click just closes the dialog.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void show() {
        super.show();

        // Sizing runs after super.show(), which has already created the window and set center
        // gravity.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DensityUtils.dp2px(context2, 246);
        layoutParams.height = DensityUtils.dp2px(context2, 199);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_be_kicked;
    }
}
