/*
 * Loads card lists for several feed kinds through AsyncTask jobs and reports them to a
 * FetchCallback. The load, loadMore, refresh and loadCached entry points first cancel every
 * tracked task and then call startTask, which builds a CardLinkQuery and a CardLinkTask, records
 * the task in tasks and executes it. In the background the task picks a model manager method from
 * the query's type and its refresh and remote flags. Back on the UI thread, onPostExecute passes
 * the raw CardLink to the same manager's handleCardLink and sends the handled link, its atom
 * count, the task's ExcuteResult and any error to the callback. loadCached can skip the task and
 * answer at once from local data.
 */
package app.task;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.exception.GetClipFailedException;
import com.dormevio.zhiyue.android.model.manager.AbstractClipItemManager.IClipItemFiler;
import com.dormevio.zhiyue.android.model.manager.CuttUserDataManager;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity.DataType;

import app.util.AppLogger;
import app.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpException;

import static app.util.AppLogger.logVerbose;

public class CardLinkFetcher {

	/**
	 * Receives the life cycle of one task: onStart from onPreExecute, then either onResult from
	 * onPostExecute or onCancelled2 when the task was cancelled; loadCached may also call onResult
	 * directly without any task.
	 */
	public static interface FetchCallback {

		/**
		 * when task handle data
		 * 
		 * @param cardLink
		 *            cardLink
		 * @param count
		 *            count of atoms
		 * @param template
		 *            template method
		 * @param error
		 *            error
		 */
		public void onResult(CardLink cardLink, int count,
				ExcuteResult template, Exception error);

		/**
		 * when task start
		 * 
		 * @param query
		 *            query info
		 */
		public void onStart(CardLinkQuery query);

		/**
		 * when task cancel
		 * 
		 */
		public void onCancelled2();
	}

	/**
	 * Every field is final and set once by the constructor; refresh chooses between the refresh
	 * and the more branches of CardLinkTask, and callback is where the task reports.
	 */
	public static class CardLinkQuery {
		public final DataType type;
		public final String key;
		public final boolean refresh;
		public final FetchCallback callback;
		public final int page;
		public final String tag;
		public final String userId;
		public final String sort;
		public final IClipItemFiler filer;

		/**
		 * Only type, key, refresh, page and tag are compared. callback, userId, sort and
		 * filer are ignored. A non-CardLinkQuery argument throws ClassCastException, and a null
		 * key on the other query throws NullPointerException.
		 */
		@Override
		public boolean equals(Object o) {
			CardLinkQuery other = (CardLinkQuery) o;
			// type is compared by reference, which is exact for enum constants, and tag may be
			// null on either side.
			return other.type == type && other.key.equals(key)
					&& other.refresh == refresh && other.page == page
					&& StringUtils.nullSafeEquals(tag, other.tag);
		}

		public CardLinkQuery(DataType type, String key, boolean refresh,
				FetchCallback callback, int page, String tag, String userId,
				String sort, IClipItemFiler filer) {
			super();
			this.type = type;
			this.key = key;
			this.refresh = refresh;
			this.callback = callback;
			this.page = page;
			this.tag = tag;
			this.userId = userId;
			this.sort = sort;
			this.filer = filer;
		}
	}

	/**
	 * Each task owns a new ExcuteResult. The managers receive it, and it is handed back to the
	 * callback with the result.
	 */
	public class CardLinkTask extends AsyncTask<Void, Void, CardLinkResult> {

		public final CardLinkQuery query;

		// 是否远程加载
		public final boolean remote;
		// 是否使用当前用户ID
		public final boolean refreshing;
		public final ExcuteResult template;

		/**
		 * remote only chooses getNewRemote over getNew in the refresh branches and is ignored by
		 * the more branches and the CUTT_USER_DATA branch; refreshing changes which ID getQueryId
		 * returns.
		 */
		public CardLinkTask(CardLinkQuery query, boolean remote,
				boolean refreshing) {
			super();
			this.query = query;
			this.remote = remote;
			this.refreshing = refreshing;
			this.template = new ExcuteResult();
		}

