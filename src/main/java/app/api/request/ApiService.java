/*
 * Wraps one ContentFetcher, one JsonParser and one MetaParser, all built together in the
 * constructor, and exposes a long list of endpoint calls in two styles. Blocking calls take an
 * address from ApiUrls and parameters from RequestParams, send them with the fetcher's post, get,
 * delete, requestWithFlag or fetchWithBody, and hand the returned text to a MetaParser method.
 * Each of these decides for itself whether a null or blank body becomes an empty model, null, or
 * whatever the parser makes of it. Callback calls tie a request to a caller tag through
 * RequestBuilderFactory.create or Http.with and pass the outcome to a ResponseCallback instead of
 * returning it. The constructor installs the fetcher's SignableRequest as
 * RequestBuilderFactory.signer, so both styles share it; several order, coupon, startup and verify
 * calls add the device value from getBlackBox, and coupon and product results pass through helpers
 * that refresh client-side start and end times.
 */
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
import com.dormevio.zhiyue.android.model.meta.chatting.Sticker;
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
import net.jalvovia.HttpRequestCall;
import net.jalvovia.RequestBuilderFactory;
import net.jalvovia.callback.ResponseCallback;
import app.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import android.text.TextUtils;
import net.jalvovia.SignableRequest;
import com.dormevio.zhiyue.android.api.model.meta.AudioDefineBean;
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
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductClipMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductListClipsMeta;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandsListItems;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import net.jalvovia.HttpResponse;
import java.io.OutputStream;
import com.dormevio.zhiyue.android.api.model.meta.CallByPrivacyBean;
import com.dormevio.zhiyue.android.api.model.meta.DefaultKeyword;
import com.dormevio.zhiyue.android.api.model.meta.GetGranted;
import com.dormevio.zhiyue.android.api.model.meta.GetOpenTheDoor;
import com.dormevio.zhiyue.android.api.model.meta.HostQueryResult;
import com.dormevio.zhiyue.android.api.model.meta.ProfileShopTabResult;
import com.dormevio.zhiyue.android.api.model.meta.SendContactMsgReqDto;
import com.dormevio.zhiyue.android.api.model.meta.VoDingActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.model.meta.dating.MpViewListBvo;
import com.dormevio.zhiyue.android.api.model.meta.dating.UserSelfHtmlBvo;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketGetMessage;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketReceiveMeta;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMetas;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinDetailMeta;
import com.dormevio.zhiyue.android.model.meta.image.QiniuMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductRecommendMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReferMeta;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanLikeMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryRespMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeHeader;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeSpecial;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeTopic;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import cn.zenbedex.android.shell.FMAgent;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ArticleCommentResult;
import com.dormevio.zhiyue.android.api.model.meta.ClearMsgResult;
import com.dormevio.zhiyue.android.api.model.meta.ClickDiversionsBean;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.DataMessage;
import com.dormevio.zhiyue.android.api.model.meta.PayInfoResult;
import com.dormevio.zhiyue.android.api.model.meta.QueryResult;
import com.dormevio.zhiyue.android.api.model.meta.ScoreMallRecommend;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.model.meta.WaitMeReplyBvo;
import com.dormevio.zhiyue.android.model.meta.article.ActionCommentAccept;
import com.dormevio.zhiyue.android.model.meta.article.ArticleIssue;
import com.dormevio.zhiyue.android.model.meta.article.ShareArticleMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.order.DiscountMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderDeliveryMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReviewMetas;
import com.dormevio.zhiyue.android.model.meta.order.ShareStatMeta;
import com.dormevio.zhiyue.android.model.meta.second_hand.SecondHandPortalData;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;
import app.util.AppLogger;
import net.jalvovia.Http;
import net.jalvovia.HttpRequest;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.DirectService;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.api.model.meta.UpdateUserResult;
import com.dormevio.zhiyue.android.api.model.meta.VoRedPackage;
import com.dormevio.zhiyue.android.api.model.meta.VoRedPackageAddResult;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceInfoResultMeta;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceTypeMeta;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCommonTemplate;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinBoardMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderMemberMetas;
import com.dormevio.zhiyue.android.model.meta.order.ShareInfoMeta;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.DealDetailMeta;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.RedPacketsMeta;
import app.util.HashUtils;
import java.util.TreeMap;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessageWithToken;
import com.dormevio.zhiyue.android.api.model.meta.CommunityInfo;
import com.dormevio.zhiyue.android.api.model.meta.LoginUiInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketStatusMeta;
import com.dormevio.zhiyue.android.model.meta.order.AccountInfoMeta;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.model.meta.showcase.ShowCaseBean;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.utils.http.SnsAuthHandler;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import net.jalvovia.HttpResponse.RequestBuilder;
import com.dormevio.zhiyue.android.api.model.meta.MpColumnBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.api.model.meta.TougaoActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.FormJobBvo;
import com.dormevio.zhiyue.android.model.meta.order.AccountWithdrawQuotaMeta;
import com.dormevio.zhiyue.android.model.meta.order.BankInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderWithdrawMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressAreaMetas;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.utils.http.HttpUtils;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.BalanceDailyMeta;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.AppDistrict;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ServiceList;
import com.dormevio.zhiyue.android.api.model.meta.TalkPostData;
import com.dormevio.zhiyue.android.api.model.meta.VoCss;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.model.meta.AccountHistory;
import com.dormevio.zhiyue.android.model.meta.ad.AdItemMetas;
import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.model.meta.pay.PayInfoMeta;
import com.dormevio.zhiyue.android.model.meta.pay.PayReportRespMeta;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandTypeMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AccountMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.TokenMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ThemeApp;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterHomeResult;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterRankResult;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsResultMeta;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import net.jalvovia.ServerResponse;

// API client: builds request parameters, fetches or sends data through the fetcher
// and parses the responses into model objects.
public class ApiService {
    /**
     * Public and replaceable by any caller; every method that parses a reply reads this field at
     * call time, so swapping it changes how later replies are turned into models.
     */
    public MetaParser parser;
    /**
     * The same JsonParser instance is handed to the MetaParser and to the ContentFetcher in the
     * constructor, so both read JSON through one converter.
     */
    public JsonParser converter;
    /**
     * Every blocking call goes through this fetcher, and its SignableRequest is also shared with
     * the callback-style requests; replacing the field after construction does not change the
     * signer already installed on RequestBuilderFactory.
     */
    public ContentFetcher fetcher;

    /**
     * Fourteen settings are forwarded to the ContentFetcher unchanged, with the shared converter
     * slotted in after appChannel; nothing is validated here, so null or empty values reach the
     * fetcher as given.
     */
    public ApiService(String appKey, String appSecret, String deviceId, String imei, String iccId, String osVersion, String osModel, String appVersion, String appChannel, boolean devMode, boolean development, String appId, String host, String portalUrl) {
        // Created first because both the MetaParser and the ContentFetcher built on the next two
        // lines take it as an argument.
        this.converter = new JsonParser();
        this.parser = new MetaParser(this.converter);
        this.fetcher = new ContentFetcher(appKey, appSecret, deviceId, imei, iccId, osVersion, osModel, appVersion, appChannel, this.converter, devMode, development, appId, host, portalUrl);
        // The http library's requests carry the same credentials.
        RequestBuilderFactory.signer = fetcher.getSignableRequest();
    }

    /**
     * Returns the raw body for the android platform parameters without parsing, so a null reply
     * from the fetcher reaches the caller as null.
     */
    public String fetchAndroidConfig() throws HttpException {
        return this.fetcher.post(ApiUrls.configUrl(), RequestParams.platformParams("android"));
    }

