package com.dormevio.zhiyue.android.view.activity.main.sub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.second_hand.SecondHandPortalData;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.community.cliplist.FeedListAdapter;
import app.community.cliplist.SecondHandListPresenter;
import app.community.cliplist.SortController;
import app.task.UserActionLogger;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.ui.widget.SecondHandHeadLineController;
import app.util.LayoutConstants;
import app.util.ToastUtils2;

/**
 * The second-hand list on screen: a pull-to-refresh list whose first row is the second-hand
 * header (headlines, portal, pins, sort tabs), with a sticky copy of the sort tabs over the list
 * once the header has scrolled away. The presenter loads; this class shows what it loaded.
 */
public class SecondHandViewController implements SecondHandHeadLineController.HeadLineActionListener,
        SortController.SortChangeListener {

    public final CardRenderer host;
    public final MainMeta mainMeta;
    public final SecondHandListPresenter presenter;
    public final BooleanFlag loadState;
    public final ViewGroup container;
    public final LoadMoreListView listView;
    public final FeedListAdapter adapter;
    public final NormalListTagView topTabView;
    public final SortController sortController;
    public final FrameLayout frame;
    public boolean attached;

    public SecondHandViewController(CardRenderer host, MainMeta mainMeta, SecondHandListPresenter presenter,
                                    BooleanFlag loadState, ViewGroup container,
                                    MixFeedItemViewFactory.DetailCallback detailCallback) {
        this.host = host;
        this.mainMeta = mainMeta;
        this.presenter = presenter;
        this.loadState = loadState;
        this.container = container;
        this.adapter = new FeedListAdapter(host, presenter, this, this, mainMeta, detailCallback);
        this.listView = (LoadMoreListView) host.getInflater().inflate(R.layout.main_list, null);
        this.topTabView = new NormalListTagView(host.getContext());
        this.topTabView.setBackgroundColor(0xFFFFFFFF);
        this.frame = new FrameLayout(host.getContext());
        frame.addView(listView, LayoutConstants.FILL_PARAMS);
        frame.addView(topTabView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                host.getResources().getDimensionPixelSize(R.dimen.mommy_favorite_category_height)));
        this.sortController = new SortController(topTabView, adapter.getTagView(), mainMeta.getClipId(),
                mainMeta.getSort(), this, null);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                SecondHandViewController.this.presenter.setVisibleToUser(false);
            }
        });
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                sortController.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
                        adapter.getHeaderOffset(), null);
            }
        });
    }

    public boolean isRefreshing() {
        return listView.isRefreshing();
    }

    public boolean isLoadingMore() {
        return listView.isLoadingMore();
    }

    public void finishRefresh() {
        loadState.setFlag(false);
        listView.onRefreshComplete();
    }

    public void finishLoadMore() {
        loadState.setFlag(false);
        listView.onLoadMoreComplete();
    }

    /**
     * The host leaves this list or reloads it: the rows are dropped. With keepView the list stays
     * in place with the no-data footer; otherwise the container is emptied.
     */
    public void setRefreshing(boolean keepView) {
        adapter.updateLink(null);
        adapter.notifyDataSetChanged();
        if (keepView) {
            resetFooter(null);
        } else {
            container.destroyDrawingCache();
            container.removeAllViews();
            attached = false;
        }
    }

    /** A full load begins: the list is attached if needed and shows that it is loading. */
    public void onLoadStart() {
        loadState.setFlag(true);
        attach();
        if (adapter.getCardLink() == null || adapter.getCardLink().size() == 0) {
            listView.setLoadingData();
        }
    }

    /** Pull-refresh from code; the refresh listener has the presenter load the first page again. */
    public void startRefresh() {
        attach();
        listView.setRefreshing();
    }

    public String getSort() {
        return sortController.getSortKey();
    }

    /** First display of a link: the list is put into the container and shows it. */
    public void setCardLink(CardLink link) {
        attach();
        adapter.updateLink(link);
        adapter.notifyDataSetChanged();
        resetFooter(link);
    }

    /**
     * The loader hands back the whole list it holds; with reset the list also goes back to its top.
     */
    public void updateData(CardLink link, boolean reset) {
        adapter.updateLink(link);
        adapter.notifyDataSetChanged();
        resetFooter(link);
        if (reset && link != null && link.size() > 0) {
            ((ListView) listView.getRefreshableView()).setSelection(0);
        }
    }

    public void updateHeader(MainMeta header) {
        adapter.prepareHeader();
        sortController.bindTopTabs();
        sortController.bindFloatTabs();
    }

    public void setPortalData(SecondHandPortalData data) {
        if (data != null) {
            adapter.bindPortal(data, mainMeta.getClipId());
        }
    }

    /** The header's search bar becomes the list's filter entry. */
    public void setFilterClickListener(View.OnClickListener listener) {
        adapter.refreshPortal();
        adapter.getHeaderView().getRootView().findViewById(R.id.rl_header_search).setOnClickListener(listener);
    }

    public void showError() {
        finishRefresh();
        finishLoadMore();
        resetFooter(adapter.getCardLink());
        ToastUtils2.showResource(host.getContext(), R.string.load_data_failed);
    }

    /** Back on the page: header auto-scroll and the counts refresh run again. */
    public void onBack() {
        adapter.resumeHeader();
        sortController.resumeAutoRefresh();
    }

    /** The page goes to the background. */
    public void onRefresh() {
        adapter.pauseHeader();
        sortController.pauseAutoRefresh();
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    /** A row was tapped; position counts the header row, so the atom index is position - 1. */
    public void onItemClick(int position) {
        CardLink link = adapter.getCardLink();
        int index = position - 1;
        if (link == null || index < 0 || index >= link.atomSize()) {
            return;
        }
        CardMetaAtom atom = adapter.getAtomAt(index);
        presenter.openArticle(atom);
        StatisticalUtil.commit(ArticleStampFactory.buildStamp(atom.getArticleId(), mainMeta,
                atom.isPin(), adapter.getPinnedItemCount(), index, ViewArticleCommiter.getCatType(atom.getArticle())));
    }

    @Override
    public void onScrollStateChanged(int state, int position) {
    }

    @Override
    public void onItemClick(CardMetaAtom target, int currentItem) {
        if (target.getMixFeedItemBvo() != null) {
            LinkJumper.jumpWithEntry((Activity) host.getContext(), target.getMixFeedItemBvo(),
                    UserActionLogger.ElementType2.BANNER, currentItem);
        } else {
            presenter.openArticle(target);
        }
    }

    @Override
    public void onTabReselected() {
        startRefresh();
    }

    @Override
    public void onTabSelected() {
        startRefresh();
    }

    @Override
    public void onTabSwitched() {
        ((ListView) listView.getRefreshableView()).setSelection(0);
        startRefresh();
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

    void resetFooter(CardLink link) {
        if (link == null || link.size() == 0) {
            listView.setNoData();
        } else if (link.noMore()) {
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
}
