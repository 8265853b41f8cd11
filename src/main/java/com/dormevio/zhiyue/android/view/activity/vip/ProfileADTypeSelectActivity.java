/*
 * Lets the user pick one of two ad styles, a personal card or a text ad, and then opens the screen
 * for that style. initViews sets up two ProfileADTypeSelectBox views with their texts and icons,
 * the card box starting with its selected icon, and onClick swaps the selected and unselected
 * icons between them. The header's right button asks each box whether it is selected, card first.
 * It starts OtherProfilePostsActivity with the current user id, or ProfileADEditActivity with no
 * draft; both launches pass the flag value 2.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.widget.ProfileADTypeSelectBox;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 个人广告投放选择类型
 */
@NBSInstrumented
public class ProfileADTypeSelectActivity extends FrameActivity implements View.OnClickListener {
    /**
     * Current user's id, read in setupContent and passed on when the card style is chosen.
     */
    public String userId;
    /**
     * The activity keeps no selection field of its own, so the current style is always asked of
     * these boxes.
     */
    public ProfileADTypeSelectBox cardTypeBox;
    public ProfileADTypeSelectBox writeTypeBox;

    @Override
    public void setupStatusBar() {
        // On devices without dark status bar text support, styling is skipped and immersionBar is
        // left untouched.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.iOS7_l__district).keyboardMode(512).statusBarDarkFont(true).keyboardMode(512).init();
    }

    public void btnActionHeaderRight0(View v) {
        // The card box is tested first, so it wins if both boxes report selected. If neither does,
        // a prompt asks for a style and nothing is launched.
        if (cardTypeBox.isTypeSelected()) {
            //个人名片
            OtherProfilePostsActivity.startWithFlag(this, userId, 2);
        } else if (writeTypeBox.isTypeSelected()) {
            //文字样式
            ProfileADEditActivity.launch(this, null, 2);
        } else {
            showMessage("请选择一种样式");
        }
    }

    @Override
    public void setHeaderTitle(int titleId) {
        super.setHeaderTitle(titleId);
        TextView textView = (TextView) findViewById(R.id.btn_header_right_0);
        textView.setText("提交");
    }

    public final void initViews() {
        cardTypeBox = (ProfileADTypeSelectBox) findViewById(R.id.profile_ad_type_selectbox_1);
        writeTypeBox = (ProfileADTypeSelectBox) findViewById(R.id.profile_ad_type_selectbox_2);
        cardTypeBox.setText(getString(R.string.profile_ad_type_desc_1), getString(R.string.profile_ad_type_desc_2));
        writeTypeBox.setText(getString(R.string.profile_ad_type_desc_3), getString(R.string.profile_ad_type_desc_4));
        cardTypeBox.setSelectedIcon(R.drawable.icon_profile_advertisement_card);// 默认选名片
        writeTypeBox.setUnselectedIcon(R.drawable.icon_profile_advertisement_write_noselect);
        // Both boxes share this activity as click listener, and onClick tells them apart by view
        // id.
        cardTypeBox.setOnClickListener(this);
        writeTypeBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // 选择样式
        switch (v.getId()) {
            case R.id.profile_ad_type_selectbox_1:
                cardTypeBox.setSelectedIcon(R.drawable.icon_profile_advertisement_card);
                writeTypeBox.setUnselectedIcon(R.drawable.icon_profile_advertisement_write_noselect);
                break;
            case R.id.profile_ad_type_selectbox_2:
                cardTypeBox.setUnselectedIcon(R.drawable.icon_profile_advertisement_card_noselect);
                writeTypeBox.setSelectedIcon(R.drawable.icon_profile_advertisement_write);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        // The layout is set before initViews finds the boxes and before setHeaderTitle relabels
        // the header button. userId is read before any click can use it.
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_profile_ad_type_select);
        userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        initViews();
        setHeaderTitle(R.string.profile_ad_type_select);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The agent's tracing and lifecycle calls wrap each inherited call here and below, without
        // changing the inherited behaviour.
        NBSTraceEngine.startTracing(ProfileADTypeSelectActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ProfileADTypeSelectActivity.class.getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProfileADTypeSelectActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        //统计页面
        NBSAppInstrumentation.activityResumeBeginIns(ProfileADTypeSelectActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ProfileADTypeSelectActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ProfileADTypeSelectActivity.class.getName());
        super.onStop();
    }
}
