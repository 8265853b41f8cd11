package app.api.request;

import android.text.TextUtils;

import cn.zenbedex.android.shell.FMAgent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ArticleCommentResult;
import com.dormevio.zhiyue.android.api.model.meta.ClearMsgResult;
import com.dormevio.zhiyue.android.api.model.meta.ClickDiversionsBean;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.DataMessage;
import com.dormevio.zhiyue.android.api.model.meta.DeleteServiceResult;
import com.dormevio.zhiyue.android.api.model.meta.PayInfoResult;
import com.dormevio.zhiyue.android.api.model.meta.QueryResult;
import com.dormevio.zhiyue.android.api.model.meta.ScoreMallRecommend;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.model.meta.WaitMeReplyBvo;
import com.dormevio.zhiyue.android.model.meta.article.ActionCommentAccept;
import com.dormevio.zhiyue.android.model.meta.article.ArticleIssue;
import com.dormevio.zhiyue.android.model.meta.article.ShareArticleMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.image.QiniuMeta;
import com.dormevio.zhiyue.android.model.meta.order.DiscountMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderDeliveryMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductReviewMetas;
import com.dormevio.zhiyue.android.model.meta.order.ShareStatMeta;
import com.dormevio.zhiyue.android.model.meta.second_hand.SecondHandPortalData;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.utils.http.ContentFetcher;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;

import app.meta.parser.MetaParser;
import app.util.AppLog;
import app.util.StringUtils;
import net.jalvovia.Http;
import net.jalvovia.HttpCall;
import net.jalvovia.HttpRequest;
import net.jalvovia.callback.ResponseCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * Thin client over the app's HTTP layer, in two styles. The blocking methods go through `fetcher`,
 * return a parsed meta object and throw on transport or parse failure. The callback methods build
 * a request, hand it to `Http.with(tag)` and return at once. The tag is what the call is grouped
 * under. `parser` and `fetcher` are never assigned here, so any blocking method called before both
 * are set throws NullPointerException.
 */
public class ApiService {

	public MetaParser parser;
	public ContentFetcher fetcher;

