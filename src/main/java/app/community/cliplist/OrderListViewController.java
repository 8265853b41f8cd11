/*
 * Drives a pull-to-refresh, load-more list of cards for one clip by wiring an inflated list view
 * to a card adapter, an optional sliding menu and a host that supplies context, model and
 * inflater. Data enters through setData, which binds a CardLink and puts the list into the
 * container, or through notifyDataChanged, which rebinds it in place. bindData installs the
 * refresh and click handlers, and updateFooter picks the footer state from the link's size and
 * noMore flag. Scroll position, the headline banner and setTouchMode together decide how the
 * sliding menu reacts to touches, and they share the modeChanged flag. Item callbacks open
 * articles, comments, shares, image viewers and an admin delete dialog, and selectedItem remembers
 * the last opened item so that later updates can remove it. The host context is cast to Activity
 * in several places, so it must be one.
 */
package app.community.cliplist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.LastUpdateTime;
import com.dormevio.zhiyue.android.model.meta.contrib.CommunityItem;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.CommunityItemView;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.slidingmenu.lib.SlidingMenu;

import app.util.AppLogger;
import app.util.LayoutConstants;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.voice.VoicePlayerManager;
import app.image.cache.ImageWorker;
import app.community.contrib.ImageSizeUtil;
import app.community.card.CommunityCardAdapter;
import app.userhome.ArticleCommentActivityLauncher;
import app.userhome.ArticleOpener;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.task.ItemDeleter;
import app.task.VendorLoader;
import app.comment.LinkJumper;
import app.ui.widget.ArticleRecommendHelper;
import app.ui.widget.DialogHelper;
import app.ui.widget.HeadLineBanner;
import app.api.request.ApiUrls;
import app.image.request.ImageRequestManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The constructor builds the list view and adapter but attaches nothing. setData must run before
 * the list appears in the container, and bindData, reached through setData or notifyDataChanged,
 * installs the refresh and click listeners.
 */
public class OrderListViewController {

    public final CardRenderer host;
    public final MainMeta mainMeta;
    public final ArticleStampFactory callback;
    public final BooleanFlag loadMoreFlag;
    public final ViewGroup container;
    public final SlidingMenu slidingMenu;
    
    /**
     * Touch mode the controller falls back to once the list is scrolled away from the top.
     * setTouchMode forces mode 2 on the menu whenever this value is 2.
     */
    public int mode;
    /**
     * Touch mode applied while the first visible item is 0 or 1, and whenever the banner changes
     * page.
     */
    public final int defaultMode;
    /**
     * Passed to ArticleOpener when a community item is clicked.
     */
    public final int shareType;
    /**
     * shareArg1 to shareArg3 go to ShareAction both when sharing and when handling its activity
     * result, so the two calls get the same values.
     */
    public final int shareArg1;
    public final int shareArg2;
    public final int shareArg3;
    /**
     * Passed to the comment screen launcher.
     */
    public final int shareArg4;
    /**
     * Passed to the VIP login screen when a comment needs login.
     */
    public final int shareArg5;

    public final LoadMoreListView listView;
    public final CommunityItemView.ItemHost itemHost;
    public final CommunityCardAdapter listAdapter;
    /**
     * Set by setTouchMode when the requested mode differs from mode; onScroll uses it to restore
     * mode only once after leaving the top. With mode 1 and default 0: at the top, setTouchMode(0)
     * sets it true; the next scroll past item 1 calls setTouchMode(1), which clears it; later
     * scrolls make no call.
     */
    public boolean modeChanged = false;

    /**
     * Set by the share callback and read in onActivityResult. While it is null, activity results
     * are ignored.
     */
    public ShareInfo shareInfo;
    
    /**
     * Item last opened through the click listener. onItemUpdated, onCreaterUpdated and
     * onCreaterDeleted consume it and set it back to null.
     */
    public CommunityItem selectedItem;

    /**
     * Only MYLIKE changes behaviour here: comment changes then refresh the adapter and the footer.
     */
    public ContribProvider.ContribType contribType;

