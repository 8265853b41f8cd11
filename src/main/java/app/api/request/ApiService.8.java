package app.api.request;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.AppDistrict;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.MetaWithContent;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.api.model.meta.ServiceList;
import com.dormevio.zhiyue.android.api.model.meta.TalkPostData;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoCss;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.MyRedPacketMeta;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobActionResult;
import com.dormevio.zhiyue.android.model.meta.AccountHistory;
import com.dormevio.zhiyue.android.model.meta.ad.AdItemMetas;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.model.meta.grab.GrabResultMeta;
import com.dormevio.zhiyue.android.model.meta.pay.PayInfoMeta;
import com.dormevio.zhiyue.android.model.meta.pay.PayReportRespMeta;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandTypeMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AccountMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.TokenMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ThemeApp;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterHomeResult;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterRankResult;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsResultMeta;
import com.dormevio.zhiyue.android.utils.http.ContentFetcher;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;

import net.jalvovia.HttpRequestCall;
import net.jalvovia.HttpResponse;
import net.jalvovia.RequestBuilderFactory;
import net.jalvovia.callback.ResponseCallback;
import net.jalvovia.ServerResponse;
import app.utils.StringUtils;
import app.meta.parser.MetaParser;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * 网络请求API总管，所有网络请求从此获得URL和数据加载器 <br>
 */
public class ApiService {

	/**
	 * Both fields must be assigned before any synchronous fetch method runs. The callback-based
	 * load, request and post methods build their own HttpRequestCall and never touch them.
	 */
	public MetaParser parser;
	public ContentFetcher fetcher;

	public void loadSignedDataAsync(Object object, ResponseCallback callback) {
		HttpRequestCall requestCall = RequestBuilderFactory.create(object);
		// The true flag is passed here and in the trip, live item, carpool and partner builders.
		// The other builders use the no-argument form.
		HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
		builder.url(ApiUrls.signedDataUrl());
		requestCall.execute(builder.build(), callback);
	}

