package app.api.request;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpColumnBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.api.model.meta.TougaoActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.FormJobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.AccountInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.AccountWithdrawQuotaMeta;
import com.dormevio.zhiyue.android.model.meta.order.BankInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParams;
import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderWithdrawMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressAreaMetas;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.utils.http.ContentFetcher;
import com.dormevio.zhiyue.android.utils.http.HttpUtils;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.BalanceDailyMeta;

import net.jalvovia.HttpRequestCall;
import net.jalvovia.HttpResponse;
import net.jalvovia.RequestBuilderFactory;
import net.jalvovia.callback.ResponseCallback;
import app.util.StringUtils;
import app.meta.parser.MetaParser;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONException;

public class ApiService {

    /**
     * Both fields must be assigned before any synchronous call. Every such method dereferences
     * fetcher, and most then use parser, so a null field throws NullPointerException.
     */
    public MetaParser parser;
    public ContentFetcher fetcher;

    public WelvivoResult fetchWelvivoResult3(String tradetime) throws HttpException,
            JSONException, DataParserException {
        List<NameValuePair> params = RequestParams.welvivoParams(tradetime);
        String body = fetcher.load(ApiUrls.welvivoResultUrl(), params);
        // The body reaches the parser without a null check, so any null response is left to
        // parseWelvivoResult. This method also declares JSONException.
        return parser.parseWelvivoResult(body);
    }

    public CommentBvos fetchComments(String article_id,
                                     String offset, String n) throws HttpException,
            DataParserException {

        List<NameValuePair> params = RequestParams.commentsParams(
                article_id, offset, n);
        String body = fetcher.load(ApiUrls.commentsUrl(), params);
        // A null body from load yields null, never an empty CommentBvos.
        return body != null ? parser.parseComments(body) : null;
    }

    public String fetchStringThree2(String uri, String mediaFormats,
                                    String userid) throws HttpException {
        List<NameValuePair> params = RequestParams.stringThreeParams(uri, mediaFormats,
                userid, "");
        // The fourth parameter is always the empty string for this request.
        return fetcher.fetch(ApiUrls.stringThreeUrl(), params);
    }

