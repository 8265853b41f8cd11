// Stand-in for SmartRefreshLayout 2.x's ClassicsAbstract: the shared body of the classic header and
// footer, a spinner (shown while refreshing/loading) beside a line of text.
package com.scwang.smart.refresh.classics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public abstract class ClassicsAbstract extends LinearLayout {
    protected final TextView mTitleText;
    protected final ProgressBar mProgressView;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public ClassicsAbstract(Context context, AttributeSet attrs, String title) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = dp(16);
        setPadding(0, pad, 0, pad);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(dp(20), dp(20)));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(15);
        mTitleText.setPadding(dp(10), 0, 0, 0);
        mTitleText.setText(title);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setDrawableSize(float dp) {
        LayoutParams lp = (LayoutParams) mProgressView.getLayoutParams();
        lp.width = lp.height = dp(dp);
        mProgressView.setLayoutParams(lp);
    }

    public void setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
    }

    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    public View getView() {
        return this;
    }

    /** colors[0] is the background, colors[1] the text. */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mTitleText.setTextColor(colors[1]);
    }

    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgressView.setVisibility(VISIBLE);
    }

    /** Hides the spinner and shows the outcome for a moment. */
    protected int finish(String text) {
        mProgressView.setVisibility(GONE);
        mTitleText.setText(text);
        return 500;
    }

    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
