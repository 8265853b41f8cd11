package app.api.request;

import android.text.TextUtils;
import app.meta.parser.MetaParser;
import app.util.StringUtils;
import net.jalvovia.SignableRequest;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.api.model.meta.AudioDefineBean;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.api.model.meta.PostArticleConfigResult;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleLimitBean;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.WalletMeta;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.MyRedPacketMeta;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.SearchFoundBean;
import com.dormevio.zhiyue.android.model.meta.ArticleHotWord;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoCallMeMeta;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoViewMeMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabBarrageMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabResultMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabSettingsMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerFloorMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParams;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductClipMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductListClipsMeta;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandsListItems;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;
import com.dormevio.zhiyue.android.utils.http.ContentFetcher;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;

import net.jalvovia.callback.ResponseCallback;
import net.jalvovia.core.HttpResponse;
import net.jalvovia.core.RequestBuilderFactory;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;

/**
 * Each fetch method sends the request synchronously and returns only after the body has been read.
 * Each enqueue method builds an HttpResponse and passes it to RequestBuilderFactory, and the
 * result reaches the callback. The fetch methods use fetcher and parser without null checks, so
 * both public fields must be set before any of them is called. The enqueue methods use neither
 * field. When no body comes back, methods follow one of three conventions: null on a blank body,
 * null only on a null body, or an empty default object. Callers rely on the convention of the
 * method they call, so keep each method's convention when editing it.
 */
public class ApiService {
    public ContentFetcher fetcher;
    public MetaParser parser;

    public SignableRequest getClientHelper() {
        return fetcher.getSignableRequest();
    }

    public String fetchText(String id, boolean b1, int i) throws HttpException, DataParserException {
        String url = ApiUrls.textUrl(id, b1, i);
        // The body comes back unparsed. A null params argument means the request is sent with no
        // extra parameters.
        return fetcher.readContent(url, null, false);
    }

    public void enqueuePlain(Object tag, ResponseCallback responseCallback) {
        String url = ApiUrls.plainUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(url)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    public String fetchPlainString() throws HttpException {
        String url = ApiUrls.plainStringUrl();
        return fetcher.fetchContent(url, null);
    }

    public void enqueueVideoRuleLimit(Object tag, ResponseCallback<VideoRuleLimitBean> responseCallback) {
        String url = ApiUrls.videoRuleLimitUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(url)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    public ReviewMetas fetchReviews(String itemId, int i, int limit, String loadType, int cacheType, String loadId) throws HttpException, DataParserException {
        String url = ApiUrls.reviewsUrl(itemId);
        List<NameValuePair> params = RequestParams.reviewsParams(i, limit, loadType, cacheType, loadId);
        String json = fetcher.loadContent(url, params, false);
        // isBlank also catches a body of only whitespace, so such a body returns null instead of
        // reaching the parser.
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseReviewMetas(json);
    }

    public void enqueueRedPacketList(Object tag, ResponseCallback<MyRedPacketMeta> responseCallback) {
        String url = ApiUrls.redPacketListUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(url)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * The flag is sent as "1" or "0".
     */
    public ActionMessage fetchActionWithFlag(String itemId, boolean flag) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionWithFlagParams(itemId, flag ? "1" : "0");
        String json = fetcher.fetchContent(ApiUrls.actionWithFlagUrl(), params);
        // A null body gives an empty ActionMessage rather than null, so callers need no null
        // check. An empty-string body still goes to the parser.
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }


    public SearchFoundBean fetchSearchFound(String cityName, String query) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.searchFoundParams(cityName, query);
        String url = ApiUrls.searchFoundUrl();
        String json = fetcher.fetchContent(url, params);
        // TextUtils.isEmpty treats both null and "" as no result. A body of only spaces still goes
        // to parseSearchFound.
        return TextUtils.isEmpty(json) ? null : parser.parseSearchFound(json);
    }

    public String fetchStringWithLong(String str, long value) throws HttpException {
        String url = ApiUrls.stringWithLongUrl();
        List<NameValuePair> params = RequestParams.stringWithLongParams(value, str);
        return fetcher.fetchContent(url, params);
    }

    public BindUser fetchBindUser(String prefix, String countryCode, String phone, String code, String userId, String message) throws HttpException, DataParserException {
        // The fingerprint is read on every call and passed as the last argument to bindUserParams.
        String fp = this.getFingerprint();
        String url = ApiUrls.bindUserUrl();
        List<NameValuePair> params = RequestParams.bindUserParams(prefix, countryCode, phone, code, userId, message, fp);
        String json = fetcher.fetchContent(url, params);
        // Only a null body gives null. An empty string still goes to the parser, which is declared
        // to throw DataParserException.
        return json != null ? parser.parseBindUser(json) : null;
    }


    public WhoCallMeMeta fetchWhoCallMe(String itemId, String cacheType, int sort) throws HttpException, DataParserException {
        String url = ApiUrls.whoCallMeUrl();
        // The parameters come from the same builder as fetchWhoViewMe, but this call uses
        // requestContent while that one uses fetchContent.
        List<NameValuePair> params = RequestParams.visitorParams(itemId, cacheType, sort);
        String json = fetcher.requestContent(url, params);
        // The body is passed to the parser as returned, with no null or blank check. Whatever
        // parseWhoCallMe does with a missing body is what the caller gets.
        return parser.parseWhoCallMe(json);
    }

    public void enqueueWithId(Object tag, String str, ResponseCallback responseCallback) {
        String originUrl = ApiUrls.withIdUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(originUrl)
                .addParam("id", str)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    public ArticleHotWord fetchArticleHotWord(String keyword, String circleId, String userId, String position, String sort) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.articleHotWordParams(keyword, circleId, userId, position, sort);
        String originUrl = ApiUrls.articleHotWordUrl();
        String json = fetcher.requestContent(originUrl, params);
        return json != null ? parser.parseArticleHotWord(json) : null;

    }

    public CommonResponseWrapper<String> fetchCommonString(long l, int i) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.commonStringParams(l, i);
        String originUrl = ApiUrls.commonStringUrl();
        String json = fetcher.requestContent(originUrl, params);
        // The body is unwrapped with String as the payload type. A null body gives null, not an
        // empty wrapper.
        return json != null ? parser.parseResponseWrapper(json, String.class) : null;
    }


