/*
 * A clip tab fragment that shows a mutual feed through a MutualActivityController, following the
 * same pattern as MainFrameFragment but without the bottom tip bar. The content view is inflated
 * once from activity_mutual_main and cached, and it is detached from any old parent before it is
 * returned. onViewCreated sizes the status bar and builds the controller once, handing it the clip
 * meta. Pause, resume, destroy, state saving and activity results are forwarded to the controller
 * when it exists, while fallback-request results go to LinkJumper. Each lifecycle override is
 * bracketed by NBS instrumentation calls.
 */
package app.topic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.comment.LinkJumper;
import app.menu.action.MenuAction;
import app.mutual.home.MutualActivityController;

@NBSInstrumented
public class MutualFragment extends ClipBaseFragment {
    public View contentView;
    /**
     * Null until onViewCreated builds it, which is why every forwarding method checks for null.
     */
    public MutualActivityController controller;
    public View statusBar;
    public int statusBarHeight;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the fallback request go only to LinkJumper and never reach the controller.
        if (requestCode == MenuAction.FALLBACK_REQUEST_CODE) {
            LinkJumper.onActivityResult(getActivity(), requestCode, resultCode);
            return;
        }
        MutualActivityController mutualActivityController = this.controller;
        if (mutualActivityController != null) {
            mutualActivityController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MutualFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MutualFragment", viewGroup);
        // The cached view survives view re-creation. Removing it from its old parent avoids the
        // exception for adding a view that already has a parent.
        if (this.contentView == null) {
            this.contentView = layoutInflater.inflate(R.layout.activity_mutual_main, viewGroup, false);
        }
        ViewGroup parent = (ViewGroup) this.contentView.getParent();
        if (parent != null) {
            parent.removeView(this.contentView);
        }
        // Stored for onViewCreated, which applies it only when it is greater than 0.
        this.statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        View view = this.contentView;
        NBSFragmentSession.fragmentOnCreateViewEnd(MutualFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MutualFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        MutualActivityController mutualActivityController = this.controller;
        if (mutualActivityController != null) {
            // initContent runs before super.onDestroy.
            mutualActivityController.initContent();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MutualFragment.class.getName(), isVisible());
        super.onPause();
        MutualActivityController mutualActivityController = this.controller;
        if (mutualActivityController != null) {
            // The controller is paused after the fragment's own onPause.
            mutualActivityController.onPause();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MutualFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MutualFragment");
        super.onResume();
        MutualActivityController mutualActivityController = this.controller;
        if (mutualActivityController != null) {
            // Logs a page view on every resume; unlike MainFrameFragment, no data load starts
            // here.
            mutualActivityController.trackPageView(null, true);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(MutualFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MutualFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        MutualActivityController mutualActivityController = this.controller;
        if (mutualActivityController != null) {
            // Hands the outgoing bundle to the controller's onCreate before super saves the
            // fragment state.
            mutualActivityController.onCreate(bundle);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Nothing in this method catches exceptions, so a missing v_state_bar view throws out of
        // onViewCreated.
        this.statusBar = view.findViewById(R.id.v_state_bar);
        this.statusBar.setVisibility(View.VISIBLE);
        if (this.statusBarHeight > 0) {
            this.statusBar.getLayoutParams().height = this.statusBarHeight;
        }
        // Created only once. The clip meta is handed to the controller before setup2, which
        // receives a null meta.
        if (this.controller == null) {
            MutualActivityController mutualActivityController = new MutualActivityController(getActivity(), view, 0);
            this.controller = mutualActivityController;
            mutualActivityController.setClipMeta(this.clipMeta);
            // A false result is only logged, and the controller is kept.
            if (!this.controller.setup2(bundle, null)) {
                AppLogger.logInfo("MutualFragment", "controller onCreate return false");
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, and the create-end mark follows it.
        NBSTraceEngine.startTracingInFragment(MutualFragment.class.getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(MutualFragment.class.getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MutualFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MutualFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MutualFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MutualFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MutualFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
