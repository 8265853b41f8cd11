/*
 * A compound follow button that inflates its own layout into itself and keeps references to the
 * label, icon, loading image and inner button layout. Every constructor calls initViews, which
 * ends by applying TYPE_ADD_FOLLOW, so a new button already has a label, colors and sizes. setType
 * switches between four visual presets by changing the background, icon, label text, text color
 * and, for two presets, fixed dp sizes. setText shows the button layout and hides the loading
 * image, and setLoading only toggles the enabled state. Click listeners are wrapped so that
 * instrumentation enter and exit calls bracket each click.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.AppLogger;
import app.util.DensityUtils;

public class FollowButton extends LinearLayout {

    /**
     * Kept from the constructor and used by setType for the dp-to-pixel conversions.
     */
    public Context context;

    public View rootView;
    public TextView titleView;
    public ImageView iconView;
    public ImageView loadingView;
    public LinearLayout buttonLayout;

    public FollowButton(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void initViews() {
        // Inflating with this as the root attaches the layout and returns this, so the next line
        // repoints rootView to the inner root found by id, and the later lookups search within it.
        rootView = inflate(getContext(), R.layout.view_follow_button, this);
        rootView = rootView.findViewById(R.id.rl_vfb_root);
        titleView = rootView.findViewById(R.id.iv_vfb_text);
        iconView = rootView.findViewById(R.id.iv_vfb_image);
        loadingView = rootView.findViewById(R.id.iv_vfb_loading);
        buttonLayout = rootView.findViewById(R.id.ll_button);

        setType(TYPE_ADD_FOLLOW);
    }

    public void setImageResource(int id) {
        iconView.setImageResource(id);
    }

    /**
     * Only the enabled state changes here, and loadingView is left as it is; any exception is
     * logged instead of thrown.
     */
    public void setLoading(boolean isLoading) {
        try {
            if (isLoading) {
                super.setEnabled(false);
            } else {
                super.setEnabled(true);
            }
        } catch (Exception oom) {
            AppLogger.logWarning("FollowButton", "setLoading error ", oom);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // The null check lets a null listener be passed, and the exit call still runs after a
        // click that has no listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Forces the button layout visible and the loading image gone; null or empty text becomes an
     * empty label.
     */
    public void setText(String text) {
        buttonLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        titleView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public static final int TYPE_ADD_FOLLOW = 0;
    public static final int TYPE_RIGHT_NOW_FOLLOW = 1;
    public static final int TYPE_BEREDPACKET_FOLLOW = 2;
    public static final int TYPE_FOLLOW = 3;

    /**
     * Re-enables the button first, then applies the preset; an unknown type changes nothing else.
     * The presets only overwrite what they set, so text size, icon visibility and sizes left by an
     * earlier preset carry over.
     */
    public void setType(int type) {
        setLoading(false);
        switch (type) {
            case TYPE_ADD_FOLLOW:
                rootView.setBackgroundResource(R.drawable.shape_gradient_button_light_blue_4);
                iconView.setImageResource(R.drawable.icon_plus_blue);
                // No preset sets the icon visible again, so once this or TYPE_FOLLOW has run, the
                // icon stays gone for later presets.
                iconView.setVisibility(GONE);
                titleView.setText("+关注");
                titleView.setTextColor(getResources().getColor(R.color.iOS7_i__district));

                // Sizes are written into the existing layout params objects, and those fields are
                // read on the next layout pass.
                buttonLayout.getLayoutParams().height = DensityUtils.dp2px(context, 24);
                buttonLayout.getLayoutParams().width = DensityUtils.dp2px(context, 48);
                rootView.getLayoutParams().height = DensityUtils.dp2px(context, 24);
                rootView.getLayoutParams().width = DensityUtils.dp2px(context, 48);
                break;
            case TYPE_RIGHT_NOW_FOLLOW:
                rootView.setBackgroundResource(R.drawable.shape_k0_2);
                iconView.setImageResource(R.drawable.ico_red_packet_in_follow);
                titleView.setText("  关注");
                titleView.setTextColor(Color.WHITE);
                break;
            case TYPE_BEREDPACKET_FOLLOW:
                rootView.setBackgroundResource(R.drawable.shape_white_round_2dp);
                iconView.setImageResource(R.drawable.ico_profile_following_redpacket);
                titleView.setText("  关注");
                titleView.setTextColor(getResources().getColor(R.color.iOS7_k0__district));
                break;
            case TYPE_FOLLOW:
                rootView.setBackgroundResource(R.drawable.shape_5a968f_r11);
                iconView.setVisibility(GONE);
                titleView.setText("关注");
                // The single-argument setTextSize uses sp, and this size stays in effect if
                // another preset is applied later.
                titleView.setTextSize(11);
                titleView.setTextColor(getResources().getColor(R.color.white));

                buttonLayout.getLayoutParams().height = DensityUtils.dp2px(context, 22);
                buttonLayout.getLayoutParams().width = DensityUtils.dp2px(context, 48);
                rootView.getLayoutParams().height = DensityUtils.dp2px(context, 22);
                rootView.getLayoutParams().width = DensityUtils.dp2px(context, 48);
                break;
        }
    }
}
