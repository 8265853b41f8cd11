/*
 * A bottom sheet that shows one invited user's profile and offers accept and refuse, closing by
 * itself after a ten-second countdown. bindUser fills the views and wires both buttons to report
 * the bound position to the MicListener before dismissing. show resets the count and posts
 * CountdownRunnable, which ticks once a second through the package-visible countdown, agreeButton
 * and mHandler fields. dismiss removes the pending tick, so a closed dialog stops counting.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.live2.image.ImageLoader;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

public class UserActionDialog extends BaseDialog {
    private TextView name;
    private ImageView sexIcon;
    private TextView areaText;
    private ImageView avatarView;
    private TextView masterTipText;
    TextView agreeButton;
    private TextView refuseButton;
    private int position;
    private LiveUserBean liveUser;
    /**
     * Seconds left; show resets it to 10 and CountdownRunnable lowers it by one per tick.
     */
    int countdown = 10;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the dialog.
     */
    Handler mHandler = new Handler();
    private Runnable runnable = new CountdownRunnable(this);
    private MicListener listener;

    public UserActionDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        avatarView = view.findViewById(R.id.avatar);
        name = view.findViewById(R.id.name);
        areaText = view.findViewById(R.id.area);
        sexIcon = view.findViewById(R.id.sex);
        masterTipText = view.findViewById(R.id.master_tip);
        agreeButton = view.findViewById(R.id.agree_btn);
        refuseButton = view.findViewById(R.id.refuse_btn);
    }

    /**
     * The views are found in initView during onCreate, so call this after the dialog has been
     * created, for example after show; before that they are null.
     */
    public void bindUser(LiveUserBean user, int pos) {
        this.liveUser = user;
        this.position = pos;
        name.setText(user.getNickname());
        // Sex 2 picks the woman icon; every other value, including 0, picks the man icon.
        sexIcon.setImageResource(user.getSex() == 2 ? R.drawable.live_sex_woman : R.drawable.live_sex_man);
        areaText.setText(user.getRegion());
        masterTipText.setText("房主\"" + user.getNickname() + "\"邀请你上麦");
        ImageLoader.getInstance().displayAvatar(avatarView, user.getHeadImg());
        // The position is captured so each click reports the position this user was bound with.
        final int finalPos = pos;
        agreeButton.setOnClickListener(v -> onAgree(finalPos, v));
        refuseButton.setOnClickListener(v -> onRefuse(finalPos, v));
    }

    private void onAgree(int pos, View v) {
        if (listener != null) {
            listener.onAgree(pos);
        }
        dismiss();
    }

    private void onRefuse(int pos, View v) {
        if (listener != null) {
            listener.onRefuse(pos);
        }
        dismiss();
    }

    public void setListener(MicListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the callback drops a pending tick, so accepting, refusing or timing out leaves
        // no countdown running.
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        window.setAttributes(params);

        // Outside touches do not cancel, so the user must accept, refuse or wait out the timer.
        this.setCanceledOnTouchOutside(false);
        countdown = 10;
        // The first tick runs at once, so the label reads 9s right after show.
        mHandler.post(runnable);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_invited;
    }

    /**
     * Both callbacks receive the position given to bindUser.
     */
    public interface MicListener {
        void onRefuse(int pos);

        void onAgree(int pos);
    }
}
