/*
 * Wraps the model's special-topic category, item and liked-item managers in background tasks that
 * report to callbacks. CatListTask and ItemListTask hold the shared flow: onPreExecute calls
 * onBegin, doInBackground runs the subclass query and keeps any exception, and onPostExecute hands
 * the outcome back on the main thread. Each public load method creates a fresh task, sets its
 * callback and executes it. The concrete subclasses only choose the manager call and, for item
 * lists, record how many items that call loaded. Like, unlike and item-status lookups use the
 * generic QueryTask and QueryBaseTask instead.
 */
package app.task;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.SpItemsManager;
import com.dormevio.zhiyue.android.model.manager.SpLikedManager;
import com.dormevio.zhiyue.android.model.meta.sp.SpCatList;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;

import app.image.cache.BaseAsyncTask;

import java.util.Map;

/**
 * 应用专题相关的异步任务加载器
 *
 */
public class SpAsyncLoader {

	/**
	 * Holds either the loaded list or the exception raised by query().
	 */
	public class ItemListResult {
		public SpItemList items;
		public Exception error;
	}

	public class CatListResult {
		public SpCatList cats;
		public Exception error;
	}

	/**
	 * 专题列表加载回调接口
	 *
	 */
	public static interface CatListCallback {
		public void onBegin();

		public void onCatsResult(Exception error, SpCatList cats);
	}

