/*
 * Drives an experts screen. setup2 reads the user and the expert clip from the application model,
 * sets up the title bar, and wires a load-more-only refresh layout and a RecyclerView whose header
 * holds a search entry and a grid of expert fields, then requests the first page. Each request
 * passes nextPage and keyword to model.experts, and each successful response overwrites nextPage,
 * where -1 stops further load-more requests. The first page replaces the expert list and the field
 * grid, while later pages only append experts. The right title button leads anonymous users to
 * login (request 801) and others to a skill screen (802), and onActivityResult and trackPageView
 * hide it once a skill description exists.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMain;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMainData;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMainImp;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ExpertSearchActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.ExpertSuggestionActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.guanquan.R;

import app.recycler.ItemClickListener;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.article.creator.SubscribePopupController;
import app.ui.gifrefresh.GifRefreshHeader;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.list.adapter.ExpertAdapter;
import app.task.UserActionLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExpertMainController extends SubscribePopupController implements BGARefreshLayout.BGARefreshLayoutDelegate, ItemClickListener {

    public ClipMeta expertClipMeta;
    /**
     * Set to true in setup2 before the first page response arrives, so hasData reports that setup
     * ran, not that experts were received.
     */
    public boolean loaded = false;
    public User user;
    public RecyclerView recyclerView;
    public BGARefreshLayout refreshLayout;
    public ExpertAdapter adapter;
    public ZhiyueModel model;
    /**
     * Passed unchanged to every experts request, and this class never assigns it.
     */
    public String keyword;
    public boolean showBack;
    /**
     * Paging cursor sent with each request. It starts at 0, is replaced by data.getNext() after
     * each successful response, and -1 means there are no more pages.
     */
    public long nextPage = 0;
    public ExpertFieldAdapter fieldAdapter;
    public GridViewForEmbed fieldGrid;
    public TextView rightTitle;

    /**
     * showBack is read by setup2 to choose between a back button and a left-aligned title.
     */
    public ExpertMainController(Activity activity, View root, boolean showBack) {
        super(activity, root);
        this.showBack = showBack;
    }

    @Override
    public boolean setup2(Bundle savedInstanceState, Object parameters) {
        super.setup2(savedInstanceState, parameters);

        model = ZhiyueApplication.getInstance().getZhiyueModel();
        user = model.getUser();
        expertClipMeta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getExpertClipMeta();
        TextView tvTitle = (TextView) findView(R.id.lem_title);

        // Without a back button, the icon is hidden and the title is moved to the left edge with a
        // 16dp margin, centred vertically, and given the font_size_title_23 size in pixels.
        if (!showBack) {
            findView(R.id.iv_lem_back).setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtils.dp2px(activity, 16.0F);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            tvTitle.setLayoutParams(params);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_title_23));
        } else {
            findView(R.id.iv_lem_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button finishes the hosting activity through onRefresh3.
                    onRefresh3();
                }
            });
        }

        // With no expert clip, the title keeps the text from the layout.
        if (expertClipMeta != null) {
            tvTitle.setText(expertClipMeta.getName());
        }

        rightTitle = (TextView) findView(R.id.tv_lem_title_right);
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 801 and 802 are matched again in onActivityResult.
                if (user.isAnonymous()) {
                    VipLoginActivity.startForResult(activity, 801);
                } else {
                    WhatICanDoActivity.start(activity, 802, "");
                }
            }
        });

        refreshLayout = (BGARefreshLayout) findView(R.id.bgarl_lem);
        GifRefreshHeader bgaNormalRefreshViewHolder = new GifRefreshHeader(activity, true);
        refreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        refreshLayout.setDelegate(this);
        // Only loading more is enabled, and the begin-refreshing callback is empty.
        refreshLayout.setPullDownRefreshEnable(false);

        recyclerView = (RecyclerView) findView(R.id.rv_lem);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new ExpertAdapter(recyclerView, R.layout.item_layout_expert);

        adapter.addHeaderView(createHeaderView());
        adapter.setItemClickListener(this);
        // The RecyclerView gets the header-wrapping adapter from ExpertAdapter, so the header view
        // added just above is shown with the experts.
        recyclerView.setAdapter(adapter.getHeaderAdapter());

        // setup2 always returns true here, while the first page loads asynchronously.
        loaded = true;

        loadFirstPage();
        return loaded;
    }

    @Override
    public void initContent() {
    }

    @Override
    public void trackPageView(Object parameters, boolean pending) {
        // Re-reads the user because a login may have replaced it. A logged-in user without skill
        // text leaves the button's visibility unchanged.
        user = model.getUser();
        if (user == null || user.isAnonymous()) {
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            if (StringUtils.hasText(user.getSkillDesc())) {
                rightTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true while a page request is in flight, and its callback ends the loading
        // indicator. At -1 the indicator is ended at once and false is returned.
        if (nextPage != -1) {
            loadMoreExperts();
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }
        return true;
    }

    public final View createHeaderView() {
        View human = View.inflate(activity, R.layout.header_expert_layout, null);

        View searchLayout = human.findViewById(R.id.ll_lem_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpertSearchActivity.start(activity);
            }
        });

        // The grid stays visible until loadFirstPage finds no fields.
        fieldGrid = (GridViewForEmbed) human.findViewById(R.id.gfe_hel);
        fieldAdapter = new ExpertFieldAdapter();
        fieldGrid.setAdapter(fieldAdapter);

        fieldGrid.setVisibility(View.VISIBLE);
        return human;
    }

    public final void loadFirstPage() {
        // Uses the current nextPage, which is 0 on the first call.
        model.experts(activity, nextPage, keyword, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                // Any exception thrown while reading the response or updating views is logged and
                // not propagated.
                try {
                    super.onResponse(response);
                    // Ends the refresh indicator before the checks, so it also stops when the
                    // request fails or returns no data.
                    refreshLayout.endRefreshing();
                    if (!response.isSuccess()) {
                        return;
                    }
                    ExpertsMetaMain main = (ExpertsMetaMain) response.getData();
                    if (main == null) {
                        return;
                    }
                    ExpertsMetaMainData data = main.getData();
                    if (data == null) {
                        return;
                    }
                    // For example, next = 2 makes the next load-more send 2, while next = -1 makes
                    // onBGARefreshLayoutBeginLoadingMore stop requesting.
                    nextPage = data.getNext();
                    fieldAdapter.setItems(data.getFields());
                    adapter.setData(data.getExperts());

                    // Null and empty field lists both hide the grid.
                    if (data.getFields() == null || data.getFields().size() == 0) {
                        fieldGrid.setVisibility(View.GONE);
                    } else {
                        fieldGrid.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    AppLogger.logWarning("ExpertMainController", "loadFirst error ", e);
                }
            }

            @Override
            public Class parserResultBean() {
                return ExpertsMetaMain.class;
            }
        });
    }

    public final void loadMoreExperts() {
        model.experts(activity, nextPage, keyword, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                // Ends the footer indicator before the checks, so it also stops on failure or on
                // empty data.
                refreshLayout.endLoadingMore();
                if (!response.isSuccess()) {
                    return;
                }
                ExpertsMetaMain main = (ExpertsMetaMain) response.getData();
                if (main == null) {
                    return;
                }
                ExpertsMetaMainData data = main.getData();
                if (data == null) {
                    return;
                }
                nextPage = data.getNext();
                // Appends to the list, whereas loadFirstPage replaces it.
                adapter.addMoreData(data.getExperts());
            }

            @Override
            public Class parserResultBean() {
                return ExpertsMetaMain.class;
            }
        });
    }

    /**
     * Fills the field grid in the header, one TextView per field, and clicking a cell opens the
     * suggestion screen with that field's id and name.
     */
    public class ExpertFieldAdapter extends BaseAdapter {

        public List<ExpertsMetaMainImp> items = new ArrayList<>();

        public void setItems(List<ExpertsMetaMainImp> items) {
            // Keeps the given list itself, which may be null, and getCount treats null as empty.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values, and getView reads items directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call, without using convertView.
            TextView item = (TextView) View.inflate(activity, R.layout.textview_item_expert, null);
            item.setText(items.get(position).getName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads items when the click happens, so it uses the list that setItems
                    // installed most recently.
                    ExpertSuggestionActivity.start(activity, items.get(position).getId(), items.get(position).getName());
                }
            });
            return item;
        }
    }

    public final void sendStatistic(String viewType, String target) {
        // Looks the expert clip up again instead of reading expertClipMeta, and nothing is logged
        // when it is null.
        ClipMeta clip = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getExpertClipMeta();
        if (clip == null) {
            return;
        }

        UserActionLogger logger = new UserActionLogger();
        logger.commitView(UserActionLogger.ElementType2.EXPERT, "", clip.getId(), viewType, "", target, "");
    }

    @Override
    public void onRefresh3() {
        activity.finish();
    }

    @Override
    public boolean hasData() {
        return loaded;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // A null item returned by the adapter for this position is ignored.
        ExpertsMetaMainImp item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        // The clip id is null when there is no expert clip.
        UserProfileParams params = new UserProfileParams(item.getUserId(), expertClipMeta == null ? null : expertClipMeta.getId());
        PersonalHomeIntents.openUserHomeSimple(activity, item.getUserId(), false, params);

        sendStatistic(UserActionLogger.ViewType.PROFILE, item.getUserId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login result is matched against resultCode 1. A logged-in user without a skill
        // description is sent straight on to the 802 screen.
        if (requestCode == 801 && resultCode == 1) {
            user = model.getUser();
            if (StringUtils.hasText(user.getSkillDesc())) {
                rightTitle.setVisibility(View.GONE);
            } else {
                WhatICanDoActivity.start(activity, 802, "");
            }
        } else if (requestCode == 802 && resultCode == Activity.RESULT_OK) {
            // The button is hidden only when the 802 screen returns RESULT_OK with a non-empty
            // "job" extra.
            if (data != null && StringUtils.hasText(data.getStringExtra("job"))) {
                rightTitle.setVisibility(View.GONE);
            }
        }
    }
}
