/*
 * Row that prompts for one permission grant, with an icon and a text label. Constructors store the
 * context before initView, which inflates from it. setUnauthorized disables the view and shows the
 * icon, and setAuthorized enables it and hides the icon, each with its own text color. setContent
 * only changes the label.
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

public class LivePermissionView extends ConstraintLayout {

    /**
     * Kept as a field because initView inflates from it; every constructor assigns it before that
     * call.
     */
    public final Context context;

    public ImageView permissionIcon;

    public TextView permissionText;

    public ConstraintLayout permissionLayout;

    public LivePermissionView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LivePermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LivePermissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_permission_view, this);
        permissionLayout = (ConstraintLayout) view.findViewById(R.id.cl_grant_permission);
        permissionIcon = (ImageView) view.findViewById(R.id.iv_grant_permission);
        permissionText = (TextView) view.findViewById(R.id.tv_grant_permission);
    }

    public void setContent(String content) {
        permissionText.setText(content);
    }

    public void setUnauthorized() {
        // setEnabled applies to this view only, not to permissionLayout or its children.
        setEnabled(false);
        permissionIcon.setVisibility(VISIBLE);
        permissionText.setTextColor(Color.parseColor("#FF333333"));
    }

    public void setAuthorized() {
        setEnabled(true);
        permissionIcon.setVisibility(GONE);
        permissionText.setTextColor(Color.parseColor("#FFFD2974"));
    }
}
