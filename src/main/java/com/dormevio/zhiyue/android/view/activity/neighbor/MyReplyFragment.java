/*
 * Shows a user's replies and agrees as a paged list. onCreateView sets the shared model, the
 * article opener and the user id, and it inflates the list. onViewCreated then builds a
 * ReplyAdapter with a ReplyItemBinder for rows and a ReplyListCallback for refresh and load-more.
 * That callback calls loadReplies, which runs a UserActivitiesQueryTask, and ReplyDataHandler
 * pushes each result back into the adapter. The helper classes in this package read this
 * fragment's package-private fields directly, so those fields must be set before any of them run.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.view.commen.ListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 我的回复（ Fragment）
 */
@NBSInstrumented
public class MyReplyFragment extends Fragment {

    /**
     * Application-wide model; it supplies the user id, the clip list, the isMe check and the
     * user-activities manager that is cleared on destroy.
     */
    ZhiyueModel zhiyueModel;
    /**
     * Opener used by ReplyItemBinder.replyToItem; its link parameters tag every article opened
     * from here with the ME entry and COMMENT sub-entry.
     */
    ArticleJumper linkHandler;
    LoadMoreListView listView;
    BaseListAdapter adapter;

    /**
     * Id whose replies are listed. The click listeners compare it with isMe to choose between
     * MY_COMMENT and USER_COMMENT statistics.
     */
    String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyReplyFragment", container);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        userId = zhiyueModel.getUserId();
        // The opener is built on the current activity, so it is valid only while this view exists.
        linkHandler = new ArticleJumper(getActivity());
        CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
        linkParam.entry = ActionTracker.SourceValues.ME;
        linkParam.subEntry = ActionTracker.ParamValues.COMMENT;
        linkHandler.setLinkParam(linkParam);
        // listView is assigned inside createView, and initAdapter depends on it, so this must
        // finish before onViewCreated.
        View view = createView(inflater, container);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyReplyFragment");
        return view;
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_contens, container, false);
        listView = (LoadMoreListView) view.findViewById(R.id.fragment_my_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The adapter is created per view, so a recreated view gets a fresh adapter bound to the
        // new listView.
        initAdapter();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyReplyFragment");
        super.onResume();
        // A page view is reported on every resume, not only the first time the page is shown.
        EventReporter.reportPageView("replytag", "");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyReplyFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared user-activities manager so that cached activity data does not outlive
        // this screen.
        zhiyueModel.getUserActivitysManager().clear();
    }

    private void initAdapter() {
        // No banner is passed, so the list starts directly with reply rows.
        adapter = new ReplyAdapter(this, getActivity(), R.layout.item_list_comments_and_zan, listView,
                null, new ReplyItemBinder(this), new ReplyListCallback(this));
    }

    /**
     * type selects what to fetch, while isMore and isBackground are passed unchanged to the task.
     * ReplyDataHandler receives both the start and the result of each query.
     */
    void loadReplies(String userId, String type, boolean isMore, boolean isBackground) {
        new UserActivitiesQueryTask(this, isMore, isBackground, userId, type).setCallback(new ReplyDataHandler(this)).execute();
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
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyReplyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.MyReplyFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Caches one row's child views. ReplyAdapter fills it, and ReplyItemBinder reads it back from
     * the row's tag.
     */
    static class ReplyViewHolder extends ListAdapter.ListItemHolder {
        TextView contentText;
        TextView titleText;
        TextView fromText;
        TextView timeText;

        ImageView picImage;
        TextView clipTag;
        ImageView videoMask;
        LinearLayout articleLayout;
        FrameLayout picContainer;
    }
}
