package app.api.request;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.ArticleCommentResult;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.DirectService;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.api.model.meta.UpdateUserResult;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoRedPackage;
import com.dormevio.zhiyue.android.api.model.meta.VoRedPackageAddResult;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.api.model.meta.WaitMeReplyBvo;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceInfoResultMeta;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceTypeMeta;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCommonTemplate;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinBoardMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderMemberMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.ShareInfoMeta;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandsListItems;
import com.dormevio.zhiyue.android.utils.http.ContentFetcher;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.DealDetailMeta;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.RedPacketsMeta;

import app.http.HttpRequestCall;
import app.http.HttpResponse;
import app.http.RequestBuilderFactory;
import app.http.callback.ResponseCallback;
import app.meta.parser.MetaParser;
import app.util.HashUtils;
import app.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;

/**
 * Builds the request calls for the app's remote endpoints, sends them
 * and parses the results.
 */
public class ApiService {

    /**
     * Every synchronous fetch and parse method dereferences this field, so it must be assigned
     * before the first call.
     */
    public MetaParser parser;

    /**
     * Every synchronous fetch method dereferences this field, so it must be assigned before the
     * first call.
     */
    public ContentFetcher fetcher;


    /**
     * A null response gives an empty ActionMessage rather than null. Parse failures still surface
     * as DataParserException.
     */
    public ActionMessage fetchActionMessageSingle(String param) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessageSingle(param);
        String result = fetcher.request(ApiUrls.tokenDataUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    public ActionMessage fetchActionMessageByTwo(String paramA, String paramB) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessageByTwo(paramA, paramB);
        String result = fetcher.request(ApiUrls.fetchActionMessageByTwoUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    public ActionMessage fetchActionMessageQuad(String p1, String p2, String p3, String p4) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessageQuad(p1, p2, p3, p4);
        String result = fetcher.request(ApiUrls.fetchActionMessageQuadUrl(), params);
        // The result is parsed straight into an ActionMessage, not wrapped around
        // parseActionResult as the neighbouring methods do.
        return result != null ? parser.parseActionMessage(result) : new ActionMessage();
    }

    public ActionMessage fetchActionMessagePair(String paramA, String paramB) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessagePair(paramA, paramB);
        // This goes through requestWithFlag with false instead of the plain request used by most
        // methods here.
        String result = fetcher.requestWithFlag(ApiUrls.fetchActionMessagePairUrl(), params, false);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    public ActionMessage fetchActionMessageDefault(String p1, String p2) throws DataParserException, HttpException {
        // This shares its URL with fetchActionMessageByCode, but passes it as a string to
        // submitAction instead of building a parameter list.
        return submitAction(p1, p2, ApiUrls.fetchActionMessageDefaultUrl().getUrl());
    }

    public ActionMessage fetchActionMessageByCode(String p1, String p2) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessageByCode(p1, p2);
        String result = fetcher.request(ApiUrls.fetchActionMessageDefaultUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    public ActionMessage fetchActionMessageFromUtil(String param) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessageFromUtil(param);
        String result = fetcher.request(ApiUrls.fetchActionMessageFromUtilUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    public ActionMessage fetchActionMessageByUrl(String p1, String p2) throws DataParserException, HttpException {
        // No parameter list is sent; p1 and p2 reach the server only through the URL built by
        // ApiUrls.fetchActionMessageByUrlUrl.
        String result = fetcher.request(ApiUrls.fetchActionMessageByUrlUrl(p1, p2), null);
        // A blank response (null, empty or whitespace only) returns null here, while the sibling
        // methods fall back to an empty ActionMessage. Callers of this method must check for null.
        return StringUtils.isBlank(result) ? null : parser.parseActionMessage(result);
    }

    public ActionMessage fetchActionMessageHelper(String param) throws DataParserException, HttpException {
        // This reuses the parameter builder of fetchActionMessageSingle and sends it to a
        // different URL.
        List<NameValuePair> params = RequestParams.fetchActionMessageSingle(param);
        String result = fetcher.request(ApiUrls.fetchActionMessageHelperUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    public LikeResult fetchLikeResult(String param) throws DataParserException, HttpException {
        // The second argument is always the fixed value "1".
        List<NameValuePair> params = RequestParams.fetchLikeResult(param, "1");
        String result = fetcher.request(ApiUrls.fetchLikeResultUrl(), params);
        return result != null ? parser.parseLikeResult(result) : new LikeResult();
    }

    public VoActionResult fetchVoActionResult(String p1, String p2, String p3, String p4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchVoActionResult(p1, p2, p3, p4);
        String result = fetcher.request(ApiUrls.fetchVoActionResultUrl(), params);
        return result != null ? parser.parseActionResult(result) : new VoActionResult();
    }

    public void requestVersion(Object object, String ver, ResponseCallback callback) {
        // This returns immediately. The call is bound to object through RequestBuilderFactory, and
        // the outcome arrives only through callback.
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestVersionUrl());
        builder.param("ver", ver);
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestNextPage(Object upNext, String object, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(upNext);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestNextPageUrl());
        builder.param("next", object);
        requestCall.enqueue(builder.build(), callback);
    }

    public String fetchRawString(String param1, String param2) throws HttpException {
        List<NameValuePair> params = RequestParams.fetchRawString(param1, param2);
        // The response is returned unparsed, with none of the null fallbacks the parsing methods
        // apply.
        return fetcher.request(ApiUrls.fetchRawStringUrl(), params);
    }

    public Map<String, String> fetchPlainStringMap(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchPlainStringMap(param);
        String result = fetcher.request(ApiUrls.fetchPlainStringMapUrl(), params);
        return result != null ? parser.parseStringMap(result) : new HashMap<>();
    }

    public Map<String, String> fetchStringMap(List<String> p) throws HttpException, DataParserException {
        // The list goes out as one parameter whose entries are joined by ";". For example, "12"
        // and "34" become "12;34".
        List<NameValuePair> params = RequestParams.fetchStringMap(StringUtils.join(p, ";"));
        String result = fetcher.request(ApiUrls.fetchStringMapUrl(), params);
        // The fallback is a TreeMap, while fetchPlainStringMap falls back to a HashMap. Callers
        // should rely only on the Map interface.
        return result != null ? parser.parseStringMap(result) : new TreeMap<>();
    }

    public AppStartup fetchAppStartup(String p1, String p2, String p3) throws HttpException, DataParserException {
        // Only the hash of p2 goes into the request; p2 itself is never sent. The hashed value is
        // the second argument to RequestParams.fetchAppStartup, and deviceId is the fourth.
        String hashed = HashUtils.hash(p2);
        String deviceId = getFingerprint();
        List<NameValuePair> params = RequestParams.fetchAppStartup(p1, hashed, p3, deviceId);
        String result = fetcher.request(ApiUrls.loginCheckRequest(), params);
        return result != null ? parser.parseAppStartup(result) : new AppStartup();
    }

    public AppStartup fetchAppStartupAlt(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchAppStartupAlt(param);
        String result = fetcher.request(ApiUrls.fetchAppStartupAltUrl(), params);
        return result != null ? parser.parseAppStartup(result) : new AppStartup();
    }

    public ShareInfoMeta fetchShareInfo(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchShareInfo(param);
        String result = fetcher.request(ApiUrls.fetchShareInfoUrl(), params);
        return result != null ? parser.parseShareInfo(result) : new ShareInfoMeta();
    }

    public OrderItemMetas fetchOrderItems2(String p1, String p2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchOrderItems2(p1, p2);
        String result = fetcher.request(ApiUrls.fetchOrderItems2Url(), params);
        return result != null ? parser.parseOrderItems(result) : new OrderItemMetas();
    }

    public OrderItemMetas fetchOrderItemsByRange(String p1, String p2, String p3, String p4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchOrderItemsByRange(p1, p2, p3, p4);
        String result = fetcher.request(ApiUrls.fetchOrderItemsByRangeUrl(), params);
        return result != null ? parser.parseOrderItems(result) : new OrderItemMetas();
    }

    public OrderMemberMetas fetchOrderMembers(String p1, String p2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchOrderMembers(p1, p2);
        String result = fetcher.request(ApiUrls.fetchOrderMembersUrl(), params);
        // The fallback is built with a null argument rather than an empty list.
        return result != null ? parser.parseOrderMembers(result) : new OrderMemberMetas(null);
    }

    public void requestRoomCreate(Object object, String roomId, String hostId, String context, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        // The wire names differ from the argument names: roomId is sent as clipId, hostId as
        // roomName and context as maxUser. Keep this mapping when renaming arguments, since the
        // server only sees the keys.
        builder.url(ApiUrls.createRoomUrl);
        builder.param("clipId", roomId);
        builder.param("roomName", hostId);
        builder.param("maxUser", context);
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestById2(Object object, String param, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.getRoomTokenUrl);
        builder.param("id", param);
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestSimpleList(Object context, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(context);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestSimpleListUrl());
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestClipItem(Object object, String clipId, String sortId, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder httpResponse = HttpResponse.newBuilder();
        // sortId is sent under the key "itemId".
        httpResponse.param("clipId", clipId);
        httpResponse.param("itemId", sortId);
        httpResponse.url(ApiUrls.requestClipItemUrl());
        requestCall.enqueue(httpResponse.build(), callback);
    }

    public void requestByIdAndUser(Object object, String orderNumber, String flag, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder httpResponse = HttpResponse.newBuilder();
        httpResponse.url(ApiUrls.requestByIdAndUserUrl());
        // orderNumber is sent as "id" and flag as "userId".
        httpResponse.param("id", orderNumber);
        httpResponse.param("userId", flag);
        requestCall.enqueue(httpResponse.build(), callback);
    }


    public void requestDefaultCount(Object context, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(context);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestDefaultCountUrl());
        // This is queued with enqueueRaw, unlike the other asynchronous requests in this class.
        requestCall.enqueueRaw(builder.build(), callback);
    }


    public void requestSkillUpdate(Object upNext, String x, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(upNext);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.requestSkillUpdateUrl());
        // x is sent as "skillDesc".
        builder.param("skillDesc", x);
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestSimpleAction(Object context, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(context);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        // No parameters are added; the endpoint comes from expertRecommendKeyUrl.
        builder.url(ApiUrls.expertRecommendKeyUrl());
        requestCall.enqueue(builder.build(), callback);
    }

    public final CouponClipMetas parseCouponClipMetas(String s) throws DataParserException {
        CouponClipMetas clipMetas = s != null ? parser.parseCouponClips(s) : new CouponClipMetas(null);
        // A null input still produces a container, built with a null argument. That is why the
        // item list is checked for null as well as for emptiness before the loop.
        List<CouponItemMeta> couponItem = clipMetas.getItems();

        if (couponItem != null && couponItem.size() > 0) {
            for (CouponItemMeta couponItemMeta : couponItem) {
                // The client start and end times are refreshed on every item before the container
                // is returned, so callers never see an item without them.
                couponItemMeta.reFreshClientStartTime();
                couponItemMeta.reFreshClientEndTime();
            }
        }

        return clipMetas;
    }


    public final CouponItemMeta parseCouponItemMeta(String s) throws DataParserException {
        CouponItemMeta couponItemMeta = s != null ? parser.parseCouponItem(s) : new CouponItemMeta();

        // The fallback CouponItemMeta built for a null input is refreshed too, so the result
        // always has client times set.
        couponItemMeta.reFreshClientStartTime();
        couponItemMeta.reFreshClientEndTime();
        return couponItemMeta;
    }

    public final CouponItemMetas parseCouponItemMetas(String s) throws DataParserException {
        CouponItemMetas metas = s != null ? parser.parseCouponItems(s) : new CouponItemMetas(null);
        List<CouponItemMeta> items = metas.getItems();

        if (items != null && items.size() > 0) {
            for (CouponItemMeta couponItemMeta : items) {
                couponItemMeta.reFreshClientStartTime();
                couponItemMeta.reFreshClientEndTime();
            }
        }

        return metas;
    }

    public final OrderProductMeta parseOrderProductMeta(String s) throws DataParserException {
        OrderProductMeta productMeta = s != null ? parser.parseOrderProduct(s) : new OrderProductMeta();

        // The top-level product is always refreshed, including the empty one created when s is
        // null.
        productMeta.reFreshClientStartTime();
        productMeta.reFreshClientEndTime();
        // related products carry their own time ranges as well
        if (productMeta.getRelatedProducts() != null && productMeta.getRelatedProducts().size() > 0) {
            for (OrderProductMeta relatedProduct : productMeta.getRelatedProducts()) {
                relatedProduct.reFreshClientStartTime();
                relatedProduct.reFreshClientEndTime();
            }
        }

        return productMeta;
    }

    public List<ClipMeta> fetchClipList() throws HttpException, DataParserException {
        String result = fetcher.request(ApiUrls.fetchClipListUrl(), null);
        // A null response gives an empty list, never null.
        return result != null ? parser.parseClips(result) : new ArrayList<>(0);
    }

    public void requestClipTagFilters(Object object, ResponseCallback<ClipTagFilterMeta> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.requestClipTagFiltersUrl().getUrl());
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestClipSortList(Object context, String offset, String start, String obj, String obj1, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(context);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestClipSortListUrl());
        builder.param("offset", offset);
        // start is sent as "size", obj as "sortId" and obj1 as "clipId".
        builder.param("size", start);
        builder.param("sortId", obj);
        builder.param("clipId", obj1);
        requestCall.enqueue(builder.build(), callback);
    }

    public ResultMessage fetchResultMessage(String param1, String param2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchResultMessage(param1, param2);
        // This shares its endpoint with both fetchUpdateUserResult variants. The response reaches
        // the parser without the null fallback used elsewhere, so parseResultMessage alone decides
        // what a null response yields.
        String s = fetcher.request(ApiUrls.fetchUpdateUserResultUrl(), params);
        return parser.parseResultMessage(s);
    }

    public OrderItemMeta fetchOrderItem(String paramA, String paramB) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchOrderItem(paramA, paramB);
        String result = fetcher.request(ApiUrls.fetchOrderItemUrl(), params);
        return result != null ? parser.parseOrderItem(result) : new OrderItemMeta();
    }

    public DirectService fetchDirectService(String p1, String p2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchDirectService(p1, p2);
        String result = fetcher.request(ApiUrls.fetchDirectServiceUrl(), params);
        // A null response returns null here, not an empty object, so callers must check for it.
        return result != null ? parser.parseDirectService(result) : null;
    }

    public UpdateUserResult fetchUpdateUserResultWide(String p1, String p2, String p3, String p4, String p5) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchUpdateUserResultWide(p1, p2, p3, p4, p5);
        String result = fetcher.request(ApiUrls.fetchUpdateUserResultUrl(), params);
        // There is no null fallback: the raw response, null or not, goes straight to
        // parseUpdateUserResult.
        return parser.parseUpdateUserResult(result);
    }

    public UpdateUserResult fetchUpdateUserResult(String p1, String p2, String p3, String p4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchUpdateUserResult(p1, p2, p3, p4);
        String result = fetcher.request(ApiUrls.fetchUpdateUserResultUrl(), params);
        // This uses the same URL as fetchUpdateUserResultWide and differs only in the parameter
        // list it builds.
        return parser.parseUpdateUserResult(result);
    }

    public ActionMessage getArticleComment(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.getArticleComment(param);
        String result = fetcher.request(ApiUrls.getArticleCommentUrl(), params);
        // Two nulls lead to the same result: a null response skips parsing, and a null parse
        // result is treated the same way. Both give an empty ActionMessage.
        ArticleCommentResult commentResult = result != null ? parser.parseArticleComment(result) : null;
        return commentResult != null ? new ActionMessage(commentResult) : new ActionMessage();
    }

    public ActionMessage fetchOrderAction(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchOrderAction(param);
        String result = fetcher.request(ApiUrls.fetchOrderActionUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    public void requestItemAction(Object object, String sortId, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.requestItemActionUrl());
        // sortId is sent as "itemId".
        builder.param("itemId", sortId);
        requestCall.enqueue(builder.build(), callback);
    }

    public CommentBvos fetchCommentBvosDetailed(String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchCommentBvosDetailed(p1, p2, p3, p4, p5, p6, p7, p8);
        String result = fetcher.request(ApiUrls.fetchCommentBvosDetailedUrl(), params);
        // The detailed variant uses parseCommentBvosAlt, while fetchCommentBvos uses
        // parseCommentBvos. There is no null fallback in either.
        return parser.parseCommentBvosAlt(result);
    }

    public WelvivoResult fetchWelvivoResult2(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchWelvivoResult2(param);
        // This is fetched through requestAlt. A null response returns null.
        String result = fetcher.requestAlt(ApiUrls.fetchWelvivoResult2Url(), params);
        return result != null ? parser.parseWelvivoResultAlt(result) : null;
    }

    public CommentBvos fetchCommentBvos(String p1, String p2, String p3, String p4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchCommentBvos(p1, p2, p3, p4);
        String result = fetcher.request(ApiUrls.fetchCommentBvosUrl(), params);
        return parser.parseCommentBvos(result);
    }

    public GrabWinBoardMeta fetchGrabWinBoard(String p1, String p2, String p3, String p4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchGrabWinBoard(p1, p2, p3, p4);
        String result = fetcher.request(ApiUrls.fetchGrabWinBoardUrl(), params);
        return result != null ? parser.parseGrabWinBoard(result) : new GrabWinBoardMeta();
    }

    public VoSendSmsResult fetchSmsResult(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchSmsResult(param);
        String result = fetcher.request(ApiUrls.fetchSmsResultUrl(), params);
        // A null response returns null, so callers must check for it.
        return result != null ? parser.parseSendSmsResult(result) : null;
    }

    public TopicListBeans fetchTopicList(String p1, String p2, String p3) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchTopicList(p1, p2, p3);
        String result = fetcher.request(ApiUrls.fetchTopicListUrl(), params);
        // The response is parsed without a null check on it.
        return parser.parseTopicListBeans(result);
    }


    public SecondHandsListItems fetchSecondHandsList(String p1, String p2, String p3, int p4, String p5, int p6,
                                                     int p7, int p8, int p9, int p10, int p11) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchSecondHandsList(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11);
        // This uses requestWithFlag with false, the same as fetchActionMessagePair.
        String result = fetcher.requestWithFlag(ApiUrls.fetchSecondHandsListUrl(), params, false);
        if (StringUtils.isBlank(result)) return null;
        SecondHandsListItems secondHandsListItems = parser.parseSecondHandsList(result);
        if (secondHandsListItems != null) {
            // The same parameter list that was sent is stored on the result. This happens only
            // when parsing produced an object; a blank response returns null before any parsing.
            secondHandsListItems.setParams(params);
        }
        return secondHandsListItems;
    }

