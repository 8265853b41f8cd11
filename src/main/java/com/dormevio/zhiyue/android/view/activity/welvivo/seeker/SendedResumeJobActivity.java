/*
 * Hosts one WelvivoSendedResumeJobFragment in R.id.fragment_content, configured from the page_type
 * and type extras that launch puts on the intent. initView reads those extras into fields, builds
 * the fragment transaction through initFragments, commits it, and then turns on dark status bar
 * text where the system supports it. The lifecycle and key overrides keep the superclass behaviour
 * and add NetworkBench instrumentation calls around it.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo.seeker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import androidx.fragment.app.FragmentTransaction;

import app.util.AppLogger;
import app.welvivo.message.WelvivoSendedResumeJobFragment;

@NBSInstrumented
public class SendedResumeJobActivity extends FrameActivityBase {
    /**
     * Starts as a blank Fragment that is never added, so the first hide call has a non-null
     * target. After that it tracks whichever fragment is shown.
     */
    public Fragment currentFragment = new Fragment();
    public WelvivoSendedResumeJobFragment listFragment;
    public int pageType = 0;
    public int type = 0;

    /**
     * Both values travel as int extras. initView reads them back with defaults of 1 for page_type
     * and 0 for type.
     */
    public  static  void launch(Context context , int pageType , int type){
        Intent intent = new Intent(context,SendedResumeJobActivity.class);
        intent.putExtra("page_type",pageType);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }


    /**
     * 初始化fragment
     *
     */
    public final FragmentTransaction initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        try {
            // The fragment and its arguments are built only once. A later call reuses listFragment
            // and does not pick up changed pageType or type values.
            if(listFragment == null){
                listFragment = new WelvivoSendedResumeJobFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("page_type", pageType);
                // type is stored as a String argument (type 3 becomes "3"), while page_type stays
                // an int.
                bundle.putString("type", ""+type);
                listFragment.setArguments(bundle);
            }
            // On the first pass the fragment is added under its class name as tag. If it is
            // already added, the current fragment is hidden and the list fragment is shown
            // instead.
            if(!listFragment.isAdded()){
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.add(R.id.fragment_content, listFragment, listFragment.getClass().getName());
            }else{
                transaction.hide(currentFragment);
                transaction.show(listFragment);
            }
            currentFragment = listFragment;

        } catch (Exception e) {
            // Failures are logged and the transaction is still returned, so the caller's commit
            // always runs on whatever operations were recorded.
            AppLogger.logWarning(SendedResumeJobActivity.class.getSimpleName(),"initFragments " + " error ",e);
        }
        return transaction;
    }
    public void initStatusBar() {
        //当前系统不支持状态栏深色字体时直接返回
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_sended_resume_job_list);

        // The extras must be read before initFragments, because the fragment arguments are built
        // from these fields.
        pageType=getIntent().getIntExtra("page_type",1);
        type=getIntent().getIntExtra("type",0);

        FragmentTransaction ft = initFragments();
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // where commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
        initStatusBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the trace covers the superclass creation
        // work.
        NBSTraceEngine.startTracing(SendedResumeJobActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,SendedResumeJobActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SendedResumeJobActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SendedResumeJobActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SendedResumeJobActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SendedResumeJobActivity.class.getName());
        super.onStop();
    }
}
