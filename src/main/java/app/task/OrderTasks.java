/*
 * Gathers the order, shop, product, account, grab and like requests behind a single model. Each
 * public method builds a task and starts it with execute. The task makes its model or manager call
 * in its query or doInBackground step and reports back through a callback. The typed task classes
 * share one shape: onPreExecute calls onBegin, doInBackground catches any exception from the
 * request into a result holder, and onPostExecute passes the error and the result to onResult. The
 * list tasks switch between a refresh load and a load-more call. They also work out a count of
 * rows and a hasMore flag for paging.
 */
package app.task;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.OrderMemberStatusManager;
import com.dormevio.zhiyue.android.model.manager.OrderStatusManager;
import com.dormevio.zhiyue.android.model.meta.AccountHistory;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMetas;
import com.dormevio.zhiyue.android.model.meta.order.AccountInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.BankInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.DiscountMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderDefaultsMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderDeliveryMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderFieldMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderWithdrawMetas;
import com.dormevio.zhiyue.android.model.meta.order.PlaceProductData;
import com.dormevio.zhiyue.android.model.meta.order.ProductClipMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductListClipsMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductRecommendMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReferMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReviewMetas;
import com.dormevio.zhiyue.android.model.meta.order.ShareInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.ShareStatMeta;
import com.dormevio.zhiyue.android.model.meta.order.StreetMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;

import app.draft.upload.ImageDraftUploader;
import app.system.SystemManagers;
import app.util.StringUtils;
import app.image.cache.BaseAsyncTask;
import i.g.a.a.k0.chatupload.ModelImageUploader;

import java.io.IOException;
import java.util.ArrayList;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import app.notify.ArticleDataLoader;
import java.util.List;
import java.util.Map;

/**
 * 订单商店相关请求
 */
public class OrderTasks {

	/**
	 * Page size sent as the string "20". It is used by the liked, defined and shop item lists and
	 * by account history. The hasMore fallback in the list tasks compares against the literal 20,
	 * which equals this value.
	 */
	public static final String PAGE_SIZE = String.valueOf(20);
	/**
	 * Also "20", used only by PlacedOrdersTask for both the first page and later pages.
	 */
	public static final String ORDER_PAGE_SIZE = String.valueOf(20);
	/**
	 * Shared by every request. The inner task classes and anonymous QueryTasks reach it through
	 * their enclosing OrderTasks instance.
	 */
	public final ZhiyueModel model;

	public OrderTasks(ZhiyueModel model) {
		this.model = model;
	}

	/**
	 * Starts GetOrderOrderTask. The listener receives onBegin and then onResult with the order or
	 * the exception.
	 */
	public void loadOrderDetail(final String orderId,
			OrderCallback listener) {

		GetOrderOrderTask task = new GetOrderOrderTask(this, orderId);
		task.setCallback(listener).execute();

	}

