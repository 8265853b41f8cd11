package app.api.request;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.DeleteServiceResult;
import com.dormevio.zhiyue.android.api.model.meta.DiversTagsBean;
import com.dormevio.zhiyue.android.api.model.meta.MetaWithContent;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoSearchResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobActionResult;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.ResumeBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.meta.article.ArticleEditText;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabApplyResultMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParams;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;
import com.dormevio.zhiyue.android.model.meta.userfollow.LocalContactMeta;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.dormevio.zhiyue.android.model.meta.userfollow.UserFollowMetaList;
import com.dormevio.zhiyue.android.utils.http.ContentFetcher;

import app.json.JsonParser;
import app.json.JsonWriter;
import app.meta.parser.MetaParser;
import app.net.HttpRequestCall;
import app.net.RequestBuilderFactory;
import app.net.RequestBuilderFactory.RequestBuilder;
import app.net.RequestDispatcher;
import app.net.callback.ResponseCallback;
import app.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONException;

// API client: builds request parameters, fetches or sends data through the fetcher
// and parses the responses into model objects.
public class ApiService {

    public MetaParser parser;
    public JsonParser converter;
    public ContentFetcher fetcher;

    /**
     * The converter must be built first, because the parser and the fetcher both take it. All
     * three then share one JsonParser.
     */
    public ApiService(String appKey, String appSecret, String deviceId, String imei, String iccId, String osVersion, String osModel, String appVersion, String appChannel, boolean devMode, boolean development, String appId, String host, String portalUrl) {
        this.converter = new JsonParser();
        this.parser = new MetaParser(this.converter);
        this.fetcher = new ContentFetcher(appKey, appSecret, deviceId, imei, iccId, osVersion, osModel, appVersion, appChannel, this.converter, devMode, development, appId, host, portalUrl);
    }

    public String fetchAndroidConfig() throws HttpException {
        // Always requests the android platform configuration and returns the raw string unparsed.
        return this.fetcher.fetchContent(ApiUrls.configUrl(), RequestParams.platformParams("android"));
    }

    public ActionMessage submitItemAction(String i) throws HttpException, DataParserException {
        // Posts the string as the request body. A null or blank reply maps to null, not to an
        // empty ActionMessage as the fetchContent actions do.
        String ret = this.fetcher.fetchWithBody(ApiUrls.itemActionUrl(), i, false);
        return StringUtils.isBlank(ret) ? null : this.parser.parseActionMessage(ret);
    }

