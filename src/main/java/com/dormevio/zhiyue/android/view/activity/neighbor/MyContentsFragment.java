/*
 * Lists the current user's messages from MessageQueryTasks in a pull-to-refresh LoadMoreListView
 * through a MessageAdapter. initData builds the loader and adapter, attaches refresh and scroll
 * listeners and starts a remote load when the adapter is empty. Every load reports to
 * MyContentsLoaderCallback, which marks the list as loading, then sets the adapter's messages,
 * switches load-more on or off from the result's next value and ends the refresh.
 * ContentsRefreshListener and ContentsLoadMoreListener read the package-visible listView, loader,
 * userId and type, and use hasPendingLoad and isRefreshing to skip a load while another is
 * running.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.ToastUtils2;
import com.dormevio.zhiyue.android.utils.content.ContentsHolder;
import app.comment.input.CommentInputView2;
import app.grab.ui.MessageAdapter;
import app.task.MessageQueryTasks;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.progress.ProgressHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The second tab. Messages load through MessageQueryTasks with type "-1", replacing the list on each
 * load.
 */
@NBSInstrumented
public class MyContentsFragment extends Fragment {

    LoadMoreListView listView;
    private MessageAdapter adapter;
    MessageQueryTasks loader;
    String userId;
    private ZhiyueApplication application;
    private ZhiyueModel zhiyueModel;
    public View rootView;
    private CommentInputView2 commentInputHelper;
    private MessageAdapter.ReplyListener commentReplyCallback;
    private MessageAdapter.ActionCallback backPressCallback;
    private ContentsHolder holder;
    /**
     * Message type passed to every load and to each loader callback.
     */
    String type = "-1";

    /**
     * The no-arg constructor leaves the comment helper and both callbacks null, and initData hands
     * them to MessageAdapter as they are.
     */
    public MyContentsFragment() {
    }

    public MyContentsFragment(CommentInputView2 commentInputHelper, MessageAdapter.ReplyListener commentReplyCallback, MessageAdapter.ActionCallback backPressCallback) {
        this.commentInputHelper = commentInputHelper;
        this.commentReplyCallback = commentReplyCallback;
        this.backPressCallback = backPressCallback;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyContentsFragment", container);
        // The soft input mode is set on the host activity's window, so it also applies while the
        // other tabs are shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        View view = inflateContent(inflater, container);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyContentsFragment");
        return view;
    }

    public View inflateContent(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my_contens, container, false);
        listView = view.findViewById(R.id.fragment_my_list);
        rootView = view;
        // initData runs before the view is returned and needs listView and an attached activity.
        initData();
        return view;
    }

    public void initData() {
        application = (ZhiyueApplication) getActivity().getApplicationContext();
        zhiyueModel = application.getZhiyueModel();
        userId = zhiyueModel.getUserId();
        // A new loader is made on each view build, replacing any earlier one.
        loader = new MessageQueryTasks(zhiyueModel);
        // 配置ContentsHolder
        holder = new ContentsHolder();
        // Each view build starts a new adapter over an empty list; the size check below then
        // decides whether to start the first remote load.
        List<com.dormevio.zhiyue.android.model.meta.message.Message> data = new ArrayList<com.dormevio.zhiyue.android.model.meta.message.Message>(0);
        adapter = new MessageAdapter(listView, data, this.getActivity(), application.getImageRequestManager(), application, commentInputHelper, holder, commentReplyCallback, backPressCallback);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ContentsRefreshListener(MyContentsFragment.this));
        listView.setOnScrollListener(new ContentsScrollListener(MyContentsFragment.this));
        // With no messages, load-more is switched off before the load, and the result turns it
        // back on if more exist.
        if (adapter.getMessages().size() <= 0) {
            listView.setNoMoreData();
            loadRemote(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST);
        }
    }


    /**
     * True while the list is marked loading or the loader's status is anything but FINISHED, so a
     * PENDING or RUNNING loader both count as pending.
     */
    final boolean hasPendingLoad() {
        return listView.isLoadingData() || (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED);
    }

    // The requested policy is not used; the list is always loaded from remote.
    final void loadRemote(final ContentProviderTemplateMethod.ExcuteType policy) {
        // Each load gets a new MyContentsLoaderCallback carrying this fragment's type.
        loader.loadNew(userId, ContentProviderTemplateMethod.ExcuteType.REMOTE, type, new MyContentsLoaderCallback(type));

    }

    private void completeRefresh() {
        listView.onRefreshComplete();
    }

    /**
     * Only ends the refresh indicator; no running load is cancelled.
     */
    final void destroy() {
        completeRefresh();
    }

    /**
     * true installs a fresh ContentsLoadMoreListener each time; false turns load-more off.
     */
    private void updateLoadMore(final Boolean isMore) {
        if (isMore) {
            listView.setMore(new ContentsLoadMoreListener(MyContentsFragment.this));
        } else {
            listView.setNoMoreData();
        }
    }

    /**
     * Returns false before the view is built, when listView is still null.
     */
    final boolean isRefreshing() {
        if (listView != null) {
            return listView.isRefreshing();
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyContentsFragment");
        super.onResume();
        EventReporter.reportPageView("liketag", "");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyContentsFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyContentsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyContentsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Handles the outcome of one load and updates the adapter and list directly, so results must
     * arrive on the UI thread.
     */
    class MyContentsLoaderCallback implements MessageQueryTasks.MessageQueryCallback {
        final String type;

        public MyContentsLoaderCallback(String type) {
            this.type = type;
        }

        @Override
        public void onBeginLoad() {
            // Marking the list as loading is what the first test in hasPendingLoad checks.
            listView.setLoadingData();
        }

        @Override
        public void onResult(ContentProviderTemplateMethod.ExcuteType policy, MessageQueryTasks.MessageQueryResult result) {
            try {
                if (result != null && result.error == null) {
                    ProgressHelper.onLoadFinished(MyContentsFragment.this.getActivity());
                    List<com.dormevio.zhiyue.android.model.meta.message.Message> currentDatas = result.messages.getItems();
                    currentDatas.iterator();
                    adapter.setMessages(currentDatas);
                    Boolean isMore = true;
                    // A next value of "-1" means no further page: for example, next "-1" gives
                    // setNoMoreData, while any other value such as "20" installs the load-more
                    // listener.
                    if (result.messages.getNext().equals("-1")) {
                        isMore = false;
                    }
                    updateLoadMore(isMore);
                } else {
                    // On error the message is shown as a toast and the list is left as it was.
                    ToastUtils2.showError(MyContentsFragment.this.getActivity(), result.error);
                }
                // The refresh indicator is ended after both the success and the error branch.
                completeRefresh();
            } catch (Exception e) {
                // Any exception while handling the result is logged under the fragment's tag and
                // swallowed, and the refresh is then not ended here.
                LogUtils2.e("MyContentsFragment", "LoaderCallback handle error ", e);
            }

        }
    }


}
