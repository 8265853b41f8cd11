/*
 * Shows a promotion screen with two entries, follow and like red-packet campaigns, each labelled
 * with its active packet count or a create prompt. initContent inflates the layout, wires the
 * clicks through initView, then calls loadData, which fetches the user's red-packet summary into
 * redPacketMeta. Both click handlers read that field to choose between opening
 * MyRedPackageCreateActivity for a result and opening MyRedPackageListActivity. A RESULT_OK from
 * the create screen makes onActivityResult open the matching list and reload the summary. The
 * lifecycle overrides wrap their super calls with NBS instrumentation calls.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.MyRedPacketMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.promotion.MyRedPackageCreateActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.promotion.MyRedPackageListActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;

@NBSInstrumented
public class MyPromoteActivity extends FrameActivity {

    /**
     * These request codes are matched in onActivityResult to tell which entry's create screen
     * returned, so the two values must stay distinct.
     */
    public int followRequestCode = 1;
    public int agreeRequestCode = 2;
    public TextView followText;
    public TextView agreeText;
    public RelativeLayout followLayout;
    public RelativeLayout agreeLayout;
    /**
     * Stays null until the first loadData response arrives; the click handlers treat null as "not
     * empty" and open the list.
     */
    public MyRedPacketMeta redPacketMeta;

    @Override
    public void initImmersionBar() {
        // Returns before any setup, so on devices without dark status-bar font support this method
        // sets no status bar colour.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_h__district).statusBarDarkFont(true).init();
    }

    public final void initView() {
        followLayout = (RelativeLayout) findViewById(R.id.fl_my_promote_follow);
        agreeLayout = (RelativeLayout) findViewById(R.id.fl_my_promote_agree);
        followText = (TextView) findViewById(R.id.tv_my_promote_follow);
        agreeText = (TextView) findViewById(R.id.tv_my_promote_agree);
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The create screen opens only when the summary loaded successfully (code 0, data
                // present) and followTotal is exactly 0. Any other case opens the list, including
                // a click before the response arrives or after an error code. For example,
                // followTotal 3 opens the list. The follow entry passes 1 to both screens.
                if (redPacketMeta != null && redPacketMeta.getCode() == 0
                        && redPacketMeta.getData() != null
                        && redPacketMeta.getData().getFollowTotal() == 0){
                    MyRedPackageCreateActivity.launchForResult(getActivity(),1,followRequestCode);
                }else {
                    MyRedPackageListActivity.start(getActivity(), 1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same rule as the follow entry, keyed on likeTotal, and this entry passes 2 to
                // both screens.
                if (redPacketMeta != null && redPacketMeta.getCode() == 0
                        && redPacketMeta.getData() != null
                        && redPacketMeta.getData().getLikeTotal() == 0){
                    MyRedPackageCreateActivity.launchForResult(getActivity(),2,agreeRequestCode);
                }else {
                    MyRedPackageListActivity.start(getActivity(), 2);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Both header buttons only close the screen.
        findViewById(R.id.btn_header_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    public final void loadData() {
        // The request is asynchronous, so the fields and labels change only when the callback
        // runs. Any response whose data is not a MyRedPacketMeta is ignored.
        ZhiyueApplication.getInstance().getZhiyueModel().toCheckRedPacketMine(MyPromoteActivity.this, new ResponseCallback<MyRedPacketMeta>() {
            @Override
            public void onResponse(HttpResponse httpResponse) throws IOException {
                super.onResponse(httpResponse);
                if (httpResponse != null && httpResponse.getData() != null
                        && (httpResponse.getData() instanceof MyRedPacketMeta)) {
                    // The meta is stored even when its code is nonzero, and the click handlers
                    // then fall through to the list screen.
                    redPacketMeta = (MyRedPacketMeta) httpResponse.getData();
                    if (redPacketMeta != null && redPacketMeta.getCode() == 0
                            && redPacketMeta.getData() != null){
                        // The text shows the active count from getFollow, but only when
                        // followTotal is above 0. For example, follow 2 with followTotal 5 gives
                        // "2个红包投放中", while followTotal 0 gives the create string.
                        String followStatus = redPacketMeta.getData().getFollow() + "个红包投放中";
                        followStatus = redPacketMeta.getData().getFollowTotal() > 0 ? followStatus : getString(R.string.create);
                        String agreeStatus = redPacketMeta.getData().getLike() + "个红包投放中";
                        agreeStatus = redPacketMeta.getData().getLikeTotal() > 0 ? agreeStatus : getString(R.string.create);
                        // The labels are only set here, so on a failed or non-zero-code response
                        // they keep their layout text.
                        followText.setText(followStatus);
                        agreeText.setText(agreeStatus);
                    }
                }
            }

            @Override
            public Class<MyRedPacketMeta> parserResultBean() {
                return MyRedPacketMeta.class;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only after a successful create. It opens the matching list and reloads, so the
        // totals become nonzero and the label switches from the create prompt to the count. Other
        // result codes are ignored.
        if (requestCode == followRequestCode && resultCode == Activity.RESULT_OK){//关注
            MyRedPackageListActivity.start(getActivity(), 1);
            loadData();
        } else if (requestCode == agreeRequestCode && resultCode == Activity.RESULT_OK){//点赞
            MyRedPackageListActivity.start(getActivity(), 2);
            loadData();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // setContentView must come before initView because findViewById needs the inflated layout.
        // loadData comes after initView because its callback writes to followText and agreeText.
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_my_promote);
        super.setHeaderEnabled(true);

        initView();
        setHeaderTitle("推广新玩法");
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and ends after it, so the measured span covers the
        // base class's creation work.
        NBSTraceEngine.startTracing(MyPromoteActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyPromoteActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyPromoteActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyPromoteActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyPromoteActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Unlike the other lifecycle methods, this only reports the stop before super, with no end
        // marker afterwards.
        NBSApplicationStateMonitor.getInstance().activityStopped(MyPromoteActivity.class.getName());
        super.onStop();
    }

}