    public AgreeUsersMeta fetchAgreedUsers(String articleId, String page, String size) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.agreeUsersUrl(), RequestParams.agreeUsersParams(articleId, page, size));
        // Only null is mapped to an empty AgreeUsersMeta. An empty but non-null reply still goes
        // to the parser and may raise DataParserException.
        return ret != null ? this.parser.parseAgreeUsers(ret) : new AgreeUsersMeta();
    }

    public String fetchRawRecords(String uid, String page, String size) throws HttpException {
        return this.fetcher.fetchContent(ApiUrls.recordsUrl(), RequestParams.recordsParams(uid, page, size));
    }

    public OrderItemMetas fetchOrderItems(String principalKey, String buyerKey) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.orderItemsUrl(), RequestParams.orderItemsParams(principalKey, buyerKey));
        // A null reply yields OrderItemMetas built with null.
        return ret != null ? this.parser.parseOrderItems(ret) : new OrderItemMetas(null);
    }

    public OrderItemMetas fetchOrderItemsByIds(String itemIds, String articleId, String zyId) throws HttpException, DataParserException {
        // The fourth parameter is always passed as an empty string from here.
        String ret = this.fetcher.fetchContent(ApiUrls.orderItemsUrl(), RequestParams.orderItemsByIdsParams(itemIds, articleId, zyId, ""));
        return ret != null ? this.parser.parseOrderItems(ret) : new OrderItemMetas(null);
    }

    public AddressDetailMetas fetchAddressDetails() throws HttpException, DataParserException {
        // No query parameters are sent. A blank reply yields null, so callers must null-check.
        String ret = this.fetcher.requestContent(ApiUrls.addressDetailsUrl(), null, false);
        return StringUtils.isBlank(ret) ? null : this.parser.parseAddressDetails(ret);
    }

    public ActionMessage submitTwoFieldAction(String uid, String token) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.twoFieldActionUrl(), RequestParams.twoFieldActionParams(uid, token));
        // A null reply yields a default ActionMessage, so callers always get an object.
        // HttpException and DataParserException still propagate.
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    public CouponItemMeta fetchCouponItem(String dsdfn) throws HttpException, DataParserException {
        return parseCouponItemMeta(this.fetcher.fetchContent(ApiUrls.couponItemUrl(), RequestParams.couponItemParams(dsdfn)));
    }

    public WelvivoResult fetchWelvivoResult(String jsonStr) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.welvivoUrl(), RequestParams.welvivoParams(jsonStr));
        return this.parser.parseWelvivoResult(ret);
    }

    public String fetchRawText(String jsonStr) throws HttpException {
        return this.fetcher.fetchContent(ApiUrls.rawTextUrl(), RequestParams.rawTextParams(jsonStr));
    }

    public ActionMessage submitDefaultAction() throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.defaultActionUrl(), null);
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    /**
     * Asynchronous: nothing is thrown here. The outcome reaches rcb, and tag is handed to
     * RequestDispatcher.create with the call.
     */
    public void sendJobUserAction(Object tag, String uid, String uname, String gender, ResponseCallback rcb) {
        HttpRequestCall call = RequestDispatcher.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.setUrl(ApiUrls.jobUserActionUrl());
        builder.addParam("userId", uid);
        // The argument names don't follow the wire names: uname is sent as jobId and gender as
        // action.
        builder.addParam("jobId", uname);
        builder.addParam("action", gender);
        call.enqueue(builder.build(), rcb);
    }

    public GrabApplyResultMeta applyForGrab(String uid, String uname, String tel, String ps, String jifen, String aid, String money, String usernum, String auth, String token, String sms, int state, int sex) throws HttpException, DataParserException {
        // state and sex are turned into decimal strings by concatenation, e.g. state 2 becomes "2"
        // and sex 1 becomes "1".
        String ret = this.fetcher.fetchContent(ApiUrls.grabApplyUrl(), RequestParams.grabApplyParams(uid, uname, tel, ps, jifen, aid, money, usernum, auth, token, sms, state + "", sex + ""));
        return this.parser.parseGrabApplyResult(ret);
    }

    public CreateOrderRespMeta fetchCreatedOrder(String json) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchWithBody(ApiUrls.createOrderUrl(), json, false);
        // A blank reply yields null.
        return StringUtils.isBlank(ret) ? null : this.parser.parseCreateOrderResp(ret);
    }

    public CommonResponseWrapper<List<VoArticleDetail>> fetchArticleDetailList(String auids) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.articleDetailListUrl(), RequestParams.articleDetailListParams(auids));
        // Unlike most fetchContent callers here, a null reply yields null, not an empty wrapper.
        return ret != null ? this.parser.parseCommonResponseArray(ret, VoArticleDetail.class) : null;
    }

    public DiscoverUsers fetchDiscoverUsers(String auids, String type, String page, String size) throws HttpException, DataParserException {
        // Shares its URL and parameters with fetchRawQuadruple; only the parsing and the empty
        // default on null are added.
        String ret = fetchRawQuadruple(auids, type, page, size);
        return ret != null ? this.parser.parseDiscoverUsers(ret) : new DiscoverUsers();
    }

    public OrderOrderMeta fetchOrderDetail(String oid) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.orderByIdUrl(), RequestParams.orderByIdParams(oid));
        return ret != null ? this.parser.parseOrderOrder(ret) : new OrderOrderMeta();
    }

    public Map<String, String> fetchKeyValueMap(String fname) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.keyValueMapUrl(), RequestParams.keyValueMapParams(fname));
        // A null reply yields an empty, mutable HashMap rather than null.
        return ret != null ? this.parser.parseStringMap(ret) : new HashMap(0);
    }

    public ServiceCategoryMetas fetchServiceCategories(String num, int offset, String auth) throws HttpException, DataParserException {
        String ret = this.fetcher.requestContent(ApiUrls.serviceCategoriesUrl(), RequestParams.serviceCategoriesParams(num, offset, auth), false);
        // A blank reply yields null, and num, offset and auth go into the service-category
        // parameter list.
        return StringUtils.isBlank(ret) ? null : this.parser.parseServiceCategories(ret);
    }

    public GroupMeta fetchGroupMeta(String uid) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.groupMetaUrl(), RequestParams.groupMetaParams(uid));
        return ret != null ? this.parser.parseGroup(ret) : new GroupMeta();
    }

    public OrderOrderMeta fetchOrderForCurrentUser(String oid) throws HttpException, DataParserException {
        // The getFingerprint() value is sent along with the order id, so the lookup is tied to
        // that value as well as to oid.
        String ret = this.fetcher.fetchContent(ApiUrls.currentUserOrderUrl(), RequestParams.currentUserOrderParams(oid, getFingerprint()));
        return ret != null ? this.parser.parseOrderOrder(ret) : new OrderOrderMeta();
    }

    public VoSearchResult searchVoItems(String feedId, String tag, String countType) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.searchUrl(), RequestParams.searchParams(feedId, tag, countType));
        return ret != null ? this.parser.parseSearchResult(ret) : new VoSearchResult();
    }

    public String fetchRawResponseByCode(int code, String num, int offset) throws HttpException {
        return this.fetcher.fetchContent(ApiUrls.rawByCodeUrl(), RequestParams.rawByCodeParams(code, num, offset));
    }

    public ActionMessage submitKeywordAction(String num, String offset, String jifen, String eventType, int gender, String extra) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.keywordActionUrl(), RequestParams.keywordActionParams(num, offset, jifen, eventType, gender, extra));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    public MixFeedBvo fetchMixFeed(String feedId, String gender, String type) throws HttpException, DataParserException {
        String ret = this.fetcher.loadContent(ApiUrls.mixFeedUrl(), RequestParams.mixFeedParams(feedId, gender, type));
        // A blank reply yields null rather than an empty feed.
        return StringUtils.isBlank(ret) ? null : this.parser.parseMixFeed(ret);
    }

    /**
     * status is sent as the micIndex value in decimal, e.g. 2 becomes "2".
     */
    public void sendMicIndex(Object tag, String id, int status, ResponseCallback rcb) {
        HttpRequestCall call = RequestDispatcher.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.setUrl(ApiUrls.micIndexUrl());
        builder.addParam("id", id);
        builder.addParam("micIndex", String.valueOf(status));
        call.enqueue(builder.build(), rcb);
    }

    public CreateProductRespMeta fetchCreatedProduct(String json) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchWithBody(ApiUrls.createProductUrl(), json, false);
        // A blank reply yields null.
        return StringUtils.isBlank(ret) ? null : this.parser.parseCreateProductResp(ret);
    }

    public String fetchCommentsRaw(String articleId, String baseCommentLabel, int order, String afterCommentLabel, int offset, int topCount, boolean rawContentReturn, long showType) throws HttpException {
        // A null label becomes "0" so the parameter list always carries a base label.
        // fetchCommentsWithContent passes through here and gets the same default.
        if (baseCommentLabel == null) {
            baseCommentLabel = "0";
        }
        return this.fetcher.fetchContent(ApiUrls.commentsUrl(), RequestParams.commentsParams(articleId, baseCommentLabel, order, afterCommentLabel, offset, topCount, rawContentReturn, showType));
    }

    public String fetchRawQuadruple(String auids, String type, String page, String size) throws HttpException {
        return this.fetcher.fetchContent(ApiUrls.discoverUsersUrl(), RequestParams.discoverUsersParams(auids, type, page, size));
    }

    public OrderOrderMetas fetchOrderList(String uid, String method, String foo, String bar) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.orderListUrl(), RequestParams.orderListParams(uid, method, foo, bar));
        // A null reply yields OrderOrderMetas built with null.
        return ret != null ? this.parser.parseOrderOrders(ret) : new OrderOrderMetas(null);
    }

    public List<UserSignLog> fetchUserSignLogs(String fname) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.userSignLogsUrl(), RequestParams.userSignLogsParams(fname));
        // A null reply yields an empty list, not null.
        return ret != null ? this.parser.parseUserSignLogs(ret) : new ArrayList(0);
    }

    public ProductMetas fetchProductList(int num, int offset) throws HttpException, DataParserException {
        String ret = this.fetcher.requestContent(ApiUrls.productListUrl(), RequestParams.productListParams(num, offset), false);
        // A blank reply yields null.
        return StringUtils.isBlank(ret) ? null : this.parser.parseProducts(ret);
    }

    public CommonResponseWrapper<MpInfoBvo> fetchMpInfo(String auids) throws HttpException, DataParserException {
        String ret = this.fetcher.loadContent(ApiUrls.mpInfoUrl(), RequestParams.mpInfoParams(auids));
        // A null reply yields null. An empty string still reaches the parser.
        return ret != null ? this.parser.parseCommonResponse(ret, MpInfoBvo.class) : null;
    }

    public String fetchRawOne(String cfgId) throws HttpException {
        return this.fetcher.loadContent(ApiUrls.rawOneUrl(), RequestParams.rawOneParams(cfgId));
    }

    public void searchKeywordPage(Object tag, String text, String pageLabel, ResponseCallback rcb) {
        HttpRequestCall call = RequestDispatcher.create(tag);
        // Built with createBuilder(true) rather than newBuilder(), like the other offset-paged
        // searches in this class.
        RequestBuilder builder = RequestBuilderFactory.createBuilder(true);
        builder.setUrl(ApiUrls.keywordSearchUrl());
        builder.addParam("keyword", text);
        builder.addParam("offset", pageLabel);
        call.enqueue(builder.build(), rcb);
    }

    public String fetchRawByLong(String articleId, long contentOrder) throws HttpException {
        // The parameter builder takes contentOrder first and articleId second, the reverse of this
        // method's argument order.
        return this.fetcher.fetchContent(ApiUrls.rawByLongUrl(), RequestParams.rawByLongParams(contentOrder, articleId));
    }

    public ActionMessage submitCountAction(String mpId, int val) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.countActionUrl(), RequestParams.countActionParams(mpId, val));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    public MixFeedBvo fetchMixFeedPair(String feedId, String tag) throws HttpException, DataParserException {
        String ret = this.fetcher.loadContent(ApiUrls.mixFeedPairUrl(), RequestParams.mixFeedPairParams(feedId, tag));
        return this.parser.parseMixFeed(ret);
    }

    public DeleteServiceResult deleteService(long mpid, int type, String authCfg, String product, String feature) throws HttpException, DataParserException, JSONException {
        // mpid and type are sent as decimal strings, e.g. mpid 42 becomes "42".
        String ret = this.fetcher.loadContent(ApiUrls.deleteServiceUrl(), RequestParams.deleteServiceParams(String.valueOf(mpid), String.valueOf(type), authCfg, product, feature));
        return ret != null ? this.parser.parseDeleteServiceResult(ret) : null;
    }

    public String submitPostTicket(PostTicket ticket) throws HttpException {
        // ticket must not be null. Every field is read from it, and the getters are passed in the
        // order postTicketParams expects.
        return this.fetcher.fetchContent(ApiUrls.postTicketUrl(), RequestParams.postTicketParams(ticket.getTicketId(), ticket.getTitle(), ticket.getSlogan(), ticket.getRawPrice(), ticket.getPrice(), ticket.getIntroduce(), ticket.getImages(), ticket.getShopName(), ticket.getAddress(), ticket.getLbs(), ticket.getTelephone(), ticket.getCanBuy()));
    }

    public MetaWithContent<CommentBvos> fetchCommentsWithContent(String articleId, String baseCommentLabel, int order, String afterCommentLabel, int offset, int topCount, boolean rawContentReturn, long showType) throws DataParserException, HttpException {
        String ret = fetchCommentsRaw(articleId, baseCommentLabel, order, afterCommentLabel, offset, topCount, rawContentReturn, showType);
        // The parsed comments are paired with the raw response string. On a null response the pair
        // holds an empty CommentBvos and a null raw string.
        return new MetaWithContent<>(ret != null ? this.parser.parseCommentBvosOther(ret) : new CommentBvos(), ret);
    }

    public DiversTagsBean fetchDiversTags(String articleId) throws HttpException, DataParserException, JSONException {
        String ret = this.fetcher.loadContent(ApiUrls.diversTagsUrl(), RequestParams.diversTagsParams(articleId));
        return ret != null ? this.parser.parseDiversTags(ret) : null;
    }

    public OrderPayParams fetchOrderPayParams(String num, String lastName, String mobile) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.orderPayUrl(), RequestParams.orderPayParams(num, lastName, mobile));
        // A null reply yields an empty OrderPayParams.
        return ret != null ? this.parser.parsePayParams(ret) : new OrderPayParams();
    }

    public VoScore fetchScore() throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.scoreUrl(), null);
        // Sent without parameters. A null reply yields an empty VoScore.
        return ret != null ? this.parser.parseScore(ret) : new VoScore();
    }

    public OrderDetailMetas fetchOrderDetails(String authCfg, String jsonStr, int tabIndex, int state) throws HttpException, DataParserException {
        String ret = this.fetcher.requestContent(ApiUrls.orderDetailsUrl(), RequestParams.orderDetailsParams(authCfg, jsonStr, tabIndex, state), false);
        // A blank reply yields null.
        return StringUtils.isBlank(ret) ? null : this.parser.parseOrderDetails(ret);
    }

    public ActionMessage submitSingleValueAction(String gid) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.singleValueActionUrl(), RequestParams.singleValueActionParams(gid));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    public ActionMessage submitKeyValueAction(String key, String val) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.keyValueActionUrl(), RequestParams.keyValueActionParams(key, val));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    public void searchByQuery(Object tag, String text, ResponseCallback rcb) {
        HttpRequestCall call = RequestDispatcher.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.setUrl(ApiUrls.querySearchUrl());
        builder.addParam("query", text);
        call.enqueue(builder.build(), rcb);
    }

    public String fetchRawPage(String num, String zyId, int contentOrder) throws HttpException {
        return this.fetcher.fetchContent(ApiUrls.rawPageUrl(), RequestParams.rawPageParams(num, zyId, contentOrder + ""));
    }

    public UserFollowMetaList fetchUserFollowList(String zyId, String gender, String token, int offset) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.userFollowListUrl(), RequestParams.userFollowListParams(zyId, gender, token, offset));
        // A null reply yields null, unlike the empty defaults used by most fetchContent callers
        // here.
        return ret != null ? this.parser.parseUserFollowList(ret) : null;
    }

    /**
     * resume and resume.getInfo() must not be null, since fields are read from both before the
     * request is queued.
     */
    public void sendResumeUpdate(Object tag, ResumeBvo resume, ResponseCallback rcb) {
        HttpRequestCall call = RequestDispatcher.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.setUrl(ApiUrls.resumeUpdateUrl());
        builder.addParam("name", resume.getName());
        builder.addParam("birth", resume.getBirth());
        builder.addParam("phone", resume.getPhone());
        // Numeric fields are sent as decimal strings by concatenation, e.g. status 3 becomes "3".
        builder.addParam("status", resume.getStatus() + "");
        builder.addParam("gender", resume.getGender());
        builder.addParam("categoryIds", resume.getCategoryIds());
        builder.addParam("flag", resume.getFlag() + "");
        builder.addParam("experience", resume.getExperience());
        builder.addParam("type", resume.getInfo().getType() + "");
        builder.addParam("expectedSalary", resume.getInfo().getExpectedSalary());
        builder.addParam("workYears", resume.getInfo().getWorkYears());
        builder.addParam("education", resume.getInfo().getEducation());
        builder.addParam("school", resume.getInfo().getSchool());
        builder.addParam("code", resume.getCode());
        // Always sent as "1", marking the request as an update.
        builder.addParam("update", "1");
        call.enqueue(builder.build(), rcb);
    }

    public void sendAreaPage(Object tag, String num, String attachParamName, ResponseCallback rcb) {
        HttpRequestCall call = RequestDispatcher.create(tag);
        RequestBuilder builder = RequestBuilderFactory.createBuilder(true);
        builder.setUrl(ApiUrls.areaPageUrl());
        // num is sent as areaId and attachParamName as the paging offset.
        builder.addParam("areaId", num);
        builder.addParam("offset", attachParamName);
        call.enqueue(builder.build(), rcb);
    }

    public void sendAdAction(Object tag, String auids, String locIndex, String gender, String zoneId, ResponseCallback rcb) {
        HttpRequestCall call = RequestDispatcher.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.setUrl(ApiUrls.adActionUrl());
        // The wire names differ from the argument names: auids goes out as adId, locIndex as
        // clipId, gender as action and zoneId as entry.
        builder.addParam("adId", auids);
        builder.addParam("clipId", locIndex);
        builder.addParam("action", gender);
        builder.addParam("entry", zoneId);
        call.enqueue(builder.build(), rcb);
    }

    public String fetchRawWithFlag(String gender, boolean flag, int type) throws HttpException, DataParserException {
        // All inputs are encoded into the URL itself; no parameter list is sent.
        return this.fetcher.requestContent(ApiUrls.rawWithFlagUrl(gender, flag, type), null, false);
    }

    public ArticleEditText fetchArticleEditText(String auids) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.articleEditTextUrl(), RequestParams.articleEditTextParams(auids));
        // A null reply yields an empty ArticleEditText.
        return ret != null ? this.parser.parseArticleEditText(ret) : new ArticleEditText();
    }

    /**
     * Results arrive through cb, typed as NewFriendsMeta.
     */
    public void uploadContacts(Object tag, LocalContactMeta contactInfo, int data4, ResponseCallback<NewFriendsMeta> cb) {
        // Starts empty so the request can still be built if JsonWriter throws.
        String infoStr = "";
        try {
            // A serialization failure is swallowed, so the request still goes out with phoneList
            // as an empty string instead of failing the upload.
            infoStr = JsonWriter.toJson(contactInfo);
        } catch (Exception ignored) {
        }
        HttpRequestCall call = RequestDispatcher.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.setUrl(ApiUrls.uploadContactsUrl());
        builder.addParam("phoneList", infoStr);
        // data4 is sent as the type parameter in decimal.
        builder.addParam("type", String.valueOf(data4));
        call.enqueue(builder.build(), cb);
    }

    public List<VideoRuleDefineBean> fetchVideoRules(String videoId) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.videoRulesUrl(), RequestParams.videoRulesParams(videoId));
        return this.parser.parseVideoRules(ret);
    }

    public void sendClipPaging(Object tag, String locIndex, int topCount, int fpage, ResponseCallback rcb) {
        HttpRequestCall call = RequestDispatcher.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.setUrl(ApiUrls.clipPagingUrl());
        // topCount is sent as the offset and fpage as the size, so the paging window is (topCount,
        // fpage), e.g. 20 and 10.
        builder.addParam("clipId", locIndex);
        builder.addParam("offset", String.valueOf(topCount));
        builder.addParam("size", String.valueOf(fpage));
        call.enqueue(builder.build(), rcb);
    }

    public ActionMessage submitIdPairAction(String mpId, String shareId) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchContent(ApiUrls.idPairActionUrl(), RequestParams.idPairActionParams(mpId, shareId));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    public ActionMessage submitBooleanAction(String name, boolean show) throws HttpException, DataParserException {
        // The flag is sent as "1" for true and "0" for false.
        String ret = this.fetcher.fetchContent(ApiUrls.booleanActionUrl(), RequestParams.booleanActionParams(name, show ? "1" : "0"));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    public void searchByKeyAndSort(Object tag, String gender, String num, String attachParamName, ResponseCallback rcb) {
        HttpRequestCall call = RequestDispatcher.create(tag);
        RequestBuilder builder = RequestBuilderFactory.createBuilder(true);
        builder.setUrl(ApiUrls.keySortSearchUrl());
        // gender is sent as the key, num as the sort and attachParamName as the offset.
        builder.addParam("key", gender);
        builder.addParam("sort", num);
        builder.addParam("offset", attachParamName);
        call.enqueue(builder.build(), rcb);
    }

    public String fetchRawByLongPage(long startId, String fs, int foo, int bar) throws HttpException {
        return this.fetcher.fetchContent(ApiUrls.rawByLongPageUrl(), RequestParams.rawByLongPageParams(startId, fs, foo, bar));
    }

    public BindUser bindUser(String authCfg, String code, String name, String jifen, String aid, String token) throws HttpException, DataParserException {
        // getFingerprint() is appended after the caller's six values.
        String ret = this.fetcher.fetchContent(ApiUrls.bindUserUrl(), RequestParams.bindUserParams(authCfg, code, name, jifen, aid, token, getFingerprint()));
        return ret != null ? this.parser.parseBindUser(ret) : null;
    }

    public JobActionResult fetchJobActionResult(String json) throws HttpException, DataParserException, JSONException {
        String ret = this.fetcher.loadContent(ApiUrls.jobActionUrl(), RequestParams.jobActionParams(json));
        return this.parser.parseJobActionResult(ret);
    }

    public void sendUnparamRequest(Object tag, ResponseCallback rcb) {
        HttpRequestCall call = RequestDispatcher.create(tag);
        RequestBuilder builder = RequestBuilderFactory.createBuilder(true);
        builder.setUrl(ApiUrls.unparamRequestUrl());
        call.enqueue(builder.build(), rcb);
    }

    public void sendAboutUserQuery(Object tag, String num, ResponseCallback rcb) {
        HttpRequestCall call = RequestDispatcher.create(tag);
        RequestBuilder builder = RequestBuilderFactory.createBuilder(true);
        builder.setUrl(ApiUrls.aboutUserUrl());
        builder.addParam("aboutUserId", num);
        call.enqueue(builder.build(), rcb);
    }
}
