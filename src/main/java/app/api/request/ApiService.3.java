package app.api.request;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.CallByPrivacyBean;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.DefaultKeyword;
import com.dormevio.zhiyue.android.api.model.meta.DeleteServiceResult;
import com.dormevio.zhiyue.android.api.model.meta.GetGranted;
import com.dormevio.zhiyue.android.api.model.meta.GetOpenTheDoor;
import com.dormevio.zhiyue.android.api.model.meta.HostQueryResult;
import com.dormevio.zhiyue.android.api.model.meta.MetaWithContent;
import com.dormevio.zhiyue.android.api.model.meta.ProfileShopTabResult;
import com.dormevio.zhiyue.android.api.model.meta.SendContactMsgReqDto;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoDingActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.model.meta.dating.MpViewListBvo;
import com.dormevio.zhiyue.android.api.model.meta.dating.UserSelfHtmlBvo;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketGetMessage;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketReceiveMeta;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMetas;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinDetailMeta;
import com.dormevio.zhiyue.android.model.meta.image.QiniuMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductClipMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductRecommendMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReferMeta;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanLikeMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryRespMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeHeader;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeSpecial;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeTopic;
import com.dormevio.zhiyue.android.utils.http.ContentFetcher;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;

import app.meta.parser.MetaParser;
import app.util.StringUtils;
import app.net.HttpRequestCall;
import app.net.HttpResponse;
import app.net.RequestBuilderFactory;
import app.net.callback.ResponseCallback;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * Two request styles live side by side here. Blocking methods go through the shared fetcher and
 * parser and throw HttpException or DataParserException on failure. Callback methods build a
 * request with RequestBuilderFactory and hand the result to a ResponseCallback. Empty-response
 * handling differs per method: some return null, some return an empty default object and some pass
 * the body straight to the parser. Callers must check which one they are using.
 */
public class ApiService {

    /**
     * Both fields are public and are not set here. They must be assigned before any blocking
     * method runs, or the first fetcher or parser call throws NullPointerException.
     */
    public ContentFetcher fetcher;
    public MetaParser parser;

    public ProductMetas fetchProductMetas(String showId, String acCode, String closeAutoCode) throws HttpException, DataParserException {
        String responseBody = fetcher.getWithFlag(ApiUrls.productMetasUrl(closeAutoCode), RequestParams.productParams(showId, acCode), false);

        // An empty or whitespace-only body is reported as null instead of being handed to the
        // parser.
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseProductMetas(responseBody);
    }

    public void sendSecureRequest(Object requester, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder requestBuilder = HttpResponse.newBuilder();
        requestBuilder.url(ApiUrls.secureUrl());
        requestBuilder.param("sec", getFingerprint());
        requestCall.execute(requestBuilder.build(),callback);
    }