	public ActionMessage orderAction(String orderId, String type, String extra) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.orderActionParams(orderId, type, extra);
		// Only null is treated as "no response". An empty body still goes to the parser.
		String str = fetcher.post(API.orderActionUrl(), params);
		// On a null response this returns an ActionMessage built from -1 and an empty string. Most
		// other action methods fall back to the no-argument ActionMessage instead, so callers can
		// see a difference between the two.
		return str != null ? new ActionMessage(parser.parseActionResult(str)) : new ActionMessage(-1, "");
	}

	public ActionMessage getActionStatus(String id) throws HttpException, DataParserException {
		String str = fetcher.get(API.actionStatusUrl(id), null, false);
		// GET and DELETE helpers return null on a blank body, so callers must null-check. The POST
		// helpers below mostly return an empty meta object instead.
		if (StringUtils.isBlank(str)) {
			return null;
		}
		return parser.parseActionMessage(str);
	}

	public ActionMessage updateOrderDelivery(String orderId, OrderDeliveryMeta meta) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.orderDeliveryParams(orderId, meta);
		String str = fetcher.post(API.orderDeliveryUrl(), params);
		return str != null ? new ActionMessage(parser.parseActionResult(str)) : new ActionMessage();
	}

	public void getPayInfo(Object tag, long amount, ResponseCallback<PayInfoResult> callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.payInfoEndpoint().getUrl());
		// The amount is sent as its decimal text, e.g. 1500 becomes "1500". No unit conversion
		// happens here.
		builder.addParam("amount", "" + amount);
		call.post(builder.build(), callback);
	}

	public ActionMessage signAction(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.signActionParams(id);
		String str = fetcher.post(API.signActionUrl(), params);
		return str != null ? new ActionMessage(parser.parseActionResult(str)) : new ActionMessage();
	}

	public DeleteServiceResult deleteService(long serviceId, int type) throws HttpException, DataParserException, JSONException {
		// Both numbers are turned into decimal strings, e.g. serviceId 42 and type 1 become "42"
		// and "1". `postBody` is used here rather than `post`.
		List<NameValuePair> params = RequestParams.deleteServiceParams(String.valueOf(serviceId), String.valueOf(type));
		String str = fetcher.postBody(API.deleteServiceUrl(), params);
		// Unlike the action helpers, a null response here gives null.
		return str != null ? parser.parseDeleteServiceResult(str) : null;
	}

	public void uploadFiles(Object tag, String files, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.builder(true);
		builder.url(API.uploadFilesUrl());
		builder.addParam("files", files);
		call.post(builder.build(), callback);
	}

	public ClickDiversionsBean getClickDiversions(String id) throws HttpException, DataParserException, JSONException {
		List<NameValuePair> params = RequestParams.clickDiversionsParams(id);
		String str = fetcher.postBody(API.clickDiversionsUrl(), params);
		return str != null ? parser.parseClickDiversions(str) : null;
	}

	public List<String> getTextList(String first, String second) throws HttpException, DataParserException {
		String str = fetcher.post(API.textListUrl(), RequestParams.textListParams(first, second));
		// An empty or null body gives null. Any other text, including whitespace, is parsed.
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		return parser.parseStringList(str);
	}

	public QiniuMeta getQiniuMeta(String key) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.qiniuParams(key);
		String str = fetcher.post(API.qiniuUrl(), params);
		// A null response yields an empty QiniuMeta, so callers cannot tell "no response" from an
		// empty result by null.
		return str != null ? parser.parseQiniuMeta(str) : new QiniuMeta();
	}

	public void acceptComment(Object tag, String commentId, String commentUserId, String itemId, boolean all,
			ResponseCallback<ActionCommentAccept> callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.builder(true);
		builder.url(API.acceptCommentEndpoint().getUrl());
		builder.addParam("commentId", commentId);
		builder.addParam("commentUserId", commentUserId);
		builder.addParam("itemId", itemId);
		// The flag goes out as "1" when true and as an empty string when false, never "0". The
		// server side must read an empty value as false.
		builder.addParam("all", all ? "1" : "");
		call.post(builder.build(), callback);
	}

	public void setRoomMicUser(Object tag, String micUserId, String id, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		// The room URLs are read from fields on API, not built by a method call.
		builder.url(API.roomMicUserUrl);
		builder.addParam("micUserId", micUserId);
		builder.addParam("id", id);
		call.post(builder.build(), callback);
	}

	public OrderOrderMeta getOrder(String orderId) throws HttpException, DataParserException {
		// A new device fingerprint is taken on every order request. It is not cached.
		List<NameValuePair> params = RequestParams.orderParams(orderId, getBlackBox());
		String str = fetcher.post(API.orderUrl(), params);
		// A null response yields an empty OrderOrderMeta rather than null.
		return str != null ? parser.parseOrder(str) : new OrderOrderMeta();
	}

	public ActionMessage getActionCheck(String id) throws HttpException, DataParserException {
		String str = fetcher.get(API.actionCheckUrl(id), null, false);
		if (StringUtils.isBlank(str)) {
			return null;
		}
		return parser.parseActionMessage(str);
	}

	public CommonResponseWrapper<String> getClipOrUserIntro(String bizId, String bizType) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.clipOrUserIntroParams(bizId, bizType);
		String str = fetcher.postBody(API.clipOrUserIntroUrl(), params);
		// The body is parsed as a common wrapper whose payload is a String. A null response gives
		// null.
		return str != null ? parser.parseCommonResponse(str, String.class) : null;
	}

	/**
	 * Fire-and-forget. The event log goes out as a GET with the third argument true, and the
	 * response is dropped.
	 */
	public void collectEventLog(String data) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.eventLogParams(data);
		fetcher.get(API.eventLogUrl(), params, true);
	}

	public ActionMessage signConfirm(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.idParams(id);
		String str = fetcher.post(API.signConfirmUrl(), params);
		return str != null ? new ActionMessage(parser.parseActionResult(str)) : new ActionMessage();
	}

	public void checkText(Object tag, String text, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.textCheckUrl());
		builder.addParam("text", text);
		call.get(builder.build(), callback);
	}

	public ActionMessage deleteById(String id) throws HttpException, DataParserException {
		// DELETE request with no parameters. A blank body gives null.
		String str = fetcher.delete(API.deleteByIdUrl(id), null);
		if (StringUtils.isBlank(str)) {
			return null;
		}
		return parser.parseActionMessage(str);
	}

	public ClearMsgResult clearMessages(int type, String id) throws HttpException, DataParserException, JSONException {
		List<NameValuePair> params = RequestParams.clearMessagesParams(String.valueOf(type), id);
		String str = fetcher.post(API.clearMessagesUrl(), params);
		return str != null ? parser.parseClearMsgResult(str) : null;
	}

	public OrderDetailMeta getOrderDetail(String orderId) throws HttpException, DataParserException {
		String str = fetcher.get(API.orderDetailUrl(orderId), null, false);
		if (StringUtils.isBlank(str)) {
			return null;
		}
		return parser.parseOrderDetail(str);
	}

	public ProductReviewMetas getProductReviews(String productId, String offset, boolean filter) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.productReviewsParams(productId, offset, filter);
		String str = fetcher.post(API.productReviewsUrl(), params);
		// A null response yields a ProductReviewMetas built from null, not a null reference.
		return str != null ? parser.parseProductReviews(str) : new ProductReviewMetas(null);
	}

	public void addTagWord(Object tag, String sortId, String tagId, String word, ResponseCallback<VoActionResult> callback,
			String memo) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.builder(true);
		builder.url(API.tagWordEndpoint().getUrl());
		builder.addParam("sortId", sortId);
		builder.addParam("tagId", tagId);
		builder.addParam("word", word);
		// `memo` is the last argument but is added as the fourth parameter, after the word.
		builder.addParam("memo", memo);
		call.post(builder.build(), callback);
	}

	public void kickRoomUser(Object tag, String kickUserId, String id, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.kickRoomUserUrl);
		builder.addParam("kickUserId", kickUserId);
		builder.addParam("id", id);
		call.post(builder.build(), callback);
	}

	public ActionMessage confirmOrder(String orderId) throws HttpException, DataParserException {
		// Confirming an order carries the same fingerprint parameter as loading one.
		List<NameValuePair> params = RequestParams.orderParams(orderId, getBlackBox());
		String str = fetcher.post(API.orderConfirmUrl(), params);
		return str != null ? new ActionMessage(parser.parseActionResult(str)) : new ActionMessage();
	}

	public ActionMessage getActionResult(String id) throws HttpException, DataParserException {
		String str = fetcher.get(API.actionResultUrl(id), null, false);
		if (StringUtils.isBlank(str)) {
			return null;
		}
		return parser.parseActionMessage(str);
	}

	public VoActionResult postShareAction(String itemId, String type) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.shareActionParams(itemId, type);
		String str = fetcher.post(API.shareActionUrl(), params);
		return str != null ? parser.parseActionResult(str) : new VoActionResult();
	}

	/**
	 * Same GET transport as `collectEventLog`. The two ints are handed to `pageLogParams`
	 * unchanged.
	 */
	public void collectPageLog(String type, int first, int second, String data) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.pageLogParams(type, first, second, data);
		fetcher.get(API.pageLogUrl(), params, true);
	}

	public VoUserSign getSignInfo() throws HttpException, DataParserException {
		// No parameters are sent. A null response yields an empty VoUserSign rather than null.
		String str = fetcher.post(API.signInfoUrl(), null);
		return str != null ? parser.parseUserSign(str) : new VoUserSign();
	}

	public void postItemAction(Object tag, String id, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.itemActionUrl());
		builder.addParam("id", id);
		call.post(builder.build(), callback);
	}

	public ActionMessage deleteRecord(String id) throws HttpException, DataParserException {
		String str = fetcher.delete(API.deleteRecordUrl(id), null);
		if (StringUtils.isBlank(str)) {
			return null;
		}
		return parser.parseActionMessage(str);
	}

	public String getSignedContent(String first, String second, String third, String fourth) throws HttpException {
		List<NameValuePair> params = RequestParams.signedContentParams(first, second, third, fourth);
		// The raw response text is returned unparsed, and may be null.
		return fetcher.post(API.signedContentUrl(), params);
	}

	/**
	 * Every map entry becomes a request parameter, and the request is sent as a GET.
	 */
	public void getListByParams(Object tag, Map<String, String> query, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.listQueryUrl());
		builder.addParams(query);
		call.get(builder.build(), callback);
	}

	public ScoreMallRecommend getScoreMallRecommend(String id, int size, String extra) throws HttpException, DataParserException {
		// Fetched with `getRaw` rather than `get`. A null body gives null, not an empty
		// recommendation.
		String str = fetcher.getRaw(API.scoreMallRecommendUrl(id, size, extra), null, false);
		return str != null ? parser.parseScoreMallRecommend(str) : null;
	}

	public void markItemType(Object tag, String itemId, int type, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.itemTypeUrl());
		builder.addParam("itemId", itemId);
		// The type is sent as decimal text.
		builder.addParam("type", String.valueOf(type));
		call.post(builder.build(), callback);
	}

	public void updateRoomUserStatus(Object tag, String id, String userId, String status, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.roomUserStatusUrl);
		builder.addParam("id", id);
		builder.addParam("userId", userId);
		builder.addParam("status", status);
		call.post(builder.build(), callback);
	}

	public DiscountMeta getDiscount(String productId, String extra, int count) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.discountParams(productId, extra, count);
		String str = fetcher.post(API.discountUrl(), params);
		return str != null ? parser.parseDiscount(str) : null;
	}

	public QueryResult query(String keyword) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.queryParams(keyword);
		String str = fetcher.post(API.queryUrl(), params);
		return parser.parseQueryResult(str);
	}

	public ShareArticleMeta shareArticle(String itemId, String shareType, String target, String title, String content,
			int count, String extra, String memo) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.shareArticleParams(itemId, shareType, target, title, content, count,
				extra, memo);
		String str = fetcher.post(API.shareArticleUrl(), params);
		return str != null ? parser.parseShareArticle(str) : new ShareArticleMeta();
	}

	public void collectGoodsLog(String type, String data) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.logParams(type, data);
		// The response is ignored. Only the type and data are written to the debug log.
		fetcher.post(API.goodsLogUrl(), params);
		AppLog.debug("zhiyueService", "collectGoodsLog   TYPE_ " + type + "--data--" + data);
	}

	public VoUserSign getSignStatus() throws HttpException, DataParserException {
		String str = fetcher.post(API.signStatusUrl(), null);
		return str != null ? parser.parseUserSign(str) : new VoUserSign();
	}

	public void collectPayLog(String type, String data) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.logParams(type, data);
		// The response is ignored, as in `collectGoodsLog`.
		fetcher.post(API.payLogUrl(), params);
		AppLog.debug("zhiyueService", "collectPayLog   TYPE_ " + type + "--data--" + data);
	}

	public ActionMessage deleteEntry(String id) throws HttpException, DataParserException {
		String str = fetcher.delete(API.deleteEntryUrl(id), null);
		if (StringUtils.isBlank(str)) {
			return null;
		}
		return parser.parseActionMessage(str);
	}

	public String getStringSigned(String ownerName, String coverImgId, boolean inviteCode, boolean contactPhoneNum, String strGlobalParams, String properties) throws HttpException {
		List<NameValuePair> params = RequestParams.signedStringParams(ownerName, coverImgId, inviteCode, contactPhoneNum, strGlobalParams, properties);
		// The raw response text is returned unparsed. The two booleans are passed to
		// `signedStringParams` as they are.
		return fetcher.post(API.signedStringUrl(), params);
	}

	public void getListSummary(Object tag, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.listSummaryUrl());
		call.get(builder.build(), callback);
	}

	public String getPlainString() throws HttpException {
		// Posts an explicitly empty parameter list, whereas `getDefaultString` and the sign
		// helpers pass null.
		return fetcher.post(API.plainStringUrl(), new ArrayList<NameValuePair>());
	}

	public void getWaitMeReply(Object tag, String offset, int size, ResponseCallback<WaitMeReplyBvo> callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.builder(true);
		builder.url(API.waitMeReplyEndpoint().getUrl());
		builder.addParam("offset", offset);
		// The page size is sent as decimal text, e.g. 20 becomes "20". The offset is passed
		// through as given.
		builder.addParam("size", "" + size);
		call.post(builder.build(), callback);
	}

	public void getStatus(Object tag, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.statusUrl());
		call.get(builder.build(), callback);
	}

	public ShareStatMeta getShareStat(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.shareStatParams(id);
		String str = fetcher.post(API.shareStatUrl(), params);
		return str != null ? parser.parseShareStat(str) : null;
	}

	public DataMessage getDataMessage() throws HttpException, DataParserException {
		String str = fetcher.post(API.dataMessageUrl(), null);
		return str != null ? parser.parseDataMessage(str) : new DataMessage();
	}

	public VoActionResult shareArticleAction(String itemId, String shareType, String target, String extra, int count)
			throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.shareArticleActionParams(itemId, shareType, target, extra, count);
		// This posts to the same URL as `shareArticle`, but with the shorter parameter set from
		// `shareArticleActionParams`. The result is parsed as an action result rather than a
		// ShareArticleMeta.
		String str = fetcher.post(API.shareArticleUrl(), params);
		return str != null ? parser.parseActionResult(str) : new VoActionResult();
	}

	public ActionMessage submitRecord(String first, String second, String third, String fourth) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.recordParams(first, second, third, fourth);
		String str = fetcher.post(API.recordUrl(), params);
		return str != null ? new ActionMessage(parser.parseActionResult(str)) : new ActionMessage();
	}

	public ActionMessage signRemedy(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.signRemedyParams(id);
		String str = fetcher.post(API.signRemedyUrl(), params);
		return str != null ? new ActionMessage(parser.parseActionResult(str)) : new ActionMessage();
	}

	public void collectPushLog(String type, String data, String extra, String dsExt) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.pushLogParams(type, data, extra, dsExt);
		// The push log request is sent while the debug message is being built. Java evaluates the
		// whole argument before `AppLog.debug` runs, so this happens whatever the log level.
		// Removing or trimming this log call removes the request too.
		AppLog.debug("zhiyueService",
				"collectPushLog  TYPE_ " + type + "--data--" + data + "--dsExt--" + dsExt + "  ---content--- "
				+ fetcher.post(API.pushLogUrl(), params));
	}

	public void getTopicTop(Object tag, String clipId, ResponseCallback<TopicTopBean> callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.topicTopEndpoint().getUrl());
		builder.addParam("clipId", clipId);
		call.post(builder.build(), callback);
	}

	public String getStringSigned8(String ownerName, String coverImgId, boolean inviteCode, boolean contactPhoneNum, String strGlobalParams, String properties, String qrsize, String share) throws HttpException {
		List<NameValuePair> params = RequestParams.signedStringSharedParams(ownerName, coverImgId, inviteCode, contactPhoneNum, strGlobalParams, properties, qrsize, share);
		// Same request as `getStringSigned`, plus the `qrsize` and `share` values, sent to a
		// separate URL.
		return fetcher.post(API.signedStringSharedUrl(), params);
	}

	public ArticleIssue getArticleIssue(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.idParams(id);
		String str = fetcher.post(API.articleIssueUrl(), params);
		return str != null ? parser.parseArticleIssue(str) : new ArticleIssue();
	}

	/**
	 * Device fingerprint from the Zenbedex SDK, sent along with order requests.
	 */
	public final String getBlackBox() {
		// Uses the application instance, so it does not depend on any activity being alive.
		return FMAgent.onEvent(ZhiyueApplication.getInstance());
	}

	public void getUserList(Object tag, String offset, String size, String type, String userId, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.userListUrl());
		builder.addParam("offset", offset);
		builder.addParam("size", size);
		builder.addParam("type", type);
		builder.addParam("userId", userId);
		call.post(builder.build(), callback);
	}

	public void getRoomDetail(Object tag, String id, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.roomDetailUrl);
		builder.addParam("id", id);
		call.post(builder.build(), callback);
	}

	public OrderOrderMetas getOrders(String status, String offset) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.ordersParams(status, offset);
		String str = fetcher.post(API.ordersUrl(), params);
		// As with product reviews, a null response yields a wrapper built from null.
		return str != null ? parser.parseOrders(str) : new OrderOrderMetas(null);
	}

	public VoActionResult checkAction() throws HttpException, DataParserException {
		String str = fetcher.post(API.checkActionUrl(), null);
		return str != null ? parser.parseActionResult(str) : new VoActionResult();
	}

	public String getDefaultString() throws HttpException {
		return fetcher.post(API.defaultStringUrl(), null);
	}

	public ArticleBvo getArticle(String articleId, boolean flag) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.articleParams(articleId, flag);
		String str = fetcher.post(API.articleUrl(), params);
		return str != null ? parser.parseArticle(str) : null;
	}

	public VoUserSign userSign(boolean flag, String first, String second) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.userSignParams(flag, first, second);
		String str = fetcher.post(API.userSignUrl(), params);
		return str != null ? parser.parseUserSign(str) : new VoUserSign();
	}

	public ActionMessage commentArticle(String itemId, String text, String imageIds, String toUserId, boolean anonymous,
			String replyId, String clipId, String lbs, String address, String extra, int type, String memo)
			throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.commentParams(itemId, text, imageIds, toUserId, anonymous, replyId,
				clipId, lbs, address, extra, "" + type, memo);
		String str = fetcher.post(API.commentUrl(), params);
		// Two cases both end in the no-argument ActionMessage: no response at all, and a parser
		// that returns null.
		ArticleCommentResult result;
		if (str != null) {
			result = parser.parseArticleCommentResult(str);
		} else {
			result = null;
		}
		return result != null ? new ActionMessage(result) : new ActionMessage();
	}

	public ActionMessage confirmUpload(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.uploadConfirmParams(id);
		String str = fetcher.post(API.uploadConfirmUrl(), params);
		return str != null ? new ActionMessage(parser.parseActionResult(str)) : new ActionMessage();
	}

	public List<ClipTagFilterMeta> getClipTagFilters(String clipId) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.clipTagFilterParams(clipId);
		String str = fetcher.post(API.clipTagFilterUrl(), params);
		return str != null ? parser.parseClipTagFilters(str) : null;
	}

	public void getListPage(Object tag, String id, int offset, int size, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.listPageUrl());
		builder.addParam("id", id);
		// Offset and size go out as decimal strings, e.g. 0 and 20 become "0" and "20".
		builder.addParam("offset", String.valueOf(offset));
		builder.addParam("size", String.valueOf(size));
		call.post(builder.build(), callback);
	}

	public SecondHandPortalData getSecondHandPortal(String id) throws HttpException, DataParserException {
		String str = fetcher.post(API.secondHandPortalUrl(), RequestParams.secondHandPortalParams(id));
		return str != null ? parser.parseSecondHandPortal(str) : null;
	}

	public void useComment(Object tag, String commentId, boolean beUsed, String articleId, ResponseCallback<CommentBvo> callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.builder(true);
		builder.url(API.useCommentEndpoint().getUrl());
		builder.addParam("commentId", commentId);
		// Same encoding as `acceptComment`: "1" for true, an empty string for false.
		builder.addParam("beUsed", beUsed ? "1" : "");
		builder.addParam("articleId", articleId);
		call.post(builder.build(), callback);
	}

	public void updateRoomStatus(Object tag, String id, String status, ResponseCallback callback) {
		HttpCall call = Http.with(tag);
		HttpRequest.Builder builder = HttpRequest.defaultBuilder();
		builder.url(API.roomStatusUrl);
		builder.addParam("id", id);
		builder.addParam("status", status);
		call.post(builder.build(), callback);
	}

	public ActionMessage closeOrder(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.idParams(id);
		String str = fetcher.post(API.closeOrderUrl(), params);
		return str != null ? new ActionMessage(parser.parseActionResult(str)) : new ActionMessage();
	}

	public ArticleBvo getArticleInfo() throws HttpException, DataParserException {
		String str = fetcher.get(API.articleInfoUrl(), null, false);
		return parser.parseArticle(str);
	}
}
