/*
 * Shows a message in a fixed-size popup bar whose one confirm button runs an optional callback and
 * then closes the popup. The constructor stores the context and text and runs init, which inflates
 * the layout, sizes it and passes it to setupContent. setListener may be called any time before
 * the tap, because the listener field is read only when the button is clicked.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guanquan.R;

import app.util.DensityUtils;
import app.util.ScreenUtils;

public class DistHeadLinePopWindow extends PopupWindow {
    public Context context;
    public String message;
    public RelativeLayout rootView;
    public TextView titleView;
    public TextView confirmButton;

    public interface ConfirmListener{
        void onConfirm();
    }

    public ConfirmListener listener;

    public DistHeadLinePopWindow(Context context, String message){
        this.context = context;
        this.message = message;
        init();
    }

    public final void init(){
        View v = LayoutInflater.from(context).inflate(R.layout.layout_square_page_area_pop, null);
        rootView = v.findViewById(R.id.rl_root);
        titleView = v.findViewById(R.id.fsap_tv_text);
        titleView.setText(message);
        confirmButton = v.findViewById(R.id.fsap_tv_btn);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        int[] outMetrics = ScreenUtils.getScreenSize(context);
        // Width is the screen width less dp2px(32): a 1080 px screen with dp2px returning 96 gives
        // 984 px.
        params.width = outMetrics[0] - DensityUtils.dp2px(context,32);
        params.height = DensityUtils.dp2px(context,43);
        setupContent(v);
    }

    public final void setupContent(View v) {
        setContentView(v);
        setBackgroundDrawable(new ColorDrawable());
        // Not focusable and not dismissed by outside touches, so the window underneath keeps input
        // focus and the confirm button is the only control here that closes the popup.
        setOutsideTouchable(false);
        setTouchable(true);
        setFocusable(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onConfirm();
                }
                try {
                    dismiss();
                } catch (Exception e) {
                    Log.e("DistHeadLinePopWindow", "onClick: ", e);
                }
            }
        });
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
