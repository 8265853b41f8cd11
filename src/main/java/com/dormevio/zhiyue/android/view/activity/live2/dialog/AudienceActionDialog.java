/*
 * A bottom-sheet dialog offering actions on one bound LiveUser through views for detail, mute,
 * kickout and cancel. bindMicUser stores the user and canMute. DetailClickListener reads them back
 * through the package-visible fields micUser, canMute and listener, with the dialog passed in as
 * owner. show first lets BaseDialog center the window, then moves it to the bottom at full width
 * and allows cancelling by an outside touch.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;

public class AudienceActionDialog extends BaseDialog {
    LiveUser micUser;
    boolean canMute;
    private TextView detailButton;
    private LinearLayout muteLayout;
    private TextView kickoutButton;
    private TextView cancelButton;
    private TextView muteText;
    /**
     * Optional; DetailClickListener checks it for null before calling it and dismisses either way.
     */
    AudienceActionDialog.AudienceActionListener listener;

    public AudienceActionDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        this.detailButton = view.findViewById(R.id.detail_btn);
        this.muteLayout = view.findViewById(R.id.mute_btn);
        this.kickoutButton = view.findViewById(R.id.kickout_btn);
        this.cancelButton = view.findViewById(R.id.cancel_btn);
        this.muteText = view.findViewById(R.id.mute_btn_text);
    }

    @Override
    public void initListener() {
        this.detailButton.setOnClickListener(new DetailClickListener(this));
        this.muteLayout.setOnClickListener(new AcceptClickListener(this));
        this.kickoutButton.setOnClickListener(new RejectClickListener(this));
        this.cancelButton.setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public void show() {
        // BaseDialog.show sets CENTER gravity; the gravity and width set after it replace that.
        super.show();
        Window window = this.getWindow();
        // With the decor padding cleared, the sheet spans the screen.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0.0F;
        window.setAttributes(params);
        // Reverses the setCanceledOnTouchOutside(false) that BaseDialog.onCreate applied.
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * muteLayout and muteText are assigned in initView, which runs from onCreate, so this must be
     * called once the dialog has been created, for example after show; before that both are null.
     */
    public void bindMicUser(LiveUser liveUser, boolean canMute) {
        this.micUser = liveUser;
        this.canMute = canMute;
        this.muteLayout.setVisibility(canMute ? View.VISIBLE : View.GONE);
        // A retry count of 0 or 1 gives the label 禁言; any other value, such as 2 or -1, gives
        // 取消禁言.
        if (liveUser.getRetryCount() != 0 && liveUser.getRetryCount() != 1) {
            this.muteText.setText("取消禁言");
        } else {
            this.muteText.setText("禁言");
        }

    }


    public void setListener(AudienceActionDialog.AudienceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_mic_user_control;
    }

    /**
     * Every callback receives the bound user's id and the canMute flag given to bindMicUser.
     */
    public interface AudienceActionListener {
        void onDetailClick(String userId, boolean canMute);
        void onMuteClick(String userId, boolean canMute);
        void onKickoutClick(String userId, boolean canMute);
    }
}
