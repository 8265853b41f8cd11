/*
 * Runs the forum post list: it fetches card links through the CardLinkFetcher, hands them to the
 * ForumListViewController built in the constructor, and keeps a per-clip, per-sort copy of the
 * first pages in CacheManager2. onFinish does the initial load, showing the cached list on its
 * first call only; onPause requests the next page; setVisibleToUser refreshes or delegates a
 * manual refresh. Each fetch callback first ends the controller's loading state and the view's
 * progress, then branches on exception, null link or success. Successful loads and refreshes also
 * update the floating fix view, open any pop link, prefetch article bodies and write the cache.
 * The fields sort, lastSort and firstLoad carry state between these calls.
 */
package app.community.cliplist;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.FixLink;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.article.BodyListRequestParam;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardLinkChche;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.FullscreenWebviewActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.sub.ForumListViewController;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.FloatFixView;

import app.config.AppContext;
import app.comment.MixFeedItemViewFactory;
import app.badge.AnimationHelper;
import app.badge.BadgeUpdater;
import app.analytics.EventTracker;
import app.task.CardLinkFetcher;
import app.task.UserActionLogger;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.util.AppLogger;
import app.util.ArticleBodyCache;
import app.util.ArticleJumper;
import app.util.CacheManager2;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/******************************************************************
 *                                                                   *
 *  与 {@link ForumListViewController} 共同,实现论坛贴列表的显示     *
 *                                                                   *
 ******************************************************************/

public class ForumListPresenter extends ArticleStampFactory {

	/**
	 * Sort key re-read from the list controller in onFinish and setVisibleToUser; it is passed to
	 * every fetch, stamped onto loaded links and forms the last part of the cache key.
	 */
	public String sort = "";
	/**
	 * Sort seen at the end of the previous setVisibleToUser, so the video feed opens only when the
	 * sort switches to "video", not on every refresh while it stays there.
	 */
	public String lastSort = "";
	/**
	 * Cleared by the first onFinish, so the cache is read only once, even if that read finds
	 * nothing.
	 */
	public boolean firstLoad = true;

	/**
	 * Notified after a successful initial load or load-more with a non-null link; refreshes notify
	 * RefreshListener instead.
	 */
	public interface LinkListener {
		void onLinkLoaded(CardLink cardLink);
	}

	public interface RefreshListener {
		void onRefreshed();
	}

	/* 卡片链接加载器 */
	public final CardLinkFetcher loader;

	/* 论坛参数 */
	public final MainMeta meta;

	/* 论坛视图 */
	public final CardRenderer view;

	/**
	 * Created lazily by showFloatFix for the first link carrying both a fix image and a fix link;
	 * later links without them only hide it.
	 */
	public FloatFixView fixView;

	/**
	 * Container the floating fix view attaches to.
	 */
	public View contentView;

	/* 论坛贴列表控制器 */
	public final ForumListViewController listController;

	/* 列表数据加载时，回调监听 */
	public LinkListener linkListener;

	public RefreshListener refreshListener;

	/**
	 * Sent to view.setDirty and, when true, lifts the fix view 25 dp off the bottom.
	 */
	public boolean hasBottomSpace;

	/**
	 * Process-wide cache instance, fetched in the constructor; read by getCardLinkFromCache and
	 * written by saveCardLinkCache.
	 */
	public CacheManager2 cache;


	public Activity activity;