    public CommonResponseWrapper<List<ServiceTypeMeta>> fetchServiceTypes(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchServiceTypes(param);
        String result = fetcher.requestAlt(ApiUrls.fetchServiceTypesUrl(), params);
        // Both a null response and the fetch through requestAlt differ from fetchServiceInfo,
        // which uses the plain request. Both return null on a null response.
        return result != null ? parser.parseCommonResponseArray(result, ServiceTypeMeta.class) : null;
    }

    public CommonResponseWrapper<ServiceInfoResultMeta> fetchServiceInfo(long param1, long param2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchServiceInfo(param1, param2);
        String result = fetcher.request(ApiUrls.fetchServiceInfoUrl(), params);
        return result != null ? parser.parseCommonResponse(result, ServiceInfoResultMeta.class) : null;
    }

    public CommonResponseWrapper<List<ArticleCommonTemplate>> fetchArticleTemplates() throws HttpException, DataParserException {
        String result = fetcher.requestAlt(ApiUrls.fetchArticleTemplatesUrl(), null);
        return result != null ? parser.parseCommonResponseArray(result, ArticleCommonTemplate.class) : null;
    }

    public CommonResponseWrapper<String> fetchWrappedString(String param) throws HttpException, DataParserException {
        // param is handed whole to requestRaw instead of as name-value pairs. A null response
        // returns null.
        String result = fetcher.requestRaw(ApiUrls.fetchWrappedStringUrl(), param, false);
        return result != null ? parser.parseCommonResponse(result, String.class) : null;
    }

