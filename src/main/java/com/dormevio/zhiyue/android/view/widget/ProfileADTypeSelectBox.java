package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One choosable style of the profile ad: its picture over a title and a description. Showing the
 * selected picture marks the box selected, showing the unselected one clears it.
 */
public class ProfileADTypeSelectBox extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;
    private boolean typeSelected;

    public ProfileADTypeSelectBox(Context context) {
        this(context, null);
    }

    public ProfileADTypeSelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        addView(iconView);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(titleView);
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(descView);
    }

    public void setText(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
    }

    public void setSelectedIcon(int resId) {
        iconView.setImageResource(resId);
        typeSelected = true;
    }

    public void setUnselectedIcon(int resId) {
        iconView.setImageResource(resId);
        typeSelected = false;
    }

    public boolean isTypeSelected() {
        return typeSelected;
    }
}
