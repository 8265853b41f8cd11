/*
 * Drives a pull-to-refresh, multi-column article grid. It inflates the grid layout and a footer
 * row, owns a MainGridAdapter, and places the grid in the supplied container. Pull-to-refresh and
 * load-more gestures are forwarded to the ArticleStampFactory listener as setVisibleToUser(false)
 * and onPause. That listener fetches data and then calls back into showData or showCardLink,
 * followed by finishRefresh or finishLoadMore. The footer holds a progress view and a no-more
 * message whose visibility these calls toggle, and the BooleanFlag is true from startRefresh until
 * finishRefresh.
 */
package app.main.grid;

import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.MultiColumnPullToRefreshListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.util.AppLogger;
import app.util.LayoutConstants;
import app.image.cache.ImageWorker;

public class GridViewController {

	public final CardRenderer host;
	public final BooleanFlag actionHandler;
	public MultiColumnPullToRefreshListView listView;
	public final View rootView;
	public View footerView;
	public MainGridAdapter adapter;

	public final ViewGroup container;

	public final MainMeta mainMeta;
	public final ArticleStampFactory eventListener;

	public GridViewController(CardRenderer host,
			MainMeta mainMeta,
			ArticleStampFactory eventListener,
			BooleanFlag actionHandler, ViewGroup container, boolean showTitle) {
		this.host = host;
		this.mainMeta = mainMeta;
		this.eventListener = eventListener;
		this.actionHandler = actionHandler;
		this.container = container;
		rootView = host.getInflater().inflate(R.layout.main_grid, null);
		listView = (MultiColumnPullToRefreshListView) rootView
				.findViewById(R.id.main_grid);
		footerView = host.getInflater().inflate(R.layout.in_grid_footer_item,
				null);
		listView.setSelector(R.drawable.selector_main_griditem);
		listView.setShowLastUpdatedText(true);
		// The footer is added before any adapter is set, with no data object and as not
		// selectable, so it never opens an article.
		listView.addFooterView(footerView, null, false);
		// The adapter is created after the list is inflated because it needs the list's column
		// count to size its cells.
		adapter = new MainGridAdapter(host, mainMeta, listView.getColumnNumber(), showTitle,
				eventListener);
	}

	/**
	 * With refresh true the grid stays in the container and only loses its data. Otherwise the
	 * container is emptied, so showData must add the grid again. Either way the host adapter is
	 * cleared and the images in the list's view tree are recycled first.
	 */
	public void reset(boolean refresh) {
		host.getAdapter().clear();
		ImageWorker.recycleViewTree(listView);
		if (refresh)
			adapter.clearCardLink();
		else {
			container.destroyDrawingCache();
			container.removeAllViews();
		}
	}

	/**
	 * INVISIBLE rather than GONE, so the footer row keeps its height while both children are
	 * hidden.
	 */
	public void hideFooter() {
		footerView.findViewById(R.id.load_more_progress).setVisibility(View.INVISIBLE);
		footerView.findViewById(R.id.no_more_msg).setVisibility(View.INVISIBLE);
	}

	public boolean isLoadingMore() {
		return listView.isLoadingMore();
	}

	public void showCardLink(CardLink cardLink, int showType, boolean goTop) {
		AppLogger
				.logVerbose(
						"MainGridViewController",
						"notifyDataSetChanged(CardLink cardLink, CardLink.ShowType showType, boolean goTop)");
		bindListeners(cardLink);
		adapter.notifyDataSetChanged();
		// Scrolling is skipped for an empty link, and for load-more results where goTop is false,
		// so the user keeps their place.
		if (goTop && cardLink.atomSize() > 0) {
			listView.scrollTo(0, 0);
		}
	}

	public void finishLoadMore() {
		listView.onLoadMoreComplete();
		hideFooter();
	}

	public void showNoMoreMessage() {
		footerView.findViewById(R.id.load_more_progress).setVisibility(
				View.INVISIBLE);
		footerView.findViewById(R.id.no_more_msg)
				.setVisibility(View.VISIBLE);
	}

	public void finishRefresh() {
		AppLogger.logVerbose("MainGridViewController", "onRefreshComplete");
		actionHandler.setFlag(false);
		listView.onRefreshComplete();
		// Reattaches the refresh listener that startSilentRefresh removed, so later pulls reach
		// onRefresh again.
		listView.setOnRefreshListener(refreshListener);
		hideFooter();
	}

	public void showLoadMoreProgress() {
		footerView.findViewById(R.id.load_more_progress).setVisibility(
				View.VISIBLE);
		footerView.findViewById(R.id.no_more_msg).setVisibility(
				View.INVISIBLE);
	}

	/**
	 * Called by both showData and showCardLink, so every new link also hides the footer and
	 * reinstalls the gesture listeners. The item click handler captures this cardLink rather than
	 * reading the adapter's field.
	 */
	public final void bindListeners(final CardLink cardLink) {
		adapter.setCardLink(cardLink);
		hideFooter();
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadMoreListener(loadMoreListener);
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// positions are offset by one for the list header
				final CardMetaAtom atom = cardLink.getAtom(position - 1);
				if (atom != null && eventListener != null) {
					eventListener.openArticle(atom);
					StatisticalUtil
							.commit(ArticleStampFactory.buildStamp(
									atom.getArticleId(), mainMeta,
									atom.isPin(), 0, 0,
									ViewArticleCommiter.getCatType(atom
											.getArticle())));
				}
			}
		});
	}

	/**
	 * Unlike showCardLink, this path sets the adapter on the list and replaces whatever the
	 * container holds with the grid root view.
	 */
	public void showData(final CardLink cardLink) {
		bindListeners(cardLink);
		listView.setAdapter(adapter);
		AppLogger
				.logVerbose("MainGridViewController",
						"setData(final CardLink cardLink, CardLink.ShowType showType) notifyDataSetChanged()");
		adapter.notifyDataSetChanged();
		container.destroyDrawingCache();
		container.removeAllViews();
		container.addView(rootView, LayoutConstants.DEFAULT_LAYOUT_PARAMS);
	}

	public void startRefresh() {
		AppLogger.logVerbose("MainGridViewController", "setRefreshing");
		listView.setRefreshing();
		actionHandler.setFlag(true);
	}

	/**
	 * With the listener cleared, the spinner shows without the pull callback starting a second
	 * fetch; finishRefresh reattaches it.
	 */
	public void startSilentRefresh() {
		listView.setOnRefreshListener(null);
		startRefresh();
	}

	public MultiColumnPullToRefreshListView.OnRefreshListener refreshListener = new MultiColumnPullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			AppLogger
					.logVerbose(
							"MainGridViewController",
							"isLoadingMoreComplete:"
									+ listView.isLoadingMoreComplete());
			// A fetch starts only when isLoadingMoreComplete() is true; otherwise the refresh is closed at once.
			if (listView.isLoadingMoreComplete()) {
				eventListener.setVisibleToUser(false);
			} else {
				finishRefresh();
			}
		}
	};

	public MultiColumnListView.OnLoadMoreListener loadMoreListener = new MultiColumnListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// A load-more event arriving while one is already running is closed instead of
			// starting another fetch through onPause.
			if (!isLoadingMore()) {
				showLoadMoreProgress();
				eventListener.onPause();
			} else {
				finishLoadMore();
			}
		}
	};
}