    public String fetchStringById(String commentId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.idParams(commentId);
        String originUrl = ApiUrls.stringByIdUrl();
        return fetcher.fetchContent(originUrl, params);
    }

    public GrabBarrageMeta fetchGrabBarrage(String commentId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.grabBarrageParams(commentId);
        String originUrl = ApiUrls.grabBarrageUrl();
        String json = fetcher.fetchContent(originUrl, params);
        // A null body gives an empty GrabBarrageMeta, so this method never returns null.
        return json != null ? parser.parseGrabBarrage(json) : new GrabBarrageMeta();
    }

    public String fetchTwoStrings(String str, String str_1) throws HttpException {
        List<NameValuePair> params = RequestParams.twoStringsParams(str, str_1);
        String originUrl = ApiUrls.twoStringsUrl();
        return fetcher.fetchContent(originUrl, params);
    }

    public void enqueueStringResult(Object tag, ResponseCallback<String> responseCallback) {
        String originUrl = ApiUrls.stringResultUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(originUrl)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    public ProductMetas fetchProductMetas(int i, int i1) throws HttpException, DataParserException {
        String url = ApiUrls.productMetasUrl();
        List<NameValuePair> params = RequestParams.productMetasParams(i, i1);
        String json = fetcher.loadContent(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProductMetas(json);
    }

    public String fetchStringPair(String objectId, String nickname) throws HttpException {
        List<NameValuePair> params = RequestParams.stringPairParams(objectId, nickname);
        String originUrl = ApiUrls.stringPairUrl();
        return fetcher.fetchContent(originUrl, params);
    }

    public ActionMessage fetchActionById(String nickname) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionByIdParams(nickname);
        String originUrl = ApiUrls.actionByIdUrl();
        String json = fetcher.fetchContent(originUrl, params);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }

    public PortalRegions fetchPortalRegions(String cityCode, String areaCode, String lastValueId, String count, String orderBy, String itemId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.portalRegionsParams(cityCode, areaCode, lastValueId, count, orderBy, itemId);
        String originUrl = ApiUrls.portalRegionsUrl();
        String json = fetcher.requestContent(originUrl, params);
        // A null body gives an empty PortalRegions, the same as fetchPortalRegionsByArgs. An empty
        // string still goes to the parser.
        return json != null ? parser.parsePortalRegions(json) : new PortalRegions();
    }

    public String fetchStringPairOther(String objectId, String nickname) throws HttpException {
        List<NameValuePair> params = RequestParams.stringPairOtherParams(objectId, nickname);
        String originUrl = ApiUrls.stringPairOtherUrl();
        return fetcher.fetchContent(originUrl, params);
    }

    public void enqueueActionType(Object tag, String actionType, ResponseCallback responseCallback) {
        String originUrl = ApiUrls.actionTypeUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .originalUrl(originUrl)
                .addParam("actionType", actionType)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    public void enqueueAgreeUsers(Object tag, String itemId, String offset, int size, ResponseCallback<AgreeUsersMeta> responseCallback) {
        // agreeUsersUrl returns an object, not a String, so it is turned into a URL with toUrl()
        // here.
        String originUrl = ApiUrls.agreeUsersUrl().toUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .originalUrl(originUrl)
                .addParam("id", itemId)
                .addParam("offset", offset)
                .addParam("size", size + "")
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    public void enqueueDefaultAlt(Object tag, ResponseCallback responseCallback) {
        String originUrl = ApiUrls.defaultAltUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .originalUrl(originUrl)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    public void enqueueAudioDefine(Object tag, ResponseCallback<AudioDefineBean> responseCallback) {
        String originUrl = ApiUrls.audioDefineUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(originUrl)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    public GrabResultMeta fetchGrabResult(String idx, String grabType, String status) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.grabResultParams(idx, grabType, status);
        String originUrl = ApiUrls.grabResultUrl();
        String json = fetcher.fetchContent(originUrl, params);
        // There is no null check here. A null body goes straight to parseGrabResult.
        return parser.parseGrabResult(json);
    }

    public PortalRegions fetchPortalRegionsByArgs(String str, String str_1, String str_2, String str_3, String str_4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.portalRegionsByArgsParams(str, str_1, str_2, str_3, str_4);
        String originUrl = ApiUrls.portalRegionsByArgsUrl();
        String json = fetcher.fetchContent(originUrl, params);
        return json != null ? parser.parsePortalRegions(json) : new PortalRegions();
    }

    public WhoViewMeMeta fetchWhoViewMe(String itemId, String cacheType, int sort) throws HttpException, DataParserException {
        String url = ApiUrls.whoViewMeUrl();
        List<NameValuePair> params = RequestParams.visitorParams(itemId, cacheType, sort);
        String json = fetcher.fetchContent(url, params);
        // The body is parsed with no null or blank check, the same as fetchWhoCallMe.
        return parser.parseWhoViewMe(json);
    }

    public ServiceCategoryMetas fetchServiceCategories(String categoryId, String itemId) throws HttpException, DataParserException {
        String url = ApiUrls.serviceCategoriesUrl(categoryId);
        List<NameValuePair> params = RequestParams.serviceCategoriesParams(itemId);
        String json = fetcher.loadContent(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseServiceCategories(json);
    }


    public WalletMeta fetchWallet() throws HttpException, DataParserException {
        String url = ApiUrls.walletUrl();
        String json = fetcher.requestContent(url, null);
        // A blank body gives null. requestContent is called with no parameters.
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseWallet(json);
    }

    public String fetchLongPaged(long commentId, int i, int i1) throws HttpException {
        List<NameValuePair> params = RequestParams.longPagedParams(commentId, i, i1);
        String originUrl = ApiUrls.longPagedUrl();
        return fetcher.fetchContent(originUrl, params);
    }

    public OrderProductMeta fetchOrderProduct(String itemId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderProductParams(itemId);
        String url = ApiUrls.orderProductUrl();
        // The raw body, null included, goes unchanged to parseOrderProductMeta, which decides what
        // an empty response yields.
        return parseOrderProductMeta(fetcher.fetchContent(url, params));
    }

    public SecondHandsListItems fetchSecondHands(String originId, String tags, String lastValueId, String position, int cacheType, String type, int count, int fromHistory, int level, int source, int coChannels, int purge) throws HttpException, DataParserException {
        String url = ApiUrls.secondHandsUrl();
        List<NameValuePair> params = RequestParams.secondHandsParams(originId, tags, lastValueId, position, cacheType, type, count, fromHistory, level, source, coChannels, purge);
        String json = fetcher.loadContent(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        // The list is parsed only after the blank check above. A blank body never reaches here.
        SecondHandsListItems value = parser.parseSecondHandsListItems(json);
        // The parameter list that produced this result is stored on it. The check skips this step
        // when the parser returns null.
        if (value != null)
            value.setParams(params);
        return value;
    }

    public String fetchStringSingle(String str) throws HttpException {
        List<NameValuePair> params = RequestParams.stringSingleParams(str);
        String url = ApiUrls.stringSingleUrl();
        return fetcher.fetchContent(url, params);
    }

    public ActionMessage fetchActionFromList(List<NameValuePair> params) throws HttpException, DataParserException {
        String url = ApiUrls.actionFromListUrl();
        // The caller's parameter list is sent as is. This method adds nothing to it.
        String json = fetcher.fetchContent(url, params);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }


    public void enqueueBareRequest(Object tag, ResponseCallback callback) {
        String originUrl = ApiUrls.bareRequestUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .originalUrl(originUrl)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, callback);
    }

    public void enqueueWithOffset(Object tag, String s, ResponseCallback callback) {
        String originUrl = ApiUrls.withOffsetUrl();

        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .originalUrl(originUrl)
                .addParam("offset", s)
                .build();

        RequestBuilderFactory.with(tag).enqueue(httpResponse, callback);
    }

    /**
     * Writes the response body into the given stream; an empty id returns false.
     */
    public boolean fetchStreamToOutput(String itemId, OutputStream stream) throws HttpException {
        // A null id is treated like an empty one. No URL is built and no request is made. An id of
        // only spaces is not caught and still goes out.
        if (itemId == null || itemId.length() == 0)
            return false;
        String url = ApiUrls.streamUrl(itemId).toUrl();
        // This method does not close the stream. The caller opened it and must close it.
        return downloadToStream(url, stream, null);
    }

    public OrderPayParams fetchOrderPay(String itemId, String channelId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderPayParams(itemId, channelId);
        String url = ApiUrls.orderPayUrl();
        String json = fetcher.fetchContent(url, params);
        // A null body gives an empty OrderPayParams rather than null.
        return json != null ? parser.parseOrderPayParams(json) : new OrderPayParams();
    }

    public CommonResponseWrapper<PostArticleConfigResult> fetchPostArticleConfig() throws HttpException, DataParserException {
        String url = ApiUrls.postArticleConfigUrl();
        String json = fetcher.requestContent(url, null);
        // A null body gives null, not an empty wrapper. An empty string still goes to the parser.
        return json != null ? parser.parseResponseWrapper(json, PostArticleConfigResult.class) : null;

    }

    public void enqueueKeywordClip(Object tag, String str, String clipId, ResponseCallback<String> callback) {
        String originUrl = ApiUrls.keywordClipUrl().toUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(originUrl)
                .addParam("keyword", str)
                .addParam("clipId", clipId)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, callback);
    }

    public ProductMetas fetchProductMetasAlt(String str, String str_1, int i, int i1, String str_2, int i2, String str_3) throws HttpException, DataParserException {
        String url = ApiUrls.productMetasAltUrl();
        List<NameValuePair> params = RequestParams.productMetasAltParams(str, str_1, i, i1, str_2, i2, str_3);
        String json = fetcher.loadContent(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProductMetas(json);
    }

    public ProductMetas fetchProductMetasForId(String str, String str_1, int i, int i1, String str_2, int i2) throws HttpException, DataParserException {
        String url = ApiUrls.productMetasForIdUrl(str);
        List<NameValuePair> params = RequestParams.productMetasForIdParams(str_1, i, i1, str_2, i2);
        String json = fetcher.loadContent(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProductMetas(json);
    }


    public ActionMessage fetchActionPair(String str, String str_1) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.actionPairParams(str, str_1);
        String url = ApiUrls.actionPairUrl();
        // This uses loadContent like the product and review fetchers, but checks only for null,
        // not blank. A blank body reaches parseActionResult.
        String json = fetcher.loadContent(url, params, false);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }

    public void enqueueItemArea(Object tag, String itemId, String areaId, ResponseCallback callback) {
        String originUrl = ApiUrls.itemAreaUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(originUrl)
                .addParam("itemId", itemId)
                .addParam("areaId", areaId)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, callback);
    }

    public void enqueueAreaItem(Object tag, String areaId, String itemId, ResponseCallback callback) {
        String originUrl = ApiUrls.areaItemUrl().toUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .originalUrl(originUrl)
                .addParam("areaId", areaId)
                .addParam("itemId", itemId)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, callback);
    }

    public void enqueueBareThird(Object tag, ResponseCallback callback) {
        String originUrl = ApiUrls.bareThirdUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .originalUrl(originUrl)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, callback);
    }

    public void enqueueLbsCity(Object tag, String str, String str_1, ResponseCallback callback) {
        String originUrl = ApiUrls.lbsCityUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(originUrl)
                .addParam("lbs", str)
                .addParam("city", str_1)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, callback);
    }

    public VoActionResult fetchVoActionResult(String userId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.voActionResultParams(userId);
        String url = ApiUrls.voActionResultUrl();
        String json = fetcher.fetchContent(url, params);
        // This returns the parsed VoActionResult directly, not wrapped in an ActionMessage, and
        // returns null rather than an empty object when the body is null.
        return json != null ? parser.parseActionResult(json) : null;
    }


    public List<GrabWinnerFloorMeta> fetchGrabWinnerFloors(String floorId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.idParams(floorId);
        String originUrl = ApiUrls.grabWinnerFloorsUrl();
        String json = fetcher.fetchContent(originUrl, params);
        // A null body gives null, not an empty list. Callers must check before iterating.
        return json != null ? parser.parseGrabWinnerFloors(json) : null;
    }


    public WxAccessToken fetchWxAccessToken(String str, String str_1, String str_2, String str_3) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.wxAccessTokenParams(str, str_1, str_2, str_3);
        String url = ApiUrls.wxAccessTokenUrl();
        String json = fetcher.requestContent(url, params);
        // A null body gives null. requestContent is used here, as in fetchWxUserInfo.
        return json != null ? parser.parseWxAccessToken(json) : null;
    }


