/*
 * Asks for confirmation before closing a live room, in a fixed-size centered dialog. Each of its
 * three buttons dismisses it, and only the confirm view also notifies the ConfirmListener given
 * through setListener.
 */
package app.live.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.DensityUtils;

@NBSInstrumented
public class CloseRoomDialog extends LiveBaseDialog implements View.OnClickListener {

  public static final String TAG = CloseRoomDialog.class.getSimpleName();

  public ImageView closeButton;
  public Button waitButton;
  public TextView confirmButton;

  public CloseRoomDialog(Context context) {
    super(context);
  }

  @Override
  public void setListeners() {
    closeButton.setOnClickListener(this);
    waitButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
  }

  @Override
  public void bindViews(View rootView) {
    // Looked up on the dialog itself, which works because the base onCreate has set the content
    // view before calling bindViews.
    closeButton = findViewById(R.id.iv_close);
    waitButton = findViewById(R.id.btn_wait_audience);
    confirmButton = findViewById(R.id.tv_confirm_close_room);
  }

  public ConfirmListener listener;

  public void setListener(ConfirmListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    // The instrumentation enter and exit calls bracket the whole handler, so the exit still runs
    // after dismiss.
    NBSActionInstrumentation.onClickEventEnter(v, this);
    if (v.getId() == R.id.tv_confirm_close_room) {
      if (listener != null) {
        listener.onConfirm();
      }
    }
    // Close and wait both only dismiss; neither has a callback of its own.
    dismiss();
    NBSActionInstrumentation.onClickEventExit();
  }

  @Override
  public void show() {
    super.show();

    if (getWindow() == null) {
      return;
    }
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // Sized to 246 by 224 dp and kept at the center gravity that super.show() set.
    layoutParams.width = DensityUtils.dp2px(getContext(), 246);
    layoutParams.height = DensityUtils.dp2px(getContext(), 224);
    getWindow().setAttributes(layoutParams);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_live_close_room;
  }

  public interface ConfirmListener {
    void onConfirm();
  }
}
