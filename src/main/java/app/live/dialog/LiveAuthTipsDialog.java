/*
 * Shows a centered 246 by 224 dp tip with an image and a title given at construction, closed by
 * its close icon.
 */
package app.live.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.DensityUtils;

@NBSInstrumented
public class LiveAuthTipsDialog extends LiveBaseDialog implements View.OnClickListener {
  public static final String TAG = LiveAuthTipsDialog.class.getSimpleName();

  public ImageView closeButton, authImage;
  public TextView titleView;
  public final Context context4;
  public String text;
  public int imageRes;

  /**
   * The uri parameter is used as a drawable resource id and passed to setImageResource in
   * bindViews.
   */
  public LiveAuthTipsDialog(Context context, String text, int uri) {
    super(context);
    this.context4 = context;
    this.text = text;
    this.imageRes = uri;
  }

  @Override
  public void setListeners() {
    closeButton.setOnClickListener(this);
  }

  @Override
  public void bindViews(View rootView) {
    closeButton = findViewById(R.id.iv_close);
    authImage = findViewById(R.id.live_auth_img);
    titleView = findViewById(R.id.live_auth_title);
    // Content is applied here because bindViews runs once, from onCreate on first show. Changing
    // text or imageRes afterwards does not update the views.
    authImage.setImageResource(imageRes);
    titleView.setText(text);
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // Only the close icon is wired to this handler, so every click dismisses.
    dismiss();
    NBSActionInstrumentation.onClickEventExit();
  }

  @Override
  public void show() {
    super.show();

    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = DensityUtils.dp2px(context4, 246);
    layoutParams.height = DensityUtils.dp2px(context4, 224);
    getWindow().setAttributes(layoutParams);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_live_in_auth_tips;
  }
}