		/**
		 * copy fix fields from source to dest
		 * 
		 * @param dest
		 *            dest cardLink
		 * @param source
		 *            source cardLink
		 */
		public void copyFixFields(CardLink dest, CardLink source) {
			// Either side null makes this a no-op; otherwise the link returned from handleCardLink
			// keeps the fix image, fix link and pop link of the raw background link.
			if (dest != null && source != null) {
				dest.setFixImage(source.getFixImage());
				dest.setFixLink(source.getFixLink());
				dest.setPopLink(source.getPopLink());
			}
		}

		public String getQueryId() {
			// Example: with refreshing true the current model user ID is used; with false it is
			// the userId that was passed to startTask, which may be null.
			return refreshing ? model.getUserId() : query.userId;
		}

		@Override
		public CardLinkResult doInBackground(Void... params) {
			CardLinkResult result = new CardLinkResult();
			// Checked before any work, so a task cancelled before it started returns at once with
			// a null link and the cancellation error.
			if (checkCancelled(result)){
                logVerbose(TAG, "TASK CANCELLED");
                return result;
            }
			logVerbose(TAG, "TASK begin");
			DataType type = query.type;
			try {
			    // Each branch checks cancellation again just before each manager call, so a cancel
			    // during an earlier step skips the later ones; a positive check also sets
			    // result.error.
			    switch (type) {
			        case USER_FEED:
			            if (query.refresh) {
			                if (!checkCancelled(result)) { // 如果任务未取消,执行刷新任务
			                    if (remote) { // 远程加载数据
			                        result.link = model.getUserFeedManager()
			                                .getNewRemote(template);
			                    } else { // 本地加载数据
			                        result.link = model.getUserFeedManager().getNew(
			                                template);
			                    }
			                }
			                // In this branch counting has no cancellation check of its own;
			                // countAtoms tolerates a null link.
			                countAtoms(result);
			            } else {
			                if (!checkCancelled(result)) { // 如果任务未取消,执行更多任务
			                    result.link = model.getUserFeedManager().getMore(
			                            template);
			                }
			            }
			            break;
			        case MYLIKE_FEED:
			            if (query.refresh) {
			                if (!checkCancelled(result)) { // 如果任务未取消,执行刷新任务
			                    if (remote) {// 远程加载数据
			                        result.link = model.getMyLikedManager().getNewRemote();
			                    } else {// 本地加载数据
			                        result.link = model.getMyLikedManager().getNew();
			                    }
			                }
			                if (!checkCancelled(result)) { // 如果任务未取消,统计条目数
			                    countAtoms(result);
			                }
			            } else {
			                if (!checkCancelled(result)) { // 如果任务未取消,执行更多任务
			                    result.link = model.getMyLikedManager().getMore();
			                }
			            }
			            break;
			        case CLIP_FEED:
			            // Read once for this case; only the two refresh calls take it, and getMore
			            // is called without an ID.
			            String qId = getQueryId();// 获取ID信息
			            if (query.refresh) {
			                if (!checkCancelled(result)) { // 如果任务未取消,执行刷新任务
			                    if (remote) {// 远程加载数据
			                        result.link = model.getClipManager().getNewRemote(qId,
			                                query.key, query.page, template, query.tag,
			                                query.sort, query.filer);
			                    } else {// 本地加载数据
			                        result.link = model.getClipManager().getNew(qId, query.key,
			                                query.page, template, query.tag, query.sort,
			                                query.filer);
			                    }
			                }
			                if (!checkCancelled(result)) { // 如果任务未取消,统计条目数
			                    countAtoms(result);
			                }
			            } else {
			                if (!checkCancelled(result)) { // 如果任务未取消,执行更多任务
			                    result.link = model.getClipManager().getMore(query.key,
			                            query.page, template, query.tag, query.sort,
			                            query.filer);
			                }
			            }
			            break;
			        case CUTT_USER_DATA_COMMENT:
			        case CUTT_USER_DATA_LIKE:
			        case CUTT_USER_DATA_POST:
			            CuttUserDataManager manager = model.getCuttUserDataManager();
			            CuttUserDataManager.DataType userDataType = toUserDataType(type);
			            if (query.refresh) {// 刷新任务
			                if (!checkCancelled(result)) { //如果任务未取消,执行刷新任务
			                    // Null-safe comparison of the query ID with the current user's ID:
			                    // equal IDs pass "1013", different ones pass "person". With
			                    // refreshing true both sides come from model.getUserId(), so the
			                    // "1013" call is the one made.
			                    if (StringUtils.nullSafeEquals(getQueryId(), model.getUserId())) {
			                        result.link = manager.getNew(userDataType, getQueryId(), "1013");
			                    } else {
			                        result.link = manager.getNew(userDataType, getQueryId(), "person");
			                    }
			                }
			                if (!checkCancelled(result)) { //如果任务未取消,统计条目数
			                    countAtoms(result);
			                }
			            } else {
			                if (!checkCancelled(result)) { //如果任务未取消,执行更多任务
			                    // The more call takes no third argument, so the choice between the
			                    // two strings applies only to refresh.
			                    result.link = manager.getMore(userDataType, getQueryId());
			                }
			            }
			            break;
			        // Any other type leaves link null and error unset; onPostExecute then reports
			        // it as an invalid type.
			        default:
			            break;
			        }
			} catch (GetClipFailedException e) {
				result.error = e;
			} catch (DataParserException e) {
				result.error = e;
			} catch (HttpException e) {
				result.error = e;
			} catch (NetworkUnusableException e) {
				result.error = e;
			} catch (IOException e) {
				result.error = e;
			}

			logVerbose(TAG, "TASK finished");
			return result;
		}