	/**
	 * Non-static inner class, so each instance is bound to an OrderTasks and reads its model;
	 * subclasses in other files call orderTasks.super(). The listener is optional, and each
	 * callback is skipped when it is null.
	 */
	public abstract  class AbstractOrderTask
			extends BaseAsyncTask<Void, Void, OrderResult> {

		public OrderCallback listener;

		public AbstractOrderTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public OrderResult doInBackground(Void... params) {
			// Any exception from query, checked or unchecked, is caught here and carried in the
			// result instead of escaping the background step. On success error stays null; on
			// failure result stays null.
			OrderResult result = new OrderResult();
			try {
				result.result = query();
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(OrderResult result) {
			// The listener gets both fields, so callers should check error first.
			super.onPostExecute(result);
			if (listener != null)
				listener.onResult(result.error, result.result);
		}

		/**
		 * Returns this so a caller can chain execute. The listener must be set before execute,
		 * because onPreExecute reads it to fire onBegin.
		 */
		public AbstractOrderTask setCallback(OrderCallback listener) {
			this.listener = listener;
			return this;
		}

		public abstract OrderOrderMeta query() throws Exception;
	}

	/**
	 * onBegin is fired from onPreExecute and onResult from onPostExecute.
	 */
	public interface OrderCallback {
		void onBegin();

		void onResult(Exception error, OrderOrderMeta result);
	}

	/**
	 * Holds the outcome of one AbstractOrderTask run; only one task writes it.
	 */
	public class OrderResult {
		public Exception error;
		public OrderOrderMeta result;
	}

	/**
	 * Takes shopId before shopName, like the task constructor, but takes definitions after
	 * recommend and passes it second to UpdateItemWithImageTask. Image uploads happen inside the
	 * task, not here.
	 */
	public void updateItemWithImage(final String itemId, final String title,
			final String subtitle,

			final String categoryId, final String price, final String recommend,
			final List<OrderFieldMeta> definitions, final String shopId,
			final String shopName, String thumbnail,
			ImageDraftImpl displayItemDraft, String detail, String remark,

			String tag, String quota, boolean pin,
			List<ImageDraftImpl> detailImages, final String pinStart,
			final String pinEnd,

			ItemCallback listener) {

		UpdateItemWithImageTask task = new UpdateItemWithImageTask(this,
				definitions, itemId, title, subtitle, categoryId, price,
				recommend,

				shopId, shopName, thumbnail, displayItemDraft, detail, remark,

				tag, quota, pin, detailImages, pinStart,

				pinEnd);
		task.setCallback(listener).execute();

	}

	// 上传本地图片，返回服务端给出的地址
	public final String uploadImage(ImageDraftImpl image, SystemManagers systemManagers) throws IOException {
		// A null draft, or one without a path, uploads nothing and yields "". Callers therefore
		// get "" for an empty image slot, not an exception.
		if (image != null && image.getPath() != null) {
			// The uploader is built with the absolute path of the system image directory and a
			// ModelImageUploader over this model; only the result of uploadDraftImage is used.
			ImagePostResult result = new ImageDraftUploader(systemManagers.getImageDir().getAbsolutePath(),
					new ModelImageUploader(model)).uploadDraftImage(image).result;
			// A missing result, or an action code other than 0, raises IOException carrying the
			// server message (null when there is no result). That aborts the surrounding query. On
			// code 0 the message text itself is returned.
			if (result == null || result.getActionMessage().getCode() != 0) {
				throw new IOException(result == null ? null : result.getActionMessage().getMessage());
			}
			return result.getActionMessage().getMessage();
		}
		return "";
	}

	// 本地图片先上传，结果以 ";" 连接
	public final String uploadImages(List<ImageDraftImpl> detailImages) throws IOException {
		// Trace for [local draft A, remote image B]: A is uploaded to "urlA", B's path "pathB" is
		// kept, which gives "urlA;pathB;" and after the trim "urlA;pathB". A null or empty list
		// returns "".
		String paths = "";
		if (detailImages != null && detailImages.size() > 0) {
			for (ImageDraftImpl image : detailImages) {
				// Only local drafts are uploaded. A local draft whose path is null adds "" through
				// uploadImage, which still leaves its ";" slot. A remote image reuses its existing
				// path.
				if (image.isLocal()) {
					paths += uploadImage(image, model.getSystemManagers());
				} else {
					paths += image.getPath();
				}
				paths += ";";
			}
			// Drops the final ";" added after the last image.
			if (paths.length() > 0)
				paths = paths.substring(0, paths.length() - 1);
		}
		return paths;
	}

	/**
	 * Unlike updateItemWithImage, the main image arrives as ready strings (thumbnail and imageUrl)
	 * and is not uploaded. Only the detail images pass through uploadImages inside UpdateItemTask.
	 */
	public void updateItem(String itemId, String title, String subtitle,
			String categoryId, String price, String recommend,
			final List<OrderFieldMeta> definitions, final String shopId,
			String shopName, String thumbnail, String imageUrl, String detail, String remark,
			String tag, String quota, boolean pin,
			List<ImageDraftImpl> detailImages,

			final String pinStart, final String pinEnd,

			ItemCallback listener) {
		UpdateItemTask task = new UpdateItemTask(this, definitions,

				itemId, title, subtitle, categoryId, price, recommend, shopId,

				shopName, thumbnail, imageUrl, detail, remark, tag, quota, pin,

				detailImages, pinStart, pinEnd);
		task.setCallback(listener).execute();

	}

	/**
	 * Arguments are passed to CreateItemWithImageTask in its constructor order, with definitions
	 * moved to second place. The display image and the detail images are uploaded inside the
	 * task's query.
	 */
	public void createItemWithImage(final String title, final String subtitle,

			final String categoryId, final String price,
			final String recommend, final String shopName,
			final List<OrderFieldMeta> definitions, final String shopId,
			final String thumbnail, ImageDraftImpl displayItemDraft,
			final String detail,

			final String remark, final String tag, final String quota,
			boolean pin,
			List<ImageDraftImpl> detailImages,
			final String pinStart, final String pinEnd,

			ItemCallback listener) {

		CreateItemWithImageTask task = new CreateItemWithImageTask(this,
				definitions, title,

				subtitle, categoryId, price, recommend, shopName,

				shopId, thumbnail, displayItemDraft, detail, remark, tag,

				quota, pin, detailImages, pinStart,

				pinEnd);
		task.setCallback(listener).execute();

	}

	/**
	 * Same lifecycle as AbstractOrderTask but typed for OrderItemMeta and ItemCallback. Subclasses
	 * only supply query, which may throw; the exception ends up in ItemResult.error.
	 */
	public abstract class AbstractItemTask
			extends BaseAsyncTask<Void, Void, ItemResult> {

		public ItemCallback listener;

		public AbstractItemTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public ItemResult doInBackground(Void... params) {
			// A fresh holder per run keeps error and result from an earlier run out of this one.
			ItemResult result = new ItemResult();
			try {
				result.result = query();
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(ItemResult result) {
			super.onPostExecute(result);
			if (listener != null)
				listener.onResult(result.error, result.result);
		}

		/**
		 * Must be called before execute for onBegin to fire; returns this for chaining.
		 */
		public AbstractItemTask setCallback(ItemCallback listener) {
			this.listener = listener;
			return this;
		}

		public abstract OrderItemMeta query() throws Exception;
	}

	/**
	 * Outcome of one item task: error is set only when query threw.
	 */
	public class ItemResult {
		public Exception error;
		public OrderItemMeta result;
	}

	public interface ItemCallback {
		void onBegin();

		void onResult(Exception e, OrderItemMeta result);
	}

	/**
	 * 得到提现记录
	 */

	public void loadWithdrawRecords(String userId, boolean fresh,
			QueryTask.QueryCallback<OrderWithdrawMetas> listener) {
		// Copied into finals so the anonymous QueryTask can capture them.
		final String userIdFinal = userId;
		final boolean freshFinal = fresh;

		new QueryTask<OrderWithdrawMetas>() {

			@Override
			public void query(
					QueryTask<OrderWithdrawMetas>.Result qr) throws Exception {

				OrderWithdrawMetas result = null;
				// A fresh load replaces the list and sets count to the size of what came back (0
				// if null). It passes the literal "50" rather than PAGE_SIZE.
				if (freshFinal) {
					result = model.getOrderManagers()
							.getOrderAccountManager()
							.loadNew(userIdFinal, -1, "50");
					qr.result = result;
					qr.count = result == null ? 0 : result.size();
				} else {
					qr.count = model.getOrderManagers()
							.getOrderAccountManager()
							.loadMore(userIdFinal, -1, "50");
					qr.result = model.getOrderManagers()
							.getOrderAccountManager().getItems(-1);
				}

			}
		}.setCallback(listener).execute();
	}

	/**
	 * 加载支持的银行列表
	 */
	public void loadBanks(QueryTask.QueryCallback listener) {
		new QueryTask<List<BankInfoMeta>>() {

			@Override
			public void query(
					QueryTask<List<BankInfoMeta>>.Result qr) throws Exception {

				// Exceptions are caught here and stored in qr.error instead of leaving query.
				try {
					qr.result = model.getOrderManagers()
							.getOrderAccountManager().withdrawBanks();
				} catch (Exception e) {
					qr.error = e;
				}

			}
		}.setCallback(listener).execute();
	}

	/**
	 * 设置银行
	 */
	public void setAccount(String userId, String accountId, String code,
			String name, String number, String identity, String mobile,
			QueryTask.QueryCallback listener) {

		// Copied into finals so the anonymous QueryTask can capture them; the values go unchanged
		// to accountSet.
		final String userIdFinal = userId;
		final String accountIdFinal = accountId;
		final String codeFinal = code;
		final String nameFinal = name;
		final String numberFinal = number;
		final String identityFinal = identity;
		final String mobileFinal = mobile;

		new QueryTask<AccountInfoMeta>() {

			@Override
			public void query(
					QueryTask<AccountInfoMeta>.Result qr) throws Exception {

				try {
					qr.result = model.getOrderManagers()
							.getOrderAccountManager()
							.accountSet(userIdFinal, accountIdFinal, codeFinal,
									nameFinal, numberFinal, identityFinal,
									mobileFinal);
				} catch (Exception e) {
					qr.error = e;
				}

			}
		}.setCallback(listener).execute();
	}

	/**
	 * 获取账户信息
	 */
	public void loadAccountInfo(String userId,
			QueryTask.QueryCallback listener) {
		// Copied into a final for capture by the anonymous QueryTask.
		final String userIdFinal = userId;

		new QueryTask<AccountInfoMeta>() {

			@Override
			public void query(
					QueryTask<AccountInfoMeta>.Result qr) throws Exception {

				try {
					qr.result = model.getOrderManagers()
							.getOrderAccountManager()
							.accountInfo(userIdFinal);
				} catch (Exception e) {
					qr.error = e;
				}

			}
		}.setCallback(listener).execute();
	}

	/**
	 * No try/catch here: any exception from getShareInfo leaves query for QueryTask to deal with.
	 */
	public void loadShareInfo(final String productId, QueryTask.QueryCallback<ShareInfoMeta> listener) {
		new QueryTask<ShareInfoMeta>() {

			@Override
			public void query(QueryTask<ShareInfoMeta>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderProductManager().getShareInfo(productId);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Only reports failure: qr.result is never set, so a successful callback sees no result. An
	 * exception from traceOp goes to qr.error.
	 */
	public void traceOp(final String op, final String value, QueryTask.QueryCallback listener) {
		new QueryTask<ProductReferMeta>() {

			@Override
			public void query(QueryTask<ProductReferMeta>.Result qr) throws Exception {
				try {
					model.traceOp(op, value);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * getSpShopInfo exceptions propagate out of query to QueryTask.
	 */
	public void loadSpShopInfo(final String shopId, QueryTask.QueryCallback<SpItem> listener) {
		new QueryTask<SpItem>() {

			@Override
			public void query(QueryTask<SpItem>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().getSpShopInfo(shopId);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Uses ActionTask, whose query returns the ActionMessage. setCallback and execute are separate
	 * statements here rather than chained.
	 */
	public void orderRemoveMember(final String memberId, ActionTask.Callback listener) {
		ActionTask task = new ActionTask() {

			@Override
			public ActionMessage query() throws Exception {
				return model.getMyExtensionDataManager().getMyMemberCardManager().orderRemoveMember(memberId);
			}
		};
		task.setCallback(listener);
		task.execute();
	}

	/**
	 * Starts OrderStatusTask. The StatusCallback gets onBegin, then onResult with the status or
	 * the exception.
	 */
	public void loadOrderStatus(String orderId, StatusCallback listener) {
		OrderStatusTask task = new OrderStatusTask(this, orderId);
		task.setCallback(listener).execute();
	}

	/**
	 * Delivers the ActionMessage through an ActionTask.Callback; unlikeOrder makes the same call
	 * but reports through a QueryCallback.
	 */
	public void orderUnlike(final String itemId, ActionTask.Callback listener) {
		ActionTask task = new ActionTask() {

			@Override
			public ActionMessage query() throws Exception {
				return model.getOrderManagers().getOrderLikeManager().orderUnlike(itemId);
			}
		};
		task.setCallback(listener);
		task.execute();
	}

	/** Loads an article's detail by id into the model's detail cache; the listener may be null. */
	public void loadArticle(final String articleId, QueryTask.QueryCallback<VoArticleDetail> listener) {
		// The detail is stored in the model's detail cache before it is handed to the result, so
		// the cache is filled even when the listener is null. A fetch or parse exception leaves
		// query before the cache is touched.
		new QueryTask<VoArticleDetail>() {

			@Override
			public void query(Result result) throws Exception {
				ArticleDataLoader loader = new ArticleDataLoader(model);
				VoArticleDetail detail = loader.parseArticleDetail(loader.fetchDetailJsonById(articleId, false, 0));
				model.getArticleDetailCache().setArticleDetail(detail);
				result.result = detail;
			}
		}.setCallback(listener).execute();
	}

	/** Same request as orderUnlike; the callback gets the server's ActionMessage. */
	public void unlikeOrder(final String itemId, QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(Result result) throws Exception {
				result.result = model.getOrderManagers().getOrderLikeManager().orderUnlike(itemId);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * StatusMapTask's query returns the manager's map of string entries for the given order ids in
	 * one request.
	 */
	public void queryOrderStatuses(final List<String> orderIds, StatusMapTask.Callback listener) {
		StatusMapTask task = new StatusMapTask() {

			@Override
			public Map<String, String> query() throws Exception {
				return model.getOrderManagers().getOrderStatusManager().query(orderIds);
			}
		};
		task.setCallback(listener);
		task.execute();
	}

	/**
	 * Exceptions are caught into qr.error; a success carries the VoActionResult.
	 */
	public void grabSubscribe(final String grabId, QueryTask.QueryCallback listener) {
		new QueryTask<VoActionResult>() {

			@Override
			public void query(QueryTask<VoActionResult>.Result qr) throws Exception {
				try {
					qr.result = model.getMyGrabManager().grabSubscribe(grabId);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Same ActionTask pattern as orderRemoveMember, calling orderJoinMember on the member-card
	 * manager.
	 */
	public void orderJoinMember(final String memberId, ActionTask.Callback listener) {
		ActionTask task = new ActionTask() {

			@Override
			public ActionMessage query() throws Exception {
				return model.getMyExtensionDataManager().getMyMemberCardManager().orderJoinMember(memberId);
			}
		};
		task.setCallback(listener);
		task.execute();
	}

	/**
	 * Always sends type "0"; likeCommentWithType is the same request with a caller-chosen type.
	 */
	public void likeComment(final String commentId, final int like, QueryTask.QueryCallback listener) {
		new QueryTask<LikeCommentMeta>() {

			@Override
			public void query(QueryTask<LikeCommentMeta>.Result qr) throws Exception {
				try {
					qr.result = model.likeComment(commentId, like, "0");
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	public void likeCommentWithType(final String commentId, final int like, final String type,
			QueryTask.QueryCallback listener) {
		new QueryTask<LikeCommentMeta>() {

			@Override
			public void query(QueryTask<LikeCommentMeta>.Result qr) throws Exception {
				try {
					qr.result = model.likeComment(commentId, like, type);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * amount is a boxed Float and goes to withdrawApply as is. Exceptions are caught into
	 * qr.error.
	 */
	public void withdrawApply(final String userId, final String accountId, final Float amount, final String code,
			QueryTask.QueryCallback listener) {
		new QueryTask<AccountInfoMeta>() {

			@Override
			public void query(QueryTask<AccountInfoMeta>.Result qr) throws Exception {
				try {
					qr.result = model.getOrderManagers().getOrderAccountManager()
							.withdrawApply(userId, accountId, amount, code);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * The ActionMessage from the like manager becomes the result; exceptions propagate out of
	 * query.
	 */
	public void orderLike(final String itemId, QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(Result result) throws Exception {
				result.result = model.getOrderManagers().getOrderLikeManager().orderLike(itemId);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * refresh picks a first-page load, while load-more appends. clear only has effect together
	 * with refresh, wiping this street's cache first. loadListener and local are passed through to
	 * the street manager on both paths.
	 */
	public void loadStreet(final String streetId, final String type, final boolean refresh, final boolean clear,
			final ContentProviderTemplateMethod.ExcuteResult loadListener, final boolean local,
			QueryTask.QueryCallback<StreetMeta> listener) {
		new QueryTask<StreetMeta>() {

			@Override
			public void query(QueryTask<StreetMeta>.Result qr) throws Exception {
				if (refresh) {
					if (clear) {
						model.getOrderManagers().getStreetManager().clear(streetId);
					}
					StreetMeta meta = model.getOrderManagers().getStreetManager()
							.loadNew(streetId, "20", type, clear, loadListener, local);
					qr.result = meta;
					// When the response carries counts, they reset the current user's new-app
					// counts; a null meta or null counts skips this.
					if (meta != null && meta.getCounts() != null) {
						model.getAppCountsManager().resetNewAppCounts(model.getUserId(), meta.getCounts());
					}
					// Count is the number of products in the new page: 0 for a null meta or a null
					// product list.
					qr.count = meta == null || meta.getProducts() == null ? 0 : meta.getProducts().size();
				} else {
					// Load-more gets its count from loadMore and then returns every item the
					// manager holds for this street, not only the new page.
					qr.count = model.getOrderManagers().getStreetManager()
							.loadMore(streetId, "20", type, loadListener, local);
					qr.result = model.getOrderManagers().getStreetManager().getItems(streetId);
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Same refresh/clear/load-more shape as loadStreet, keyed by group and clip ids, with no page
	 * size argument.
	 */
	public void loadProductClipGroup(final String groupId, final String clipId, final boolean refresh,
			final boolean clear, QueryTask.QueryCallback<ProductClipMetas> listener) {
		new QueryTask<ProductClipMetas>() {

			@Override
			public void query(QueryTask<ProductClipMetas>.Result qr) throws Exception {
				if (refresh) {
					if (clear) {
						model.getOrderManagers().getProductClipManager().clear(groupId, clipId);
					}
					ProductClipMetas metas = model.getOrderManagers().getProductClipManager()
							.loadGroupNew(groupId, clipId);
					qr.result = metas;
					qr.count = metas == null ? 0 : metas.size();
				} else {
					qr.count = model.getOrderManagers().getProductClipManager().loadGroupMore(groupId, clipId);
					qr.result = model.getOrderManagers().getProductClipManager().getGroupItems(groupId, clipId);
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * On the load-more path current must be non-null, because its next-status value is what asks
	 * for the next page. A refresh starts from "0" and ignores current.
	 */
	public void loadProductClips(final String groupId, final String clipId, final String keyword,
			final boolean refresh, final boolean clear, final String order, final ProductClipMetas current,
			QueryTask.QueryCallback<ProductClipMetas> listener) {
		new QueryTask<ProductClipMetas>() {

			@Override
			public void query(QueryTask<ProductClipMetas>.Result qr) throws Exception {
				if (refresh) {
					if (clear) {
						model.getOrderManagers().getProductClipManager().clear(groupId, clipId);
					}
					ProductClipMetas metas = model.getOrderManagers().getProductClipManager()
							.loadNew(groupId, clipId, keyword, null, order, "0");
					qr.result = metas;
					qr.count = metas == null ? 0 : metas.size();
				} else {
					qr.count = model.getOrderManagers().getProductClipManager()
							.loadMore(groupId, clipId, keyword, null, order, current.getNextStatus());
					qr.result = model.getOrderManagers().getProductClipManager().getItems(groupId, clipId);
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * GrabClipTask runs the same refresh/clear/load-more choice for a grab clip and reports an
	 * explicit count.
	 */
	public void loadGrabClip(String clipId, boolean refresh, boolean clear, GrabClipCallback listener) {
		GrabClipTask task = new GrabClipTask(clipId, refresh, clear);
		task.setCallback(listener).execute();
	}

	/**
	 * The loadMore* methods build their task with the caller's current list and refresh and clear
	 * both false.
	 */
	public void loadMoreDefinedItems(OrderItemMetas current, ItemListCallback listener) {
		DefinedItemsTask task = new DefinedItemsTask(current, false, false);
		task.setCallback(listener).execute();
	}

	public void loadMoreLikedItems(OrderItemMetas current, ItemListCallback listener) {
		LikedItemsTask task = new LikedItemsTask(current, false, false);
		task.setCallback(listener).execute();
	}

	public void loadMorePlacedOrders(String scope, String key, OrderOrderMetas current,
			PlacedOrdersCallback listener) {
		PlacedOrdersTask task = new PlacedOrdersTask(scope, key, current, false);
		task.setCallback(listener).execute();
	}

	public void loadMoreShopItems(String scope, String key, OrderItemMetas current, ItemListCallback listener) {
		ShopItemsTask task = new ShopItemsTask(scope, key, current, false, false);
		task.setCallback(listener).execute();
	}

	/**
	 * Same refresh/clear/load-more shape as the other lists, using the grab manager and a page
	 * size of "20".
	 */
	public void loadMyGrab(final String userId, final boolean refresh, final boolean clear,
			QueryTask.QueryCallback<GrabArticleMetas> listener) {
		new QueryTask<GrabArticleMetas>() {

			@Override
			public void query(QueryTask<GrabArticleMetas>.Result qr) throws Exception {
				if (refresh) {
					if (clear) {
						model.getMyGrabManager().clearMyGrab(userId);
					}
					GrabArticleMetas metas = model.getMyGrabManager().loadMyGrabNew(userId, "20");
					qr.result = metas;
					qr.count = metas == null ? 0 : metas.size();
				} else {
					qr.count = model.getMyGrabManager().loadMyGrabMore(userId, "20");
					qr.result = model.getMyGrabManager().getMyGrabMetas(userId);
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * The loadNew* methods pass null for current and refresh true, so the first page is loaded;
	 * clear decides whether the cache is wiped first.
	 */
	public void loadNewDefinedItems(ItemListCallback listener, boolean clear) {
		DefinedItemsTask task = new DefinedItemsTask(null, true, clear);
		task.setCallback(listener).execute();
	}

	public void loadNewLikedItems(ItemListCallback listener, boolean clear) {
		LikedItemsTask task = new LikedItemsTask(null, true, clear);
		task.setCallback(listener).execute();
	}

	public void loadNewPlacedOrders(String scope, String key, PlacedOrdersCallback listener) {
		PlacedOrdersTask task = new PlacedOrdersTask(scope, key, null, true);
		task.setCallback(listener).execute();
	}

	public void loadNewShopItems(String scope, String key, boolean clear, ItemListCallback listener) {
		ShopItemsTask task = new ShopItemsTask(scope, key, null, true, clear);
		task.setCallback(listener).execute();
	}

	/**
	 * The first argument to loadNew and loadMore is null in both branches. The clear and the final
	 * read are keyed by shopId only, while the filters (online, category, keyword, sort, status)
	 * go to each load call.
	 */
	public void loadOrderProducts(final String shopId, final boolean online, final boolean refresh,
			final boolean clear, final String categoryId, final String keyword, final String sort,
			final String status, QueryTask.QueryCallback<OrderProductMetas> listener) {
		new QueryTask<OrderProductMetas>() {

			@Override
			public void query(QueryTask<OrderProductMetas>.Result qr) throws Exception {
				if (refresh) {
					if (clear) {
						model.getOrderManagers().getOrderProductManager().clear(shopId);
					}
					OrderProductMetas metas = model.getOrderManagers().getOrderProductManager()
							.loadNew(null, shopId, online, "20", categoryId, keyword, sort, status);
					qr.result = metas;
					qr.count = metas == null ? 0 : metas.size();
				} else {
					qr.count = model.getOrderManagers().getOrderProductManager()
							.loadMore(null, shopId, online, "20", categoryId, keyword, sort, status);
					qr.result = model.getOrderManagers().getOrderProductManager().getItems(shopId);
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Runs the model's memberGroupNotice through an ActionTask and delivers its ActionMessage.
	 */
	public void memberGroupNotice(final String groupId, final String notice, ActionTask.Callback listener) {
		ActionTask task = new ActionTask() {

			@Override
			public ActionMessage query() throws Exception {
				return model.memberGroupNotice(groupId, notice);
			}
		};
		task.setCallback(listener);
		task.execute();
	}

	/**
	 * Starts OpenMemberTask; the resulting item or error goes to the ItemCallback.
	 */
	public void orderOpenMember(String groupId, String memberId, ItemCallback listener) {
		OpenMemberTask task = new OpenMemberTask(this, groupId, memberId);
		task.setCallback(listener).execute();
	}

	/**
	 * The server's ActionMessage for the cancel is the result; exceptions propagate out of query.
	 */
	public void orderCancel(final String orderId, final String reasonType, final String reason,
			QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().orderCancel(orderId, reasonType,
						reason);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * amount is passed as an int; exceptions are caught into qr.error.
	 */
	public void orderGetDiscount(final String shopId, final String productId, final int amount,
			QueryTask.QueryCallback listener) {
		new QueryTask<DiscountMeta>() {

			@Override
			public void query(QueryTask<DiscountMeta>.Result qr) throws Exception {
				try {
					qr.result = model.orderGetDiscount(shopId, productId, amount);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	public void orderGetShareStat(final String productId, QueryTask.QueryCallback listener) {
		new QueryTask<ShareStatMeta>() {

			@Override
			public void query(QueryTask<ShareStatMeta>.Result qr) throws Exception {
				try {
					qr.result = model.orderGetShareStat(productId);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Same as sendAccountSms with an empty mobile.
	 */
	public void sendDefaultAccountSms(QueryTask.QueryCallback listener) {
		sendAccountSms("", listener);
	}

	/**
	 * Group orders, filtered by status, are returned in one call without paging or a count.
	 */
	public void loadGroupOrders(final String groupId, final String status,
			QueryTask.QueryCallback<OrderOrderMetas> listener) {
		new QueryTask<OrderOrderMetas>() {

			@Override
			public void query(QueryTask<OrderOrderMetas>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().orderGroupOrders(groupId, status);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Exceptions from accountSms are caught into qr.error.
	 */
	public void sendAccountSms(final String mobile, QueryTask.QueryCallback listener) {
		new QueryTask<VoSendSmsResult>() {

			@Override
			public void query(QueryTask<VoSendSmsResult>.Result qr) throws Exception {
				try {
					qr.result = model.getOrderManagers().getOrderAccountManager().accountSms(mobile);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * enabled is passed to the defined-list manager as a boolean; exceptions are caught into
	 * qr.error.
	 */
	public void orderSetCashPay(final String shopId, final boolean enabled, QueryTask.QueryCallback listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				try {
					qr.result = model.getOrderManagers().getOrderDefinedListManager().orderSetCashPay(shopId,
							enabled);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * The review images are uploaded first through uploadImages and sent as one ";"-joined string.
	 * An IOException from an upload stops the review from being sent.
	 */
	public void addReview(final String orderId, final String productId, final String content, final List images,
			final int score, QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().addReview(orderId, productId,
						content, uploadImages(images), score);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Mirrors orderSetCashPay, calling orderSetOnlinePay instead.
	 */
	public void orderSetOnlinePay(final String shopId, final boolean enabled, QueryTask.QueryCallback listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				try {
					qr.result = model.getOrderManagers().getOrderDefinedListManager().orderSetOnlinePay(shopId,
							enabled);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Like traceOp, only a failure is reported; qr.result is never set.
	 */
	public void collectPayLog(final String orderId, final String log, QueryTask.QueryCallback listener) {
		new QueryTask<ProductReferMeta>() {

			@Override
			public void query(QueryTask<ProductReferMeta>.Result qr) throws Exception {
				try {
					model.collectPayLog(orderId, log);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Starts PlaceOrderTask, which joins the product data into strings and serializes extras to
	 * JSON before calling placeOrder.
	 */
	public void placeOrder(String addressId, String couponId, Map<String, String> extras,
			Map<String, PlaceProductData> productDatas, String payType, String deliveryTime,
			OrderCallback listener) {
		PlaceOrderTask task = new PlaceOrderTask(this, productDatas, addressId, couponId, extras, payType,
				deliveryTime);
		task.setCallback(listener).execute();
	}

	/**
	 * Only a failure is reported; qr.result is never set.
	 */
	public void collectPushLog(final String pushId, final String type, final String action, final String extra,
			QueryTask.QueryCallback listener) {
		new QueryTask<ProductReferMeta>() {

			@Override
			public void query(QueryTask<ProductReferMeta>.Result qr) throws Exception {
				try {
					model.collectPushLog(pushId, type, action, extra);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	public void previewOrder(final String orderId, QueryTask.QueryCallback<OrderOrderMeta> listener) {
		new QueryTask<OrderOrderMeta>() {

			@Override
			public void query(QueryTask<OrderOrderMeta>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().previewOrder(orderId);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * query declares no checked exception here, so the call must be wrapped in a catch that stores
	 * the error.
	 */
	public void commitProductRecommend(final String productId, final String content,
			QueryTask.QueryCallback listener) {
		new QueryTask<ProductRecommendMeta>() {

			@Override
			public void query(QueryTask<ProductRecommendMeta>.Result qr) {
				try {
					qr.result = model.commitProductRecommend(productId, content);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Both lists are joined with ","; for example clips ["c1","c2"] become "c1,c2" before
	 * productApplyClip is called.
	 */
	public void productApplyClip(final List<String> productIds, final List<String> clipIds,
			QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				String clips = StringUtils.join(clipIds, ",");
				String products = StringUtils.join(productIds, ",");
				qr.result = model.getOrderManagers().getOrderProductManager().productApplyClip(products, clips);
			}
		}.setCallback(listener).execute();
	}

	public void confirmOrder(String orderId, OrderCallback listener) {
		ConfirmOrderTask task = new ConfirmOrderTask(this, orderId);
		task.setCallback(listener).execute();
	}

	/**
	 * The ids string is the map's keys joined with "," in its iteration order, so {"a":…, "b":…}
	 * gives "a,b". The whole map is also passed along with it.
	 */
	public void productBatchOnline(final Map<String, String> products, final boolean online,
			QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				List<String> list = new ArrayList<>();
				for (String key : products.keySet()) {
					list.add(key);
				}
				String ids = StringUtils.join(list, ",");
				qr.result = model.getOrderManagers().getOrderProductManager().productBatchOnline(products, ids,
						online);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Takes weight before sortOrder, but passes them by name in the order the CreateProductTask
	 * constructor expects (sortOrder, then weight).
	 */
	public void createProduct(String shopId, String categoryId, List<ImageDraftImpl> images, String name,
			String description, double price, double originalPrice, int stock, int maxBuy, String unit,
			int weight, int sortOrder, int quota, String imageUrl, String detail, String remark, int status,
			String tag, int flag, ProductCallback listener) {
		CreateProductTask task = new CreateProductTask(this, shopId, categoryId, images, name, description, price,
				originalPrice, stock, maxBuy, unit, sortOrder, weight, quota, imageUrl, detail, remark, status, tag,
				flag);
		task.setCallback(listener).execute();
	}

	/**
	 * Same key-joining as productBatchOnline, ending in productBatchPin with the pin flag.
	 */
	public void productBatchPin(final Map<String, String> products, final boolean pin,
			QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				List<String> list = new ArrayList<>();
				for (String key : products.keySet()) {
					list.add(key);
				}
				String ids = StringUtils.join(list, ",");
				qr.result = model.getOrderManagers().getOrderProductManager().productBatchPin(products, ids, pin);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Same key-joining as productBatchOnline, with no extra flag.
	 */
	public void productBatchRemove(final Map<String, String> products,
			QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				List<String> list = new ArrayList<>();
				for (String key : products.keySet()) {
					list.add(key);
				}
				String ids = StringUtils.join(list, ",");
				qr.result = model.getOrderManagers().getOrderProductManager().productBatchRemove(products, ids);
			}
		}.setCallback(listener).execute();
	}

	public void finishOrder(final String orderId, QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().finishOrder(orderId);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * productInfo exceptions propagate out of query.
	 */
	public void loadProductInfo(final String productId, QueryTask.QueryCallback<OrderProductMeta> listener) {
		new QueryTask<OrderProductMeta>() {

			@Override
			public void query(QueryTask<OrderProductMeta>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderProductManager().productInfo(productId);
			}
		}.setCallback(listener).execute();
	}

	public void loadAccountHistory(final String userId, QueryTask.QueryCallback<AccountHistory> listener) {
		new QueryTask<AccountHistory>() {

			@Override
			public void query(QueryTask<AccountHistory>.Result qr) throws Exception {
				// A failure is turned into an empty AccountHistory that holds the exception
				// through setE. qr.error therefore stays unset, and the listener always receives a
				// result object.
				AccountHistory accountHistory;
				try {
					accountHistory = model.getAccountHistory(userId, PAGE_SIZE);
				} catch (Exception e) {
					accountHistory = new AccountHistory();
					accountHistory.setE(e);
				}
				qr.result = accountHistory;
			}
		}.setCallback(listener).execute();
	}

	/**
	 * all is passed straight to productListClips.
	 */
	public void loadProductListClips(final String productId, final boolean all,
			QueryTask.QueryCallback<ProductListClipsMeta> listener) {
		new QueryTask<ProductListClipsMeta>() {

			@Override
			public void query(QueryTask<ProductListClipsMeta>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderProductManager().productListClips(productId, all);
			}
		}.setCallback(listener).execute();
	}

	public void productPin(final String productId, final String shopId, final boolean pin,
			QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderProductManager().productPin(productId, shopId, pin);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Declares throws Exception, yet the request itself runs inside the task.
	 */
	public void loadCancelReasons(QueryTask.QueryCallback<List<String>> listener) throws Exception {
		new QueryTask<List<String>>() {

			@Override
			public void query(QueryTask<List<String>>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().getCancelReasons();
			}
		}.setCallback(listener).execute();
	}

	public void productReceiveNotice(final String productId, QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderProductManager().productReceiveNotice(productId);
			}
		}.setCallback(listener).execute();
	}

	public void loadCommitmentInfo(final String productId,
			QueryTask.QueryCallback<Map<String, String>> listener) {
		new QueryTask<Map<String, String>>() {

			@Override
			public void query(QueryTask<Map<String, String>>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderProductManager().getCommitmentInfo(productId);
			}
		}.setCallback(listener).execute();
	}

	public void productRemove(final String productId, final String shopId,
			QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderProductManager().productRemove(productId, shopId);
			}
		}.setCallback(listener).execute();
	}

	public void loadOrderDefaults(OrderDefaultsCallback listener) {
		OrderDefaultsTask task = new OrderDefaultsTask();
		task.setCallback(listener).execute();
	}

	public void productRequestNotice(final String productId, final int type,
			QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderProductManager().productRequestNotice(productId, type);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Count is the size of the winners' data list, or 0 when the manager returns null.
	 */
	public void loadGrabWinners(final String grabId, QueryTask.QueryCallback<GrabWinnerMetas> listener) {
		new QueryTask<GrabWinnerMetas>() {

			@Override
			public void query(QueryTask<GrabWinnerMetas>.Result qr) throws Exception {
				GrabWinnerMetas grabWinners = model.getMyGrabManager().getGrabWinners(grabId);
				qr.result = grabWinners;
				qr.count = grabWinners == null ? 0 : grabWinners.getData().size();
			}
		}.setCallback(listener).execute();
	}

	public void refundApply(final String orderId, QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().refundApply(orderId);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Starts OrderMemberStatusTask for a single user.
	 */
	public void loadOrderMemberStatus(String userId, MemberStatusCallback listener) {
		OrderMemberStatusTask task = new OrderMemberStatusTask(this, userId);
		task.setCallback(listener).execute();
	}

	public void refundComplain(final String orderId, final String reason,
			QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().refundComplain(orderId, reason);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Returns the member-status manager's map for the given user ids in a single request.
	 */
	public void queryOrderMemberStatuses(final List<String> userIds, StatusMapTask.Callback listener) {
		StatusMapTask task = new StatusMapTask() {

			@Override
			public Map<String, String> query() throws Exception {
				return model.getOrderManagers().getOrderMemberStatusManager().query(userIds);
			}
		};
		task.setCallback(listener);
		task.execute();
	}

	public void refundConfirm(final String orderId, QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().refundConfirm(orderId);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * excuteType is passed straight to the model; exceptions are caught into qr.error.
	 */
	public void loadOrderDelivery(final ContentProviderTemplateMethod.ExcuteType excuteType, final String shopId,
			QueryTask.QueryCallback listener) {
		new QueryTask<OrderDeliveryMeta>() {

			@Override
			public void query(QueryTask<OrderDeliveryMeta>.Result qr) throws Exception {
				try {
					qr.result = model.getOrderDelivery(excuteType, shopId);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	public void refundDeny(final String orderId, QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().refundDeny(orderId);
			}
		}.setCallback(listener).execute();
	}

	/**
	 * legacy picks between the model's direct lookup and the order item manager inside
	 * GetOrderItemTask.
	 */
	public void loadOrderItem(String itemId, boolean legacy, ItemCallback listener) {
		GetOrderItemTask task = new GetOrderItemTask(this, legacy, itemId);
		task.setCallback(listener).execute();
	}

	/**
	 * query declares no checked exception, so removeItem failures are caught into qr.error.
	 */
	public void removeOrderItem(final String itemId, final String shopId,
			QueryTask.QueryCallback<OrderRemoveMeta> listener) {
		new QueryTask<OrderRemoveMeta>() {

			@Override
			public void query(QueryTask<OrderRemoveMeta>.Result qr) {
				try {
					qr.result = model.getOrderManagers().getOrderDefinedListManager().removeItem(itemId, shopId);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	public void removeReview(final String orderId, final String reviewId,
			QueryTask.QueryCallback<ActionMessage> listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				qr.result = model.getOrderManagers().getOrderPlacedListManager().removeReview(orderId, reviewId);
			}
		}.setCallback(listener).execute();
	}

	public void loadProductRefer(final String productId, final String refer, QueryTask.QueryCallback listener) {
		new QueryTask<ProductReferMeta>() {

			@Override
			public void query(QueryTask<ProductReferMeta>.Result qr) throws Exception {
				try {
					qr.result = model.getProductRefer(productId, refer);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	public void setOrderDelivery(final String shopId, final OrderDeliveryMeta delivery,
			QueryTask.QueryCallback listener) {
		new QueryTask<ActionMessage>() {

			@Override
			public void query(QueryTask<ActionMessage>.Result qr) throws Exception {
				try {
					qr.result = model.setOrderDelivery(shopId, delivery);
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * refresh true loads the first page and ignores current; refresh false needs current to fetch
	 * more and to work out how many rows are new.
	 */
	public void loadReviews(String productId, boolean refresh, ProductReviewMetas current, boolean filtered,
			ReviewsCallback listener) {
		ReviewsTask task = new ReviewsTask(productId, current, refresh, filtered);
		task.setCallback(listener).execute();
	}

	/**
	 * count is set to 1 only after smsCheck returns; a failure leaves it untouched and fills
	 * qr.error.
	 */
	public void smsCheck(final String code, QueryTask.QueryCallback listener) {
		new QueryTask<VoSendSmsResult>() {

			@Override
			public void query(QueryTask<VoSendSmsResult>.Result qr) throws Exception {
				try {
					qr.result = model.smsCheck(code);
					qr.count = 1;
				} catch (Exception e) {
					qr.error = e;
				}
			}
		}.setCallback(listener).execute();
	}

	/**
	 * Same lifecycle as AbstractOrderTask, typed for OrderMemberStatusManager.Status and
	 * MemberStatusCallback.
	 */
	public abstract class AbstractMemberStatusTask
			extends BaseAsyncTask<Void, Void, MemberStatusResult> {

		public MemberStatusCallback listener;

		public AbstractMemberStatusTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public MemberStatusResult doInBackground(Void... params) {
			MemberStatusResult result = new MemberStatusResult();
			try {
				result.result = query();
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(MemberStatusResult result) {
			super.onPostExecute(result);
			if (listener != null)
				listener.onResult(result.error, result.result);
		}

		public AbstractMemberStatusTask setCallback(MemberStatusCallback listener) {
			this.listener = listener;
			return this;
		}

		public abstract OrderMemberStatusManager.Status query() throws Exception;
	}

	public class MemberStatusResult {
		public Exception error;
		public OrderMemberStatusManager.Status result;
	}

	public interface MemberStatusCallback {
		void onResult(Exception error, OrderMemberStatusManager.Status result);

		void onBegin();
	}

	/**
	 * Same lifecycle as AbstractOrderTask, typed for OrderStatusManager.Status and StatusCallback.
	 */
	public abstract class AbstractStatusTask
			extends BaseAsyncTask<Void, Void, StatusResult> {

		public StatusCallback listener;

		public AbstractStatusTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public StatusResult doInBackground(Void... params) {
			StatusResult result = new StatusResult();
			try {
				result.result = query();
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(StatusResult result) {
			super.onPostExecute(result);
			if (listener != null)
				listener.onResult(result.error, result.result);
		}

		public AbstractStatusTask setCallback(StatusCallback listener) {
			this.listener = listener;
			return this;
		}

		public abstract OrderStatusManager.Status query() throws Exception;
	}

	public class StatusResult {
		public Exception error;
		public OrderStatusManager.Status result;
	}

	public interface StatusCallback {
		void onResult(Exception error, OrderStatusManager.Status result);

		void onBegin();
	}

	/**
	 * Unlike the abstract tasks, it holds its own parameters and does the grab-manager work
	 * inline, adding a count to its result.
	 */
	public class GrabClipTask extends BaseAsyncTask<Void, Void, GrabClipResult> {

		public GrabClipCallback listener;
		public String clipId;
		public boolean refresh;
		public boolean clear;

		public GrabClipTask(String clipId, boolean refresh, boolean clear) {
			this.clipId = clipId;
			this.refresh = refresh;
			this.clear = clear;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public GrabClipResult doInBackground(Void... params) {
			GrabClipResult result = new GrabClipResult();
			try {
				// clear has effect only on a refresh, wiping the clip's cached list before the new
				// page is loaded.
				if (refresh) {
					if (clear) {
						model.getMyGrabManager().clearGrabClip(clipId);
					}
					GrabArticleMetas metas = model.getMyGrabManager().loadGrabClipNew(clipId);
					result.result = metas;
					// Count for a refresh is the size of the first page, or 0 when it is null.
					result.count = metas == null ? 0 : metas.size();
				} else {
					// On load-more the count comes from loadGrabClipMore and the result is the
					// full cached list for the clip.
					result.count = model.getMyGrabManager().loadGrabClipMore(clipId);
					result.result = model.getMyGrabManager().getGrabClipMetas(clipId);
				}
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(GrabClipResult result) {
			super.onPostExecute(result);
			if (listener != null)
				listener.onResult(result.error, result.result, result.count);
		}

		public GrabClipTask setCallback(GrabClipCallback listener) {
			this.listener = listener;
			return this;
		}
	}

	public class GrabClipResult {
		public Exception error;
		public int count;
		public GrabArticleMetas result;
	}

	public interface GrabClipCallback {
		void onResult(Exception error, GrabArticleMetas result, int count);

		void onBegin();
	}

	/**
	 * Same lifecycle as AbstractOrderTask, typed for OrderProductMeta and ProductCallback;
	 * CreateProductTask supplies query.
	 */
	public abstract class AbstractProductTask
			extends BaseAsyncTask<Void, Void, ProductResult> {

		public ProductCallback listener;

		public AbstractProductTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public ProductResult doInBackground(Void... params) {
			ProductResult result = new ProductResult();
			try {
				result.result = query();
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(ProductResult result) {
			super.onPostExecute(result);
			if (listener != null)
				listener.onResult(result.error, result.result);
		}

		public AbstractProductTask setCallback(ProductCallback listener) {
			this.listener = listener;
			return this;
		}

		public abstract OrderProductMeta query() throws Exception;
	}

	public class ProductResult {
		public Exception error;
		public OrderProductMeta result;
	}

	public interface ProductCallback {
		void onResult(Exception error, OrderProductMeta result);

		void onBegin();
	}

	/**
	 * Has no query method; doInBackground reads the order defaults from the defined-list manager
	 * directly.
	 */
	public class OrderDefaultsTask extends BaseAsyncTask<Void, Void, OrderDefaultsResult> {

		public OrderDefaultsCallback listener;

		public OrderDefaultsTask() {
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public OrderDefaultsResult doInBackground(Void... params) {
			OrderDefaultsResult result = new OrderDefaultsResult();
			try {
				result.result = model.getOrderManagers().getOrderDefinedListManager().getOrderDefaults();
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(OrderDefaultsResult result) {
			super.onPostExecute(result);
			if (listener != null)
				listener.onResult(result.error, result.result);
		}

		public OrderDefaultsTask setCallback(OrderDefaultsCallback listener) {
			this.listener = listener;
			return this;
		}
	}

	public class OrderDefaultsResult {
		public Exception error;
		public OrderDefaultsMeta result;
	}

	public interface OrderDefaultsCallback {
		void onResult(Exception error, OrderDefaultsMeta result);

		void onBegin();
	}

	/**
	 * Holds the product id, the list shown so far, and the refresh and filtered flags for one
	 * review-page request.
	 */
	public class ReviewsTask extends BaseAsyncTask<Void, Void, ReviewsResult> {

		public ReviewsCallback listener;
		public String productId;
		public ProductReviewMetas current;
		public boolean refresh;
		public boolean filtered;

		public ReviewsTask(String productId, ProductReviewMetas current, boolean refresh, boolean filtered) {
			this.productId = productId;
			this.current = current;
			this.refresh = refresh;
			this.filtered = filtered;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public ReviewsResult doInBackground(Void... params) {
			ReviewsResult result = new ReviewsResult();
			try {
				if (refresh) {
					// A refresh asks for the first page with "" as the second argument; count is
					// the size returned.
					ProductReviewMetas reviews = model.getOrderManagers().getOrderPlacedListManager()
							.getReviews(productId, "", filtered);
					result.result = reviews;
					result.count = reviews != null ? reviews.size() : 0;
				} else {
					// For example, 20 reviews shown and 35 returned give a count of 15. current
					// must be non-null here, otherwise the exception becomes the result error.
					ProductReviewMetas moreReviews = model.getOrderManagers().getOrderPlacedListManager()
							.getMoreReviews(productId, current, filtered);
					result.result = moreReviews;
					// 只计新增的条数
					result.count = moreReviews != null ? moreReviews.size() - current.size() : 0;
				}
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(ReviewsResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				ProductReviewMetas metas = result.result;
				// With a list, hasMore is true only if getLongNext() is above 0. With no list, it
				// falls back to count >= 20 (one full page of 20). A null result with count 0
				// gives false.
				boolean hasMore = metas != null ? metas.getLongNext() > 0L : result.count >= 20;
				listener.onResult(result.error, result.result, result.count, hasMore);
			}
		}

		public ReviewsTask setCallback(ReviewsCallback listener) {
			this.listener = listener;
			return this;
		}
	}

	public class ReviewsResult {
		public Exception error;
		public int count;
		public ProductReviewMetas result;
	}

	public interface ReviewsCallback {
		void onResult(Exception error, ProductReviewMetas result, int count, boolean hasMore);

		void onBegin();
	}

	/**
	 * Paged placed-order loader keyed by scope and key. It uses ORDER_PAGE_SIZE for both the first
	 * page and later pages.
	 */
	public class PlacedOrdersTask extends BaseAsyncTask<Void, Void, PlacedOrdersResult> {

		public PlacedOrdersCallback listener;
		public String scope;
		public String key;
		public OrderOrderMetas current;
		public boolean refresh;

		public PlacedOrdersTask(String scope, String key, OrderOrderMetas current, boolean refresh) {
			this.scope = scope;
			this.key = key;
			this.current = current;
			this.refresh = refresh;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public PlacedOrdersResult doInBackground(Void... params) {
			PlacedOrdersResult result = new PlacedOrdersResult();
			try {
				if (refresh) {
					OrderOrderMetas metas = model.getOrderManagers().getOrderPlacedListManager()
							.loadNew(scope, key, ORDER_PAGE_SIZE);
					result.result = metas;
					result.count = metas != null ? metas.size() : 0;
				} else {
					// loadMore gets the current list, and the count is the growth over it: 20 held
					// and 40 returned gives 20. current must be non-null on this path.
					OrderOrderMetas metas = model.getOrderManagers().getOrderPlacedListManager()
							.loadMore(scope, key, current, ORDER_PAGE_SIZE);
					result.result = metas;
					result.count = metas != null ? metas.size() - current.size() : 0;
				}
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(PlacedOrdersResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				OrderOrderMetas metas = result.result;
				// Same hasMore rule as ReviewsTask: the server's next marker if there is a list,
				// else count >= 20.
				boolean hasMore = metas != null ? metas.getLongNext() > 0L : result.count >= 20;
				listener.onResult(result.error, result.result, result.count, hasMore);
			}
		}

		public PlacedOrdersTask setCallback(PlacedOrdersCallback listener) {
			this.listener = listener;
			return this;
		}
	}

	public class PlacedOrdersResult {
		public Exception error;
		public int count;
		public OrderOrderMetas result;
	}

	public interface PlacedOrdersCallback {
		void onResult(Exception error, OrderOrderMetas result, int count, boolean hasMore);

		void onBegin();
	}

	/**
	 * Paged loader for liked items. Load-more reads the like manager's whole data set as the
	 * result.
	 */
	public class LikedItemsTask extends BaseAsyncTask<Void, Void, ItemListResult> {

		public ItemListCallback listener;
		public OrderItemMetas current;
		public boolean refresh;
		public boolean clear;

		public LikedItemsTask(OrderItemMetas current, boolean refresh, boolean clear) {
			this.current = current;
			this.refresh = refresh;
			this.clear = clear;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public ItemListResult doInBackground(Void... params) {
			ItemListResult result = new ItemListResult();
			try {
				if (refresh) {
					if (clear) {
						// The like manager's clear takes no key, so the whole liked cache is wiped
						// before the first page loads.
						model.getOrderManagers().getOrderLikeManager().clear();
					}
					OrderItemMetas metas = model.getOrderManagers().getOrderLikeManager().loadNew(PAGE_SIZE);
					result.result = metas;
					result.count = metas == null ? 0 : metas.size();
				} else {
					// Count is what loadMore reports as added; result is everything the manager
					// now holds.
					result.count = model.getOrderManagers().getOrderLikeManager().loadMore(current, PAGE_SIZE);
					result.result = model.getOrderManagers().getOrderLikeManager().getData();
				}
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(ItemListResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				OrderItemMetas metas = result.result;
				// hasMore uses the list's next marker, or count >= 20 when the list is null.
				boolean hasMore = metas != null ? metas.getLongNext() > 0L : result.count >= 20;
				listener.onResult(result.error, result.result, result.count, hasMore);
			}
		}

		public LikedItemsTask setCallback(ItemListCallback listener) {
			this.listener = listener;
			return this;
		}
	}

	/**
	 * Paged shop item loader whose cache is keyed by the scope and key pair.
	 */
	public class ShopItemsTask extends BaseAsyncTask<Void, Void, ItemListResult> {

		public ItemListCallback listener;
		public String scope;
		public String key;
		public OrderItemMetas current;
		public boolean refresh;
		public boolean clear;

		public ShopItemsTask(String scope, String key, OrderItemMetas current, boolean refresh, boolean clear) {
			this.scope = scope;
			this.key = key;
			this.current = current;
			this.refresh = refresh;
			this.clear = clear;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public ItemListResult doInBackground(Void... params) {
			ItemListResult result = new ItemListResult();
			try {
				if (refresh) {
					if (clear) {
						// Only the cache for this scope and key is cleared.
						model.getOrderManagers().getOrderShopsManager().clear(scope, key);
					}
					OrderItemMetas metas = model.getOrderManagers().getOrderShopsManager().loadNew(scope, key,
							PAGE_SIZE);
					result.result = metas;
					result.count = metas == null ? 0 : metas.size();
				} else {
					// Count comes from loadMore, and the result is the manager's accumulated items
					// for this scope and key.
					result.count = model.getOrderManagers().getOrderShopsManager().loadMore(scope, key, current,
							PAGE_SIZE);
					result.result = model.getOrderManagers().getOrderShopsManager().getItems(scope, key);
				}
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(ItemListResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				OrderItemMetas metas = result.result;
				// hasMore uses the list's next marker, or count >= 20 when the list is null.
				boolean hasMore = metas != null ? metas.getLongNext() > 0L : result.count >= 20;
				listener.onResult(result.error, result.result, result.count, hasMore);
			}
		}

		public ShopItemsTask setCallback(ItemListCallback listener) {
			this.listener = listener;
			return this;
		}
	}

	/**
	 * Paged loader for defined items. It has the same shape as LikedItemsTask but uses the
	 * defined-list manager.
	 */
	public class DefinedItemsTask extends BaseAsyncTask<Void, Void, ItemListResult> {

		public ItemListCallback listener;
		public OrderItemMetas current;
		public boolean refresh;
		public boolean clear;

		public DefinedItemsTask(OrderItemMetas current, boolean refresh, boolean clear) {
			this.current = current;
			this.refresh = refresh;
			this.clear = clear;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null)
				listener.onBegin();
		}

		@Override
		public ItemListResult doInBackground(Void... params) {
			ItemListResult result = new ItemListResult();
			try {
				if (refresh) {
					if (clear) {
						// clear wipes the whole defined-item cache; it has no key.
						model.getOrderManagers().getOrderDefinedListManager().clear();
					}
					OrderItemMetas metas = model.getOrderManagers().getOrderDefinedListManager().loadNew(PAGE_SIZE);
					result.result = metas;
					result.count = metas == null ? 0 : metas.size();
				} else {
					// Count is loadMore's return value; result is all defined items now held.
					result.count = model.getOrderManagers().getOrderDefinedListManager().loadMore(current,
							PAGE_SIZE);
					result.result = model.getOrderManagers().getOrderDefinedListManager().getItems();
				}
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(ItemListResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				OrderItemMetas metas = result.result;
				// hasMore uses the list's next marker, or count >= 20 when the list is null.
				boolean hasMore = metas != null ? metas.getLongNext() > 0L : result.count >= 20;
				listener.onResult(result.error, result.result, result.count, hasMore);
			}
		}

		public DefinedItemsTask setCallback(ItemListCallback listener) {
			this.listener = listener;
			return this;
		}
	}

	/**
	 * Shared by the three item list tasks; count is the number of rows this run added or loaded.
	 */
	public class ItemListResult {
		public Exception error;
		public int count;
		public OrderItemMetas result;
	}

	/**
	 * hasMore is worked out in each task's onPostExecute before onResult is called.
	 */
	public interface ItemListCallback {
		void onResult(Exception error, OrderItemMetas result, int count, boolean hasMore);

		void onBegin();
	}

}