    public CommonResponseWrapper<Map<String, MpGroupsItem>> fetchMpGroups(
            String userId) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.mpGroupsParams(userId);
        String body = fetcher.load(ApiUrls.mpGroupsUrl(), params);
        // Parsed as a map keyed by String with MpGroupsItem values; a null body yields null.
        return body != null ? parser.parseMapResponse(body,
                String.class, MpGroupsItem.class) : null;
    }

    public CommonResponseWrapper<MpColumnBvo> fetchMpColumns()
            throws HttpException, DataParserException {
        // A null parameter list is passed, so no query values come from here. The same holds in
        // fetchFormJob, sendEmptyAction and fetchBankInfos.
        String body = fetcher.fetch(ApiUrls.mpColumnsUrl(), null);
        return body != null ? parser.parseCommonResponse(body,
                MpColumnBvo.class) : null;
    }

    public MixFeedBvo fetchMixFeed(String catIds,
                                   String dataType, String offset, String content)
            throws HttpException, DataParserException {

        List<NameValuePair> params = RequestParams.mixFeedParams(
                catIds, dataType, offset, content);

        String body = fetcher.fetch(ApiUrls.mixFeedUrl(),
                params);

        // No null check before parsing; a null body goes to parseMixFeed as is.
        return parser.parseMixFeed(body);
    }

    public TabloidBean fetchTabloid(String userId) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.tabloidParams(userId);
        String body = fetcher.load(ApiUrls.tabloidUrl(), params);
        // A null body yields null rather than an empty TabloidBean.
        return body != null ? parser.parseTabloid(body) : null;
    }

    public TabloidHistoryBvo fetchTabloidHistory(String offset,
                                                 String size) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.tabloidHistoryParams(offset, size);
        String body = fetcher.load(ApiUrls.tabloidHistoryUrl(), params);
        // A null body yields null rather than an empty TabloidHistoryBvo.
        return body != null ? parser.parseTabloidHistory(body) : null;
    }

    public VoActionResult fetchVoResult(String article_id)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.voResultParams(article_id);
        String body = fetcher.fetch(ApiUrls.voResultUrl(), params);
        // No null check before parsing; a null body goes to parseActionResult as is.
        return parser.parseActionResult(body);
    }

    public TopicAttentionMain fetchTopicAttention(String userId, int start,
                                                  int offset)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicAttentionParams(userId, start,
                offset);
        String body = fetcher.fetch(ApiUrls.topicAttentionUrl(), params);
        // No null check before parsing; a null body goes to parseTopicAttention as is.
        return parser.parseTopicAttention(body);
    }

    public TopicAttentionMain fetchTopicAttentionPage(String userId, int start,
                                                      int offset, String articleId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicAttentionPageParams(userId, start,
                offset, articleId);
        String body = fetcher.fetch(ApiUrls.topicAttentionPageUrl(), params);
        // Same parser and return type as fetchTopicAttention; only the URL and the extra articleId
        // differ.
        return parser.parseTopicAttention(body);
    }

    /**
     * Asynchronous: nothing is returned, and the outcome reaches the caller only through cb. obj
     * becomes the call's tag via RequestBuilderFactory.forTag.
     */
    public void fetchItemCategoryAsync(Object obj, String itemId,
                                       String zhiyueId, String visitType, ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.forTag(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.builder(true);
        builder.url(ApiUrls.itemCategoryUrl());
        builder.param("itemId", itemId);
        // Sent under the key categoryIds, and visitType under userType, so the keys do not follow
        // the argument names.
        builder.param("categoryIds", zhiyueId);
        builder.param("userType", visitType);
        call.enqueue(builder.build(), cb);
    }

    public void fetchAsyncOffset(Object obj, String offset,
                                 ResponseCallback cb) {
        // Asynchronous: the only parameter sent is offset, and the outcome goes to cb.
        HttpRequestCall call = RequestBuilderFactory.forTag(obj);

        HttpResponse.RequestBuilder builder = HttpResponse.builder(true);
        builder.url(ApiUrls.asyncOffsetUrl());
        builder.param("offset", offset);
        call.enqueue(builder.build(), cb);
    }

    public void fetchAsyncPlain(Object obj, ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.forTag(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.builder(true);
        builder.url(ApiUrls.asyncPlainUrl());
        call.enqueue(builder.build(), cb);
    }

    public void fetchAsyncDefault(Object obj, ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.forTag(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.builder(true);
        builder.url(ApiUrls.asyncDefaultUrl());
        call.enqueue(builder.build(), cb);
    }

    /**
     * Asynchronous: source is the only parameter sent to activeUrl.
     */
    public void fetchWithSource(Object obj, String source,
                                ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.forTag(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.builder(true);
        builder.url(ApiUrls.activeUrl());
        builder.param("source", source);
        call.enqueue(builder.build(), cb);
    }

    public void fetchWithdrawQuota(Object obj,
                                   ResponseCallback<AccountWithdrawQuotaMeta> cb) {
        HttpRequestCall call = RequestBuilderFactory.forTag(obj);

        // Uses plainBuilder, unlike the builder(true) calls. The URL comes from an endpoint
        // object's getUrl rather than a plain URL method.
        HttpResponse.RequestBuilder builder = HttpResponse.plainBuilder();
        builder.url(ApiUrls.withdrawQuotaEndpoint().getUrl());
        call.enqueue(builder.build(), cb);
    }

    public void sendMobileVerification(Object obj, String mobile,
                                       ResponseCallback<ActionMessage> cb) {
        HttpRequestCall call = RequestBuilderFactory.forTag(obj);

        // plainBuilder, as in fetchWithdrawQuota. The typed callback receives an ActionMessage.
        HttpResponse.RequestBuilder builder = HttpResponse.plainBuilder();
        builder.url(ApiUrls.mobileVerificationUrl());
        builder.param("mobile", mobile);
        call.enqueue(builder.build(), cb);
    }

    /**
     * Asynchronous: all four notice flags are sent as given, with no defaults applied here.
     */
    public void notifyNotices(Object obj, String hasNewNotice,
                              String likeMeNotice, String veryLikeMeNotice, String showArea,
                              ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.forTag(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.builder(true);
        builder.url(ApiUrls.noticesUrl());
        builder.param("hasNewNotice", hasNewNotice);
        builder.param("likeMeNotice", likeMeNotice);
        builder.param("veryLikeMeNotice", veryLikeMeNotice);
        builder.param("showArea", showArea);
        call.enqueue(builder.build(), cb);
    }

    public void fetchBalanceDaily(Object obj, String offset, String size,
                                  ResponseCallback<BalanceDailyMeta> cb) {
        HttpRequestCall call = RequestBuilderFactory.forTag(obj);

        // plainBuilder with a typed BalanceDailyMeta callback; offset and size are passed as text
        // without checks.
        HttpResponse.RequestBuilder builder = HttpResponse.plainBuilder();
        builder.url(ApiUrls.balanceDailyUrl());
        builder.param("offset", offset);
        builder.param("size", size);
        call.enqueue(builder.build(), cb);
    }

    public void updateTagType(Object obj, String tagTypeId, String name,
                              ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.forTag(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.builder(true);
        builder.url(ApiUrls.tagTypeUrl());
        // tagTypeId is already a String, so String.valueOf(Object) is chosen. A null tagTypeId is
        // therefore sent as the four-character text "null" rather than omitted.
        builder.param("tagId", String.valueOf(tagTypeId));
        // name is sent under the key "type", not "name".
        builder.param("type", name);
        call.enqueue(builder.build(), cb);
    }

    public void updateTagRemove(Object obj, String tagId, int remove,
                                String type, ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.forTag(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.builder(true);
        builder.url(ApiUrls.tagRemoveUrl());
        // A null tagId is sent as the text "null", as in updateTagType. remove is sent in decimal,
        // for example 1 becomes "1".
        builder.param("tagId", String.valueOf(tagId));
        builder.param("remove", String.valueOf(remove));
        builder.param("type", type);
        call.enqueue(builder.build(), cb);
    }

    public TopicListMainBean fetchTopicList(String type, String articleId,
                                            String userId, String instid, int recommentNum,
                                            String backjson, String statistics, String umengChannel,
                                            String openCitynodeId, String tagId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicListParams(type, articleId,
                userId, instid, recommentNum, backjson, statistics,
                umengChannel, openCitynodeId, tagId);
        String body = fetcher.fetch(ApiUrls.topicListUrl(), params);
        // No null check before parsing; a null body goes to parseTopicList as is.
        return parser.parseTopicList(body);
    }

    public TopicListMainBean fetchTopicListByArgs(String topicId,
                                                  String type, String size, String ext)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicListByArgsParams(topicId, type,
                size, ext);
        // Uses load, while fetchTopicList uses fetch for the same result type.
        String body = fetcher.load(ApiUrls.topicListByArgsUrl(), params);
        return parser.parseTopicList(body);
    }

    public TopicTopBean fetchTopicTop(String umengChannal)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicTopParams(umengChannal);
        String body = fetcher.fetch(ApiUrls.topicTopUrl(), params);
        // No null check before parsing; a null body goes to parseTopicTop as is.
        return parser.parseTopicTop(body);
    }

    public AppStartup fetchStartupWithW(String versionUpdate,
                                        String activeTestver, String activeSource, String order)
            throws DataParserException, HttpException {
        // getFingerprint is added to every startup request and to fetchCouponItemWithId. In
        // fetchStartup it sits third in the argument list, not last.
        List<NameValuePair> params = RequestParams.startupWithFingerprintParams(versionUpdate,
                activeTestver, activeSource, order, getFingerprint());
        String str = fetcher.fetch(ApiUrls.startupWithFingerprintUrl(), params);
        // A null body returns null, matching fetchStartup but not the short and full variants.
        return str == null ? null
                : parser.parseAppStartup(str);
    }

    public AppStartup fetchStartupShort(String orderId, String activeAds,
                                        String versionUpdate, String activeTestver, String activeSource)
            throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.startupShortParams(orderId, activeAds,
                versionUpdate, activeTestver, activeSource,
                getFingerprint());
        String str = fetcher.fetch(ApiUrls.startupShortUrl(), params);
        // Unlike fetchStartup and fetchStartupWithW, a null body here yields an empty AppStartup
        // rather than null, so callers of this variant never receive null.
        return str == null ? new AppStartup()
                : parser.parseAppStartup(str);
    }

    public AppStartup fetchStartupFull(String orderId,
                                       String versionUpdate, String activeAds, String activeTestver,
                                       String activeSource, String order) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.startupFullParams(orderId,
                versionUpdate, activeAds, activeTestver, activeSource,
                order, getFingerprint());
        String str = fetcher.fetch(ApiUrls.startupFullUrl(), params);
        // As in fetchStartupShort, a null body gives a fresh AppStartup, not null.
        return str == null ? new AppStartup()
                : parser.parseAppStartup(str);
    }

    public AppStartup fetchStartup(String orderId, String versionUpdate,
                                   String activeAds, String activeTestver, String activeSource,
                                   String order) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.startupParams(orderId,
                versionUpdate, getFingerprint(), activeAds,
                activeTestver, activeSource, order);
        String str = fetcher.fetch(ApiUrls.startupUrl(), params);
        // A null body returns null here, while fetchStartupShort and fetchStartupFull return an
        // empty AppStartup instead. Callers of this variant must null-check the result.
        return str == null ? null
                : parser.parseAppStartup(str);
    }

    public String fetchStringFour2(String orderId, String tagId, String p,
                                   String ps) throws HttpException {
        // Builds the same parameters as fetchStringFourB2, with null as the fifth argument. Only
        // the URL differs.
        List<NameValuePair> params = RequestParams.fourStringParams(orderId, tagId, p,
                ps, null);
        return fetcher.fetch(ApiUrls.stringFourUrl(), params);
    }

    public String fetchStringFourB2(String orderId, String tagId, String p,
                                    String ps) throws HttpException {
        // Same parameters as fetchStringFour2; only the URL differs.
        List<NameValuePair> params = RequestParams.fourStringParams(orderId, tagId, p,
                ps, null);
        return fetcher.fetch(ApiUrls.stringFourBUrl(), params);
    }

    public String fetchStringPair3(String uri, String tagId)
            throws HttpException {
        List<NameValuePair> params = RequestParams.stringPairParams(uri, tagId);
        return fetcher.fetch(ApiUrls.stringPairUrl(), params);
    }

    public String fetchRawWithUrl(String v, String path)
            throws HttpException, DataParserException {
        // Uses fetchFromUrl rather than fetch, and the URL itself is built from v. path goes only
        // into the parameters.
        return fetcher.fetchFromUrl(ApiUrls.rawUrl(v),
                RequestParams.rawPathParams(path));
    }

    public String fetchRawPair(String date, String str)
            throws HttpException, DataParserException {
        return fetcher.fetch(ApiUrls.rawPairUrl(),
                RequestParams.rawPairParams(date, str));
    }

    public String fetchStringByInt(int v, String path) throws HttpException {
        List<NameValuePair> params = RequestParams.intParams(v, path);
        return fetcher.fetch(ApiUrls.stringByIntUrl(), params);
    }

    public String fetchStringByKey(String k1) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.keyParams(k1);
        return fetcher.load(ApiUrls.stringByKeyUrl(), params);
    }

    public Map<String, String> fetchStringMap2(List<String> numberss)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.stringListParams(numberss);
        String json = fetcher.fetch(ApiUrls.stringMapUrl(), params);
        // Never returns null: a null body yields an empty TreeMap, so callers can iterate the
        // result without a check.
        return (json != null) ? parser.parseStringMap(json) : new TreeMap<>();

    }

    public CouponItemMeta fetchCouponItemById(String itemId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.couponItemIdParams(itemId);
        String str = fetcher.fetch(ApiUrls.couponItemByIdUrl(), params);
        // parseCouponItemMeta receives the body unchecked, so a null body is handled there, not
        // here.
        return parseCouponItemMeta(str);
    }

    public CouponItemMeta fetchCouponItemByArgs2(String overId, String userId,
                                                 String cutnum, String articleId, String code,
                                                 String userInfo, int size)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.couponItemByArgsParams(overId, userId,
                cutnum, articleId, code, userInfo, size);
        String str = fetcher.fetch(ApiUrls.couponItemByArgsUrl(), params);
        return parseCouponItemMeta(str);
    }

    public CouponItemMeta fetchCouponItemByArgs(String code) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.couponCodeParams(code);
        String str = fetcher.fetch(ApiUrls.couponItemByCodeUrl(), params);
        return parseCouponItemMeta(str);
    }

    public CouponItemMeta fetchCouponItemWithId(String code,
                                                String userId, String signature) throws HttpException,
            DataParserException {
        // Same fingerprint as the startup requests, appended after the signature.
        List<NameValuePair> params = RequestParams.couponItemWithIdParams(code, userId,
                signature, getFingerprint());
        String str = fetcher.fetch(ApiUrls.couponItemWithIdUrl(), params);
        return parseCouponItemMeta(str);
    }

    public CouponItemMeta fetchCouponItemByKey(String couponId,
                                               String code, String userId) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.couponItemByKeyParams(couponId, code,
                userId);
        String str = fetcher.fetch(ApiUrls.couponItemByKeyUrl(), params);
        return parseCouponItemMeta(str);
    }

    public CouponItemMetas fetchCouponItemsThree(String orderid,
                                                 String userId, String cutnum) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.couponItemsThreeParams(orderid, userId,
                cutnum);
        String str = fetcher.fetch(ApiUrls.couponItemsThreeUrl(), params);
        // The body is passed unchecked to parseCouponItemMetas.
        return parseCouponItemMetas(str);
    }

    public CouponClipMetas fetchCouponClips(String cutnum, String code,
                                            String userId, String signature) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.couponClipsParams(cutnum, code,
                userId, signature);
        String str = fetcher.fetch(ApiUrls.couponClipsUrl(), params);
        // The body is passed unchecked to parseCouponClipMetas.
        return parseCouponClipMetas(str);
    }

    /**
     * Returns the body unparsed and possibly null. fetchContact sends the same request and parses
     * it.
     */
    public String fetchContactRaw() throws HttpException {
        List<NameValuePair> params = new ArrayList<>();
        String str = fetcher.fetch(ApiUrls.contactUrl(), params);
        return str;
    }

    public Contact fetchContactByArgs(String mom, String order, String chindren)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.contactParams(mom, order, chindren);
        String str = fetcher.fetch(ApiUrls.contactByArgsUrl(), params);
        // A null body yields an empty Contact, never null.
        return str == null ? new Contact()
                : parser.parseContact(str);
    }

    public String requestRaw(String userId, String signature, String tradeTime,
                             String data, String starttime, String image) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.rawRequestParams(userId, signature,
                tradeTime, data, starttime, image);
        String str = fetcher.fetch(ApiUrls.rawRequestUrl(), params);
        return str;
    }

    public OrderWithdrawMetas fetchOrderWithdraws(String size, int start,
                                                  String end, String order) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.orderWithdrawsParams(size, start, end,
                order);
        String str = fetcher.fetch(ApiUrls.orderWithdrawsUrl(), params);
        // A null body returns null rather than an empty OrderWithdrawMetas.
        return str == null ? null
                : parser.parseOrderWithdraws(str);
    }

    public AddressAreaMetas fetchAddressAreas(String rootId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.addressAreasParams(rootId);
        // request is called with false, unlike submitRecord's true, and its result is checked for
        // blankness rather than null alone.
        String str = fetcher.request(ApiUrls.addressAreasUrl(), params, false);
        // isBlank also rejects empty and whitespace-only bodies, not only null. Any of those
        // returns null without reaching the parser.
        if (StringUtils.isBlank(str)) {
            return null;
        }
        return parser.parseAddressAreas(str);
    }

    public Contact fetchContact() throws HttpException, DataParserException {
        List<NameValuePair> params = new ArrayList<>();
        String str = fetcher.fetch(ApiUrls.contactUrl(), params);
        // Same URL and empty parameter list as fetchContactRaw, but the body is parsed. A null
        // body gives an empty Contact.
        return str == null ? new Contact()
                : parser.parseContact(str);
    }

    public FormJobBvo fetchFormJob() throws HttpException, DataParserException, JSONException {
        String str = fetcher.load(ApiUrls.formJobUrl(), null);
        // A null body returns null. Only this method also declares JSONException besides
        // fetchWelvivoResult3.
        return str == null ? null
                : parser.parseFormJob(str);
    }

    public boolean postValue(String value) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.valueParams(value);
        // Returns postForSuccess's boolean unchanged; a failed post surfaces either as false or as
        // a thrown exception.
        return postForSuccess(ApiUrls.valueEndpoint(), params);
    }

    public void submitRecord(String first, String second, String third,
                             String fourth) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.recordParams(first, second,
                third, fourth);
        // The result of request is discarded, so only a thrown exception tells the caller the
        // record failed. The last argument is true here, while fetchAddressAreas passes false.
        fetcher.request(ApiUrls.recordUrl(), params, true);
    }

    public OrderItemMeta createOrderItem(String userId, String copys,
                                         String feedId, String source, String orderId, String phone,
                                         String province, String city, String street, String site,
                                         String formJSON, String cposId, String lat, String lng,
                                         String cityNodeId, String jlat, String jlng, String articleId,
                                         String rootId) throws HttpException, DataParserException {
        // A literal empty string is passed as the tenth argument of orderItemParams.
        List<NameValuePair> params = RequestParams.orderItemParams(userId, copys,
                feedId, source, orderId, phone, province, city, street,
                "", site, formJSON, cposId, lat, lng, cityNodeId, jlat,
                jlng, articleId, rootId);
        String str = fetcher.fetch(ApiUrls.createOrderItemUrl(), params);
        // A null body yields an OrderItemMeta built with null, never a null reference.
        return str == null ? new OrderItemMeta(null)
                : parser.parseOrderItem(str);
    }

    public OrderItemMeta createOrderItemWithIds(String userId, String copys,
                                                String feedId, String source, String orderId, String phone,
                                                String province, String city, String street, String site,
                                                String formJSON, String prizelibids, String cpos, String lat,
                                                String lng, String cityNodeId, String jlat, String jlng,
                                                String articleId, String rootId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderItemParams(userId, copys,
                feedId, source, orderId, phone, province, city, street,
                site, formJSON, prizelibids, cpos, lat, lng, cityNodeId,
                jlat, jlng, articleId, rootId);
        String str = fetcher.fetch(ApiUrls.createOrderItemWithIdsUrl(), params);
        // A null body yields an OrderItemMeta built with null, as in createOrderItem.
        return str == null ? new OrderItemMeta(null)
                : parser.parseOrderItem(str);
    }

    public OrderPayParams fetchOrderPay(String orderId,
                                        String content, String source, float fee, float tradeTime)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderPayParams(orderId, content,
                source, fee, tradeTime);
        String str = fetcher.fetch(ApiUrls.orderPayUrl(), params);
        // A null body returns null rather than an empty OrderPayParams.
        return str == null ? null
                : parser.parseOrderPayParams(str);
    }

    public OrderRemoveMeta fetchOrderRemove(String orderId,
                                            String password) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderRemoveParams(orderId, password);
        String str = fetcher.fetch(ApiUrls.orderRemoveUrl(), params);
        // A null body yields an empty OrderRemoveMeta, never null.
        return str == null ? new OrderRemoveMeta()
                : parser.parseOrderRemove(str);
    }

    public CouponItemMetas fetchCouponItems(String tag, int offset)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.couponItemsParams(tag, offset);
        String str = fetcher.fetch(ApiUrls.couponItemsUrl(), params);
        return parseCouponItemMetas(str);
    }

    public String fetchRawString(String feedTypes, String offset,
                                 int size, String overlayPics) throws HttpException {
        List<NameValuePair> params = RequestParams.feedTypesParams(feedTypes,
                offset, size, overlayPics);
        String str = fetcher.fetch(ApiUrls.rawStringUrl(), params);
        return str;
    }

    /**
     * Returns fetcher.download's boolean. output is handed over as is and not closed in this
     * method.
     */
    public boolean downloadToStream(String url, OutputStream output,
                                    HttpUtils.DownloadListener listener) throws HttpException {
        return fetcher.download(url, output, listener);
    }

    /**
     * Reports only what fetcher.isConnected returns; nothing is fetched.
     */
    public boolean isNetworkAvailable() {
        return fetcher.isConnected();
    }

    public AccountInfoMeta fetchAccountInfo(String userId,
                                            String userName, Float money, String order)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.accountInfoParams(userId, userName,
                money, order);
        String str = fetcher.fetch(ApiUrls.accountInfoUrl(), params);
        // A null body returns null. money is a boxed Float and may itself be null when passed to
        // accountInfoParams.
        return str != null ? parser.parseAccountInfo(str) : null;
    }

    public AgreeUsersMeta fetchAgreeUsers(String articleId, String offset,
                                          String size) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.agreeUsersParams(articleId, offset,
                size);
        String str = fetcher.fetch(ApiUrls.agreeUsersUrl(), params);
        // A null body yields an empty AgreeUsersMeta, never null.
        return str == null ? new AgreeUsersMeta()
                : parser.parseAgreeUsers(str);
    }

    public DiscoverUsers fetchDiscoverUsers(String client,
                                            String longitude, String latitude) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.discoverUsersParams(client, longitude,
                latitude);
        String str = fetcher.fetch(ApiUrls.discoverUsersUrl(), params);
        // A null body yields an empty DiscoverUsers, never null.
        return str == null ? new DiscoverUsers()
                : parser.parseDiscoverUsers(str);
    }

    public ActionMessage sendFlagAction(String id, boolean flag)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.flagActionParams(id, flag);
        String str = fetcher.fetch(ApiUrls.flagActionUrl(), params);
        // A null body maps to an ActionMessage with code -1 and empty text. sendActionMessage and
        // several others use the no-argument constructor instead, so callers that test the code
        // can tell these apart.
        return str == null ? new ActionMessage(-1, "")
                : new ActionMessage(parser.parseActionResult(str));
    }

    public ActionMessage sendActionMessage(String userId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionMessageParams(userId);
        String str = fetcher.fetch(ApiUrls.actionMessageUrl(), params);
        // A null body gives a no-argument ActionMessage, not the (-1, "") form used by
        // sendFlagAction.
        return str == null ? new ActionMessage()
                : new ActionMessage(parser.parseActionResult(str));
    }

    public ActionMessage sendActionWithCode(String userId, String orderId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.codeActionParams(userId, orderId);
        String str = fetcher.fetch(ApiUrls.codeActionUrl(), params);
        // A null body gives the same (-1, "") ActionMessage as sendFlagAction.
        return str == null ? new ActionMessage(-1, "")
                : new ActionMessage(parser.parseActionResult(str));
    }

    public ActionMessage submitTougao(String userId, String articleId, String pubdate, String pubplace, String title, String mobile, String images, int sign_count, String addresses, String platform) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.tougaoParams(userId, articleId, pubdate, pubplace, title, mobile, images, sign_count, addresses, platform);
        String recosRet = fetcher.fetch(ApiUrls.tougaoUrl(), params);
        // A null body yields an empty TougaoActionMessage, the subtype, rather than a plain
        // ActionMessage.
        return recosRet == null ? new TougaoActionMessage() : parser.parseTougaoActionMessage(recosRet);
    }

    public ActionMessage sendAction5(String userId, String signature,
                                     String type, String key, int value) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.keyValueActionParams(userId, signature, type,
                key, value);
        String str = fetcher.fetch(ApiUrls.keyValueActionUrl(), params);
        // A null body gives the same (-1, "") ActionMessage as sendFlagAction.
        return str == null ? new ActionMessage(-1, "")
                : new ActionMessage(parser.parseActionResult(str));
    }

    public ActionMessage sendActionFive(String userId, String signature,
                                        String orderId, String type, String phone) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.orderActionParams(userId, signature,
                orderId, type, phone);
        String str = fetcher.fetch(ApiUrls.orderActionUrl(), params);
        return str == null ? new ActionMessage()
                : new ActionMessage(parser.parseActionResult(str));
    }

    public ActionMessage sendEmptyAction() throws DataParserException, HttpException {
        String str = fetcher.fetch(ApiUrls.emptyActionUrl(), null);
        return str == null ? new ActionMessage()
                : new ActionMessage(parser.parseActionResult(str));
    }

    public ActionMessage sendPairAction(String type,
                                        String orderId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.pairActionParams(type, orderId);
        String str = fetcher.fetch(ApiUrls.pairActionUrl(), params);
        return str == null ? new ActionMessage()
                : new ActionMessage(parser.parseActionResult(str));
    }

    public ActionMessage sendActionSingle(String orderId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.singleActionParams(orderId);
        String str = fetcher.fetch(ApiUrls.singleActionUrl(), params);
        return str == null ? new ActionMessage()
                : new ActionMessage(parser.parseActionResult(str));
    }

    public ActionMessage fetchActionMessageById(String orderId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionMessageByIdParams(orderId);
        String str = fetcher.fetch(ApiUrls.actionMessageByIdUrl(), params);
        // Unlike the send* methods, a null body returns null instead of an empty ActionMessage.
        return str == null ? null
                : parser.parseActionMessage(str);
    }

    public ActionMessage fetchActionMessageByUrl(String url)
            throws HttpException, DataParserException {
        String str = fetcher.postText(ApiUrls.actionMessagePostUrl(), url, false);
        // Empty and whitespace-only bodies return null here, not only a null body, so the parser
        // never sees blank text.
        if (StringUtils.isBlank(str)) {
            return null;
        }
        return parser.parseActionMessage(str);
    }

    public List<BankInfoMeta> fetchBankInfos() throws HttpException, DataParserException {
        String str = fetcher.fetch(ApiUrls.bankInfosUrl(), null);
        // Never returns null: a null body yields an empty ArrayList.
        return str == null ? new ArrayList<>()
                : parser.parseBankInfoList(str);
    }

}