	/**
	 * 构造函数
	 *
	 * @param activity         {@link Activity}
	 * @param loader           {@link CardLinkFetcher}
	 * @param meta             {@link MainMeta}
	 * @param view             {@link CardRenderer}
	 * @param contentView      {@link View}
	 * @param emptyLayout      {@link ViewGroup}
	 * @param silentFlag       {@link BooleanFlag}
	 * @param callback         {@link MixFeedItemViewFactory.DetailCallback}
	 * @param hasBottomSpace   {@link boolean}
	 * @param onScrollListener {@link LoadMoreListView.OnScrollListener}
	 */
	public ForumListPresenter(Activity activity, CardLinkFetcher loader, MainMeta meta, CardRenderer view, View contentView,
							  ViewGroup emptyLayout, BooleanFlag silentFlag, final MixFeedItemViewFactory.DetailCallback callback, boolean hasBottomSpace,
							  LoadMoreListView.OnScrollListener onScrollListener) {
		// The controller is built last and receives this presenter, after every other field it
		// could read has been assigned.
		this.activity = activity;

		/* 初始化新闻 loader(model)，以及内容 view(view) */
		this.loader = loader;
		this.meta = meta;
		this.view = view;
		this.contentView = contentView;
		this.hasBottomSpace = hasBottomSpace;
		this.view.setDirty(hasBottomSpace);
		cache = CacheManager2.getInstance(ZhiyueApplication.getInstance().getApplicationContext());
		/* 生成 listController */
		new ArticleJumper((Activity) view.context);
		listController = new ForumListViewController(activity, view, meta, this, silentFlag, emptyLayout, callback, onScrollListener);
	}