    /**
     * The argument is sent as the request body through fetchWithBody with its flag set to false; a
     * reply that StringUtils.isBlank rejects yields null, and anything else goes to
     * parseActionMessage.
     */
    public ActionMessage submitItemAction(String i) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchWithBody(ApiUrls.itemActionUrl(), i, false);
        return StringUtils.isBlank(ret) ? null : this.parser.parseActionMessage(ret);
    }

    /**
     * A null body becomes an empty AgreeUsersMeta rather than null, so callers can read it without
     * a null check; an empty string is not caught here and still reaches the parser.
     */
    public AgreeUsersMeta fetchAgreedUsers(String articleId, String page, String size) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.agreeUsersUrl(), RequestParams.agreeUsersParams(articleId, page, size));
        return ret != null ? this.parser.parseAgreeUsersMeta(ret) : new AgreeUsersMeta();
    }

    /**
     * Posts the user id and paging values and hands back the unparsed body, null included.
     */
    public String fetchRawRecords(String uid, String page, String size) throws HttpException {
        return this.fetcher.post(ApiUrls.recordsUrl(), RequestParams.recordsParams(uid, page, size));
    }

    /**
     * A null body is replaced with OrderItemMetas(null), so the caller always receives an object
     * whose item list may itself be null.
     */
    public OrderItemMetas fetchOrderItems(String principalKey, String buyerKey) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.orderItemsUrl(), RequestParams.orderItemsParams(principalKey, buyerKey));
        return ret != null ? this.parser.parseOrderItemMetas(ret) : new OrderItemMetas(null);
    }

    /**
     * Shares the address and null handling of fetchOrderItems; the fourth value given to
     * orderItemsByIdsParams is fixed as an empty string by this method.
     */
    public OrderItemMetas fetchOrderItemsByIds(String itemIds, String articleId, String zyId) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.orderItemsUrl(), RequestParams.orderItemsByIdsParams(itemIds, articleId, zyId, ""));
        return ret != null ? this.parser.parseOrderItemMetas(ret) : new OrderItemMetas(null);
    }

    /**
     * Sends no parameters at all, passing null to requestWithFlag with false as its flag; a blank
     * reply returns null instead of an empty object.
     */
    public AddressDetailMetas fetchAddressDetails() throws HttpException, DataParserException {
        String ret = this.fetcher.requestWithFlag(ApiUrls.addressDetailsUrl(), null, false);
        return StringUtils.isBlank(ret) ? null : this.parser.parseAddressDetailMetas(ret);
    }

    /**
     * The body is parsed into a VoActionResult and wrapped in a new ActionMessage; a null body
     * gives a default ActionMessage, so callers never see null from this method.
     */
    public ActionMessage submitTwoFieldAction(String uid, String token) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.twoFieldActionUrl(), RequestParams.twoFieldActionParams(uid, token));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    /**
     * The reply, null included, goes to parseCouponItemMeta, which builds an empty CouponItemMeta
     * for null and refreshes the client start and end times either way.
     */
    public CouponItemMeta fetchCouponItem(String dsdfn) throws HttpException, DataParserException {
        return parseCouponItemMeta(this.fetcher.post(ApiUrls.couponItemUrl(), RequestParams.couponItemParams(dsdfn)));
    }

    /**
     * No null check is made before parsing, so a null or empty reply is handled entirely by
     * parseWelvivoResultPlain.
     */
    public WelvivoResult fetchWelvivoResult(String jsonStr) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.welvivoUrl(), RequestParams.welvivoParams(jsonStr));
        return this.parser.parseWelvivoResultPlain(ret);
    }

    /**
     * Returns the unparsed body for the given JSON text; the caller owns parsing and null
     * handling.
     */
    public String fetchRawText(String jsonStr) throws HttpException {
        return this.fetcher.post(ApiUrls.rawTextUrl(), RequestParams.rawTextParams(jsonStr));
    }

    /**
     * Posts with a null parameter list; the result is wrapped in an ActionMessage, and a null body
     * gives a default ActionMessage.
     */
    public ActionMessage submitDefaultAction() throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.defaultActionUrl(), null);
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    /**
     * Asynchronous: nothing is thrown here. The outcome reaches rcb, and tag is handed to
     * RequestBuilderFactory.create with the call.
     */
    public void sendJobUserAction(Object tag, String uid, String uname, String gender, ResponseCallback rcb) {
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.url(ApiUrls.jobUserActionUrl());
        // Parameter names decide what the server receives: uid goes out as userId, uname as jobId
        // and gender as action, whatever the Java names suggest.
        builder.addParam("userId", uid);
        builder.addParam("jobId", uname);
        builder.addParam("action", gender);
        call.enqueue(builder.build(), rcb);
    }

    /**
     * The two int arguments are turned into decimal strings by concatenation, for example state 2
     * becomes "2", and the reply goes to parseGrabApplyResult with no null check.
     */
    public GrabApplyResultMeta applyForGrab(String uid, String uname, String tel, String ps, String jifen, String aid, String money, String usernum, String auth, String token, String sms, int state, int sex) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.grabApplyUrl(), RequestParams.grabApplyParams(uid, uname, tel, ps, jifen, aid, money, usernum, auth, token, sms, state + "", sex + ""));
        return this.parser.parseGrabApplyResult(ret);
    }

    /**
     * The JSON text is sent as the raw body with fetchWithBody; a blank reply returns null rather
     * than an empty response object.
     */
    public CreateOrderRespMeta fetchCreatedOrder(String json) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchWithBody(ApiUrls.createOrderUrl(), json, false);
        return StringUtils.isBlank(ret) ? null : this.parser.parseCreateOrderRespMeta(ret);
    }

    /**
     * The body is read as a CommonResponseWrapper holding a list of VoArticleDetail; a null body
     * returns null, so callers must check before reading the wrapper.
     */
    public CommonResponseWrapper<List<VoArticleDetail>> fetchArticleDetailList(String auids) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.articleDetailListUrl(), RequestParams.articleDetailListParams(auids));
        return ret != null ? this.parser.parseCommonResponseArray(ret, VoArticleDetail.class) : null;
    }

    /**
     * Delegates the request to fetchRawQuadruple, which posts to the discover-users address, and
     * then parses; a null body becomes an empty DiscoverUsers.
     */
    public DiscoverUsers fetchDiscoverUsers(String auids, String type, String page, String size) throws HttpException, DataParserException {
        String ret = fetchRawQuadruple(auids, type, page, size);
        return ret != null ? this.parser.parseDiscoverUsers(ret) : new DiscoverUsers();
    }

    /**
     * Posts the order id alone; a null body returns an empty OrderOrderMeta instead of null.
     */
    public OrderOrderMeta fetchOrderDetail(String oid) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.orderByIdUrl(), RequestParams.orderByIdParams(oid));
        return ret != null ? this.parser.parseOrderOrderMeta(ret) : new OrderOrderMeta();
    }

    /**
     * A null body gives an empty HashMap with an initial capacity of zero, so a missing reply and
     * an empty map look the same to the caller.
     */
    public Map<String, String> fetchKeyValueMap(String fname) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.keyValueMapUrl(), RequestParams.keyValueMapParams(fname));
        return ret != null ? this.parser.parseStringMap(ret) : new HashMap(0);
    }

    /**
     * The count and offset travel with the auth value through requestWithFlag; a blank reply
     * returns null.
     */
    public ServiceCategoryMetas fetchServiceCategories(String num, int offset, String auth) throws HttpException, DataParserException {
        String ret = this.fetcher.requestWithFlag(ApiUrls.serviceCategoriesUrl(), RequestParams.serviceCategoriesParams(num, offset, auth), false);
        return StringUtils.isBlank(ret) ? null : this.parser.parseServiceCategoryMetas(ret);
    }

    /**
     * A null body gives an empty GroupMeta so the caller receives an object in every non-throwing
     * case.
     */
    public GroupMeta fetchGroupMeta(String uid) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.groupMetaUrl(), RequestParams.groupMetaParams(uid));
        return ret != null ? this.parser.parseGroup(ret) : new GroupMeta();
    }

    public OrderOrderMeta fetchOrderForCurrentUser(String oid) throws HttpException, DataParserException {
        // The getBlackBox() value is sent along with the order id, so the lookup is tied to
        // that value as well as to oid.
        String ret = this.fetcher.post(ApiUrls.currentUserOrderUrl(), RequestParams.currentUserOrderParams(oid, getBlackBox()));
        // A null body gives an empty OrderOrderMeta, matching fetchOrderDetail, which queries by
        // id without the device value.
        return ret != null ? this.parser.parseOrderOrderMeta(ret) : new OrderOrderMeta();
    }

    /**
     * Posts the three search values; a null body gives an empty VoSearchResult instead of null.
     */
    public VoSearchResult searchVoItems(String feedId, String tag, String countType) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.searchUrl(), RequestParams.searchParams(feedId, tag, countType));
        return ret != null ? this.parser.parseSearchResult(ret) : new VoSearchResult();
    }

    /**
     * The int code and offset are passed as ints to the parameter builder, which decides their
     * text form; the body is returned unparsed.
     */
    public String fetchRawResponseByCode(int code, String num, int offset) throws HttpException {
        return this.fetcher.post(ApiUrls.rawByCodeUrl(), RequestParams.rawByCodeParams(code, num, offset));
    }

    /**
     * The int gender is handed to keywordActionParams unconverted; a null body gives a default
     * ActionMessage.
     */
    public ActionMessage submitKeywordAction(String num, String offset, String jifen, String eventType, int gender, String extra) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.keywordActionUrl(), RequestParams.keywordActionParams(num, offset, jifen, eventType, gender, extra));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    /**
     * Unlike fetchMixFeedPair, this overload checks for a blank reply and returns null before
     * parsing.
     */
    public MixFeedBvo fetchMixFeed(String feedId, String gender, String type) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.mixFeedUrl(), RequestParams.mixFeedParams(feedId, gender, type));
        return StringUtils.isBlank(ret) ? null : this.parser.parseMixFeed(ret);
    }

    /**
     * The int status is sent under the name micIndex through String.valueOf, so status 3 reaches
     * the server as "3".
     */
    public void sendMicIndex(Object tag, String id, int status, ResponseCallback rcb) {
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.url(ApiUrls.micIndexUrl());
        builder.addParam("id", id);
        builder.addParam("micIndex", String.valueOf(status));
        call.enqueue(builder.build(), rcb);
    }

    /**
     * Sends the JSON text as the body; a blank reply returns null rather than an empty
     * CreateProductRespMeta.
     */
    public CreateProductRespMeta fetchCreatedProduct(String json) throws HttpException, DataParserException {
        String ret = this.fetcher.fetchWithBody(ApiUrls.createProductUrl(), json, false);
        return StringUtils.isBlank(ret) ? null : this.parser.parseCreateProductRespMeta(ret);
    }

    /**
     * Used directly by callers who want the text and by fetchCommentsWithContent, which parses it;
     * only the base label is normalised here.
     */
    public String fetchCommentsRaw(String articleId, String baseCommentLabel, int order, String afterCommentLabel, int offset, int topCount, boolean rawContentReturn, long showType) throws HttpException {
        // A null base label is replaced with "0" before the parameters are built; other null
        // values, such as afterCommentLabel, pass through as given.
        if (baseCommentLabel == null) {
            baseCommentLabel = "0";
        }
        return this.fetcher.post(ApiUrls.commentsUrl(), RequestParams.commentsParams(articleId, baseCommentLabel, order, afterCommentLabel, offset, topCount, rawContentReturn, showType));
    }

    /**
     * Shared by fetchDiscoverUsers, which parses this same text; calling this directly gives the
     * unparsed body for the same request.
     */
    public String fetchRawQuadruple(String auids, String type, String page, String size) throws HttpException {
        return this.fetcher.post(ApiUrls.discoverUsersUrl(), RequestParams.discoverUsersParams(auids, type, page, size));
    }

    /**
     * A null body becomes OrderOrderMetas(null), an object whose item list may be null.
     */
    public OrderOrderMetas fetchOrderList(String uid, String method, String foo, String bar) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.orderListUrl(), RequestParams.orderListParams(uid, method, foo, bar));
        return ret != null ? this.parser.parseOrderOrderMetas(ret) : new OrderOrderMetas(null);
    }

    /**
     * A null body becomes an empty ArrayList, so an absent reply and an empty log list look alike.
     */
    public List<UserSignLog> fetchUserSignLogs(String fname) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.userSignLogsUrl(), RequestParams.userSignLogsParams(fname));
        return ret != null ? this.parser.parseUserSignLogs(ret) : new ArrayList(0);
    }

    /**
     * Uses requestWithFlag with false as its flag; a blank reply returns null.
     */
    public ProductMetas fetchProductList(int num, int offset) throws HttpException, DataParserException {
        String ret = this.fetcher.requestWithFlag(ApiUrls.productListUrl(), RequestParams.productListParams(num, offset), false);
        return StringUtils.isBlank(ret) ? null : this.parser.parseProductMetas(ret);
    }

    /**
     * Reads the body as a CommonResponseWrapper around one MpInfoBvo; a null body returns null.
     */
    public CommonResponseWrapper<MpInfoBvo> fetchMpInfo(String auids) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.mpInfoUrl(), RequestParams.mpInfoParams(auids));
        return ret != null ? this.parser.parseCommonResponse(ret, MpInfoBvo.class) : null;
    }

    /**
     * Returns the unparsed body for one config id.
     */
    public String fetchRawOne(String cfgId) throws HttpException {
        return this.fetcher.post(ApiUrls.rawOneUrl(), RequestParams.rawOneParams(cfgId));
    }

    /**
     * Builds its request with createBuilder(true) where neighbouring calls use newBuilder(); text
     * is sent as keyword and pageLabel as offset, and the outcome reaches the callback.
     */
    public void searchKeywordPage(Object tag, String text, String pageLabel, ResponseCallback rcb) {
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.createBuilder(true);
        builder.url(ApiUrls.keywordSearchUrl());
        builder.addParam("keyword", text);
        builder.addParam("offset", pageLabel);
        call.enqueue(builder.build(), rcb);
    }

    /**
     * The parameter builder takes contentOrder before articleId, the reverse of this method's own
     * argument order.
     */
    public String fetchRawByLong(String articleId, long contentOrder) throws HttpException {
        return this.fetcher.post(ApiUrls.rawByLongUrl(), RequestParams.rawByLongParams(contentOrder, articleId));
    }

    /**
     * The int value is handed to countActionParams unconverted; a null body gives a default
     * ActionMessage.
     */
    public ActionMessage submitCountAction(String mpId, int val) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.countActionUrl(), RequestParams.countActionParams(mpId, val));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    /**
     * No null or blank check is made, so whatever the fetcher returns goes straight to
     * parseMixFeed.
     */
    public MixFeedBvo fetchMixFeedPair(String feedId, String tag) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.mixFeedPairUrl(), RequestParams.mixFeedPairParams(feedId, tag));
        return this.parser.parseMixFeed(ret);
    }

    /**
     * Both numeric ids are converted with String.valueOf, so mpid 42 and type 1 are sent as "42"
     * and "1"; a null body returns null.
     */
    public DeleteServiceResult deleteService(long mpid, int type, String authCfg, String product, String feature) throws HttpException, DataParserException, JSONException {
        String ret = this.fetcher.post(ApiUrls.deleteServiceUrl(), RequestParams.deleteServiceParams(String.valueOf(mpid), String.valueOf(type), authCfg, product, feature));
        return ret != null ? this.parser.parseDeleteServiceResult(ret) : null;
    }

    /**
     * Reads twelve getters from the ticket and posts them as one parameter list; a null ticket
     * throws NullPointerException before anything is sent, and the body comes back unparsed.
     */
    public String submitPostTicket(PostTicket ticket) throws HttpException {
        return this.fetcher.post(ApiUrls.postTicketUrl(), RequestParams.postTicketParams(ticket.getTicketId(), ticket.getTitle(), ticket.getSlogan(), ticket.getRawPrice(), ticket.getPrice(), ticket.getIntroduce(), ticket.getImages(), ticket.getShopName(), ticket.getAddress(), ticket.getLbs(), ticket.getTelephone(), ticket.getCanBuy()));
    }

    /**
     * Keeps the raw body beside the parsed comments so callers can store the text; a null body
     * gives an empty CommentBvos paired with a null content string.
     */
    public MetaWithContent<CommentBvos> fetchCommentsWithContent(String articleId, String baseCommentLabel, int order, String afterCommentLabel, int offset, int topCount, boolean rawContentReturn, long showType) throws DataParserException, HttpException {
        String ret = fetchCommentsRaw(articleId, baseCommentLabel, order, afterCommentLabel, offset, topCount, rawContentReturn, showType);
        return new MetaWithContent<>(ret != null ? this.parser.parseCommentBvos(ret) : new CommentBvos(), ret);
    }

    /**
     * A null body returns null; the method also declares JSONException alongside the usual parse
     * exception.
     */
    public DiversTagsBean fetchDiversTags(String articleId) throws HttpException, DataParserException, JSONException {
        String ret = this.fetcher.post(ApiUrls.diversTagsUrl(), RequestParams.diversTagsParams(articleId));
        return ret != null ? this.parser.parseDiversTagsBean(ret) : null;
    }

    /**
     * A null body gives an empty OrderPayParams rather than null.
     */
    public OrderPayParams fetchOrderPayParams(String num, String lastName, String mobile) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.orderPayUrl(), RequestParams.orderPayParams(num, lastName, mobile));
        return ret != null ? this.parser.parseOrderPayParams(ret) : new OrderPayParams();
    }

    /**
     * Sends no parameters; a null body gives an empty VoScore.
     */
    public VoScore fetchScore() throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.scoreUrl(), null);
        return ret != null ? this.parser.parseScore(ret) : new VoScore();
    }

    /**
     * Goes through requestWithFlag with false as its flag; a blank reply returns null.
     */
    public OrderDetailMetas fetchOrderDetails(String authCfg, String jsonStr, int tabIndex, int state) throws HttpException, DataParserException {
        String ret = this.fetcher.requestWithFlag(ApiUrls.orderDetailsUrl(), RequestParams.orderDetailsParams(authCfg, jsonStr, tabIndex, state), false);
        return StringUtils.isBlank(ret) ? null : this.parser.parseOrderDetailMetas(ret);
    }

    /**
     * One value is posted, and a null body gives a default ActionMessage.
     */
    public ActionMessage submitSingleValueAction(String gid) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.singleValueActionUrl(), RequestParams.singleValueActionParams(gid));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    /**
     * Posts a key and value pair; a null body gives a default ActionMessage.
     */
    public ActionMessage submitKeyValueAction(String key, String val) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.keyValueActionUrl(), RequestParams.keyValueActionParams(key, val));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    /**
     * Sends text under the name query through a newBuilder() request; the outcome goes to the
     * callback.
     */
    public void searchByQuery(Object tag, String text, ResponseCallback rcb) {
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.url(ApiUrls.querySearchUrl());
        builder.addParam("query", text);
        call.enqueue(builder.build(), rcb);
    }

    /**
     * The int contentOrder is turned into text by concatenation, so 7 becomes "7"; the body is
     * returned unparsed.
     */
    public String fetchRawPage(String num, String zyId, int contentOrder) throws HttpException {
        return this.fetcher.post(ApiUrls.rawPageUrl(), RequestParams.rawPageParams(num, zyId, contentOrder + ""));
    }

    /** The raw reply; UserFollowProvider stores it and parses it with parseUserFollowList. */
    public String fetchUserFollowList(String zyId, String gender, String token, int offset) throws HttpException {
        return this.fetcher.post(ApiUrls.userFollowListUrl(), RequestParams.userFollowListParams(zyId, gender, token, offset));
    }

    /**
     * Reads the resume's fields and its nested info object; a null resume or a null info throws
     * NullPointerException before the request is queued.
     */
    public void sendResumeUpdate(Object tag, ResumeBvo resume, ResponseCallback rcb) {
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.url(ApiUrls.resumeUpdateUrl());
        builder.addParam("name", resume.getName());
        builder.addParam("birth", resume.getBirth());
        builder.addParam("phone", resume.getPhone());
        // Status, flag and type are turned into text by concatenation; the update parameter is
        // fixed at "1" for every call.
        builder.addParam("status", resume.getStatus() + "");
        builder.addParam("gender", resume.getGender());
        builder.addParam("categoryIds", resume.getCategoryIds());
        builder.addParam("flag", resume.getFlag() + "");
        builder.addParam("experience", resume.getExperience());
        // getInfo() is called once per nested field here, five times in all, so all of them read
        // from whatever object it returns at each call.
        builder.addParam("type", resume.getInfo().getType() + "");
        builder.addParam("expectedSalary", resume.getInfo().getExpectedSalary());
        builder.addParam("workYears", resume.getInfo().getWorkYears());
        builder.addParam("education", resume.getInfo().getEducation());
        builder.addParam("school", resume.getInfo().getSchool());
        builder.addParam("code", resume.getCode());
        builder.addParam("update", "1");
        call.enqueue(builder.build(), rcb);
    }

    /**
     * num is sent as areaId and attachParamName as offset, through a createBuilder(true) request.
     */
    public void sendAreaPage(Object tag, String num, String attachParamName, ResponseCallback rcb) {
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.createBuilder(true);
        builder.url(ApiUrls.areaPageUrl());
        builder.addParam("areaId", num);
        builder.addParam("offset", attachParamName);
        call.enqueue(builder.build(), rcb);
    }

    /**
     * The Java names do not match the wire names: auids goes out as adId, locIndex as clipId,
     * gender as action and zoneId as entry.
     */
    public void sendAdAction(Object tag, String auids, String locIndex, String gender, String zoneId, ResponseCallback rcb) {
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.url(ApiUrls.adActionUrl());
        builder.addParam("adId", auids);
        builder.addParam("clipId", locIndex);
        builder.addParam("action", gender);
        builder.addParam("entry", zoneId);
        call.enqueue(builder.build(), rcb);
    }

    /**
     * All of the arguments go into the address built by rawWithFlagUrl; no body parameters are
     * sent.
     */
    public String fetchRawWithFlag(String gender, boolean flag, int type) throws HttpException, DataParserException {
        return this.fetcher.requestWithFlag(ApiUrls.rawWithFlagUrl(gender, flag, type), null, false);
    }

    /**
     * A null body gives an empty ArticleEditText rather than null.
     */
    public ArticleEditText fetchArticleEditText(String auids) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.articleEditTextUrl(), RequestParams.articleEditTextParams(auids));
        return ret != null ? this.parser.parseArticleEditText(ret) : new ArticleEditText();
    }

    /**
     * The contact info is serialised to JSON before sending; data4 is sent as type through
     * String.valueOf.
     */
    public void uploadContacts(Object tag, LocalContactMeta contactInfo, int data4, ResponseCallback<NewFriendsMeta> cb) {
        String infoStr = "";
        try {
            // If serialisation throws, the exception is swallowed and phoneList is sent as an
            // empty string, so the request still goes out.
            infoStr = JsonWriter.toJson(contactInfo);
        } catch (Exception ignored) {
        }
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.url(ApiUrls.uploadContactsUrl());
        builder.addParam("phoneList", infoStr);
        builder.addParam("type", String.valueOf(data4));
        call.enqueue(builder.build(), cb);
    }

    /**
     * No null check is made; the parser alone decides what a null or empty reply becomes.
     */
    public List<VideoRuleDefineBean> fetchVideoRules(String videoId) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.videoRulesUrl(), RequestParams.videoRulesParams(videoId));
        return this.parser.parseVideoRuleDefineBeans(ret);
    }

    /**
     * topCount is sent as offset and fpage as size, both converted with String.valueOf.
     */
    public void sendClipPaging(Object tag, String locIndex, int topCount, int fpage, ResponseCallback rcb) {
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.newBuilder();
        builder.url(ApiUrls.clipPagingUrl());
        builder.addParam("clipId", locIndex);
        builder.addParam("offset", String.valueOf(topCount));
        builder.addParam("size", String.valueOf(fpage));
        call.enqueue(builder.build(), rcb);
    }

    /**
     * Posts two ids; a null body gives a default ActionMessage.
     */
    public ActionMessage submitIdPairAction(String mpId, String shareId) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.idPairActionUrl(), RequestParams.idPairActionParams(mpId, shareId));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    /**
     * The boolean is mapped to "1" for true and "0" for false before posting.
     */
    public ActionMessage submitBooleanAction(String name, boolean show) throws HttpException, DataParserException {
        String ret = this.fetcher.post(ApiUrls.booleanActionUrl(), RequestParams.booleanActionParams(name, show ? "1" : "0"));
        return ret != null ? new ActionMessage(this.parser.parseActionResult(ret)) : new ActionMessage();
    }

    /**
     * gender is sent as key, num as sort and attachParamName as offset through a
     * createBuilder(true) request.
     */
    public void searchByKeyAndSort(Object tag, String gender, String num, String attachParamName, ResponseCallback rcb) {
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.createBuilder(true);
        builder.url(ApiUrls.keySortSearchUrl());
        builder.addParam("key", gender);
        builder.addParam("sort", num);
        builder.addParam("offset", attachParamName);
        call.enqueue(builder.build(), rcb);
    }

    /**
     * Passes a long start id and two ints to the parameter builder, which decides their text form;
     * the body is returned unparsed.
     */
    public String fetchRawByLongPage(long startId, String fs, int foo, int bar) throws HttpException {
        return this.fetcher.post(ApiUrls.rawByLongPageUrl(), RequestParams.rawByLongPageParams(startId, fs, foo, bar));
    }

    public BindUser bindUser(String authCfg, String code, String name, String jifen, String aid, String token) throws HttpException, DataParserException {
        // getBlackBox() is appended after the caller's six values.
        String ret = this.fetcher.post(ApiUrls.bindUserUrl(), RequestParams.bindUserParams(authCfg, code, name, jifen, aid, token, getBlackBox()));
        return ret != null ? this.parser.parseBindUser(ret) : null;
    }

    /**
     * No null check; parseJobActionResult receives the body exactly as returned.
     */
    public JobActionResult fetchJobActionResult(String json) throws HttpException, DataParserException, JSONException {
        String ret = this.fetcher.post(ApiUrls.jobActionUrl(), RequestParams.jobActionParams(json));
        return this.parser.parseJobActionResult(ret);
    }

    /**
     * Sends a request with no parameters at all through a createBuilder(true) builder.
     */
    public void sendUnparamRequest(Object tag, ResponseCallback rcb) {
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.createBuilder(true);
        builder.url(ApiUrls.unparamRequestUrl());
        call.enqueue(builder.build(), rcb);
    }

    /**
     * The single value goes out under the name aboutUserId.
     */
    public void sendAboutUserQuery(Object tag, String num, ResponseCallback rcb) {
        HttpRequestCall call = RequestBuilderFactory.create(tag);
        RequestBuilder builder = RequestBuilderFactory.createBuilder(true);
        builder.url(ApiUrls.aboutUserUrl());
        builder.addParam("aboutUserId", num);
        call.enqueue(builder.build(), rcb);
    }


    /**
     * Returns the same SignableRequest the constructor installed as RequestBuilderFactory.signer;
     * getMatchApp casts it to SnsAuthHandler to set an auth code on it.
     */
    public SignableRequest getClientHelper() {
        return fetcher.getSignableRequest();
    }

    /**
     * All three arguments shape the address; the GET carries no parameters and the body comes back
     * unparsed.
     */
    public String fetchText(String id, boolean b1, int i) throws HttpException, DataParserException {
        String url = ApiUrls.textUrl(id, b1, i);
        return fetcher.get(url, null, false);
    }

    /**
     * The request is built with HttpResponse.newBuilder() and handed to the call object made for
     * tag; the callback receives the outcome.
     */
    public void enqueuePlain(Object tag, ResponseCallback responseCallback) {
        String url = ApiUrls.plainUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(url)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * Posts with a null parameter list and returns the body unparsed; getPlainString posts to the
     * same address with an empty list instead.
     */
    public String fetchPlainString() throws HttpException {
        String url = ApiUrls.plainStringUrl();
        return fetcher.post(url, null);
    }

    /**
     * No parameters are sent; the callback is typed to receive a VideoRuleLimitBean.
     */
    public void enqueueVideoRuleLimit(Object tag, ResponseCallback<VideoRuleLimitBean> responseCallback) {
        String url = ApiUrls.videoRuleLimitUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(url)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * The item id is placed in the address and the paging values in the parameters; a blank reply
     * returns null.
     */
    public ReviewMetas fetchReviews(String itemId, int i, int limit, String loadType, int cacheType, String loadId) throws HttpException, DataParserException {
        String url = ApiUrls.productReviewsByIdUrl(itemId);
        List<NameValuePair> params = RequestParams.reviewsParams(i, limit, loadType, cacheType, loadId);
        String json = fetcher.requestWithFlag(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseReviewMetas(json);
    }

    /**
     * No parameters are sent; the callback is typed to receive MyRedPacketMeta.
     */
    public void enqueueRedPacketList(Object tag, ResponseCallback<MyRedPacketMeta> responseCallback) {
        String url = ApiUrls.redPacketListUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(url)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * The flag is sent as "1" or "0".
     */
    public ActionMessage fetchActionWithFlag(String itemId, boolean flag) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionWithFlagParams(itemId, flag ? "1" : "0");
        String json = fetcher.post(ApiUrls.actionWithFlagUrl(), params);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }


    /**
     * TextUtils.isEmpty treats null and zero-length text as empty and returns null, but a reply
     * made only of spaces still reaches the parser.
     */
    public SearchFoundBean fetchSearchFound(String cityName, String query) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.searchFoundParams(cityName, query);
        String url = ApiUrls.searchFoundUrl();
        String json = fetcher.post(url, params);
        return TextUtils.isEmpty(json) ? null : parser.parseSearchFound(json);
    }

    /**
     * The parameter builder receives the long value before the string, the reverse of this
     * method's argument order.
     */
    public String fetchStringWithLong(String str, long value) throws HttpException {
        String url = ApiUrls.stringWithLongUrl();
        List<NameValuePair> params = RequestParams.stringWithLongParams(value, str);
        return fetcher.post(url, params);
    }

    /**
     * Uses the same address and parameter builder as bindUser; the device value is read first and
     * appended as the seventh parameter.
     */
    public BindUser fetchBindUser(String prefix, String countryCode, String phone, String code, String userId, String message) throws HttpException, DataParserException {
        String fp = getBlackBox();
        String url = ApiUrls.bindUserUrl();
        List<NameValuePair> params = RequestParams.bindUserParams(prefix, countryCode, phone, code, userId, message, fp);
        String json = fetcher.post(url, params);
        return json != null ? parser.parseBindUser(json) : null;
    }


    /**
     * No null check; parseWhoCallMe decides what a missing reply becomes.
     */
    public WhoCallMeMeta fetchWhoCallMe(String itemId, String cacheType, int sort) throws HttpException, DataParserException {
        String url = ApiUrls.whoCallMeUrl();
        List<NameValuePair> params = RequestParams.visitorParams(itemId, cacheType, sort);
        String json = fetcher.post(url, params);
        return parser.parseWhoCallMe(json);
    }

    /**
     * Sends one id parameter through a newBuilder() request; the callback receives the outcome.
     */
    public void enqueueWithId(Object tag, String id, ResponseCallback responseCallback) {
        String originUrl = ApiUrls.withIdUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(originUrl)
                .addParam("id", id)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * A null body returns null, so callers must check before reading hot words.
     */
    public ArticleHotWord fetchArticleHotWord(String keyword, String circleId, String userId, String position, String sort) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.articleHotWordParams(keyword, circleId, userId, position, sort);
        String originUrl = ApiUrls.articleHotWordUrl();
        String json = fetcher.post(originUrl, params);
        return json != null ? parser.parseArticleHotWord(json) : null;

    }

    /**
     * The long and int values go to the parameter builder; the body is read as a wrapper around a
     * single String, and a null body returns null.
     */
    public CommonResponseWrapper<String> fetchCommonString(long l, int i) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.commonStringParams(l, i);
        String originUrl = ApiUrls.commonStringUrl();
        String json = fetcher.post(originUrl, params);
        return json != null ? parser.parseCommonResponse(json, String.class) : null;
    }


    /**
     * Returns the unparsed body for the given id.
     */
    public String fetchStringById(String commentId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.idParams(commentId);
        String originUrl = ApiUrls.stringByIdUrl();
        return fetcher.post(originUrl, params);
    }

    /**
     * A null body gives an empty GrabBarrageMeta rather than null.
     */
    public GrabBarrageMeta fetchGrabBarrage(String commentId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.grabBarrageParams(commentId);
        String originUrl = ApiUrls.grabBarrageUrl();
        String json = fetcher.post(originUrl, params);
        return json != null ? parser.parseGrabBarrage(json) : new GrabBarrageMeta();
    }

    /**
     * Posts the type and content and returns the body unparsed.
     */
    public String fetchTwoStrings(String type, String content) throws HttpException {
        List<NameValuePair> params = RequestParams.twoStringsParams(type, content);
        String originUrl = ApiUrls.twoStringsUrl();
        return fetcher.post(originUrl, params);
    }

    /**
     * No parameters; the callback is typed to receive the reply as a String.
     */
    public void enqueueStringResult(Object tag, ResponseCallback<String> responseCallback) {
        String originUrl = ApiUrls.stringResultUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(originUrl)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * Sends the two ints through requestWithFlag; a blank reply returns null.
     */
    public ProductMetas fetchProductMetas(int i, int i1) throws HttpException, DataParserException {
        String url = ApiUrls.productMetasUrl();
        List<NameValuePair> params = RequestParams.productMetasParams(i, i1);
        String json = fetcher.requestWithFlag(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProductMetas(json);
    }

    /**
     * Returns the unparsed body for the id and nickname pair.
     */
    public String fetchStringPair(String objectId, String nickname) throws HttpException {
        List<NameValuePair> params = RequestParams.stringPairParams(objectId, nickname);
        String originUrl = ApiUrls.stringPairUrl();
        return fetcher.post(originUrl, params);
    }

    /**
     * Posts one value; a null body gives a default ActionMessage.
     */
    public ActionMessage fetchActionById(String nickname) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionByIdParams(nickname);
        String originUrl = ApiUrls.actionByIdUrl();
        String json = fetcher.post(originUrl, params);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }

    /**
     * Six filter values are posted; a null body gives an empty PortalRegions.
     */
    public PortalRegions fetchPortalRegions(String cityCode, String areaCode, String lastValueId, String count, String orderBy, String itemId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.portalRegionsParams(cityCode, areaCode, lastValueId, count, orderBy, itemId);
        String originUrl = ApiUrls.portalRegionsUrl();
        String json = fetcher.post(originUrl, params);
        return json != null ? parser.parsePortalRegions(json) : new PortalRegions();
    }

    /**
     * Same argument shape as fetchStringPair but a different parameter builder and address; the
     * body comes back unparsed.
     */
    public String fetchStringPairOther(String objectId, String nickname) throws HttpException {
        List<NameValuePair> params = RequestParams.stringPairOtherParams(objectId, nickname);
        String originUrl = ApiUrls.stringPairOtherUrl();
        return fetcher.post(originUrl, params);
    }

    /**
     * Built with newBuilder(true); actionType is the only parameter.
     */
    public void enqueueActionType(Object tag, String actionType, ResponseCallback responseCallback) {
        String originUrl = ApiUrls.actionTypeUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .url(originUrl)
                .addParam("actionType", actionType)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * Callback form of fetchAgreedUsers at the same address; size is turned into text by
     * concatenation, so 20 becomes "20".
     */
    public void enqueueAgreeUsers(Object tag, String itemId, String offset, int size, ResponseCallback<AgreeUsersMeta> responseCallback) {
        String originUrl = ApiUrls.agreeUsersUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .url(originUrl)
                .addParam("id", itemId)
                .addParam("offset", offset)
                .addParam("size", size + "")
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * Built with newBuilder(true) and no parameters.
     */
    public void enqueueDefaultAlt(Object tag, ResponseCallback responseCallback) {
        String originUrl = ApiUrls.defaultAltUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .url(originUrl)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * No parameters; the callback is typed to receive AudioDefineBean.
     */
    public void enqueueAudioDefine(Object tag, ResponseCallback<AudioDefineBean> responseCallback) {
        String originUrl = ApiUrls.audioDefineUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(originUrl)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * No null check; the parser alone handles a missing reply.
     */
    public GrabResultMeta fetchGrabResult(String idx, String grabType, String status) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.grabResultParams(idx, grabType, status);
        String originUrl = ApiUrls.grabResultUrl();
        String json = fetcher.post(originUrl, params);
        return parser.parseGrabResult(json);
    }

    /**
     * Five values are posted; a null body gives an empty PortalRegions, as in fetchPortalRegions.
     */
    public PortalRegions fetchPortalRegionsByArgs(String str, String str_1, String str_2, String str_3, String str_4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.portalRegionsByArgsParams(str, str_1, str_2, str_3, str_4);
        String originUrl = ApiUrls.portalRegionsByArgsUrl();
        String json = fetcher.post(originUrl, params);
        return json != null ? parser.parsePortalRegions(json) : new PortalRegions();
    }

    /**
     * Same parameter builder as fetchWhoCallMe but a different address and parser; no null check
     * is made.
     */
    public WhoViewMeMeta fetchWhoViewMe(String itemId, String cacheType, int sort) throws HttpException, DataParserException {
        String url = ApiUrls.whoViewMeUrl();
        List<NameValuePair> params = RequestParams.visitorParams(itemId, cacheType, sort);
        String json = fetcher.post(url, params);
        return parser.parseWhoViewMe(json);
    }

    /**
     * The category id is placed in the address and the item id in the parameters; a blank reply
     * returns null.
     */
    public ServiceCategoryMetas fetchServiceCategories(String categoryId, String itemId) throws HttpException, DataParserException {
        String url = ApiUrls.serviceCategoriesUrl(categoryId);
        List<NameValuePair> params = RequestParams.serviceCategoriesParams(itemId);
        String json = fetcher.requestWithFlag(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseServiceCategoryMetas(json);
    }


    /**
     * Posts with no parameters; a blank reply returns null rather than an empty wallet.
     */
    public WalletMeta fetchWallet() throws HttpException, DataParserException {
        String url = ApiUrls.walletUrl();
        String json = fetcher.post(url, null);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseWalletMeta(json);
    }

    /**
     * The long id and two ints are passed to the parameter builder; the body comes back unparsed.
     */
    public String fetchLongPaged(long commentId, int i, int i1) throws HttpException {
        List<NameValuePair> params = RequestParams.longPagedParams(commentId, i, i1);
        String originUrl = ApiUrls.longPagedUrl();
        return fetcher.post(originUrl, params);
    }

    /**
     * The reply, null included, goes to parseOrderProductMeta, which refreshes client times for
     * the product and its related products.
     */
    public OrderProductMeta fetchOrderProduct(String itemId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderProductParams(itemId);
        String url = ApiUrls.orderProductUrl();
        return parseOrderProductMeta(fetcher.post(url, params));
    }

    /**
     * Twelve filter and paging values go through requestWithFlag; a blank reply returns null.
     */
    public SecondHandsListItems fetchSecondHands(String originId, String tags, String lastValueId, String position, int cacheType, String type, int count, int fromHistory, int level, int source, int coChannels, int purge) throws HttpException, DataParserException {
        String url = ApiUrls.secondHandsUrl();
        List<NameValuePair> params = RequestParams.secondHandsParams(originId, tags, lastValueId, position, cacheType, type, count, fromHistory, level, source, coChannels, purge);
        String json = fetcher.requestWithFlag(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        SecondHandsListItems value = parser.parseSecondHandsListItems(json);
        // The exact parameter list that was sent is attached to the parsed result, so a later page
        // request can reuse it; a null parse result is returned without it.
        if (value != null)
            value.setParams(params);
        return value;
    }

    public String fetchStringSingle(String str) throws HttpException {
        List<NameValuePair> params = RequestParams.stringSingleParams(str);
        String url = ApiUrls.stringSingleUrl();
        return fetcher.post(url, params);
    }

    /**
     * The caller builds the whole parameter list; a null body gives a default ActionMessage.
     */
    public ActionMessage fetchActionFromList(List<NameValuePair> params) throws HttpException, DataParserException {
        String url = ApiUrls.actionFromListUrl();
        String json = fetcher.post(url, params);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }


    /**
     * Built with newBuilder(true) and no parameters.
     */
    public void enqueueBareRequest(Object tag, ResponseCallback callback) {
        String originUrl = ApiUrls.bareRequestUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .url(originUrl)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, callback);
    }

    /**
     * Sends one offset value through a newBuilder(true) request.
     */
    public void enqueueWithOffset(Object tag, String s, ResponseCallback callback) {
        String originUrl = ApiUrls.withOffsetUrl();

        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .url(originUrl)
                .addParam("offset", s)
                .build();

        RequestBuilderFactory.create(tag).enqueue(httpResponse, callback);
    }

    /**
     * Writes the response body into the given stream; an empty id returns false.
     */
    public boolean fetchStreamToOutput(String itemId, OutputStream stream) throws HttpException {
        // The null test comes before length(), so a null id returns false instead of throwing.
        if (itemId == null || itemId.length() == 0)
            return false;
        String url = ApiUrls.streamUrl(itemId);
        // No progress listener is passed, so the download runs without progress reports.
        return downloadToStream(url, stream, null);
    }

    /**
     * A null body gives an empty OrderPayParams; the five-argument overload further down returns
     * null in the same case.
     */
    public OrderPayParams fetchOrderPay(String itemId, String channelId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderPayParams(itemId, channelId);
        String url = ApiUrls.orderPayUrl();
        String json = fetcher.post(url, params);
        return json != null ? parser.parseOrderPayParams(json) : new OrderPayParams();
    }

    /**
     * Reads the body as a wrapper around one PostArticleConfigResult; a null body returns null.
     */
    public CommonResponseWrapper<PostArticleConfigResult> fetchPostArticleConfig() throws HttpException, DataParserException {
        String url = ApiUrls.postArticleConfigUrl();
        String json = fetcher.post(url, null);
        return json != null ? parser.parseCommonResponse(json, PostArticleConfigResult.class) : null;

    }

    /**
     * The callback is typed to receive the reply as a String.
     */
    public void enqueueKeywordClip(Object tag, String keyword, String clipId, ResponseCallback<String> callback) {
        String originUrl = ApiUrls.keywordClipUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(originUrl)
                .addParam("keyword", keyword)
                .addParam("clipId", clipId)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, callback);
    }

    /**
     * Seven filter values go through requestWithFlag; a blank reply returns null.
     */
    public ProductMetas fetchProductMetasAlt(String str, String str_1, int i, int i1, String str_2, int i2, String str_3) throws HttpException, DataParserException {
        String url = ApiUrls.productMetasAltUrl();
        List<NameValuePair> params = RequestParams.productMetasAltParams(str, str_1, i, i1, str_2, i2, str_3);
        String json = fetcher.requestWithFlag(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProductMetas(json);
    }

    /**
     * The first argument goes into the address and the rest into the parameters; a blank reply
     * returns null.
     */
    public ProductMetas fetchProductMetasForId(String str, String str_1, int i, int i1, String str_2, int i2) throws HttpException, DataParserException {
        String url = ApiUrls.productMetasForIdUrl(str);
        List<NameValuePair> params = RequestParams.productMetasForIdParams(str_1, i, i1, str_2, i2);
        String json = fetcher.requestWithFlag(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProductMetas(json);
    }


    /**
     * A null body gives a default ActionMessage, but an empty string is still parsed because only
     * null is tested.
     */
    public ActionMessage fetchActionPair(String currentUser, String targetUser) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.actionPairParams(currentUser, targetUser);
        String url = ApiUrls.actionPairUrl();
        String json = fetcher.requestWithFlag(url, params, false);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }

    /**
     * Sends itemId then areaId through a newBuilder() request; enqueueAreaItem uses the same names
     * with newBuilder(true) and a different address.
     */
    public void enqueueItemArea(Object tag, String itemId, String areaId, ResponseCallback callback) {
        String originUrl = ApiUrls.itemAreaUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(originUrl)
                .addParam("itemId", itemId)
                .addParam("areaId", areaId)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, callback);
    }

    /**
     * Same two parameter names as enqueueItemArea, but built with newBuilder(true) and sent to
     * another address.
     */
    public void enqueueAreaItem(Object tag, String areaId, String itemId, ResponseCallback callback) {
        String originUrl = ApiUrls.areaItemUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .url(originUrl)
                .addParam("areaId", areaId)
                .addParam("itemId", itemId)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, callback);
    }

    /**
     * Built with newBuilder(true) and no parameters.
     */
    public void enqueueBareThird(Object tag, ResponseCallback callback) {
        String originUrl = ApiUrls.bareThirdUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .url(originUrl)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, callback);
    }

    /**
     * Sends lbs and city values through a newBuilder() request.
     */
    public void enqueueLbsCity(Object tag, String lbs, String city, ResponseCallback callback) {
        String originUrl = ApiUrls.lbsCityUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(originUrl)
                .addParam("lbs", lbs)
                .addParam("city", city)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, callback);
    }

    /**
     * Returns the parsed VoActionResult itself, not wrapped in an ActionMessage; a null body
     * returns null.
     */
    public VoActionResult fetchVoActionResult(String userId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.voActionResultParams(userId);
        String url = ApiUrls.voActionResultUrl();
        String json = fetcher.post(url, params);
        return json != null ? parser.parseActionResult(json) : null;
    }


    /**
     * The floor id is posted as a single id parameter; a null body returns null rather than an
     * empty list.
     */
    public List<GrabWinnerFloorMeta> fetchGrabWinnerFloors(String floorId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.idParams(floorId);
        String originUrl = ApiUrls.grabWinnerFloorsUrl();
        String json = fetcher.post(originUrl, params);
        return json != null ? parser.parseGrabWinnerFloors(json) : null;
    }


    /**
     * Four values are posted; a null body returns null.
     */
    public WxAccessToken fetchWxAccessToken(String str, String str_1, String str_2, String str_3) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.wxAccessTokenParams(str, str_1, str_2, str_3);
        String url = ApiUrls.wxAccessTokenUrl();
        String json = fetcher.post(url, params);
        return json != null ? parser.parseWxAccessToken(json) : null;
    }


    /**
     * The first argument shapes the address and the second is the only parameter; a blank reply
     * returns null.
     */
    public ProductRespMeta fetchProductRespPair(String str, String str_1) throws HttpException, DataParserException {
        String url = ApiUrls.productRespPairUrl(str);
        List<NameValuePair> params = RequestParams.productRespParams(str_1);
        String json = fetcher.requestWithFlag(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProductRespMeta(json);
    }

    /**
     * Two values are posted; a null body returns null.
     */
    public WxUserInfo fetchWxUserInfo(String str, String str_1) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.wxUserInfoParams(str, str_1);
        String url = ApiUrls.wxUserInfoUrl();
        String json = fetcher.post(url, params);
        return json != null ? parser.parseWxUserInfo(json) : null;
    }

    /**
     * Nine filter values go through requestWithFlag; a blank reply returns null.
     */
    public ProviderMetas fetchProviders(String companyId, String str, String str_1, int i, int i1, String str_2, int count, String str_3, String str_4) throws HttpException, DataParserException {
        String url = ApiUrls.providersUrl();
        List<NameValuePair> params = RequestParams.providersParams(companyId, str, str_1, i, i1, str_2, count, str_3, str_4);
        String json = fetcher.requestWithFlag(url, params, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProviderMetas(json);
    }

    /**
     * The action parameter is added before the address is set; the callback receives the outcome.
     */
    public void enqueueActionKey(Object tag, String action, ResponseCallback callback) {
        String originUrl = ApiUrls.actionKeyUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .addParam("action", action)
                .url(originUrl)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, callback);
    }


    /**
     * No parameters; sent through a newBuilder() request.
     */
    public void enqueuePlainAlt(Object tag, ResponseCallback callback) {
        String originUrl = ApiUrls.plainAltUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(originUrl)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, callback);
    }

    /**
     * Builds the same parameters, posts to the same address and parses the same way as
     * fetchActionWithFlag.
     */
    public ActionMessage fetchActionWithFlagAlt(String itemId, boolean flag) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionWithFlagParams(itemId, flag ? "1" : "0");
        String json = fetcher.post(ApiUrls.actionWithFlagUrl(), params);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }

    /**
     * No parameters; the callback is typed to receive MyRedPacketMeta, like enqueueRedPacketList
     * but at another address.
     */
    public void enqueueRedPacketAlt(Object tag, ResponseCallback<MyRedPacketMeta> responseCallback) {
        String url = ApiUrls.redPacketAltUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(url)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * Returns the unparsed body for one user id.
     */
    public String fetchStringSingleAlt(String userId) throws HttpException {
        List<NameValuePair> params = RequestParams.stringSingleAltParams(userId);
        String originUrl = ApiUrls.stringSingleAltUrl();
        return fetcher.post(originUrl, params);
    }

    /**
     * The long value goes to the parameter builder; the body comes back unparsed.
     */
    public String fetchStringByLong(long value) throws HttpException {
        List<NameValuePair> params = RequestParams.stringByLongParams(value);
        String originUrl = ApiUrls.stringByLongUrl();
        return fetcher.post(originUrl, params);
    }

    /**
     * Every entry of the map is added as a request parameter through addParams.
     */
    public void enqueueMap(Object tag, Map<String, String> map, ResponseCallback responseCallback) {
        String originUrl = ApiUrls.formUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder()
                .url(originUrl)
                .addParams(map)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * Built with newBuilder(true) and no parameters.
     */
    public void enqueueBareFourth(Object tag, ResponseCallback callback) {
        String originUrl = ApiUrls.bareFourthUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .url(originUrl)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, callback);
    }

    /**
     * Returns the unparsed body for one key.
     */
    public String fetchStringSingleThird(String key) throws HttpException {
        List<NameValuePair> params = RequestParams.stringSingleThirdParams(key);
        String originUrl = ApiUrls.stringSingleThirdUrl();
        return fetcher.post(originUrl, params);
    }


    /**
     * No null check; parseGrabWinners decides what a missing reply becomes.
     */
    public GrabWinnerMetas fetchGrabWinners(String grabId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.idParams(grabId);
        String originUrl = ApiUrls.grabWinnersUrl();
        String json = fetcher.post(originUrl, params);
        return parser.parseGrabWinners(json);
    }

    public ProductClipMetas fetchProductClips(String str, String str_1, String str_2, String str_3, String str_4, String str_5, String str_6) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.productClipsParams(str, str_1, str_2, str_3, str_4, str_5, str_6);
        String url = ApiUrls.productClipsUrl();
        // The raw body, null included, is handed to parseProductClips, which decides the result for
        // an empty response.
        return parseProductClips(fetcher.post(url, params));
    }

    public OrderProductMetas fetchOrderProducts(String str, String str_1, boolean tag, String cacheType, String rankingType, String i, String i1, String i2, String str_2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderProductsParams(str, str_1, tag, cacheType, rankingType, i, i1, i2, str_2);
        String url = ApiUrls.orderProductsUrl();
        // The raw body, null included, is handed to parseOrderProducts, which decides the result
        // for an empty response.
        return parseOrderProducts(fetcher.post(url, params));
    }

    /**
     * No null check; parseTopicListBeans handles a missing reply.
     */
    public TopicListBeans fetchTopicList(String str, String str_1, String str_2, String str_3) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicListParams(str, str_1, str_2, str_3);
        String url = ApiUrls.topicListUrl();
        String json = fetcher.post(url, params);
        return parser.parseTopicListBeans(json);
    }


    /**
     * Returns the unparsed body for two values.
     */
    public String fetchStringPairMe(String str, String str_1) throws HttpException {
        List<NameValuePair> params = RequestParams.stringPairMeParams(str, str_1);
        String originUrl = ApiUrls.stringPairMeUrl();
        return fetcher.post(originUrl, params);
    }

    /**
     * Returns the unparsed body for four values.
     */
    public String fetchStringQuad(String str, String str_1, String str_2, String str_3) throws HttpException {
        List<NameValuePair> params = RequestParams.stringQuadParams(str, str_1, str_2, str_3);
        String originUrl = ApiUrls.stringQuadUrl();
        return fetcher.post(originUrl, params);
    }

    /**
     * Built with newBuilder(true); name is the only parameter.
     */
    public void enqueueNamed(Object tag, String name, ResponseCallback responseCallback) {
        String originUrl = ApiUrls.namedUrl();
        HttpResponse httpResponse = HttpResponse.newBuilder(true)
                .url(originUrl)
                .addParam("name", name)
                .build();
        RequestBuilderFactory.create(tag).enqueue(httpResponse, responseCallback);
    }

    /**
     * Posts with no parameters and reads a list of InitMenuBvo; a null body returns null.
     */
    public CommonResponseWrapper<List<InitMenuBvo>> fetchInitMenu() throws HttpException, DataParserException {
        String url = ApiUrls.initMenuUrl();
        String json = fetcher.post(url, null);
        return json != null ? parser.parseCommonResponseArray(json, InitMenuBvo.class) : null;
    }

    /**
     * A null or zero-length reply gives a new GrabSettingsMeta instead of null.
     */
    public GrabSettingsMeta fetchGrabSettings() throws HttpException, DataParserException {
        String originUrl = ApiUrls.grabSettingsUrl();
        String json = fetcher.post(originUrl, null);
        return TextUtils.isEmpty(json) ? new GrabSettingsMeta() : parser.parseGrabSettings(json);

    }

    /**
     * The product id shapes the address and no parameters are sent; a blank reply returns null.
     */
    public ProductRespMeta fetchProductResp(String productId) throws HttpException, DataParserException {
        String url = ApiUrls.productRespUrl(productId);
        String json = fetcher.requestWithFlag(url, null, false);
        if (StringUtils.isBlank(json))
            return null;
        return parser.parseProductRespMeta(json);
    }


    /**
     * The boolean goes to the parameter builder as is; a null body returns null.
     */
    public ProductListClipsMeta fetchProductListClips(String value, boolean b1) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.productListClipsParams(value, b1);
        String json = fetcher.post(ApiUrls.productListClipsUrl(), params);
        return json != null ? parser.parseProductListClipsMeta(json) : null;
    }


    /**
     * Unlike the two-int overload, this one uses a GET, puts closeAutoCode into the address and
     * sends showId and acCode as parameters; a blank reply returns null.
     */
    public ProductMetas fetchProductMetas(String showId, String acCode, String closeAutoCode) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.productMetasUrl(closeAutoCode), RequestParams.productParams(showId, acCode), false);

        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseProductMetas(responseBody);
    }

    /**
     * The device value from getBlackBox is sent under the name sec, and the request is run with
     * execute rather than enqueue.
     */
    public void sendSecureRequest(Object requester, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder requestBuilder = HttpResponse.newBuilder();
        requestBuilder.url(ApiUrls.secureUrl());
        requestBuilder.addParam("sec", getBlackBox());
        requestCall.execute(requestBuilder.build(),callback);
    }

    /**
     * Sends a GET with the JSON text as a parameter; a null body gives a default ActionMessage.
     */
    public ActionMessage fetchActionMessage(String JSon) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionParams(JSon);
        String responseBody = fetcher.get(ApiUrls.actionMessageUrl(), params);
        ActionMessage action = responseBody != null ? new ActionMessage(parser.parseActionResult(responseBody)) : new ActionMessage();
        return action;
    }

    /**
     * The whole request object is turned into parameters by contactParams; a null body returns
     * null.
     */
    public CommonResponseWrapper<String> sendContactMessage(SendContactMsgReqDto send) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.contactParams(send);
        String responseBody = fetcher.post(ApiUrls.sendContactUrl(), params);
        CommonResponseWrapper<String> result = responseBody != null ? parser.parseCommonResponse(responseBody, String.class) : null;
        return result;
    }

    /**
     * Both long ids are converted with String.valueOf and run with execute.
     */
    public void getRedPacketReceiveList(Object user, long redPacketId, long offset,ResponseCallback<RedPacketReceiveMeta> responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.redPacketReceiveUrl());
        builder.addParam("redPacketId", String.valueOf(redPacketId));
        builder.addParam("offset",String.valueOf(offset));
        requestCall.execute(builder.build(), responseCallback);
    }

    /**
     * Sends four values by GET and returns the body unparsed.
     */
    public String fetchRawStringA(String acCode, String closeAutoCode, String showId,String flag) throws HttpException {
        List<NameValuePair> params = RequestParams.fourParams(acCode, closeAutoCode,showId,flag);
        return fetcher.get(ApiUrls.rawStringUrl(), params);
    }

    /**
     * actionCode goes out as itemId, extCode as clipId, itemCode as action and category as type.
     */
    public void submitItemClipAction(Object user, String actionCode, String extCode, String itemCode, String category, ResponseCallback<VoDingActionResult> responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.itemClipActionUrl());
        builder.addParam("itemId", actionCode);
        builder.addParam("clipId", extCode);
        builder.addParam("action", itemCode);
        builder.addParam("type", category);
        requestCall.execute(builder.build(), responseCallback);
    }

    /**
     * The three ints go to the parameter builder; a null body returns null.
     */
    public CommonResponseWrapper<MpViewListBvo> getMpViewList(int category,int status,int pageSize) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.mpViewParams(category,status,pageSize);
        String responseBody = fetcher.post(ApiUrls.mpViewListUrl(), params);
        return responseBody != null ? parser.parseCommonResponse(responseBody, MpViewListBvo.class) : null;
    }

    /**
     * A null body returns null; the method also declares JSONException.
     */
    public CallByPrivacyBean getCallByPrivacy(String before,String showCode,String peopleCode,String callLevel) throws HttpException, DataParserException, JSONException {
        List<NameValuePair> params = RequestParams.callPrivacyParams(before,showCode,peopleCode,callLevel);
        String responseBody = fetcher.post(ApiUrls.callByPrivacyUrl(), params);
        CallByPrivacyBean result = responseBody != null ? parser.parseCallByPrivacy(responseBody) : null;
        return result;
    }

    /**
     * GET with no parameters; a null body returns null.
     */
    public GetGranted getGranted() throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.grantedUrl(), null);
        GetGranted result = responseBody != null ? parser.parseGetGranted(responseBody) : null;
        return result;
    }

    /**
     * A null body gives an empty ProductReferMeta rather than null.
     */
    public ProductReferMeta getProductRefer(String acCode, String closeAutoCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.productReferParams(acCode, closeAutoCode);
        String responseBody = fetcher.get(ApiUrls.productReferUrl(), params);
        ProductReferMeta result = responseBody != null ? parser.parseProductReferMeta(responseBody) : new ProductReferMeta();
        return result;
    }

    /**
     * A null body gives an empty GrabActionMessage.
     */
    public GrabActionMessage fetchGrabAction(String showId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.grabParams(showId);
        String responseBody = fetcher.get(ApiUrls.grabActionUrl(), params);
        GrabActionMessage action = responseBody != null ? parser.parseGrabAction(responseBody) : new GrabActionMessage();
        return action;
    }

    //评论
    public ReviewMetas getReviews(int category,int status) throws HttpException, DataParserException {
        // GET with false as the fetcher flag; a blank reply returns null.
        List<NameValuePair> params = RequestParams.reviewsParams(category,status);
        String responseBody = fetcher.get(ApiUrls.reviewsUrl(), params, false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseReviewMetas(responseBody);
    }

    /**
     * Failures of the post are printed and dropped, and the reply body is discarded, so callers
     * learn nothing about the outcome.
     */
    public void postMessageSilently(String message, String productRawId, String acCode, String closeAutoCode, String type) {
        List<NameValuePair> params = RequestParams.postMessageParams(message, productRawId, acCode, closeAutoCode, type);
        // Only HttpException is caught here; runtime exceptions from the fetcher still reach the
        // caller.
        try {
            fetcher.post(ApiUrls.postMessageUrl(), params);
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null body gives an empty ProductRecommendMeta.
     */
    public ProductRecommendMeta getProductRecommend(String acCode, String closeAutoCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.productRecommendParams(acCode, closeAutoCode);
        String responseBody = fetcher.get(ApiUrls.productRecommendUrl(), params);
        ProductRecommendMeta result = responseBody != null ? parser.parseProductRecommendMeta(responseBody) : new ProductRecommendMeta();
        return result;
    }

    //删除服务
    public DeleteServiceResult deleteService(String groupCode) throws HttpException, DataParserException, JSONException {
        // One of three deleteService overloads sharing one address; this one sends only the group
        // code.
        List<NameValuePair> params = RequestParams.deleteServiceParams(groupCode);
        String responseBody = fetcher.post(ApiUrls.deleteServiceUrl(), params);
        DeleteServiceResult result = responseBody != null ? parser.parseDeleteServiceResult(responseBody) : null;
        return result;
    }

    /**
     * The long id is converted with String.valueOf and the request runs with execute.
     */
    public void getRedPacket(Object user, long redPacketId,ResponseCallback<RedPacketGetMessage> responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.redPacketGetUrl());
        builder.addParam("redPacketId",String.valueOf(redPacketId));
        requestCall.execute(builder.build(),responseCallback);
    }

    /**
     * Pairs the parsed user with the raw body so both can be kept; a null body gives an empty
     * VoUserMe with null content.
     */
    public MetaWithContent<VoUserMe> getMyUserInfo() throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.myUserInfoUrl(), null);
        MetaWithContent<VoUserMe> result = new MetaWithContent<VoUserMe>(responseBody != null ? parser.parseUserMe(responseBody) : new VoUserMe(), responseBody);
        return result;
    }

    /**
     * Uses the strict parser, where fetchWelvivoResult uses the plain one; a null body returns
     * null.
     */
    public WelvivoResult getWelvivoResult(String showId) throws HttpException, DataParserException, JSONException {
        List<NameValuePair> params = RequestParams.welvivoParams(showId);
        String responseBody = fetcher.get(ApiUrls.welvivoUrl(), params);
        WelvivoResult result = responseBody != null ? parser.parseWelvivoResultStrict(responseBody) : null;
        return result;
    }

    /**
     * The argument names do not match the wire names: tags is sent as birthday, inform as desc,
     * appId as datingUserId and type as gender.
     */
    public void updateDatingProfile(Object requestTag, String id, String category, String name, String image, String tags,
                                    String inform, String appId, String type, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requestTag);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.datingProfileUrl());
        builder.addParam("clipId",id);
        builder.addParam("tagId",category);
        builder.addParam("name",name);
        builder.addParam("imageId",image);
        builder.addParam("birthday",tags);
        builder.addParam("desc",inform);
        builder.addParam("datingUserId",appId);
        builder.addParam("gender",type);
        call.execute(builder.build(),callback);
    }

    /**
     * The room id shapes the address; no null check is made before parsing.
     */
    public SpCallHomeHeader getSpCallHomeHeader(String roomId) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.spCallHomeHeaderUrl(roomId), null,false);
        return parser.parseSpCallHomeHeader(responseBody);
    }

    /**
     * The four values go to productClipParams and the request is a GET rather than the post used
     * by fetchProductClips.
     */
    public ProductClipMetas getProductClips(String showId, String acCode, String closeAutoCode, String pageSize) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.productClipParams(showId, acCode, closeAutoCode, pageSize);
        String responseBody = fetcher.get(ApiUrls.productClipsUrl(), params);
        // Null and blank handling of the body is left entirely to parseProductClips.
        return parseProductClips(responseBody);
    }

    /**
     * Three values are posted; the body is read as a wrapper around ProfileShopTabResult, and a
     * null body returns null.
     */
    public CommonResponseWrapper<ProfileShopTabResult> getProfileShopTabs(String showId,String shareAcCode,String closeAutoCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.profileShopParams(showId,shareAcCode,closeAutoCode);
        String responseBody = fetcher.post(ApiUrls.profileShopTabUrl(), params);
        return responseBody != null ? parser.parseCommonResponse(responseBody, ProfileShopTabResult.class) : null;
    }

    /**
     * A null body gives an empty GrabActionMessage, like fetchGrabAction.
     */
    public GrabActionMessage fetchGrabActionByIds(String showId, String acCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.grabIdsParams(showId, acCode);
        String responseBody = fetcher.get(ApiUrls.grabActionByIdsUrl(), params);
        GrabActionMessage action = responseBody != null ? parser.parseGrabAction(responseBody) : new GrabActionMessage();
        return action;
    }

    /**
     * Seven filter values are sent by GET with false as the flag; a blank reply returns null.
     */
    public ReviewMetas getReviewsWithFilter(String showId,String acCode,int category,int status,String closeAutoCode,int tagId,String type) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.reviewsFilterParams(showId,acCode,category,status,closeAutoCode,tagId,type);
        String responseBody = fetcher.get(ApiUrls.reviewsFilterUrl(), params,false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseReviewMetas(responseBody);
    }

    /**
     * Two values are posted; a null body returns null.
     */
    public GetOpenTheDoor getOpenTheDoor(String JSon, String isOpen) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.openDoorParams(JSon,isOpen);
        String responseBody = fetcher.post(ApiUrls.openTheDoorUrl(), params);
        GetOpenTheDoor result = responseBody != null ? parser.parseOpenTheDoor(responseBody) : null;
        return result;
    }

    /**
     * Same parameters and parsing as fetchActionMessage, sent to the query address instead.
     */
    public ActionMessage queryActionMessage(String JSon) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionParams(JSon);
        String responseBody = fetcher.get(ApiUrls.queryActionUrl(), params);
        ActionMessage action = responseBody != null ? new ActionMessage(parser.parseActionResult(responseBody)) : new ActionMessage();
        return action;
    }

    /**
     * Posts to the same address as fetchCommonString but with a different parameter list.
     */
    public CommonResponseWrapper<String> getStringResponse(String acCode,String closeCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.stringParams2(acCode, closeCode);
        String responseBody = fetcher.post(ApiUrls.commonStringUrl(), params);
        return responseBody != null ? parser.parseCommonResponse(responseBody, String.class) : null;
    }

    /**
     * The int page index is sent through String.valueOf, so page 2 becomes "2"; the strict parser
     * is used.
     */
    public WelvivoResult getWelvivoResultByPage(String JSon,int pageIndex) throws HttpException, DataParserException, JSONException {
        List<NameValuePair> params = RequestParams.welvivoPageParams(JSon,String.valueOf(pageIndex));
        String responseBody = fetcher.get(ApiUrls.welvivoPageUrl(), params);
        WelvivoResult result = responseBody != null ? parser.parseWelvivoResultStrict(responseBody) : null;
        return result;
    }

    /**
     * Returns the unparsed GET body for three values.
     */
    public String fetchRawStringByIds(String action, String clip, String status) throws HttpException {
        List<NameValuePair> params = RequestParams.rawIdsParams(action, clip, status);
        return fetcher.get(ApiUrls.rawStringByIdsUrl(), params);
    }

    /**
     * Same shape as submitItemClipAction without the action parameter; categoryName goes out as
     * type.
     */
    public void submitDingAction(Object user, String actionCode, String extCode, String categoryName, ResponseCallback<VoDingActionResult> responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.dingActionUrl());
        builder.addParam("itemId",actionCode);
        builder.addParam("clipId", extCode);
        builder.addParam("type",categoryName);
        requestCall.execute(builder.build(),responseCallback);
    }

    /**
     * The auth name is sent as userId through a newBuilder(true) request.
     */
    public void requestUserSettings(Object requester, String authName, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.userSettingsUrl());
        builder.addParam("userId",authName);
        call.execute(builder.build(),callback);
    }

    /**
     * The room id shapes the address; no null check before parsing.
     */
    public SpCallHomeSpecial getSpCallHomeSpecial(String roomId) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.spCallHomeSpecialUrl(roomId), null,false);
        return parser.parseSpCallHomeSpecial(responseBody);
    }

    /**
     * No parameters; run with execute.
     */
    public void getDefaultPage(Object requester, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder requestBuilder = HttpResponse.newBuilder();
        requestBuilder.url(ApiUrls.defaultPageUrl());
        call.execute(requestBuilder.build(),callback);
    }

    /**
     * The group code is built with appStartupParams, the same helper getAppStartup uses; a blank
     * reply returns null.
     */
    public ProviderRespMeta getProvider(String groupCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.appStartupParams(groupCode);
        String responseBody = fetcher.get(ApiUrls.providerUrl(), params,false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseProviderRespMeta(responseBody);
    }

    //获取操作结果
    public VoActionResult getActionResult(String showId) throws HttpException, DataParserException {
        // Reuses grabParams; no null check, so parseActionResult handles a missing reply.
        List<NameValuePair> params = RequestParams.grabParams(showId);
        String responseBody = fetcher.get(ApiUrls.actionResultUrl(), params);
        return parser.parseActionResult(responseBody);
    }

    /**
     * Four values sent by GET with false as the flag; a blank reply returns null.
     */
    public OrderDetailMetas getOrderDetails(String showId, int repeatinessPinyin, int but, String paize) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderDetailsParams(showId, repeatinessPinyin, but, paize);
        String responseBody = fetcher.get(ApiUrls.orderDetailsUrl(), params, false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseOrderDetailMetas(responseBody);
    }

    /**
     * The long and int go to the parameter builder; the GET body is returned unparsed.
     */
    public String fetchRawStringByLong(long acStatisticalType, int type) throws HttpException {
        List<NameValuePair> params = RequestParams.rawLongParams(acStatisticalType, type);
        String responseBody = fetcher.get(ApiUrls.rawStringByLongUrl(), params);
        return responseBody;
    }

    /**
     * The int goes to the parameter builder unconverted; a null body gives a default
     * ActionMessage.
     */
    public ActionMessage fetchActionMessageWithType(String JSon, int useSecurityDRM) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionTypeParams(JSon,useSecurityDRM);
        String responseBody = fetcher.get(ApiUrls.actionMessageWithTypeUrl(), params);
        ActionMessage action = responseBody != null ? new ActionMessage(parser.parseActionResult(responseBody)) : new ActionMessage();
        return action;
    }

    /**
     * The group code shapes the address and the GET uses true as the flag; a blank reply returns
     * null.
     */
    public ActionMessage getActionMessageFromDetail(String groupCode) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.actionMessageDetailUrl(groupCode), null,true);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseActionMessage(responseBody);
    }

    /**
     * A null body returns null; an empty one still goes to parseActionMessage.
     */
    public ActionMessage getActionMessageRaw(String JSon) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionRawParams(JSon);
        String responseBody = fetcher.post(ApiUrls.actionMessageRawUrl(), params);
        ActionMessage result = responseBody != null ? parser.parseActionMessage(responseBody) : null;
        return result;
    }

    //文章
    public ArticleMetas getArticles(String showId, String acCode, String closeAutoCode, int repeatinessPinyin) throws HttpException, DataParserException {
        // GET with true as the flag; the reply goes to parseArticleMetas without a null check.
        List<NameValuePair> params = RequestParams.articlesParams(showId,acCode,closeAutoCode,repeatinessPinyin);
        String responseBody = fetcher.get(ApiUrls.articlesUrl(), params, true);
        return parser.parseArticleMetas(responseBody);
    }

    /**
     * The single argument is sent under the name clipId.
     */
    public void postClipId(Object requester, String JSon, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.clipIdUrl());
        builder.addParam("clipId",JSon);
        call.execute(builder.build(),callback);
    }

    /**
     * Posts with no parameters; a null body returns null.
     */
    public CommonResponseWrapper<UserSelfHtmlBvo> getUserSelfHtml() throws HttpException, DataParserException {
        String responseBody = fetcher.post(ApiUrls.userSelfHtmlUrl(), null);
        CommonResponseWrapper<UserSelfHtmlBvo> result = responseBody != null ? parser.parseCommonResponse(responseBody, UserSelfHtmlBvo.class) : null;
        return result;
    }

    /**
     * The room id and paging ints shape the address; no parameters, no null check.
     */
    public SpCallHomeTopic getSpCallHomeTopic(String roomId, int pageIndex, int pageSize) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.spCallHomeTopicUrl(roomId, pageIndex, pageSize), null, false);
        return parser.parseSpCallHomeTopic(responseBody);
    }

    /**
     * A null body gives an empty HostQueryResult.
     */
    public HostQueryResult getHostQuery() throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.hostQueryUrl(), RequestParams.hostQueryParams());
        return responseBody != null ? parser.parseHostQueryResult(responseBody) : new HostQueryResult();
    }

    /**
     * Both codes shape the address; a blank reply returns null.
     */
    public ProviderRespMeta getProviderByPair(String acCode, String closeAutoCode) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.providerAppUrl(acCode, closeAutoCode), null, false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseProviderRespMeta(responseBody);
    }

    /**
     * A null body returns null.
     */
    public GrabWinDetailMeta getGrabWinDetail(String showId, String acCode) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.grabWinParams(showId,acCode);
        String responseBody = fetcher.get(ApiUrls.grabWinDetailUrl(), params);
        return responseBody != null ? parser.parseGrabWinDetail(responseBody) : null;
    }

    /**
     * The address is read from a field of ApiUrls rather than built by a method; the group code is
     * sent as id.
     */
    public void postById(Object requester, String groupCode, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.closeRoomUrl);
        builder.addParam("id",groupCode);
        call.execute(builder.build(),callback);
    }

    /**
     * JSon is sent as userId and the int before as status through String.valueOf.
     */
    public void updateStatus(Object requester, String code, String JSon, int before, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.updateStatusUrl());
        builder.addParam("id",code);
        builder.addParam("userId",JSon);
        builder.addParam("status",String.valueOf(before));
        call.execute(builder.build(),callback);
    }

    /**
     * The show id shapes the address; a blank reply returns null.
     */
    public CanFavorMeta getCanFavor(String showId) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.canFavorUrl(showId), null,false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseCanFavorMeta(responseBody);
    }

    /**
     * code is sent as isLike and id as isLikeUserId.
     */
    public void updateLikeStatus(Object requester, String code, String id, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.updateLikeUrl());
        builder.addParam("isLike",code);
        builder.addParam("isLikeUserId",id);
        call.execute(builder.build(),callback);
    }

    /**
     * Built with newBuilder(true) and no parameters; run with execute.
     */
    public void submitNoArgAction(Object requester, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.submitNoArgUrl());
        requestCall.execute(builder.build(),callback);
    }

    /**
     * The caller supplies the whole list; sent by GET, and a null body gives a default
     * ActionMessage.
     */
    public ActionMessage fetchActionMessageFromList(List<NameValuePair> params) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.fetchActionFromListUrl(), params);
        ActionMessage action = responseBody != null ? new ActionMessage(parser.parseActionResult(responseBody)) : new ActionMessage();
        return action;
    }

    /**
     * JSon shapes the address; the GET uses true as the flag and a blank reply returns null.
     */
    public ActionMessage getActionMessageByDetail(String JSon) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.actionDetailUrl(JSon), null,true);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseActionMessage(responseBody);
    }

    /**
     * A null body returns null.
     */
    public DefaultKeyword getDefaultKeyword(String massage, String productRawId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.defaultKeywordParams(massage, productRawId);
        String responseBody = fetcher.get(ApiUrls.defaultKeywordUrl(), params);
        DefaultKeyword result = responseBody != null ? parser.parseDefaultKeyword(responseBody) : null;
        return result;
    }

    /**
     * A null body gives an empty ArrayList rather than null.
     */
    public List<String> getStringList() throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.stringListUrl(), null);
        List<String> result = responseBody != null ? parser.parseStringArray(responseBody) : new ArrayList<String>();
        return result;
    }

    public String fetchRawUrl(String url) throws HttpException, DataParserException {
        // Any caller-supplied address is fetched with no parameters. The body comes back unparsed.
        return fetcher.get(url, null);
    }

    //消息
    public List<PushVO> getPushList() throws HttpException, DataParserException {
        // Sent by GET with no parameters.
        String responseBody = fetcher.get(ApiUrls.pushListUrl(), null);
        List<PushVO> result = null;
        // Only a non-null, non-empty reply is parsed; otherwise null is returned, so callers must
        // check.
        if (responseBody != null && responseBody.length() > 0) {
            result = parser.parsePushList(responseBody);
        }
        return result;
    }

    ////消息已读
    public void markMessageRead(Object requester, String showId, ResponseCallback callback) {
        // The show id is sent as msgId.
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.markReadUrl());
        builder.addParam("msgId",showId);
        call.execute(builder.build(),callback);
    }

    /**
     * Run with enqueue, while updateItemStatus beside it runs with execute.
     */
    public void updateItemUser(Object requester, String id, String userId, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.updateItemUserUrl());
        builder.addParam("id",id);
        builder.addParam("userId",userId);
        call.enqueue(builder.build(),callback);
    }

    /**
     * The int before is sent as status through String.valueOf.
     */
    public void updateItemStatus(Object requester, String id, String userId, int before, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.updateItemStatusUrl());
        builder.addParam("id",id);
        builder.addParam("userId",userId);
        builder.addParam("status", String.valueOf(before));
        call.execute(builder.build(),callback);
    }

    /**
     * The show id shapes the address; a blank reply returns null.
     */
    public CanLikeMeta getCanLike(String showId) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.canLikeUrl(showId), null, false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseCanLikeMeta(responseBody);
    }

    /**
     * Passes the switch straight to the fetcher; it affects later requests that go through this
     * fetcher.
     */
    public void setCacheEnabled(boolean enable) {
        fetcher.setCacheEnabled(enable);
    }

    /**
     * The single argument is sent under the name clickType.
     */
    public void postClickType(Object requester, String JSon, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requester);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.postClickTypeUrl());
        builder.addParam("clickType",JSon);
        call.execute(builder.build(),callback);
    }

    /**
     * Same four parameters as fetchRawStringA, sent by GET to a different address.
     */
    public String fetchRawStringByFour(String acCode, String closeAutoCode, String showId,String flag) throws HttpException {
        List<NameValuePair> params = RequestParams.fourParams(acCode, closeAutoCode,showId, flag);
        return fetcher.get(ApiUrls.rawStringByFourUrl(), params);
    }

    /**
     * itemCode goes out as category, categoryName as clipId, timeout as offset, address as inform,
     * status as tags and sort as type.
     */
    public void submitClipSort(Object user, String itemCode, String categoryName, String timeout, String address, String status, String sort, ResponseCallback responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.itemClipSortUrl());
        // String.valueOf on a String argument turns null into the text "null" rather than leaving
        // it null.
        builder.addParam("category", String.valueOf(itemCode));
        builder.addParam("clipId", categoryName);
        builder.addParam("offset", timeout);
        builder.addParam("inform", address);
        builder.addParam("tags", status);
        // note, image and sort are fixed as "1", "0" and "new" for every call.
        builder.addParam("note", "1");
        builder.addParam("image", "0");
        builder.addParam("sort", "new");
        builder.addParam("type", sort);
        requestCall.execute(builder.build(),responseCallback);
    }

    public ActionMessage deleteActionMessage(String JSon) throws HttpException, DataParserException {
        // Uses the fetcher's delete; a blank reply returns null.
        String responseBody = fetcher.delete(ApiUrls.deleteActionUrl(JSon), null);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseActionMessage(responseBody);
    }

    /**
     * The show id shapes the address; a blank reply returns null.
     */
    public ServiceCategoryRespMeta getServiceCategory(String showId) throws HttpException, DataParserException {
        String responseBody = fetcher.get(ApiUrls.serviceCategoryUrl(showId), null, false);
        if (StringUtils.isBlank(responseBody))
            return null;
        return parser.parseServiceCategoryRespMeta(responseBody);
    }

    /**
     * A null body gives an empty TopicListMainBean.
     */
    public TopicListMainBean getTopicList(String acCode, int type) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicListParams(acCode, type);
        String responseBody = fetcher.get(ApiUrls.topicListUrl(), params);
        return responseBody != null ? parser.parseTopicListMainBean(responseBody) : new TopicListMainBean();
    }

    /**
     * An empty, non-null parameter list is passed; a null body gives an empty QiniuMeta.
     */
    public QiniuMeta getQiniuToken() throws HttpException, DataParserException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String responseBody = fetcher.get(ApiUrls.qiniuTokenUrl(), params);
        return responseBody != null ? parser.parseQiniuMeta(responseBody) : new QiniuMeta();
    }

    /**
     * No parameters; built with newBuilder(true) and run with execute.
     */
    public void postNoParams(final Object requestTag, ResponseCallback callback) {
        HttpRequestCall call = RequestBuilderFactory.create(requestTag);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.noParamsUrl());
        call.execute(builder.build(),callback);
    }

    /**
     * The address is a field of ApiUrls; the group code is sent as id with offset and size.
     */
    public void getPagedList(Object user, String groupCode, String pageIndex, String pageSize,ResponseCallback responseCallback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(user);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.roomViewersUrl);
        builder.addParam("id",groupCode);
        builder.addParam("offset",pageIndex);
        builder.addParam("size",pageSize);
        requestCall.execute(builder.build(),responseCallback);
    }


	/**
	 * A null body gives ActionMessage(-1, "") instead of the default ActionMessage used by most
	 * callers here.
	 */
	public ActionMessage orderAction(String orderId, String type, String extra) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.orderActionParams(orderId, type, extra);
		String json = fetcher.post(ApiUrls.orderActionUrl(), params);
		return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage(-1, "");
	}

	/**
	 * The id shapes the address; a blank reply returns null.
	 */
	public ActionMessage getActionStatus(String id) throws HttpException, DataParserException {
		String json = fetcher.get(ApiUrls.actionStatusUrl(id), null, false);
		if (StringUtils.isBlank(json)) {
			return null;
		}
		return parser.parseActionMessage(json);
	}

	/**
	 * The order id and delivery details go to orderDeliveryParams; a null body gives a default
	 * ActionMessage.
	 */
	public ActionMessage updateOrderDelivery(String orderId, OrderDeliveryMeta meta) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.orderDeliveryParams(orderId, meta);
		String json = fetcher.post(ApiUrls.orderDeliveryUrl(), params);
		return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
	}

	/**
	 * Uses Http.with and HttpRequest.defaultBuilder instead of RequestBuilderFactory; the long
	 * amount is turned into text by concatenation, so 100 becomes "100".
	 */
	public void getPayInfo(Object tag, long amount, ResponseCallback<PayInfoResult> callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.payInfoEndpoint());
		builder.addParam("amount", "" + amount);
		call.post(builder.build(), callback);
	}

	/**
	 * A null body gives a default ActionMessage.
	 */
	public ActionMessage signAction(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.signActionParams(id);
		String json = fetcher.post(ApiUrls.signActionUrl(), params);
		return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
	}

	/**
	 * Both numbers are converted with String.valueOf; this overload sends two values where the
	 * five-argument one sends five.
	 */
	public DeleteServiceResult deleteService(long serviceId, int type) throws HttpException, DataParserException, JSONException {
		List<NameValuePair> params = RequestParams.deleteServiceParams(String.valueOf(serviceId), String.valueOf(type));
		String json = fetcher.post(ApiUrls.deleteServiceUrl(), params);
		return json != null ? parser.parseDeleteServiceResult(json) : null;
	}

	/**
	 * Built with HttpRequest.builder(true) and posted through Http.with.
	 */
	public void uploadFiles(Object tag, String files, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.builder(true);
		builder.url(ApiUrls.uploadFilesUrl());
		builder.addParam("files", files);
		call.post(builder.build(), callback);
	}

	/**
	 * A null body returns null; JSONException is also declared.
	 */
	public ClickDiversionsBean getClickDiversions(String id) throws HttpException, DataParserException, JSONException {
		List<NameValuePair> params = RequestParams.clickDiversionsParams(id);
		String json = fetcher.post(ApiUrls.clickDiversionsUrl(), params);
		return json != null ? parser.parseClickDiversions(json) : null;
	}

	/**
	 * A null or zero-length reply returns null.
	 */
	public List<String> getTextList(String first, String second) throws HttpException, DataParserException {
		String json = fetcher.post(ApiUrls.textListUrl(), RequestParams.textListParams(first, second));
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return parser.parseStringList(json);
	}

	/**
	 * A null body gives an empty QiniuMeta, like getQiniuToken.
	 */
	public QiniuMeta getQiniuMeta(String key) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.qiniuParams(key);
		String json = fetcher.post(ApiUrls.qiniuUrl(), params);
		return json != null ? parser.parseQiniuMeta(json) : new QiniuMeta();
	}

	/**
	 * all maps to "1" when true and to an empty string when false, not to "0".
	 */
	public void acceptComment(Object tag, String commentId, String commentUserId, String itemId, boolean all,
			ResponseCallback<ActionCommentAccept> callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.builder(true);
		builder.url(ApiUrls.acceptCommentEndpoint());
		builder.addParam("commentId", commentId);
		builder.addParam("commentUserId", commentUserId);
		builder.addParam("itemId", itemId);
		builder.addParam("all", all ? "1" : "");
		call.post(builder.build(), callback);
	}

	public void setRoomMicUser(Object tag, String micUserId, String id, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		// The room URLs are read from fields on ApiUrls, not built by a method call.
		builder.url(ApiUrls.roomMicUserUrl);
		builder.addParam("micUserId", micUserId);
		builder.addParam("id", id);
		call.post(builder.build(), callback);
	}

	/**
	 * The device value is added next to the order id, as in confirmOrder.
	 */
	public OrderOrderMeta getOrder(String orderId) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.orderParams(orderId, getBlackBox());
		String json = fetcher.post(ApiUrls.orderUrl(), params);
		return json != null ? parser.parseOrderOrderMeta(json) : new OrderOrderMeta();
	}

	/**
	 * The id shapes the address; a blank reply returns null.
	 */
	public ActionMessage getActionCheck(String id) throws HttpException, DataParserException {
		String json = fetcher.get(ApiUrls.actionCheckUrl(id), null, false);
		if (StringUtils.isBlank(json)) {
			return null;
		}
		return parser.parseActionMessage(json);
	}

	/**
	 * A null body returns null.
	 */
	public CommonResponseWrapper<String> getClipOrUserIntro(String bizId, String bizType) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.clipOrUserIntroParams(bizId, bizType);
		String json = fetcher.post(ApiUrls.clipOrUserIntroUrl(), params);
		return json != null ? parser.parseCommonResponse(json, String.class) : null;
	}

	/**
	 * Sent by GET with true as the flag; the reply is discarded.
	 */
	public void collectEventLog(String data) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.eventLogParams(data);
		fetcher.get(ApiUrls.eventLogUrl(), params, true);
	}

	/**
	 * A null body gives a default ActionMessage.
	 */
	public ActionMessage signConfirm(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.idParams(id);
		String json = fetcher.post(ApiUrls.signConfirmUrl(), params);
		return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
	}

	/**
	 * Sent with call.get through Http.with; text is the only parameter.
	 */
	public void checkText(Object tag, String text, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.textCheckUrl());
		builder.addParam("text", text);
		call.get(builder.build(), callback);
	}

	/**
	 * Uses the fetcher's delete; a blank reply returns null.
	 */
	public ActionMessage deleteById(String id) throws HttpException, DataParserException {
		String json = fetcher.delete(ApiUrls.deleteByIdUrl(id), null);
		if (StringUtils.isBlank(json)) {
			return null;
		}
		return parser.parseActionMessage(json);
	}

	/**
	 * The int type is converted with String.valueOf; a null body returns null.
	 */
	public ClearMsgResult clearMessages(int type, String id) throws HttpException, DataParserException, JSONException {
		List<NameValuePair> params = RequestParams.clearMessagesParams(String.valueOf(type), id);
		String json = fetcher.post(ApiUrls.clearMessagesUrl(), params);
		return json != null ? parser.parseClearMsgResult(json) : null;
	}

	/**
	 * The order id shapes the address; a blank reply returns null.
	 */
	public OrderDetailMeta getOrderDetail(String orderId) throws HttpException, DataParserException {
		String json = fetcher.get(ApiUrls.orderDetailUrl(orderId), null, false);
		if (StringUtils.isBlank(json)) {
			return null;
		}
		return parser.parseOrderDetailMeta(json);
	}

	/**
	 * A null body gives ProductReviewMetas(null), an object whose list may be null.
	 */
	public ProductReviewMetas getProductReviews(String productId, String offset, boolean filter) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.productReviewsParams(productId, offset, filter);
		String json = fetcher.post(ApiUrls.productReviewsUrl(), params);
		return json != null ? parser.parseProductReviews(json) : new ProductReviewMetas(null);
	}

	/**
	 * memo is the last Java argument, after the callback, but is sent with the other three as a
	 * normal parameter.
	 */
	public void addTagWord(Object tag, String sortId, String tagId, String word, ResponseCallback<VoActionResult> callback,
			String memo) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.builder(true);
		builder.url(ApiUrls.tagWordEndpoint());
		builder.addParam("sortId", sortId);
		builder.addParam("tagId", tagId);
		builder.addParam("word", word);
		builder.addParam("memo", memo);
		call.post(builder.build(), callback);
	}

	/**
	 * The address is a field of ApiUrls; kickLiveUser reaches a kick address through a method
	 * instead.
	 */
	public void kickRoomUser(Object tag, String kickUserId, String id, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.kickUserUrl);
		builder.addParam("kickUserId", kickUserId);
		builder.addParam("id", id);
		call.post(builder.build(), callback);
	}

	/**
	 * Same parameters, with the device value, as getOrder but posted to the confirm address.
	 */
	public ActionMessage confirmOrder(String orderId) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.orderParams(orderId, getBlackBox());
		String json = fetcher.post(ApiUrls.orderConfirmUrl(), params);
		return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
	}

	/**
	 * Returns the bare VoActionResult; a null body gives a new empty one.
	 */
	public VoActionResult postShareAction(String itemId, String type) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.shareActionParams(itemId, type);
		String json = fetcher.post(ApiUrls.shareActionUrl(), params);
		return json != null ? parser.parseActionResult(json) : new VoActionResult();
	}

	/**
	 * Sent by GET with true as the flag; the reply is discarded.
	 */
	public void collectPageLog(String type, int first, int second, String data) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.pageLogParams(type, first, second, data);
		fetcher.get(ApiUrls.pageLogUrl(), params, true);
	}

	/**
	 * A null body gives an empty VoUserSign.
	 */
	public VoUserSign getSignInfo() throws HttpException, DataParserException {
		String json = fetcher.post(ApiUrls.signInfoUrl(), null);
		return json != null ? parser.parseUserSign(json) : new VoUserSign();
	}

	/**
	 * The id is the only parameter; posted through Http.with.
	 */
	public void postItemAction(Object tag, String id, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.itemActionUrl());
		builder.addParam("id", id);
		call.post(builder.build(), callback);
	}

	/**
	 * Uses the fetcher's delete; a blank reply returns null.
	 */
	public ActionMessage deleteRecord(String id) throws HttpException, DataParserException {
		String json = fetcher.delete(ApiUrls.deleteRecordUrl(id), null);
		if (StringUtils.isBlank(json)) {
			return null;
		}
		return parser.parseActionMessage(json);
	}

	/**
	 * Returns the unparsed body for four values.
	 */
	public String getSignedContent(String first, String second, String third, String fourth) throws HttpException {
		List<NameValuePair> params = RequestParams.signedContentParams(first, second, third, fourth);
		return fetcher.post(ApiUrls.signedContentUrl(), params);
	}

	/**
	 * Every map entry becomes a query parameter and the request is sent with call.get.
	 */
	public void getListByParams(Object tag, Map<String, String> query, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.listQueryUrl());
		builder.addParams(query);
		call.get(builder.build(), callback);
	}

	/**
	 * All three values shape the address; a null body returns null but an empty one is parsed.
	 */
	public ScoreMallRecommend getScoreMallRecommend(String id, int size, String extra) throws HttpException, DataParserException {
		String json = fetcher.get(ApiUrls.scoreMallRecommendUrl(id, size, extra), null, false);
		return json != null ? parser.parseScoreMallRecommend(json) : null;
	}

	/**
	 * The int type is converted with String.valueOf.
	 */
	public void markItemType(Object tag, String itemId, int type, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.itemTypeUrl());
		builder.addParam("itemId", itemId);
		builder.addParam("type", String.valueOf(type));
		call.post(builder.build(), callback);
	}

	/**
	 * The address is a field of ApiUrls; status is sent as given.
	 */
	public void updateRoomUserStatus(Object tag, String id, String userId, String status, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.roomUserStatusUrl);
		builder.addParam("id", id);
		builder.addParam("userId", userId);
		builder.addParam("status", status);
		call.post(builder.build(), callback);
	}

	/**
	 * The int count goes to the parameter builder; a null body returns null.
	 */
	public DiscountMeta getDiscount(String productId, String extra, int count) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.discountParams(productId, extra, count);
		String json = fetcher.post(ApiUrls.discountUrl(), params);
		return json != null ? parser.parseDiscountMeta(json) : null;
	}

	/**
	 * No null check; the parser handles a missing reply.
	 */
	public QueryResult query(String keyword) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.queryParams(keyword);
		String json = fetcher.post(ApiUrls.queryUrl(), params);
		return parser.parseQueryResult(json);
	}

	/**
	 * Eight values go to shareArticleParams; a null body gives an empty ShareArticleMeta.
	 */
	public ShareArticleMeta shareArticle(String itemId, String shareType, String target, String title, String content,
			int count, String extra, String memo) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.shareArticleParams(itemId, shareType, target, title, content, count,
				extra, memo);
		String json = fetcher.post(ApiUrls.shareArticleUrl(), params);
		return json != null ? parser.parseShareArticle(json) : new ShareArticleMeta();
	}

	/**
	 * The reply is discarded; the debug line is written only after the post returns, so a thrown
	 * HttpException skips it.
	 */
	public void collectGoodsLog(String type, String data) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.logParams(type, data);
		fetcher.post(ApiUrls.goodsLogUrl(), params);
		AppLogger.debug("zhiyueService", "collectGoodsLog   TYPE_ " + type + "--data--" + data);
	}

	/**
	 * A null body gives an empty VoUserSign, as in getSignInfo.
	 */
	public VoUserSign getSignStatus() throws HttpException, DataParserException {
		String json = fetcher.post(ApiUrls.signStatusUrl(), null);
		return json != null ? parser.parseUserSign(json) : new VoUserSign();
	}

	/**
	 * Same order as collectGoodsLog: post first, then the debug line, at the pay log address.
	 */
	public void collectPayLog(String type, String data) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.logParams(type, data);
		fetcher.post(ApiUrls.payLogUrl(), params);
		AppLogger.debug("zhiyueService", "collectPayLog   TYPE_ " + type + "--data--" + data);
	}

	/**
	 * Uses the fetcher's delete; a blank reply returns null.
	 */
	public ActionMessage deleteEntry(String id) throws HttpException, DataParserException {
		String json = fetcher.delete(ApiUrls.deleteEntryUrl(id), null);
		if (StringUtils.isBlank(json)) {
			return null;
		}
		return parser.parseActionMessage(json);
	}

	/**
	 * Two booleans go to the parameter builder as booleans; the body comes back unparsed.
	 */
	public String getStringSigned(String ownerName, String coverImgId, boolean inviteCode, boolean contactPhoneNum, String strGlobalParams, String properties) throws HttpException {
		List<NameValuePair> params = RequestParams.signedStringParams(ownerName, coverImgId, inviteCode, contactPhoneNum, strGlobalParams, properties);
		return fetcher.post(ApiUrls.signedStringUrl(), params);
	}

	/**
	 * No parameters; sent with call.get.
	 */
	public void getListSummary(Object tag, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.listSummaryUrl());
		call.get(builder.build(), callback);
	}

	/**
	 * Posts an empty list to the same address fetchPlainString posts null to.
	 */
	public String getPlainString() throws HttpException {
		return fetcher.post(ApiUrls.plainStringUrl(), new ArrayList<NameValuePair>());
	}

	/**
	 * size is turned into text by concatenation, so 20 becomes "20"; built with
	 * HttpRequest.builder(true).
	 */
	public void getWaitMeReply(Object tag, String offset, int size, ResponseCallback<WaitMeReplyBvo> callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.builder(true);
		builder.url(ApiUrls.waitMeReplyEndpoint());
		builder.addParam("offset", offset);
		builder.addParam("size", "" + size);
		call.post(builder.build(), callback);
	}

	/**
	 * No parameters; sent with call.get.
	 */
	public void getStatus(Object tag, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.statusUrl());
		call.get(builder.build(), callback);
	}

	/**
	 * A null body returns null.
	 */
	public ShareStatMeta getShareStat(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.shareStatParams(id);
		String json = fetcher.post(ApiUrls.shareStatUrl(), params);
		return json != null ? parser.parseShareStatMeta(json) : null;
	}

	/**
	 * A null body gives an empty DataMessage.
	 */
	public DataMessage getDataMessage() throws HttpException, DataParserException {
		String json = fetcher.post(ApiUrls.dataMessageUrl(), null);
		return json != null ? parser.parseDataMessage(json) : new DataMessage();
	}

	/**
	 * Posts to the same address as shareArticle but reads the reply as a VoActionResult; a null
	 * body gives an empty one.
	 */
	public VoActionResult shareArticleAction(String itemId, String shareType, String target, String extra, int count)
			throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.shareArticleActionParams(itemId, shareType, target, extra, count);
		String json = fetcher.post(ApiUrls.shareArticleUrl(), params);
		return json != null ? parser.parseActionResult(json) : new VoActionResult();
	}

	/**
	 * A null body gives a default ActionMessage.
	 */
	public ActionMessage submitRecord(String first, String second, String third, String fourth) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.recordParams(first, second, third, fourth);
		String json = fetcher.post(ApiUrls.recordUrl(), params);
		return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
	}

	/**
	 * A null body gives a default ActionMessage.
	 */
	public ActionMessage signRemedy(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.signRemedyParams(id);
		String json = fetcher.post(ApiUrls.signRemedyUrl(), params);
		return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
	}

	public void collectPushLog(String type, String data, String extra, String dsExt) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.pushLogParams(type, data, extra, dsExt);
		// The push log request is sent while the debug message is being built. Java evaluates the
		// whole argument before `AppLogger.debug` runs, so this happens whatever the log level.
		// Removing or trimming this log call removes the request too.
		AppLogger.debug("zhiyueService",
				"collectPushLog  TYPE_ " + type + "--data--" + data + "--dsExt--" + dsExt + "  ---content--- "
				+ fetcher.post(ApiUrls.pushLogUrl(), params));
	}

	/**
	 * The clip id is the only parameter; posted through Http.with.
	 */
	public void getTopicTop(Object tag, String clipId, ResponseCallback<TopicTopBean> callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.topicTopEndpoint());
		builder.addParam("clipId", clipId);
		call.post(builder.build(), callback);
	}

	/**
	 * Extends getStringSigned with two more values and a separate address; the body comes back
	 * unparsed.
	 */
	public String getStringSigned8(String ownerName, String coverImgId, boolean inviteCode, boolean contactPhoneNum, String strGlobalParams, String properties, String qrsize, String share) throws HttpException {
		List<NameValuePair> params = RequestParams.signedStringSharedParams(ownerName, coverImgId, inviteCode, contactPhoneNum, strGlobalParams, properties, qrsize, share);
		return fetcher.post(ApiUrls.signedStringSharedUrl(), params);
	}

	/**
	 * A null body gives an empty ArticleIssue.
	 */
	public ArticleIssue getArticleIssue(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.idParams(id);
		String json = fetcher.post(ApiUrls.articleIssueUrl(), params);
		return json != null ? parser.parseArticleIssue(json) : new ArticleIssue();
	}

	/**
	 * Device fingerprint from the Zenbedex SDK, sent along with order requests.
	 */
	public final String getBlackBox() {
		// Computed anew on each call from the application instance; nothing is cached in this
		// class.
		return FMAgent.onEvent(ZhiyueApplication.getInstance());
	}

	/**
	 * Four paging and filter values are posted through Http.with.
	 */
	public void getUserList(Object tag, String offset, String size, String type, String userId, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.userListUrl());
		builder.addParam("offset", offset);
		builder.addParam("size", size);
		builder.addParam("type", type);
		builder.addParam("userId", userId);
		call.post(builder.build(), callback);
	}

	/**
	 * The address is a field of ApiUrls; the room id is sent as id.
	 */
	public void getRoomDetail(Object tag, String id, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.roomDetailUrl);
		builder.addParam("id", id);
		call.post(builder.build(), callback);
	}

	/**
	 * A null body gives OrderOrderMetas(null).
	 */
	public OrderOrderMetas getOrders(String status, String offset) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.ordersParams(status, offset);
		String json = fetcher.post(ApiUrls.ordersUrl(), params);
		return json != null ? parser.parseOrderOrderMetas(json) : new OrderOrderMetas(null);
	}

	/**
	 * A null body gives an empty VoActionResult.
	 */
	public VoActionResult checkAction() throws HttpException, DataParserException {
		String json = fetcher.post(ApiUrls.checkActionUrl(), null);
		return json != null ? parser.parseActionResult(json) : new VoActionResult();
	}

	/**
	 * Returns the unparsed body; no parameters are sent.
	 */
	public String getDefaultString() throws HttpException {
		return fetcher.post(ApiUrls.defaultStringUrl(), null);
	}

	/**
	 * The boolean goes to the parameter builder; a null body returns null.
	 */
	public ArticleBvo getArticle(String articleId, boolean flag) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.articleParams(articleId, flag);
		String json = fetcher.post(ApiUrls.articleUrl(), params);
		return json != null ? parser.parseArticleBvo(json) : null;
	}

	/**
	 * A null body gives an empty VoUserSign.
	 */
	public VoUserSign userSign(boolean flag, String first, String second) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.userSignParams(flag, first, second);
		String json = fetcher.post(ApiUrls.userSignUrl(), params);
		return json != null ? parser.parseUserSign(json) : new VoUserSign();
	}

	public ActionMessage commentArticle(String itemId, String text, String imageIds, String toUserId, boolean anonymous,
			String replyId, String clipId, String lbs, String address, String extra, int type, String memo)
			throws HttpException, DataParserException {
		// The int type is turned into text by concatenation before joining the eleven other
		// values.
		List<NameValuePair> params = RequestParams.commentParams(itemId, text, imageIds, toUserId, anonymous, replyId,
				clipId, lbs, address, extra, "" + type, memo);
		String json = fetcher.post(ApiUrls.commentUrl(), params);
		ArticleCommentResult result;
		if (json != null) {
			result = parser.parseArticleCommentResult(json);
		} else {
			result = null;
		}
		// Two steps lead to the default ActionMessage: a null body, or a parser that returns null
		// for a non-null body.
		return result != null ? new ActionMessage(result) : new ActionMessage();
	}

	/**
	 * A null body gives a default ActionMessage.
	 */
	public ActionMessage confirmUpload(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.uploadConfirmParams(id);
		String json = fetcher.post(ApiUrls.uploadConfirmUrl(), params);
		return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
	}

	/**
	 * A null body returns null rather than an empty list.
	 */
	public List<ClipTagFilterMeta> getClipTagFilters(String clipId) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.clipTagFilterParams(clipId);
		String json = fetcher.post(ApiUrls.clipTagFilterUrl(), params);
		return json != null ? parser.parseClipTagFilterMetas(json) : null;
	}

	/**
	 * Both ints are converted with String.valueOf.
	 */
	public void getListPage(Object tag, String id, int offset, int size, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.listPageUrl());
		builder.addParam("id", id);
		builder.addParam("offset", String.valueOf(offset));
		builder.addParam("size", String.valueOf(size));
		call.post(builder.build(), callback);
	}

	/**
	 * A null body returns null.
	 */
	public SecondHandPortalData getSecondHandPortal(String id) throws HttpException, DataParserException {
		String json = fetcher.post(ApiUrls.secondHandPortalUrl(), RequestParams.secondHandPortalParams(id));
		return json != null ? parser.parseSecondHandPortalData(json) : null;
	}

	/**
	 * beUsed maps to "1" when true and to an empty string when false.
	 */
	public void useComment(Object tag, String commentId, boolean beUsed, String articleId, ResponseCallback<CommentBvo> callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.builder(true);
		builder.url(ApiUrls.useCommentEndpoint());
		builder.addParam("commentId", commentId);
		builder.addParam("beUsed", beUsed ? "1" : "");
		builder.addParam("articleId", articleId);
		call.post(builder.build(), callback);
	}

	/**
	 * The address is a field of ApiUrls.
	 */
	public void updateRoomStatus(Object tag, String id, String status, ResponseCallback callback) {
		HttpRequestCall call = Http.with(tag);
		HttpResponse.RequestBuilder builder = HttpRequest.defaultBuilder();
		builder.url(ApiUrls.roomStatusUrl);
		builder.addParam("id", id);
		builder.addParam("status", status);
		call.post(builder.build(), callback);
	}

	/**
	 * A null body gives a default ActionMessage.
	 */
	public ActionMessage closeOrder(String id) throws HttpException, DataParserException {
		List<NameValuePair> params = RequestParams.idParams(id);
		String json = fetcher.post(ApiUrls.closeOrderUrl(), params);
		return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
	}

	/**
	 * GET with no parameters and false as the flag; no null check before parsing.
	 */
	public ArticleBvo getArticleInfo() throws HttpException, DataParserException {
		String json = fetcher.get(ApiUrls.articleInfoUrl(), null, false);
		return parser.parseArticleBvo(json);
	}

    /*
     * Builds the request calls for the app's remote endpoints, sends them
     * and parses the results.
     */


    public ActionMessage fetchActionMessageSingle(String param) throws DataParserException, HttpException {
        // Posts one value to the token data address; a null body gives a default ActionMessage.
        List<NameValuePair> params = RequestParams.fetchActionMessageSingle(param);
        String result = fetcher.post(ApiUrls.tokenDataUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage fetchActionMessageByTwo(String paramA, String paramB) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessageByTwo(paramA, paramB);
        String result = fetcher.post(ApiUrls.fetchActionMessageByTwoUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    /**
     * Unlike most action calls here, the body is read by parseActionMessage directly rather than
     * wrapped around a parsed VoActionResult.
     */
    public ActionMessage fetchActionMessageQuad(String p1, String p2, String p3, String p4) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessageQuad(p1, p2, p3, p4);
        String result = fetcher.post(ApiUrls.fetchActionMessageQuadUrl(), params);
        return result != null ? parser.parseActionMessage(result) : new ActionMessage();
    }

    /**
     * Goes through requestWithFlag with false as its flag; only null, not blank, gives the default
     * ActionMessage.
     */
    public ActionMessage fetchActionMessagePair(String paramA, String paramB) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessagePair(paramA, paramB);
        String result = fetcher.requestWithFlag(ApiUrls.fetchActionMessagePairUrl(), params, false);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    public ActionMessage fetchActionMessageDefault(String p1, String p2) throws DataParserException, HttpException {
        // Delegates to the three-argument submitAction with the default address as its target,
        // which also copies the HTTP status code onto the result.
        return submitAction(p1, p2, ApiUrls.fetchActionMessageDefaultUrl());
    }

    /**
     * Posts to the same default address as fetchActionMessageDefault but through a plain post, so
     * no HTTP status code is recorded.
     */
    public ActionMessage fetchActionMessageByCode(String p1, String p2) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessageByCode(p1, p2);
        String result = fetcher.post(ApiUrls.fetchActionMessageDefaultUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage fetchActionMessageFromUtil(String param) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessageFromUtil(param);
        String result = fetcher.post(ApiUrls.fetchActionMessageFromUtilUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    /**
     * Both values shape the address and no parameters are sent; a blank reply returns null.
     */
    public ActionMessage fetchActionMessageByUrl(String p1, String p2) throws DataParserException, HttpException {
        String result = fetcher.post(ApiUrls.fetchActionMessageByUrlUrl(p1, p2), null);
        return StringUtils.isBlank(result) ? null : parser.parseActionMessage(result);
    }

    /**
     * Same parameter builder as fetchActionMessageSingle, posted to another address.
     */
    public ActionMessage fetchActionMessageHelper(String param) throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.fetchActionMessageSingle(param);
        String result = fetcher.post(ApiUrls.fetchActionMessageHelperUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    public LikeResult fetchLikeResult(String param) throws DataParserException, HttpException {
        // The second value of the parameter builder is fixed at "1".
        List<NameValuePair> params = RequestParams.fetchLikeResult(param, "1");
        String result = fetcher.post(ApiUrls.fetchLikeResultUrl(), params);
        return result != null ? parser.parseLikeResult(result) : new LikeResult();
    }

    /**
     * A null body gives an empty VoActionResult.
     */
    public VoActionResult fetchVoActionResult(String p1, String p2, String p3, String p4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchVoActionResult(p1, p2, p3, p4);
        String result = fetcher.post(ApiUrls.fetchVoActionResultUrl(), params);
        return result != null ? parser.parseActionResult(result) : new VoActionResult();
    }

    /**
     * ver is the only parameter; the request is queued with enqueue.
     */
    public void requestVersion(Object object, String ver, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestVersionUrl());
        builder.addParam("ver", ver);
        requestCall.enqueue(builder.build(), callback);
    }

    /**
     * object is sent under the name next.
     */
    public void requestNextPage(Object upNext, String object, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(upNext);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestNextPageUrl());
        builder.addParam("next", object);
        requestCall.enqueue(builder.build(), callback);
    }

    /**
     * Returns the unparsed body for two values.
     */
    public String fetchRawString(String param1, String param2) throws HttpException {
        List<NameValuePair> params = RequestParams.fetchRawString(param1, param2);
        return fetcher.post(ApiUrls.fetchRawStringUrl(), params);
    }

    public Map<String, String> fetchPlainStringMap(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchPlainStringMap(param);
        String result = fetcher.post(ApiUrls.fetchPlainStringMapUrl(), params);
        // A null body gives an empty HashMap.
        return result != null ? parser.parseStringMap(result) : new HashMap<>();
    }

    public Map<String, String> fetchStringMap(List<String> p) throws HttpException, DataParserException {
        // The strings are joined with ";" before sending, so ["a", "b"] goes out as "a;b"; a null
        // body gives an empty TreeMap.
        List<NameValuePair> params = RequestParams.fetchStringMap(StringUtils.join(p, ";"));
        String result = fetcher.post(ApiUrls.fetchStringMapUrl(), params);
        return result != null ? parser.parseStringMap(result) : new TreeMap<>();
    }

    public AppStartup fetchAppStartup(String p1, String p2, String p3) throws HttpException, DataParserException {
        // p2 is hashed with HashUtils.hash and only the hash is placed in the parameters, next to
        // the device value.
        String hashed = HashUtils.hash(p2);
        String deviceId = getBlackBox();
        List<NameValuePair> params = RequestParams.fetchAppStartup(p1, hashed, p3, deviceId);
        // The address comes from the request object returned by loginCheckRequest rather than from
        // a plain URL method.
        String result = fetcher.post(ApiUrls.loginCheckRequest().getUrl(), params);
        return result != null ? parser.parseAppStartup(result) : new AppStartup();
    }

    /**
     * A null body gives an empty AppStartup.
     */
    public AppStartup fetchAppStartupAlt(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchAppStartupAlt(param);
        String result = fetcher.post(ApiUrls.fetchAppStartupAltUrl(), params);
        return result != null ? parser.parseAppStartup(result) : new AppStartup();
    }

    /**
     * A null body gives an empty ShareInfoMeta.
     */
    public ShareInfoMeta fetchShareInfo(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchShareInfo(param);
        String result = fetcher.post(ApiUrls.fetchShareInfoUrl(), params);
        return result != null ? parser.parseShareInfoMeta(result) : new ShareInfoMeta();
    }

    /**
     * A null body gives OrderItemMetas() through its no-argument constructor, where
     * fetchOrderItems uses OrderItemMetas(null).
     */
    public OrderItemMetas fetchOrderItems2(String p1, String p2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchOrderItems2(p1, p2);
        String result = fetcher.post(ApiUrls.fetchOrderItems2Url(), params);
        return result != null ? parser.parseOrderItemMetas(result) : new OrderItemMetas();
    }

    /**
     * A null body gives OrderItemMetas() through its no-argument constructor.
     */
    public OrderItemMetas fetchOrderItemsByRange(String p1, String p2, String p3, String p4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchOrderItemsByRange(p1, p2, p3, p4);
        String result = fetcher.post(ApiUrls.fetchOrderItemsByRangeUrl(), params);
        return result != null ? parser.parseOrderItemMetas(result) : new OrderItemMetas();
    }

    /**
     * A null body gives OrderMemberMetas(null).
     */
    public OrderMemberMetas fetchOrderMembers(String p1, String p2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchOrderMembers(p1, p2);
        String result = fetcher.post(ApiUrls.fetchOrderMembersUrl(), params);
        return result != null ? parser.parseOrderMemberMetas(result) : new OrderMemberMetas(null);
    }

    /**
     * The address is a field of ApiUrls; roomId is sent as clipId, hostId as roomName and context
     * as maxUser.
     */
    public void requestRoomCreate(Object object, String roomId, String hostId, String context, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.createRoomUrl);
        builder.addParam("clipId", roomId);
        builder.addParam("roomName", hostId);
        builder.addParam("maxUser", context);
        requestCall.enqueue(builder.build(), callback);
    }

    /**
     * The address is a field of ApiUrls; the id is the only parameter.
     */
    public void requestById2(Object object, String id, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.getRoomTokenUrl);
        builder.addParam("id", id);
        requestCall.enqueue(builder.build(), callback);
    }

    /**
     * No parameters; built with newBuilder().
     */
    public void requestSimpleList(Object context, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(context);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestSimpleListUrl());
        requestCall.enqueue(builder.build(), callback);
    }

    /**
     * The two parameters are added before the address is set; sortId goes out as itemId.
     */
    public void requestClipItem(Object object, String clipId, String sortId, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder httpResponse = HttpResponse.newBuilder();
        httpResponse.addParam("clipId", clipId);
        httpResponse.addParam("itemId", sortId);
        httpResponse.url(ApiUrls.requestClipItemUrl());
        requestCall.enqueue(httpResponse.build(), callback);
    }

    /**
     * orderNumber is sent as id and flag as userId.
     */
    public void requestByIdAndUser(Object object, String orderNumber, String flag, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder httpResponse = HttpResponse.newBuilder();
        httpResponse.url(ApiUrls.requestByIdAndUserUrl());
        httpResponse.addParam("id", orderNumber);
        httpResponse.addParam("userId", flag);
        requestCall.enqueue(httpResponse.build(), callback);
    }


    /**
     * Queued through enqueueRaw, where the neighbouring calls use enqueue.
     */
    public void requestDefaultCount(Object context, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(context);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestDefaultCountUrl());
        requestCall.enqueueRaw(builder.build(), callback);
    }


    /**
     * The single value is sent under the name skillDesc.
     */
    public void requestSkillUpdate(Object upNext, String x, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(upNext);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.requestSkillUpdateUrl());
        builder.addParam("skillDesc", x);
        requestCall.enqueue(builder.build(), callback);
    }

    /**
     * No parameters; built with newBuilder(true).
     */
    public void requestSimpleAction(Object context, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(context);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.expertRecommendKeyUrl());
        requestCall.enqueue(builder.build(), callback);
    }

    public final CouponClipMetas parseCouponClipMetas(String s) throws DataParserException {
        // A null input becomes CouponClipMetas(null), so the loop below runs only when the parser
        // produced items.
        CouponClipMetas clipMetas = s != null ? parser.parseCouponClipMetas(s) : new CouponClipMetas(null);
        List<CouponItemMeta> couponItem = clipMetas.getItems();

        if (couponItem != null && couponItem.size() > 0) {
            // Each coupon recomputes its client start and end times after parsing, so times shown
            // on the device reflect this refresh.
            for (CouponItemMeta couponItemMeta : couponItem) {
                couponItemMeta.reFreshClientStartTime();
                couponItemMeta.reFreshClientEndTime();
            }
        }

        return clipMetas;
    }


    public final CouponItemMeta parseCouponItemMeta(String s) throws DataParserException {
        // A null input becomes an empty CouponItemMeta, and the time refresh runs on it too, so
        // callers never receive null from here.
        CouponItemMeta couponItemMeta = s != null ? parser.parseCouponItemMeta(s) : new CouponItemMeta();

        couponItemMeta.reFreshClientStartTime();
        couponItemMeta.reFreshClientEndTime();
        return couponItemMeta;
    }

    public final CouponItemMetas parseCouponItemMetas(String s) throws DataParserException {
        // A null input becomes CouponItemMetas(null); items are refreshed only when the list
        // exists and is not empty.
        CouponItemMetas metas = s != null ? parser.parseCouponItemMetas(s) : new CouponItemMetas(null);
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
        // A null input becomes an empty OrderProductMeta; the product's own times are refreshed
        // before its related products.
        OrderProductMeta productMeta = s != null ? parser.parseOrderProductMeta(s) : new OrderProductMeta();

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
        String result = fetcher.post(ApiUrls.fetchClipListUrl(), null);
        // A null body gives an empty ArrayList with capacity zero.
        return result != null ? parser.parseClipMetas(result) : new ArrayList<>(0);
    }

    /**
     * No parameters; the callback is typed to receive ClipTagFilterMeta.
     */
    public void requestClipTagFilters(Object object, ResponseCallback<ClipTagFilterMeta> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.requestClipTagFiltersUrl());
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestClipSortList(Object context, String offset, String start, String sortId, String clipId, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(context);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestClipSortListUrl());
        builder.addParam("offset", offset);
        // start is sent as "size".
        builder.addParam("size", start);
        builder.addParam("sortId", sortId);
        builder.addParam("clipId", clipId);
        requestCall.enqueue(builder.build(), callback);
    }

    /**
     * Posts to the same address as fetchUpdateUserResult but parses a ResultMessage, with no null
     * check.
     */
    public ResultMessage fetchResultMessage(String param1, String param2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchResultMessage(param1, param2);
        String json = fetcher.post(ApiUrls.fetchUpdateUserResultUrl(), params);
        return parser.parseResultMessage(json);
    }

    /**
     * A null body gives an empty OrderItemMeta.
     */
    public OrderItemMeta fetchOrderItem(String paramA, String paramB) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchOrderItem(paramA, paramB);
        String result = fetcher.post(ApiUrls.fetchOrderItemUrl(), params);
        return result != null ? parser.parseOrderItemMeta(result) : new OrderItemMeta();
    }

    /**
     * A null body returns null.
     */
    public DirectService fetchDirectService(String p1, String p2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchDirectService(p1, p2);
        String result = fetcher.post(ApiUrls.fetchDirectServiceUrl(), params);
        return result != null ? parser.parseDirectService(result) : null;
    }

    /**
     * Five values go to the address shared with the four-value variant; no null check.
     */
    public UpdateUserResult fetchUpdateUserResultWide(String p1, String p2, String p3, String p4, String p5) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchUpdateUserResultWide(p1, p2, p3, p4, p5);
        String result = fetcher.post(ApiUrls.fetchUpdateUserResultUrl(), params);
        return parser.parseUpdateUserResult(result);
    }

    /**
     * Four values; no null check before parsing.
     */
    public UpdateUserResult fetchUpdateUserResult(String p1, String p2, String p3, String p4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchUpdateUserResult(p1, p2, p3, p4);
        String result = fetcher.post(ApiUrls.fetchUpdateUserResultUrl(), params);
        return parser.parseUpdateUserResult(result);
    }

    public ActionMessage getArticleComment(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.getArticleComment(param);
        String result = fetcher.post(ApiUrls.getArticleCommentUrl(), params);
        // A null body and a null parse result both end as a default ActionMessage.
        ArticleCommentResult commentResult = result != null ? parser.parseArticleCommentResult(result) : null;
        return commentResult != null ? new ActionMessage(commentResult) : new ActionMessage();
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage fetchOrderAction(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchOrderAction(param);
        String result = fetcher.post(ApiUrls.fetchOrderActionUrl(), params);
        return result != null ? new ActionMessage(parser.parseActionResult(result)) : new ActionMessage();
    }

    /**
     * sortId is sent as itemId.
     */
    public void requestItemAction(Object object, String sortId, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.requestItemActionUrl());
        builder.addParam("itemId", sortId);
        requestCall.enqueue(builder.build(), callback);
    }

    /**
     * Eight values are posted; no null check before parsing.
     */
    public CommentBvos fetchCommentBvosDetailed(String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchCommentBvosDetailed(p1, p2, p3, p4, p5, p6, p7, p8);
        String result = fetcher.post(ApiUrls.fetchCommentBvosDetailedUrl(), params);
        return parser.parseCommentBvos(result);
    }

    /**
     * Uses the plain Welvivo parser; a null body returns null.
     */
    public WelvivoResult fetchWelvivoResult2(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchWelvivoResult2(param);
        String result = fetcher.post(ApiUrls.fetchWelvivoResult2Url(), params);
        return result != null ? parser.parseWelvivoResultPlain(result) : null;
    }

    /**
     * Four values are posted; no null check before parsing.
     */
    public CommentBvos fetchCommentBvos(String p1, String p2, String p3, String p4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchCommentBvos(p1, p2, p3, p4);
        String result = fetcher.post(ApiUrls.fetchCommentBvosUrl(), params);
        return parser.parseCommentBvos(result);
    }

    /**
     * A null body gives an empty GrabWinBoardMeta.
     */
    public GrabWinBoardMeta fetchGrabWinBoard(String p1, String p2, String p3, String p4) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchGrabWinBoard(p1, p2, p3, p4);
        String result = fetcher.post(ApiUrls.fetchGrabWinBoardUrl(), params);
        return result != null ? parser.parseGrabWinBoard(result) : new GrabWinBoardMeta();
    }

    /**
     * A null body returns null.
     */
    public VoSendSmsResult fetchSmsResult(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchSmsResult(param);
        String result = fetcher.post(ApiUrls.fetchSmsResultUrl(), params);
        return result != null ? parser.parseSendSmsResult(result) : null;
    }

    /**
     * Three values are posted; no null check before parsing.
     */
    public TopicListBeans fetchTopicList(String p1, String p2, String p3) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchTopicList(p1, p2, p3);
        String result = fetcher.post(ApiUrls.fetchTopicListUrl(), params);
        return parser.parseTopicListBeans(result);
    }


    /**
     * Mirrors fetchSecondHands with eleven values and its own address.
     */
    public SecondHandsListItems fetchSecondHandsList(String p1, String p2, String p3, int p4, String p5, int p6,
                                                     int p7, int p8, int p9, int p10, int p11) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchSecondHandsList(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11);
        String result = fetcher.requestWithFlag(ApiUrls.fetchSecondHandsListUrl(), params, false);
        if (StringUtils.isBlank(result)) return null;
        SecondHandsListItems secondHandsListItems = parser.parseSecondHandsListItems(result);
        // The sent parameter list is attached only to a non-null parse result.
        if (secondHandsListItems != null) {
            secondHandsListItems.setParams(params);
        }
        return secondHandsListItems;
    }

    /**
     * Reads a list of ServiceTypeMeta in a wrapper; a null body returns null.
     */
    public CommonResponseWrapper<List<ServiceTypeMeta>> fetchServiceTypes(String param) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchServiceTypes(param);
        String result = fetcher.post(ApiUrls.fetchServiceTypesUrl(), params);
        return result != null ? parser.parseCommonResponseArray(result, ServiceTypeMeta.class) : null;
    }

    /**
     * Both longs go to the parameter builder; a null body returns null.
     */
    public CommonResponseWrapper<ServiceInfoResultMeta> fetchServiceInfo(long param1, long param2) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.fetchServiceInfo(param1, param2);
        String result = fetcher.post(ApiUrls.fetchServiceInfoUrl(), params);
        return result != null ? parser.parseCommonResponse(result, ServiceInfoResultMeta.class) : null;
    }

    /**
     * Posts with no parameters; a null body returns null.
     */
    public CommonResponseWrapper<List<ArticleCommonTemplate>> fetchArticleTemplates() throws HttpException, DataParserException {
        String result = fetcher.post(ApiUrls.fetchArticleTemplatesUrl(), null);
        return result != null ? parser.parseCommonResponseArray(result, ArticleCommonTemplate.class) : null;
    }

    /**
     * The argument is sent as the raw body with false as the flag; a null body returns null.
     */
    public CommonResponseWrapper<String> fetchWrappedString(String param) throws HttpException, DataParserException {
        String result = fetcher.fetchWithBody(ApiUrls.fetchWrappedStringUrl(), param, false);
        return result != null ? parser.parseCommonResponse(result, String.class) : null;
    }

    /**
     * Same pattern as fetchWrappedString at its own address.
     */
    public CommonResponseWrapper<String> fetchStringWrapper(String param) throws HttpException, DataParserException {
        String result = fetcher.fetchWithBody(ApiUrls.fetchStringWrapperUrl(), param, false);
        return result != null ? parser.parseCommonResponse(result, String.class) : null;
    }

    /**
     * size is turned into text by concatenation, so 10 becomes "10".
     */
    public void requestWaitReplies(Object object, String offset, int size, ResponseCallback<WaitMeReplyBvo> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.requestWaitRepliesUrl());
        builder.addParam("offset", offset);
        builder.addParam("size", size + "");
        requestCall.enqueue(builder.build(), callback);
    }

    /**
     * Each of the four values is added only when StringUtils.hasText accepts it, so blank values
     * are left out entirely rather than sent empty; giftId goes out as memo.
     */
    public void requestSearch(Object tag, String sortId, String tagId, String word, ResponseCallback<VoActionResult> callback, String giftId) {
        HttpResponse.RequestBuilder requestBuilder = HttpResponse.newBuilder(true);
        requestBuilder.url(ApiUrls.requestSearchUrl());
        if (StringUtils.hasText(sortId)) {
            requestBuilder.addParam("sortId", sortId);
        }
        if (StringUtils.hasText(tagId)) {
            requestBuilder.addParam("tagId", tagId);
        }
        if (StringUtils.hasText(word)) {
            requestBuilder.addParam("word", word);
        }
        if (StringUtils.hasText(giftId)) {
            requestBuilder.addParam("memo", giftId);
        }

        HttpRequestCall requestCall = RequestBuilderFactory.create(tag);
        requestCall.enqueue(requestBuilder.build(), callback);
    }

    /**
     * Three values are sent, including tradeType.
     */
    public void requestDealDetails(Object object, String offset, String size, String tradeType, ResponseCallback<DealDetailMeta> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestDealDetailsUrl());
        builder.addParam("offset", offset);
        builder.addParam("size", size);
        builder.addParam("tradeType", tradeType);
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestRedPackageList(Object object, int sourceType, int status, String offset, ResponseCallback<VoRedPackage> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestRedPackageListUrl());
        // The ints are sent as decimal strings.
        builder.addParam("sourceType", sourceType + "");
        builder.addParam("status", status + "");
        builder.addParam("offset", offset);
        requestCall.enqueue(builder.build(), callback);
    }

    /**
     * start is sent as size and mode as isIncome.
     */
    public void requestRedPackets(Object context, String offset, String start, String mode, ResponseCallback<RedPacketsMeta> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(context);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.redPacketDetailUrl());
        builder.addParam("offset", offset);
        builder.addParam("size", start);
        builder.addParam("isIncome", mode);
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestRedPackageAdd(Object object, int sourceType, int totalAmount, int dailyUpAmount, int userUpAmount, String message, String entryId, ResponseCallback<VoRedPackageAddResult> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.requestRedPackageAddUrl());
        // The four ints are sent as decimal strings. For example, 500 is sent as "500".
        builder.addParam("sourceType", sourceType + "");
        builder.addParam("totalAmount", totalAmount + "");
        builder.addParam("dailyUpAmount", dailyUpAmount + "");
        builder.addParam("userUpAmount", userUpAmount + "");
        builder.addParam("message", message);
        builder.addParam("entryId", entryId);
        requestCall.enqueue(builder.build(), callback);
    }

    public void requestByPath(Object object, String path, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        // path is appended verbatim to the base URL. No separator or escaping is added here, so the
        // caller must supply whatever the path needs.
        builder.url(ApiUrls.requestByPathUrl() + path);
        requestCall.enqueue(builder.build(), callback);
    }


    /**
     * Exposes the same fetcher every blocking call here uses.
     */
    public ContentFetcher getFetcher() {
        return fetcher;
    }

    /**
     * Exposes the same parser every parsing call here uses.
     */
    public MetaParser getParser() {
        return parser;
    }

    /**
     * Returns true only when isSuccessful sees a reply whose parsed status is 0.
     */
    public boolean checkBySingle(String page) throws HttpException,
            DataParserException {
        List<NameValuePair> values = RequestParams.checkSingleParams(page);
        return isSuccessful(ApiUrls.singleCheckUrl(), values);
    }

    /**
     * No null check; parseActionResult handles a missing reply.
     */
    public VoActionResult getActionResult2(String url)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionResultParams(url);
        String json = fetcher.post(ApiUrls.actionResultUrl(),
                params);
        return parser.parseActionResult(json);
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
        // The substitution type is sent as the raw body, with true as the fetchWithBody flag.
        String json = fetcher.fetchWithBody(ApiUrls.actionUrl(orgUrl), substitutionType, true);
        return StringUtils.isBlank(json) ? null :  parser.parseActionMessage(json);
    }

    /**
     * Eight values plus the device value go to orderOrderParams; a null body gives an empty
     * OrderOrderMeta.
     */
    public OrderOrderMeta getOrderOrder(String employmentId, String usageType, String itemId, String projectType,
                                        String symbol, String typeId, String orderType, String uId)
            throws HttpException, DataParserException {
        List<NameValuePair> params =
                RequestParams.orderOrderParams(employmentId, usageType, itemId, projectType, symbol, typeId, orderType, uId, getBlackBox());
        String json = fetcher.post(ApiUrls.orderOrderUrl(), params);
        return json != null ? parser.parseOrderOrderMeta(json) : new OrderOrderMeta();
    }

    /**
     * The device value is added to the coupon id, and parseCouponItemMeta refreshes the times.
     */
    public CouponItemMeta getCouponItem(String id)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.couponParams(id, getBlackBox());
        return parseCouponItemMeta(fetcher.post(ApiUrls.couponItemUrl(),
                params));
    }

    /**
     * Uses the fetcher's delete; a blank reply returns null.
     */
    public ActionMessage removeAction() throws HttpException,
            DataParserException {
        String response = fetcher.delete(ApiUrls.invalidFavorsUrl(), null);
        return StringUtils.isBlank(response) ? null : parser.parseActionMessage(response);
    }

    /**
     * Four values are posted to the shared action form address.
     */
    public ActionMessage submitFourAction(String first, String second, String third, String fourth)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.formParams(first, second, third, fourth);
        String json = fetcher.post(ApiUrls.actionFormUrl(),
                params);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }

    /**
     * Five ints and two strings go to the parameter builder; the result is true only for a status
     * of 0.
     */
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
        // The first four values are joined with underscores before sending, so "e1", "90", "x" and
        // minute 5 become "e1_90_x_5".
        List<NameValuePair> params =
                RequestParams.checkParams(employmentId + "_"
                        + passRate + "_" + interpret + "_" + minute, path, action,
                        usageType, employment, method, filePath);
        return isSuccessful(ApiUrls.checkPreferenceUrl(), params);
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage submitActionSimple(String first) throws DataParserException, HttpException {
        List<NameValuePair> values = RequestParams.simpleParams(first);
        String json = fetcher.post(ApiUrls.actionSimpleUrl(), values);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) :
                new ActionMessage();
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage submitActionFormSimple(String first) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.formSimpleParams(first);
        String json = fetcher.post(ApiUrls.actionFormSimpleUrl(), values);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) :
                new ActionMessage();
    }

    public boolean checkByKey(String classId, String columnId, String typeId,
                              String item) throws HttpException, DataParserException {
        // The three ids are joined with underscores, so "c", "col" and "t" become "c_col_t", and
        // sent with item.
        List<NameValuePair> values = RequestParams.checkKeysParams(classId + "_" + columnId + "_" + typeId, item);
        return isSuccessful(ApiUrls.checkKeysUrl(), values);
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage submitActionWithContent(String first,
                                                 String second) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.twoFieldParams(first, second);
        String json = fetcher.post(ApiUrls.twoFieldUrl(),
                values);
        return json != null ? new ActionMessage(parser.parseActionResult(json))
                : new ActionMessage();
    }

    /**
     * Reads the reply with parseActionMessage; a null body returns null.
     */
    public ActionMessage submitActionById2(String typeId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionByIdParams(typeId);
        String json = fetcher.post(ApiUrls.submitActionIdUrl(),
                params);
        return json != null ? parser.parseActionMessage(json) : null;
    }

    /**
     * A null body gives a default ActionMessage; otherwise parseActionMessage builds it.
     */
    public ActionMessage getActionByFields(String employmentId, String usageType, String itemId) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.actionFieldParams(employmentId, usageType, itemId);
        String json = fetcher.post(ApiUrls.submitFieldsUrl(),
                values);
        return json != null ? parser.parseActionMessage(json)
                : new ActionMessage();
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage submitActionSingle(String first) throws HttpException, DataParserException{
        List<NameValuePair> values = RequestParams.idParams(first);
        String json = fetcher.post(ApiUrls.singleActionUrl(), values);
        return json != null ? new ActionMessage(parser.parseActionResult(json))
                : new ActionMessage();
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage submitActionAccount(String first) throws HttpException, DataParserException{
        List<NameValuePair> values = RequestParams.accountParams(first);
        String json = fetcher.post(ApiUrls.accountActionUrl(), values);
        return json != null ? new ActionMessage(parser.parseActionResult(json))
                : new ActionMessage();
    }

    /**
     * Three values go to the shared action form address.
     */
    public ActionMessage submitActionByFields(String first, String second, String third)
            throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.secondaryParams(first, second, third);
        String json = fetcher.post(ApiUrls.actionFormUrl(),
                values);
        return json != null ? new ActionMessage(parser.parseActionResult(json))
                : new ActionMessage();
    }

    /**
     * A null body gives ActionMessage(-1, "").
     */
    public ActionMessage submitActionFormBoolean(String first, boolean second) throws
            HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.booleanParams(first, second);
        String json = fetcher.post(ApiUrls.booleanActionUrl(),
                values);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) :
                new ActionMessage(-1, "");
    }

    /**
     * A null body gives ActionMessage(-1, "").
     */
    public ActionMessage submitActionForResult(String first)
            throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.idParams(first);
        String json = fetcher.post(ApiUrls.idMinusUrl(),
                values);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) :
                new ActionMessage(-1, "");
    }

    /**
     * 请求成功且返回码为 0 时为 true
     */
    public final boolean isSuccessful(String url, List<NameValuePair> values) throws HttpException, DataParserException {
        String json = fetcher.post(url, values);
        // A null body gives false, while a DataParserException from the status parse propagates to
        // the caller instead of becoming false.
        return json != null && parser.parseIntStatus(json) == 0;
    }

    /**
     * Posts with no parameters; a null body returns null.
     */
    public CommunityInfo getCommunityInfo() throws HttpException, DataParserException {
        String json = fetcher.post(ApiUrls.communityInfoUrl(), null);
        return json != null ? parser.parseCommunityInfo(json) : null;
    }

    /**
     * A null body gives an empty VoAsInfo; JSONException is also declared.
     */
    public VoAsInfo getAsInfo() throws HttpException, DataParserException, JSONException {
        String content = fetcher.post(ApiUrls.asInfoUrl(), null);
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
        String json = fetcher.post(ApiUrls.loginUiUrl(), null);
        return json != null ? parser.parseLoginUi(json) : null;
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
        String json = fetcher.post(ApiUrls.accountInfoUrl(), values);
        return json != null ? parser.parseAccountInfo(json) : null;
    }

    /**
     * Seven values are posted to the account detail address; a null body returns null.
     */
    public AccountInfoMeta getAccountInfoSeven(String first, String second, String third, String fourth,
                                               String fifth, String sixth, String seventh)
            throws HttpException, DataParserException {
        List<NameValuePair> params =
                RequestParams.sevenParams(first, second, third, fourth, fifth, sixth, seventh);
        String json = fetcher.post(ApiUrls.accountDetailUrl(), params);
        return json != null ? parser.parseAccountInfo(json) : null;
    }

    public void loadPagedItems(Object tag, String first, int second, ResponseCallback callback) {

        // The local names are swapped: builder holds the call object and request holds the
        // builder.
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder();
        request.url(ApiUrls.pagedListUrl());

        // first is sent as offset and second as size through String.valueOf.
        request.addParam("offset", first);
        request.addParam("size", String.valueOf(second));

        builder.enqueue(request.build(), callback);
    }

    /**
     * Five values go to the shared action form address.
     */
    public ActionMessage submitActionWithParams(String first, String second, String third,
                                                String fourth, String fifth)
            throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.submitFiveParams(first, second, third, fourth, fifth);
        String json = fetcher.post(ApiUrls.actionFormUrl(),
                values);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) :
                new ActionMessage();
    }

    /**
     * Six values go to the shared action form address.
     */
    public ActionMessage submitSixAction(String first, String second,
                                         String third, String fourth, String fifth, String sixth)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.sixFieldParams(first, second, third, fourth, fifth, sixth);
        String json = fetcher.post(ApiUrls.actionFormUrl(),
                params);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) :
                new ActionMessage();
    }

    /**
     * Returns the unparsed body despite the name.
     */
    public String getActionMessageFive(String first, String second, String third,
                                       String fourth, String fifth)
            throws HttpException {
        List<NameValuePair> values = RequestParams.fiveFieldBParams(first, second, third, fourth, fifth);
        return fetcher.post(ApiUrls.fiveFieldBUrl(), values);
    }

    public void requestBigcityArea(Object tag, String descId, String eid, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder();
        request.url(ApiUrls.bigcityAreaUrl());

        // descId is sent as itemId and eid as bigcityAreaId.
        request.addParam("itemId", descId);
        request.addParam("bigcityAreaId", eid);

        builder.enqueue(request.build(), callback);
    }

    public void requestByAdcode(Object tag, String adcode, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder();
        request.url(ApiUrls.adcodeUrl());

        // adcode is the only parameter.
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
        String json = fetcher.post(ApiUrls.sendSmsUrl(), params);
        return json != null ? parser.parseSendSmsResult(json) : null;
    }

    public MatchAppResult getMatchApp(String first, String second, String third, String code)
            throws HttpException, DataParserException {
        // The code is set on the shared helper before the GET and stays set there after the call;
        // a helper that is not an SnsAuthHandler makes the cast throw ClassCastException.
        List<NameValuePair> values = RequestParams.matchAppParams(first, second, third);
        ((SnsAuthHandler) getClientHelper()).setAuthCode(code);
        // Sent by GET; a null body returns null.
        String json = fetcher.get(ApiUrls.matchAppUrl(), values);
        return json != null ? parser.parseMatchApp(json) : null;
    }

    /**
     * Posts to the same address as fetchStringPair and fetchStringPair3 with another parameter
     * builder.
     */
    public String fetchStringTwo(String first, String second) throws HttpException {
        List<NameValuePair> values = RequestParams.pairParams(first, second);
        return fetcher.post(ApiUrls.stringPairUrl(), values);
    }

    public List<String> getStringList2() throws HttpException, DataParserException {
        String response = fetcher.post(ApiUrls.stringListUrl(), null);
        // No null check; parseStringItems handles a missing reply.
        List<String> mCourseList = parser.parseStringItems(response);
        return mCourseList;
    }

    /**
     * Returns the unparsed body for four values.
     */
    public String getRawString(String first, String second, String third, String fourth)
            throws HttpException {
        List<NameValuePair> values = RequestParams.fourParams(first, second, third, fourth);
        return fetcher.post(ApiUrls.rawStringPairUrl(), values);
    }

    public String submitString() throws HttpException {
        // Sends an empty, non-null parameter list.
        List<NameValuePair> values= new ArrayList<>();
        return fetcher.post(
                ApiUrls.rawStringUrl(), values);
    }

    public String getStringFour(String first, String second, String third, String fourth)
            throws HttpException {
        // The fifth value is passed as null, so this reuses the five-value builder with one slot
        // unset.
        List<NameValuePair> values = RequestParams.stringParams(first, second, third, fourth, null);
        return fetcher.post(ApiUrls.stringFourUrl(), values);
    }

    public String getStringFive(String first, String second, String third, String fourth,
                                String fifth) throws HttpException {
        // Same builder as getStringFour with all five values, at another address.
        List<NameValuePair> values = RequestParams.stringParams(first, second, third, fourth, fifth);
        return fetcher.post(ApiUrls.fiveFieldUrl(), values);
    }

    /**
     * Returns the unparsed body for the list.
     */
    public String getStringByList(List<String> first) throws HttpException {
        List<NameValuePair> values = RequestParams.listParams(first);
        return fetcher.post(ApiUrls.stringListByUrl(), values);
    }

    /**
     * The device value is added as the third parameter; a null body returns null.
     */
    public AppStartup getAppStartup(String first, String second)
            throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.appStartupParams(first, second, getBlackBox());
        String json = fetcher.post(ApiUrls.appStartupUrl(), values);
        return json != null ? parser.parseAppStartup(json) : null;
    }

    public void requestMicUser(Object tag, String minute, String users, int departId, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder();
        request.url(ApiUrls.micUserUrl());

        // minute is sent as micUserId, users as id and departId as micIndex.
        request.addParam("micUserId", minute);
        request.addParam("id", users);
        request.addParam("micIndex", String.valueOf(departId));

        builder.enqueue(request.build(), callback);
    }

    /**
     * No null check before parsing.
     */
    public TopicListHeadMainBean getTopicListHead(String first, String second, int nums) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicHeadParams(first, second, nums);
        String json = fetcher.post(ApiUrls.topicListHeadUrl(), params);
        TopicListHeadMainBean result = parser.parseTopicListHeadMainBean(json);
        return result;
    }

    /**
     * Eight values are posted; no null check before parsing.
     */
    public TopicListMainBean getTopicListMain(String flag, int type, String ids, String linkNode, String second, String third,
                                              String fourth, String fifth) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicListParams(flag, type, ids, linkNode, second, third, fourth, fifth);
        String json = fetcher.post(ApiUrls.topicListUrl(), params);
        TopicListMainBean result = parser.parseTopicListMainBean(json);
        return result;
    }

    public ShowCaseBean getShowCaseBean(String rawTerm, String second, String pageIndex) throws HttpException, DataParserException, JSONException {
        List<NameValuePair> params = RequestParams.showCaseParams(rawTerm, second, pageIndex);
        // This is one of three GET calls here, with getMatchApp and getWelvivoResult; every other
        // blocking call posts or deletes.
        String json = fetcher.get(ApiUrls.showCaseUrl(), params);
        return json != null ? parser.parseShowCase(json) : null;
    }

    /**
     * A null body gives ActionMessage(-1, "").
     */
    public ActionMessage submitActionId(String first) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.idParams(first);
        String json = fetcher.post(ApiUrls.submitNewIdUrl(), values);
        return json != null ? new ActionMessage(parser.parseActionResult(json))
                : new ActionMessage(-1, "");
    }

    /**
     * A null body gives ActionMessage(-1, "").
     */
    public ActionMessage submitActionTwo(String first, String second) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.idTwoParams(first, second);
        String json = fetcher.post(ApiUrls.submitTwoUrl(), values);
        return json != null ? new ActionMessage(parser.parseActionResult(json))
                : new ActionMessage(-1, "");
    }

    /**
     * A null body gives ActionMessage(-1, "").
     */
    public ActionMessage submitObjectEntity(String first) throws HttpException, DataParserException {
        List<NameValuePair> content = RequestParams.idParams(first);
        String json = fetcher.post(ApiUrls.submitContentUrl(), content);
        return json != null ? new ActionMessage(parser.parseActionResult(json))
                : new ActionMessage(-1, "");
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage getActionProtocol(String first, String second, String third, String fourth, String fifth, String sixth)
            throws HttpException, DataParserException {

        List<NameValuePair> values = RequestParams.sixParams(first, second, third, fourth, fifth, sixth);
        String json = fetcher.post(ApiUrls.actionProtocolUrl(), values);
        return json != null ? new ActionMessage(parser.parseActionResult(json))
                : new ActionMessage();
    }

    /**
     * No parameters; run with execute.
     */
    public void getAdInfo(Object tag, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder();
        request.url(ApiUrls.baseInfoUrl());

        builder.execute(request.build(), callback);
    }

    /**
     * The two-value form posts to its own address, unlike the three-value submitAction, which
     * takes the address as an argument.
     */
    public ActionMessage submitAction(String first, String second) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.twoIdParams(first, second);
        String json = fetcher.post(ApiUrls.twoIdActionUrl(), values);
        return json != null ? new ActionMessage(parser.parseActionResult(json))
                : new ActionMessage();
    }

    public void requestRedPacketStatus(Object tag, String eid, ResponseCallback<RedPacketStatusMeta> callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder();
        request.url(ApiUrls.redPacketStatusUrl());

        // String.valueOf on the String eid turns null into the text "null".
        request.addParam("redPacketIds", String.valueOf(eid));
        builder.enqueue(request.build(), callback);

    }

    public void requestRedPacketAction(Object tag, int relayFrom, String redPacketId, ResponseCallback<RedPacketActionMessage> callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder();
        request.url(ApiUrls.redPacketActionUrl());

        // The int relayFrom is sent as type through String.valueOf.
        request.addParam("type", String.valueOf(relayFrom));
        request.addParam("entryId", redPacketId);
        builder.enqueue(request.build(), callback);
    }

    /**
     * The address is a field of ApiUrls; eid is sent as id.
     */
    public void requestRoomBefore(Object tag, String eid, ResponseCallback callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder(true);
        request.url(ApiUrls.enterRoomUrl);

        request.addParam("id", eid);
        builder.enqueue(request.build(), callback);

    }

    public void requestLbs(Object tag, String eid, ResponseCallback callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder(true);
        request.url(ApiUrls.lbsUrl());

        // eid is sent as lbs.
        request.addParam("lbs", eid);
        builder.enqueue(request.build(), callback);
    }

    public void getCourseDetailList(Object tag, String eid, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder();
        // The parameter is added before the address is set; eid goes out as uniqueId.
        request.addParam("uniqueId", eid);
        request.url(ApiUrls.courseDetailUrl());

        builder.enqueue(request.build(), callback);
    }

    public void getVoSubject(Object tag, String first, ResponseCallback callback) {

        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder(true);
        request.url(ApiUrls.subjectUrl());

        // first is sent as subjectId.
        request.addParam("subjectId", first);

        builder.enqueue(request.build(), callback);
    }

    public void requestEidInfo(Object tag, String first, ResponseCallback callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder(true);

        request.url(ApiUrls.expertLikeUrl());

        // first is sent as eid.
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
        RequestBuilder request = HttpResponse.newBuilder(true);

        request.url(ApiUrls.skillFieldUrl());

        // city is sent as skillFieldId and start as offset through String.valueOf.
        request.addParam("skillFieldId", city);
        request.addParam("offset", String.valueOf(start));

        builder.enqueue(request.build(), callback);
    }

    /**
     * 解析商品列表并刷新各商品(含关联商品)的客户端起止时间
     */
    public final OrderProductMetas parseOrderProducts(String content) throws DataParserException {
        OrderProductMetas metas;
        // A null input gives a null result here, whereas parseProductClips builds an empty object
        // for null.
        if (content != null) {
            metas = parser.parseOrderProductMetas(content);
        } else {
            metas = null;
        }
        List<OrderProductMeta> items = metas != null ? metas.getItems() : null;
        // Each product refreshes its client times, then each of its related products does the
        // same.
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

    /**
     * 解析商品片段列表并刷新各商品(含关联商品)的客户端起止时间
     */
    public final ProductClipMetas parseProductClips(String content) throws DataParserException {
        ProductClipMetas metas;
        // A null input becomes ProductClipMetas(null), so callers receive an object even without a
        // reply.
        if (content != null) {
            metas = parser.parseProductClipMetas(content);
        } else {
            metas = new ProductClipMetas(null);
        }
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

    /**
     * kid is the only parameter.
     */
    public void requestKidAction(Object tag, String kid, ResponseCallback<VoActionResult> callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder();
        request.url(ApiUrls.kidActionUrl());

        request.addParam("kid", kid);
        builder.enqueue(request.build(), callback);
    }

    public void requestWithParams(Object tag, String path, Map<String, String> params, ResponseCallback callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder();
        // path is appended to the base address without any separator or escaping, and each map
        // entry becomes a parameter.
        request.url(ApiUrls.baseApiUrl() + path);

        request.addParams(params);
        builder.enqueue(request.build(), callback);
    }

    /**
     * The boolean goes to the parameter builder; a null body gives an empty LikeResult.
     */
    public LikeResult getLikeResult(String first, String second, boolean like) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.likeParams(first, second, like);
        String json = fetcher.post(ApiUrls.likeUrl(), values);
        return json != null ? parser.parseLikeResult(json) : new LikeResult();
    }

    /**
     * The int type goes to the parameter builder; a null body gives a default ActionMessage.
     */
    public ActionMessage submitTypedAction(String first, int type, String second) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.typedActionParams(first, type, second);
        String json = fetcher.post(ApiUrls.typedActionUrl(), values);
        return json != null ? new ActionMessage(parser.parseActionResult(json))
                : new ActionMessage();
    }

    public ActionMessageWithToken submitActionWithToken(String first, String second, String third, String fourth,
                                                        String fifth) throws DataParserException, HttpException {
        // The device value is appended after the five values; a null body gives an empty
        // ActionMessageWithToken.
        List<NameValuePair> values = RequestParams.tokenActionParams(first, second, third, fourth, fifth, getBlackBox());
        String json = fetcher.post(ApiUrls.tokenActionUrl(), values);
        return json != null ? new ActionMessageWithToken(parser.parseActionResultWithToken(json))
                : new ActionMessageWithToken();
    }

    /**
     * Returns the unparsed body for two values.
     */
    public String getStringTwo(String first, String second) throws HttpException {
        List<NameValuePair> values = RequestParams.twoStringParams(first, second);
        return fetcher.post(ApiUrls.stringTwoUrl(), values);
    }

    /**
     * Returns the unparsed body for three values.
     */
    public String getStringThree(String first, String second, String third) throws HttpException {
        List<NameValuePair> values = RequestParams.threeStringParams(first, second, third);
        return fetcher.post(ApiUrls.stringThreeUrl(), values);
    }

    public void requestById(Object tag, String id, ResponseCallback callback) {
        HttpRequestCall builder = RequestBuilderFactory.create(tag);
        RequestBuilder request = HttpResponse.newBuilder();
        // The id is added before the address is set; run with execute.
        request.addParam("id", id);
        request.url(ApiUrls.byIdUrl());

        builder.execute(request.build(), callback);
    }

    /**
     * A null body gives an empty SpItem.
     */
    public SpItem getSpItem(String first) throws HttpException, DataParserException {
        List<NameValuePair> values = RequestParams.spItemParams(first);
        String json = fetcher.post(ApiUrls.spItemUrl(), values);
        return json != null ? parser.parseSpItem(json) : new SpItem();
    }


    public WelvivoResult fetchWelvivoResult3(String tradetime) throws HttpException,
            JSONException, DataParserException {
        List<NameValuePair> params = RequestParams.welvivoParams(tradetime);
        String body = fetcher.post(ApiUrls.welvivoResultUrl(), params);
        // The body reaches the parser without a null check, so any null response is left to
        // parseWelvivoResult. This method also declares JSONException.
        return parser.parseWelvivoResult(body);
    }

    public CommentBvos fetchComments(String article_id,
                                     String offset, String n) throws HttpException,
            DataParserException {

        // Three values are posted; a null body returns null.
        List<NameValuePair> params = RequestParams.commentsParams(
                article_id, offset, n);
        String body = fetcher.post(ApiUrls.commentsUrl(), params);
        return body != null ? parser.parseCommentBvos(body) : null;
    }

    public String fetchStringThree2(String uri, String mediaFormats,
                                    String userid) throws HttpException {
        // The fourth value is fixed as an empty string.
        List<NameValuePair> params = RequestParams.stringThreeParams(uri, mediaFormats,
                userid, "");
        return fetcher.post(ApiUrls.stringThreeUrl(), params);
    }

    /**
     * Reads a wrapper holding a map from String to MpGroupsItem; a null body returns null.
     */
    public CommonResponseWrapper<Map<String, MpGroupsItem>> fetchMpGroups(
            String userId) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.mpGroupsParams(userId);
        String body = fetcher.post(ApiUrls.mpGroupsUrl(), params);
        return body != null ? parser.parseCommonResponseMap(body,
                String.class, MpGroupsItem.class) : null;
    }

    /**
     * Posts with no parameters; a null body returns null.
     */
    public CommonResponseWrapper<MpColumnBvo> fetchMpColumns()
            throws HttpException, DataParserException {
        String body = fetcher.post(ApiUrls.mpColumnsUrl(), null);
        return body != null ? parser.parseCommonResponse(body,
                MpColumnBvo.class) : null;
    }

    /**
     * Four values are posted; no null check before parsing.
     */
    public MixFeedBvo fetchMixFeed(String catIds,
                                   String dataType, String offset, String content)
            throws HttpException, DataParserException {

        List<NameValuePair> params = RequestParams.mixFeedParams(
                catIds, dataType, offset, content);

        String body = fetcher.post(ApiUrls.mixFeedUrl(),
                params);

        return parser.parseMixFeed(body);
    }

    /**
     * A null body returns null.
     */
    public TabloidBean fetchTabloid(String userId) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.tabloidParams(userId);
        String body = fetcher.post(ApiUrls.tabloidUrl(), params);
        return body != null ? parser.parseTabloidBean(body) : null;
    }

    /**
     * A null body returns null.
     */
    public TabloidHistoryBvo fetchTabloidHistory(String offset,
                                                 String size) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.tabloidHistoryParams(offset, size);
        String body = fetcher.post(ApiUrls.tabloidHistoryUrl(), params);
        return body != null ? parser.parseTabloidHistoryBvo(body) : null;
    }

    /**
     * No null check before parsing.
     */
    public VoActionResult fetchVoResult(String article_id)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.voResultParams(article_id);
        String body = fetcher.post(ApiUrls.voResultUrl(), params);
        return parser.parseActionResult(body);
    }

    /**
     * Two ints are passed to the parameter builder; no null check.
     */
    public TopicAttentionMain fetchTopicAttention(String userId, int start,
                                                  int offset)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicAttentionParams(userId, start,
                offset);
        String body = fetcher.post(ApiUrls.topicAttentionUrl(), params);
        return parser.parseTopicAttentionMain(body);
    }

    /**
     * Adds an article id to the fetchTopicAttention values and uses its own address; no null
     * check.
     */
    public TopicAttentionMain fetchTopicAttentionPage(String userId, int start,
                                                      int offset, String articleId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicAttentionPageParams(userId, start,
                offset, articleId);
        String body = fetcher.post(ApiUrls.topicAttentionPageUrl(), params);
        return parser.parseTopicAttentionMain(body);
    }

    public void fetchItemCategoryAsync(Object obj, String itemId,
                                       String zhiyueId, String visitType, ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.create(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.itemCategoryUrl());
        // zhiyueId is sent as categoryIds and visitType as userType.
        builder.addParam("itemId", itemId);
        builder.addParam("categoryIds", zhiyueId);
        builder.addParam("userType", visitType);
        call.enqueue(builder.build(), cb);
    }

    public void fetchAsyncOffset(Object obj, String offset,
                                 ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.create(obj);

        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.asyncOffsetUrl());
        // offset is the only parameter.
        builder.addParam("offset", offset);
        call.enqueue(builder.build(), cb);
    }

    /**
     * No parameters; built with newBuilder(true).
     */
    public void fetchAsyncPlain(Object obj, ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.create(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.asyncPlainUrl());
        call.enqueue(builder.build(), cb);
    }

    /**
     * No parameters; built with newBuilder(true).
     */
    public void fetchAsyncDefault(Object obj, ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.create(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.asyncDefaultUrl());
        call.enqueue(builder.build(), cb);
    }

    /**
     * source is the only parameter.
     */
    public void fetchWithSource(Object obj, String source,
                                ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.create(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.activeUrl());
        builder.addParam("source", source);
        call.enqueue(builder.build(), cb);
    }

    /**
     * No parameters; the callback is typed to receive AccountWithdrawQuotaMeta.
     */
    public void fetchWithdrawQuota(Object obj,
                                   ResponseCallback<AccountWithdrawQuotaMeta> cb) {
        HttpRequestCall call = RequestBuilderFactory.create(obj);

        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.withdrawQuotaEndpoint());
        call.enqueue(builder.build(), cb);
    }

    /**
     * mobile is the only parameter; the callback is typed to receive ActionMessage.
     */
    public void sendMobileVerification(Object obj, String mobile,
                                       ResponseCallback<ActionMessage> cb) {
        HttpRequestCall call = RequestBuilderFactory.create(obj);

        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.mobileVerificationUrl());
        builder.addParam("mobile", mobile);
        call.enqueue(builder.build(), cb);
    }

    /**
     * Four notice values are sent under their own names.
     */
    public void notifyNotices(Object obj, String hasNewNotice,
                              String likeMeNotice, String veryLikeMeNotice, String showArea,
                              ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.create(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.noticesUrl());
        builder.addParam("hasNewNotice", hasNewNotice);
        builder.addParam("likeMeNotice", likeMeNotice);
        builder.addParam("veryLikeMeNotice", veryLikeMeNotice);
        builder.addParam("showArea", showArea);
        call.enqueue(builder.build(), cb);
    }

    /**
     * offset and size are sent as given.
     */
    public void fetchBalanceDaily(Object obj, String offset, String size,
                                  ResponseCallback<BalanceDailyMeta> cb) {
        HttpRequestCall call = RequestBuilderFactory.create(obj);

        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.balanceDailyUrl());
        builder.addParam("offset", offset);
        builder.addParam("size", size);
        call.enqueue(builder.build(), cb);
    }

    public void updateTagType(Object obj, String tagTypeId, String name,
                              ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.create(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.tagTypeUrl());
        // String.valueOf on the String tag id turns null into the text "null"; name is sent as
        // type.
        builder.addParam("tagId", String.valueOf(tagTypeId));
        builder.addParam("type", name);
        call.enqueue(builder.build(), cb);
    }

    public void updateTagRemove(Object obj, String tagId, int remove,
                                String type, ResponseCallback cb) {
        HttpRequestCall call = RequestBuilderFactory.create(obj);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.tagRemoveUrl());
        builder.addParam("tagId", String.valueOf(tagId));
        // The int remove is sent through String.valueOf.
        builder.addParam("remove", String.valueOf(remove));
        builder.addParam("type", type);
        call.enqueue(builder.build(), cb);
    }

    /**
     * Ten values are posted; no null check before parsing.
     */
    public TopicListMainBean fetchTopicList(String type, String articleId,
                                            String userId, String instid, int recommentNum,
                                            String backjson, String statistics, String umengChannel,
                                            String openCitynodeId, String tagId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicListParams(type, articleId,
                userId, instid, recommentNum, backjson, statistics,
                umengChannel, openCitynodeId, tagId);
        String body = fetcher.post(ApiUrls.topicListUrl(), params);
        return parser.parseTopicListMainBean(body);
    }

    /**
     * Four values are posted; no null check before parsing.
     */
    public TopicListMainBean fetchTopicListByArgs(String topicId,
                                                  String type, String size, String ext)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicListByArgsParams(topicId, type,
                size, ext);
        String body = fetcher.post(ApiUrls.topicListByArgsUrl(), params);
        return parser.parseTopicListMainBean(body);
    }

    /**
     * One value is posted; no null check before parsing.
     */
    public TopicTopBean fetchTopicTop(String umengChannal)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.topicTopParams(umengChannal);
        String body = fetcher.post(ApiUrls.topicTopUrl(), params);
        return parser.parseTopicTopBean(body);
    }

    /**
     * The device value is appended after the four values; a null body returns null.
     */
    public AppStartup fetchStartupWithW(String versionUpdate,
                                        String activeTestver, String activeSource, String order)
            throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.startupWithFingerprintParams(versionUpdate,
                activeTestver, activeSource, order, getBlackBox());
        String json = fetcher.post(ApiUrls.startupWithFingerprintUrl(), params);
        return json == null ? null
                : parser.parseAppStartup(json);
    }

    /**
     * The device value is appended; a null body gives an empty AppStartup rather than null.
     */
    public AppStartup fetchStartupShort(String orderId, String activeAds,
                                        String versionUpdate, String activeTestver, String activeSource)
            throws DataParserException, HttpException {
        List<NameValuePair> params = RequestParams.startupShortParams(orderId, activeAds,
                versionUpdate, activeTestver, activeSource,
                getBlackBox());
        String json = fetcher.post(ApiUrls.startupShortUrl(), params);
        return json == null ? new AppStartup()
                : parser.parseAppStartup(json);
    }

    /**
     * The device value is appended after six values; a null body gives an empty AppStartup.
     */
    public AppStartup fetchStartupFull(String orderId,
                                       String versionUpdate, String activeAds, String activeTestver,
                                       String activeSource, String order) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.startupFullParams(orderId,
                versionUpdate, activeAds, activeTestver, activeSource,
                order, getBlackBox());
        String json = fetcher.post(ApiUrls.startupFullUrl(), params);
        return json == null ? new AppStartup()
                : parser.parseAppStartup(json);
    }

    /**
     * The device value is placed third, between versionUpdate and activeAds; a null body returns
     * null.
     */
    public AppStartup fetchStartup(String orderId, String versionUpdate,
                                   String activeAds, String activeTestver, String activeSource,
                                   String order) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.startupParams(orderId,
                versionUpdate, getBlackBox(), activeAds,
                activeTestver, activeSource, order);
        String json = fetcher.post(ApiUrls.startupUrl(), params);
        return json == null ? null
                : parser.parseAppStartup(json);
    }

    /**
     * The fifth value is null; the body comes back unparsed.
     */
    public String fetchStringFour2(String orderId, String tagId, String p,
                                   String ps) throws HttpException {
        List<NameValuePair> params = RequestParams.fourStringParams(orderId, tagId, p,
                ps, null);
        return fetcher.post(ApiUrls.stringFourUrl(), params);
    }

    /**
     * Same parameters as fetchStringFour2 sent to another address.
     */
    public String fetchStringFourB2(String orderId, String tagId, String p,
                                    String ps) throws HttpException {
        List<NameValuePair> params = RequestParams.fourStringParams(orderId, tagId, p,
                ps, null);
        return fetcher.post(ApiUrls.stringFourBUrl(), params);
    }

    /**
     * Posts to the shared pair address and returns the body unparsed.
     */
    public String fetchStringPair3(String uri, String tagId)
            throws HttpException {
        List<NameValuePair> params = RequestParams.stringPairParams(uri, tagId);
        return fetcher.post(ApiUrls.stringPairUrl(), params);
    }

    /**
     * v shapes the address and path goes in the parameters of a GET; the body comes back unparsed.
     */
    public String fetchRawWithUrl(String v, String path)
            throws HttpException, DataParserException {
        return fetcher.get(ApiUrls.rawUrl(v),
                RequestParams.rawPathParams(path));
    }

    /**
     * Returns the unparsed body for two values.
     */
    public String fetchRawPair(String date, String str)
            throws HttpException, DataParserException {
        return fetcher.post(ApiUrls.rawPairUrl(),
                RequestParams.rawPairParams(date, str));
    }

    /**
     * The int goes to the parameter builder; the body comes back unparsed.
     */
    public String fetchStringByInt(int v, String path) throws HttpException {
        List<NameValuePair> params = RequestParams.intParams(v, path);
        return fetcher.post(ApiUrls.stringByIntUrl(), params);
    }

    /**
     * Returns the unparsed body for one key.
     */
    public String fetchStringByKey(String k1) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.keyParams(k1);
        return fetcher.post(ApiUrls.stringByKeyUrl(), params);
    }

    /**
     * A null body gives an empty TreeMap.
     */
    public Map<String, String> fetchStringMap2(List<String> numberss)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.stringListParams(numberss);
        String json = fetcher.post(ApiUrls.stringMapUrl(), params);
        return (json != null) ? parser.parseStringMap(json) : new TreeMap<>();

    }

    /**
     * The reply goes to parseCouponItemMeta, which handles null and refreshes times.
     */
    public CouponItemMeta fetchCouponItemById(String itemId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.couponItemIdParams(itemId);
        String json = fetcher.post(ApiUrls.couponItemByIdUrl(), params);
        return parseCouponItemMeta(json);
    }

    /**
     * Seven values are posted; the reply goes to parseCouponItemMeta.
     */
    public CouponItemMeta fetchCouponItemByArgs2(String overId, String userId,
                                                 String cutnum, String articleId, String code,
                                                 String userInfo, int size)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.couponItemByArgsParams(overId, userId,
                cutnum, articleId, code, userInfo, size);
        String json = fetcher.post(ApiUrls.couponItemByArgsUrl(), params);
        return parseCouponItemMeta(json);
    }

    /**
     * One code is posted; the reply goes to parseCouponItemMeta.
     */
    public CouponItemMeta fetchCouponItemByArgs(String code) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.couponCodeParams(code);
        String json = fetcher.post(ApiUrls.couponItemByCodeUrl(), params);
        return parseCouponItemMeta(json);
    }

    /**
     * The device value is appended after the three values.
     */
    public CouponItemMeta fetchCouponItemWithId(String code,
                                                String userId, String signature) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.couponItemWithIdParams(code, userId,
                signature, getBlackBox());
        String json = fetcher.post(ApiUrls.couponItemWithIdUrl(), params);
        return parseCouponItemMeta(json);
    }

    /**
     * Three values are posted; the reply goes to parseCouponItemMeta.
     */
    public CouponItemMeta fetchCouponItemByKey(String couponId,
                                               String code, String userId) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.couponItemByKeyParams(couponId, code,
                userId);
        String json = fetcher.post(ApiUrls.couponItemByKeyUrl(), params);
        return parseCouponItemMeta(json);
    }

    /**
     * The reply goes to parseCouponItemMetas, which refreshes each item's times.
     */
    public CouponItemMetas fetchCouponItemsThree(String orderid,
                                                 String userId, String cutnum) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.couponItemsThreeParams(orderid, userId,
                cutnum);
        String json = fetcher.post(ApiUrls.couponItemsThreeUrl(), params);
        return parseCouponItemMetas(json);
    }

    /**
     * The reply goes to parseCouponClipMetas, which refreshes each item's times.
     */
    public CouponClipMetas fetchCouponClips(String cutnum, String code,
                                            String userId, String signature) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.couponClipsParams(cutnum, code,
                userId, signature);
        String json = fetcher.post(ApiUrls.couponClipsUrl(), params);
        return parseCouponClipMetas(json);
    }

    /**
     * Same address and empty list as fetchContact, returning the text instead of a Contact.
     */
    public String fetchContactRaw() throws HttpException {
        List<NameValuePair> params = new ArrayList<>();
        return fetcher.post(ApiUrls.contactUrl(), params);
    }

    /**
     * A null body gives an empty Contact.
     */
    public Contact fetchContactByArgs(String mom, String order, String chindren)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.contactParams(mom, order, chindren);
        String json = fetcher.post(ApiUrls.contactByArgsUrl(), params);
        return json == null ? new Contact()
                : parser.parseContact(json);
    }

    /**
     * Six values are posted and the body comes back unparsed.
     */
    public String requestRaw(String userId, String signature, String tradeTime,
                             String data, String starttime, String image) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.rawRequestParams(userId, signature,
                tradeTime, data, starttime, image);
        return fetcher.post(ApiUrls.rawRequestUrl(), params);
    }

    /**
     * The int start goes to the parameter builder; a null body returns null.
     */
    public OrderWithdrawMetas fetchOrderWithdraws(String size, int start,
                                                  String end, String order) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.orderWithdrawsParams(size, start, end,
                order);
        String json = fetcher.post(ApiUrls.orderWithdrawsUrl(), params);
        return json == null ? null
                : parser.parseOrderWithdrawMetas(json);
    }

    /**
     * A blank reply returns null.
     */
    public AddressAreaMetas fetchAddressAreas(String rootId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.addressAreasParams(rootId);
        String json = fetcher.requestWithFlag(ApiUrls.addressAreasUrl(), params, false);
        if (StringUtils.isBlank(json)) {
            return null;
        }
        return parser.parseAddressAreaMetas(json);
    }

    /**
     * A null body gives an empty Contact.
     */
    public Contact fetchContact() throws HttpException, DataParserException {
        List<NameValuePair> params = new ArrayList<>();
        String json = fetcher.post(ApiUrls.contactUrl(), params);
        return json == null ? new Contact()
                : parser.parseContact(json);
    }

    public FormJobBvo fetchFormJob() throws HttpException, DataParserException, JSONException {
        String json = fetcher.post(ApiUrls.formJobUrl(), null);
        // A null body returns null. Only this method also declares JSONException besides
        // fetchWelvivoResult3.
        return json == null ? null
                : parser.parseFormJobBvo(json);
    }

    public boolean postValue(String value) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.valueParams(value);
        // Returns isSuccessful's boolean unchanged; a failed post surfaces either as false or as
        // a thrown exception.
        return isSuccessful(ApiUrls.valueEndpoint(), params);
    }

    public OrderItemMeta createOrderItem(String userId, String copys,
                                         String feedId, String source, String orderId, String phone,
                                         String province, String city, String street, String site,
                                         String formJSON, String cposId, String lat, String lng,
                                         String cityNodeId, String jlat, String jlng, String articleId,
                                         String rootId) throws HttpException, DataParserException {
        // A literal empty string is passed as the twelfth argument of orderItemParams.
        List<NameValuePair> params = RequestParams.orderItemParams(userId, copys,
                feedId, source, orderId, phone, province, city, street,
                site, formJSON, "", cposId, lat, lng, cityNodeId, jlat,
                jlng, articleId, rootId);
        String json = fetcher.post(ApiUrls.createOrderItemUrl(), params);
        return json == null ? new OrderItemMeta(null)
                : parser.parseOrderItemMeta(json);
    }

    /**
     * Unlike createOrderItem, the twelfth value here is the caller's prizelibids, and the address
     * differs.
     */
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
        String json = fetcher.post(ApiUrls.createOrderItemWithIdsUrl(), params);
        return json == null ? new OrderItemMeta(null)
                : parser.parseOrderItemMeta(json);
    }

    /**
     * Two floats go to the parameter builder; a null body returns null, unlike the two-argument
     * fetchOrderPay.
     */
    public OrderPayParams fetchOrderPay(String orderId,
                                        String content, String source, float fee, float tradeTime)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderPayParams(orderId, content,
                source, fee, tradeTime);
        String json = fetcher.post(ApiUrls.orderPayUrl(), params);
        return json == null ? null
                : parser.parseOrderPayParams(json);
    }

    /**
     * A null body gives an empty OrderRemoveMeta.
     */
    public OrderRemoveMeta fetchOrderRemove(String orderId,
                                            String password) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.orderRemoveParams(orderId, password);
        String json = fetcher.post(ApiUrls.orderRemoveUrl(), params);
        return json == null ? new OrderRemoveMeta()
                : parser.parseOrderRemoveMeta(json);
    }

    /**
     * The reply goes to parseCouponItemMetas.
     */
    public CouponItemMetas fetchCouponItems(String tag, int offset)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.couponItemsParams(tag, offset);
        String json = fetcher.post(ApiUrls.couponItemsUrl(), params);
        return parseCouponItemMetas(json);
    }

    /**
     * Posts to the same address as submitString and returns the body unparsed.
     */
    public String fetchRawString(String feedTypes, String offset,
                                 int size, String overlayPics) throws HttpException {
        List<NameValuePair> params = RequestParams.feedTypesParams(feedTypes,
                offset, size, overlayPics);
        return fetcher.post(ApiUrls.rawStringUrl(), params);
    }

    /**
     * Delegates to the fetcher's download with the listener as given, which may be null.
     */
    public boolean downloadToStream(String url, OutputStream output,
                                    HttpUtils.Progress listener) throws HttpException {
        return fetcher.download(url, output, listener);
    }

    /**
     * Reports the fetcher's connection state.
     */
    public boolean isNetworkAvailable() {
        return fetcher.isConnected();
    }

    /**
     * The Float money is passed as a boxed value to the parameter builder; a null body returns
     * null.
     */
    public AccountInfoMeta fetchAccountInfo(String userId,
                                            String userName, Float money, String order)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.accountInfoParams(userId, userName,
                money, order);
        String json = fetcher.post(ApiUrls.accountInfoUrl(), params);
        return json != null ? parser.parseAccountInfo(json) : null;
    }

    /**
     * Builds the same parameters and address as fetchAgreedUsers and handles null the same way.
     */
    public AgreeUsersMeta fetchAgreeUsers(String articleId, String offset,
                                          String size) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.agreeUsersParams(articleId, offset,
                size);
        String json = fetcher.post(ApiUrls.agreeUsersUrl(), params);
        return json == null ? new AgreeUsersMeta()
                : parser.parseAgreeUsersMeta(json);
    }

    /**
     * A null body gives an empty DiscoverUsers.
     */
    public DiscoverUsers fetchDiscoverUsers(String client,
                                            String longitude, String latitude) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.discoverUsersParams(client, longitude,
                latitude);
        String json = fetcher.post(ApiUrls.discoverUsersUrl(), params);
        return json == null ? new DiscoverUsers()
                : parser.parseDiscoverUsers(json);
    }

    /**
     * A null body gives ActionMessage(-1, "").
     */
    public ActionMessage sendFlagAction(String id, boolean flag)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.flagActionParams(id, flag);
        String json = fetcher.post(ApiUrls.flagActionUrl(), params);
        return json == null ? new ActionMessage(-1, "")
                : new ActionMessage(parser.parseActionResult(json));
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage sendActionMessage(String userId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionMessageParams(userId);
        String json = fetcher.post(ApiUrls.actionMessageUrl(), params);
        return json == null ? new ActionMessage()
                : new ActionMessage(parser.parseActionResult(json));
    }

    /**
     * A null body gives ActionMessage(-1, "").
     */
    public ActionMessage sendActionWithCode(String userId, String orderId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.codeActionParams(userId, orderId);
        String json = fetcher.post(ApiUrls.codeActionUrl(), params);
        return json == null ? new ActionMessage(-1, "")
                : new ActionMessage(parser.parseActionResult(json));
    }

    /**
     * The declared type is ActionMessage while the returned object is a TougaoActionMessage, so
     * callers cast to reach its own members.
     */
    public ActionMessage submitTougao(String userId, String articleId, String pubdate, String pubplace, String title, String mobile, String images, int sign_count, String addresses, String platform) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.tougaoParams(userId, articleId, pubdate, pubplace, title, mobile, images, sign_count, addresses, platform);
        String recosRet = fetcher.post(ApiUrls.tougaoUrl(), params);
        return recosRet == null ? new TougaoActionMessage() : parser.parseTougaoActionMessage(recosRet);
    }

    /**
     * The int value goes to the parameter builder; a null body gives ActionMessage(-1, "").
     */
    public ActionMessage sendAction5(String userId, String signature,
                                     String type, String key, int value) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.keyValueActionParams(userId, signature, type,
                key, value);
        String json = fetcher.post(ApiUrls.keyValueActionUrl(), params);
        return json == null ? new ActionMessage(-1, "")
                : new ActionMessage(parser.parseActionResult(json));
    }

    /**
     * Five values are posted; a null body gives a default ActionMessage.
     */
    public ActionMessage sendActionFive(String userId, String signature,
                                        String orderId, String type, String phone) throws HttpException,
            DataParserException {
        List<NameValuePair> params = RequestParams.orderActionParams(userId, signature,
                orderId, type, phone);
        String json = fetcher.post(ApiUrls.orderActionUrl(), params);
        return json == null ? new ActionMessage()
                : new ActionMessage(parser.parseActionResult(json));
    }

    /**
     * Posts with no parameters; a null body gives a default ActionMessage.
     */
    public ActionMessage sendEmptyAction() throws DataParserException, HttpException {
        String json = fetcher.post(ApiUrls.emptyActionUrl(), null);
        return json == null ? new ActionMessage()
                : new ActionMessage(parser.parseActionResult(json));
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage sendPairAction(String type,
                                        String orderId) throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.pairActionParams(type, orderId);
        String json = fetcher.post(ApiUrls.pairActionUrl(), params);
        return json == null ? new ActionMessage()
                : new ActionMessage(parser.parseActionResult(json));
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage sendActionSingle(String orderId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.singleActionParams(orderId);
        String json = fetcher.post(ApiUrls.singleActionUrl(), params);
        return json == null ? new ActionMessage()
                : new ActionMessage(parser.parseActionResult(json));
    }

    /**
     * A null body returns null.
     */
    public ActionMessage fetchActionMessageById(String orderId)
            throws HttpException, DataParserException {
        List<NameValuePair> params = RequestParams.actionMessageByIdParams(orderId);
        String json = fetcher.post(ApiUrls.actionMessageByIdUrl(), params);
        return json == null ? null
                : parser.parseActionMessage(json);
    }

    public ActionMessage fetchActionMessageByUrl(String url)
            throws HttpException, DataParserException {
        // The argument is sent as the raw body with false as the flag; a blank reply returns null.
        String json = fetcher.fetchWithBody(ApiUrls.actionMessagePostUrl(), url, false);
        if (StringUtils.isBlank(json)) {
            return null;
        }
        return parser.parseActionMessage(json);
    }

    /**
     * A null body gives an empty ArrayList.
     */
    public List<BankInfoMeta> fetchBankInfos() throws HttpException, DataParserException {
        String json = fetcher.post(ApiUrls.bankInfosUrl(), null);
        return json == null ? new ArrayList<>()
                : parser.parseBankInfoMetas(json);
    }

    /*
     * 网络请求API总管，所有网络请求从此获得URL和数据加载器 <br>
     */

	public void loadSignedDataAsync(Object object, ResponseCallback callback) {
		// No parameters; built with newBuilder(true) and run with execute.
		HttpRequestCall requestCall = RequestBuilderFactory.create(object);
		HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
		builder.url(ApiUrls.signedDataUrl());
		requestCall.execute(builder.build(), callback);
	}

	public void loadTripStatusAsync(Object object, ResponseCallback callback) {
		// No parameters; built with newBuilder(true).
		HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.tripStatusUrl());
		requestCall.execute(builder.build(), callback);
	}

	/**
	 * The int type is sent through String.valueOf.
	 */
	public void loadTypedItem(Object object, String id, int type, ResponseCallback callback) {
		HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.typedItemUrl());
        builder.addParam("id", id);
        builder.addParam("type", String.valueOf(type));
		requestCall.execute(builder.build(), callback);
	}

	/**
	 * sessionKey is sent as userId.
	 */
	public void loadTypedRecord(Object object, String id, String sessionKey, int type, ResponseCallback callback) {
		HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.typedRecordUrl());
        builder.addParam("id", id);
        builder.addParam("userId", sessionKey);
        builder.addParam("type", String.valueOf(type));
		requestCall.execute(builder.build(), callback);
	}

	/**
	 * A null body returns null; JSONException is also declared.
	 */
	public ClipItemPage fetchClipPage(String loc, String lng, String lat) throws
            HttpException, DataParserException, JSONException {
		List<NameValuePair> nameValuePairs = RequestParams.clipPageParams(loc, lng, lat);
		String res = fetcher.post(ApiUrls.clipPageUrl(), nameValuePairs);

		if (res != null) {
			return parser.parseClipItemPage(res);
		} else {
			return null;
		}
	}

	/**
	 * Posts to the same address as fetchClipPage but returns the body unparsed.
	 */
	public String fetchRawList(String sessionKey) throws HttpException {
		List<NameValuePair> nameValuePairs = RequestParams.rawListParams(sessionKey);
		return fetcher.post(ApiUrls.clipPageUrl(), nameValuePairs);
	}

	/**
	 * Returns the unparsed body for one id.
	 */
	public String fetchRawDetail(String id) throws HttpException {
		List<NameValuePair> nameValuePairs = RequestParams.rawDetailParams(id);
		return fetcher.post(ApiUrls.rawDetailUrl(), nameValuePairs);
	}

	/**
	 * Removes the fetcher's cached entry for the given address.
	 */
	public void clearCache(String url) {
		fetcher.removeCache(url);
	}

	/**
	 * A null body returns null.
	 */
	public AppDistrict fetchDistrict() throws HttpException, DataParserException {
		String res = fetcher.post(ApiUrls.districtUrl(), null);
		if (res != null) {
			return parser.parseAppDistrict(res);
		} else {
			return null;
		}
	}

	/**
	 * loc and sessionKey go both into the address and into the parameters; a blank reply returns
	 * null.
	 */
	public TalkPostData fetchTalkPost(String loc, String sessionKey) throws HttpException,
			DataParserException {
		List<NameValuePair> nameValuePairs = RequestParams.talkPostParams(loc, sessionKey);
		String res = fetcher.post(ApiUrls.talkPostUrl(loc, sessionKey), nameValuePairs);
		if (StringUtils.isBlank(res))
			return null;

		return parser.parseTalkPostData(res);
	}

	/**
	 * Returns the unparsed body; fetchStyles and fetchStylesWithContent parse it.
	 */
	public String fetchBaseToken() throws HttpException {
		return fetcher.post(ApiUrls.baseTokenUrl(), null);
	}

	/**
	 * Parses the fetchBaseToken body as CSS; a null body gives an empty VoCss.
	 */
	public VoCss fetchStyles() throws HttpException, DataParserException {
		String res = fetchBaseToken();
		if (res != null) {
			return parser.parseCss(res);
		} else {
			return new VoCss();
		}
	}

	/**
	 * Keeps the raw body with the parsed VoCss; a null body gives an empty VoCss and null content.
	 */
	public MetaWithContent<VoCss> fetchStylesWithContent() throws HttpException,
			DataParserException {
		String res = fetchBaseToken();
		VoCss vcs;
		if (res != null) {
			vcs = parser.parseCss(res);
		} else {
			vcs = new VoCss();
		}
		
		return new MetaWithContent<VoCss>(vcs, res);
	}

    /**
     * A blank reply returns null.
     */
    public AccountMeta fetchAccount() throws HttpException, DataParserException {
        String res = fetcher.requestWithFlag(ApiUrls.accountUrl(), null,false);
        if (StringUtils.isBlank(res))
            return null;

        return parser.parseAccountMeta(res);
    }

	/**
	 * A null body gives an empty AppCounts.
	 */
	public AppCounts fetchAppCounts(String id) throws HttpException, DataParserException {
		List<NameValuePair> nameValuePairs = RequestParams.appCountsParams(id);
		String res = fetcher.post(ApiUrls.appCountsUrl(), nameValuePairs);
		if (res != null) {
			return parser.parseAppCounts(res);
		} else {
			return new AppCounts();
		}
	}

	/**
	 * Returns the unparsed body.
	 */
	public String fetchSessionKey() throws HttpException {
		return fetcher.post(ApiUrls.sessionKeyUrl(), null);
	}

	/**
	 * Returns the unparsed body.
	 */
	public String fetchCookie() throws HttpException {
		return fetcher.post(ApiUrls.cookieUrl(), null);
	}

	/**
	 * A null body returns null.
	 */
	public MpMessageBvo fetchMpMessage(String num, String page, String height)
			throws HttpException, DataParserException {
		List<NameValuePair> nameValuePairs = RequestParams.mpMessageParams(num, page, height);
		String res = fetcher.post(ApiUrls.mpMessageUrl(), nameValuePairs);

		if (res != null) {
			return parser.parseMpMessage(res);
		} else {
			return null;
		}
	}

	/**
	 * The target address is the third argument, passed to fetchResponse with true as the flag, and
	 * the HTTP status code is copied onto the result.
	 */
	public ActionMessage submitAction(String id, String extra, String from) throws HttpException,
			DataParserException {
		List<NameValuePair> nameValuePairs = RequestParams.submitActionParams(id, extra);
		// Starts as an empty string so that a null response falls into the blank branch below.
		String res = "";
		ServerResponse response = fetcher.fetchResponse(from, nameValuePairs, true);
		if (response != null) {
			res = response.getBody();
		}

		ActionMessage am;
		if (StringUtils.isBlank(res)) {
			am = new ActionMessage();
		} else {
			am = new ActionMessage(parser.parseActionResult(res));
		}

		// A null response leaves the status code unset; any response, even one with a blank body,
		// records its code.
		if (response != null) {
			am.setHttpStatusCode(response.getCode());
		}
		return am;
	}

	/**
	 * The int offset is converted with String.valueOf; a null body returns null.
	 */
	public ServiceList fetchServiceList(String loc, int offset, String date, String time,
			String phone, String instructions) throws HttpException, DataParserException,
			JSONException {
		List<NameValuePair> nameValuePairs = RequestParams.serviceListParams(loc,
				String.valueOf(offset), date, time, phone, instructions);
		String res = fetcher.post(ApiUrls.serviceListUrl(), nameValuePairs);

		if (res != null) {
			return parser.parseServiceList(res);
		} else
			return null;
	}

	/**
	 * Posts an empty list; a null body gives an empty AdItemMetas.
	 */
	public AdItemMetas fetchAdItems() throws HttpException, DataParserException {
		String json = fetcher.post(ApiUrls.adItemsUrl(), new ArrayList<NameValuePair>());
		if (json != null)
			return parser.parseAdItemMetas(json);
		else
			return new AdItemMetas();
	}

	/**
	 * path shapes the address and args is sent as the raw body with true as the flag; a blank
	 * reply returns null.
	 */
	public ActionMessage fetchActionByPath(String path, String args)
            throws HttpException, DataParserException {
        String res = fetcher.fetchWithBody(ApiUrls.actionByPathUrl(path), args, true);
		if (StringUtils.isBlank(res))
			return null;

		return parser.parseActionMessage(res);
	}

	/**
	 * Same shape as getActionByUrl, with the body passed as args.
	 */
	public ActionMessage fetchActionByUrl(String url, String args)
            throws HttpException, DataParserException {
        String res = fetcher.fetchWithBody(ApiUrls.actionUrl(url), args, true);
		if (StringUtils.isBlank(res))
			return null;

		return parser.parseActionMessage(res);
	}

	public MemberVerifyMeta verifyMember(String args, String phone) throws HttpException,
			DataParserException {
		List<NameValuePair> nameValuePairs = RequestParams.verifyMemberParams(args, phone, getBlackBox());
		String json = fetcher.post(ApiUrls.verifyMemberUrl(), nameValuePairs);
		// Both verify calls share one URL and add getBlackBox() to the parameters. A null body
		// yields an empty MemberVerifyMeta.
		if (json != null)
			return parser.parseMemberVerifyMeta(json);
		else
			return new MemberVerifyMeta();
	}

	/**
	 * Adds a code to verifyMember's values and shares its address and null handling.
	 */
	public MemberVerifyMeta verifyMemberWithToken(String args, String phone, String code)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.verifyMemberTokenParams(args, phone, code, getBlackBox());
        String json = fetcher.post(ApiUrls.verifyMemberUrl(), nameValuePairs);
        if (json != null)
            return parser.parseMemberVerifyMeta(json);
        else
            return new MemberVerifyMeta();
    }

    /**
     * A null body returns null.
     */
    public PayInfoMeta fetchPayInfo(String cli, String so) throws HttpException,
            DataParserException {
        String json = fetcher.post(ApiUrls.payInfoUrl(), RequestParams.payInfoParams(cli, so));

        if (json != null) {
            return parser.parsePayInfoMeta(json);
        } else {
            return null;
        }
    }

    /**
     * Four payment values are posted; a null body returns null.
     */
    public PayReportRespMeta reportPayment(String orderId, String clientId, String paymentPlatform,
                                           String paymentData) throws HttpException, DataParserException {
        String json = fetcher.post(ApiUrls.reportPaymentUrl(),
                RequestParams.reportPaymentParams(orderId, clientId, paymentPlatform, paymentData));

        return json != null ? parser.parsePayReportRespMeta(json) : null;
    }

    /**
     * The clip id is the only parameter; run with execute.
     */
    public void fetchSubjectArticle(Object object, String clipId, ResponseCallback<SubjectArticleInfo> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.defaultSubjectUrl());
        builder.addParam("clipId", clipId);
        requestCall.execute(builder.build(), callback);
    }

    /**
     * Returns the unparsed body.
     */
    public String fetchTextResult(String id, String manuList) throws HttpException {
        List<NameValuePair> nameValuePairs = RequestParams.textResultParams(id, manuList);
        return fetcher.post(ApiUrls.textResultUrl(), nameValuePairs);
    }

    /**
     * The long and int go to the parameter builder; the body comes back unparsed.
     */
    public String fetchOrderText(long art, int hwid, String hisOrTem) throws HttpException {
        List<NameValuePair> nameValuePairs = RequestParams.orderTextParams(art, hwid, hisOrTem);
        return fetcher.post(ApiUrls.orderTextUrl(), nameValuePairs);
    }

    /**
     * Returns the unparsed body.
     */
    public String fetchLinkText(long art, String hwid) throws HttpException {
        List<NameValuePair> nameValuePairs = RequestParams.linkTextParams(art, hwid);
        return fetcher.post(ApiUrls.linkTextUrl(), nameValuePairs);
    }

    /**
     * Reads a list of String in a wrapper; a null body returns null.
     */
    public CommonResponseWrapper<List<String>> fetchStringList() throws HttpException, DataParserException {
        String jsonString = fetcher.post(ApiUrls.stringListUrl(), null);
        return (null != jsonString) ? parser.parseCommonResponseArray(jsonString, String.class) : null;
    }

    /**
     * A null body returns null.
     */
    public CommonResponseWrapper<String> fetchStringWrapper2(String user) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.stringWrapperParams(user);
        String jsonString = fetcher.post(ApiUrls.stringWrapperUrl(), nameValuePairs);
        return (null != jsonString) ? parser.parseCommonResponse(jsonString, String.class) : null;
    }

    /**
     * Posts to the shared pair address and reads a String wrapper; a null body returns null.
     */
    public CommonResponseWrapper<String> fetchStringPair4(String user, String more) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.stringPairParams(user, more);
        String jsonString = fetcher.post(ApiUrls.stringPairUrl(), nameValuePairs);
        return (null != jsonString) ? parser.parseCommonResponse(jsonString, String.class) : null;
    }

    /**
     * The long time goes to the parameter builder; the body comes back unparsed.
     */
    public String fetchSignedUrl(String id, String age, long time) throws HttpException {
        List<NameValuePair> nameValuePairs = RequestParams.signedUrlParams(id, age, time);
        return fetcher.post(ApiUrls.signedUrl(), nameValuePairs);
    }

    /**
     * Returns the unparsed body.
     */
    public String fetchSignedText(String path, int age, String userList, String resList) throws HttpException {
        List<NameValuePair> nameValuePairs = RequestParams.signedTextParams(path, age, userList, resList);
        return fetcher.post(ApiUrls.signedTextUrl(), nameValuePairs);
    }

    /**
     * A blank reply returns null.
     */
    public MixFeedBvo fetchMixFeed2(String loc, String session, String keyword) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.mixFeed2Params(loc, session, keyword);
        String jsonString = fetcher.post(ApiUrls.mixFeed2Url(), nameValuePairs);
        if (StringUtils.isBlank(jsonString))
            return null;

        return parser.parseMixFeed(jsonString);
    }

    /**
     * A null body returns null.
     */
    public ResultMessage fetchResultMessage(String str) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.resultMessageParams(str);
        String jsonString = fetcher.post(ApiUrls.resultMessageUrl(), nameValuePairs);
        return (null != jsonString) ? parser.parseResultMessage(jsonString) : null;
    }

    /**
     * A null body returns null.
     */
    public CommonResponseWrapper<List<InitMenuBvo>> fetchInitMenus(String loc) throws
            HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.initMenusParams(loc);
        String json = fetcher.post(ApiUrls.initMenusUrl(), nameValuePairs);

        return (null != json) ? parser.parseCommonResponseArray(json, InitMenuBvo.class) : null;
    }

    /**
     * A null body returns null.
     */
    public CommonResponseWrapper<HomeBvo> fetchHome(String sessionKey) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.homeParams(sessionKey);
        String jsonString = fetcher.post(ApiUrls.homeUrl(), nameValuePairs);
        return (null != jsonString) ? parser.parseCommonResponse(jsonString, HomeBvo.class) : null;
    }

    /**
     * No null check before parsing.
     */
    public BaseResponse fetchLiveBase(String dit, String num, String args) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.liveBaseParams(dit, num, args);
        String jsonString = fetcher.post(ApiUrls.liveBaseUrl(), nameValuePairs);
        return parser.parseBaseResponse(jsonString);
    }

    /**
     * Returns the unparsed body.
     */
    public String fetchConfigText() throws HttpException {
        return fetcher.post(ApiUrls.configTextUrl(), null);
    }

    /**
     * A blank reply returns null.
     */
    public List<SecondHandTypeMeta> fetchSecondHandTypes(String key) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.secondHandTypesParams(key);
        String jsonString = fetcher.post(ApiUrls.secondHandTypesUrl(), nameValuePairs);
        if (StringUtils.isBlank(jsonString))
            return null;

        return parser.parseSecondHandTypes(jsonString);
    }

    /**
     * The id is the only parameter; run with execute.
     */
    public void requestLiveRoom(Object object, String id, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.liveRoomUrl());
        builder.addParam("id", id);
        requestCall.execute(builder.build(), callback);
    }

    /**
     * The int type goes to the parameter builder; a null body returns null.
     */
    public VoSendSmsResult sendSmsCode(int type, String phone, String captcha, String extra)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.sendSmsParams(type, phone, captcha, extra);
        String json = fetcher.post(ApiUrls.sendSmsUrl(), nameValuePairs);
        return json != null ? parser.parseSendSmsResult(json) : null;
    }

    public void loadMasterPeriod(Object object, String userId, String period, String type,
                                 ResponseCallback<String> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.masterPeriodUrl());
        builder.addParam("userId", userId);
        // period is sent under the wire name peroid, spelled as written here.
        builder.addParam("peroid", period);
        builder.addParam("type", type);
        requestCall.execute(builder.build(), callback);
    }

    /**
     * No parameters; the callback is typed to receive MyRedPacketMeta.
     */
    public void loadMyRedPackets(Object object, ResponseCallback<MyRedPacketMeta> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.myRedPacketUrl());
        requestCall.execute(builder.build(), callback);
    }

    /**
     * The int micIndex is sent through String.valueOf.
     */
    public void requestLiveMic(Object object, String id, int micIndex, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.liveMicUrl());
        builder.addParam("id", id);
        builder.addParam("micIndex", String.valueOf(micIndex));
        requestCall.execute(builder.build(), callback);
    }

    /**
     * A null body gives a default ActionMessage.
     */
    public ActionMessage submitPhoneCode(String phone, String code, String extra)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.phoneCodeParams(phone, code, extra);
        String json = fetcher.post(ApiUrls.phoneCodeUrl(), nameValuePairs);
        return json != null ? new ActionMessage(parser.parseActionResult(json)) : new ActionMessage();
    }

    /**
     * A null body gives an empty LikeResult.
     */
    public LikeResult likeItem(String id) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.likeItemParams(id);
        String json = fetcher.post(ApiUrls.likeItemUrl(), nameValuePairs);
        return json != null ? parser.parseLikeResult(json) : new LikeResult();
    }

    /**
     * The user id is the only parameter.
     */
    public void loadMasterHome(Object object, String userId, ResponseCallback<MasterHomeResult> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.masterHomeUrl());
        builder.addParam("userId", userId);
        requestCall.execute(builder.build(), callback);
    }

    /**
     * A null body returns null.
     */
    public ActionMessage fetchActionResult(String id) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.actionResultParams(id);
        String json = fetcher.post(ApiUrls.actionResultUrl(), nameValuePairs);
        return json != null ? parser.parseActionMessage(json) : null;
    }

    /**
     * Posts to the same address as getLikeResult with four values; a null body gives an empty
     * LikeResult.
     */
    public LikeResult likeTarget(String itemId, String targetId, String type, String extra)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.likeParams(itemId, targetId, type, extra);
        String json = fetcher.post(ApiUrls.likeUrl(), nameValuePairs);
        return json != null ? parser.parseLikeResult(json) : new LikeResult();
    }

    /**
     * A null body gives an empty AccountHistory.
     */
    public AccountHistory fetchAccountHistory(String offset, String size) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.accountHistoryParams(offset, size);
        String json = fetcher.post(ApiUrls.accountHistoryUrl(), nameValuePairs);
        return json != null ? parser.parseAccountHistory(json) : new AccountHistory();
    }

    /**
     * Reaches the same status address as getStatus, but through RequestBuilderFactory and enqueue.
     */
    public void queryStatusAsync(Object object, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.statusUrl());
        requestCall.enqueue(builder.build(), callback);
    }

    /**
     * The int type is sent through String.valueOf.
     */
    public void requestLiveItem(Object object, String itemId, int type, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.liveItemUrl());
        builder.addParam("itemId", itemId);
        builder.addParam("type", String.valueOf(type));
        requestCall.execute(builder.build(), callback);
    }

    /**
     * No parameters; built with newBuilder(true).
     */
    public void loadTripConfigAsync(Object object, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.tripConfigUrl());
        requestCall.execute(builder.build(), callback);
    }

    /**
     * Five values are sent, with lastWeek between type and offset.
     */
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

    /**
     * No null check before parsing.
     */
    public JobActionResult submitJobAction(String id) throws HttpException, DataParserException, JSONException {
        List<NameValuePair> nameValuePairs = RequestParams.jobActionParams(id);
        String jsonString = fetcher.post(ApiUrls.jobActionUrl(), nameValuePairs);
        return parser.parseJobActionResult(jsonString);
    }

    /**
     * Two ids are sent as id and userId.
     */
    public void requestMemberAction(Object object, String id, String userId, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.memberActionUrl());
        builder.addParam("id", id);
        builder.addParam("userId", userId);
        requestCall.execute(builder.build(), callback);
    }

    /**
     * A blank reply returns null.
     */
    public ThemeApp fetchThemeApp(String id) throws HttpException, DataParserException {
        String res = fetcher.requestWithFlag(ApiUrls.themeAppUrl(), RequestParams.themeAppParams(id), false);
        if (StringUtils.isBlank(res))
            return null;

        return parser.parseThemeApp(res);
    }

    /**
     * Clears every entry the fetcher has cached.
     */
    public void clearAllCache() {
        fetcher.clearAll();
    }

    /**
     * No parameters; run with execute.
     */
    public void loadMasterInfo(Object object, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.masterInfoUrl());
        requestCall.execute(builder.build(), callback);
    }

    /**
     * Eight values are posted; a null body gives an empty CommentBvo.
     */
    public CommentBvo postComment(String itemId, String text, String imageIds, String audioId, String replyId,
                                  String replyUserId, String type, String extra)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.commentParams(itemId, text, imageIds, audioId,
                replyId, replyUserId, type, extra);
        String json = fetcher.post(ApiUrls.commentUrl(), nameValuePairs);
        return json != null ? parser.parseComment(json) : new CommentBvo();
    }

    /**
     * Reaches a kick address through kickUserUrl(), while kickRoomUser reads the kickUserUrl
     * field.
     */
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
        // The int type is sent through String.valueOf.
        builder.addParam("type", String.valueOf(type));
        builder.addParam("starting", starting);
        builder.addParam("destination", destination);
        builder.addParam("phone", phone);
        builder.addParam("time", time);
        builder.addParam("comment", comment);
        requestCall.execute(builder.build(), callback);
    }

    /**
     * The url is the only parameter; the callback is typed to receive ItemLink.
     */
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
        // A blank reply returns null.
        String jsonString = fetcher.post(ApiUrls.mixFeedUrl(), nameValuePairs);
        if (StringUtils.isBlank(jsonString))
            return null;

        return parser.parseMixFeed(jsonString);
    }

    /**
     * A null body gives an empty NormalResultCode.
     */
    public NormalResultCode submitReport(String itemId, String userId, String type, String reason, String content,
                                         String images, String phone, String contact, String extra)
            throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.reportParams(itemId, userId, type, reason, content,
                images, phone, contact, extra);
        String json = fetcher.post(ApiUrls.reportUrl(), nameValuePairs);
        return json != null ? parser.parseNormalResultCode(json) : new NormalResultCode();
    }

    /**
     * No parameters; the callback is typed to receive NewFriendsResultMeta.
     */
    public void loadNewFriends(Object object, ResponseCallback<NewFriendsResultMeta> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.newFriendsUrl());
        requestCall.execute(builder.build(), callback);
    }

    public TokenMeta fetchServiceToken() throws HttpException, DataParserException {
        // The user id comes from the fetcher's session, so no caller argument is needed; a blank
        // reply returns null.
        String res = fetcher.requestWithFlag(ApiUrls.serviceTokenUrl(),
                RequestParams.serviceTokenParams(fetcher.getSession().getUserId()), false);
        if (StringUtils.isBlank(res))
            return null;

        return parser.parseTokenMeta(res);
    }

    /**
     * The partner id is the only parameter.
     */
    public void bindPartner(Object object, String partnerId, ResponseCallback<VoActionResult> callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder(true);
        builder.url(ApiUrls.partnerEndpoint());
        builder.addParam("partnerId", partnerId);
        requestCall.execute(builder.build(), callback);
    }

    /**
     * The int flag is turned into text by concatenation.
     */
    public void setFlag(Object object, int flag, ResponseCallback callback) {
        HttpRequestCall requestCall = RequestBuilderFactory.create(object);
        HttpResponse.RequestBuilder builder = HttpResponse.newBuilder();
        builder.url(ApiUrls.flagUrl());
        builder.addParam("flag", "" + flag);
        requestCall.execute(builder.build(), callback);
    }

    /**
     * The reply is discarded.
     */
    public void reportEvent(String id) throws HttpException, DataParserException {
        List<NameValuePair> nameValuePairs = RequestParams.eventParams(id);
        fetcher.post(ApiUrls.eventUrl(), nameValuePairs);
    }

    // Raw replies of the content providers (app.provider): each provider stores the text and
    // parses it itself.

    public String fetchRawWithFlags(String key, boolean isFlag, boolean flag, String type, String source) throws HttpException {
        // Both booleans are sent as "1" or "0" together with the key, type and source values.
        return fetcher.post(ApiUrls.appPortalItemsNewUrl(), RequestParams.pairs("key", key, "isFlag", isFlag ? "1" : "0",
                "flag", flag ? "1" : "0", "type", type, "source", source));
    }

    /**
     * Sends an empty parameter list built by pairs().
     */
    public String fetchAppResource() throws HttpException {
        return fetcher.post(ApiUrls.appResUrl(), RequestParams.pairs());
    }

    /**
     * The shop id is the only parameter.
     */
    public String fetchOrderDelivery(String shopId) throws HttpException {
        return fetcher.post(ApiUrls.getOrderDeliveryUrl(), RequestParams.pairs("shopId", shopId));
    }

    /**
     * Sends an empty parameter list.
     */
    public String fetchPayItems() throws HttpException {
        return fetcher.post(ApiUrls.appPayUrl(), RequestParams.pairs());
    }

    /**
     * withImages is sent as img, "1" for true and "0" for false.
     */
    public String fetchUserFeeds(String userId, boolean withImages) throws HttpException {
        return fetcher.post(ApiUrls.userFeedsUrl(), RequestParams.pairs("userId", userId, "img", withImages ? "1" : "0"));
    }

    /**
     * page is sent under the name p2.
     */
    public String fetchCommentMessages(String region, String page) throws HttpException {
        return fetcher.post(ApiUrls.userMessagesUrl(), RequestParams.pairs("region", region, "p2", page));
    }

    /**
     * page is sent under the name p2, as in fetchCommentMessages.
     */
    public String fetchMessagesToMe(String topic, String page) throws HttpException {
        return fetcher.post(ApiUrls.userMessagesToMeUrl(), RequestParams.pairs("topic", topic, "p2", page));
    }

    /** The sticker goes out as JSON; one that cannot be written is sent as an empty text. */
    public String sendSticker(String target, String text, Sticker sticker) throws HttpException {
        String stickerJson = "";
        // A failure to write the sticker is swallowed, leaving the empty text to be sent.
        try {
            stickerJson = JsonWriter.toJson(sticker);
        } catch (Exception ignored) {
        }
        return fetcher.post(ApiUrls.mpStickerUrl(), RequestParams.pairs("target", target, "text", text, "sticker", stickerJson));
    }

    /**
     * Returns the unparsed body.
     */
    public String fetchMpMessageText(String target, String text, String extra) throws HttpException {
        return fetcher.post(ApiUrls.mpTextUrl(), RequestParams.pairs("target", target, "text", text, "extra", extra));
    }

    /**
     * region is sent as r and type as t.
     */
    public String fetchAppInfos(String region, String type) throws HttpException {
        return fetcher.post(ApiUrls.appInfoUrl(), RequestParams.pairs("r", region, "t", type));
    }

    /**
     * returnAllCat is sent as allCat, "1" for true and "0" for false.
     */
    public String fetchAppStreet(String lat, String lng, String version, String ts, boolean returnAllCat) throws HttpException {
        return fetcher.post(ApiUrls.appStreetUrl(), RequestParams.pairs("lat", lat, "lng", lng, "version", version, "ts", ts,
                "allCat", returnAllCat ? "1" : "0"));
    }
}
