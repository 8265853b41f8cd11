/*
 * Feeds a paged community list into a LoadMoreListView. Loads go through ContribListLoader,
 * results come back in ContribLoadCallback, and showContribList puts each list in the adapter and
 * sets the footer state. Item callbacks open articles, comment screens, the image viewer, login
 * and sharing, passing along the entry and share codes given to the constructor. While a load
 * runs, the filter bar is hidden and pull-to-refresh is detached; both come back when results
 * arrive. The item last opened is kept as pendingItem so the caller can later remove it or its
 * author's items.
 */
package app.community.contrib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.api.provider.ContribProvider.ContribType;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.LastUpdateTime;
import com.dormevio.zhiyue.android.model.meta.contrib.CommunityItem;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribItem;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribList;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.community.CommunityItemView;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.api.request.ApiUrls;
import app.userhome.ArticleCommentActivityLauncher;
import app.userhome.ArticleOpener;
import app.task.ContribListLoader;
import app.task.VendorLoader;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.ui.widget.ActionControls;

import java.util.ArrayList;
import java.util.List;

public class ContribListController {

	private final LoadMoreListView listView;
	private final ContribListLoader loader;
	private final CommunityItemView.ItemHost itemHost;
	private final ActionControls filterBar;

	private final String userId;

	private ContribListAdapter adapter;
	private ContribListListener contribListListener;
	/**
	 * Type of the list now shown. showContribList sets it, and every later refresh, load-more and
	 * refresh-time key uses it.
	 */
	private ContribType contribType;

	/**
	 * Item last opened from the list, held until one of the remove or clear methods consumes it.
	 */
	private ContribItem pendingItem;

	private final int loginEntryPoint, shareEntryPoint, shareSourcePoint,
			shareMode;
	private final int entryPoint, commentEntryPoint;

	private ShareInfo shareInfo;

	/**
	 * Fixed at construction and used only to choose the statistics entry when an item is opened.
	 */
	private final ContribType currentContribType;

	public ContribListController(String userId, LoadMoreListView list,
			ContribListLoader loader, CommunityItemView.ItemHost host, ActionControls filter,
			int loginEntry, int shareEntry, int shareSource, int shareMode, int entryPoint,
			int commentEntryPoint, ContribType currentType) {
		this.userId = userId;
		this.listView = list;
		this.loader = loader;
		this.itemHost = host;
		this.filterBar = filter;
		this.currentContribType = currentType;

		this.loginEntryPoint = loginEntry;
		this.shareEntryPoint = shareEntry;
		this.shareSourcePoint = shareSource;
		this.shareMode = shareMode;
		this.entryPoint = entryPoint;
		this.commentEntryPoint = commentEntryPoint;

		// The adapter starts empty, so updateListState(null) puts the list in its no-data state
		// until a list is shown.
		adapter = new ContribListAdapter(null, host);
		bindAdapterListeners();
		listView.setAdapter(adapter);
		updateListState(null);
	}

