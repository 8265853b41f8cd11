/*
 * Bottom sheet of actions on one mic user: view details, mute or unmute, kick out, or cancel.
 * bindUser stores the RoomMember and the muted flag, and each action passes that flag with the
 * member's user id to the MicUserListener before the dialog closes. bindUser touches views bound
 * in onCreate, so it must be called after the dialog has been created. It must also be called
 * before any action button is clicked, because the click handlers read user.
 */
package app.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.live.room.RoomMember;

public class MicUserControlDialog extends LiveBaseDialog {
  public TextView detailButton;
  public TextView kickoutButton;
  public TextView cancelButton;
  public LinearLayout muteButton;
  public TextView muteText;

  public RoomMember user;
  public MicUserListener listener;
  /**
   * Passed back unchanged in every callback, and in bindUser it decides whether the mute button is
   * shown.
   */
  public boolean muted;

  public MicUserControlDialog(Context context) {
    super(context);
  }

  @Override
  public void setListeners() {
    detailButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (listener != null) {
          // Each action calls the listener only if one is set, but dismisses either way.
          listener.onDetail(user.getUserId(), muted);
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    muteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (listener != null) {
          listener.onMute(user.getUserId(), muted);
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    kickoutButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (listener != null) {
          listener.onKickout(user.getUserId(), muted);
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Cancel closes the sheet without any callback.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void bindViews(View rootView) {
    detailButton = rootView.findViewById(R.id.detail_btn);
    muteButton = rootView.findViewById(R.id.mute_btn);
    kickoutButton = rootView.findViewById(R.id.kickout_btn);
    cancelButton = rootView.findViewById(R.id.cancel_btn);
    muteText = rootView.findViewById(R.id.mute_btn_text);
  }

  public void setListener(MicUserListener listener) {
    this.listener = listener;
  }

  public void bindUser(RoomMember user, boolean muted) {
    this.user = user;
    this.muted = muted;
    // A true flag shows the mute button and false hides it; e.g. bindUser(member, false) leaves
    // only details, kick out and cancel.
    muteButton.setVisibility(muted ? View.VISIBLE : View.GONE);
    // 0、1 以外的状态表示已禁言
    if (user.getSequence() != 0 && user.getSequence() != 1) {
      muteText.setText("取消禁言");
    } else {
      muteText.setText("禁言");
    }
  }

  @Override
  public void show() {
    super.show();

    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    // Clearing the decor padding and the horizontal margin lets the sheet span the full screen
    // width at the bottom.
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.horizontalMargin = 0f;
    window.setAttributes(layoutParams);
    // Unlike the base default, an outside touch closes the sheet here.
    setCanceledOnTouchOutside(true);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_mic_user_control;
  }

  public interface MicUserListener {
    void onMute(String userId, boolean muted);

    void onKickout(String userId, boolean muted);

    void onDetail(String userId, boolean muted);
  }
}