	/**
	 * 异步加载专题列表.
	 *
	 */
	public abstract class CatListTask
			extends
			BaseAsyncTask<Void, Void, CatListResult> {

		/**
		 * When this is null the task still runs, but nothing is reported.
		 */
		public CatListCallback callback;

		/**
		 * 执行查询并返回结果
		 *
		 * @return the category list
		 * @throws Exception
		 */
		public abstract SpCatList query() throws Exception;

		@Override
		public CatListResult doInBackground(Void... params) {
			CatListResult result = new CatListResult();
			try {
				result.cats = query();
			} catch (Exception e) {
				// Any exception, checked or runtime, leaves cats null and is reported as the
				// error.
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(CatListResult result) {
			super.onPostExecute(result);
			if (null != callback)
				callback.onCatsResult(result.error, result.cats);
		}

		/**
		 * 设置回调接口
		 *
		 * @param callback
		 * @return
		 */
		public CatListTask setCallback(CatListCallback callback) {
			this.callback = callback;
			return this;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (null != callback)
				callback.onBegin();
		}
	}

	/**
	 * 专题条目列表回调接口
	 *
	 */
	public static interface ItemListCallback {
		void onBegin();

		/**
		 * @param count 加载的数量
		 * @param isEnd 是否已经加载到底
		 */
		void onItemsResult(Exception error, ContentProviderTemplateMethod.ExcuteResult loadState, SpItemList cards,
				int count, boolean isEnd);
	}

	/**
	 * 异步加载专题条目列表.
	 *
	 */
	public abstract class ItemListTask
			extends
			BaseAsyncTask<Void, Void, ItemListResult> {

		/**
		 * Passed to the subclasses' manager calls and handed back to the callback. loadItems can
		 * replace it with the caller's own instance, so the object the caller holds is the one
		 * that gets filled.
		 */
		public ContentProviderTemplateMethod.ExcuteResult loadState = new ContentProviderTemplateMethod.ExcuteResult();
		public ItemListCallback callback;
		/**
		 * Number of items the last query loaded, set by subclasses inside query(). It stays 0 when
		 * the manager call throws before setCount runs.
		 */
		public int count;

		/**
		 * 执行查询并返回结果
		 *
		 * @return the item list
		 * @throws Exception
		 */
		public abstract SpItemList query() throws Exception;

		@Override
		public ItemListResult doInBackground(Void... params) {
			ItemListResult result = new ItemListResult();
			try {
				result.items = query();
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(ItemListResult result) {
			super.onPostExecute(result);
			// A null list, as after a failed query, also counts as the end, so the caller stops
			// paging on errors.
			if (null != callback) {
				// "-1" 表示没有更多
				boolean isEnd = result.items != null ? "-1"
						.equals(result.items.getNext()) : true;
				callback.onItemsResult(result.error, loadState, result.items,
						count, isEnd);
			}
		}

		/**
		 * 设置回调接口
		 *
		 * @param callback
		 * @return the task
		 */
		public ItemListTask setCallback(ItemListCallback callback) {
			this.callback = callback;
			return this;
		}

		/**
		 * Called from query() on the background thread; the value is read later in onPostExecute
		 * on the main thread.
		 */
		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (null != callback)
				callback.onBegin();
		}
	}

	public class SpCatUpdateTask
			extends
			CatListTask {
		/**
		 * Passed to updateSpCatList as-is; refreshCatList supplies its forceRemote flag here.
		 */
		private final boolean refresh;

		public SpCatUpdateTask(boolean refresh) {
			this.refresh = refresh;
		}

		@Override
		public SpCatList query() throws Exception {
			return model.getSpManagers().getSpCatsManager()
					.updateSpCatList(refresh);
		}
	}

	public class SpCatQueryTask
			extends
			CatListTask {
		public SpCatQueryTask() {

		}

		@Override
		public SpCatList query() throws Exception {
			// Unlike SpCatUpdateTask, this reads through querySpCatList with no refresh flag.
			return model.getSpManagers().getSpCatsManager().querySpCatList();
		}
	}

	public final ZhiyueModel model;

	/**
	 * @param model
	 */
	public SpAsyncLoader(ZhiyueModel model) {
		this.model = model;
	}

	/**
	 * 异步加载新的条目点赞列表.
	 *
	 */
	public void loadLikedList(boolean forceRemote, ItemListCallback callback) {
		SpLikedNewTask task = new SpLikedNewTask(forceRemote);
		task.setCallback(callback);
		task.execute();
	}

	/**
	 * Uses the query task, while refreshCatList uses the update task.
	 */
	public void loadCatList(CatListCallback callback) {
		SpCatQueryTask task = new SpCatQueryTask();
		task.setCallback(callback);
		task.execute();
	}

	public void likeItem(final String key, final SpItem item,
			QueryTask.QueryCallback callback) {
		// The callback receives whatever like returns. QueryTask is used without a type argument,
		// so the result is untyped.
		QueryTask query = new QueryTask() {
			@Override
			public void query(Result result) throws Exception {
				result.result = model.getSpManagers().getSpLikedManager().like(key, item);
			}
		};
		query.setCallback(callback);
		query.execute();
	}

	public void unlikeItem(final String key, final SpItem item,
			QueryTask.QueryCallback callback) {
		QueryTask query = new QueryTask() {
			@Override
			public void query(Result result) throws Exception {
				result.result = model.getSpManagers().getSpLikedManager().unlike(key, item);
			}
		};
		query.setCallback(callback);
		query.execute();
	}

	/**
	 * 异步加载指定专题的条目列表.
	 *
	 */
	public void loadItems(final String listKey, boolean forceRemote,
			ContentProviderTemplateMethod.ExcuteResult loadState,
			ItemListCallback callback) {
		SpItemsNewTask task = new SpItemsNewTask(listKey, forceRemote);
		// A null loadState keeps the task's own new instance.
		if (null != loadState)
			task.loadState = loadState;
		task.setCallback(callback);
		task.execute();
	}

	/**
	 * 异步加载更多的指定专题的条目列表.
	 *
	 */
	public void loadItemsMore(final String listKey, ItemListCallback callback) {
		SpItemsMoreTask task = new SpItemsMoreTask(listKey);
		task.setCallback(callback);
		task.execute();
	}

	/**
	 * 异步加载更多的条目点赞列表.
	 *
	 */
	public void loadLikedMore(ItemListCallback callback) {
		SpLikedMoreTask task = new SpLikedMoreTask();
		task.setCallback(callback);
		task.execute();
	}

	public void refreshCatList(boolean forceRemote, CatListCallback callback) {
		SpCatUpdateTask task = new SpCatUpdateTask(forceRemote);
		task.setCallback(callback);
		task.execute();
	}

	public void loadItemStatus(final String listKey, final String itemId,
			QueryBaseTask.QueryListener callback) {
		QueryBaseTask task = new QueryBaseTask() {
			@Override
			public Map<String, String> query() throws Exception {
				// grab returns the items manager for this list key, and the status map for the
				// item is what the listener receives.
				SpItemsManager spItemsManager = model.getSpManagers()
						.getSpItemsManagers().grab(listKey);
				return spItemsManager.getStatusMap(itemId);
			}
		};
		task.setCallback(callback);
		task.execute();
	}

	public class SpItemsNewTask
			extends
			ItemListTask {
		private final boolean remote;
		private final String listKey;

		public SpItemsNewTask(String listKey, boolean forceRemote) {
			this.listKey = listKey;
			this.remote = forceRemote;
		}

		@Override
		public SpItemList query() throws Exception {
			SpItemsManager itemsManager = model.getSpManagers()
					.getSpItemsManagers().grab(listKey);
			// forceRemote picks getNewRemote over getNew. In both cases count is the size of the
			// returned first page.
			if (remote) {
				SpItemList cards = itemsManager.getNewRemote(loadState);
				setCount(cards.size());
				return cards;
			} else {
				SpItemList cards = itemsManager.getNew(loadState);
				setCount(cards.size());
				return cards;
			}
		}
	}

	public class SpItemsMoreTask
			extends
			ItemListTask {
		private final String listKey;

		public SpItemsMoreTask(String listKey) {
			this.listKey = listKey;
		}

		@Override
		public SpItemList query() throws Exception {
			SpItemsManager itemsManager = model.getSpManagers()
					.getSpItemsManagers().grab(listKey);
			// Here count is the value getMore returns, while the result is the manager's whole
			// list. For example, a getMore result of 20 with 60 items now held yields count 20 and
			// a 60-item list.
			setCount(itemsManager.getMore(loadState));
			return itemsManager.getList();
		}
	}

	public class SpLikedNewTask
			extends
			ItemListTask {
		private final boolean remote;

		public SpLikedNewTask(boolean forceRemote) {
			this.remote = forceRemote;
		}

		@Override
		public SpItemList query() throws Exception {
			SpLikedManager likedManager = model.getSpManagers()
					.getSpLikedManager();
			// Same choice as SpItemsNewTask, but the liked manager takes no load state.
			if (remote) {
				SpItemList cards = likedManager.getNewRemote();
				setCount(cards.size());
				return cards;
			} else {
				SpItemList cards = likedManager.getNew();
				setCount(cards.size());
				return cards;
			}
		}
	}

	public class SpLikedMoreTask
			extends
			ItemListTask {

		public SpLikedMoreTask() {
		}

		@Override
		public SpItemList query() throws Exception {
			SpLikedManager likedManager = model.getSpManagers()
					.getSpLikedManager();
			// Same split as SpItemsMoreTask: count comes from getMore, and the list is everything
			// the liked manager now holds.
			setCount(likedManager.getMore());
			return likedManager.getList();
		}
	}

}
