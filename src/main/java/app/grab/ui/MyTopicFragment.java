/*
 * Shows the MYLIKE_FEED list of favorited articles with pull-to-refresh, paging, tap-to-open and
 * long-press unfavorite. onViewCreated builds a MainMeta describing the query, binds the listeners
 * and the adapter, then calls loadFirstPage. CardLinkFetcher results are stored in the shared
 * dataSource, which the adapter and the click handlers read. After every load and every removal,
 * updateLoadMoreState sets the empty view and the footer, and installs a load-more callback that
 * calls loadNextPage. A long press opens a dialog whose LikeClickListener sends the unfavorite
 * request, and LikeResultCallback removes the row on success.
 */
package app.grab.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.LastUpdateTime;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.ActivityUtil;
import app.util.ArticleJumper;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.analytics.EventTracker;
import app.clip.list.ForumListViewAdapter;
import app.clip.list.MyLikeViewHolder;
import app.ui.main.controller.ArticleStampFactory;
import app.card.main.view.CardRowModel;
import app.task.CardLinkFetcher;
import app.task.UserActionLogger;
import app.badge.AnimationHelper;
import app.ui.widget.DialogHelper;

/**
 * 我的话题
 */
@NBSInstrumented
public class MyTopicFragment extends Fragment {
    /**
     * Set in onAttach, before any view callback runs. Every toast, inflation and tracking call in
     * this fragment uses it.
     */
    public Context context;
    public ZhiyueApplication app;
    /**
     * The one store of rows: the adapter, the click handlers and updateLoadMoreState all read its
     * CardLink, and loads replace that link through appendLinks.
     */
    public CardRowModel dataSource;
    public LoadMoreListView listView;
    public TopicListAdapter listAdapter;
    /**
     * Created anew by every loadFirstPage. loadNextPage pages with whichever instance is current,
     * and it is reached only through the load-more callback that a finished load installs.
     */
    public CardLinkFetcher loader;
    public View emptyView;
    /**
     * Describes the query (data type, source, clip id, tag, user) that both loaders are given. It
     * is built once in onViewCreated.
     */
    public MainMeta meta;
    /**
     * Row id removed when an activity result of 11 arrives. It is cleared after use, so a repeated
     * result removes nothing.
     */
    public String pendingId;

    public MyTopicFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The begin and end session calls bracket the inflate, so the timed span covers only
        // layout inflation.
        NBSFragmentSession.fragmentOnCreateViewBegin(MyTopicFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.activity.vip.MyTopicFragment", container);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_topic, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(MyTopicFragment.class.getName(),
                "com.dormevio.zhiyue.android.view.activity.vip.MyTopicFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here: app must be set before meta reads its app id, listView must be found
        // before bindListeners, and the adapter must be attached before the first load so that its
        // results can be shown.
        app = ZhiyueApplication.getInstance();

        dataSource = new CardRowModel(null);
        meta = new MainMeta();
        // Selects the MYLIKE_FEED data type, with no header and with pull-to-refresh turned on.
        meta.setDataType(IReLoadableMainActivity.DataType.MYLIKE_FEED);
        meta.setSourceId(app.getAppId());
        meta.setTag(null);
        meta.setSubType(ClipMeta.SubType.NO_SUB.ordinal());
        meta.setHeaderEnabled(false);
        meta.setRefreshEnabled(true);
        listView = (LoadMoreListView) view.findViewById(R.id.lv);
        emptyView = view.findViewById(R.id.nodata);
        bindListeners();

        listAdapter = new TopicListAdapter();
        listView.setAdapter(listAdapter);

        // Pulling down reloads from the first page and replaces the rows, rather than paging.
        PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        };
        listView.setOnRefreshListener(refreshListener);

