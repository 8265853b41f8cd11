/*
 * Shows one tab of WhoCallMeMeta items in a pull-to-refresh list. inflateContent builds the list
 * with no dividers and a WhoCallMeListAdapter, with load-more turned off. That adapter's rows are
 * bound by WhoCallMeItemBinder and its load state goes to LoadStateListener. loadData starts a
 * WhoCallMeQueryTask for this fragment and passes its result to WhoCallMeResultHandler, along with
 * whether the load is a fresh one. CallMeViewHolder fills one row from an item and wires its
 * avatar and row clicks, while the lifecycle overrides wrap each super call in NBS instrumentation
 * and onResume also reports an "interactionmessage" page view.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoCallMeMeta;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.DateFormatUtils;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class CallMeRecordFragment extends Fragment {

    /**
     * Assigned in inflateContent, so it is null until the view has been built.
     */
    private LoadMoreListView listView;
    BaseListAdapter<WhoCallMeMeta.WhoCallMeItemMeta> listAdapter;
    /**
     * Built in initData with the application's isFinishOnOpen flag; it is null before the view
     * exists.
     */
    ArticleJumper articleJumper;
    /**
     * loadData resets this to an empty string before a fresh load; the task and the handler both
     * receive this fragment and so can read it.
     */
    String next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.CallMeRecordFragment", container);
        View view = inflateContent(inflater, container);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.CallMeRecordFragment");
        return view;
    }

    public View inflateContent(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my_contens, container, false);
        listView = view.findViewById(R.id.fragment_my_list);
        // getRefreshableView gives the inner ListView, and a divider height of 0 removes the gaps
        // between rows.
        ListView refreshableView = (ListView) listView.getRefreshableView();
        refreshableView.setDividerHeight(0);
        listAdapter = new WhoCallMeListAdapter(CallMeRecordFragment.this, CallMeRecordFragment.this.getActivity(), R.layout.item_who_call_me, listView, null, new WhoCallMeItemBinder(CallMeRecordFragment.this),
                new LoadStateListener(CallMeRecordFragment.this), true);
        listAdapter.setLoadMoreEnabled(false);
        // initData runs after the adapter exists but before the view is returned, and it needs
        // getActivity(), so the fragment must be attached by then.
        initData();
        return view;
    }

    public void initData() {
        ZhiyueApplication application = (ZhiyueApplication) getActivity().getApplicationContext();
        articleJumper = new ArticleJumper(getActivity(), application.isFinishOnOpen());
    }

    /**
     * isNew both decides whether next is reset and is given to WhoCallMeResultHandler; each call
     * executes a new WhoCallMeQueryTask.
     */
    final void loadData(boolean isNew, final boolean isFirstView) {

        if (isNew) {
            next = "";
        }
        new WhoCallMeQueryTask(this).setCallback(new WhoCallMeResultHandler(CallMeRecordFragment.this, isNew)).execute();
    }

    /**
     * Holds the four views of one item_who_call_me row, looked up once at construction so that
     * rebinding does not search the view tree again.
     */
    class CallMeViewHolder extends ListAdapter.ListItemHolder {
        final CallMeRecordFragment owner = CallMeRecordFragment.this;
        protected View itemView;
        protected ImageView avatarView;
        protected TextView nameView;
        protected TextView titleView;
        protected TextView timeView;

        public CallMeViewHolder(View itemView) {
            this.itemView = itemView;
            init();
        }

        private void init() {
            avatarView = itemView.findViewById(R.id.iv_di_avatar);
            nameView = itemView.findViewById(R.id.tv_di_name);
            titleView = itemView.findViewById(R.id.tv_di_title);
            timeView = itemView.findViewById(R.id.tv_di_time);
        }

        protected void setData(Object data) {
            // Items of any other type are ignored, leaving the row's previous contents in place.
            if (!(data instanceof WhoCallMeMeta.WhoCallMeItemMeta)) {
                return;
            }
            WhoCallMeMeta.WhoCallMeItemMeta di = (WhoCallMeMeta.WhoCallMeItemMeta) data;
            if (di == null) {
                return;
            }
            // Without a user, the name view is cleared.
            if (di.getUser() != null) {
                nameView.setText(di.getUser().getName());
            } else {
                nameView.setText("");
            }
            // The create time goes through DateFormatUtils.formatTime whether or not a user is
            // present.
            String dateString = DateFormatUtils.formatTime(di.getCreateTime());
            timeView.setText(dateString);
            // A missing user or a blank avatar URL falls back to the bundled default avatar
            // drawable instead of a loaded image.
            if (di.getUser() != null && StringUtils.isNotBlank(di.getUser().getAvatar())) {
                ImageLoader.getInstance().displayImage(di.getUser().getAvatar(), avatarView, ImageLoader.getAvatarOptions());
            } else {
                avatarView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.default_avatar_ios7));
            }
            // New listeners are made on each bind and capture this item, so clicks act on the item
            // most recently bound to the row.
            avatarView.setOnClickListener(new UserAvatarClickListener(CallMeViewHolder.this, di));
            itemView.setOnClickListener(new InteractionClickListener(CallMeViewHolder.this, di));
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.CallMeRecordFragment");
        super.onResume();
        EventReporter.reportPageView("interactionmessage", "");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.CallMeRecordFragment");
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
                "com.dormevio.zhiyue.android.view.activity.neighbor.CallMeRecordFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.neighbor.CallMeRecordFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
