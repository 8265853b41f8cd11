/*
 * Drives a pull-to-refresh list of contribution messages that can also load more pages. The
 * constructor wires the adapter and refresh listener, builds one shared callback, and starts a
 * first ContribMessageLoader. The first load, pull refreshes and load-more pages all report to
 * that callback. It ends the refresh state and either shows a failure toast or groups the messages
 * into a MessageList for the adapter. updateLoadMore then sets the footer to no data, no more
 * data, or a load-more hook. The user's contrib counts are read once, when the callback is built,
 * so the badge check in every later result uses that snapshot.
 */
package app.community.message;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.ContribMessageBvo;
import com.dormevio.zhiyue.android.api.model.meta.MyFeedback;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.manager.ContribManagers;
import com.dormevio.zhiyue.android.view.activity.community.message.ContribMessageClickListener;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.badge.AnimationHelper;
import app.image.cache.ImageRequestManager;
import app.task.ContribMessageLoader;
import app.task.ContribMessageLoader.ContribMessageResult;
import app.task.ContribMessageLoader.ContribMessageCallback;
import app.ui.widget.ActionControls;
import app.util.AppLogger;
import app.util.ToastUtils2;

import java.util.List;

public class ContribMessageListController {
	private final Context context;
	private final LoadMoreListView listView;
	private final ActionControls emptyView;
	private final MessageAdapter adapter;
	private final ContribRefreshListener refreshListener = new ContribRefreshListener();
	private final ContribManagers contribManagers;
	private ContribMessageCallback loadCallback;

	/**
	 * loadOnCreate picks a REMOTE first load; otherwise the first load is LOCAL_FIRST.
	 */
	public ContribMessageListController(final Activity activity,
			boolean loadOnCreate, LoadMoreListView listView,
			ActionControls emptyView, ZhiyueModel model, ImageRequestManager imageRequestManager,
			ContribMessageClickListener onElementClickListener) {
		this.context = activity;
		this.listView = listView;
		this.contribManagers = model.getContribManagers();

		// 初始化控件
		this.emptyView = emptyView;
		// With no list yet, the footer starts in the no-data state.
		updateLoadMore(null);
		if (emptyView != null)
			emptyView.setActionListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the empty view's action starts a pull refresh, which reaches
					// ContribRefreshListener.onRefresh.
					emptyView.hideActions();
					listView.setRefreshing();
				}
			});

		adapter = new MessageAdapter(activity, activity.getLayoutInflater(), imageRequestManager);
		adapter.setItemClickListener(onElementClickListener);
		this.listView.setAdapter(adapter);
		this.listView.setOnRefreshListener(refreshListener);

		// loadCallback is assigned before any loader runs, because the first load, pull refreshes
		// and load-more pages all pass this same field.
		loadCallback = createLoadCallback(model.getAppCountsManager());
		new ContribMessageLoader(
				loadOnCreate ? ExcuteType.REMOTE : ExcuteType.LOCAL_FIRST,
				false, contribManagers, loadCallback).execute();
	}

	/**
	 * Clears the manager's stored messages and redraws from whatever it then returns, with no
	 * loader started.
	 */
	public void refresh() {
		contribManagers.clearContribMessage();
		showMessages(contribManagers.getContribMessage());
	}

	private ContribMessageCallback createLoadCallback(AppCountsManager manager) {
		MyFeedback myFeedback = null;
		// Counts are looked up by the current user id from the application's model.
		AppCounts counts = manager.getAppCounts(((ZhiyueApplication)(context.getApplicationContext())).getZhiyueModel().getUserId());
		if (counts != null) {
			myFeedback = counts.getContrib();
		}
		final MyFeedback finalmyFeedback =myFeedback;
		return new ContribMessageCallback() {

			@Override
			public void onResult(ContribMessageResult result) {
				// The refresh indicator is ended and the empty-view actions are shown again before
				// the result is checked, so failures also leave the loading state.
				listView.onRefreshComplete();
				if (emptyView != null) {
					emptyView.showActions();
				}

				// A null message list is treated as a failure even when no error is set.
				if (result.error != null || result.messages == null) {
					AppLogger.logThrowable("ListViewController", result.error);
					ToastUtils2.showCenteredText(context, "加载失败");
					return;
				}

				// The read-badge animation runs only if the snapshot taken at construction had a
				// contrib count above zero.
				if (finalmyFeedback != null && finalmyFeedback.getContribCount() > 0)
					AnimationHelper.onContribMessagesRead(context);

				showMessages(result.messages);

			}

			@Override
			public void onBeginLoad() {
				if (emptyView != null)
					emptyView.hideActions();
				listView.setLoadingData();
			}
		};
	}

	/**
	 * The footer state is derived from the grouped list, not from the raw messages.
	 */
	private void showMessages(List<ContribMessageBvo> messages) {
		MessageList list = MessageList.groupMessages(messages);
		adapter.setMessageList(list);

		updateLoadMore(list);
	}

	private void updateLoadMore(MessageList messages) {
		// A null or empty grouped list means no data; otherwise the manager's has-more flag
		// chooses between a closed footer and a load-more hook.
		if (messages == null || messages.size2() == 0)
			listView.setNoData();
		else if (!contribManagers.hasMoreContribMessage())
			listView.setNoMoreData();
		else {
			listView.setMore(new LoadMoreListView.LoadMoreCallback() {

				@Override
				public boolean onLoadMore() {
					// Load-more pages use REMOTE_ONLY and pass true as the second argument, where
					// first loads and refreshes pass false.
					new ContribMessageLoader(ExcuteType.REMOTE_ONLY, true, contribManagers,
							loadCallback).execute();
					return true;
				}
			});
		}
	}

	private class ContribRefreshListener implements
			PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// While a load-more is running, a pull refresh is ended at once and no second load is
			// started.
			if (!listView.isLoadingMore())
				new ContribMessageLoader(ExcuteType.REMOTE, false, contribManagers,
						loadCallback).execute();
			else
				listView.onRefreshComplete();
		}
	}

}
