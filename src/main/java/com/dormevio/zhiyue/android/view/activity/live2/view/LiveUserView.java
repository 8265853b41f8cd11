/*
 * Shows a user's avatar, nickname, region and sex label, filled from a LiveUserBean through
 * setUserInfo. The header view uses it for the room master's card.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.guanquan.R;

import app.live.widget.ImageLoader2;

public class LiveUserView extends ConstraintLayout {
    public ImageView headImage;
    public TextView nickNameView;
    public TextView regionView;
    public TextView sexView;

    public LiveUserView(Context context) {
        this(context, null);
    }

    public LiveUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_live_user_view, this);

        headImage = (ImageView) view.findViewById(R.id.iv_user_head_image);
        nickNameView = (TextView) view.findViewById(R.id.tv_user_nick_name);
        regionView = (TextView) view.findViewById(R.id.tv_user_region);
        sexView = (TextView) view.findViewById(R.id.tv_user_sex);
    }

    public void setUserInfo(LiveUserBean userInfo) {
        // A null bean returns at once and leaves the previous content on screen, so the card is
        // not cleared.
        if (userInfo == null) return;

        // Loading the avatar is handed to the shared ImageLoader2 instance, together with the
        // bean's image value.
        ImageLoader2.getInstance().loadAvatar(headImage, userInfo.getHeadImg());
        nickNameView.setText(userInfo.getNickname());
        regionView.setText(userInfo.getRegion());
        // A sex value of 2 selects the first label, and any other value, including 0 or unknown
        // codes, selects the second.
        sexView.setText(userInfo.getSex() == 2 ? "女" : "男");
    }
}
