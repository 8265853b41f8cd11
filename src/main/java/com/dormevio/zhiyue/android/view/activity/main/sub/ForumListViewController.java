package com.dormevio.zhiyue.android.view.activity.main.sub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.clip.list.ForumListViewAdapter;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.comment.panel.VideoFeedSource;
import app.community.cliplist.ForumListPresenter;
import app.community.cliplist.SortController;
import app.task.UserActionLogger;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.ui.widget.HeadLineBanner;
import app.util.LayoutConstants;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * With {@link ForumListPresenter}, shows a forum's post list: a pull-to-refresh list of the
 * clip's feed under its header (headlines, tags, topics, sort tabs), a sticky copy of the sort
 * tabs once the header has scrolled away, and the load-more footer. It is also the video feed
 * source for the list's videos: the video pages page on through the same list.
 */
public class ForumListViewController implements VideoFeedSource, HeadLineBanner.HeadLineActionListener,
        SortController.SortChangeListener {

    public final Activity activity;
    public final CardRenderer host;
    public final MainMeta meta;
    public final ForumListPresenter presenter;
    public final BooleanFlag loadState;
    public final ViewGroup container;
    public final LoadMoreListView listView;
    public final ForumListViewAdapter adapter;
    public final NormalListTagView topTabView;
    public final FrameLayout frame;
    public SortController sortController;
    /** The show type the shown list was loaded for. */
    public int sourceType;
    public int page;
    public LoadCallback pendingLoad;
    public boolean attached;

    public final PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.setVisibleToUser(false);
        }
    };

    public ForumListViewController(Activity activity, CardRenderer host, MainMeta meta, ForumListPresenter presenter,
                                   BooleanFlag loadState, ViewGroup container,
                                   MixFeedItemViewFactory.DetailCallback detailCallback,
                                   final LoadMoreListView.OnScrollListener scrollListener) {
        this.activity = activity;
        this.host = host;
        this.meta = meta;
        this.presenter = presenter;
        this.loadState = loadState;
        this.container = container;
        this.adapter = new ForumListViewAdapter(host, presenter, this, meta, detailCallback);
        this.listView = (LoadMoreListView) host.getInflater().inflate(R.layout.main_list, null);
        if (StringUtils.isBlank(meta.title)) {
            listView.setNoDataText("暂无内容");
        }
        this.topTabView = new NormalListTagView(host.getContext());
        topTabView.setBackgroundColor(0xFFFFFFFF);
        topTabView.setVisibility(View.GONE);
        this.frame = new FrameLayout(host.getContext());
        frame.addView(listView, LayoutConstants.FILL_PARAMS);
        frame.addView(topTabView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                host.getResources().getDimensionPixelSize(R.dimen.mommy_favorite_category_height)));
        if (meta.isShowSort()) {
            sortController = new SortController(topTabView, adapter.getSortTagView(), meta.getClipId(),
                    meta.getSort(), this, null);
        }
        listView.setOnRefreshListener(refreshListener);
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (sortController != null) {
                    sortController.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
                            adapter.getHeaderOffset(), null);
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public boolean isRefreshing() {
        return listView.isRefreshing();
    }

    public boolean isLoadingMore() {
        return listView.isLoadingMore();
    }

    /** The sort the next load asks for: the selected tab's, else the clip's own. */
    public String getSort() {
        if (sortController != null && StringUtils.hasText(sortController.getSortKey())) {
            return sortController.getSortKey();
        }
        return meta.getSort() == null ? "" : meta.getSort();
    }

    /** Before a full load: the list is on screen and no load-more runs alongside. */
    public void prepareLoad() {
        attach();
        loadState.setFlag(true);
    }

    public void showLoading() {
        if (adapter.getCardLink() == null || adapter.getCardLink().atomSize() == 0) {
            listView.setLoadingData();
        }
    }

    public void onRefreshComplete() {
        loadState.setFlag(false);
        listView.onRefreshComplete();
        listView.setOnRefreshListener(refreshListener);
    }

    public void onLoadMoreComplete() {
        loadState.setFlag(false);
        listView.onLoadMoreComplete();
    }

    /** Pull-refresh from code: shows the refreshing header, whose listener has the presenter reload. */
    public void manualRefresh() {
        attach();
        listView.setRefreshing();
    }

    /** First display of a link. */
    public void setList(CardLink cardLink) {
        attach();
        adapter.bindCardLink(cardLink);
        adapter.notifyDataSetChanged();
        updateLoadMoreState();
    }

    /**
     * The loader hands back the whole list it holds. With toTop the list goes back to its first
     * row; a load-more (toTop false) also tells a waiting video feed that its next page is in.
     */
    public void updateList(CardLink cardLink, boolean toTop) {
        adapter.bindCardLink(cardLink);
        adapter.notifyDataSetChanged();
        updateLoadMoreState();
        if (toTop && cardLink != null && cardLink.atomSize() > 0) {
            ((ListView) listView.getRefreshableView()).setSelection(0);
        }
        if (!toTop && pendingLoad != null) {
            LoadCallback callback = pendingLoad;
            pendingLoad = null;
            callback.success();
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** The footer follows the shown link: no data, no more, or more to load at the end. */
    public void updateLoadMoreState() {
        CardLink cardLink = adapter.getCardLink();
        if (cardLink == null || cardLink.size() == 0) {
            listView.setNoData();
        } else if (cardLink.noMore()) {
            listView.setNoMoreData();
        } else {
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    if (loadState.isSet() || listView.isRefreshing()) {
                        return false;
                    }
                    loadState.setFlag(true);
                    presenter.onPause();
                    return true;
                }
            });
        }
    }

    /**
     * The host leaves this list or reloads it: the rows are dropped. With keepView the list stays
     * with the no-data footer; otherwise the container is emptied.
     */
    public void setRefreshing(boolean keepView) {
        adapter.refresh();
        if (keepView) {
            listView.setNoData();
        } else {
            container.destroyDrawingCache();
            container.removeAllViews();
            attached = false;
        }
    }

    public void setListClickListener(View.OnClickListener listener) {
        adapter.setHeaderClickListener(listener);
    }

    /** A tag was picked in the header: the list shows it loading until the tag's posts arrive. */
    public void filterByTag(String tag) {
        adapter.tagName = tag == null ? "" : tag;
        adapter.refresh();
        listView.setLoadingData();
    }

    /** Back on the page: headlines and the counts refresh run again. */
    public void onBack() {
        adapter.resumeHeadLines();
        if (sortController != null) {
            sortController.resumeAutoRefresh();
        }
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    /** The page goes to the background. */
    public void refresh() {
        adapter.pauseHeadLines();
        if (sortController != null) {
            sortController.pauseAutoRefresh();
        }
    }

    public void onStop() {
        refresh();
    }

    public void onDestroy() {
        refresh();
        adapter.releaseHeader();
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    /** Asks the presenter for the next page; the callback runs once it has been shown. */
    @Override
    public void load(LoadCallback callback) {
        CardLink cardLink = adapter.getCardLink();
        if (cardLink == null || cardLink.noMore() || loadState.isSet()) {
            return;
        }
        pendingLoad = callback;
        loadState.setFlag(true);
        listView.setLoadingMore();
        presenter.onPause();
    }

    /** The feed items of the shown list, in list order. */
    @Override
    public List<MixFeedItemBvo> getItems() {
        List<MixFeedItemBvo> items = new ArrayList<>();
        CardLink cardLink = adapter.getCardLink();
        int size = cardLink == null ? 0 : cardLink.atomSize();
        for (int i = 0; i < size; i++) {
            CardMetaAtom atom = cardLink.getAtom(i);
            if (atom != null && atom.getMixFeedItemBvo() != null) {
                items.add(atom.getMixFeedItemBvo());
            }
        }
        return items;
    }

    @Override
    public void onItemClick2(CardMetaAtom atom, int position) {
        if (atom.getMixFeedItemBvo() != null) {
            LinkJumper.jumpWithEntry(activity, atom.getMixFeedItemBvo(), UserActionLogger.ElementType2.BANNER, position);
        } else {
            host.openArticle(atom, meta);
        }
    }

    @Override
    public void onPageStateChanged(int state, int position) {
    }

    @Override
    public void onTabReselected() {
        manualRefresh();
    }

    @Override
    public void onTabSelected() {
        manualRefresh();
    }

    @Override
    public void onTabSwitched() {
        ((ListView) listView.getRefreshableView()).setSelection(0);
        manualRefresh();
    }

    void attach() {
        if (attached) {
            return;
        }
        attached = true;
        listView.setAdapter(adapter);
        if (frame.getParent() != null) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        container.destroyDrawingCache();
        container.removeAllViews();
        container.addView(frame, LayoutConstants.FILL_PARAMS);
    }
}