	private void bindAdapterListeners() {

		adapter.setItemListener(new CommunityItemView.CommentCallback() {

			@Override
			public void onCommentsChanged() {
				// Only the liked list is re-read from the model here; the list state is then
				// refreshed so an emptied list shows the no-data text.
				if (contribType == ContribType.MYLIKE) {
					adapter.notifyDataSetChanged();
					ContribList myLikeList = itemHost.getModel()
							.getContribManagers()
							.getContribList(ContribType.MYLIKE);

					if (myLikeList != null) {
						updateListState(myLikeList);
					}
				}
			}

			@Override
			public void onLoginRequired(CommunityItem item) {
				VipLoginActivity.startForResult((Activity) itemHost.context,
						loginEntryPoint);
			}

			@Override
			public void onEmptyAction() {

			}
		});

		adapter.setLoginCallback(new VendorLoader.LoginGateCallback() {

			@Override
			public void onLoginRequired(Object followObject) {
				onLoggedIn(followObject);
			}

			@Override
			public void onLoggedIn(Object followObject) {
				// Reads comments, stats and the blocked flag from the item; any nonzero blocked
				// value is passed on as blocked.
				ContribItem item = (ContribItem) followObject;
				List<ArticleComment> comments = item.getComments();
				UserStat cardUserStat = item.getUserStat();
				String itemId = item.getId();
				String articleId = item.getItemId();
				ArticleStat stat = item.getStat();
				boolean isBlocked = item.getBlocked() != 0;

				ArticleCommentActivityLauncher.launch(
						(Activity) itemHost.context, comments, cardUserStat,
						itemId, articleId, stat, isBlocked,
						commentEntryPoint);
			}
		});

		adapter.setShareListener(new ShareAction.ShareCallback() {
			@Override
			public void onShare(ShareInfo info, String mode) {
				// Kept so onActivityResult can finish the share when the share screen returns.
				shareInfo = info;
				ShareAction.share(
						(Activity) itemHost.context, mode, shareEntryPoint,
						shareSourcePoint, shareMode);
			}
		});

		adapter.setItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContribItem item = (ContribItem) v.getTag();
				Article article = item.toArticle();
				AppLogger.logVerbose("ListViewController", "article = "
						+ article);
				if (article != null) {
					CardMetaAtom m = new CardMetaAtom(article.getItemId(),
							article, null, 3);
					int action = article.getAction();
					String title = article.getTitle();

					boolean likeAble = (article.getLikeAble() == 1);

					boolean share = (article.getShare() == 1);

					boolean allowComments = (item.getBlocked() == 0);
					// Remembered so a later removePendingItem, removeItemOnly or
					// updatePendingCreater call knows what to drop.
					pendingItem = item;

					// Statistics entry: a CONTRIB_BY_USER list of the logged-in user's own posts
					// gives VIPCENTER_OTHER, one of another user's posts gives USER_CONTRIB, and
					// any other list type gives OLD_CONTRIB.
					String articleEntry = (currentContribType == ContribType.CONTRIB_BY_USER ? (StringUtils
							.nullSafeEquals(userId,
									itemHost.getModel()
											.getUserId())) ? ViewArticleCommiter
							.buildEntry(
									ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER,
									article.getId(),
									ViewArticleCommiter.CatType.NORMAL)
							: ViewArticleCommiter.buildEntry(
									ViewArticleCommiter.OtherEntry.USER_CONTRIB,
									article.getId(),
									ViewArticleCommiter.CatType.NORMAL)
							: ViewArticleCommiter.buildEntry(
									ViewArticleCommiter.OtherEntry.OLD_CONTRIB,
									article.getId(),
									ViewArticleCommiter.CatType.NORMAL));
					StatisticalUtil.report(articleEntry);

					ArticleOpener.open(
							(Activity) itemHost.context, title, m, likeAble, share,
							false, allowComments, false, true,
							action, entryPoint);
				}
			}
		});
		adapter.setMoreClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommunityItemView.ImageTag viewHolder = (CommunityItemView.ImageTag) v.getTag();
				CommunityItem state = viewHolder.item;
				List<ImageInfo> infos = state.getContent().getImageInfos();
				if (infos != null && infos.size() > 0) {
					// Every image URL is resolved at the screen width with 0 passed as the height,
					// and the viewer opens at the tapped image's position.
					List<String> images = new ArrayList<String>(infos.size());
					for (ImageInfo i : infos) {
						images.add(ApiUrls.resolveResizedImageUrl(i.getImageId(),
								itemHost.getDisplayMetrics().widthPixels, 0));
					}
					final boolean isWifiNet = ((ZhiyueApplication) itemHost.getAppContext())
							.getNetworkType() != 0;

					ImgViewerActivityFactory.start(
							itemHost.context, images, viewHolder.position,
							state.getId(), state.getTitle(),
							state.getShareUrl(), isWifiNet);
				}
			}
		});
	}

	class PullRefreshListener implements
			PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onRefresh(
				PullToRefreshBase<ListView> refreshView) {

			// A pull refresh during load-more is ended at once instead of starting a second load.
			if (!listView.isLoadingMore()) {
				loader.loadNew(userId, ExcuteType.REMOTE,
						contribType, new ContribLoadCallback(true));
			} else {
				listView.onRefreshComplete();
			}
		}

	}

	class ContribLoadCallback implements ContribListLoader.ContribCallback {

		private final boolean refresh;

		public ContribLoadCallback(boolean refresh) {
			this.refresh = refresh;
		}

		@Override
		public void onLoadFinished(ExcuteType type, ContribListLoader.ContribResult result) {

			// Runs on success and error alike, so the filter bar and the refresh indicator are
			// restored either way.
			if (filterBar != null)
				filterBar.showActions();
			listView.onRefreshComplete();
			if (result.error != null) {
				ToastUtils2.showError(itemHost.context,
						result.error);
			} else {
				if (refresh) {
					updateLastRefreshTime();
					// A refresh replaces the whole list and scrolls to position 0.
					showContribList(contribType,
							result.contribList, 0);
				} else {
					// Load-more re-reads the grown list from the model and passes -1, so the
					// scroll position is kept and the list listener is not told; a count of 0 ends
					// paging.
					if (result.count > 0) {
						ContribList contribList = itemHost.getModel()
								.getContribManagers()
								.getContribList(contribType);
						if (contribList != null) {
							showContribList(contribType,
									contribList, -1);
						}
					} else {
						listView.setNoMoreData();
					}
				}
			}
		}

		@Override
		public void onBeginLoad() {
			listView.setLoadingData();
			if (filterBar != null)
				filterBar.hideActions();
		}

	}

	public void setupRefresh() {
		if (filterBar != null) {
			filterBar.showActions();
		}
		listView.onRefreshComplete();
		listView
				.setOnRefreshListener(new PullRefreshListener());

	}

	/**
	 * Clears the list and shows the spinner before requesting the first page for contribType.
	 */
	public void loadFirstPage() {
		beginLoading();
		loader.loadNew(this.userId, ExcuteType.REMOTE,
				contribType, new ContribLoadCallback(true));
	}

	public boolean isRefreshing() {
		return listView.isRefreshing();
	}

	public boolean isLoadingMore() {
		return listView.isLoadingMore();
	}

	public void setList(ContribList contribList) {
		adapter.setContribList(contribList);
		updateListState(contribList);
	}

	/**
	 * Chooses the footer state: null means no data, an empty list shows the no-community text, a
	 * finished list shows no more data, and otherwise a load-more callback is installed.
	 */
	private void updateListState(ContribList list) {
		if (list != null) {
			if (list.size() == 0) {
				listView.setNoDataText(itemHost.getAppContext().getString(
						R.string.no_community_message));
				listView.setNoData();
			} else if (list.noMore()) {
				listView.setNoMoreData();
			} else {
				listView.setMore(new LoadMoreListView.LoadMoreCallback() {

					@Override
					public boolean onLoadMore() {

						// Returning false refuses a load while a refresh or another load-more is
						// running.
						if (listView.isRefreshing()
								|| listView.isLoadingMore()) {
							return false;
						}
						loader.loadMore(userId, contribType,
								new ContribLoadCallback(false));
						return true;
					}
				});
			}
		} else {
			listView.setNoData();
		}
	}

	public void showContribList(ContribType contribType, ContribList list,
			int headerViewsCount) {
		this.contribType = contribType;
		adapter.setContribList(list);
		// Re-attaches pull-to-refresh, which beginLoading removes.
		listView.setOnRefreshListener(new PullRefreshListener());
		updateListState(list);
		// A negative count means an in-place page append: no scroll and no listener call.
		if (headerViewsCount >= 0) {
			listView.setSelection(headerViewsCount);
			if (contribListListener != null) {
				contribListListener.onContribListChanged(contribType,
						list);
			}
		}
	}

	public void setContribListListener(ContribListListener listener) {
		this.contribListListener = listener;
	}

	public interface ContribListListener {
		public void onContribListChanged(ContribType type, ContribList list);
	}

	public void beginLoading() {

		listView.setNoData();
		// Detaching the refresh listener blocks pull refresh until showContribList installs a new
		// one.
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) null);
		listView.setRefreshing();
		listView.setLoadingData();

		if (filterBar != null) {
			filterBar.hideActions();
		}

	}

	public void updateComments(String itemId, List<ArticleComment> comments,
			int commentCount) {
		adapter.updateComments(itemId, comments, commentCount);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (shareInfo != null)
			ShareAction.onActivityResult(requestCode,
					resultCode, data, (Activity) itemHost.context,
					shareInfo, shareEntryPoint, shareSourcePoint,
					shareMode);
	}

	/**
	 * Removes the opened item and every item by its creator, then clears it so a second call does
	 * nothing.
	 */
	public void removePendingItem() {
		if (adapter != null && pendingItem != null) {
			adapter.deleteContrib(pendingItem);
			adapter.removeContribByUser2(pendingItem.getCreater());
			pendingItem = null;
		}

	}

	/**
	 * Like removePendingItem, but leaves the creator's other items in the list.
	 */
	public void removeItemOnly() {
		if (adapter != null && pendingItem != null) {
			adapter.deleteContrib(pendingItem);
			pendingItem = null;
		}

	}

	/**
	 * clear
	 */
	public void clearPendingItem() {
		if (pendingItem != null) {
			pendingItem = null;
		}
	}

	/**
	 * remove the contributions of the pending item's creator
	 */
	public void updatePendingCreater() {
		if (adapter != null && pendingItem != null) {
			adapter.removeContribByUser2(pendingItem.getCreater());
			pendingItem = null;
		}
	}

	/**
	 * Stores the current time under the name of the shown type and shows it as the pull-to-refresh
	 * label.
	 */
	public void updateLastRefreshTime() {

		final ZhiyueApplication application = (ZhiyueApplication) itemHost.application;
		final LastUpdateTime lastUpdated = application
				.getLastUpdateTime(contribType.name());
		lastUpdated.setTime(System.currentTimeMillis());
		application.saveLastUpdateTime(lastUpdated);

		listView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(lastUpdated.toString());
	}

}
