/*
 * Fragment that lists DiscoverUser rows fetched page by page through getWhoViewMeList, using a
 * shared cursor. createView builds a LoadMoreListView with a UserListAdapter, whose refresh and
 * load-more callbacks go through UserListLoadListener to loadData. loadData runs a
 * WhoViewMeQueryTask that reads the next cursor, and a WhoViewMeQueryCallback that fills the
 * adapter and stores the new cursor. UserItemBinder binds each row into a UserViewHolder, and
 * clicking the row opens that user's home page. Lifecycle overrides wrap the superclass calls in
 * instrumentation session hooks.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUser;
import app.util.StringUtils;
import app.chatting.tasklist.DiscoverViewHolder;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 看过我
 */
@NBSInstrumented
public class LookMeRecordFragment extends Fragment {
    /**
     * Paging cursor shared with the query task and callback. It is null at first, is reset to an
     * empty string on a refresh, and is then replaced by each successful response's next value.
     */
    String next = null;
    private LoadMoreListView listView;

    /**
     * Package-private so WhoViewMeQueryCallback can call onLoadComplete, setData, appendData and
     * setLoadMoreEnabled on it; it stays null until createView runs.
     */
    BaseListAdapter<DiscoverUser> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.LookMeRecordFragment", container);
        View createView = createView(inflater, container);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.LookMeRecordFragment");
        return createView;
    }
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my_contens, container, false);
        listView = (LoadMoreListView) view.findViewById(R.id.fragment_my_list);
        ((ListView) listView.getListView()).setDividerHeight(0);
        // The adapter gets no header view, binds rows with UserItemBinder, and routes refresh and
        // load-more to UserListLoadListener; the final true is passed as isHideNoMore.
        adapter = new UserListAdapter(this, this.getActivity(), R.layout.discovery_item, listView, null,
                new UserItemBinder(LookMeRecordFragment.this), new UserListLoadListener(LookMeRecordFragment.this), true);
        // Load-more stays off until a response arrives whose next is not "-1".
        adapter.setLoadMoreEnabled(false);
        initData();
        return view;
    }

    /**
     * isAsc true means a refresh: the cursor is reset so the query starts from the first page, and
     * the callback replaces the list instead of appending to it.
     */
    void loadData(boolean isAsc, boolean isRefresh) {
        if (isAsc) {
            next = "";
        }
        // The cursor is set before the task is created because the task reads fragment.next when
        // it runs its query.
        new WhoViewMeQueryTask(this).setCallback(new WhoViewMeQueryCallback(this, isAsc)).execute();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.LookMeRecordFragment");
        super.onResume();
        // Reports a page view under the lookmetag key on every resume, not only the first one.
        EventReporter.reportPageView("lookmetag", "");
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.LookMeRecordFragment");
    }

    public void initData() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.LookMeRecordFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.LookMeRecordFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Row holder created by UserListAdapter.createViewHolder; as an inner class it reaches the
     * fragment for getActivity and for the click listener.
     */
    class UserViewHolder extends DiscoverViewHolder {
        public UserViewHolder(View v) {
            super(v);
        }

        /** The fragment that owns this holder, for listeners created by it. */
        LookMeRecordFragment getFragment() {
            return LookMeRecordFragment.this;
        }

        /**
         * Ignores null and anything that is not a DiscoverUser, leaving the row's views unchanged.
         */
        protected void setData(Object obj) {
            if (obj == null) {
                return;
            }
            if (obj instanceof DiscoverUser) {
                final DiscoverUser user = (DiscoverUser) obj;
                nameView.setText(user.getName());

                // Region text: in city mode it shows the big-city area name; otherwise it shows
                // the address, except that the two placeholder values for an unselected community
                // or area are shown as blank.
                if (ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {
                    regionView.setText(user.getBigcityAreaName());
                } else if("未选小区".equals(user.getAddr()) || "未选地区".equals(user.getAddr())) {
                    regionView.setText("");
                } else{
                    regionView.setText(user.getAddr());
                }

                // Title and description are set to GONE when empty, so they take no space in the
                // row.
                if (StringUtils.isNotEmpty(user.getTitle())) {
                    titleView.setText(user.getTitle());
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(user.getContent())) {
                    descView.setText(user.getContent());
                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView.setVisibility(View.GONE);
                }
                // Without an avatar URL the default avatar drawable is shown, which also replaces
                // any image left over from a reused row.
                if (StringUtils.isNotEmpty(user.getAvatar()))
                    ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, ImageLoader.getDefaultOptions());
                else
                    avatarView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.default_avatar_ios7));
                // A new listener is set on each bind, so a click always refers to the user
                // currently shown.
                itemView.setOnClickListener(new UserClickListener(UserViewHolder.this, user));
            }
        }
    }
}
