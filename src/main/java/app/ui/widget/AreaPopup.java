/*
 * Shows a non-focusable popup with a single row that holds a title text and a confirm button. The
 * constructor stores the context and title, inflates and sizes the row, and then installs it as
 * the window content. The listener may be attached after construction, because it is read only
 * when the button is clicked.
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

import app.util.DensityUtils;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.ScreenUtils;

public class AreaPopup extends PopupWindow {
    private Context context;
    private RelativeLayout root;
    private String title;
    private TextView titleText;
    private TextView confirmButton;
    private OnConfirmListener listener;
    public AreaPopup(Context ct, String title) {
        this.context = ct;
        this.title = title;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_fixnav_switch_area_pop, null);
        root = rootView.findViewById(R.id.rl_root);
        titleText = rootView.findViewById(R.id.fsap_tv_text);
        titleText.setText(title);
        confirmButton = rootView.findViewById(R.id.fsap_tv_btn);
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        int[] scr_size = ScreenUtils.getScreenSize(context);

        // The root params object is changed in place: the width is the screen width minus 32 dp
        // and the height is fixed at 43 dp. For example, if dp2px scales by a density of 3, a 1080
        // px wide screen gives 1080 - 96 = 984 px.
        lp.width = scr_size[0] - DensityUtils.dp2px(context, 32f);
        lp.height = DensityUtils.dp2px(context, 43f);
        initContent(rootView);
    }
    private void initContent(View rootView) {
        setContentView(rootView);
        this.setBackgroundDrawable(new ColorDrawable());
        // The popup is neither focusable nor outside-touchable, so clicking the confirm button is
        // the only way this class closes it.
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        this.setFocusable(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The listener runs before the dismiss. A failure while dismissing is logged
                // rather than thrown out of the click handler.
                if (listener != null) {
                    listener.onConfirm();
                }
                try {
                    dismiss();
                } catch (Exception e) {
                    Log.e("DistHeadLinePopWindow", "onClick: ", e);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
