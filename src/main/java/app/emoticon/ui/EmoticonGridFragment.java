/*
 * Shows one page of emoticons as a grid and reports a tapped emoticon to the host activity.
 * newInstance stores the page size and page index in the arguments. onViewCreated reads them back
 * and builds an EmoticonPage over the full registry list, so each fragment picks its own slice.
 * onAttach requires the activity to implement OnEmoticonClickListener and keeps it until onDetach,
 * and onItemClick forwards the tapped grid item through it. The lifecycle overrides also call
 * instrumentation session hooks around the superclass calls.
 */
package app.emoticon.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import emoticon.span.Emoticon;
import emoticon.span.EmoticonPage;
import emoticon.span.EmoticonRegistry;

/**
 * 一页表情，网格
 */
@NBSInstrumented
public class EmoticonGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Set from the arguments in onViewCreated; both stay 0 until then.
     */
    public int pageIndex;
    public int maxPageSize;

    public OnEmoticonClickListener listener;

    /**
     * Values go into the arguments rather than constructor fields because the framework recreates
     * fragments through the no-argument constructor and restores only the arguments bundle.
     */
    public static EmoticonGridFragment newInstance(int maxPageSize, int pageIndex) {
        EmoticonGridFragment instance = new EmoticonGridFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("pageIdx", pageIndex);
        arguments.putInt("maxPageSize", maxPageSize);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement the callback, attaching throws, so a misconfigured
        // host shows up when the fragment attaches rather than at the first tap.
        if (!(activity instanceof OnEmoticonClickListener)) {
            throw new IllegalArgumentException(activity
                    + " must implement interface "
                    + OnEmoticonClickListener.class.getSimpleName());
        }
        listener = (OnEmoticonClickListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(EmoticonGridFragment.class.getName(), "com.dormevio.zhiyue.android.utils.emoticon.input.EmoticonGridFragment", container);
        View view = inflater.inflate(R.layout.cutt_emoticon_grid, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(EmoticonGridFragment.class.getName(), "com.dormevio.zhiyue.android.utils.emoticon.input.EmoticonGridFragment");
        return view;
    }

    @Override
    public void onDetach() {
        // Dropping the reference makes later clicks a no-op through the null check in onItemClick,
        // and the fragment no longer holds the old activity.
        listener = null;
        super.onDetach();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, pos, this);
        if (listener != null) {
            // The grid's item is the Emoticon that EmoticonAdapter.getItem returned from its page,
            // which is why this cast holds.
            listener.onEmoticonClick((Emoticon) parent.getItemAtPosition(pos));
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that newInstance uses for the arguments.
        outState.putInt("pageIdx", pageIndex);
        outState.putInt("maxPageSize", maxPageSize);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridView gv = (GridView) view.findViewById(R.id.emotion_grid);

        Bundle arguments = getArguments();
        // getArguments is only filled when the fragment was made through newInstance; a fragment
        // built any other way would fail here on a null bundle.
        pageIndex = arguments.getInt("pageIdx");
        maxPageSize = arguments.getInt("maxPageSize");
        // Each page is built from the whole registry array plus its size and index, so every
        // fragment reads the same shared list.
        gv.setAdapter(new EmoticonAdapter(view.getContext(),
                new EmoticonPage(EmoticonRegistry.getEmoticons(), maxPageSize, pageIndex)));
        gv.setOnItemClickListener(this);
    }

    public interface OnEmoticonClickListener {
        public void onEmoticonClick(Emoticon emoticon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Here and in the other lifecycle overrides, the tracing hooks bracket the superclass
        // call, in the order begin, super, end.
        NBSTraceEngine.startTracingInFragment(EmoticonGridFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(EmoticonGridFragment.class.getName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, EmoticonGridFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(EmoticonGridFragment.class.getName(), "com.dormevio.zhiyue.android.utils.emoticon.input.EmoticonGridFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(EmoticonGridFragment.class.getName(), "com.dormevio.zhiyue.android.utils.emoticon.input.EmoticonGridFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(EmoticonGridFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(EmoticonGridFragment.class.getName(), "com.dormevio.zhiyue.android.utils.emoticon.input.EmoticonGridFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(EmoticonGridFragment.class.getName(), "com.dormevio.zhiyue.android.utils.emoticon.input.EmoticonGridFragment");
    }

}