	/**
	 * 设置新闻数据加载监听器
	 *
	 * @param linkListener {@link LinkListener}
	 */
	public void setLinkListener(LinkListener linkListener) {
		this.linkListener = linkListener;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void onResume() {
		listController.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Lifecycle calls run the superclass first and then reach the controller.
		if (listController != null) {
			listController.onStop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (listController != null) {
			listController.onDestroy();
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Pull-to-refresh is left to the controller.
		if (listController != null) {
			listController.refresh();
		}
	}

	@Override
	public void onPause() {

		// Requests the next page with the sort already held in the field; unlike onFinish, it does
		// not re-read the sort from the controller.
		view.notifyStart();
		/* 读取这个兴趣点下一页新闻 */
		loader.loadMoreWithFilter(meta.forceLoad,meta.showType,meta.dataType, meta.clipId, meta.getSelectedTag(), sort, new CardLinkFetcher.FetchCallback() {
			@Override
			public void onStart(CardLinkFetcher.CardLinkQuery dataCallbackError) {
				listController.showLoading();
			}

			@Override
			public void onCancelled2() {
				AppLogger.logVerbose("ForumEvent", "list:loadMore:onCancelled()");
				// A cancelled load-more still ends the load-more state and the view's progress, so
				// neither stays stuck.
				listController.onLoadMoreComplete();
				view.notifyEnd();
				EventTracker.trackFeedLoad(view.getContext(), "load more cancelled");
			}

			@Override
			public void onResult(CardLink cardLink, int newCount, ContentProviderTemplateMethod.ExcuteResult queryResult, Exception e) {
				AppLogger.logVerbose("ForumEvent", "loadMore:handle()");
				// Load-more state and progress end before branching, so they stop on success, a
				// null link or an exception alike.
				listController.onLoadMoreComplete();
				view.notifyEnd();

				if (e == null) {
					AppLogger.logVerbose("ForumEvent", "loadMore:handle() no exception");
					if (cardLink != null) {
						AppLogger.logVerbose("ForumEvent", "loadMore:handle() cardlink is not null, newCount = " + newCount);
						listController.updateList(cardLink, false);
						EventTracker.trackFeedLoad(view.getContext(), "load more success");
						EventTracker.trackQueryResult(view.getContext(), "success", queryResult);
						if (linkListener != null) {
							linkListener.onLinkLoaded(cardLink);
						}

						// Only the newly appended atoms are prefetched, via getLastLoadSize.
						// Unlike load and refresh, this path does not write the page cache.
						cacheArticleBodies(cardLink);
					} else {
						AppLogger.logVerbose("ForumEvent", "loadMore:handle() cardlink is null");
						EventTracker.trackFeedLoad(view.getContext(), "load more unkwon error");
						EventTracker.trackQueryResult(view.getContext(), "unkown error", queryResult);
					}
				} else {
					AppLogger.logVerbose("ForumEvent", "loadMore:handle() has exception, e = " + e.getMessage());
					EventTracker.trackQueryResult(view.getContext(), "exception", queryResult);
					// A toast is shown only when the exception has message text; otherwise the
					// failure is only tracked.
					if (StringUtils.hasText(e.getMessage())) {
						app.util.ToastUtils2.showError(view.getContext(), e);
						EventTracker.trackFeedLoad(view.getContext(), "load more failed " + e.getMessage());
					} else {
						EventTracker.trackFeedLoad(view.getContext(), "load more failed, no exception msg");
					}
				}
				// Runs after every outcome, so the controller can recompute whether more pages
				// remain.
				listController.updateLoadMoreState();
			}
		},meta.getClipId(),meta);
	}

	@Override
	public void onFinish(boolean isChannelLoad, boolean sourceFirst) {
		listController.prepareLoad();
		view.notifyStart();
		// The sort is re-read before the cache lookup, so the cached list shown matches the sort
		// now selected.
		sort = listController.getSort();
		if (firstLoad) {
			// The cached list is set before the network request starts, so it stays on screen
			// until the fetch replaces it.
			loadCache(meta.clipId, sort);
		}
		firstLoad = false;
		// Only the initial load passes sourceFirst to the fetcher.
		loader.loadWithFilter(sourceFirst, meta.forceLoad, meta.showType,meta.dataType, meta.clipId, meta.getSelectedTag(), sort, new CardLinkFetcher.FetchCallback() {
			@Override
			public void onStart(CardLinkFetcher.CardLinkQuery dataCallbackError) {
				listController.showLoading();
			}

			@Override
			public void onCancelled2() {
				AppLogger.logVerbose("ForumEvent", "list:load:onCancelled()");
				listController.onRefreshComplete();
				view.notifyEnd();
				EventTracker.trackFeedLoad(view.getContext(), "load cancelled");
			}

			@Override
			public void onResult(final CardLink cardLink, int newCount, ContentProviderTemplateMethod.ExcuteResult queryResult, Exception e) {
				AppLogger.logVerbose("ForumEvent", "list get new, " + meta.dataType);
				AppLogger.logVerbose("ForumEvent", "sameShowType = " + isChannelLoad);
				listController.onRefreshComplete();
				view.notifyEnd();

				if (e == null) {
					AppLogger.logVerbose("ForumEvent", "list get new, no exception");

					if (cardLink != null) {
						// Stamping the current sort makes saveCardLinkCache store this page under
						// the matching key.
						cardLink.setSort(sort);
						AppLogger.logVerbose("ForumEvent", "list get new, cardLink size = " + cardLink.atomSize());
						AppLogger.logVerbose("ForumEvent", "sameShowType = " + isChannelLoad);
						// A Handler built without a looper argument binds to the current thread's
						// looper; the badge animations then run 10 ms later.
						final Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (StringUtils.nullSafeEquals(sort, "new")) {
									AnimationHelper.onNewSortLoaded(view.context, meta.clipId);
								}
								AnimationHelper.onClipLoaded(view.context,meta.clipId);
							}
						}, 10L);
						// For a channel load the link goes through updateList with true, the same
						// call refresh uses; otherwise setList replaces the whole list.
						if (isChannelLoad) {
							listController.updateList(cardLink, true);
							listController.setSourceType(meta.getShowType());
						} else {
							listController.setList(cardLink);
							listController.setSourceType(meta.getShowType());
						}
						EventTracker.trackFeedLoad(view.getContext(), "load success");
						EventTracker.trackQueryResult(view.getContext(), "success", queryResult);
						showFloatFix(cardLink);

						// Any non-empty pop link opens a full-screen web view each time a load
						// succeeds.
						String url = cardLink.getPopLink();
						if (!TextUtils.isEmpty(url)) {
							FullscreenWebviewActivity.openUrl(view.getContext(), url);
						}

						if (linkListener != null) {
							linkListener.onLinkLoaded(cardLink);
						}
						cacheArticleBodies(cardLink);
						saveCardLinkCache(meta.clipId, cardLink);
						// The return skips the empty-list fallback below, which runs only for a
						// null link or an exception.
						return;
					} else {
						EventTracker.trackFeedLoad(view.getContext(), "load unkwon error");
						EventTracker.trackQueryResult(view.getContext(), "unkown error", queryResult);
						AppLogger.logVerbose("ForumEvent", "list get new, cardLink null");
					}
				} else {
					AppLogger.logVerbose("ForumEvent", "list get new, got exception");
					EventTracker.trackQueryResult(view.getContext(), "exception", queryResult);
					if (StringUtils.hasText(e.getMessage())) {
						app.util.ToastUtils2.showError(view.getContext(), e);
						EventTracker.trackFeedLoad(view.getContext(), "load failed " + e.getMessage());
					} else {
						EventTracker.trackFeedLoad(view.getContext(), "load failed, no exception msg");
					}
				}

				/* 加载失败时显示空列表 */
				listController.setList(new CardLink(meta.clipId));
			}
		},meta.getClipId(),meta);
	}