    public OrderListViewController(CardRenderer host, MainMeta mainMeta, SlidingMenu slidingMenu, ArticleStampFactory callback, BooleanFlag loadMoreFlag, ViewGroup container,
            int mode,
            final int defaultMode,
            int shareType, int shareArg1, int shareArg2, int shareArg3, int shareArg4, int shareArg5) {
        this.host = host;
        this.mainMeta = mainMeta;
        this.callback = callback;
        this.loadMoreFlag = loadMoreFlag;
        this.container = container;
        this.slidingMenu = slidingMenu;
        this.mode = mode;
        this.defaultMode = defaultMode;
        this.shareType = shareType;
        this.shareArg1 = shareArg1;
        this.shareArg2 = shareArg2;
        this.shareArg3 = shareArg3;
        this.shareArg4 = shareArg4;
        this.shareArg5 = shareArg5;
        
        // Inflated without a parent, so it has no layout params until setData adds it to the
        // container with full-size params.
        this.listView = (LoadMoreListView) host.getInflater().inflate(R.layout.main_list, null);
        
        // Item views share this host. Image sizes for the single-image and multi-image layouts are
        // computed once here from the context.
        itemHost = new CommunityItemView.ItemHost(mainMeta.getUserInfo(),
                new VoicePlayerManager(), host.getContext(), host.getApplication().getZhiyueModel(),
                host.getApplication().getZhiyueModel(), host.getApplication().getUserPrefs()
                        .getArticleFontSize(), host.getContext().getApplicationContext(),
                host.getApplication().getDeviceInfo(), ImageSizeUtil.getMultiImageSize(host.getContext()), ImageSizeUtil.getSingleImageSize(host.getContext()));

        // Created with no card link; data arrives later through bindData.
        listAdapter = new CommunityCardAdapter(null, mainMeta, itemHost,
                host.getDisplayMetrics(), new ListEventHandler());
        
        bindItemCallbacks();

        // sliding menu
        if (this.slidingMenu != null) {
            // The split-touch height boundary is the screen width times the banner aspect ratio,
            // truncated to an int; a 1080-pixel width and a ratio of 0.5 would give 540.
            this.slidingMenu.setSplitTouchModeHeightBoundry((int) (host
                    .getDisplayMetrics().widthPixels * HeadLineBanner.aspectRatio));
        }

        final ArticleRecommendHelper recommendHelper = new ArticleRecommendHelper(
                host.getContext(), container);

        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

                // The recommendation helper sees every scroll event before touch mode and header
                // handling run.
                recommendHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // Positions 0 and 1 count as the top of the list. Past them, mode is restored only
                // if the last call changed it, which avoids a menu call on every scroll event.
                if (firstVisibleItem <= 1)
                    setTouchMode(defaultMode);
                else if (modeChanged)
                    setTouchMode(mode);
                
                // The header is released once the list is scrolled past position 1 and paused
                // while it can still be on screen.
                if (firstVisibleItem > 1)
                    listAdapter.releaseHeader();
                else
                    listAdapter.pauseHeader();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses while the finger drags or the list flings and resumes only
                // at idle, so requests made mid-scroll wait until the list stops.
                switch (scrollState) {

                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    // This cast requires the host context to be an Activity.
                    ImageRequestManager.with((Activity)host.getContext()).pauseRequests();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    ImageRequestManager.with((Activity)host.getContext()).resumeRequests();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    ImageRequestManager.with((Activity)host.getContext()).pauseRequests();
                    break;
                }
            }
        });

    }
    
    /**
     * Listener handed to the adapter for headline banner events.
     */
    public class ListEventHandler implements HeadLineBanner.HeadLineActionListener {

        @Override
        public void onItemClick2(CardMetaAtom atom, int position) {
            // Items with a mix-feed object go through LinkJumper; otherwise the atom is opened as
            // an article.
            if (atom.getMixFeedItemBvo() != null) {
                LinkJumper.jump((Activity) host.getContext(), atom.getMixFeedItemBvo());
                // Feed info takes priority over a link for statistics. When neither is present,
                // the jump still happens but nothing is recorded.
                if (atom.getMixFeedItemBvo().getFeedInfo() != null)
                    StatisticalUtil.commitFeedClick(
                            atom.getMixFeedItemBvo().getFeedInfo().getFeedId(),
                            atom.getMixFeedItemBvo().getFeedInfo().getPosition(),
                            atom.getMixFeedItemBvo().getType(),
                            atom.getMixFeedItemBvo().getLinkId(),
                            "1");
                else if (atom.getMixFeedItemBvo().getLink() != null)
                    StatisticalUtil.commit(ViewArticleCommiter.clipStamp(
                            mainMeta.getClipId(),
                            atom.getMixFeedItemBvo().getLink().getId(),
                            (position + 1),
                            ViewArticleCommiter.CatType.UNKNOW));
            } else {
                callback.openArticle(atom);
                // The banner position is 0-based, so position 2 is logged as 3.
                StatisticalUtil.commit(ViewArticleCommiter.clipStamp(
                        mainMeta.getClipId(),
                        atom.getArticleId(),
                        (position + 1),
                        ViewArticleCommiter.getCatType(atom.getArticle())));
            }
        }

        @Override
        public void onPageStateChanged(int state, int position) {
            // Any page change, whatever its state, puts the menu back to defaultMode.
            setTouchMode(defaultMode);
        }

    }

    /**
     * Forwards the comment list and count for the item id to the adapter.
     */
    public void updateComments(String id, List<ArticleComment> comments, int count) {
        listAdapter.updateComments(id, comments, count);
    }

    /**
     * 更新最后更新时间
     */
    public void updateLastRefreshTime(String key) {
        // A null or empty key is skipped, so nothing is saved and the label stays as it was.
        if (StringUtils.hasText(key)) {
            // The same timestamp object is both stored and shown, so the saved and displayed times
            // match.
            LastUpdateTime t = new LastUpdateTime(key, System.currentTimeMillis());
            host.getApplication().saveLastUpdateTime(t);
            listView.getLoadingLayoutProxy().setLastUpdatedLabel(t.toString());
        }
    }
    
    /**
     * @param keepViewMode
     *            是否需要还原ListView的状态, 需要还原true
     **/

    public void reset(boolean keepViewMode) {
        // Clears the host adapter cache before the list is recycled.
        host.getAdapter().clearCache();
        
        resetTouchMode();
        // Recycles images in the list's views before the card link is dropped.
        ImageWorker.recycleViewTree(listView);
        listAdapter.setCardLink(null);
        // With keepViewMode, the list stays attached and updateFooter(null) shows the no-data
        // footer. Otherwise the container is emptied, and setData must run again to show the list.
        if (keepViewMode)
            updateFooter(null);
        else {
            container.destroyDrawingCache();
            container.removeAllViews();
        }
    }
    
    /**
     * Only pauses the adapter header; it clears no card data.
     */
    public void clearAdapterCache() {
        if (listAdapter != null)
            listAdapter.pauseHeader();
    }

    /**
     * Binds first so that listeners and footer are in place, then attaches the adapter and
     * replaces whatever the container held with the list view.
     */
    public void setData(CardLink cardLink) {
        AppLogger.logVerbose("OrderListViewController", "setData()");
        resetTouchMode();
        bindData(cardLink);

        listView.setAdapter(listAdapter);
        // The drawing cache is dropped before the old children are removed.
        container.destroyDrawingCache();
        container.removeAllViews();
        container.addView(listView, LayoutConstants.FULL_LAYOUT_PARAMS);
    }


    public void showLoading() {
        listView.setLoadingData();
    }

    public boolean isRefreshing() {
        return listView.isRefreshing();
    }

    public boolean isLoadingMore() {
        return listView.isLoadingMore();
    }

    /** 显示下拉刷新箭头, 但不进行数据请求 **/
    public void showRefreshingWithoutListener() {
        // With no listener, setRefreshing shows the arrow but triggers no onRefresh.
        // completeRefresh puts refreshListener back.
        listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) null);
        showRefreshing();
    }

    public void showRefreshing() {
        AppLogger.logVerbose("OrderListViewController", "setRefreshing");
        listView.setRefreshing();
    }

    /**
     * Rebinds without detaching the list, so the scroll position is kept unless resetPos is true.
     */
    public void notifyDataChanged(CardLink cardLink, boolean resetPos) {
        AppLogger.logVerbose("OrderListViewController", "notifyDataSetChanged(, , )");
        
        bindData(cardLink);
        listAdapter.notifyDataSetChanged();

        // Jumps to the top only when asked and the link has atoms. With resetPos true, cardLink
        // must not be null, since atomSize is called on it.
        if (resetPos && cardLink.atomSize() > 0)
            listView.getRefreshableView().setSelection(0);
        
        // Touch mode is reapplied last, after the selection may have moved the list.
        resetTouchMode();
    }

    /**
     * Re-derives the footer from the link already in the adapter before redrawing.
     */
    public void refreshAdapter() {
        updateFooter(listAdapter.getCardLink());
        listAdapter.notifyDataSetChanged();
        resetTouchMode();
    }
    
    /**
     * Refreshes only the footer; the adapter is not told that its data changed.
     */
    public void reloadAdapterData() {
        updateFooter(listAdapter.getCardLink());
    }
    
    /**
     * Releases the adapter header.
     */
    public void pauseLoading(){
    	if(listAdapter != null){
    		listAdapter.releaseHeader();
    	}
    }

    public void completeRefresh() {
        AppLogger.logVerbose("OrderListViewController", "onRefreshComplete");
        // Clears the load-more flag so that the footer's load-more callback accepts requests
        // again.
        loadMoreFlag.setFlag(false);
        listView.onRefreshComplete();
        
        // Reinstalls the refresh listener removed by showRefreshingWithoutListener.
        listView.setOnRefreshListener(refreshListener);
    }

    /**
     * Records whether mode differs from the stored mode, then sets the menu's above-touch mode.
     * When the stored mode is 2, the menu gets 2 whatever is asked; otherwise it gets the
     * argument. A null menu is skipped.
     */
    public final void setTouchMode(int mode) {
        this.modeChanged = mode != this.mode;
        if (this.mode == 2) {
            if (slidingMenu != null)
                slidingMenu.setTouchModeAbove(2);
        } else {
            if (slidingMenu != null)
                slidingMenu.setTouchModeAbove(mode);
        }
    }

    public final void resetTouchMode() {
        setTouchMode(mode);
    }

    /**
     * Installs the adapter data, refresh listener, click listeners and footer. The click listeners
     * capture this cardLink, so they keep reading it until bindData runs again.
     */
    public final void bindData(final CardLink cardLink) {
        listAdapter.setCardLink(cardLink);
        listView.setOnRefreshListener(refreshListener);
        listView.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);

                        // Converts the list position to an atom index by removing the list header
                        // views and one more for the banner. For example, one header view, a
                        // banner and a click at position 3 give index 1.
                        position -= listView.getRefreshableView().getHeaderViewsCount();
                        if (listAdapter.hasHeader()) { // 如果有banner,减去一个banner的位置
                            position--;
                        }

                        // Negative indexes are taps on headers, and indexes past the end are the
                        // footer; both are only logged.
                        if ((position >= 0) && (position < cardLink.size())) {
                            CardMetaAtom atom = cardLink
                                    .getAtom(position);

                            callback.openArticle(atom);

                            // The statistics stamp uses the controller's meta and the atom's pin
                            // flag, with both numeric arguments set to zero.
                            StatisticalUtil.commit(callback.buildStamp(atom.getArticleId(), mainMeta, atom.isPin(), 0, 0, ViewArticleCommiter.getCatType(atom.getArticle())));
                        } else {
                            AppLogger.logVerbose("OrderListViewController", "unclickable");
                            AppLogger.logVerbose("OrderListViewController",
                                    "listView.getRefreshableView().getHeaderViewsCount() = "
                                            + listView.getRefreshableView().getHeaderViewsCount());
                            AppLogger.logVerbose("OrderListViewController", "position = "
                                    + position);
                            AppLogger.logVerbose("OrderListViewController", "cardLink.size() = "
                                    + cardLink.size());
                        }
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });

        // Long-press delete is wired only when the clip id is not empty.
        if (StringUtils.hasText(mainMeta.getClipId())) {
            listView.getRefreshableView().setOnItemLongClickListener(
                    new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                int position, long id) {
                            // Only admin users reach the delete path; everyone else falls through
                            // to return false.
                            if (host.getModel().getUser() != null
                                    && host.getModel().getUser().isAdmin()) {
                                position -= listView.getRefreshableView().getHeaderViewsCount();
                                if (listAdapter.hasHeader()) { // 如果有banner,减去一个banner的位置
                                    position--;
                                }

                                // The atom must also carry a clip with meta, whose id becomes the
                                // clip id passed to confirmDelete.
                                if ((position >= 0) && (position < cardLink.size())
                                        && cardLink.getAtom(position).getClip() != null
                                        && cardLink.getAtom(position).getClip().getMeta() != null) {
                                    confirmDelete(
                                            cardLink.getAtom(position)
                                                    .getArticleTitle(), cardLink.getAtom(
                                                    position).getArticle().getItemId(),
                                            cardLink.getAtom(position)
                                                    .getClip().getMeta().getId());
                                    return true;
                                } else {
                                    AppLogger.logVerbose("OrderListViewController", "unclickable");
                                    AppLogger
                                            .logVerbose(
                                                    "OrderListViewController",
                                                    "listView.getRefreshableView().getHeaderViewsCount() = "
                                                            + listView.getRefreshableView()
                                                                    .getHeaderViewsCount());
                                    AppLogger.logVerbose("OrderListViewController", "position = "
                                            + position);
                                    AppLogger.logVerbose("OrderListViewController",
                                            "cardLink.size() = " + cardLink.size());
                                }
                            }
                            // Returns false when no delete dialog was shown, so the long press is not consumed.
                            return false;
                        }
                    });
        }

        // Footer and touch mode are set after the listeners so that they reflect the new link.
        updateFooter(cardLink);
        resetTouchMode();
    }

    /**
     * A single shared instance, reinstalled by bindData and completeRefresh.
     */
    public PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull while the list is not already refreshing calls setVisibleToUser(false) on the
            // callback. If the list is already refreshing, the refresh is completed instead.
            if (!listView.isRefreshing()) {
                callback.setVisibleToUser(false);
            } else {
                completeRefresh();
            }
        }

    };

    /**
     * Acts only after a share started through the share callback. It rebuilds the share details
     * from shareInfo, with empty strings and zero for the other fields, adds the image URL, and
     * lets ShareAction process the result with the same shareArg1 to shareArg3 used when sharing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != shareInfo) {
            ArticleShareInfo articleShareInfo = new ArticleShareInfo("", shareInfo.getTitle(), "", "",
                shareInfo.getSummary(), 0, shareInfo.getUrl(), null, null,
                host.getApplication().getAppConfig().getAppName());
            articleShareInfo.setImageUrl(shareInfo.getImageUrl());

            ShareAction.handleResult(requestCode, resultCode, data, (Activity) host.getContext(), articleShareInfo, shareArg1, shareArg2, shareArg3);  
        }
    }

    public final void bindItemCallbacks() {
        // Each callback here is set once from the constructor and reads contribType, shareInfo and
        // the share arguments at call time.
        listAdapter.setCommentCallback(new CommunityItemView.CommentCallback() {

            @Override
            public void onCommentsChanged() {
                // Other contrib types leave the list untouched after comment changes.
                if (contribType == ContribProvider.ContribType.MYLIKE) {
                    listAdapter.notifyDataSetChanged();
                    updateFooter(listAdapter.getCardLink());
                }
            }
            
            @Override
            public void onCommentLoginRequired(CommunityItem item) {
                // Uses the host's context field directly, so that field must also be an Activity.
                VipLoginActivity.startForResult((Activity) host.context, shareArg5);
            }

            @Override
            public void onCommentDismissed() {
            }

        });
        listAdapter.setClipCallback(new VendorLoader.LoginGateCallback() {
            @Override
            public void onLoginRequired(Object item) {
                // A login request is handled like a completed login, so both paths open the
                // comment screen.
                onLoggedIn(item);
            }

            @Override
            public void onLoggedIn(Object data) {
                CommunityItem item = (CommunityItem) data;
                // Blocked is passed as true for any non-zero blocked value.
                ArticleCommentActivityLauncher.launch((Activity) host.context, item.getComments(), item.getUserStat(),
                    item.getId(), item.getItemId(), item.getStat(), item.getBlocked() != 0, shareArg4);
            }
        });
        listAdapter.setShareCallback(new ShareAction.ShareCallback() {
            @Override
            public void onShare(ShareInfo info, String shareText) {
                // Stored before sharing so that onActivityResult can rebuild the share details
                // when the share screen returns.
                shareInfo = info;
                ShareAction.doShare((Activity) host.context, shareText, shareArg1, shareArg2, shareArg3);
            }
        });
        listAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The view tag must be a CommunityItem. A null article ends the click after
                // closing the instrumentation call, so each enter is paired with an exit.
                final CommunityItem item = (CommunityItem) v.getTag();
                Article article = item.toArticle();

                AppLogger.logVerbose("OrderListViewController", "article = " + article);

                if (null == article) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The clip for the atom comes from the clip manager, looked up by this
                // controller's clip id and show type.
                CardMetaAtom atom = new CardMetaAtom(article.getItemId(), article,
                    host.getApplication().getZhiyueModel().getClipManager()
                        .getClip(mainMeta.getClipId(), mainMeta.getShowType()),
                    0);

                int action = article.getAction();
                String title = article.getTitle();
                // Like and share are enabled only for the value 1, and comments only for a blocked
                // value of 0.
                boolean favable = article.getLikeAble() == 1;
                boolean shareable = article.getShare() == 1;
                boolean canComment = item.getBlocked() == 0;
                boolean commented = false;
                boolean showClose = false;

                // Remembered so that a later onItemUpdated or creator callback can remove it from
                // the list.
                selectedItem = item;

                // Opened from the list, so the stamp uses position 0 and the NORMAL category.
                StatisticalUtil.commit(ViewArticleCommiter.clipStamp(mainMeta.getClipId(), article.getId(), 0, ViewArticleCommiter.CatType.NORMAL));

                ArticleOpener.open((Activity) host.context, title, atom, favable, shareable,
                    commented, canComment, showClose, true, action, shareType);

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A plain click listener; its tag is an ItemTag holding the item and the tapped image
        // index.
        listAdapter.setLongClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CommunityItemView.ItemTag tag = (CommunityItemView.ItemTag) v.getTag();
                CommunityItem item = tag.item;
                List<ImageInfo> iis = item.getContent().getImageInfos();
                // Items without images open nothing.
                if (null != iis && iis.size() > 0) {
                    List<String> images = new ArrayList<String>(iis.size());
                    for (ImageInfo ii : iis) {
                        // URLs are resized to the screen width, with 0 passed as the second size.
                        images.add(ApiUrls.resolveResizedImageUrl(ii.getImageId(), itemHost
                                .getDisplayMetrics().widthPixels, 0));
                    }
                    boolean hasBannerImg = false;
                    // The banner image flag is true for any non-zero login state.
                    hasBannerImg = ((ZhiyueApplication) itemHost.getApplication()).getLoginState() != 0;
                    // The viewer starts at the tapped image, tag.index.
                    ImgViewerActivityFactory.start(host.context, images, tag.index, item.getId(), item.getTitle(), item.getShareUrl(), hasBannerImg);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void clearSelectedItem() {
        selectedItem = null;
    }

    /**
     * Removes the remembered item and forgets it, so a second call does nothing.
     */
    public void onItemUpdated() {
        if (null != listAdapter && null != selectedItem) {
            listAdapter.removeItem(selectedItem);
            selectedItem = null;
        }
    }

    public void onCreaterUpdated() {
        if (null != listAdapter && null != selectedItem) {
            listAdapter.removeItem(selectedItem);
            // Also passes the item's creator to removeUserContribs.
            listAdapter.removeUserContribs(selectedItem.getCreater());
            selectedItem = null;
        }
    }
    
    /**
     * Leaves the item itself to removeUserContribs, removing by creator only, then forgets it.
     */
    public void onCreaterDeleted() {
        if (null != listAdapter && null != selectedItem) {
            listAdapter.removeUserContribs(selectedItem.getCreater());
            selectedItem = null;
        }
    }
    
    /**
     * Shows a confirm dialog with the title. On confirm, the item is deleted by article id and the
     * outcome is shown as a centered toast.
     */
    public final void confirmDelete(String articleTitle, final String articleId, final String clipId) {
        DialogHelper.showDeleteDialog(host.getContext(),
                host.getInflater(),
                host.getContext().getString(R.string.ask_article_delete),
                articleTitle,
                new DialogHelper.ClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        new ItemDeleter(host.getModel(), articleId).delete(new ItemDeleter.DeleteCallback() {
                            @Override
                            public void handle(Exception ex, ActionMessage actionMessage) {
                                // Starts as the failure text and is replaced or extended depending
                                // on the outcome.
                                String msg = host.getContext().getString(
                                        R.string.card_link_delete_fail);
                                if (actionMessage != null) {
                                    // Code 0 means success: the atom is removed from the adapter's
                                    // link by article id, and the stored clip is dropped.
                                    if (actionMessage.getCode() == 0) {
                                        msg = host.getContext().getString(R.string.card_link_delete_success);
                                        listAdapter.getCardLink().removeAtom(articleId);
                                        try {
                                            host.getModel().getClipManager()
                                                    .removeStoredClip(null, clipId, null, null, null);
                                        } catch (IOException e) {
                                            // A storage error keeps the success text but appends
                                            // its message.
                                            msg += ":" + e.getMessage();
                                        }
                                        listAdapter.notifyDataSetChanged();
                                        
                                    } else {
                                        // Non-zero codes append the server message when one is
                                        // present.
                                        if (actionMessage.getMessage() != null)
                                            msg += ":" + actionMessage.getMessage();
                                    }
                                } else if (ex != null) {
                                    // With no action message, the exception message is appended;
                                    // if both are null, the bare failure text is shown.
                                    msg += ":" + ex.getMessage();
                                }

                                ToastUtils2.showCenteredText(host.getContext(),
                                        msg);
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
    }

    /**
     * Picks the footer: a null or empty link shows no data, a link marked noMore shows the end,
     * and anything else enables load-more.
     */
    public final void updateFooter(CardLink cardLink) {
        AppLogger.logVerbose("OrderListViewController", "resetFooter");
        if (cardLink != null) {
            if (cardLink.size() == 0) {
                AppLogger.logVerbose("OrderListViewController", "resetFooter setNoData() 0");
                listView.setNoData();
            } else if (cardLink.noMore()) {
                AppLogger.logVerbose("OrderListViewController", "resetFooter setNoMoreData()");
                listView.setNoMoreData();
            } else {
                AppLogger.logVerbose("OrderListViewController", "resetFooter setMore()");
                listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                    @Override
                    public boolean onLoadMore() {
                        // Refuses a load while the flag is set or a load or refresh is already
                        // running. Otherwise it hands the request to the callback's onPause and
                        // returns true to accept it.
                        if (loadMoreFlag.isSet() || listView.isLoadingMore()
                                || listView.isRefreshing()) {
                            return false;
                        }
                        callback.onPause();
                        return true;
                    }
                });
            }
        } else {
            AppLogger.logVerbose("OrderListViewController", "resetFooter setNoData() 1");
            listView.setNoData();
        }
    }
}