	public void loadTripStatusAsync(Object object, ResponseCallback callback) {
		HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.tripStatusUrl());
		requestCall.execute(builder.build(), callback);
	}

	public void loadTypedItem(Object object, String id, int type, ResponseCallback callback) {
		HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.typedItemUrl());
        builder.addParam("id", id);
        // The int type is sent as its decimal text, for example 2 becomes "2".
        builder.addParam("type", String.valueOf(type));
		requestCall.execute(builder.build(), callback);
	}

	public void loadTypedRecord(Object object, String id, String sessionKey, int type, ResponseCallback callback) {
		HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.typedRecordUrl());
        builder.addParam("id", id);
        // The value sent under the "userId" name is the caller's sessionKey argument.
        builder.addParam("userId", sessionKey);
        builder.addParam("type", String.valueOf(type));
		requestCall.execute(builder.build(), callback);
	}

	public ClipItemPage fetchClipPage(String loc, String lng, String lat) throws
            HttpException, DataParserException, JSONException {
		List<NameValuePair> nameValuePairs = RequestParams.clipPageParams(loc, lng, lat);
		String res = fetcher.fetch(ApiUrls.clipPageUrl(), nameValuePairs);

		// Only null counts as "no data" here. An empty string is still handed to the parser,
		// unlike the methods that test StringUtils.isBlank.
		if (res != null) {
			return parser.parseClipItemPage(res);
		} else {
			return null;
		}
	}

	public String fetchRawList(String sessionKey) throws HttpException {
		List<NameValuePair> nameValuePairs = RequestParams.rawListParams(sessionKey);
		String res = fetcher.fetch(ApiUrls.clipPageUrl(), nameValuePairs);
		return res;
	}

	public String fetchRawDetail(String id) throws HttpException {
		List<NameValuePair> nameValuePairs = RequestParams.rawDetailParams(id);
		String res = fetcher.fetch(ApiUrls.rawDetailUrl(), nameValuePairs);
		return res;
	}

	public void clearCache(String url) {
		// This drops the cached response for one URL only. clearAllCache empties the whole fetcher
		// cache.
		fetcher.removeCache(url);
	}

	public AppDistrict fetchDistrict() throws HttpException, DataParserException {
		String res = fetcher.fetch(ApiUrls.districtUrl(), null);
		if (res != null) {
			return parser.parseAppDistrict(res);
		} else {
			return null;
		}
	}

	public TalkPostData fetchTalkPost(String loc, String sessionKey) throws HttpException,
			DataParserException {
		List<NameValuePair> nameValuePairs = RequestParams.talkPostParams(loc, sessionKey);
		// loc and sessionKey go into the URL and into the query pairs both, so changing one path
		// without the other can make them disagree.
		String res = fetcher.fetch(ApiUrls.talkPostUrl(loc, sessionKey), nameValuePairs);
		// Blank means null, empty or whitespace only, and all of these return null rather than
		// reaching the parser.
		if (StringUtils.isBlank(res))
			return null;

		return parser.parseTalkPostData(res);
	}

	public String fetchBaseToken() throws HttpException {
		return fetcher.fetch(ApiUrls.baseTokenUrl(), null);
	}

	public VoCss fetchStyles() throws HttpException, DataParserException {
		// Styles are parsed from the same response that fetchBaseToken returns, so both calls hit
		// one endpoint. A null body yields a default VoCss, never null.
		String res = fetchBaseToken();
		if (res != null) {
			return parser.parseVoCss(res);
		} else {
			return new VoCss();
		}
	}

	public MetaWithContent<VoCss> fetchStylesWithContent() throws HttpException,
			DataParserException {
		String res = fetchBaseToken();
		VoCss vcs;
		if (res != null) {
			vcs = parser.parseVoCss(res);
		} else {
			vcs = new VoCss();
		}
		
		// The raw body is kept next to the parsed styles so callers can store it. It may be null
		// while vcs is a fresh default VoCss.
		return new MetaWithContent<VoCss>(vcs, res);
	}

    public AccountMeta fetchAccount() throws HttpException, DataParserException {
        // The false flag sets this apart from plain fetch. The account, theme app and service
        // token calls all pass it.
        String res = fetcher.fetchWithFlag(ApiUrls.accountUrl(), null,false);
        if (StringUtils.isBlank(res))
            return null;

        return parser.parseAccountMeta(res);
    }

	public AppCounts fetchAppCounts(String id) throws HttpException, DataParserException {
		List<NameValuePair> nameValuePairs = RequestParams.appCountsParams(id);
		String res = fetcher.fetch(ApiUrls.appCountsUrl(), nameValuePairs);
		if (res != null) {
			return parser.parseAppCounts(res);
		} else {
			// A null body gives a default AppCounts, so counts are never null for callers.
			return new AppCounts();
		}
	}

	public String fetchSessionKey() throws HttpException {
		return fetcher.fetch(ApiUrls.sessionKeyUrl(), null);
	}

	public String fetchCookie() throws HttpException {
		return fetcher.fetch(ApiUrls.cookieUrl(), null);
	}

	public MpMessageBvo fetchMpMessage(String num, String page, String height)
			throws HttpException, DataParserException {
		List<NameValuePair> nameValuePairs = RequestParams.mpMessageParams(num, page, height);
		// This goes through fetchSigned, not plain fetch, and is the only call here that does.
		String res = fetcher.fetchSigned(ApiUrls.mpMessageUrl(), nameValuePairs);

		if (res != null) {
			return parser.parseMpMessage(res);
		} else {
			return null;
		}
	}

	public ActionMessage submitAction(String id, String extra, String from) throws HttpException,
			DataParserException {
		// The from argument is not part of the parameter list; it only picks the URL.
		List<NameValuePair> nameValuePairs = RequestParams.submitActionParams(id, extra);
		String res = "";
		// A null response leaves res as the empty string, so the blank check below yields an empty
		// ActionMessage instead of a parse. Here from is the full request URL, not a path.
		ServerResponse response = fetcher.fetchResponse(from, nameValuePairs, true);
		if (response != null) {
			res = response.getBody();
		}

		ActionMessage am;
		if (StringUtils.isBlank(res)) {
			am = new ActionMessage();
		} else {
			am = new ActionMessage(parser.parseMessageData(res));
		}

		// The HTTP status is copied only when a response object came back, so even an empty or
		// unparsable-looking body still carries the server's status code to the caller.
		if (response != null) {
			am.setHttpStatusCode(response.getStatusCode());
		}
		return am;
	}

	public ServiceList fetchServiceList(String loc, int offset, String date, String time,
			String phone, String instructions) throws HttpException, DataParserException,
			JSONException {
		List<NameValuePair> nameValuePairs = RequestParams.serviceListParams(loc,
				String.valueOf(offset), date, time, phone, instructions);
		String res = fetcher.fetchJson(ApiUrls.serviceListUrl(), nameValuePairs);

		if (res != null) {
			return parser.parseServiceList(res);
		} else
			return null;
	}

	public AdItemMetas fetchAdItems() throws HttpException, DataParserException {
		// An empty list is passed as the parameters rather than null, unlike fetchDistrict and the
		// other no-argument calls.
		String s = fetcher.fetch(ApiUrls.adItemsUrl(), new ArrayList<NameValuePair>());
		if (s != null)
			return parser.parseAdItems(s);
		else
			return new AdItemMetas();
	}

	public ActionMessage fetchActionByPath(String path, String args)
            throws HttpException, DataParserException {
        // args is sent as the raw POST body, not as name/value pairs, and the path is resolved
        // through ApiUrls.actionByPathUrl.
        String res = fetcher.postBody(ApiUrls.actionByPathUrl(path), args, true);
		if (StringUtils.isBlank(res))
			return null;

		return parser.parseActionMessage(res);
	}

	public ActionMessage fetchActionByUrl(String url, String args)
            throws HttpException, DataParserException {
        // The same as fetchActionByPath, except the caller's URL goes through ApiUrls.actionUrl.
        String res = fetcher.postBody(ApiUrls.actionUrl(url), args, true);
		if (StringUtils.isBlank(res))
			return null;

		return parser.parseActionMessage(res);
	}

	public MemberVerifyMeta verifyMember(String args, String phone) throws HttpException,
			DataParserException {
		List<NameValuePair> nameValuePairs = RequestParams.verifyMemberParams(args, phone, getFingerprint());
		String s = fetcher.fetch(ApiUrls.verifyMemberUrl(), nameValuePairs);
		// Both verify calls share one URL and add getFingerprint() to the parameters. A null body
		// yields an empty MemberVerifyMeta.
		if (s != null)
			return parser.parseMemberVerify(s);
		else
			return new MemberVerifyMeta();
	}

	public MemberVerifyMeta verifyMemberWithToken(String args, String phone, String code)
            throws HttpException, DataParserException {
        // The code is added to the same parameters verifyMember sends and posted to the same URL.
        List<NameValuePair> nameValuePairs = RequestParams.verifyMemberTokenParams(args, phone, code, getFingerprint());
        String s = fetcher.fetch(ApiUrls.verifyMemberUrl(), nameValuePairs);
        if (s != null)
            return parser.parseMemberVerify(s);
        else
            return new MemberVerifyMeta();
    }

    public PayInfoMeta fetchPayInfo(String cli, String so) throws HttpException,
            DataParserException {
        String s = fetcher.fetch(ApiUrls.payInfoUrl(), RequestParams.payInfoParams(cli, so));

        if (s != null) {
            return parser.parsePayInfo(s);
        } else {
            return null;
        }
    }

    public PayReportRespMeta reportPayment(String orderId, String clientId, String paymentPlatform,
                                           String paymentData) throws HttpException, DataParserException {
        String s = fetcher.fetch(ApiUrls.reportPaymentUrl(),
                RequestParams.reportPaymentParams(orderId, clientId, paymentPlatform, paymentData));

        // A null body returns null, so callers must check before reading the report result.
        return s != null ? parser.parsePayReportResp(s) : null;
    }

    public void fetchSubjectArticle(Object object, String clipId, ResponseCallback<SubjectArticleInfo> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.defaultSubjectUrl());
        builder.addParam("clipId", clipId);
        requestCall.execute(builder.build(), callback);
    }

    public String fetchTextResult(String id, String manuList) throws HttpException {
        List<NameValuePair> nameValuePairs = RequestParams.textResultParams(id, manuList);
        return fetcher.fetch(ApiUrls.textResultUrl(), nameValuePairs);
    }

    public String fetchOrderText(long art, int hwid, String hisOrTem) throws HttpException {
        List<NameValuePair> nameValuePairs = RequestParams.orderTextParams(art, hwid, hisOrTem);
        return fetcher.fetch(ApiUrls.orderTextUrl(), nameValuePairs);
    }

    public String fetchLinkText(long art, String hwid) throws HttpException {
        List<NameValuePair> nameValuePairs = RequestParams.linkTextParams(art, hwid);
        return fetcher.fetch(ApiUrls.linkTextUrl(), nameValuePairs);
    }

    public CommonResponseWrapper<List<String>> fetchStringList() throws HttpException, DataParserException {
        String jsonString = fetcher.fetchJson(ApiUrls.stringListUrl(), null);
        // The list wrapper is parsed with String as the element type. A null body returns null.
        return (null != jsonString) ? parser.parseResponseListWrapper(jsonString, String.class) : null;
    }

    public CommonResponseWrapper<String> fetchStringWrapper2(String user) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.stringWrapperParams(user);
        String jsonString = fetcher.fetchJson(ApiUrls.stringWrapperUrl(), nameValuePairs);
        return (null != jsonString) ? parser.parseResponseWrapper(jsonString, String.class) : null;
    }

    public CommonResponseWrapper<String> fetchStringPair4(String user, String more) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.stringPairParams(user, more);
        String jsonString = fetcher.fetchJson(ApiUrls.stringPairUrl(), nameValuePairs);
        return (null != jsonString) ? parser.parseResponseWrapper(jsonString, String.class) : null;
    }

    public String fetchSignedUrl(String id, String age, long time) throws HttpException {
        List<NameValuePair> nameValuePairs = RequestParams.signedUrlParams(id, age, time);
        return fetcher.fetch(ApiUrls.signedUrl(), nameValuePairs);
    }

    public String fetchSignedText(String path, int age, String userList, String resList) throws HttpException {
        List<NameValuePair> nameValuePairs = RequestParams.signedTextParams(path, age, userList, resList);
        // This sends the pairs with post rather than fetch, so it does not share the GET path of
        // the other text calls.
        return fetcher.post(ApiUrls.signedTextUrl(), nameValuePairs);
    }

    public MixFeedBvo fetchMixFeed2(String loc, String session, String keyword) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.mixFeed2Params(loc, session, keyword);
        String jsonString = fetcher.fetchJson(ApiUrls.mixFeed2Url(), nameValuePairs);
        // Blank bodies return null, the same as in fetchMixFeed.
        if (StringUtils.isBlank(jsonString))
            return null;

        return parser.parseMixFeed(jsonString);
    }

    public ResultMessage fetchResultMessage(String str) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.resultMessageParams(str);
        String jsonString = fetcher.fetch(ApiUrls.resultMessageUrl(), nameValuePairs);
        return (null != jsonString) ? parser.parseResultMessage(jsonString) : null;
    }

    public CommonResponseWrapper<List<InitMenuBvo>> fetchInitMenus(String loc) throws
            HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.initMenusParams(loc);
        String s = fetcher.fetchJson(ApiUrls.initMenusUrl(), nameValuePairs);

        // The element type InitMenuBvo tells the parser how to build each list entry.
        return (null != s) ? parser.parseResponseListWrapper(s, InitMenuBvo.class) : null;
    }

    public CommonResponseWrapper<HomeBvo> fetchHome(String sessionKey) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.homeParams(sessionKey);
        String jsonString = fetcher.fetchJson(ApiUrls.homeUrl(), nameValuePairs);
        return (null != jsonString) ? parser.parseResponseWrapper(jsonString, HomeBvo.class) : null;
    }

    public BaseResponse fetchLiveBase(String dit, String num, String args) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.liveBaseParams(dit, num, args);
        String jsonString = fetcher.fetchJson(ApiUrls.liveBaseUrl(), nameValuePairs);
        // The body goes straight to the parser with no null or blank check.
        return parser.parseBaseResponse(jsonString);
    }

    public String fetchConfigText() throws HttpException {
        return fetcher.fetch(ApiUrls.configTextUrl(), null);
    }

    public List<SecondHandTypeMeta> fetchSecondHandTypes(String key) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.secondHandTypesParams(key);
        String jsonString = fetcher.fetch(ApiUrls.secondHandTypesUrl(), nameValuePairs);
        // A blank body returns null, not an empty list, so callers must test for null.
        if (StringUtils.isBlank(jsonString))
            return null;

        return parser.parseSecondHandTypes(jsonString);
    }

    public void requestLiveRoom(Object object, String id, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.liveRoomUrl());
        builder.addParam("id", id);
        requestCall.execute(builder.build(), callback);
    }

    public VoSendSmsResult sendSmsCode(int type, String phone, String captcha, String extra)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.sendSmsParams(type, phone, captcha, extra);
        String s = fetcher.fetch(ApiUrls.sendSmsUrl(), nameValuePairs);
        return s != null ? parser.parseSendSmsResult(s) : null;
    }

    public void loadMasterPeriod(Object object, String userId, String period, String type,
                                 ResponseCallback<String> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.masterPeriodUrl());
        builder.addParam("userId", userId);
        // The parameter name is sent exactly as spelled here, and the server reads it under that
        // name.
        builder.addParam("peroid", period);
        builder.addParam("type", type);
        requestCall.execute(builder.build(), callback);
    }

    public void loadMyRedPackets(Object object, ResponseCallback<MyRedPacketMeta> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.myRedPacketUrl());
        requestCall.execute(builder.build(), callback);
    }

    public ActionMessage fetchActionMessage(String id) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.actionMessageParams(id);
        String s = fetcher.fetch(ApiUrls.actionMessageUrl(), nameValuePairs);
        return s != null ? parser.parseActionMessage(s) : null;
    }

    public GrabResultMeta fetchGrabResult(String itemId, String userId, String extra)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.grabParams(itemId, userId, extra);
        String s = fetcher.fetch(ApiUrls.grabUrl(), nameValuePairs);
        // A null body gives an empty GrabResultMeta instead of null, so callers always get an
        // object.
        return s != null ? parser.parseGrabResult(s) : new GrabResultMeta();
    }

    public void requestLiveMic(Object object, String id, int micIndex, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.liveMicUrl());
        builder.addParam("id", id);
        builder.addParam("micIndex", String.valueOf(micIndex));
        requestCall.execute(builder.build(), callback);
    }

    public ActionMessage submitPhoneCode(String phone, String code, String extra)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.phoneCodeParams(phone, code, extra);
        String s = fetcher.fetch(ApiUrls.phoneCodeUrl(), nameValuePairs);
        // A null body gives an ActionMessage built by its no-argument constructor, matching the
        // blank case in submitAction.
        return s != null ? new ActionMessage(parser.parseMessageData(s)) : new ActionMessage();
    }

    public LikeResult likeItem(String id) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.likeItemParams(id);
        String s = fetcher.fetch(ApiUrls.likeItemUrl(), nameValuePairs);
        // Like likeTarget, this returns an empty LikeResult instead of null when no body came
        // back.
        return s != null ? parser.parseLikeResult(s) : new LikeResult();
    }

    public void loadMasterHome(Object object, String userId, ResponseCallback<MasterHomeResult> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.masterHomeUrl());
        builder.addParam("userId", userId);
        requestCall.execute(builder.build(), callback);
    }

    public ActionMessage fetchActionResult(String id) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.actionResultParams(id);
        String s = fetcher.fetch(ApiUrls.actionResultUrl(), nameValuePairs);
        return s != null ? parser.parseActionMessage(s) : null;
    }

    public LikeResult likeTarget(String itemId, String targetId, String type, String extra)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.likeParams(itemId, targetId, type, extra);
        String s = fetcher.fetch(ApiUrls.likeUrl(), nameValuePairs);
        return s != null ? parser.parseLikeResult(s) : new LikeResult();
    }

    public AccountHistory fetchAccountHistory(String offset, String size) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.accountHistoryParams(offset, size);
        String s = fetcher.fetch(ApiUrls.accountHistoryUrl(), nameValuePairs);
        // A null body gives an empty AccountHistory, so paging code always receives an object.
        return s != null ? parser.parseAccountHistory(s) : new AccountHistory();
    }

    public void queryStatusAsync(Object object, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.statusUrl());
        // This is the only request in this class sent with enqueue; every other async call goes
        // through execute on the same HttpRequestCall.
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestLiveItem(Object object, String itemId, int type, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.liveItemUrl());
        builder.addParam("itemId", itemId);
        builder.addParam("type", String.valueOf(type));
        requestCall.execute(builder.build(), callback);
    }

    public void loadTripConfigAsync(Object object, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.tripConfigUrl());
        requestCall.execute(builder.build(), callback);
    }

    public void loadMasterRank(Object object, String type, String lastWeek, String offset, String size,
                               String userId, ResponseCallback<MasterRankResult> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.masterRankUrl());
        builder.addParam("type", type);
        builder.addParam("lastWeek", lastWeek);
        builder.addParam("offset", offset);
        builder.addParam("size", size);
        builder.addParam("userId", userId);
        requestCall.execute(builder.build(), callback);
    }

    public JobActionResult submitJobAction(String id) throws HttpException, DataParserException, JSONException {
        List<NameValuePair> nameValuePairs = RequestParams.jobActionParams(id);
        String jsonString = fetcher.fetchJson(ApiUrls.jobActionUrl(), nameValuePairs);
        // The body is parsed with no null check, so a missing body reaches parseJobActionResult as
        // is.
        return parser.parseJobActionResult(jsonString);
    }

    public void requestMemberAction(Object object, String id, String userId, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.memberActionUrl());
        builder.addParam("id", id);
        builder.addParam("userId", userId);
        requestCall.execute(builder.build(), callback);
    }

    public ThemeApp fetchThemeApp(String id) throws HttpException, DataParserException {
        String res = fetcher.fetchWithFlag(ApiUrls.themeAppUrl(), RequestParams.themeAppParams(id), false);
        // Blank bodies return null, so callers cannot tell a failed fetch from an empty reply.
        if (StringUtils.isBlank(res))
            return null;

        return parser.parseThemeApp(res);
    }

    public void clearAllCache() {
        fetcher.clearAll();
    }

    public void loadMasterInfo(Object object, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.masterInfoUrl());
        requestCall.execute(builder.build(), callback);
    }

    public CommentBvo postComment(String itemId, String text, String imageIds, String audioId, String replyId,
                                  String replyUserId, String type, String extra)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.commentParams(itemId, text, imageIds, audioId,
                replyId, replyUserId, type, extra);
        String s = fetcher.post(ApiUrls.commentUrl(), nameValuePairs);
        // The comment is sent with post, and a null body returns an empty CommentBvo.
        return s != null ? parser.parseCommentBvo(s) : new CommentBvo();
    }

    public void kickLiveUser(Object object, String kickUserId, String id, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.kickUserUrl());
        builder.addParam("kickUserId", kickUserId);
        builder.addParam("id", id);
        requestCall.execute(builder.build(), callback);
    }

    public void postCarpool(Object object, String clipId, String status, int type, String starting,
                            String destination, String phone, String time, String comment,
                            ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.carpoolUrl());
        builder.addParam("clipId", clipId);
        builder.addParam("status", status);
        builder.addParam("type", String.valueOf(type));
        builder.addParam("starting", starting);
        builder.addParam("destination", destination);
        builder.addParam("phone", phone);
        builder.addParam("time", time);
        builder.addParam("comment", comment);
        requestCall.execute(builder.build(), callback);
    }

    public void loadItemLink(Object object, String url, ResponseCallback<ItemLink> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.itemLinkUrl());
        builder.addParam("url", url);
        requestCall.execute(builder.build(), callback);
    }

    public MixFeedBvo fetchMixFeed(String loc, String session, String keyword, String offset, String size)
            throws HttpException, DataParserException {
        // the parameter builder takes size before keyword and offset
        List<NameValuePair> nameValuePairs = RequestParams.mixFeedParams(loc, session, size, keyword, offset);
        String jsonString = fetcher.fetchJson(ApiUrls.mixFeedUrl(), nameValuePairs);
        if (StringUtils.isBlank(jsonString))
            return null;

        return parser.parseMixFeed(jsonString);
    }

    public NormalResultCode submitReport(String itemId, String userId, String type, String reason, String content,
                                         String images, String phone, String contact, String extra)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.reportParams(itemId, userId, type, reason, content,
                images, phone, contact, extra);
        String s = fetcher.fetch(ApiUrls.reportUrl(), nameValuePairs);
        // A null body returns an empty NormalResultCode, never null.
        return s != null ? parser.parseNormalResultCode(s) : new NormalResultCode();
    }

    public void loadNewFriends(Object object, ResponseCallback<NewFriendsResultMeta> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.newFriendsUrl());
        requestCall.execute(builder.build(), callback);
    }

    public TokenMeta fetchServiceToken() throws HttpException, DataParserException {
        String res = fetcher.fetchWithFlag(ApiUrls.serviceTokenUrl(),
                RequestParams.serviceTokenParams(fetcher.getSession().getUserId()), false);
        if (StringUtils.isBlank(res))
            return null;

        return parser.parseTokenMeta(res);
    }

    public void bindPartner(Object object, String partnerId, ResponseCallback<VoActionResult> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        // The URL comes from an endpoint object via getUrl, not from a plain ApiUrls string
        // method.
        builder.url(ApiUrls.partnerEndpoint().getUrl());
        builder.addParam("partnerId", partnerId);
        requestCall.execute(builder.build(), callback);
    }

    public void setFlag(Object object, int flag, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.flagUrl());
        // Concatenating with "" turns the int into its decimal text, for example 3 becomes "3".
        builder.addParam("flag", "" + flag);
        requestCall.execute(builder.build(), callback);
    }

    public void reportEvent(String id) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.eventParams(id);
        // The response body is ignored. Only an HttpException from the fetch reaches the caller.
        fetcher.fetch(ApiUrls.eventUrl(), nameValuePairs);
    }

    public String fetchRawText(String id) throws HttpException {
        // This reuses the detail parameter builder but sends it to the raw text URL.
        List<NameValuePair> nameValuePairs = RequestParams.rawDetailParams(id);
        return fetcher.fetch(ApiUrls.rawTextUrl(), nameValuePairs);
    }

}
