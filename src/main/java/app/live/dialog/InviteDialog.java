/*
 * Shows the room owner's invitation to join the mic, with a ten second countdown on the accept
 * button that closes the dialog when it runs out. bindUser fills in the inviter's details and
 * wires accept and refuse to the InviteListener with the given position. It needs the views bound
 * in onCreate, so it must run after the dialog has been created, for example after show(). show
 * restarts the countdown, and dismiss stops it.
 */
package app.live.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.guanquan.R;

import app.live.widget.ImageLoader2;

public class InviteDialog extends LiveBaseDialog {
  public LiveUserBean user;
  public ImageView avatarView, sexView;
  public TextView nameView, areaView, tipView;
  public TextView refuseButton, agreeButton;
  public int countdown = 10;
  public Handler handler = new Handler();
  /**
   * Each run lowers countdown by one and reschedules itself a second later. Starting at 10, the
   * button reads 9s right away and 0s after nine seconds, and the run at about ten seconds sees 0
   * and dismisses.
   */
  public Runnable countdownTask = new Runnable() {
    @Override
    public void run() {
      if (countdown <= 0) {
        dismiss();
        return;
      }
      countdown--;
      agreeButton.setText("接受（" + countdown + "s）");
      // 倒计时
      handler.postDelayed(this, 1000);
    }
  };

  public InviteDialog(Context context) {
    super(context);
  }

  @Override
  public void setListeners() {

  }

  @Override
  public void bindViews(View rootView) {
    avatarView = rootView.findViewById(R.id.avatar);
    nameView = rootView.findViewById(R.id.name);
    areaView = rootView.findViewById(R.id.area);
    sexView = rootView.findViewById(R.id.sex);
    tipView = rootView.findViewById(R.id.master_tip);
    agreeButton = rootView.findViewById(R.id.agree_btn);
    refuseButton = rootView.findViewById(R.id.refuse_btn);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Removing the pending task stops the countdown, so it cannot later update the button or
    // dismiss again.
    handler.removeCallbacks(countdownTask);
  }

  public void setListener(InviteListener listener) {
    this.listener = listener;
  }

  public InviteListener listener;

  public void bindUser(LiveUserBean user, int position) {
    this.user = user;
    nameView.setText(user.getNickname());
    // Sex code 2 picks the female icon; any other value shows the male one.
    sexView.setImageResource(user.getSex() == 2 ? R.drawable.live_sex_woman : R.drawable.live_sex_man);
    areaView.setText(user.getRegion());
    tipView.setText("房主\"" + user.getNickname() + "\"邀请你上麦");
    // 加载头像
    ImageLoader2.getInstance().loadAvatar(avatarView, user.getHeadImg());
    agreeButton.setOnClickListener(view -> {
      if (listener != null) {
        listener.onAccept(position);
      }
      dismiss();
    });
    refuseButton.setOnClickListener(view -> {
      if (listener != null) {
        listener.onRefuse(position);
      }
      dismiss();
    });
  }

  @Override
  public void show() {
    super.show();

    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.horizontalMargin = 0f;
    window.setAttributes(layoutParams);
    // Touches outside do not close it, unlike the bottom sheets in the audience list and mic user
    // dialogs.
    setCanceledOnTouchOutside(false);

    // Reset before posting so a dialog shown again starts a fresh ten second count.
    countdown = 10;
    handler.post(countdownTask);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_live_invited;
  }

  public interface InviteListener {
    void onAccept(int position);
    void onRefuse(int position);
  }
}