    public ActionMessage fetchActionMessage(String JSon) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionParams(JSon);
        String responseBody = fetcher.get(ApiUrls.actionMessageUrl(), params);
        // A null body yields an empty ActionMessage, so this method never returns null. A blank
        // but non-null body is still parsed.
        ActionMessage action = responseBody != null ? new ActionMessage(parser.parseActionResult(responseBody)) : new ActionMessage();
        return action;
    }

    public CommonResponseWrapper<String> sendContactMessage(SendContactMsgReqDto send) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.contactParams(send);
        String responseBody = fetcher.post(ApiUrls.sendContactUrl(), params);
        // A null body returns null, so callers must check for null before reading the wrapper.
        CommonResponseWrapper<String> result = responseBody != null ? parser.parseCommonResponse(responseBody, String.class) : null;
        return result;
    }

    public void getRedPacketReceiveList(Object user, long redPacketId, long offset,ResponseCallback<RedPacketReceiveMeta> responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.redPacketReceiveUrl().getUrl());
        // Numeric IDs are sent as decimal text, for example 1024 becomes "1024".
        builder.param("redPacketId", String.valueOf(redPacketId));
        builder.param("offset",String.valueOf(offset));
        requestCall.execute(builder.build(), responseCallback);
    }

    /**
     * The body is returned raw and unparsed, and may be null. It takes the same four parameters as
     * fetchRawStringByFour but goes to a different URL.
     */
    public String fetchRawStringA(String acCode, String closeAutoCode, String showId,String flag) throws HttpException {
        List<NameValuePair> params = RequestParams.fourParams(acCode, closeAutoCode,showId,flag);
        String responseBody = fetcher.get(ApiUrls.rawStringUrl(), params);
        return responseBody;
    }

    /**
     * Keys do not follow the argument names: actionCode is sent as itemId, extCode as clipId,
     * itemCode as action and category as type. Callers must pass values in this order even though
     * the names suggest otherwise.
     */
    public void submitItemClipAction(Object user, String actionCode, String extCode, String itemCode, String category, ResponseCallback<VoDingActionResult> responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.itemClipActionUrl().getUrl());
        builder.param("itemId", actionCode);
        builder.param("clipId", extCode);
        builder.param("action", itemCode);
        builder.param("type", category);
        requestCall.execute(builder.build(), responseCallback);
    }

    public CommonResponseWrapper<MpViewListBvo> getMpViewList(int category,int status,int pageSize) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.mpViewParams(category,status,pageSize);
        String responseBody = fetcher.post(ApiUrls.mpViewListUrl(), params);
        // A null body returns null rather than an empty wrapper.
        return responseBody != null ? parser.parseCommonResponse(responseBody, MpViewListBvo.class) : null;
    }

    public CallByPrivacyBean getCallByPrivacy(String before,String showCode,String peopleCode,String callLevel) throws HttpException, DataParserException, JSONException {
        List<NameValuePair> params = RequestParams.callPrivacyParams(before,showCode,peopleCode,callLevel);
        String responseBody = fetcher.post(ApiUrls.callByPrivacyUrl(), params);
        CallByPrivacyBean result = responseBody != null ? parser.parseCallByPrivacy(responseBody) : null;
        return result;
    }

    public GetGranted getGranted() throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.grantedUrl(), null);
        GetGranted result = responseBody != null ? parser.parseGetGranted(responseBody) : null;
        return result;
    }

    public ProductReferMeta getProductRefer(String acCode, String closeAutoCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.productReferParams(acCode, closeAutoCode);
        String responseBody = fetcher.get(ApiUrls.productReferUrl(), params);
        // A null body gives an empty ProductReferMeta, never null. Only null triggers the
        // fallback; a blank body is still parsed.
        ProductReferMeta result = responseBody != null ? parser.parseProductRefer(responseBody) : new ProductReferMeta();
        return result;
    }

    public GrabActionMessage fetchGrabAction(String showId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.grabParams(showId);
        String responseBody = fetcher.get(ApiUrls.grabActionUrl(), params);
        // A null body gives an empty GrabActionMessage, never null.
        GrabActionMessage action = responseBody != null ? parser.parseGrabAction(responseBody) : new GrabActionMessage();
        return action;
    }

    //评论
    public ReviewMetas getReviews(int category,int status) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.reviewsParams(category,status);
        String responseBody = fetcher.getWithFlag(ApiUrls.reviewsUrl(), params, false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseReviews(responseBody);
    }

    /**
     * Fire-and-forget post. An HttpException is printed and swallowed, so the caller gets no
     * signal that the message was not delivered. Unchecked exceptions still propagate, and the
     * response body is ignored.
     */
    public void postMessageSilently(String message, String productRawId, String acCode, String closeAutoCode, String type) {
        List<NameValuePair> params = RequestParams.postMessageParams(message, productRawId, acCode, closeAutoCode, type);
        try {
            fetcher.post(ApiUrls.postMessageUrl(), params);
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    public ProductRecommendMeta getProductRecommend(String acCode, String closeAutoCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.productRecommendParams(acCode, closeAutoCode);
        String responseBody = fetcher.get(ApiUrls.productRecommendUrl(), params);
        // A null body gives an empty ProductRecommendMeta, never null.
        ProductRecommendMeta result = responseBody != null ? parser.parseProductRecommend(responseBody) : new ProductRecommendMeta();
        return result;
    }

    //删除服务
    public DeleteServiceResult deleteService(String groupCode) throws HttpException, DataParserException, JSONException {
        List<NameValuePair> params = RequestParams.deleteServiceParams(groupCode);
        String responseBody = fetcher.post(ApiUrls.deleteServiceUrl(), params);
        DeleteServiceResult result = responseBody != null ? parser.parseDeleteServiceResult(responseBody) : null;
        return result;
    }

    public void getRedPacket(Object user, long redPacketId,ResponseCallback<RedPacketGetMessage> responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.redPacketGetUrl().getUrl());
        builder.param("redPacketId",String.valueOf(redPacketId));
        requestCall.execute(builder.build(),responseCallback);
    }

    public MetaWithContent<VoUserMe> getMyUserInfo() throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.myUserInfoUrl(), null);
        // The raw body is kept next to the parsed user. With a null body, the content is an empty
        // VoUserMe and the stored raw text is null.
        MetaWithContent<VoUserMe> result = new MetaWithContent<VoUserMe>(responseBody != null ? parser.parseUserMe(responseBody) : new VoUserMe(), responseBody);
        return result;
    }

    public WelvivoResult getWelvivoResult(String showId) throws HttpException, DataParserException, JSONException {
        List<NameValuePair> params = RequestParams.welvivoParams(showId);
        String responseBody = fetcher.get(ApiUrls.welvivoUrl(), params);
        // A null body returns null. Only a non-null body reaches the strict parser.
        WelvivoResult result = responseBody != null ? parser.parseWelvivoResultStrict(responseBody) : null;
        return result;
    }

    /**
     * Keys do not follow the argument names: id is sent as clipId, category as tagId, image as
     * imageId, tags as birthday, inform as desc, appId as datingUserId and type as gender.
     */
    public void updateDatingProfile(Object requestTag, String id, String category, String name, String image, String tags,
                                    String inform, String appId, String type, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requestTag);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.datingProfileUrl());
        builder.param("clipId",id);
        builder.param("tagId",category);
        builder.param("name",name);
        builder.param("imageId",image);
        builder.param("birthday",tags);
        builder.param("desc",inform);
        builder.param("datingUserId",appId);
        builder.param("gender",type);
        call.execute(builder.build(),callback);
    }

    public SpCallHomeHeader getSpCallHomeHeader(String roomId) throws HttpException, DataParserException {
        String responseBody = fetcher.getWithFlag(ApiUrls.spCallHomeHeaderUrl(roomId), null,false);
        // The body is not checked for null or blank here, so whatever the fetcher returns reaches
        // parseSpCallHomeHeader as is.
        return parser.parseSpCallHomeHeader(responseBody);
    }

    public ProductClipMetas getProductClips(String showId, String acCode, String closeAutoCode, String pageSize) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.productClipParams(showId, acCode, closeAutoCode, pageSize);
        String responseBody = fetcher.get(ApiUrls.productClipsUrl(), params);
        // Null and blank handling of the body is left entirely to loadProductClips.
        return loadProductClips(responseBody);
    }

    public CommonResponseWrapper<ProfileShopTabResult> getProfileShopTabs(String showId,String shareAcCode,String closeAutoCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.profileShopParams(showId,shareAcCode,closeAutoCode);
        String responseBody = fetcher.post(ApiUrls.profileShopTabUrl(), params);
        return responseBody != null ? parser.parseCommonResponse(responseBody, ProfileShopTabResult.class) : null;
    }

    public GrabActionMessage fetchGrabActionByIds(String showId, String acCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.grabIdsParams(showId, acCode);
        String responseBody = fetcher.get(ApiUrls.grabActionByIdsUrl(), params);
        // Same empty-object fallback as fetchGrabAction.
        GrabActionMessage action = responseBody != null ? parser.parseGrabAction(responseBody) : new GrabActionMessage();
        return action;
    }

    public ReviewMetas getReviewsWithFilter(String showId,String acCode,int category,int status,String closeAutoCode,int tagId,String type) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.reviewsFilterParams(showId,acCode,category,status,closeAutoCode,tagId,type);
        String responseBody = fetcher.getWithFlag(ApiUrls.reviewsFilterUrl(), params,false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseReviews(responseBody);
    }

    public GetOpenTheDoor getOpenTheDoor(String JSon, String isOpen) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.openDoorParams(JSon,isOpen);
        String responseBody = fetcher.post(ApiUrls.openTheDoorUrl(), params);
        GetOpenTheDoor result = responseBody != null ? parser.parseOpenTheDoor(responseBody) : null;
        return result;
    }

    public ActionMessage queryActionMessage(String JSon) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionParams(JSon);
        String responseBody = fetcher.get(ApiUrls.queryActionUrl(), params);
        // Same null-to-empty fallback as fetchActionMessage, so the result is never null.
        ActionMessage action = responseBody != null ? new ActionMessage(parser.parseActionResult(responseBody)) : new ActionMessage();
        return action;
    }

    public CommonResponseWrapper<String> getStringResponse(String acCode,String closeCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.stringParams2(acCode, closeCode);
        String responseBody = fetcher.post(ApiUrls.commonStringUrl(), params);
        return responseBody != null ? parser.parseCommonResponse(responseBody, String.class) : null;
    }

    public WelvivoResult getWelvivoResultByPage(String JSon,int pageIndex) throws HttpException, DataParserException, JSONException {
        // The page index is sent as decimal text, for example page 3 becomes "3".
        List<NameValuePair> params = RequestParams.welvivoPageParams(JSon,String.valueOf(pageIndex));
        String responseBody = fetcher.get(ApiUrls.welvivoPageUrl(), params);
        WelvivoResult result = responseBody != null ? parser.parseWelvivoResultStrict(responseBody) : null;
        return result;
    }

    /**
     * The raw body is returned unparsed and may be null.
     */
    public String fetchRawStringByIds(String action, String clip, String status) throws HttpException {
        List<NameValuePair> params = RequestParams.rawIdsParams(action, clip, status);
        String responseBody = fetcher.get(ApiUrls.rawStringByIdsUrl(), params);
        return responseBody;
    }

    public void submitDingAction(Object user, String actionCode, String extCode, String categoryName, ResponseCallback<VoDingActionResult> responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.dingActionUrl().getUrl());
        builder.param("itemId",actionCode);
        builder.param("clipId", extCode);
        builder.param("type",categoryName);
        requestCall.execute(builder.build(),responseCallback);
    }

    public void requestUserSettings(Object requester, String authName, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.userSettingsUrl());
        builder.param("userId",authName);
        call.execute(builder.build(),callback);
    }

    public SpCallHomeSpecial getSpCallHomeSpecial(String roomId) throws HttpException, DataParserException {
        String responseBody = fetcher.getWithFlag(ApiUrls.spCallHomeSpecialUrl(roomId), null,false);
        // Same unchecked pass-through as the header call. A null or blank body is left to
        // parseSpCallHomeSpecial.
        return parser.parseSpCallHomeSpecial(responseBody);
    }

    public void getDefaultPage(Object requester, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder requestBuilder = HttpResponse.newBuilder();
        requestBuilder.url(ApiUrls.defaultPageUrl());
        call.execute(requestBuilder.build(),callback);
    }

    public ProviderRespMeta getProvider(String groupCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.appStartupParams(groupCode);
        String responseBody = fetcher.getWithFlag(ApiUrls.providerUrl(), params,false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseProviderResp(responseBody);
    }

    //获取操作结果
    public VoActionResult getActionResult(String showId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.grabParams(showId);
        String responseBody = fetcher.get(ApiUrls.actionResultUrl(), params);
        // The body is parsed without a null check, unlike the ActionMessage wrappers that fall
        // back to an empty object. Parameters are built with the same grabParams as
        // fetchGrabAction.
        return parser.parseActionResult(responseBody);
    }

    public OrderDetailMetas getOrderDetails(String showId, int repeatinessPinyin, int but, String paize) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderDetailsParams(showId, repeatinessPinyin, but, paize);
        String responseBody = fetcher.getWithFlag(ApiUrls.orderDetailsUrl(), params, false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseOrderDetails(responseBody);
    }

    public String fetchRawStringByLong(long acStatisticalType, int type) throws HttpException {
        List<NameValuePair> params = RequestParams.rawLongParams(acStatisticalType, type);
        String responseBody = fetcher.get(ApiUrls.rawStringByLongUrl(), params);
        // The raw body is returned unparsed and may be null.
        return responseBody;
    }

    public ActionMessage fetchActionMessageWithType(String JSon, int useSecurityDRM) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionTypeParams(JSon,useSecurityDRM);
        String responseBody = fetcher.get(ApiUrls.actionMessageWithTypeUrl(), params);
        // Never returns null: a null body gives an empty ActionMessage.
        ActionMessage action = responseBody != null ? new ActionMessage(parser.parseActionResult(responseBody)) : new ActionMessage();
        return action;
    }

    public ActionMessage getActionMessageFromDetail(String groupCode) throws HttpException, DataParserException {
        String responseBody = fetcher.getWithFlag(ApiUrls.actionMessageDetailUrl(groupCode), null,true);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseActionMessage(responseBody);
    }

    public ActionMessage getActionMessageRaw(String JSon) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionRawParams(JSon);
        String responseBody = fetcher.post(ApiUrls.actionMessageRawUrl(), params);
        // Unlike the GET variants, a null body here returns null, not an empty ActionMessage.
        ActionMessage result = responseBody != null ? parser.parseActionMessage(responseBody) : null;
        return result;
    }

    //文章
    public ArticleMetas getArticles(String showId, String acCode, String closeAutoCode, int repeatinessPinyin) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.articlesParams(showId,acCode,closeAutoCode,repeatinessPinyin);
        String responseBody = fetcher.getWithFlag(ApiUrls.articlesUrl(), params, true);
        // The body is passed to parseArticleMetas unchecked, including null or blank.
        return parser.parseArticleMetas(responseBody);
    }

    public void postClipId(Object requester, String JSon, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.clipIdUrl());
        builder.param("clipId",JSon);
        call.execute(builder.build(),callback);
    }

    public CommonResponseWrapper<UserSelfHtmlBvo> getUserSelfHtml() throws HttpException, DataParserException {
        String responseBody = fetcher.post(ApiUrls.userSelfHtmlUrl(), null);
        CommonResponseWrapper<UserSelfHtmlBvo> result = responseBody != null ? parser.parseCommonResponse(responseBody, UserSelfHtmlBvo.class) : null;
        return result;
    }

    public SpCallHomeTopic getSpCallHomeTopic(String roomId, int pageIndex, int pageSize) throws HttpException, DataParserException {
        String responseBody = fetcher.getWithFlag(ApiUrls.spCallHomeTopicUrl(roomId, pageIndex, pageSize), null, false);
        // The body goes to the parser unchecked. The page index and size are folded into the URL
        // itself rather than sent as parameters.
        return parser.parseSpCallHomeTopic(responseBody);
    }

    public HostQueryResult getHostQuery() throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.hostQueryUrl(), RequestParams.hostQueryParams());
        // A null body gives an empty HostQueryResult, never null.
        return responseBody != null ? parser.parseHostQuery(responseBody) : new HostQueryResult();
    }

    public ProviderRespMeta getProviderByPair(String acCode, String closeAutoCode) throws HttpException, DataParserException {
        String responseBody = fetcher.getWithFlag(ApiUrls.providerAppUrl(acCode, closeAutoCode), null, false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseProviderResp(responseBody);
    }

    public GrabWinDetailMeta getGrabWinDetail(String showId, String acCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.grabWinParams(showId,acCode);
        String responseBody = fetcher.get(ApiUrls.grabWinDetailUrl(), params);
        return responseBody != null ? parser.parseGrabWinDetail(responseBody) : null;
    }

    public void postById(Object requester, String groupCode, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        // The URL comes from a field, not from a method call as in most other requests.
        builder.url(ApiUrls.closeRoomUrl);
        builder.param("id",groupCode);
        call.execute(builder.build(),callback);
    }

    /**
     * JSon is sent as userId and before as status. The int status goes out as decimal text, for
     * example 2 becomes "2".
     */
    public void updateStatus(Object requester, String code, String JSon, int before, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.updateStatusUrl());
        builder.param("id",code);
        builder.param("userId",JSon);
        builder.param("status",String.valueOf(before));
        call.execute(builder.build(),callback);
    }

    public CanFavorMeta getCanFavor(String showId) throws HttpException, DataParserException {
        String responseBody = fetcher.getWithFlag(ApiUrls.canFavorUrl(showId), null,false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseCanFavor(responseBody);
    }

    /**
     * code is sent as isLike and id as isLikeUserId.
     */
    public void updateLikeStatus(Object requester, String code, String id, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.updateLikeUrl());
        builder.param("isLike",code);
        builder.param("isLikeUserId",id);
        call.execute(builder.build(),callback);
    }

    public void submitNoArgAction(Object requester, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.submitNoArgUrl());
        requestCall.execute(builder.build(),callback);
    }

    public ActionMessage fetchActionMessageFromList(List<NameValuePair> params) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.fetchActionFromListUrl(), params);
        // The caller supplies the full parameter list. A null body gives an empty ActionMessage,
        // never null.
        ActionMessage action = responseBody != null ? new ActionMessage(parser.parseActionResult(responseBody)) : new ActionMessage();
        // The method returns the action built above with no further processing.
        return action;
    }

    public ActionMessage getActionMessageByDetail(String JSon) throws HttpException, DataParserException {
        String responseBody = fetcher.getWithFlag(ApiUrls.actionDetailUrl(JSon), null,true);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseActionMessage(responseBody);
    }

    public DefaultKeyword getDefaultKeyword(String massage, String productRawId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.defaultKeywordParams(massage, productRawId);
        String responseBody = fetcher.get(ApiUrls.defaultKeywordUrl(), params);
        DefaultKeyword result = responseBody != null ? parser.parseDefaultKeyword(responseBody) : null;
        return result;
    }

    public List<String> getStringList() throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.stringListUrl(), null);
        // A null body gives an empty ArrayList, so callers can iterate the result without a null
        // check.
        List<String> result = responseBody != null ? parser.parseStringArray(responseBody) : new ArrayList<String>();
        return result;
    }

    public String fetchRawUrl(String url) throws HttpException, DataParserException {
        // Any caller-supplied address is wrapped as an ApiUrl and fetched with no parameters. The
        // body comes back unparsed.
        String responseBody = fetcher.get(new ApiUrls.ApiUrl(url), null);
        return responseBody;
    }

    //消息
    public List<PushVO> getPushList() throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.pushListUrl(), null);
        List<PushVO> result = null;
        // Only a null or zero-length body returns null. A body of only whitespace is still handed
        // to parsePushList, unlike the isBlank checks elsewhere in this class.
        if (responseBody != null && responseBody.length() > 0) {
            result = parser.parsePushList(responseBody);
        }
        return result;
    }

    ////消息已读
    public void markMessageRead(Object requester, String showId, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.markReadUrl());
        builder.param("msgId",showId);
        call.execute(builder.build(),callback);
    }

    public void updateItemUser(Object requester, String id, String userId, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.updateItemUserUrl());
        builder.param("id",id);
        builder.param("userId",userId);
        // This is the only request in this class started with enqueue instead of execute.
        call.enqueue(builder.build(),callback);
    }

    public void updateItemStatus(Object requester, String id, String userId, int before, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.updateItemStatusUrl());
        builder.param("id",id);
        builder.param("userId",userId);
        // The int status goes out as decimal text, for example 1 becomes "1".
        builder.param("status", String.valueOf(before));
        call.execute(builder.build(),callback);
    }

    public CanLikeMeta getCanLike(String showId) throws HttpException, DataParserException {
        String responseBody = fetcher.getWithFlag(ApiUrls.canLikeUrl(showId), null, false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseCanLike(responseBody);
    }

    /**
     * The flag is set on the shared fetcher, not per call, so it stays in force for every later
     * blocking call made through it.
     */
    public void setCacheEnabled(boolean enable) {
        fetcher.setCacheEnabled(enable);
    }

    public void postClickType(Object requester, String JSon, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.postClickTypeUrl());
        builder.param("clickType",JSon);
        call.execute(builder.build(),callback);
    }

    /**
     * Same parameter builder as fetchRawStringA, sent to a different URL. The raw body may be
     * null.
     */
    public String fetchRawStringByFour(String acCode, String closeAutoCode, String showId,String flag) throws HttpException {
        List<NameValuePair> params = RequestParams.fourParams(acCode, closeAutoCode,showId, flag);
        String responseBody = fetcher.get(ApiUrls.rawStringByFourUrl(), params);
        return responseBody;
    }

    /**
     * Keys do not follow the argument names: itemCode goes out as category, categoryName as
     * clipId, timeout as offset, address as inform, status as tags and sort as type. The sort key
     * itself is always the fixed "new", and note and image are always "1" and "0", whatever the
     * caller passes.
     */
    public void submitClipSort(Object user, String itemCode, String categoryName, String timeout, String address, String status, String sort, ResponseCallback responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.itemClipSortUrl());
        // String.valueOf on a String resolves to the Object overload, so a null itemCode is sent
        // as the four-letter text "null" rather than being left out.
        builder.param("category", String.valueOf(itemCode));
        builder.param("clipId", categoryName);
        builder.param("offset", timeout);
        builder.param("inform", address);
        builder.param("tags", status);
        builder.param("note", "1");
        builder.param("image", "0");
        builder.param("sort", "new");
        builder.param("type", sort);
        requestCall.execute(builder.build(),responseCallback);
    }

    public ActionMessage deleteActionMessage(String JSon) throws HttpException, DataParserException {
        // This is the only request in this class sent with the DELETE method. A blank body returns
        // null.
        String responseBody = fetcher.delete(ApiUrls.deleteActionUrl(JSon), null);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseActionMessage(responseBody);
    }

    public ServiceCategoryRespMeta getServiceCategory(String showId) throws HttpException, DataParserException {
        String responseBody = fetcher.getWithFlag(ApiUrls.serviceCategoryUrl(showId), null, false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseServiceCategoryResp(responseBody);
    }

    public TopicListMainBean getTopicList(String acCode, int type) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicListParams(acCode, type);
        String responseBody = fetcher.get(ApiUrls.topicListUrl(), params);
        // A null body gives an empty TopicListMainBean, never null.
        return responseBody != null ? parser.parseTopicListMain(responseBody) : new TopicListMainBean();
    }

    public QiniuMeta getQiniuToken() throws HttpException, DataParserException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String responseBody = fetcher.get(ApiUrls.qiniuTokenUrl(), params);
        // An empty parameter list is sent here, not null as in the other parameterless GET calls.
        // A null body gives an empty QiniuMeta.
        return responseBody != null ? parser.parseQiniu(responseBody) : new QiniuMeta();
    }

    public void postNoParams(final Object requestTag, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requestTag);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.noParamsUrl());
        call.execute(builder.build(),callback);
    }

    public void getPagedList(Object user, String groupCode, String pageIndex, String pageSize,ResponseCallback responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        // Paging values are passed through as given: pageIndex is sent as offset and pageSize as
        // size, with no conversion.
        builder.url(ApiUrls.roomViewersUrl);
        builder.param("id",groupCode);
        builder.param("offset",pageIndex);
        builder.param("size",pageSize);
        requestCall.execute(builder.build(),responseCallback);
    }
}
