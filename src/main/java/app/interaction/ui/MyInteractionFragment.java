/*
 * Shows a pull-to-refresh, load-more list of interaction items fetched page by page from
 * ZhiyueModel. createView inflates the layout and calls initData, which installs the adapter and
 * the refresh and load-more listeners; the first onResume then triggers autoRefresh, whose
 * listener calls requestData(true). requestData keeps the paging cursor in offset and, on success,
 * also publishes the header info as a sticky InteractionInfoEvent. The remaining lifecycle
 * overrides only add instrumentation hooks around the superclass calls.
 */
package app.interaction.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.GetInteraction;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.ToastUtils2;
import app.event.InteractionInfoEvent;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

@NBSInstrumented
public class MyInteractionFragment extends Fragment {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ZhiyueModel model;
    public InteractionAdapter adapter;
    /**
     * Sent as the type request parameter; "1" unless the two-argument constructor sets it.
     */
    public String type = "1";
    /**
     * Used only when initData builds the InteractionAdapter.
     */
    public String categoryId = "";
    /**
     * Paging cursor sent with each request: 0 for the first page, -1 once the server reports no
     * more.
     */
    public long offset = 0;
    /**
     * Cleared on the first onResume, so refreshLayout.autoRefresh() runs only once per instance.
     */
    public boolean firstLoad = true;

    public MyInteractionFragment() {
    }

    /**
     * These values live only in fields, not fragment arguments, so an instance the framework
     * rebuilds with the no-argument constructor gets "1" and "".
     */
    public MyInteractionFragment(String type, String categoryId) {
        this.type = type;
        this.categoryId = categoryId;
    }

    /**
     * refreshLayout and recyclerView must be found before initData runs, since it installs the
     * adapter and listeners on them.
     */
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my_interaction, container, false);
        refreshLayout = view.findViewById(R.id.interaction_refreshLayout);
        recyclerView = view.findViewById(R.id.interaction_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
        return view;
    }

    public final void requestData(final boolean clear) {
        // A refresh starts over from 0; a load-more reuses the cursor from the last successful
        // reply.
        if (clear) {
            this.offset = 0;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("offset", String.valueOf(offset));
        // Page size is fixed at 20 items per request.
        param.put("size", "20");
        model.getInteraction(getActivity(), param, new ResponseCallback<GetInteraction>() {
            @Override
            public void onResponse(HttpResponse result) {
                // Runs before the result is checked, so the spinner stops on failure as well as
                // success.
                finishRefreshAndLoad();
                GetInteraction bean = (GetInteraction) result.getData();
                if (result.isSuccess() && bean != null && bean.getCode() == 0 && bean.getData() != null) {
                    // Sticky, so a subscriber that registers after this reply still receives the
                    // latest info.
                    EventBus.getDefault().postSticky(new InteractionInfoEvent(bean.getData().getInfo()));
                    // Example: the first page returns next 20, so the next load-more sends offset
                    // 20; a reply with next -1 ends paging. On failure offset is left unchanged,
                    // so load-more asks for the same page again.
                    offset = bean.getData().getNext();
                    if (clear) {
                        // A refresh replaces the adapter contents; a load-more appends the page
                        // after existing items.
                        adapter.setData(bean.getData().getItems());
                    } else {
                        adapter.appendItems(bean.getData().getItems());
                    }
                    //当offset为-1时，说明没有更多
                    refreshLayout.setNoMoreData(offset == -1);
                } else {
                    // A failed result, null body, non-zero code or missing data all land here;
                    // only the error is shown and the list is unchanged.
                    ToastUtils2.showCenteredText(getActivity(), result.getErrorMessage());
                }
            }

            @Override
            public Class<GetInteraction> parserResultBean() {
                return GetInteraction.class;
            }
        });
    }

    /**
     * Ends both gestures because either one may have started the request.
     */
    public final void finishRefreshAndLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void initData() {
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        adapter = new InteractionAdapter(getActivity(), categoryId, null);
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        recyclerView.setAdapter(adapter);
        // Also reached through autoRefresh in onResume, which is how the first page is loaded.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestData(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MyInteractionFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.MyInteractionFragment", container);
        if (getActivity() != null && getActivity().getWindow() != null) {
            // Sets the mode on the host activity's window, so it affects the whole screen, not
            // only this fragment.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        View view = createView(inflater, container);
        NBSFragmentSession.fragmentOnCreateViewEnd(MyInteractionFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.MyInteractionFragment");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MyInteractionFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(MyInteractionFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MyInteractionFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MyInteractionFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.MyInteractionFragment");
        super.onResume();
        if (firstLoad) {
            refreshLayout.autoRefresh();
            firstLoad = false;
        }
        NBSFragmentSession.fragmentSessionResumeEnd(MyInteractionFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.MyInteractionFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MyInteractionFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.MyInteractionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MyInteractionFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.neighbor.MyInteractionFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MyInteractionFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