	/**
	 * Shows, updates or hides the floating fix banner. It needs both a non-empty fix image and a
	 * fix link; a missing id or type becomes an empty string.
	 */
	public void showFloatFix(CardLink cardLink) {
		if (cardLink == null) {
			return;
		}

		String image = cardLink.getFixImage();
		FixLink fixLink = cardLink.getFixLink();
		if (TextUtils.isEmpty(image) || fixLink == null) {
			if (fixView != null) {
				fixView.hide();
			}
			return;
		}

		String url = fixLink.getId();
		if (TextUtils.isEmpty(url)) {
			url = "";
		}
		String type = fixLink.getType();
		if (TextUtils.isEmpty(type)) {
			type = "";
		}
		// Bottom distance and the video tip are set only when the view is first created; later
		// links only reload the image.
		if (fixView ==  null) {
			fixView = new FloatFixView(view.getContext());
			fixView.setClipId(meta.getClipId());
			fixView.attachToTop(contentView, 190, true);
			fixView.loadImage(image, type, url);
			if(hasBottomSpace){
				fixView.setBottomDistance(DensityUtils.dp2px(view.getContext(),25.0F));
			}
			if(isVideoClip(meta.getClipId())){
				fixView.setShowTip(true);
				BadgeUpdater.showTip(view.getContext(),fixView,0);
			}
		} else {
			fixView.loadImage(image, type, url);
		}
	}

	/**
	 * Opens the video feed for a clip through a placeholder feed item. The item has type
	 * "feedVideo", position 0 and an empty article, with the list controller as vli. The entry
	 * parameters mark it as opened from a clip at the video position, with an empty entry id.
	 */
	public final void showVideoFeed(){
		MixFeedItemBvo mixFeedItemBvo = new MixFeedItemBvo();
		TopicListBean topicBvo = new TopicListBean();
		ArticleBvo articleBvo = new ArticleBvo();
		topicBvo.setArticleBvo(articleBvo);
		mixFeedItemBvo.setSubject(topicBvo);
		mixFeedItemBvo.position = 0;
		mixFeedItemBvo.vli = listController;
		mixFeedItemBvo.setType("feedVideo");

		ArticleJumper articleJumper = new ArticleJumper(activity,mixFeedItemBvo);
		CardMetaAtom.LinkParam param = new CardMetaAtom.LinkParam();
		param.shareEntry = UserActionLogger.ElementType2.CLIP;
		param.commentEntry = UserActionLogger.ElementType2.CLIP;
		param.entry = UserActionLogger.ElementType2.CLIP;
		param.entryId = "";
		param.subEntry = UserActionLogger.PositionType.VIDEO;
		articleJumper.setLinkParam(param);
		articleJumper.openArticle(articleBvo);
	}