    public ProductRespMeta fetchProductRespPair(String str, String str_1) throws HttpException, DataParserException {
        String url = ApiUrls.productRespPairUrl(str);
        List<NameValuePair> params = RequestParams.productRespParams(str_1);
        String json = fetcher.loadContent(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProductResp(json);
    }

    public WxUserInfo fetchWxUserInfo(String str, String str_1) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.wxUserInfoParams(str, str_1);
        String url = ApiUrls.wxUserInfoUrl();
        String json = fetcher.requestContent(url, params);
        return json != null ? parser.parseWxUserInfo(json) : null;
    }

    public ProviderMetas fetchProviders(String companyId, String str, String str_1, int i, int i1, String str_2, int count, String str_3, String str_4) throws HttpException, DataParserException {
        String url = ApiUrls.providersUrl();
        List<NameValuePair> params = RequestParams.providersParams(companyId, str, str_1, i, i1, str_2, count, str_3, str_4);
        String json = fetcher.loadContent(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProviders(json);
    }

    public void enqueueActionKey(Object tag, String action, ResponseCallback callback) {
        String originUrl = ApiUrls.actionKeyUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .addParam("action", action)
                .originalUrl(originUrl)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, callback);
    }


    public void enqueuePlainAlt(Object tag, ResponseCallback callback) {
        String originUrl = ApiUrls.plainAltUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(originUrl)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, callback);
    }

    /**
     * The URL, the parameters and the "1"/"0" flag encoding are the same as in
     * fetchActionWithFlag. A change to one request should be made to both.
     */
    public ActionMessage fetchActionWithFlagAlt(String itemId, boolean flag) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionWithFlagParams(itemId, flag ? "1" : "0");
        String json = fetcher.fetchContent(ApiUrls.actionWithFlagUrl(), params);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }

    public void enqueueRedPacketAlt(Object tag, ResponseCallback<MyRedPacketMeta> responseCallback) {
        // redPacketAltUrl returns an object that is turned into a URL with toUrl(), unlike
        // redPacketListUrl.
        String url = ApiUrls.redPacketAltUrl().toUrl();
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(url)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    public String fetchStringSingleAlt(String str) throws HttpException {
        List<NameValuePair> params = RequestParams.stringSingleAltParams(str);
        String originUrl = ApiUrls.stringSingleAltUrl();
        return fetcher.fetchContent(originUrl, params);
    }

    public String fetchStringByLong(long value) throws HttpException {
        List<NameValuePair> params = RequestParams.stringByLongParams(value);
        String originUrl = ApiUrls.stringByLongUrl();
        return fetcher.fetchContent(originUrl, params);
    }

    public void enqueueMap(Object tag, Map<String, String> map, ResponseCallback responseCallback) {
        String originUrl = ApiUrls.formUrl();
        // The whole map is sent as the request parameters. Keys and values go out as given, with
        // no filtering of null or empty entries here.
        HttpResponse httpResponse = HttpResponse.create()
                .originalUrl(originUrl)
                .setParams(map)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    public void enqueueBareFourth(Object tag, ResponseCallback callback) {
        String originUrl = ApiUrls.bareFourthUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .originalUrl(originUrl)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, callback);
    }

    public String fetchStringSingleThird(String str) throws HttpException {
        List<NameValuePair> params = RequestParams.stringSingleThirdParams(str);
        String originUrl = ApiUrls.stringSingleThirdUrl();
        // This uses requestContent, while the other string-returning fetchers use fetchContent.
        // The raw body, null included, is returned.
        return fetcher.requestContent(originUrl, params);
    }


    public GrabWinnerMetas fetchGrabWinners(String grabId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.idParams(grabId);
        String originUrl = ApiUrls.grabWinnersUrl();
        String json = fetcher.fetchContent(originUrl, params);
        // The body goes to parseGrabWinners with no null check.
        return parser.parseGrabWinners(json);
    }

    public ProductClipMetas fetchProductClips(String str, String str_1, String str_2, String str_3, String str_4, String str_5, String str_6) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.productClipsParams(str, str_1, str_2, str_3, str_4, str_5, str_6);
        String url = ApiUrls.productClipsUrl();
        // The raw body, null included, is handed to loadProductClips, which decides the result for
        // an empty response.
        return loadProductClips(fetcher.fetchContent(url, params));
    }

    public OrderProductMetas fetchOrderProducts(String str, String str_1, boolean tag, String cacheType, String rankingType, String i, String i1, String i2, String str_2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderProductsParams(str, str_1, tag, cacheType, rankingType, i, i1, i2, str_2);
        String url = ApiUrls.orderProductsUrl();
        // The raw body, null included, is handed to loadOrderProducts, which decides the result
        // for an empty response.
        return loadOrderProducts(fetcher.fetchContent(url, params));
    }

    public TopicListBeans fetchTopicList(String str, String str_1, String str_2, String str_3) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicListParams(str, str_1, str_2, str_3);
        String url = ApiUrls.topicListUrl();
        String json = fetcher.fetchContent(url, params);
        // parseTopicList gets the body with no null or blank check.
        return parser.parseTopicList(json);
    }


    public String fetchStringPairMe(String str, String str_1) throws HttpException {
        List<NameValuePair> params = RequestParams.stringPairMeParams(str, str_1);
        String originUrl = ApiUrls.stringPairMeUrl();
        return fetcher.fetchContent(originUrl, params);
    }

    public String fetchStringQuad(String str, String str_1, String str_2, String str_3) throws HttpException {
        List<NameValuePair> params = RequestParams.stringQuadParams(str, str_1, str_2, str_3);
        String originUrl = ApiUrls.stringQuadUrl();
        return fetcher.fetchContent(originUrl, params);
    }

    public void enqueueNamed(Object tag, String str, ResponseCallback responseCallback) {
        String originUrl = ApiUrls.namedUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .originalUrl(originUrl)
                .addParam("name", str)
                .build();
        RequestBuilderFactory.with(tag).enqueue(httpResponse, responseCallback);
    }

    public CommonResponseWrapper<List<InitMenuBvo>> fetchInitMenu() throws HttpException, DataParserException {
        String url = ApiUrls.initMenuUrl();
        String json = fetcher.requestContent(url, null);
        // The payload is parsed as a list of InitMenuBvo inside the wrapper. A null body gives
        // null.
        return json != null ? parser.parseResponseWrapperList(json, InitMenuBvo.class) : null;
    }

    public GrabSettingsMeta fetchGrabSettings() throws HttpException, DataParserException {
        String originUrl = ApiUrls.grabSettingsUrl();
        String json = fetcher.fetchContent(originUrl, null);
        // Both null and "" give a default GrabSettingsMeta, so callers always get an object back.
        return TextUtils.isEmpty(json) ? new GrabSettingsMeta() : parser.parseGrabSettings(json);

    }

    public ProductRespMeta fetchProductResp(String productId) throws HttpException, DataParserException {
        String url = ApiUrls.productRespUrl(productId);
        // No parameters are sent. The product id is already part of the URL.
        String json = fetcher.loadContent(url, null, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProductResp(json);
    }


    public ProductListClipsMeta fetchProductListClips(String value, boolean b1) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.productListClipsParams(value, b1);
        String json = fetcher.fetchContent(ApiUrls.productListClipsUrl(), params);
        // Only a null body gives null. An empty string still goes to parseProductListClips.
        return json != null ? parser.parseProductListClips(json) : null;
    }

}
