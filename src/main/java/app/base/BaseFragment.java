/*
 * Fragment base that creates its view binding in onCreateView, keeps it in binding while the view
 * exists and clears it in onDestroyView. initView2 is a hook that runs after onActivityCreated.
 * Each lifecycle callback is wrapped in NBS instrumentation calls placed before and after the
 * superclass call, so timing is recorded around the platform's own work.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.fragment.LazyFragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public abstract class BaseFragment<VB extends ViewBinding> extends LazyFragment {
    /**
     * Set in onCreateView and reset to null in onDestroyView, so it is non-null only between those
     * two calls; code that runs after the view is destroyed sees null.
     */
    public VB binding;

    public final VB getBinding() {
        VB vb = this.binding;
        return vb;
    }

    /**
     * May return null; onCreateView then returns no view.
     */
    public abstract VB createBinding(LayoutInflater inflater, ViewGroup group);

    public void initView2(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView2(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.wellatro.bcommon.base.BaseFragment",
                container);
        VB createBinding = createBinding(inflater, container);
        this.binding = createBinding;
        // A null binding yields a null view, which the fragment system treats as a fragment with
        // no UI.
        View view = createBinding != null ? createBinding.getRoot() : null;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.wellatro.bcommon.base.BaseFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so the view tree is not held after the fragment's view is gone.
        this.binding = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.wellatro.bcommon.base.BaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.wellatro.bcommon.base.BaseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.wellatro.bcommon.base.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.wellatro.bcommon.base.BaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