    public CommonResponseWrapper<String> fetchStringWrapper(String param) throws HttpException, DataParserException {
        String result = fetcher.requestRaw(ApiUrls.fetchStringWrapperUrl(), param, false);
        return result != null ? parser.parseCommonResponse(result, String.class) : null;
    }

    public void requestWaitReplies(Object object, String offset, int size, ResponseCallback<WaitMeReplyBvo> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.requestWaitRepliesUrl().getUrl());
        builder.param("offset", offset);
        // The int is converted by concatenation, so 20 is sent as "20".
        builder.param("size", size + "");
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestSearch(Object upNext, String context, String obj, String str, ResponseCallback<VoActionResult> callback, String giftId) {
        HttpResponse.RequestBuilder requestBuilder = HttpResponse.newBuilder(true);
        requestBuilder.url(ApiUrls.requestSearchUrl().getUrl());
        // Each field is added only when it has text. For example, a search with just a word sends
        // "word" alone, with no empty sortId, tagId or memo keys. giftId travels as "memo".
        if (StringUtils.hasText(context)) {
            requestBuilder.param("sortId", context);
        }
        if (StringUtils.hasText(obj)) {
            requestBuilder.param("tagId", obj);
        }
        if (StringUtils.hasText(str)) {
            requestBuilder.param("word", str);
        }
        if (StringUtils.hasText(giftId)) {
            requestBuilder.param("memo", giftId);
        }

        HttpRequestCall requestCall = RequestBuilderFactory.from(upNext);
        requestCall.enqueue(requestBuilder.build(), callback);
    }

