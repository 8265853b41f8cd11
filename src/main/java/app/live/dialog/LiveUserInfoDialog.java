/*
 * Shows a bottom sheet with a live room user's avatar, name, region and sex, plus action buttons
 * chosen by the viewer's role. bindUser fills the views and stores the user. The shared click
 * listener then passes that user's id to a UserInfoListener and closes the dialog. bindUser must
 * run after bindViews and before any button tap, because both the views and user are read there.
 */
package app.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.live.widget.ImageLoader2;

public class LiveUserInfoDialog extends LiveBaseDialog {

    // views
    public ImageView avatarView;
    public TextView nameView;
    public TextView areaView;
    public ImageView sexView;
    public LinearLayout agreeLayout;
    public TextView positiveBtn;
    public TextView negativeBtn;
    public TextView kickOutBtn;
    public TextView agreeBtn;

    public UserInfoListener listener;
    public LiveUserBean user;

    public LiveUserInfoDialog(Context context) {
        super(context);
    }

    @Override
    public void setListeners() {
        positiveBtn.setOnClickListener(clickListener);
        kickOutBtn.setOnClickListener(clickListener);
        agreeBtn.setOnClickListener(clickListener);
    }

    /**
     * Every click, matched or not, ends in dismiss, and the listener is optional.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            if (id == R.id.positive_btn) {
                if (listener != null) {
                    listener.onPositiveClick(user.getUserId());
                }
            } else if (id == R.id.kitout_btn) {
                if (listener != null) {
                    listener.onKickOut(user.getUserId());
                }
            } else if (id == R.id.agree_btn) {
                if (listener != null) {
                    // Agreeing always reports play stream type 0.
                    listener.onAgree(user.getUserId(), 0);
                }
            }
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public void bindViews(View view) {
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        nameView = (TextView) view.findViewById(R.id.name);
        areaView = (TextView) view.findViewById(R.id.area);
        sexView = (ImageView) view.findViewById(R.id.sex);
        agreeLayout = (LinearLayout) view.findViewById(R.id.agree_layout);
        positiveBtn = (TextView) view.findViewById(R.id.positive_btn);
        negativeBtn = (TextView) view.findViewById(R.id.negative_btn);
        kickOutBtn = (TextView) view.findViewById(R.id.kitout_btn);
        agreeBtn = (TextView) view.findViewById(R.id.agree_btn);
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * These rules apply when the viewed user is not the master. A MASTER viewer sees kick-out plus
     * one more action. isToBeMic takes priority over isOnMic, so a user flagged with both shows
     * the negative button, an on-mic user shows agreeLayout, and anyone else shows the positive
     * button. An ANCHOR viewer gets only kick-out. Those two branches only make views visible, so
     * the rest keep the visibility from the layout or an earlier bindUser call. Every other case
     * hides all four action views.
     */
    public void bindUser(LiveUserBean u, boolean isOnMic, boolean isToBeMic, boolean isMaser, UserConsole.RoleEnum myRole) {
        this.user = u;
        nameView.setText(u.getNickname());
        // Sex value 2 picks the woman icon; any other value picks the man icon.
        sexView.setImageResource(u.getSex() == 2 ? R.drawable.live_sex_woman : R.drawable.live_sex_man);
        areaView.setText(u.getRegion());
        ImageLoader2.getInstance().loadAvatar(avatarView, u.getHeadImg());
        if (myRole == UserConsole.RoleEnum.MASTER && !isMaser) {
            kickOutBtn.setVisibility(View.VISIBLE);
            if (isOnMic || isToBeMic) {
                if (isToBeMic) {
                    negativeBtn.setVisibility(View.VISIBLE);
                } else {
                    agreeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                positiveBtn.setVisibility(View.VISIBLE);
            }
        } else if (myRole == UserConsole.RoleEnum.ANCHOR && !isMaser) {
            kickOutBtn.setVisibility(View.VISIBLE);
        } else {
            kickOutBtn.setVisibility(View.GONE);
            agreeLayout.setVisibility(View.GONE);
            positiveBtn.setVisibility(View.GONE);
            negativeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding with MATCH_PARENT width lets the sheet span the full screen width at
        // the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_user_info;
    }

    public interface UserInfoListener {
        void onAgree(String userId, int playStreamType);

        void onPositiveClick(String userId);

        void onKickOut(String userId);
    }
}
