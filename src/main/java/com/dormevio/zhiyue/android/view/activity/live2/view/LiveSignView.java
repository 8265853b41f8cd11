/*
 * Draws one day cell of a sign-in row in one of three looks: previous, current or next. Each
 * setter sets the selected flag, both texts, both text colors and the icon. Any setter therefore
 * fully replaces the look left by another, and one cell can be reused across states.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.guanquan.R;

public class LiveSignView extends ConstraintLayout {
    public ConstraintLayout signLayout;
    public TextView dayView;
    public TextView rewardView;
    public ImageView signImage;

    public LiveSignView(Context context) {
        super(context);

        initViews();
    }

    public LiveSignView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public LiveSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_live_sign_view, this);

        signLayout = view.findViewById(R.id.cl_sign);
        dayView = view.findViewById(R.id.tv_sign_day);
        signImage = view.findViewById(R.id.iv_sign_img);
        rewardView = view.findViewById(R.id.tv_sign_reward);
    }

    /**
     * The previous and current states use one color for both texts, while the next state uses a
     * different color for each text.
     */
    public void setPreviousState(String day, String reward) {
        signLayout.setSelected(false);
        dayView.setText(day);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so these
        // constants must stay valid #AARRGGBB values.
        dayView.setTextColor(Color.parseColor("#FFC1C1C1"));
        rewardView.setText(reward);
        rewardView.setTextColor(Color.parseColor("#FFC1C1C1"));
        signImage.setImageResource(R.drawable.ic_live_sign_previous);
    }

    /**
     * Only the current state marks the layout as selected, so any state-list drawable on it shows
     * its selected look only for this cell.
     */
    public void setCurrentState(String day, String reward) {
        signLayout.setSelected(true);
        dayView.setText(day);
        dayView.setTextColor(Color.parseColor("#FFFFFFFF"));
        rewardView.setText(reward);
        rewardView.setTextColor(Color.parseColor("#FFFFFFFF"));
        signImage.setImageResource(R.drawable.ic_live_sign_cur);
    }

    public void setNextState(String day, String reward) {
        signLayout.setSelected(false);
        dayView.setText(day);
        dayView.setTextColor(Color.parseColor("#FF333333"));
        rewardView.setText(reward);
        rewardView.setTextColor(Color.parseColor("#FF666666"));
        signImage.setImageResource(R.drawable.ic_live_sign_next);
    }
}
