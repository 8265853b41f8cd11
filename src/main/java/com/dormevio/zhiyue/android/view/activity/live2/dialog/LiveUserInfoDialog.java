/*
 * Bottom sheet showing one live user's avatar, name, region and sex, with action buttons that
 * depend on the viewer's role. bindUser stores the user and picks which buttons are visible. Taps
 * on the positive, kick-out and agree buttons all go to one UserInfoClickListener, which reports
 * the user id to the UserInfoListener and closes the dialog.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.live2.image.ImageLoader;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

public class LiveUserInfoDialog extends BaseDialog {
    private ImageView avatarView;
    private TextView nameView;
    private TextView areaView;
    private ImageView sexView;

    private TextView positiveButton;
    private TextView negativeButton;
    private TextView kitoutButton;
    private LinearLayout agreeLayout;
    private TextView agreeButton;

    /**
     * Set by bindUser and read by UserInfoClickListener for the id, so bindUser must run before
     * any button is tapped.
     */
    LiveUserBean user;

    UserInfoListener listener;

    public LiveUserInfoDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        nameView = (TextView) view.findViewById(R.id.name);
        areaView = (TextView) view.findViewById(R.id.area);
        sexView = (ImageView) view.findViewById(R.id.sex);
        agreeLayout = (LinearLayout) view.findViewById(R.id.agree_layout);
        positiveButton = (TextView) view.findViewById(R.id.positive_btn);
        negativeButton = (TextView) view.findViewById(R.id.negative_btn);
        kitoutButton = (TextView) view.findViewById(R.id.kitout_btn);
        agreeButton = (TextView) view.findViewById(R.id.agree_btn);
    }

    /**
     * Every view used here is found in initView, so this must be called after initView has run. A
     * sex value of 2 picks the woman icon; any other value picks the man icon.
     */
    public void bindUser(LiveUserBean user, boolean agreed, boolean decliend, boolean hasBeenKick, LiveRoomOperator.UserRole userRole) {
        this.user = user;
        nameView.setText(user.getNickname());
        sexView.setImageResource(user.getSex() == 2 ? R.drawable.live_sex_woman : R.drawable.live_sex_man);
        areaView.setText(user.getRegion());
        ImageLoader.getInstance().displayAvatar(avatarView, user.getHeadImg());
        // MASTER, not kicked: kick-out shows, plus exactly one of these: negative if declined
        // (even when also agreed), the agree layout if only agreed, or positive if neither.
        // ANCHOR, not kicked: kick-out only. Any other role, or a kicked user: the four action
        // views are hidden. The MASTER and ANCHOR branches only turn views on, so other views keep
        // whatever visibility they already had.
        if (userRole == LiveRoomOperator.UserRole.MASTER && !hasBeenKick) {
            kitoutButton.setVisibility(View.VISIBLE);
            if (agreed || decliend) {
                if (decliend) {
                    negativeButton.setVisibility(View.VISIBLE);
                } else {
                    agreeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                positiveButton.setVisibility(View.VISIBLE);
            }
        } else if (userRole == LiveRoomOperator.UserRole.ANCHOR && !hasBeenKick) {
            kitoutButton.setVisibility(View.VISIBLE);
        } else {
            kitoutButton.setVisibility(View.GONE);
            agreeLayout.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        }
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Built during field initialization, so it exists before initListener attaches it.
     * negativeButton gets no click listener.
     */
    private View.OnClickListener clickListener = new UserInfoClickListener(this);

    @Override
    public void initListener() {
        positiveButton.setOnClickListener(clickListener);
        kitoutButton.setOnClickListener(clickListener);
        agreeButton.setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_user_info;
    }

    public interface UserInfoListener {
        void onPositive(String userId);

        void onKitout(String userId);

        void onAgree(String userId, int mute);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Bottom gravity, zero decor padding and MATCH_PARENT width make the dialog span the full
        // width of the window along its bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0.0f;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }
}