		/**
		 * count atoms of cardLink
		 * 
		 * @param result
		 *            result
		 */
		public final void countAtoms(CardLinkResult result) {
			// A null link leaves count at its default of 0.
			if (result.link != null) {
				result.count = result.link.atomSize();
			}
		}

		/*
		 * 获取用户数据的类型
		 * */
		public final CuttUserDataManager.DataType toUserDataType(DataType type) {
			// Maps the three CUTT_USER_DATA types one to one; any other type gives UNKOWN.
			switch (type) {
			case CUTT_USER_DATA_COMMENT:
				return CuttUserDataManager.DataType.COMMENT;
			case CUTT_USER_DATA_LIKE:
				return CuttUserDataManager.DataType.LIKE;
			case CUTT_USER_DATA_POST:
				return CuttUserDataManager.DataType.POST;
			default:
				return CuttUserDataManager.DataType.UNKOWN;
			}
		}

		/**
		 * 判断任务是否运作
		 * 
		 * @param result CardLinkResult
		 * @return return true if the task has cancelled
		 */
		public final boolean checkCancelled(CardLinkResult result) {
			// Replaces any earlier error with a plain Exception, so a cancelled result always
			// carries an error.
			if (isCancelled()) {
				logVerbose(TAG, "TASK cancelled");
				result.error = new Exception("Task Cancelled"); // 设置错误信息
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void onPostExecute(CardLinkResult result) {
			logVerbose(TAG, "onPostExecute");
			super.onPostExecute(result);
			// Once cancel has been called, AsyncTask calls onCancelled instead of onPostExecute,
			// so this else branch is a second route to onCancelled2.
			if (!this.isCancelled()) {
				logVerbose(TAG, "onPostExecute !isCancelled()");
				if (this.query.callback != null) {
					logVerbose(TAG, "onPostExecute query.callback != null");
					CardLink cardLink;
					int count = 0;
					// Each known type runs the same three steps: its manager's handleCardLink
					// receives the raw link and the refresh flag, copyFixFields restores the raw
					// link's fix fields, and count is taken from the handled link rather than from
					// result.count, staying 0 when that link is null.
					switch (query.type) {
					case MYLIKE_FEED:
						cardLink = model.getMyLikedManager().handleCardLink(
								query.refresh, result.link);
						copyFixFields(cardLink, result.link);
						if (cardLink != null) {
							count = cardLink.atomSize();
						}
						query.callback.onResult(cardLink, count, template,
								result.error);
						break;
					case USER_FEED:
						cardLink = model.getUserFeedManager().handleCardLink(
								query.refresh, result.link);
						copyFixFields(cardLink, result.link);
						if (cardLink != null) {
							count = cardLink.atomSize();
						}
						query.callback.onResult(cardLink, count, template,
								result.error);
						break;
					case CUTT_USER_DATA_COMMENT:
					case CUTT_USER_DATA_LIKE:
					case CUTT_USER_DATA_POST:
						cardLink = model.getCuttUserDataManager()
								.handleCardLink(query.refresh, result.link,
										toUserDataType(query.type));
						copyFixFields(cardLink, result.link);
						if (cardLink != null) {
							count = cardLink.atomSize();
						}
						query.callback.onResult(cardLink, count, template,
								result.error);
						break;
					case CLIP_FEED:
						// Unlike the other managers, the clip manager also receives the query's
						// tag, key, sort and filer, with refresh passed last.
						cardLink = model.getClipManager().handleCardLink(
								query.tag, query.key, query.sort,
								query.filer, result.link, query.refresh);
						copyFixFields(cardLink, result.link);
						if (cardLink != null) {
							count = cardLink.atomSize();
						}
						query.callback.onResult(cardLink, count, template,
								result.error);
						break;
					default:
						// Here the template argument is null rather than the task's ExcuteResult.
						query.callback.onResult(null, 0, null,
								new RuntimeException("type is invaild"));
						break;
					}
				} else {
					logVerbose(TAG, "onPostExecute query.callback == null");
				}
			} else {
				logVerbose(TAG, "onPostExecute: TASK cancelled");
				if (query.callback != null) {
					query.callback.onCancelled2();
				}
			}
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			if (query.callback != null) {
				query.callback.onCancelled2();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (query.callback != null) {
				query.callback.onStart(query);
			}
		}

	}

	/**
	 * Carries data from doInBackground to onPostExecute: link is the raw manager result, count is
	 * its atom size after a refresh, and error is the caught exception or the cancellation error.
	 */
	public class CardLinkResult {
		public CardLink link;
		public int count;
		public Exception error;
	}

	private final String TAG = "CardLinkFetcher";

	public final ZhiyueModel model;
	/**
	 * Within this class only startTask adds entries and only cancelAll removes them, so after any
	 * load, loadMore, refresh or loadCached call it holds at most the one task that call started.
	 */
	public HashMap<CardLinkQuery, CardLinkTask> tasks = new HashMap<CardLinkQuery, CardLinkTask>();

	public CardLinkFetcher(ZhiyueModel model) {
		super();
		this.model = model;
	}

	public final void cancelAll() {
		Set<Map.Entry<CardLinkQuery, CardLinkTask>> entrySet = tasks.entrySet();
		for (Map.Entry<CardLinkQuery, CardLinkTask> entry : entrySet) {
			CardLinkTask task = entry.getValue();
			// cancel(true) may interrupt a running doInBackground; tasks that have already
			// finished are unaffected but are still cleared below.
			task.cancel(true);
		}
		tasks.clear();
	}

	public final CardLink queryLocal(DataType type, String key, String tag,
			String sort, IClipItemFiler filer) {
		// Reads data the managers already hold, with no task. CUTT_USER_DATA types fall to default
		// and give null, so loadCached always starts a task for them.
		switch (type) {
		case USER_FEED:
			return model.getUserFeedManager().getData();
		case MYLIKE_FEED:
			return model.getMyLikedManager().getData();
		case CLIP_FEED:
			return model.getClipManager().getData(key, tag, sort, filer);
		default:
			return null;
		}
	}

	/**
	 * 开启任务，获取数据
	 * 
	 * @param page 页面信息
	 * @param type 任务类型
	 * @param key 键值
	 * @param callback 回掉接口
	 * @param refresh 是否刷新
	 * @param remote 是否远程
	 * @param tag 参数
	 * @param userId 用户ID信息
	 * @param sort 参数
	 */
	public final void startTask(boolean refreshing, 
			int page,
			DataType type, String key,
			FetchCallback callback, boolean refresh, boolean remote,
			String tag, String userId, String sort, IClipItemFiler filer) {
		// When tag has text, the secondary-page log list is cleared. Otherwise the common list
		// is cleared.
		if (StringUtils.hasText(tag)) {
			this.model.cleanCommonSecondaryPageDsLogList();
		} else {
			this.model.cleanCommonDsLogList();
		}
		try {
			this.model.toShowSubscribePop(key);
		} catch (Exception e) {
			// The subscribe-popup check is best effort; the list loads either way.
			AppLogger.logThrowable("CardLinkFetcher", e);
		}
		// Flags by caller: loadMore passes refresh false and remote true, refresh passes true and
		// true, and loadCached passes true and false.
		CardLinkQuery query = new CardLinkQuery(type, key, refresh, callback,
				page, tag, userId, sort, filer);
		CardLinkTask task = new CardLinkTask(query, remote, refreshing);
		// Registered before execute so that cancelAll can reach the task while it runs.
		tasks.put(query, task);
		// execute must be called on the UI thread; onPreExecute, and with it onStart, runs before
		// this call returns.
		task.execute();
	}

	/***
	 * 
	 * @param page 页面
	 * @param type 要查询的类型
	 * @param key 查询的关键字
	 * @param tag 参数1
	 * @param callback 回调
	 * @param userId 用户ID
	 */
	public void loadMore(boolean refreshing, int page, DataType type, String key,
			String tag, FetchCallback callback, String userId) {
		// sort and filer are passed as null.
		loadMoreWithFilter(refreshing, page, type, key, tag, null, callback, userId, null);
	}

	/*
	* 加载数据页面，先取消其他的任务，然后开启任务
	* */
	public void loadMoreWithFilter(boolean refreshing, int page, DataType type,
			String key, String tag, String sort, FetchCallback callback,
			String userId, IClipItemFiler filer) {
		// Cancelling first means that no earlier task can still deliver onResult after this one
		// starts.
		cancelAll();
		startTask(refreshing, page, type, key, callback, false, true, tag, userId,
				sort, filer);
	}

	public void loadCached(boolean refreshing, int page, DataType type,
			String key, String tag, String sort, FetchCallback callback,
			String userId, IClipItemFiler filer) {
		// This runs even when the cache answers, so a cache hit also stops any running task.
		cancelAll();
		// Example: a CUTT_USER_DATA_POST type gets null here and starts a local task; a CLIP_FEED
		// key with 20 cached atoms and a callback gets onResult(data, 20, new ExcuteResult(),
		// null).
		CardLink data = queryLocal(type, key, tag, sort, filer);
		// A cache hit needs non-empty local data and a callback. It is then delivered
		// synchronously with a new ExcuteResult, before this method returns. Otherwise a local
		// (remote=false) refresh task runs.
		if (data == null || data.atomSize() == 0 || callback == null) {
			startTask(refreshing, page, type, key, callback, true, false, tag, userId,
					sort, filer);
		} else {
			int count = data.atomSize();
			callback.onResult(data, count, new ExcuteResult(), null);
		}
	}

	/**
	 * 根据条件判断获取请求的数据；
	 * @param page 页面信息
	 * @param type 要查询的类型
	 * @param key 查询关键字
	 * @param tag 参数1
	 * @param callback 回调函数
	 * @param userId 用户Id
	 */
	public void load(boolean refresh, boolean refreshing, int page, DataType type, String key,
				  String tag, FetchCallback callback, String userId) {
		// sort and filer are passed as null.
		loadWithFilter(refresh, refreshing, page, type, key, tag, null, callback, userId, null);
	}

	/*
	*
	* @param refresh 是否刷新当前页面
	* */
	public void loadWithFilter(boolean refresh, boolean refreshing, int page,
			DataType type, String key, String tag, String sort,
			FetchCallback callback, String userId, IClipItemFiler filer) {
		// refresh true always starts a remote refresh; false tries the local data first and falls
		// back to a local refresh task.
		if (refresh) {
			refreshWithFilter(refreshing, page, type, key, tag, sort, callback, userId, filer);
		} else {
			loadCached(refreshing, page, type, key, tag, sort, callback, userId, filer);
		}
	}

	public void refresh(boolean refreshing, int page, DataType type, String key,
			String tag, FetchCallback callback, String userId) {
		// sort and filer are passed as null.
		refreshWithFilter(refreshing, page, type, key, tag, null, callback, userId, null);
	}

	/**
	 * 刷新数据
	 * @param page 当前页面
	 * @param type 任务类型
	 * @param key 查询关键字
	 * @param tag 参数1
	 * @param callback 回调接口
	 * @param userId 用户Id
	 * @param sort 参数3
	 * @param filer 滤镜
	 */
	public void refreshWithFilter(boolean refreshing, int page, DataType type, String key,
			String tag, String sort, FetchCallback callback,
			String userId, IClipItemFiler filer) {
		// Each refresh cancels the previous task, so repeated pulls leave only the latest task
		// tracked.
		cancelAll();
		startTask(refreshing, page, type, key, callback, true, true, tag, userId,
				sort, filer);
	}
}
