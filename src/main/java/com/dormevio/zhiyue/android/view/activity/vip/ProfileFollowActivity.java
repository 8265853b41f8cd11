/*
 * Shows a follow list or a fan list for one user. start packs a user id and a type code into the
 * launching Intent, and onCreate reads them back into the two fields. initView then sets the
 * header title and adds a MyFollowFragment built from the same pair into the content frame. Type
 * "0" selects the follow wording and any other value the fan wording, while whether the id is the
 * signed-in user's picks between the "my" and "TA" titles. The other lifecycle overrides only wrap
 * the superclass calls with instrumentation hooks.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import app.util.StringUtils;
import app.chatting.tasklist.MyFollowFragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import androidx.fragment.app.FragmentTransaction;

@NBSInstrumented
public class ProfileFollowActivity extends FrameActivity {

    /**
     * Type code from the "type" extra: "0" means follows and anything else means fans. Both fields
     * stay null until onCreate reads the Intent.
     */
    public String type;
    public String userId;

    /**
     * The extra keys must match the ones onCreate reads, and the type passed here reaches both the
     * title and the fragment.
     */
    public static void start(Activity activity, String userId, String type) {
        Intent intent = new Intent(activity, ProfileFollowActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void setupStatusBar() {
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            (immersionBar = ImmersionBar.with(this)).statusBarColor(R.color.iOS7_l__district).statusBarDarkFont(true).init();
        }
    }

    /**
     * Called once from onCreate after both fields are set. The title is always updated, but the
     * fragment is added only when the activity is not finishing.
     */
    public final void initView() {
        updateTitle();
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_pf_content, MyFollowFragment.newInstance(userId, type));
            // Lets the commit go through even if instance state was already saved, at the cost
            // that this add may not be restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * For example, type "0" with the signed-in user's id gives 我的关注 (my follows), and type "1"
     * with another user's id gives TA的粉丝 (their fans).
     */
    public final void updateTitle() {
        TextView titleTV = findViewById(R.id.header_title);
        if (StringUtils.nullSafeEquals(type, "0")) {
            if (ZhiyueApplication.getInstance().getZhiyueModel().isMe(userId)) {
                titleTV.setText("我的关注");
            } else {
                titleTV.setText("TA的关注");
            }
        } else {
            if (ZhiyueApplication.getInstance().getZhiyueModel().isMe(userId)) {
                titleTV.setText("我的粉丝");
            } else {
                titleTV.setText("TA的粉丝");
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ProfileFollowActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_follow);
        // The sliding menu is created here so that its touch mode can be set on the next line.
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        // Both extras are read before initView, which needs them for the title and the fragment
        // arguments.
        type = getIntent().getStringExtra("type");
        userId = getIntent().getStringExtra("userId");
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ProfileFollowActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProfileFollowActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ProfileFollowActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ProfileFollowActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ProfileFollowActivity.class.getName());
        super.onStop();
    }
}