        loadFirstPage();
    }

    /**
     * Starts a fresh query. It shows the refresh spinner and replaces loader. On the result it
     * stops the spinner, updates the rows and analytics, then recomputes the footer and the empty
     * view.
     */
    public final void loadFirstPage() {
        listView.setRefreshing();

        loader = new CardLinkFetcher(app.getZhiyueModel());
        loader.load(true, false, 0, meta.dataType, meta.clipId, meta.tag, new CardLinkFetcher.FetchCallback() {
            @Override
            public void onCancelled2() {
                // A cancelled load must still stop the spinner. Otherwise the list stays in the
                // refreshing state, and onLoadMore refuses to page.
                listView.onRefreshComplete();
                EventTracker.trackFeedLoad(context, "load cancelled");
            }

            @Override
            public void onResult(CardLink cardLinks, int stateCode, ContentProviderTemplateMethod.ExcuteResult queryMethod, Exception exception) {
                listView.onRefreshComplete();
                // AnimationHelper.start is posted 10 ms later for every outcome. On success it
                // also runs at once below.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimationHelper.start(context, meta.clipId);
                    }
                }, 10);
                // A failure toast appears only when the exception has a message. A blank message
                // is only tracked.
                if (exception != null) {
                    EventTracker.trackQueryResult(context, "exception", queryMethod);
                    if (StringUtils.hasText(exception.getMessage())) {
                        ToastUtils2.showError(context, exception);
                        EventTracker.trackFeedLoad(context, "refresh failed " + exception.getMessage());
                    } else {
                        EventTracker.trackFeedLoad(context, "refresh failed, no exception msg");
                    }
                } else if (cardLinks != null) {
                    // appendLinks sets the returned link as dataSource's whole list, so a refresh
                    // swaps every row.
                    listAdapter.appendLinks(cardLinks);
                    // The clip id string is passed as the update label, and updateRefreshTime
                    // ignores it when it has no text.
                    listAdapter.updateRefreshTime(meta.getClipId());
                    AnimationHelper.start(context, meta.clipId);
                    EventTracker.trackFeedLoad(context, "refresh success");
                    EventTracker.trackQueryResult(context, "success", queryMethod);
                } else {
                    // No exception together with no links is reported as an unknown error, and the
                    // rows are left as they were.
                    EventTracker.trackQueryResult(context, "unkown error", queryMethod);
                    EventTracker.trackFeedLoad(context, "refresh unkown error");
                }
                // Runs for every outcome; checks the link held by dataSource, so a failed refresh
                // keeps the state of the rows already listed.
                updateLoadMoreState(dataSource.getCardLink());
            }

            @Override
            public void onStart(CardLinkFetcher.CardLinkQuery dataCallbackError) {
                listView.setLoadingData();
            }
        }, meta.getUserId());
    }

    /**
     * Asks the current loader for the next page with the same meta fields. Unlike loadFirstPage,
     * it shows no refresh spinner, and a cancel is only tracked.
     */
    public void loadNextPage() {
        loader.loadMore(false, 0, meta.dataType, meta.clipId, meta.tag, new CardLinkFetcher.FetchCallback() {
            @Override
            public void onCancelled2() {
                EventTracker.trackFeedLoad(context, "load more cancelled");
            }

            @Override
            public void onResult(CardLink cardLinks, int stateCode, ContentProviderTemplateMethod.ExcuteResult queryMethod, Exception exception) {
                if (exception == null) {
                    if (cardLinks != null) {
                        // Rows change only when stateCode is positive. With zero or below,
                        // non-null links still count as success in tracking, but the list stays as
                        // it is.
                        if (stateCode > 0) {
                            listAdapter.appendLinks(cardLinks);
                        }

                        EventTracker.trackFeedLoad(context, "load more success");
                        EventTracker.trackQueryResult(context, "success", queryMethod);
                    } else {
                        EventTracker.trackFeedLoad(context, "load more unkwon error");
                        EventTracker.trackQueryResult(context, "unkown error", queryMethod);
                    }
                } else {
                    EventTracker.trackQueryResult(context, "exception", queryMethod);
                    if (StringUtils.hasText(exception.getMessage())) {
                        ToastUtils2.showError(context, exception);
                        EventTracker.trackFeedLoad(context, "load more failed " + exception.getMessage());
                    } else {
                        EventTracker.trackFeedLoad(context, "load more failed, no exception msg");
                    }
                }
                // As after a first-page load, the footer is recomputed on every outcome. This also
                // installs the load-more callback again after a failed page when more rows remain.
                updateLoadMoreState(dataSource.getCardLink());
            }

            @Override
            public void onStart(CardLinkFetcher.CardLinkQuery dataCallbackError) {
                listView.setLoadingData();
            }
        }, meta.getUserId());
    }

    /**
     * Hides the empty view first, so only the empty cases below show it. A null or zero-size link
     * gets the no-data footer plus the empty view; noMore gets the no-more footer; otherwise a
     * load-more callback is installed.
     */
    public final void updateLoadMoreState(CardLink result) {
        emptyView.setVisibility(View.GONE);
        if (result != null) {
            if (result.size() == 0) {
                listView.setNoData();
                emptyView.setVisibility(View.VISIBLE);
            } else if (result.noMore()) {
                listView.setNoMoreData();
            } else {
                listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                    @Override
                    public boolean onLoadMore() {
                        // Starts a page only when no refresh or page load is running, and returns
                        // true. Otherwise it returns false and sends nothing, for example when the
                        // user reaches the bottom while a pull refresh is still loading.
                        if (!listView.isRefreshing() && !listView.isLoadingMore()) {
                            loadNextPage();
                            return true;
                        }
                        return false;
                    }
                });
            }
        } else {
            listView.setNoData();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called before the adapter is set. The handlers read dataSource only when a row is tapped, so
     * they see the rows current at that moment.
     */
    public final void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Click positions are one ahead of adapter indices; cardIndex is the card index and is
                // also recorded as the stamp position.
                int cardIndex = position - 1;
                // A null atom makes the tap do nothing beyond the NBS enter and exit calls.
                CardMetaAtom atom = dataSource.getCardLink().getAtom(cardIndex);

                if (atom != null) {
                    if (atom.getArticle() != null) {
                        // Records the tapped item as current under the cl_list key before the
                        // article opens.
                        ZhiyueApplication.getInstance().getDataStatistic().setCurrent("cl_list", atom.getArticle().getItemId());
                    }
                    // linkParam is created only when missing. Its entry fields are then
                    // overwritten on every tap to mark the Me like list as the source.
                    if (atom.linkParam == null) {
                        atom.linkParam = new CardMetaAtom.LinkParam();
                    }

                    atom.linkParam.entry = UserActionLogger.ElementType2.ME;
                    atom.linkParam.entryId = "0";
                    atom.linkParam.subEntry = UserActionLogger.PositionType.LIKE;
                    // Opens the article first, then commits the view stamp and the view log for
                    // the same article id.
                    new ArticleJumper(ActivityUtil.getActivity(context), atom.getMixFeedItemBvo())
                            .openArticleByIdAt(atom.getArticleId(), false, 1);
                    StatisticalUtil.commit(ArticleStampFactory.buildStamp(atom.getArticleId(), meta, atom.isPin(), 0, cardIndex, ViewArticleCommiter.getCatType(atom.getArticle())));
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.ME, UserActionLogger.PositionType.LIKE, "0", UserActionLogger.ViewType.ARTICLE, "", atom.getArticleId(), "");
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        ((ListView) listView.getRefreshableView()).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With no user in the model, the long press is consumed and no dialog appears.
                if (app.getZhiyueModel().getUser() == null) {
                    return true;
                } else {
                    // Uses the same one-position offset as the click handler, and the dialog opens
                    // only for an atom that has an article. Returning true in every branch
                    // consumes the long press.
                    CardMetaAtom atom = dataSource.getCardLink().getAtom(position - 1);
                    if (atom != null) {
                        if (atom.getArticle() != null) {
                            showUnfavoriteDialog(atom.getArticle());
                        }
                    }
                    return true;
                }
            }
        });
    }

    /**
     * The dialog is given a new LikeClickListener for this article. When it fires, the unfavorite
     * request runs, and a success removes the row via listAdapter.removeItem.
     */
    public final void showUnfavoriteDialog(Article article) {
        DialogHelper.showToggleDialog(context, getLayoutInflater(null), "是否取消收藏", article.getTitle(), "确定", "取消", true, new LikeClickListener(this, article), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode, so any returning activity with code 11 removes
        // pendingId's row. Other codes are ignored.
        switch (resultCode) {
            case 11:
                if (pendingId != null) {
                    listAdapter.removeItem(pendingId);
                    pendingId = null;
                }
                break;
        }
    }

    /**
     * Holds no rows of its own: the count and the views come from dataSource at call time. Every
     * change to its CardLink must therefore be followed by notifyDataSetChanged, as removeItem and
     * appendLinks do.
     */
    public class TopicListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataSource.getAtomCount();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data. The click handlers index dataSource directly
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it carries a holder tag. The holder keeps the
            // position of its first inflation, and each call rebinds it to the atom at the current
            // position.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.forum_item_normal, null);
                convertView.setTag(new MyLikeViewHolder(convertView, context, position));
            }

            // Indexed by the adapter position itself, while the click handlers subtract one.
            CardMetaAtom atom = dataSource.getCardLink().getAtom(position);
            ((ForumListViewAdapter.AtomBinder) convertView.getTag()).bind(atom);

            return convertView;
        }

        /**
         * Removes by item id, then refreshes the list and recomputes the footer, so removing the
         * last row shows the empty view.
         */
        public void removeItem(String itemId) {
            dataSource.getCardLink().removeAtom(itemId);
            notifyDataSetChanged();
            updateLoadMoreState(dataSource.getCardLink());
        }

        /**
         * Despite its name, it sets the given link as dataSource's entire content; nothing is
         * merged here.
         */
        public void appendLinks(CardLink cardLinks) {
            dataSource.setCardLink(cardLinks);
            notifyDataSetChanged();
        }

        /**
         * Saves the label with the current time and shows it on the pull header. A label without
         * text leaves both unchanged.
         */
        public void updateRefreshTime(String updateTime) {
            if (StringUtils.hasText(updateTime)) {
                long now = System.currentTimeMillis();
                LastUpdateTime lastRefresh = new LastUpdateTime(updateTime, now);
                app.saveLastUpdateTime(lastRefresh);
                listView.getLoadingLayoutProxy().setLastUpdatedLabel(lastRefresh.toString());
            }
        }
    }

    /**
     * The lifecycle overrides below only add NBS session tracking around or before the super call;
     * they add no behaviour to the fragment.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MyTopicFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyTopicFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MyTopicFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyTopicFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MyTopicFragment.class.getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(MyTopicFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(MyTopicFragment.class.getName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,MyTopicFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart(){
        NBSFragmentSession.getInstance().fragmentSessionStarted(MyTopicFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyTopicFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MyTopicFragment.class.getName(), "com.dormevio.zhiyue.android.view.activity.vip.MyTopicFragment");
    }
}
