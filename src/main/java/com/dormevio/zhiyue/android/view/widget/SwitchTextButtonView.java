/*
 * Shows a two-option toggle built from an inflated layout: two fixed labels side by side, with a
 * slider text view that sits over one of them and repeats its text. setLabels or setLabelsAndState
 * must run first, since it stores the labels, sizes both halves, places the slider and installs
 * the internal click handler; before that, clicks do nothing. updateButtonState moves the slider
 * at once, while doAnimation slides it over 200 ms and passes the target state to an animation
 * listener. Each step that touches views catches and logs exceptions instead of throwing.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;

public class SwitchTextButtonView extends FrameLayout {
    /**
     * Width in pixels of each half, shared by the label widths, the slider's layout params and the
     * animation distance; it stays zero until labels are set.
     */
    private int halfWidth = 0;
    /**
     * Selected side: 2 means right, and any other value, including the initial 1, places the
     * slider on the left.
     */
    int state = 1;
    private Context context;

    RelativeLayout switchRoot;
    TextView leftText;
    TextView rightText;
    TextView sliderText;

    private String leftLabel;
    private String rightLabel;
    /**
     * Text currently shown on the slider, copied from leftLabel or rightLabel by
     * updateButtonState.
     */
    String currentLabel;

    OnStateChangedListener listener;
    boolean anim;
    boolean haveAnim = false;

    View rootView;

    // Clicks are handled internally; external listeners are ignored.
    @Override
    public void setOnClickListener(OnClickListener l) {
    }

    public void setHaveAnimation(boolean haveAnim) {
        this.haveAnim = haveAnim;
    }

    public SwitchTextButtonView(Context context, AttributeSet attrs,
                                int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    public SwitchTextButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SwitchTextButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwitchTextButtonView(Context context) {
        super(context);
        initView(context);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    private void initView(Context ctx) {
        this.context = ctx;
        // Clears existing children first so the inflated layout is the only child.
        removeAllViews();
        // Inflated with a null parent, so the root's XML layout attributes are not applied;
        // addView gives it the FrameLayout's default params instead.
        rootView = View.inflate(context, R.layout.layout_switch_text_button, null);

        switchRoot = (RelativeLayout) rootView.findViewById(R.id.lstb_rl_root);
        leftText = (TextView) rootView.findViewById(R.id.lstb_tv_left);
        rightText = (TextView) rootView.findViewById(R.id.lstb_tv_right);
        sliderText = (TextView) rootView.findViewById(R.id.lstb_tv_on);
        addView(rootView);
    }

    /**
     * used for initialization left and right label
     */
    public void setLabels(String left, String right) {
        // Passing -1 keeps the current state, since only 1 or 2 overwrite it.
        setLabelsAndState(left, right, -1);
    }
    
    public void setLabelsAndState(String left, String right, int state){
    	try {
            switchRoot.setVisibility(View.VISIBLE);
            
            leftLabel = left;
            rightLabel = right;
            leftText.setText(leftLabel);
            rightText.setText(rightLabel);
            
            if (state == 1 || state == 2) {
				this.state = state;
			}

            // Each half is the view width minus a 6 dp gap, split in two; for example, a width of
            // 300 px with 6 dp = 18 px gives (300 - 18) / 2 = 141 px.
            halfWidth = (getWidth() - DisplayUtils.dp2px(context , 6)) / 2;
            
            // Before layout, getWidth() is 0 and the half comes out negative, so a 44 dp fallback
            // is used instead.
            halfWidth = ((halfWidth <= 0) ? DisplayUtils.dp2px(context , 44) : halfWidth);
            
            leftText.getLayoutParams().width = halfWidth;
            rightText.getLayoutParams().width = halfWidth;

            updateButtonState(this.state);

            // Goes through super because this class's own setOnClickListener ignores its argument.
            super.setOnClickListener(new ToggleClickListener(this));

        } catch (Exception e) {
            LogUtils2.e("SwitchTextButtonView", "initData error ", e);
        }
    }
    
    public void updateButtonState(int state) {
        try {
            // A fresh params object on each call drops any earlier alignment rule, so left and
            // right alignment never apply together.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(halfWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (state == 2) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                currentLabel = rightLabel;
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                currentLabel = leftLabel;
            }
            sliderText.setLayoutParams(params);
            sliderText.setText(currentLabel);
        } catch (Exception e) {
            LogUtils2.e("SwitchTextButtonView", "switchButtonState error ", e);
        }
    }

    final void doAnimation(int state) {
        try {
            // Marks an animation in progress; the listener created below receives the target
            // state.
            anim = true;
            sliderText.clearAnimation();
            TranslateAnimation animation;
            if (state == 2) {
                // The slider travels one half plus 4 dp; with halfWidth 141 px and 4 dp = 12 px,
                // it moves 153 px right for state 2, and the same amount left otherwise.
                animation = new TranslateAnimation(0, (halfWidth + DisplayUtils.dp2px(context, 4)), 0, 0);
            } else {
                animation = new TranslateAnimation(0, -(halfWidth + DisplayUtils.dp2px(context, 4)), 0, 0);
            }
            animation.setDuration(200L);
            animation.setAnimationListener(new SwitchAnimationListener(this, state));
            sliderText.startAnimation(animation);
        } catch (Exception e) {
            LogUtils2.e("SwitchTextButtonView", "doAnimation error ", e);
        }
    }

    /**
     * Callback that receives the new state and its label text.
     */
    public interface OnStateChangedListener {
        void onStateChanged(int state, String text);
    }

}