	/**
	 * Returns true only when the app model and its clips exist, the clip is found and its
	 * getJobHelper() equals 1. An empty id or any missing piece gives false.
	 */
	public boolean isVideoClip(String clip){
		if(TextUtils.isEmpty(clip)){
			return false;
		}
		if (ZhiyueApplication.getInstance().getZhiyueModel() != null && ZhiyueApplication.getInstance().getZhiyueModel().getAppClips() != null) {
			ClipMeta clipMeta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getClip(clip);
			if (clipMeta != null) {
				if (clipMeta.getJobHelper()!=1) {
					return false;
				} else {
					return true;
				}
			}else{
				return false;
			}
		}
		return false;
	}


	/**
	 * 点击
	 *
	 * @param itemMeta
	 */
	@Override
	public void openArticle(CardMetaAtom itemMeta) {
		view.openArticle(itemMeta, meta);
	}

	@Override
	public void setRefreshing(boolean isDropDownRefresh) {
		// Any refresh or load-more in progress is ended first, so the new refreshing state never
		// overlaps an old one.
		if (listController.isRefreshing()) {
			listController.onRefreshComplete();
		}
		if (listController.isLoadingMore()) {
			listController.onLoadMoreComplete();
		}
		listController.setRefreshing(isDropDownRefresh);
	}

	@Override
	public void onBack() {
		if(listController!=null){
			listController.onBack();
		}
	}

	/**
	 * 主动刷新
	 */
	@Override
	public void setVisibleToUser(boolean menualRefresh) {
		AppLogger.logVerbose("ForumEvent", "list refresh");
		// The sort is re-read so the refresh, the video-feed check and the cache key all use the
		// controller's current selection.
		sort = listController.getSort();

		if (menualRefresh) {
			AppLogger.logVerbose("ForumEvent", "list refresh : menualRefresh");
			// A manual refresh is left to the controller; no fetch starts here.
			listController.manualRefresh();
		} else {
			ClipMeta clipMeta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getClip(meta.clipId);
			// The video feed opens when the clip's template gives type 20 at index 0 and the sort
			// has just changed to "video" from something else.
			if (clipMeta != null && CardLink.getType(clipMeta.getTemplate(), 0) == 20 && "video".equals(sort) && !"video".equals(lastSort)) {
				showVideoFeed();
			}
			view.notifyStart();
			AppLogger.logVerbose("ForumEvent", "list refresh : not menualRefresh");
			/* 读取这个兴趣点下一个新闻列表 */
			loader.refreshWithFilter(meta.forceLoad,meta.showType,meta.dataType, meta.clipId, meta.getSelectedTag(), sort, new CardLinkFetcher.FetchCallback() {
				@Override
				public void onStart(CardLinkFetcher.CardLinkQuery dataCallbackError) {
					listController.showLoading();
				}

				@Override
				public void onCancelled2() {
					listController.onRefreshComplete();
					view.notifyEnd();
					EventTracker.trackFeedLoad(view.getContext(), "refresh cancelled");
				}

				@Override
				public void onResult(CardLink cardLink, int newCount, ContentProviderTemplateMethod.ExcuteResult queryResult, Exception e) {
					// On an exception or a null link, refresh only tracks the failure and leaves
					// the current list in place; there is no empty-list fallback as in onFinish.
					view.notifyEnd();
					listController.onRefreshComplete();
					if (e == null) {
						if (cardLink != null) {
							cardLink.setSort(sort);
							listController.updateList(cardLink, true);
							listController.setSourceType(meta.getShowType());
							// Here the animations run straight away instead of being posted
							// through a Handler as in onFinish.
							if (StringUtils.nullSafeEquals(sort, "new")) {

								AnimationHelper.onNewSortLoaded(view.context, meta.clipId);

							}
							AnimationHelper.onClipLoaded(view.context,meta.clipId);
							EventTracker.trackFeedLoad(view.getContext(), "refresh success");
							EventTracker.trackQueryResult(view.getContext(), "success", queryResult);
							showFloatFix(cardLink);

							String url = cardLink.getPopLink();
							if (!TextUtils.isEmpty(url)) {
								FullscreenWebviewActivity.openUrl(view.getContext(), url);
							}

							if (refreshListener != null) {
								refreshListener.onRefreshed();
							}
							cacheArticleBodies(cardLink);
							saveCardLinkCache(meta.clipId, cardLink);
						} else {
							EventTracker.trackQueryResult(view.getContext(), "unkown error", queryResult);
							EventTracker.trackFeedLoad(view.getContext(), "refresh unkown error");
						}
					} else {
						EventTracker.trackQueryResult(view.getContext(), "exception", queryResult);
						if (StringUtils.hasText(e.getMessage())) {
							app.util.ToastUtils2.showError(view.getContext(), e);
							EventTracker.trackFeedLoad(view.getContext(), "refresh failed " + e.getMessage());
						} else {
							EventTracker.trackFeedLoad(view.getContext(), "refresh failed, no exception msg");
						}
					}

				}

			},meta.getClipId(),meta);
		}
		// Recorded after either branch, so the next call compares against the sort used now.
		lastSort = listController.getSort();
	}

