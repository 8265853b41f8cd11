/*
 * Opens a screen whose content is run by a MeetCardFragment presenter. Three static starters put a
 * clip, an optional item bean or a guide flag into the Intent. initView reads them back under the
 * same keys, inflates the layout, builds the presenter on its root view and runs setup2. Later
 * callbacks pass activity results, resume page views and popup release to that presenter, each
 * null-checked because it exists only after initView. Every lifecycle override wraps its super
 * call in matching calls to the NBS monitoring agent.
 */
package com.dormevio.zhiyue.android.view.activity.zennetra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.zennetra.ZennetraItemsBean;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.feed.ui.MeetCardFragment;
import app.util.Versioned;

@Versioned(2)
@NBSInstrumented
public class ZenneTraMainActivity extends ZhiyueSlideActivity {

    public MeetCardFragment mPresenter;
    /**
     * Read from the CLIP_ID extra; null when the screen was opened with startGuide.
     */
    public ClipMeta clipMeta;
    public boolean showGuide;
    /**
     * Read from ITEM_BEAN; only startWithClipAndItem sets it, so it is null otherwise.
     */
    public ZennetraItemsBean itemBean;

    public static final void startWithClip(Context context, ClipMeta clipMeta) {
        Intent i = new Intent(context, ZenneTraMainActivity.class);
        // The key must match the getSerializableExtra call in initView, which casts the value back
        // to ClipMeta.
        i.putExtra("CLIP_ID", clipMeta);
        context.startActivity(i);
    }

    public static final void startWithClipAndItem(Context context, ClipMeta clipMeta, ZennetraItemsBean bean) {
        Intent i = new Intent(context, ZenneTraMainActivity.class);
        i.putExtra("CLIP_ID", clipMeta);
        i.putExtra("ITEM_BEAN", bean);
        context.startActivity(i);
    }

    public static final void startGuide(Context context) {
        Intent i = new Intent(context, ZenneTraMainActivity.class);
        // No clip is supplied, so initView hands null clipMeta and itemBean to the presenter, with
        // guide mode on.
        i.putExtra("GUIDE", true);
        context.startActivity(i);
    }

    @Override
    public void initImmersionBar() {
        // Where dark status bar text is unsupported, the bar is left as is and immersionBar stays
        // unassigned. Only this screen also sets fitsSystemWindows.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this))
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(512)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            // Lets the presenter release its popup after the base teardown has run.
            mPresenter.releasePopup();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ZenneTraMainActivity.class.getName());
        super.onResume();
        if (null != mPresenter) {
            // A page view is recorded on every resume once the presenter exists, including returns
            // from other screens.
            mPresenter.trackPageView(null, true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.layout_zennetra_main);
        clipMeta = (ClipMeta) getIntent().getSerializableExtra("CLIP_ID");
        itemBean = (ZennetraItemsBean) getIntent().getSerializableExtra("ITEM_BEAN");
        // Missing extras give null for both objects and false for the flag, so an Intent without
        // them still builds a presenter.
        showGuide = getIntent().getBooleanExtra("GUIDE", false);
        // setContentView must come first, or findViewById cannot find ll_ljm_root.
        mPresenter = new MeetCardFragment(this, findViewById(R.id.ll_ljm_root), clipMeta, true, itemBean);
        // Set before setup2 so the flag is already in place when setup runs.
        mPresenter.guideMode = showGuide;
        mPresenter.setup2(savedInstanceState, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's creation work falls inside the
        // trace.
        NBSTraceEngine.startTracing(ZenneTraMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ZenneTraMainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ZenneTraMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ZenneTraMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ZenneTraMainActivity.class.getName());
        super.onStop();
    }

}
