/*
 * Hosts a topic feed page: a reused root view holds a status-bar spacer, a comment input bar and a
 * list run by a TopicMainController. onViewCreated builds the input controller and the presenter
 * once each, from the clip metadata's name and sort and the page id. Later lifecycle calls,
 * activity results and emoticon and keyboard events are forwarded to whichever of the two owns
 * them. When the keyboard shows, autoplay is turned off and the list may be scrolled by a distance
 * derived from the keyboard and input heights. Lifecycle overrides are also wrapped in
 * performance-tracing session calls.
 */
package app.topic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.event.MixFeedItemNumChangeEvent;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import com.dormevio.zhiyue.android.utils.LogUtils;
import app.util.DensityUtils;
import app.emoticon.ui.EmoticonGridFragment;
import emoticon.span.Emoticon;
import app.topic.community.TopicMainController;
import app.ui.widget.CommentInputController;

import io.rong.eventbus.EventBus;

@NBSInstrumented
public class TopicMainFragment extends ClipBaseFragment implements EmoticonGridFragment.OnEmoticonClickListener,
        EmotionInputFragment.OnBackspaceClickListener, CommentInputController.KeyboardListener, EmoticonTextEdit.Callback {
    /**
     * Read in onKeyboardVisibilityChanged, where it is compared with the reported bottom to decide
     * whether to scroll the list.
     */
    public int keyboardHeight;
    /**
     * Created once in onViewCreated and kept across view recreation together with rootView; the
     * callbacks that use it expect onViewCreated to have already run.
     */
    public CommentInputController inputBar;
    public View rootView;
    public TopicMainController atmPresenter;
    public String topicName;
    public int statusBarHeight;
    public View statusBar;
    public String sort;

    @Override
    public void onBack() {
        // Back clears the typed input in the comment bar.
        inputBar.clearInput();
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible, int prevBottom, int bottom) {
        // While the keyboard is up, autoplay stays off so no video starts playing
        // under the input. It is turned back on when the keyboard hides.
        if (visible) {
            atmPresenter.setAutoPlay(false);
            // Scrolling happens only when keyboardHeight exceeds bottom: with keyboardHeight 900,
            // bottom 700 and an edit text 120 px tall, distance is 900 - 700 + 120 + 100 = 420 px,
            // scrolled over 100 ms.
            if (keyboardHeight > bottom) {
                int distance = keyboardHeight - bottom + getInputBar().getInputEditText().getHeight() + 100;
                // The presenter's list wrapper is unwrapped and cast, so its inner view must be a
                // ListView or this throws ClassCastException.
                ListView listView = (ListView) atmPresenter.getListView().getListView();
                listView.smoothScrollBy(distance, 100);
            }
            // Fresh wrap-content params carrying the parent-bottom rule replace whatever params
            // the input bar's root had.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.footer);
            inputBar.getRootView().setLayoutParams(layoutParams);
        } else {
            // On hide, the input button handler runs before autoplay is switched back on.
            inputBar.onInputButtonClick();
            atmPresenter.setAutoPlay(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 501 and 502 go to the input bar; every other code goes to the presenter.
        if (requestCode == 501 || requestCode == 502) {
            inputBar.onActivityResult(requestCode, resultCode, data);
        } else {
            atmPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TopicMainFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.TopicMainFragment", container);
        // rootView is inflated only once and then reused; the presenter and input bar hold views
        // from that first inflation, so reusing it keeps them pointing at the views on screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_topic_main_new, container, false);
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container first; adding it to a new one otherwise throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Re-read on every creation and applied to the status-bar spacer in onViewCreated.
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        View result = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(TopicMainFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.TopicMainFragment");
        return result;
    }

    @Override
    public void onDestroy() {
        // The presenter's initContent runs before super.onDestroy.
        if (atmPresenter != null) atmPresenter.initContent();
        super.onDestroy();
    }

    @Override
    public void onEmoticonBackspaceClicked(View v) {
        inputBar.deleteEmoticon();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TopicMainFragment.class.getName(), isVisible());
        super.onPause();
        if (atmPresenter != null) atmPresenter.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TopicMainFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.TopicMainFragment");
        super.onResume();
        if (atmPresenter != null) atmPresenter.trackPageView(null, true);
        NBSFragmentSession.fragmentSessionResumeEnd(TopicMainFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.TopicMainFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The outgoing bundle is handed to the presenter's onCreate before super saves the
        // fragment's own state.
        if (atmPresenter != null) atmPresenter.onCreate(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any exception during setup is logged and swallowed, so a failure can leave the status
        // bar, input bar or presenter only partly set up while the fragment still shows.
        try {
            super.onViewCreated(view, savedInstanceState);
            statusBar = view.findViewById(R.id.v_state_bar);
            statusBar.setVisibility(View.VISIBLE);
            // Applied only when positive; zero keeps the height from the layout.
            if (statusBarHeight > 0) statusBar.getLayoutParams().height = statusBarHeight;
            // Without clipMeta, topicName and sort keep their earlier values, null on first
            // creation, and the presenter receives those.
            if (clipMeta != null) {
                topicName = clipMeta.getName();
                sort = clipMeta.getSort();
            }
            // Guarded so a recreated view, which is the same cached root, gets no second
            // controller and no second layout listener.
            if (inputBar == null) {
                inputBar = new CommentInputController(getActivity(), (CuttInputView) view.findViewById(R.id.footer), this, false);
                inputBar.addLayoutListener(this);
                inputBar.setResultListener(new CommentInputController.CommentResultListener() {
                    @Override
                    public void onCommentResult(ActionMessage message, boolean rootCommentSuc) {
                        // After a comment, the event carries the article id, or an empty string
                        // when the message has no comment object.
                        EventBus.getDefault().post(new MixFeedItemNumChangeEvent(message.getCommentBvo() != null
                                ? message.getCommentBvo().getArticleId() : "", "", false, true));
                    }
                });
            }


            // The presenter is configured before setup2 receives the saved state; since it is
            // built only on the first view creation, later recreations never pass their
            // savedInstanceState to it.
            if (atmPresenter == null) {
                atmPresenter = new TopicMainController(getActivity(), view.findViewById(R.id.ll_atm_main), true);
                atmPresenter.setPageId(clipId);
                atmPresenter.setSortKey(sort);
                atmPresenter.setTitle(topicName);
                atmPresenter.setup2(savedInstanceState, null);
            }
        } catch (Exception e) {
            LogUtils.error("TopicMainFragment", "onViewCreated error ", e);
        }
    }

    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        inputBar.insertEmoticon(emoticon);
    }


    public CommentInputController getInputBar() {
        return inputBar;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TopicMainFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(TopicMainFragment.class.getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TopicMainFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.TopicMainFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TopicMainFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.TopicMainFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TopicMainFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