	public void setListClickListener(View.OnClickListener onClickListener) {
		listController.setListClickListener(onClickListener);
	}

	/**
	 * Rebuilds a CardLink from its cached form: each non-null atom is wrapped in its own
	 * CardMeta(1) and placed before the head, then paging, sort, headlines, subject and tag data
	 * are copied. A miss, a null list or any exception returns null. It shares this presenter's
	 * lock with saveCardLinkCache.
	 */
	public synchronized CardLink getCardLinkFromCache(String clipID, String sort) {
		CardLink link = null;
		try {
			AppLogger.logVerbose("ForumEvent", "getCardLinkCache");
			CardLinkChche cardLinkChche = (CardLinkChche) cache.get(buildCacheKey(clipID, sort));
			if (cardLinkChche != null && cardLinkChche.getList() != null) {
				AppLogger.logVerbose("ForumEvent", "ForumEvent getCardLinkCache  cardLinkChche not null ");
				link = new CardLink(cardLinkChche.getId());
				ArrayList<CardMeta> cachList = new ArrayList<CardMeta>(cardLinkChche.getList().size());
				for (CardMetaAtom atom : cardLinkChche.getList()) {
					if (atom != null) {
						CardMeta cardMetaTest = new CardMeta(1);
						cardMetaTest.add(atom);
						cachList.add(cardMetaTest);
					}
				}
				link.addBeforeHead(cachList);
				link.setNext(cardLinkChche.getNext());
				link.setSort(cardLinkChche.getSort());
				link.setHeadLines(cardLinkChche.getHeadLines());
				link.setCacheArticle(cardLinkChche.getCacheArticle());
				link.setSubject(cardLinkChche.getSubject());
				link.setTagInfos(cardLinkChche.getTagInfos());
				return link;
			} else {
				AppLogger.logVerbose("ForumEvent", "ForumEvent getCardLinkCache  cardLinkChche is null ");
				return null;
			}

		} catch (Exception e) {
			AppLogger.logWarning("ForumEvent", "getCardLinkCache error ", e);
		}
		return null;

	}

	/**
	 * Example: version V, channel C, clip 12 and sort new give
	 * newForumEvent_data_CacheKey_V_C_12_new. With a null AppContext both middle parts are empty,
	 * giving newForumEvent_data_CacheKey___12_new.
	 */
	public final String buildCacheKey(String clipID, String sor) {
		AppContext appContext = ZhiyueApplication.getInstance().getAppContext();
		String cacheKey = "newForumEvent_data_CacheKey_" + (appContext == null ? "" : appContext.getCuttVersion()) + "_" + (appContext == null ? "" : appContext.getChannelName()) + "_" + clipID + "_" + sor;
		return cacheKey;
	}

