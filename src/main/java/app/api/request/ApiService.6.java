package app.api.request;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessageWithToken;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.CommunityInfo;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.LoginUiInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketStatusMeta;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.AccountInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductClipMetas;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.model.meta.showcase.ShowCaseBean;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.utils.http.ContentFetcher;
import com.dormevio.zhiyue.android.utils.http.SnsAuthHandler;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;

import app.meta.parser.MetaParser;
import app.util.StringUtils;
import app.http.HttpRequestCall;
import app.http.HttpResponse;
import app.http.HttpResponse.RequestBuilder;
import app.http.RequestBuilderFactory;
import app.http.callback.ResponseCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * Blocking methods post or get through fetcherObject and parse with parser, throwing HttpException
 * or DataParserException. Callback methods build a request tagged with tag and hand it to the
 * ResponseCallback. When the fetcher gives null, what a blocking method returns differs per
 * method: null, an empty object, or ActionMessage(-1, ""). Callers must handle the one their
 * method uses.
 */
public class ApiService {

    public ContentFetcher fetcherObject;
    public MetaParser parser;

    public ContentFetcher getFetcher() {
        return fetcherObject;
    }

    public MetaParser getParser() {
        return parser;
    }

    public boolean checkBySingle(String page) throws HttpException,
            DataParserException {
        List<NameValuePair> values = RequestParams.checkSingleParams(page);
        return isSuccessful(ApiUrls.singleCheckUrl(), values);
    }