    public void requestDealDetails(Object object, String paramA, String paramB, String paramC, ResponseCallback<DealDetailMeta> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestDealDetailsUrl());
        builder.param("offset", paramA);
        builder.param("size", paramB);
        builder.param("tradeType", paramC);
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestRedPackageList(Object object, int p1, int p2, String param, ResponseCallback<VoRedPackage> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestRedPackageListUrl().getUrl());
        // The ints are sent as decimal strings: p1 as "sourceType" and p2 as "status". param is
        // sent as "offset".
        builder.param("sourceType", p1 + "");
        builder.param("status", p2 + "");
        builder.param("offset", param);
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestRedPackets(Object context, String offset, String start, String mode, ResponseCallback<RedPacketsMeta> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(context);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.redPacketDetailUrl());
        builder.param("offset", offset);
        // start is sent as "size" and mode as "isIncome".
        builder.param("size", start);
        builder.param("isIncome", mode);
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestRedPackageAdd(Object object, int p1, int p2, int p3, int p4, String param1, String param2, ResponseCallback<VoRedPackageAddResult> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestRedPackageAddUrl().getUrl());
        // The four ints are sent as decimal strings in this order: p1 as sourceType, p2 as
        // totalAmount, p3 as dailyUpAmount and p4 as userUpAmount. For example, 500 is sent as
        // "500". param1 is sent as "message" and param2 as "entryId".
        builder.param("sourceType", p1 + "");
        builder.param("totalAmount", p2 + "");
        builder.param("dailyUpAmount", p3 + "");
        builder.param("userUpAmount", p4 + "");
        builder.param("message", param1);
        builder.param("entryId", param2);
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestByPath(Object object, String str, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.from(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        // str is appended verbatim to the base URL. No separator or escaping is added here, so the
        // caller must supply whatever the path needs.
        builder.url(ApiUrls.requestByPathUrl() + str);
        requestCall.enqueue(builder.build(), callback);
    }

}