	/**
	 * On a hit the link is flagged as cache data, the refresh state and progress are ended, and it
	 * becomes the whole list; a miss or an exception leaves the list unchanged.
	 */
	public void loadCache(String clipID, String sor) {
		AppLogger.logVerbose("ForumEvent", "loadCache clipId:" + clipID + "   sort:" + sor);
		try {
			CardLink cardLink = getCardLinkFromCache(clipID, sor);
			if (cardLink != null) {
				cardLink.setCacheData(true);
				AppLogger.logVerbose("ForumEvent", "loadCache 222 cardLink.atomSize()：" + cardLink.atomSize());
				/*更新列表*/
				view.notifyEnd();
				listController.onRefreshComplete();
				listController.setList(cardLink);
				return;
			}
		} catch (Exception e) {
			AppLogger.logWarning("ForumEvent", "loadCache error ", e);
		}
	}

	/**
	 * Flattens every atom of the link into a list and stores it with the link's metadata. The key
	 * uses the link's own sort, not the field logged above; both callers set the two equal just
	 * before. Exceptions are logged, not thrown.
	 */
	public synchronized void saveCardLinkCache(String clipID, CardLink cardLink) {
		try {
			AppLogger.logVerbose("ForumEvent", "putCardLinkCache  clipId:" + clipID + "   sort:" + sort);
			if (cardLink == null) {
				return;
			}
			CardLinkChche cardLinkChche = new CardLinkChche();
			List<CardMetaAtom> headLines = new ArrayList<CardMetaAtom>();
			for (int i = 0; i < cardLink.atomSize(); i++) {
				headLines.add(cardLink.getAtom(i));
			}
			cardLinkChche.setList(headLines);
			cardLinkChche.setId(cardLink.getId());
			cardLinkChche.setNext(cardLink.getNext());
			cardLinkChche.setSort(cardLink.getSort());
			cardLinkChche.setHeadLines(cardLink.getHeadLines());
			cardLinkChche.setCacheArticle(cardLink.getCacheArticle());
			cardLinkChche.setSubject(cardLink.getSubject());
			cardLinkChche.setTagInfos(cardLink.getTagInfos());
			cache.put(buildCacheKey(clipID, cardLink.getSort()), cardLinkChche);
		} catch (Exception e) {
			AppLogger.logWarning("ForumEvent", "putCardLinkCache error ", e);
		}

	}

	/**
	 * 缓存文章内容
	 * @param cardLink
	 */
	public final void cacheArticleBodies(CardLink cardLink) {
		try {
			if (cardLink == null || cardLink.atomSize() == 0) {
				return;
			}
			List<BodyListRequestParam> requests = new ArrayList<>();
			int beginIndex = 0;
			if(cardLink.getLastLoadSize()>0 && cardLink.getLastLoadSize() < cardLink.atomSize()){
				beginIndex  = cardLink.atomSize() - cardLink.getLastLoadSize();
			}
			AppLogger.logVerbose("ForumEvent", "setArticleBodeyListCach"+"  getLastLoadSize:" + cardLink.getLastLoadSize()+"  beginIndex: "+beginIndex);
			for (int i= beginIndex; i < cardLink.atomSize(); i++) {
				CardMetaAtom atom = cardLink.getAtom(i);
				MixFeedItemBvo itemBvo = atom.getMixFeedItemBvo();

				ArticleBodyCache.getInstance().addRequest(itemBvo, requests);
			}
			if (requests.size() > 0) {
				/* 请求正文 */
				ArticleBodyCache.getInstance().loadBodies(requests);
			}
		} catch (Exception e) {
			AppLogger.logWarning("ForumEvent", "setArticleBodeyListCach error ",  e);
		}
	}

}