    public VoActionResult getActionResult2(String url)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionResultParams(url);
        String s = fetcherObject.post(ApiUrls.actionResultUrl(),
                params);
        return parser.parseActionResult(s);
    }

    /**
     * 通过 Action 的原始链接来获取 Action 内容
     *
     * @param orgUrl
     * @param substitutionType
     * @return 返回为空时为 null
     * @throws HttpException
     */
    public ActionMessage getActionByUrl(String orgUrl, String substitutionType)
            throws HttpException, DataParserException {
        String s = fetcherObject.postWithFlag(ApiUrls.actionUrl(orgUrl), substitutionType, true);
        // A blank response returns null, as the javadoc says, instead of being handed to the
        // parser.
        return StringUtils.isBlank(s) ? null :  parser.parseActionMessage(s);
    }

    public OrderOrderMeta getOrderOrder(String employmentId, String usageType, String itemId, String projectType,
                                        String symbol, String typeId, String orderType, String uId)
            throws HttpException, DataParserException {
        List<NameValuePair> params =
                RequestParams.orderOrderParams(employmentId, usageType, itemId, projectType, symbol, typeId, orderType, uId, getFingerprint());
        String s = fetcherObject.post(ApiUrls.orderOrderUrl(), params);
        // A null response gives an empty OrderOrderMeta, never null.
        return s != null ? parser.parseOrderOrder(s) : new OrderOrderMeta();
    }

    public CouponItemMeta getCouponItem(String id)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.couponParams(id, getFingerprint());
        return parseCouponItemMeta(fetcherObject.post(ApiUrls.couponItemUrl(),
                params));
    }

    public ActionMessage removeAction() throws HttpException,
            DataParserException {
        String response = fetcherObject.delete(ApiUrls.invalidFavorsUrl(), null);
        // Sends a DELETE with no parameters; a blank response gives null.
        return StringUtils.isBlank(response) ? null : parser.parseActionMessage(response);
    }

    public ActionMessage submitFourAction(String first, String second, String third, String fourth)
            throws HttpException, DataParserException {
        // actionFormUrl is shared with submitActionByFields, submitActionWithParams and
        // submitSixAction, so only the parameter list tells these calls apart.
        List<NameValuePair> params = RequestParams.formParams(first, second, third, fourth);
        String s = fetcherObject.post(ApiUrls.actionFormUrl(),
                params);
        return s != null ? new ActionMessage(parser.parseActionResult(s)) : new ActionMessage();
    }

    public boolean checkWithFields(String first, int minute, int action, int usageType,
                                   int employment, String method, String filePath)
            throws HttpException, DataParserException {
        List<NameValuePair> params =
                RequestParams.checkFieldsParams(first, minute, action, usageType, employment, method, filePath);
        return isSuccessful(ApiUrls.checkFieldsUrl(), params);
    }

    public boolean checkPreference(String employmentId, String passRate, String interpret, String path,
                                   int minute, int action, int usageType,
                                   String employment, String method, String filePath)
            throws HttpException, DataParserException {
        // The first value joins four fields with underscores: employmentId "12", passRate "80",
        // interpret "a" and minute 30 give "12_80_a_30". String concatenation writes a null field
        // as "null".
        List<NameValuePair> params =
                RequestParams.checkParams(employmentId + "_"
                        + passRate + "_" + interpret + "_" + minute, path, action,
                        usageType, employment, method, filePath);
        return isSuccessful(ApiUrls.checkPreferenceUrl(), params);
    }

    public ActionMessage submitActionSimple(String first) throws DataParserException, HttpException {
        List<NameValuePair> values = RequestParams.simpleParams(first);
        String s = fetcherObject.post(ApiUrls.actionSimpleUrl(), values);
        return s != null ? new ActionMessage(parser.parseActionResult(s)) :
                new ActionMessage();
    }

    public ActionMessage submitActionFormSimple(String first) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.formSimpleParams(first);
        String s = fetcherObject.post(ApiUrls.actionFormSimpleUrl(), values);
        return s != null ? new ActionMessage(parser.parseActionResult(s)) :
                new ActionMessage();
    }

    public boolean checkByKey(String classId, String columnId, String typeId,
                              String item) throws HttpException, DataParserException {
        // The three ids are joined with underscores, so "3", "7" and "2" give "3_7_2"; a null id
        // becomes "null".
        List<NameValuePair> values = RequestParams.checkKeysParams(classId + "_" + columnId + "_" + typeId, item);
        return isSuccessful(ApiUrls.checkKeysUrl(), values);
    }

    public ActionMessage submitActionWithContent(String first,
                                                 String second) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.twoFieldParams(first, second);
        String s = fetcherObject.post(ApiUrls.twoFieldUrl(),
                values);
        return s != null ? new ActionMessage(parser.parseActionResult(s))
                : new ActionMessage();
    }

    public ActionMessage submitActionById2(String typeId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionByIdParams(typeId);
        String s = fetcherObject.post(ApiUrls.submitActionIdUrl(),
                params);
        // Returns null when there is no response, while getActionByFields below falls back to an
        // empty ActionMessage. The body is parsed as a whole message, not wrapped around an action
        // result.
        return s != null ? parser.parseActionMessage(s) : null;
    }

    public ActionMessage getActionByFields(String employmentId, String usageType, String itemId) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.actionFieldParams(employmentId, usageType, itemId);
        String s = fetcherObject.post(ApiUrls.submitFieldsUrl(),
                values);
        return s != null ? parser.parseActionMessage(s)
                : new ActionMessage();
    }

    public ActionMessage submitActionSingle(String first) throws HttpException, DataParserException{
        List<NameValuePair> values = RequestParams.idParams(first);
        String s = fetcherObject.post(ApiUrls.singleActionUrl(), values);
        return s != null ? new ActionMessage(parser.parseActionResult(s))
                : new ActionMessage();
    }

    public ActionMessage submitActionAccount(String first) throws HttpException, DataParserException{
        List<NameValuePair> values = RequestParams.accountParams(first);
        String s = fetcherObject.post(ApiUrls.accountActionUrl(), values);
        return s != null ? new ActionMessage(parser.parseActionResult(s))
                : new ActionMessage();
    }

    public ActionMessage submitActionByFields(String first, String second, String third)
            throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.secondaryParams(first, second, third);
        String s = fetcherObject.post(ApiUrls.actionFormUrl(),
                values);
        return s != null ? new ActionMessage(parser.parseActionResult(s))
                : new ActionMessage();
    }

    public ActionMessage submitActionFormBoolean(String first, boolean second) throws
            HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.booleanParams(first, second);
        String s = fetcherObject.post(ApiUrls.booleanActionUrl(),
                values);
        // Falls back to ActionMessage(-1, "") rather than the no-argument ActionMessage most
        // submitters use. submitActionForResult, submitActionId, submitActionTwo and
        // submitObjectEntity do the same.
        return s != null ? new ActionMessage(parser.parseActionResult(s)) :
                new ActionMessage(-1, "");
    }

    public ActionMessage submitActionForResult(String first)
            throws HttpException, DataParserException {
        // Uses the same idParams as submitActionSingle, submitActionId and submitObjectEntity;
        // only the URL differs.
        List<NameValuePair> values = RequestParams.idParams(first);
        String s = fetcherObject.post(ApiUrls.idMinusUrl(),
                values);
        return s != null ? new ActionMessage(parser.parseActionResult(s)) :
                new ActionMessage(-1, "");
    }

    /**
     * 请求成功且返回码为 0 时为 true
     */
    public final boolean isSuccessful(ApiUrls.ApiUrl url, List<NameValuePair> values) throws HttpException, DataParserException {
        // A null response counts as failure, and so does any parsed code other than 0. An
        // unparseable body throws DataParserException instead of returning false.
        String s = fetcherObject.post(url, values);
        return s != null && parser.parseResultCode(s) == 0;
    }

    public CommunityInfo getCommunityInfo() throws HttpException, DataParserException {
        String s = fetcherObject.post(ApiUrls.communityInfoUrl(), null);
        return s != null ? parser.parseCommunityInfo(s) : null;
    }

    public VoAsInfo getAsInfo() throws HttpException, DataParserException, JSONException {
        String content = fetcherObject.post(ApiUrls.asInfoUrl(), null);
        // No response gives an empty VoAsInfo, never null.
        return content != null ? parser.parseAsInfo(content) : new VoAsInfo();
    }

    /**
     * 获取登录 UI 信息
     *
     * @return the login ui info
     * @throws HttpException
     */
    public LoginUiInfo getLoginUiInfo() throws HttpException,
            DataParserException {
        String s = fetcherObject.post(ApiUrls.loginUiUrl(), null);
        return s != null ? parser.parseLoginUi(s) : null;
    }

    /**
     * 返回帐户信息，无返回内容时为 null
     *
     * @param first
     * @return the account info
     * @throws HttpException
     */
    public AccountInfoMeta getAccountInfo(String first)
            throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.accountParams(first);
        String s = fetcherObject.post(ApiUrls.accountInfoUrl(), values);
        // Shares accountParams with submitActionAccount but posts to the account-info URL and
        // parses the body as account info. Returns null when there is no response.
        return s != null ? parser.parseAccountInfo(s) : null;
    }

    public AccountInfoMeta getAccountInfoSeven(String first, String second, String third, String fourth,
                                               String fifth, String sixth, String seventh)
            throws HttpException, DataParserException {
        List<NameValuePair> params =
                RequestParams.sevenParams(first, second, third, fourth, fifth, sixth, seventh);
        String s = fetcherObject.post(ApiUrls.accountDetailUrl(), params);
        return s != null ? parser.parseAccountInfo(s) : null;
    }

    public void loadPagedItems(Object tag, String first, int second, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        request.setUrl(ApiUrls.pagedListUrl());

        // first is sent unchanged as the offset text and second becomes the size.
        request.addParam("offset", first);
        request.addParam("size", String.valueOf(second));

        builder.enqueue(request.build(), callback);
    }

    public ActionMessage submitActionWithParams(String first, String second, String third,
                                                String fourth, String fifth)
            throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.submitFiveParams(first, second, third, fourth, fifth);
        String s = fetcherObject.post(ApiUrls.actionFormUrl(),
                values);
        return s != null ? new ActionMessage(parser.parseActionResult(s)) :
                new ActionMessage();
    }

    public ActionMessage submitSixAction(String first, String second,
                                         String third, String fourth, String fifth, String sixth)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.sixFieldParams(first, second, third, fourth, fifth, sixth);
        String s = fetcherObject.post(ApiUrls.actionFormUrl(),
                params);
        return s != null ? new ActionMessage(parser.parseActionResult(s)) :
                new ActionMessage();
    }

    public String getActionMessageFive(String first, String second, String third,
                                       String fourth, String fifth)
            throws HttpException {
        List<NameValuePair> values = RequestParams.fiveFieldBParams(first, second, third, fourth, fifth);
        // Returns the raw response without parsing, so a null response reaches the caller as null.
        return fetcherObject.post(ApiUrls.fiveFieldBUrl(), values);
    }

    public void requestBigcityArea(Object tag, String descId, String eid, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        request.setUrl(ApiUrls.bigcityAreaUrl());

        // descId is sent as itemId and eid as bigcityAreaId.
        request.addParam("itemId", descId);
        request.addParam("bigcityAreaId", eid);

        builder.enqueue(request.build(), callback);
    }

    public void requestByAdcode(Object tag, String adcode, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        request.setUrl(ApiUrls.adcodeUrl());

        request.addParam("adcode", adcode);

        builder.enqueue(request.build(), callback);
    }

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     */
    public VoSendSmsResult getSendSmsResult(String phone)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.smsParams(phone);
        String s = fetcherObject.post(ApiUrls.sendSmsUrl(), params);
        return s != null ? parser.parseSendSmsResult(s) : null;
    }

    public MatchAppResult getMatchApp(String first, String second, String third, String code)
            throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.matchAppParams(first, second, third);
        ((SnsAuthHandler) getClientHelper()).setAuthCode(code);
        // Runs after setAuthCode(code) above, so the code is already set on the handler when this
        // GET is sent; keep that order.
        String s = fetcherObject.get(ApiUrls.matchAppUrl(), values);
        return s != null ? parser.parseMatchApp(s) : null;
    }

    public String fetchStringTwo(String first, String second) throws HttpException {
        List<NameValuePair> values = RequestParams.pairParams(first, second);
        return fetcherObject.post(ApiUrls.stringPairUrl(), values);
    }

    public List<String> getStringList2() throws HttpException, DataParserException {
        String response = fetcherObject.post(ApiUrls.stringListUrl(), null);
        List<String> mCourseList = parser.parseStringItems(response);
        return mCourseList;
    }

    public String getRawString(String first, String second, String third, String fourth)
            throws HttpException {
        List<NameValuePair> values = RequestParams.fourParams(first, second, third, fourth);
        return fetcherObject.post(ApiUrls.rawStringPairUrl(), values);
    }

    public String submitString() throws HttpException {
        List<NameValuePair> values= new ArrayList<>();
        return fetcherObject.post(
                ApiUrls.rawStringUrl(), values);
    }

    public String getStringFour(String first, String second, String third, String fourth)
            throws HttpException {
        // Uses the same builder as getStringFive with the fifth value null, but posts to a
        // different URL.
        List<NameValuePair> values = RequestParams.stringParams(first, second, third, fourth, null);
        return fetcherObject.post(ApiUrls.stringFourUrl(), values);
    }

    public String getStringFive(String first, String second, String third, String fourth,
                                String fifth) throws HttpException {
        List<NameValuePair> values = RequestParams.stringParams(first, second, third, fourth, fifth);
        return fetcherObject.post(ApiUrls.fiveFieldUrl(), values);
    }

    public String getStringByList(List<String> first) throws HttpException {
        List<NameValuePair> values = RequestParams.listParams(first);
        return fetcherObject.post(ApiUrls.stringListByUrl(), values);
    }

    public AppStartup getAppStartup(String first, String second)
            throws HttpException, DataParserException {
        // The fingerprint is added to the parameters here, as in getOrderOrder, getCouponItem and
        // submitActionWithToken.
        List<NameValuePair> values = RequestParams.appStartupParams(first, second, getFingerprint());
        String s = fetcherObject.post(ApiUrls.appStartupUrl(), values);
        return s != null ? parser.parseAppStartup(s) : null;
    }

    public void requestMicUser(Object tag, String minute, String users, int departId, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        request.setUrl(ApiUrls.micUserUrl());

        // The server sees only these keys: minute is sent as micUserId, users as id and departId
        // as micIndex.
        request.addParam("micUserId", minute);
        request.addParam("id", users);
        request.addParam("micIndex", String.valueOf(departId));

        builder.enqueue(request.build(), callback);
    }

    public TopicListHeadMainBean getTopicListHead(String first, String second, int nums) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicHeadParams(first, second, nums);
        String s = fetcherObject.post(ApiUrls.topicListHeadUrl(), params);
        TopicListHeadMainBean result = parser.parseTopicListHeadMain(s);
        return result;
    }

    public TopicListMainBean getTopicListMain(String flag, int type, String ids, String linkNode, String second, String third,
                                              String fourth, String fifth) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicListParams(flag, type, ids, linkNode, second, third, fourth, fifth);
        String s = fetcherObject.post(ApiUrls.topicListUrl(), params);
        TopicListMainBean result = parser.parseTopicListMain(s);
        return result;
    }

    public ShowCaseBean getShowCaseBean(String rawTerm, String second, String pageIndex) throws HttpException, DataParserException, JSONException {
        List<NameValuePair> params = RequestParams.showCaseParams(rawTerm, second, pageIndex);
        // This is one of three GET calls here, with getMatchApp and getWelvivoResult; every other
        // blocking call posts or deletes.
        String s = fetcherObject.get(ApiUrls.showCaseUrl(), params);
        return s != null ? parser.parseShowCase(s) : null;
    }

    public ActionMessage submitActionId(String first) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.idParams(first);
        String s = fetcherObject.post(ApiUrls.submitNewIdUrl(), values);
        return s != null ? new ActionMessage(parser.parseActionResult(s))
                : new ActionMessage(-1, "");
    }

    public ActionMessage submitActionTwo(String first, String second) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.idTwoParams(first, second);
        String s = fetcherObject.post(ApiUrls.submitTwoUrl(), values);
        return s != null ? new ActionMessage(parser.parseActionResult(s))
                : new ActionMessage(-1, "");
    }

    public ActionMessage submitObjectEntity(String first) throws HttpException, DataParserException {
        List<NameValuePair> content = RequestParams.idParams(first);
        String s = fetcherObject.post(ApiUrls.submitContentUrl(), content);
        return s != null ? new ActionMessage(parser.parseActionResult(s))
                : new ActionMessage(-1, "");
    }

    public ActionMessage getActionProtocol(String first, String second, String third, String fourth, String fifth, String sixth)
            throws HttpException, DataParserException {

        List<NameValuePair> values = RequestParams.sixParams(first, second, third, fourth, fifth, sixth);
        String s = fetcherObject.post(ApiUrls.actionProtocolUrl(), values);
        return s != null ? new ActionMessage(parser.parseActionResult(s))
                : new ActionMessage();
    }

    public void getAdInfo(Object tag, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        request.setUrl(ApiUrls.baseInfoUrl());

        // Uses execute instead of enqueue, as requestById does; the other callback methods
        // enqueue.
        builder.execute(request.build(), callback);
    }

    public ActionMessage submitAction(String first, String second) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.twoIdParams(first, second);
        String s = fetcherObject.post(ApiUrls.twoIdActionUrl(), values);
        return s != null ? new ActionMessage(parser.parseActionResult(s))
                : new ActionMessage();
    }

    public void requestRedPacketStatus(Object tag, String eid, ResponseCallback<RedPacketStatusMeta> callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        request.setUrl(ApiUrls.redPacketStatusUrl().getUrl());

        // String.valueOf on a null eid sends the text "null".
        request.addParam("redPacketIds", String.valueOf(eid));
        builder.enqueue(request.build(), callback);

    }

    public void requestRedPacketAction(Object tag, int relayFrom, String redPacketId, ResponseCallback<RedPacketActionMessage> callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        request.setUrl(ApiUrls.redPacketActionUrl().getUrl());

        // relayFrom is sent as type and redPacketId as entryId.
        request.addParam("type", String.valueOf(relayFrom));
        request.addParam("entryId", redPacketId);
        builder.enqueue(request.build(), callback);
    }

    public void requestRoomBefore(Object tag, String eid, ResponseCallback callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        // This request and the lbs, subject, expert-like and skill-field requests use
        // newRequest(true); the others use newRequest(). Keep the flag when copying one of them.
        RequestBuilder request = HttpResponse.newRequest(true);
        // Takes the enterRoomUrl field directly, where the other requests call an ApiUrls method.
        request.setUrl(ApiUrls.enterRoomUrl);

        request.addParam("id", eid);
        builder.enqueue(request.build(), callback);

    }

    public void requestLbs(Object tag, String eid, ResponseCallback callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest(true);
        request.setUrl(ApiUrls.lbsUrl());

        // eid is sent as the lbs value.
        request.addParam("lbs", eid);
        builder.enqueue(request.build(), callback);
    }

    public void getCourseDetailList(Object tag, String eid, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        request.addParam("uniqueId", eid);
        request.setUrl(ApiUrls.courseDetailUrl());

        builder.enqueue(request.build(), callback);
    }

    public void getVoSubject(Object tag, String first, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest(true);
        request.setUrl(ApiUrls.subjectUrl());

        request.addParam("subjectId", first);

        builder.enqueue(request.build(), callback);
    }

    public void requestEidInfo(Object tag, String first, ResponseCallback callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest(true);

        request.setUrl(ApiUrls.expertLikeUrl());

        request.addParam("eid", first);

        builder.enqueue(request.build(), callback);

    }

    /**
     * @param tag
     * @param start 开始条目(分页)
     * @param city
     */
    public void getSkillField(Object tag, long start, String city, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest(true);

        request.setUrl(ApiUrls.skillFieldUrl());

        // The city argument is sent as skillFieldId and start as offset, so paging follows start.
        request.addParam("skillFieldId", city);
        request.addParam("offset", String.valueOf(start));

        builder.enqueue(request.build(), callback);
    }

    /**
     * 解析商品列表并刷新各商品(含关联商品)的客户端起止时间
     */
    public final OrderProductMetas parseOrderProducts(String content) throws DataParserException {
        // Null content yields null and the loop below is skipped, so callers must handle a null
        // result.
        OrderProductMetas metas;
        if (content != null) {
            metas = parser.parseOrderProductMetas(content);
        } else {
            metas = null;
        }
        List<OrderProductMeta> items = metas != null ? metas.getItems() : null;
        if (items != null && items.size() > 0) {
            for (OrderProductMeta meta : items) {
                meta.reFreshClientStartTime();
                meta.reFreshClientEndTime();
                // Only one level of related products is refreshed; products related to a related
                // product keep their times as parsed.
                if (meta.getRelatedProducts() != null && meta.getRelatedProducts().size() > 0) {
                    for (OrderProductMeta related : meta.getRelatedProducts()) {
                        related.reFreshClientStartTime();
                        related.reFreshClientEndTime();
                    }
                }
            }
        }
        return metas;
    }

    /**
     * 解析商品片段列表并刷新各商品(含关联商品)的客户端起止时间
     */
    public final ProductClipMetas parseProductClips(String content) throws DataParserException {
        ProductClipMetas metas;
        if (content != null) {
            metas = parser.parseProductClipMetas(content);
        } else {
            // Unlike parseOrderProducts, null content still yields a non-null holder, but its item
            // list may be null.
            metas = new ProductClipMetas(null);
        }
        // An empty or null item list leaves nothing to refresh, and the holder is returned as
        // parsed.
        List<OrderProductMeta> items = metas.getItems();
        if (items != null && items.size() > 0) {
            for (OrderProductMeta meta : items) {
                meta.reFreshClientStartTime();
                meta.reFreshClientEndTime();
                if (meta.getRelatedProducts() != null && meta.getRelatedProducts().size() > 0) {
                    for (OrderProductMeta related : meta.getRelatedProducts()) {
                        related.reFreshClientStartTime();
                        related.reFreshClientEndTime();
                    }
                }
            }
        }
        return metas;
    }

    public void requestKidAction(Object tag, String kid, ResponseCallback<VoActionResult> callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        request.setUrl(ApiUrls.kidActionUrl().getUrl());

        request.addParam("kid", kid);
        builder.enqueue(request.build(), callback);
    }

    public void requestWithParams(Object tag, String path, Map<String, String> params, ResponseCallback callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        // This is plain string concatenation, with no slash added or removed, so path must match
        // how baseApiUrl() ends.
        request.setUrl(ApiUrls.baseApiUrl() + path);

        request.addParams(params);
        builder.enqueue(request.build(), callback);
    }

    public LikeResult getLikeResult(String first, String second, boolean like) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.likeParams(first, second, like);
        String s = fetcherObject.post(ApiUrls.likeUrl(), values);
        // No response gives an empty LikeResult; getSpItem does the same with SpItem.
        return s != null ? parser.parseLikeResult(s) : new LikeResult();
    }

    public ActionMessage submitTypedAction(String first, int type, String second) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.typedActionParams(first, type, second);
        String s = fetcherObject.post(ApiUrls.typedActionUrl(), values);
        return s != null ? new ActionMessage(parser.parseActionResult(s))
                : new ActionMessage();
    }

    public ActionMessageWithToken submitActionWithToken(String first, String second, String third, String fourth,
                                                        String fifth) throws DataParserException, HttpException {
        List<NameValuePair> values = RequestParams.tokenActionParams(first, second, third, fourth, fifth, getFingerprint());
        String s = fetcherObject.post(ApiUrls.tokenActionUrl(), values);
        // No response gives an empty ActionMessageWithToken, never null.
        return s != null ? new ActionMessageWithToken(parser.parseTokenResult(s))
                : new ActionMessageWithToken();
    }

    public WelvivoResult getWelvivoResult(String first) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.welvivoParams(first);
        String s = fetcherObject.get(ApiUrls.welvivoUrl(), values);
        return s != null ? parser.parseWelvivoResult(s) : null;
    }

    public void requestItemAction(Object tag, String itemId, ResponseCallback<VoActionResult> callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        request.setUrl(ApiUrls.itemActionUrl().getUrl());

        request.addParam("itemId", itemId);
        builder.enqueue(request.build(), callback);
    }

    public String getStringTwo(String first, String second) throws HttpException {
        List<NameValuePair> values = RequestParams.twoStringParams(first, second);
        return fetcherObject.post(ApiUrls.stringTwoUrl(), values);
    }

    public String getStringThree(String first, String second, String third) throws HttpException {
        List<NameValuePair> values = RequestParams.threeStringParams(first, second, third);
        return fetcherObject.post(ApiUrls.stringThreeUrl(), values);
    }

    public void requestById(Object tag, String id, ResponseCallback callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newRequest();
        request.addParam("id", id);
        request.setUrl(ApiUrls.byIdUrl());

        builder.execute(request.build(), callback);
    }

    public SpItem getSpItem(String first) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.spItemParams(first);
        String s = fetcherObject.post(ApiUrls.spItemUrl(), values);
        return s != null ? parser.parseSpItem(s) : new SpItem();
    }

}
