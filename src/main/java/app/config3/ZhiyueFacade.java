/*
 * Turns the app's server calls into plain Java methods over one ApiService. Most blocking methods
 * build name/value pairs with RequestParams.pairs, send them through fetch, and hand the reply
 * text to the service's parser or converter; they return only after the reply is read, and report
 * failures as HttpException or DataParserException. Background calls go several ways: enqueue and
 * the request factory with a ResponseCallback, postAsync or getAsync through OkHttpUtil with a
 * BaseCallback, a QueryTask or ImageUploadTask2 wrapping a blocking fetch, or a direct ApiService
 * method. Uploads skip the fetcher and post a multipart form on the shared OkHttp client. The clip
 * provider, build-parameter provider and card builder are made on first use under the facade's
 * lock, then reused.
 */
package app.config3;

import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import app.api.request.ServerAddress;
import com.dormevio.zhiyue.android.api.model.meta.VoArticles;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import app.task.QueryTask;
import android.app.Activity;
import app.api.request.ApiService;
import app.api.request.ApiUrls;
import app.api.request.RequestParams;
import app.image.cache.ImageCacheUtils;
import app.provider.BuildParamProvider;
import app.provider.ClipProvider;
import app.task.ImageUploadTask2;
import app.util.OpenResponseCallback;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessageWithToken;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.AppVersion;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.BlockedUserList;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.model.meta.CallByPrivacyBean;
import com.dormevio.zhiyue.android.api.model.meta.ClearMsgResult;
import com.dormevio.zhiyue.android.api.model.meta.ClickDiversionsBean;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.CommunityInfo;
import com.dormevio.zhiyue.android.api.model.meta.ContribMessageListBvo;
import com.dormevio.zhiyue.android.api.model.meta.DefaultKeyword;
import com.dormevio.zhiyue.android.api.model.meta.DeleteServiceResult;
import com.dormevio.zhiyue.android.api.model.meta.DirectService;
import com.dormevio.zhiyue.android.api.model.meta.GetGranted;
import com.dormevio.zhiyue.android.api.model.meta.GetOpenTheDoor;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.LoginUiInfo;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpColumnBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.api.model.meta.MpInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ProfileShopTabResult;
import com.dormevio.zhiyue.android.api.model.meta.QueryResult;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.api.model.meta.ScoreRuleItem;
import com.dormevio.zhiyue.android.api.model.meta.ServiceList;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.UpdateUserResult;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.api.model.meta.VoUserExt;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.model.meta.dating.MpViewListBvo;
import com.dormevio.zhiyue.android.api.model.meta.dating.RomeoUserInfoResult;
import com.dormevio.zhiyue.android.api.model.meta.dating.UserSelfHtmlBvo;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceInfoResultMeta;
import com.dormevio.zhiyue.android.api.model.meta.localservice.ServiceTypeMeta;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.CategorieBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.FormJobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobActionResult;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.manager.CardMetaBuilder;
import com.dormevio.zhiyue.android.model.meta.AccountHistory;
import com.dormevio.zhiyue.android.model.meta.ArticleHotWord;
import com.dormevio.zhiyue.android.model.meta.app.AppInfos;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCommonTemplate;
import com.dormevio.zhiyue.android.model.meta.article.ArticleEditText;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMetas;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverMyGroups;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMetas;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoCallMeMeta;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoViewMeMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribList;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.model.meta.grab.GrabArticleMetas;
import com.dormevio.zhiyue.android.model.meta.grab.GrabBarrageMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinBoardMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinDetailMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerFloorMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMetas;
import com.dormevio.zhiyue.android.model.meta.image.QiniuMeta;
import com.dormevio.zhiyue.android.model.meta.job.KeyTypeObj;
import com.dormevio.zhiyue.android.model.meta.message.Messages;
import com.dormevio.zhiyue.android.model.meta.order.AccountInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.BankInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.DiscountMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderDefaultsMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderDeliveryMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParams;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderWithdrawMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductClipMetas;
import com.dormevio.zhiyue.android.model.meta.order.ProductListClipsMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductRecommendMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReferMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductReviewMetas;
import com.dormevio.zhiyue.android.model.meta.order.ShareInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.ShareStatMeta;
import com.dormevio.zhiyue.android.model.meta.order.StreetMeta;
import com.dormevio.zhiyue.android.model.meta.pay.PayInfoMeta;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.model.meta.region.PortalStartup;
import com.dormevio.zhiyue.android.model.meta.second_hand.SecondHandPortalData;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.PostReviewMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.ProductModifyMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.TokenMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;
import com.dormevio.zhiyue.android.model.meta.showcase.ShowCaseBean;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeHeader;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeSpecial;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeTopic;
import com.dormevio.zhiyue.android.model.meta.sp.SpCatList;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.UserBasicMeta;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.userfollow.UserFollowMetaList;
import com.dormevio.zhiyue.android.utils.videoclip.AudioDownloadManager;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;
import com.dormevio.zhiyue.android.view.activity.livebase.control.AudienceLiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.control.HostLiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.control.LiveRoomController;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.google.gson.Gson;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.BaseCallback;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.dormevio.zhiyue.android.api.model.meta.ArticleCommentResult;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.DiversTagsBean;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidBean;
import org.json.JSONException;
import net.jalvovia.HttpResponse;
import net.jalvovia.RequestBuilderFactory;
import net.jalvovia.callback.ResponseCallback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.apache.http.HttpException;
import org.apache.http.NameValuePair;

/**
 * The app's requests as the model and its managers ask for them: each method sends its parameters
 * to its address (ApiUrls) through the API client's fetcher and answers what the parser makes of
 * the reply (null when the server sent nothing). Methods that take a callback send in the
 * background and answer there; uploads send the file as a form.
 */
public class ZhiyueFacade {

    /** The stored entry of the build parameters. */
    public static final String BUILD_PARAM_KEY = "build_param";

    /**
     * The client whose fetcher sends the blocking requests and whose parser and converter read the
     * replies; it is also the target of the many pass-through methods near the end. Being final,
     * it stays the same for the facade's whole life, so every method here talks to one server
     * setup.
     */
    public final ApiService service;
    /**
     * Filled on the first call to clipProvider() and kept from then on. It is public and not
     * final, so code that assigns it directly replaces the provider that clipProvider() and
     * queryAppClips answer with afterwards.
     */
    public ClipProvider clipProvider;
    /**
     * Filled on the first call to buildParamProvider() and kept. Like clipProvider, it is public
     * and can be replaced from outside, which changes what fetchLocalBuildParam reads.
     */
    public BuildParamProvider buildParamProvider;

    /**
     * Only stores the client: nothing is sent and no helper object is built until a method needs
     * it, so a facade is cheap to make before the application singleton is ready.
     */
    public ZhiyueFacade(ApiService service) {
        this.service = service;
    }

    /**
     * Hands out the same client this facade sends through, for callers that need an ApiService
     * method the facade does not wrap.
     */
    public ApiService getService() {
        return service;
    }

    /** Sends the parameters to the address; the reply's text, null when none came. */
    public String fetch(String url, List<NameValuePair> params) throws HttpException {
        // Most blocking requests in this class pass through this one call, so how requests are
        // sent, signed or retried is decided in the fetcher and not in the methods below. Whatever
        // the fetcher throws reaches the caller unchanged; nothing here catches or rewraps it.
        return service.fetcher.post(url, params);
    }

    /** A bean as the JSON text the server reads. */
    public static String json(Object value) {
        // Flattens beans, lists, sets and maps into one request value, as for the address in
        // createAddress or the id list in orderStatuses. A null value stays null instead of
        // turning into the text null, so whether such a field is then sent is up to
        // RequestParams.pairs. A new Gson instance is made on each call.
        return value == null ? null : new Gson().toJson(value);
    }

    /** Names and values given alternately, as a map (null values left out). */
    public static HashMap<String, String> params(String... namesAndValues) {
        // A new map on each call, so a caller may add to or keep the result without touching any
        // other request's fields.
        HashMap<String, String> map = new HashMap<>();
        // Steps two at a time and runs only while a complete pair remains: with five arguments the
        // loop visits indexes 0 and 2 only, so a trailing name with no value is dropped without
        // any error.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            // A null value drops the whole pair, which lets callers pass optional fields straight
            // in: params("a", "1", "b", null) gives {a=1}, and the request then carries no b field
            // at all rather than an empty one.
            if (namesAndValues[i + 1] != null) {
                // A name given twice keeps its later value, since HashMap.put replaces:
                // params("k", "1", "k", "2") gives {k=2}. The map keeps no order, so fields may go
                // out in any order.
                map.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        }
        return map;
    }

    public void postAsync(String url, Map<String, String> params, BaseCallback<?> callback) {
        // Returns at once; OkHttpUtil sends the map and the BaseCallback gets the outcome. These
        // requests do not pass through the ApiService's fetcher, so anything the fetcher adds to a
        // plain fetch is not added here.
        OkHttpUtil.doPostAsync(url, params, callback);
    }

    public void getAsync(String url, Map<String, String> params, BaseCallback<?> callback) {
        // The GET counterpart of postAsync; in this class only getAudioDefineList with an
        // AudioDownloadManager uses it.
        OkHttpUtil.doGetAsync(url, params, callback);
    }

    /** Sends the file with the parameters, signed as the fetcher's requests are, as a form; the reply's text. */
    public String upload(String url, File file, String mediaType, List<NameValuePair> params) throws HttpException {
        // Fails before any network work when there is nothing to send, so a wrong path shows up as
        // an HttpException naming the file, or null, instead of an I/O error halfway through the
        // request.
        if (file == null || !file.exists()) {
            throw new HttpException("no file to upload: " + file);
        }
        // FORM type makes the body multipart/form-data, the encoding a browser uses for file
        // uploads, so text fields and the file travel in one request.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The caller's pairs first pass through the fetcher's signedParams, so the form carries
        // whatever that signing adds, just as a plain fetch would; each resulting pair becomes one
        // text part, in the order the signer returns them.
        for (NameValuePair pair : service.fetcher.signedParams(params)) {
            form.addFormDataPart(pair.getName(), pair.getValue());
        }
        // The file goes last, as the part named file with its own file name. MediaType.parse reads
        // the type text, such as image/jpeg from uploadImage or video/mp4 from uploadVideo, and
        // answers null for text it cannot read. OkHttp reads the bytes from disk while the request
        // is written.
        form.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse(mediaType)));
        // A POST of the built form to the given address, made on ServerAddress.client() rather
        // than through the fetcher.
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // execute() blocks the calling thread until the server answers. Try-with-resources closes
        // the Response, and its body with it, on every way out of this block, including the throws
        // below.
        try (Response response = ServerAddress.client().newCall(request).execute()) {
            // Any status outside 200 to 299 counts as failure. The HttpException thrown here is
            // not an IOException, so the catch below leaves it alone and it reaches the caller as
            // it is.
            if (!response.isSuccessful()) {
                throw new HttpException("upload failed: HTTP " + response.code());
            }
            // The body is read fully into a String before the Response is closed. No body gives
            // null, which uploadImage turns into an empty ActionMessage and uploadVideo into a
            // null address.
            return response.body() == null ? null : response.body().string();
        } catch (IOException e) {
            // Connection, timeout and read errors are rewrapped so every upload failure reaches
            // callers as one exception type, with the original kept as the cause.
            throw new HttpException(e.getMessage(), e);
        }
    }

    /** The app's clips, kept on the device and loaded again from the server. */
    public synchronized ClipProvider clipProvider() {
        // synchronized on the facade, so two threads asking at once still get one provider.
        // buildParamProvider() and getCardMetaBuilder() take the same lock, so none of the three
        // lazy builders runs while another does.
        if (clipProvider == null) {
            // Built from the application singleton's device info and this facade's client, so
            // ZhiyueApplication.getInstance() must already answer an application when this is
            // first called.
            clipProvider = new ClipProvider(ZhiyueApplication.getInstance().getDeviceInfo(), service);
        }
        return clipProvider;
    }

    /** The build parameters and app resources, kept on the device. */
    public synchronized BuildParamProvider buildParamProvider() {
        // Same first-use pattern as clipProvider(), under the same lock.
        if (buildParamProvider == null) {
            ZhiyueApplication app = ZhiyueApplication.getInstance();
            // The provider gets the device info and user prefs the application holds at the moment
            // of first use, together with this facade's client.
            buildParamProvider = new BuildParamProvider(app.getDeviceInfo(), app.getUserPrefs(), service);
        }
        return buildParamProvider;
    }

    /** The start-up screen's picture and link, delivered to the callback. */
    public void appBoot(Activity activity, ResponseCallback callback) {
        // Sent through a request factory made for the activity rather than through fetch, so this
        // returns before any reply and the callback receives the answer later. No parameters are
        // added here.
        HttpResponse request = HttpResponse.newBuilder(true).url(ApiUrls.appBootUrl()).build();
        RequestBuilderFactory.create(activity).enqueue(request, callback);
    }

    /**
     * The ids travel together as the single value p0, so the caller supplies them already joined
     * in one string. The reply's data is read as a map keyed by string, one MpGroupsItem per key.
     */
    public CommonResponseWrapper<Map<String, MpGroupsItem>> getMpGroups(String userIds) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.mpGroupsUrl(), RequestParams.pairs("p0", userIds));
        return ret == null ? null : service.parser.parseCommonResponseMap(ret, String.class, MpGroupsItem.class);
    }

    /**
     * Sends no fields of its own; the reply's data is read as a list of ArticleCommonTemplate.
     */
    public CommonResponseWrapper<List<ArticleCommonTemplate>> getCommonTemplateList() throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.commonTemplateListUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseCommonResponseArray(ret, ArticleCommonTemplate.class);
    }

    /**
     * A missing reply becomes a new, empty ActionMessage instead of null, as in the other methods
     * here that return ActionMessage, so callers can read the result without a null check.
     */
    public ActionMessage userRemoveComment(String commentId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.userRemoveCommentUrl(), RequestParams.pairs("commentId", commentId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    /**
     * itemId is the only field; the answer is read in the WelvivoResult form, and a missing reply
     * gives null.
     */
    public WelvivoResult bizRefresh(String itemId) throws HttpException, DataParserException, JSONException {
        String ret = fetch(ApiUrls.bizRefreshUrl(), RequestParams.pairs("itemId", itemId));
        return ret == null ? null : service.parser.parseWelvivoResult(ret);
    }

    /**
     * Shares its address with romeoOfflineInterested: this one sends userId and the int type and
     * reads a WelvivoResult, while that one sends nothing and reads a CommonResponseWrapper of
     * text.
     */
    public WelvivoResult toInterested(String userId, int type) throws HttpException, DataParserException, JSONException {
        String ret = fetch(ApiUrls.romeoOfflineInterestedUrl(), RequestParams.pairs("userId", userId, "type", type));
        return ret == null ? null : service.parser.parseWelvivoResult(ret);
    }

    /**
     * The three values go as p0, p1 and p2 in the order given; the reply is read as an
     * ActionMessage, empty when nothing came.
     */
    public ActionMessage onNotifyCommit(String p0, String p1, String p2) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.onNotifyCommitUrl(), RequestParams.pairs("p0", p0, "p1", p1, "p2", p2));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    /**
     * Uses the same address as shareApp(method, url), but sends no fields and reads the reply as a
     * SocialShare rather than an ActionMessage.
     */
    public SocialShare getShareApp() throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.shareAppUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseSocialShare(ret);
    }

    /**
     * Asks about one clip; the reply is read as a QueryResult, and a missing reply gives null
     * rather than a status.
     */
    public QueryResult queryClipSubscribeStatus(String clipId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.queryClipSubscribeStatusUrl(), RequestParams.pairs("clipId", clipId));
        return ret == null ? null : service.parser.parseQueryResult(ret);
    }

    /**
     * Subscribes by clip id; the answer comes back in the WelvivoResult form rather than as an
     * ActionMessage.
     */
    public WelvivoResult saveSubscribe(String clipId) throws HttpException, DataParserException, JSONException {
        String ret = fetch(ApiUrls.saveSubscribeUrl(), RequestParams.pairs("clipId", clipId));
        return ret == null ? null : service.parser.parseWelvivoResult(ret);
    }

    /**
     * Returns nothing to the caller; a transport failure still reaches it as HttpException.
     */
    public void toShowSubscribePop(String key) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.toShowSubscribePopUrl(), RequestParams.pairs("key", key));
    }

    public ActionMessage mpChatAdmin(String mpId) throws HttpException, DataParserException {
        // One of several calls keyed by mpId alone; the reply is read as an ActionMessage, empty
        // when nothing came.
        String ret = fetch(ApiUrls.mpChatAdminUrl(), RequestParams.pairs("mpId", mpId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public CommonResponseWrapper<MpInfoBvo> mpInfo(String mpId) throws HttpException, DataParserException {
        // The reply's data is read as an MpInfoBvo inside a CommonResponseWrapper; null when
        // nothing came.
        String ret = fetch(ApiUrls.mpInfoUrl(), RequestParams.pairs("mpId", mpId));
        return ret == null ? null : service.parser.parseCommonResponse(ret, MpInfoBvo.class);
    }

    public VoActionResult updateUserImToken() throws HttpException, DataParserException {
        // Sends no fields. The answer is a VoActionResult, not an ActionMessage, and here a
        // missing reply gives null.
        String ret = fetch(ApiUrls.updateUserImTokenUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseActionResult(ret);
    }

    public ClearMsgResult getClickMsg(int type, String p1) throws HttpException, DataParserException, JSONException {
        // type is handed to RequestParams.pairs as an int, next to the string p1; the reply is
        // read as a ClearMsgResult.
        String ret = fetch(ApiUrls.msgNaviUrl(), RequestParams.pairs("type", type, "p1", p1));
        return ret == null ? null : service.parser.parseClearMsgResult(ret);
    }

    public CommonResponseWrapper<MpColumnBvo> getMpColumn() throws HttpException, DataParserException {
        // Sends no fields; the reply's data is read as an MpColumnBvo.
        String ret = fetch(ApiUrls.mpColumnUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseCommonResponse(ret, MpColumnBvo.class);
    }

    public void getClosePhoneList() throws HttpException, DataParserException {
        // Returns nothing to the caller; only a thrown exception tells it that the request did not
        // go through.
        String ret = fetch(ApiUrls.getClosePhoneListUrl(), RequestParams.pairs());
    }

    public ActionMessage mpApply(String mpId) throws HttpException, DataParserException {
        // Applies by mpId alone; the reply is read as an ActionMessage, empty when nothing came.
        String ret = fetch(ApiUrls.mpApplyUrl(), RequestParams.pairs("mpId", mpId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage mpDelete(String mpId, String userId) throws HttpException, DataParserException {
        // Both mpId and userId are sent, so the server is told which member of which mp the call
        // is about.
        String ret = fetch(ApiUrls.mpDeleteUrl(), RequestParams.pairs("mpId", mpId, "userId", userId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage mpSetPushUrl(String mpId, String pushUrl) throws HttpException, DataParserException {
        // The new push address goes as pushUrl next to the mp id.
        String ret = fetch(ApiUrls.mpSetPushUrlUrl(), RequestParams.pairs("mpId", mpId, "pushUrl", pushUrl));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public GroupMeta mpGroup(String mpId) throws HttpException, DataParserException {
        // Read with parseGroup into a GroupMeta; null when the server sent nothing.
        String ret = fetch(ApiUrls.mpGroupUrl(), RequestParams.pairs("mpId", mpId));
        return ret == null ? null : service.parser.parseGroup(ret);
    }

    /** The audio file at the address, downloaded into the app's audio folder (once). */
    public File getAudio(String path) throws HttpException, DataParserException {
        // The folder comes from the device info of the application singleton, so this needs the
        // application set up first.
        File dir = ZhiyueApplication.getInstance().getDeviceInfo().getAudioDir();
        // The file is named by ImageCacheUtils.hashKeyForDisk(path); the reuse check below depends
        // on that name coming out the same for the same path on every call.
        File file = new File(dir, ImageCacheUtils.hashKeyForDisk(path));
        // Only a file with content counts as downloaded: a zero-length leftover is overwritten by
        // a fresh download instead of being handed back.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        // FileOutputStream creates or truncates the file; if it cannot be opened, that IOException
        // goes to the same catch as a failed download.
        try (OutputStream out = new FileOutputStream(file)) {
            // The path is first turned into a full address by ApiUrls.resolveImageUrl, then
            // getStream copies the reply into the file. The stream is closed before the method
            // really returns, so the caller gets a finished file.
            if (getStream(ApiUrls.resolveImageUrl(path), out, null)) {
                return file;
            }
        } catch (IOException e) {
            // A partial file is removed so the length check above does not take it for a good
            // download next time. A failure while closing the stream after a successful copy also
            // lands here, and the file is removed then too.
            file.delete();
            throw new HttpException("audio download failed: " + path, e);
        } catch (HttpException e) {
            // Same clean-up for errors the fetcher reports itself; the original HttpException is
            // then thrown again unchanged.
            file.delete();
            throw e;
        }
        // Reached when getStream answers false, after the stream has been closed: the empty or
        // partial file is removed and null tells the caller that nothing came.
        file.delete();
        return null;
    }

    public PayInfoMeta payPayInfo(String orderId, String userToken) throws HttpException, DataParserException {
        // The order id and the user's token go together; the reply is read as a PayInfoMeta, null
        // when nothing came.
        String ret = fetch(ApiUrls.payInfoUrl(), RequestParams.pairs("orderId", orderId, "userToken", userToken));
        return ret == null ? null : service.parser.parsePayInfoMeta(ret);
    }

    public OrderPayParams payPay(String orderId, String userToken, String method, float accountAmount, float payAmount) throws HttpException, DataParserException {
        // accountAmount and payAmount are sent as two separate floats, so a split payment, for
        // example 5.0 from the balance and 7.5 through the chosen method, reaches the server as
        // two fields rather than one total.
        String ret = fetch(ApiUrls.payUrl(), RequestParams.pairs("orderId", orderId, "userToken", userToken, "method", method, "accountAmount", accountAmount, "payAmount", payAmount));
        return ret == null ? null : service.parser.parseOrderPayParams(ret);
    }

    public VoActionResult payReportPayResult(String orderId, String userToken, String method, String result) throws HttpException, DataParserException {
        // Reports the result text for the given order, token and method; the answer is a
        // VoActionResult, null when nothing came.
        String ret = fetch(ApiUrls.payReportResultUrl(), RequestParams.pairs("orderId", orderId, "userToken", userToken, "method", method, "result", result));
        return ret == null ? null : service.parser.parseActionResult(ret);
    }

    public ArticleComments getCmtNoFloorList(String p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7) throws HttpException, DataParserException {
        // Eight positional values go as p0 to p7 in order. The reply is read by the converter's
        // generic object parsing into ArticleComments, not by a dedicated parser method.
        String ret = fetch(ApiUrls.getCmtNoFloorListUrl(), RequestParams.pairs("p0", p0, "p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "p6", p6, "p7", p7));
        return ret == null ? null : service.converter.parseInstanceObject(ret, ArticleComments.class);
    }

    public UserBasicMeta getUserBasic(String userId) throws HttpException, DataParserException {
        // The reply is read as a UserBasicMeta; null when nothing came.
        String ret = fetch(ApiUrls.userBasicUrl(), RequestParams.pairs("userId", userId));
        return ret == null ? null : service.parser.parseUserBasicMeta(ret);
    }

    public ActionMessage commitTokenNoCatch(String pushToken, String type, boolean commitFlag) throws HttpException, DataParserException {
        // commitFlag is handed to RequestParams.pairs as a boolean; the reply is an ActionMessage,
        // empty when nothing came.
        String ret = fetch(ApiUrls.commitTokenNoCatchUrl(), RequestParams.pairs("pushToken", pushToken, "type", type, "commitFlag", commitFlag));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    /**
     * Filled once by getCardMetaBuilder; public, so assigning it directly replaces the builder
     * every later caller of that method gets.
     */
    public CardMetaBuilder cardMetaBuilder;

    /** Turns the feed answers into the cards the lists show; one per facade. */
    public synchronized CardMetaBuilder getCardMetaBuilder() {
        // Under the facade's lock, so concurrent first calls still yield a single builder.
        if (cardMetaBuilder == null) {
            ZhiyueApplication app = ZhiyueApplication.getInstance();
            // The display width in pixels is read here, at first use, and stays with the builder;
            // a later change of width, for example after rotation, is not seen by the cached
            // builder.
            cardMetaBuilder = new CardMetaBuilder(app.getHtmlParser(), app.getDisplayMetrics().widthPixels);
        }
        return cardMetaBuilder;
    }

    public ClipItemPage getMyLiked(String nextCursor, String p1, String p2) throws HttpException, DataParserException, JSONException {
        // nextCursor travels under the name p0, followed by p1 and p2; the reply is read as a
        // ClipItemPage.
        String ret = fetch(ApiUrls.myLikedUrl(), RequestParams.pairs("p0", nextCursor, "p1", p1, "p2", p2));
        return ret == null ? null : service.parser.parseClipPage(ret);
    }

    public ServiceList getMyServiceList(String corporateId, int p1, String nextCursor, String size, String latitude, String longitude) throws HttpException, DataParserException, JSONException {
        // nextCursor and size travel as p2 and p3, the int p1 sits between corporateId and them,
        // and the location goes as separate latitude and longitude fields.
        String ret = fetch(ApiUrls.getMyServiceListUrl(), RequestParams.pairs("corporateId", corporateId, "p1", p1, "p2", nextCursor, "p3", size, "latitude", latitude, "longitude", longitude));
        return ret == null ? null : service.parser.parseServiceList(ret);
    }

    public MyTicketList corporateTicketsList(long nextCursor, int pageSize, String corporateId) throws HttpException, DataParserException {
        // nextCursor is a long here; pageSize goes as p1 and corporateId names whose tickets are
        // listed.
        String ret = fetch(ApiUrls.corporateTicketsListUrl(), RequestParams.pairs("nextCursor", nextCursor, "p1", pageSize, "corporateId", corporateId));
        return ret == null ? null : service.parser.parseMyTicketList(ret);
    }

    public CommonResponseWrapper<List<JobBvo>> welvivoJobPosts(String corporateId, String p1) throws HttpException, DataParserException {
        // The reply's data is read as a list of JobBvo.
        String ret = fetch(ApiUrls.welvivoJobPostsUrl(), RequestParams.pairs("corporateId", corporateId, "p1", p1));
        return ret == null ? null : service.parser.parseCommonResponseArray(ret, JobBvo.class);
    }

    public CouponItemMeta previewCoupon(String couponToken) throws HttpException, DataParserException {
        // The four coupon lookups that follow all read the reply into a CouponItemMeta; this one
        // sends only the token.
        String ret = fetch(ApiUrls.previewCouponUrl(), RequestParams.pairs("couponToken", couponToken));
        return ret == null ? null : service.parser.parseCouponItemMeta(ret);
    }

    public CouponItemMeta verifyCoupon(String couponTokenWithFlag) throws HttpException, DataParserException {
        // The argument is sent unchanged as couponTokenWithFlag.
        String ret = fetch(ApiUrls.verifyCouponUrl(), RequestParams.pairs("couponTokenWithFlag", couponTokenWithFlag));
        return ret == null ? null : service.parser.parseCouponItemMeta(ret);
    }

    public CouponItemMeta getCouponInfo(String couponToken) throws HttpException, DataParserException {
        // Same token field as previewCoupon, on a different address.
        String ret = fetch(ApiUrls.couponInfoUrl(), RequestParams.pairs("couponToken", couponToken));
        return ret == null ? null : service.parser.parseCouponItemMeta(ret);
    }

    public CouponItemMeta updateCouponParam(String couponId, String orderId, String key) throws HttpException, DataParserException {
        // couponId, orderId and key go together; the reply is read as a CouponItemMeta.
        String ret = fetch(ApiUrls.updateCouponParamUrl(), RequestParams.pairs("couponId", couponId, "orderId", orderId, "key", key));
        return ret == null ? null : service.parser.parseCouponItemMeta(ret);
    }

    public CommonResponseWrapper<List<InitMenuBvo>> datingHome() throws HttpException, DataParserException {
        // Sends no fields; the reply's data is read as a list of InitMenuBvo.
        String ret = fetch(ApiUrls.datingHomeUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseCommonResponseArray(ret, InitMenuBvo.class);
    }

    public CommonResponseWrapper<MpViewListBvo> datingMpViewList(int offset, int pageSize, int listType) throws HttpException, DataParserException {
        // offset, page size (as p1) and listType are ints handed to RequestParams.pairs.
        String ret = fetch(ApiUrls.datingMpViewListUrl(), RequestParams.pairs("offset", offset, "p1", pageSize, "listType", listType));
        return ret == null ? null : service.parser.parseCommonResponse(ret, MpViewListBvo.class);
    }

    public CommonResponseWrapper<String> romeoOfflineInterested() throws HttpException, DataParserException {
        // Sends no fields; compare toInterested, which asks the same address with a user and a
        // type.
        String ret = fetch(ApiUrls.romeoOfflineInterestedUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseCommonResponse(ret, String.class);
    }

    public CommonResponseWrapper<String> datingAttentionUser(long userId, int status) throws HttpException, DataParserException {
        // userId is a long and status an int; the wrapper's data is read as plain text.
        String ret = fetch(ApiUrls.datingAttentionUserUrl(), RequestParams.pairs("userId", userId, "status", status));
        return ret == null ? null : service.parser.parseCommonResponse(ret, String.class);
    }

    public ActionMessage updateArticle(String itemId, String title, String text, String name, String address, String phone, String p6) throws HttpException, DataParserException {
        // This form goes to updateArticleUrl; the ten-argument updateArticle further down goes to
        // clipUpdateUrl and also sends linkUrl, locationType, atUserIds and identify.
        String ret = fetch(ApiUrls.updateArticleUrl(), RequestParams.pairs("itemId", itemId, "title", title, "text", text, "name", name, "address", address, "phone", phone, "p6", p6));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage postSecondHand(String articleType, String postText, String itemId, String title, String loc, String name, String address, int hasLetter, String type, String select_tag_id, String select_tag_info_id, String productCondition, String productPrice, String productOldPrice, String entry, String issueId) throws HttpException, DataParserException {
        // Goes to postSecondHandUrl; the twenty-argument postSecondHand further down posts to
        // clipPostUrl with fields such as typeId, tradeType and qualityLevel instead of the
        // product fields sent here.
        String ret = fetch(ApiUrls.postSecondHandUrl(), RequestParams.pairs("articleType", articleType, "postText", postText, "itemId", itemId, "title", title, "loc", loc, "name", name, "address", address, "hasLetter", hasLetter, "type", type, "select_tag_id", select_tag_id, "select_tag_info_id", select_tag_info_id, "productCondition", productCondition, "productPrice", productPrice, "productOldPrice", productOldPrice, "entry", entry, "issueId", issueId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage postArticle(String postText, String articleType, String itemId, String title, String loc, String name, String address, String select_tag_id, int hasLetter, String select_tag_info_id, String entry, String issueId, String isAnonymity) throws HttpException, DataParserException {
        // Goes to postArticleUrl, whereas postArticleWithAtUsers posts to clipPostUrl with a
        // larger set of fields.
        String ret = fetch(ApiUrls.postArticleUrl(), RequestParams.pairs("postText", postText, "articleType", articleType, "itemId", itemId, "title", title, "loc", loc, "name", name, "address", address, "select_tag_id", select_tag_id, "hasLetter", hasLetter, "select_tag_info_id", select_tag_info_id, "entry", entry, "issueId", issueId, "isAnonymity", isAnonymity));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage destoryContrib(String articleId) throws HttpException, DataParserException {
        // Takes the article id, sent as articleId; the reply is an ActionMessage, empty when
        // nothing came.
        String ret = fetch(ApiUrls.destoryContribUrl(), RequestParams.pairs("articleId", articleId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage updateContribute(String postId, String summary, String title, String content) throws HttpException, DataParserException {
        // Edits an existing post by postId; postContribute below sends the same three text fields
        // without an id, to its own address.
        String ret = fetch(ApiUrls.updateContributeUrl(), RequestParams.pairs("postId", postId, "summary", summary, "title", title, "content", content));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage postContribute(String summary, String title, String content) throws HttpException, DataParserException {
        // No id is sent, in contrast to updateContribute.
        String ret = fetch(ApiUrls.postContributeUrl(), RequestParams.pairs("summary", summary, "title", title, "content", content));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public KeyTypeObj getArtKey(String knowId) throws HttpException, DataParserException {
        // Read by the converter's generic object parsing into a KeyTypeObj.
        String ret = fetch(ApiUrls.getArtKeyUrl(), RequestParams.pairs("knowId", knowId));
        return ret == null ? null : service.converter.parseInstanceObject(ret, KeyTypeObj.class);
    }

    public ClickDiversionsBean getClickDiversions(String type) throws HttpException, DataParserException, JSONException {
        // type is the only field; the reply is read as a ClickDiversionsBean.
        String ret = fetch(ApiUrls.diversionClickDiversionsUrl(), RequestParams.pairs("type", type));
        return ret == null ? null : service.parser.parseClickDiversions(ret);
    }

    public WelvivoResult welvivoJobRefresh(String jobId) throws HttpException, DataParserException, JSONException {
        // The job id travels as p0.
        String ret = fetch(ApiUrls.welvivoJobRefreshUrl(), RequestParams.pairs("p0", jobId));
        return ret == null ? null : service.parser.parseWelvivoResult(ret);
    }

    public TopicListMainBean immVideoList(String next, int pageSize, String finalBigcityAreaId, String p3, String source, String p5, String mp4, String inletItemId) throws HttpException, DataParserException {
        // pageSize is an int sent as p1; p3 and p5 keep those names, and the other values go under
        // their own names.
        String ret = fetch(ApiUrls.immVideoListUrl(), RequestParams.pairs("next", next, "p1", pageSize, "finalBigcityAreaId", finalBigcityAreaId, "p3", p3, "source", source, "p5", p5, "mp4", mp4, "inletItemId", inletItemId));
        return ret == null ? null : service.parser.parseTopicListMainBean(ret);
    }

    public AppResource getAppResource() throws HttpException, DataParserException {
        // Sends no key; loadAppResource further down asks the same address for one key.
        String ret = fetch(ApiUrls.getAppResourceUrl(), RequestParams.pairs());
        return ret == null ? null : service.converter.parseInstanceObject(ret, AppResource.class);
    }

    public DefaultKeyword defaultKeyword(String p0, String clearRepeat) throws HttpException, DataParserException {
        // p0 and clearRepeat go as text; the reply is read as a DefaultKeyword.
        String ret = fetch(ApiUrls.defaultKeywordUrl(), RequestParams.pairs("p0", p0, "clearRepeat", clearRepeat));
        return ret == null ? null : service.parser.parseDefaultKeyword(ret);
    }

    public TicketRecommend ticketRecommend(int type, String location, int selectedTab) throws HttpException, DataParserException {
        // type and selectedTab are ints sent as p0 and p2, with location between them under its
        // own name.
        String ret = fetch(ApiUrls.ticketRecommendUrl(), RequestParams.pairs("p0", type, "location", location, "p2", selectedTab));
        return ret == null ? null : service.parser.parseTicketRecommend(ret);
    }

    public ArticleBvo recommendArticle() throws HttpException, DataParserException {
        // Sends no fields; the reply is read as an ArticleBvo.
        String ret = fetch(ApiUrls.recommendArticleUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseArticleBvo(ret);
    }

    public WelvivoResult welvivoChargeTopPost(String jobId) throws HttpException, DataParserException, JSONException {
        // The job id travels as p0; the answer is a WelvivoResult.
        String ret = fetch(ApiUrls.welvivoChargeTopPostUrl(), RequestParams.pairs("p0", jobId));
        return ret == null ? null : service.parser.parseWelvivoResult(ret);
    }

    public DeleteServiceResult changeService(int serviceId, int p1) throws HttpException, DataParserException, JSONException {
        // An int serviceId picks this overload and a long picks the one further down; both send
        // the same two fields to the same address and read the same result type.
        String ret = fetch(ApiUrls.localServiceChangeServiceUrl(), RequestParams.pairs("serviceId", serviceId, "p1", p1));
        return ret == null ? null : service.parser.parseDeleteServiceResult(ret);
    }

    public DeleteServiceResult sendSms(String phone) throws HttpException, DataParserException, JSONException {
        // Shares the DeleteServiceResult form with changeService and applyService; the phone is
        // the only field.
        String ret = fetch(ApiUrls.localServiceSendSmsUrl(), RequestParams.pairs("phone", phone));
        return ret == null ? null : service.parser.parseDeleteServiceResult(ret);
    }

    public DeleteServiceResult applyService(long serviceId, int p1, String userName, String tel_num, String code_num) throws HttpException, DataParserException, JSONException {
        // serviceId is a long here; userName, tel_num and code_num keep those names on the wire.
        String ret = fetch(ApiUrls.localServiceApplyServiceUrl(), RequestParams.pairs("serviceId", serviceId, "p1", p1, "userName", userName, "tel_num", tel_num, "code_num", code_num));
        return ret == null ? null : service.parser.parseDeleteServiceResult(ret);
    }

    public ArticleHotWord articleHotworld(String uid, String p1, String fromClipId, String itemId, String p4) throws HttpException, DataParserException {
        // Five values go together, p1 and p4 under those names; the reply is read as an
        // ArticleHotWord.
        String ret = fetch(ApiUrls.articleHotworldUrl(), RequestParams.pairs("uid", uid, "p1", p1, "fromClipId", fromClipId, "itemId", itemId, "p4", p4));
        return ret == null ? null : service.parser.parseArticleHotWord(ret);
    }

    public DirectService directService(String p0, String p1) throws HttpException, DataParserException {
        // Two positional values, p0 and p1; the reply is read as a DirectService.
        String ret = fetch(ApiUrls.directServiceUrl(), RequestParams.pairs("p0", p0, "p1", p1));
        return ret == null ? null : service.parser.parseDirectService(ret);
    }

    public NormalResultCode corporateUplevel(String userId) throws HttpException, DataParserException {
        // The userId is the only field; the reply is read as a NormalResultCode.
        String ret = fetch(ApiUrls.corporateUplevelUrl(), RequestParams.pairs("userId", userId));
        return ret == null ? null : service.parser.parseNormalResultCode(ret);
    }

    public ActionMessage userAgree(String userId, int p1) throws HttpException, DataParserException {
        // p1 is an int sent with the user id.
        String ret = fetch(ApiUrls.userAgreeUrl(), RequestParams.pairs("userId", userId, "p1", p1));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    /** The tabloid article as the server's JSON text (the caller parses it). */
    public String getTabloidArticleDetail(String articleId) throws HttpException, DataParserException {
        // fetch already gives text, so the reply is handed on without parsing; null when nothing
        // came.
        return fetch(ApiUrls.tabloidItemUrl(), RequestParams.pairs("articleId", articleId));
    }

    public String getArticleGrabJSONFromId(String articleId) throws HttpException, DataParserException {
        // Returns the reply text unparsed, like the two detail methods that follow.
        return fetch(ApiUrls.getArticleGrabJSONFromIdUrl(), RequestParams.pairs("articleId", articleId));
    }

    public String getArticleDetailJSONFromItemId(String itemId, boolean includeAppend, int page) throws HttpException, DataParserException {
        // By item id; getArticleDetailJSONFromId below asks a different address by article id,
        // with the same includeAppend and page fields.
        return fetch(ApiUrls.getArticleDetailJSONFromItemIdUrl(), RequestParams.pairs("itemId", itemId, "includeAppend", includeAppend, "page", page));
    }

    public String getArticleDetailJSONFromId(String articleId, boolean includeAppend, int page) throws HttpException, DataParserException {
        // By article id, with the same extra fields as the item-id form.
        return fetch(ApiUrls.getArticleDetailJSONFromIdUrl(), RequestParams.pairs("articleId", articleId, "includeAppend", includeAppend, "page", page));
    }

    public WelvivoResult triggerPopup(String popupId) throws HttpException, DataParserException, JSONException {
        // The popup id is the only field; the answer is a WelvivoResult.
        String ret = fetch(ApiUrls.popupTriggerPopupUrl(), RequestParams.pairs("popupId", popupId));
        return ret == null ? null : service.parser.parseWelvivoResult(ret);
    }

    public ResultMessage updateUserAvatar(String avatar, String birthday, String region) throws HttpException, DataParserException {
        // avatar, birthday and region travel in one request; the reply is read as a ResultMessage.
        String ret = fetch(ApiUrls.updateUserAvatarUrl(), RequestParams.pairs("avatar", avatar, "birthday", birthday, "region", region));
        return ret == null ? null : service.parser.parseResultMessage(ret);
    }

    public UserFollowMetaList userAgreeusers(String userId, String agree_me, String nextCursor, int pageSize) throws HttpException, DataParserException {
        // pageSize is an int sent as p3, after the cursor.
        String ret = fetch(ApiUrls.userAgreeUsersUrl(), RequestParams.pairs("userId", userId, "agree_me", agree_me, "nextCursor", nextCursor, "p3", pageSize));
        return ret == null ? null : service.parser.parseUserFollowList(ret);
    }

    public VoTicket getTicket(long ticketId, String p1) throws HttpException, DataParserException {
        // ticketId is a long; p1 keeps its name.
        String ret = fetch(ApiUrls.ticketGetTicketUrl(), RequestParams.pairs("ticketId", ticketId, "p1", p1));
        return ret == null ? null : service.parser.parseTicket(ret);
    }

    public TicketBuyResult ticketBuy(long ticketId) throws HttpException, DataParserException {
        // The long ticket id is the only field; the reply is read as a TicketBuyResult.
        String ret = fetch(ApiUrls.ticketBuyUrl(), RequestParams.pairs("ticketId", ticketId));
        return ret == null ? null : service.parser.parseTicketBuyResult(ret);
    }

    public CommonResponseWrapper<ProfileShopTabResult> getProfileShopTab(String targetUserId, String p1, String p2) throws HttpException, DataParserException {
        // The reply's data is read as a ProfileShopTabResult.
        String ret = fetch(ApiUrls.profileShopTabUrl(), RequestParams.pairs("targetUserId", targetUserId, "p1", p1, "p2", p2));
        return ret == null ? null : service.parser.parseCommonResponse(ret, ProfileShopTabResult.class);
    }

    public ActionMessage userAdDel() throws HttpException, DataParserException {
        // Sends no fields; the reply is an ActionMessage, empty when nothing came.
        String ret = fetch(ApiUrls.userAdDelUrl(), RequestParams.pairs());
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    /** Copies what the address answers into the stream; false when nothing came. */
    public boolean getStream(String url, OutputStream outputStream, Object progressListener) throws HttpException {
        // The whole copy is done by the fetcher's download. This method neither opens nor closes
        // the stream, so closing it stays with the caller, as getAudio does with
        // try-with-resources.
        return service.fetcher.download(url, outputStream);
    }

    public CallByPrivacyBean getCallByPrivacy(String callPhone, String t, String type, String itemId) throws HttpException, DataParserException, JSONException {
        // Handled entirely by ApiService, which makes its own request and parses its own answer.
        return service.getCallByPrivacy(callPhone, t, type, itemId);
    }

    public JobActionResult welvivoJobApply(String jobId) throws HttpException, DataParserException, JSONException {
        // The job id is the only field; the reply is read as a JobActionResult.
        String ret = fetch(ApiUrls.welvivoJobApplyUrl(), RequestParams.pairs("jobId", jobId));
        return ret == null ? null : service.parser.parseJobActionResult(ret);
    }

    public CommonResponseWrapper<HomeBvo> welvivoHome(String p0) throws HttpException, DataParserException {
        // p0 is the only field; the reply's data is read as a HomeBvo.
        String ret = fetch(ApiUrls.welvivoHomeUrl(), RequestParams.pairs("p0", p0));
        return ret == null ? null : service.parser.parseCommonResponse(ret, HomeBvo.class);
    }

    public CommonResponseWrapper<List<InitMenuBvo>> welvivoInit(String occupation) throws HttpException, DataParserException {
        // occupation travels as p0; the reply's data is a list of InitMenuBvo.
        String ret = fetch(ApiUrls.welvivoInitUrl(), RequestParams.pairs("p0", occupation));
        return ret == null ? null : service.parser.parseCommonResponseArray(ret, InitMenuBvo.class);
    }

    public Integer ticketSpikeStatus(String itemId, String tagId) throws HttpException, DataParserException {
        // The status is parsed to an Integer, so a missing reply gives null rather than a number;
        // callers must check before unboxing.
        String ret = fetch(ApiUrls.ticketSpikeStatusUrl(), RequestParams.pairs("itemId", itemId, "tagId", tagId));
        return ret == null ? null : service.parser.parseIntStatus(ret);
    }

    public VoAsInfo reloadAsInfo() throws HttpException, DataParserException, JSONException {
        // Sends no fields; the reply is read as a VoAsInfo.
        String ret = fetch(ApiUrls.reloadAsInfoUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseAsInfo(ret);
    }

    /** Uploads a text (log) file under the name; answers the server's text. */
    public String uploadText(String filePath, String textName) throws HttpException, DataParserException {
        // Goes through upload, so a missing file fails before anything is sent; the name is the
        // only field added to the form.
        return upload(ApiUrls.uploadTextUrl(), new File(filePath), "text/plain", RequestParams.pairs("name", textName));
    }

    public String getXdigest() throws HttpException, DataParserException {
        // Sends no fields and returns the reply text as it came.
        return fetch(ApiUrls.getXdigestUrl(), RequestParams.pairs());
    }

    public void traceOp(String op, String value) throws HttpException, DataParserException {
        // Returns nothing; an unreachable server still shows up as HttpException, so callers that
        // only record an event handle that exception themselves.
        String ret = fetch(ApiUrls.traceOpUrl(), RequestParams.pairs("op", op, "value", value));
    }

    public LikeCommentMeta likeComment(String commentId, int like, String p2) throws HttpException, DataParserException {
        // like is an int flag sent with the comment id and p2.
        String ret = fetch(ApiUrls.articleLikeCommentUrl(), RequestParams.pairs("commentId", commentId, "like", like, "p2", p2));
        return ret == null ? null : service.parser.parseLikeComment(ret);
    }

    public ActionMessage memberGroupNotice(String groupId, String notice) throws HttpException, DataParserException {
        // The notice text goes with the group id; the reply is an ActionMessage, empty when
        // nothing came.
        String ret = fetch(ApiUrls.memberGroupNoticeUrl(), RequestParams.pairs("groupId", groupId, "notice", notice));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public DiscountMeta orderGetDiscount(String shopId, String productId, int amount) throws HttpException, DataParserException {
        // amount is an int; the reply is read as a DiscountMeta.
        String ret = fetch(ApiUrls.orderGetDiscountUrl(), RequestParams.pairs("shopId", shopId, "productId", productId, "amount", amount));
        return ret == null ? null : service.parser.parseDiscountMeta(ret);
    }

    public ShareStatMeta orderGetShareStat(String productId) throws HttpException, DataParserException {
        // The product id is the only field; the reply is read as a ShareStatMeta.
        String ret = fetch(ApiUrls.orderGetShareStatUrl(), RequestParams.pairs("productId", productId));
        return ret == null ? null : service.parser.parseShareStatMeta(ret);
    }

    public void collectPayLog(String orderId, String log) throws HttpException, DataParserException {
        // Returns nothing to the caller; only an exception signals that the log did not go out.
        String ret = fetch(ApiUrls.collectPayLogUrl(), RequestParams.pairs("orderId", orderId, "log", log));
    }

    public void collectPushLog(String pushId, String type, String action, String extra) throws HttpException, DataParserException {
        // Four text fields; returns nothing to the caller.
        String ret = fetch(ApiUrls.collectPushLogUrl(), RequestParams.pairs("pushId", pushId, "type", type, "action", action, "extra", extra));
    }

    public ProductRecommendMeta commitProductRecommend(String productId, String content) throws HttpException, DataParserException {
        // The reply is read as a ProductRecommendMeta, null when nothing came.
        String ret = fetch(ApiUrls.commitProductRecommendUrl(), RequestParams.pairs("productId", productId, "content", content));
        return ret == null ? null : service.parser.parseProductRecommendMeta(ret);
    }

    public AccountHistory getAccountHistory(String userId, String pageSize) throws HttpException, DataParserException {
        // pageSize travels as p1.
        String ret = fetch(ApiUrls.accountHistoryUrl(), RequestParams.pairs("userId", userId, "p1", pageSize));
        return ret == null ? null : service.parser.parseAccountHistory(ret);
    }

    public ProductReferMeta getProductRefer(String productId, String refer) throws HttpException, DataParserException {
        // Handled entirely by ApiService.
        return service.getProductRefer(productId, refer);
    }

    public VoSendSmsResult smsCheck(String code) throws HttpException, DataParserException {
        // The code is the only field; the reply is read as a VoSendSmsResult.
        String ret = fetch(ApiUrls.smsCheckUrl(), RequestParams.pairs("code", code));
        return ret == null ? null : service.parser.parseSendSmsResult(ret);
    }

    public MixFeedBvo lifeAccountJobItems(String lifeAccountId, String scrollOffset, String nextCursor) throws HttpException, DataParserException {
        // scrollOffset travels as p1, between the account id and the cursor.
        String ret = fetch(ApiUrls.lifeAccountJobItemsUrl(), RequestParams.pairs("lifeAccountId", lifeAccountId, "p1", scrollOffset, "nextCursor", nextCursor));
        return ret == null ? null : service.parser.parseMixFeed(ret);
    }

    public CommonResponseWrapper<AppListAndRegionMeta> getAppListAndRegion(String currAppId, String lbsLocation, String portalAppId) throws HttpException, DataParserException {
        // Three text fields; the reply's data is read as an AppListAndRegionMeta.
        String ret = fetch(ApiUrls.appListAndRegionUrl(), RequestParams.pairs("currAppId", currAppId, "lbsLocation", lbsLocation, "portalAppId", portalAppId));
        return ret == null ? null : service.parser.parseCommonResponse(ret, AppListAndRegionMeta.class);
    }

    public MatchAppResult getMatchApp(String lbs, String phones, String ip, int p3) throws HttpException, DataParserException {
        // The int p3 is turned into text with String.valueOf before it reaches ApiService, which
        // takes it as a String; for 3 it passes "3".
        return service.getMatchApp(lbs, phones, ip, String.valueOf(p3));
    }

    public boolean unbind(String vendorId, boolean p1, String appId, String channel) throws HttpException, DataParserException {
        // Gives true only when a reply came and its status parses to 0; a missing reply counts as
        // failure, so false can mean either no answer or a non-zero status.
        String ret = fetch(ApiUrls.unbindUrl(), RequestParams.pairs("vendorId", vendorId, "p1", p1, "appId", appId, "channel", channel));
        return ret != null && service.parser.parseIntStatus(ret) == 0;
    }

    public ActionMessage shareArticle(String articleId) throws HttpException, DataParserException {
        // The shortest of four shareArticle forms, all on shareArticleUrl; this one reports only
        // the article id.
        String ret = fetch(ApiUrls.shareArticleUrl(), RequestParams.pairs("articleId", articleId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    /** Votes for a tabloid article off the main thread; the callback gets the answer. */
    public void toTabloidArticleVote(final String articleId, QueryTask.QueryCallback<ActionMessage> callback) {
        // The anonymous task captures articleId, which is why the parameter is final. The callback
        // is set before execute(), and query puts its answer in result.data for that callback.
        new ImageUploadTask2<ActionMessage>() {
            @Override
            public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult result) throws Exception {
                // The same blocking fetch the synchronous methods use, run inside the task.
                String ret = fetch(ApiUrls.tabloidVoteUrl(), RequestParams.pairs("articleId", articleId));
                // A missing reply gives an empty ActionMessage, so the callback gets a message
                // object on that path too.
                result.data = ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
            }
        }.setCallback(callback).execute();
    }

    public ArticleEditText getEditTextArticle(String id) throws HttpException, DataParserException {
        // The id travels as id; the reply is read as an ArticleEditText.
        String ret = fetch(ApiUrls.getEditTextArticleUrl(), RequestParams.pairs("id", id));
        return ret == null ? null : service.parser.parseArticleEditText(ret);
    }

    public ArticleBvo tradeArticleItemId(String articleItemId, boolean trade) throws HttpException, DataParserException {
        // trade goes to RequestParams.pairs as a boolean, whereas tradeArticle sends "1" or "0"
        // text.
        String ret = fetch(ApiUrls.tradeArticleItemIdUrl(), RequestParams.pairs("articleItemId", articleItemId, "trade", trade));
        return ret == null ? null : service.parser.parseArticleBvo(ret);
    }

    /** Uploads an image file; the answer's message is the new image id. */
    public ActionMessage uploadImage(String path, int type) throws HttpException, DataParserException {
        // Sent as image/jpeg whatever the file holds, with type as the only extra field; a missing
        // body gives an empty ActionMessage.
        String ret = upload(ApiUrls.uploadImageUrl(), new File(path), "image/jpeg", RequestParams.pairs("type", type));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage infoComment(String commentId, int type, String reason) throws HttpException, DataParserException {
        // type is an int, sent with the comment id and the reason text.
        String ret = fetch(ApiUrls.infoCommentUrl(), RequestParams.pairs("commentId", commentId, "type", type, "reason", reason));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public OrderItemMeta getOrderItem(String itemId) throws HttpException, DataParserException {
        // Same address and parsing as orderItem further down.
        String ret = fetch(ApiUrls.orderItemUrl(), RequestParams.pairs("itemId", itemId));
        return ret == null ? null : service.parser.parseOrderItemMeta(ret);
    }

    public OrderOrderMeta getOrderOrder(String orderId) throws HttpException, DataParserException {
        // The order id is the only field; the reply is read as an OrderOrderMeta.
        String ret = fetch(ApiUrls.orderOrderUrl(), RequestParams.pairs("orderId", orderId));
        return ret == null ? null : service.parser.parseOrderOrderMeta(ret);
    }

    public ActionMessage userRemoveItem(String itemId) throws HttpException, DataParserException {
        // The item id is the only field; the reply is an ActionMessage, empty when nothing came.
        String ret = fetch(ApiUrls.userRemoveItemUrl(), RequestParams.pairs("itemId", itemId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage traceLbs(String lbs, int gpsOpen, int rightStatus, String traceTag) throws HttpException, DataParserException {
        // gpsOpen and rightStatus are int flags sent with the location text and a tag.
        String ret = fetch(ApiUrls.traceLbsUrl(), RequestParams.pairs("lbs", lbs, "gpsOpen", gpsOpen, "rightStatus", rightStatus, "traceTag", traceTag));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public AppStartup flashLogin(String token, String p1, boolean p2, boolean p3, String extraOne, String extraTwo, String extraThree, String extraFour) throws HttpException, DataParserException {
        // p2 and p3 are booleans; the reply is the full AppStartup, the same form login and
        // memberCodeLogin give back.
        String ret = fetch(ApiUrls.flashLoginUrl(), RequestParams.pairs("token", token, "p1", p1, "p2", p2, "p3", p3, "extraOne", extraOne, "extraTwo", extraTwo, "extraThree", extraThree, "extraFour", extraFour));
        return ret == null ? null : service.parser.parseAppStartup(ret);
    }

    public AppStartup login(String username, String password, boolean clientId, boolean p3, boolean p4) throws HttpException, DataParserException {
        // clientId, p3 and p4 are booleans passed as they are; the reply is read as an AppStartup.
        String ret = fetch(ApiUrls.loginUrl(), RequestParams.pairs("username", username, "password", password, "clientId", clientId, "p3", p3, "p4", p4));
        return ret == null ? null : service.parser.parseAppStartup(ret);
    }

    public AppStartup logout(boolean clientId, boolean p1, boolean p2) throws HttpException, DataParserException {
        // Also answered with an AppStartup; the three booleans go as clientId, p1 and p2.
        String ret = fetch(ApiUrls.logoutUrl(), RequestParams.pairs("clientId", clientId, "p1", p1, "p2", p2));
        return ret == null ? null : service.parser.parseAppStartup(ret);
    }

    public ActionMessageWithToken memberBind(String account, String password, String type, String token, String phone, boolean agreed, boolean subscribed) throws HttpException, DataParserException {
        // Unlike the ActionMessage calls, a missing reply gives null here; otherwise the
        // token-bearing result is wrapped in a new ActionMessageWithToken.
        String ret = fetch(ApiUrls.memberBindUrl(), RequestParams.pairs("account", account, "password", password, "type", type, "token", token, "phone", phone, "agreed", agreed, "subscribed", subscribed));
        return ret == null ? null : new ActionMessageWithToken(service.parser.parseActionResultWithToken(ret));
    }

    public ActionMessage memberChgPwd(String oldPassword, String newPassword) throws HttpException, DataParserException {
        // Old and new password go together; the reply is an ActionMessage, empty when nothing
        // came.
        String ret = fetch(ApiUrls.memberChgPwdUrl(), RequestParams.pairs("oldPassword", oldPassword, "newPassword", newPassword));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public AppStartup memberCreate(String account, String password, String nickname, String email, String phone, boolean agreed, boolean subscribed) throws HttpException, DataParserException {
        // agreed and subscribed are booleans; the reply is read as an AppStartup.
        String ret = fetch(ApiUrls.memberCreateUrl(), RequestParams.pairs("account", account, "password", password, "nickname", nickname, "email", email, "phone", phone, "agreed", agreed, "subscribed", subscribed));
        return ret == null ? null : service.parser.parseAppStartup(ret);
    }

    public ActionMessage memberSetPwd(String account, String password, String token) throws HttpException, DataParserException {
        // account, password and token go together; the reply is an ActionMessage.
        String ret = fetch(ApiUrls.memberSetPwdUrl(), RequestParams.pairs("account", account, "password", password, "token", token));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public AppStartup memberChangePhone(String phone, String code, String uid, String token) throws HttpException, DataParserException {
        // phone, code, uid and token go together; the reply is read as an AppStartup.
        String ret = fetch(ApiUrls.memberChangePhoneUrl(), RequestParams.pairs("phone", phone, "code", code, "uid", uid, "token", token));
        return ret == null ? null : service.parser.parseAppStartup(ret);
    }

    public ActionMessage memberCheck(String account) throws HttpException, DataParserException {
        // The account is the only field.
        String ret = fetch(ApiUrls.memberCheckUrl(), RequestParams.pairs("account", account));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage memberCheckPhone(String account) throws HttpException, DataParserException {
        // Same field name account as memberCheck, on a different address.
        String ret = fetch(ApiUrls.memberCheckPhoneUrl(), RequestParams.pairs("account", account));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public AppStartup memberCodeLogin(String account, String password, boolean agreed, boolean subscribed, String stationId, String platform, String bundleId, String appVersion) throws HttpException, DataParserException {
        // stationId, platform, bundleId and appVersion go as p4 to p7, after the four named
        // fields.
        String ret = fetch(ApiUrls.memberCodeLoginUrl(), RequestParams.pairs("account", account, "password", password, "agreed", agreed, "subscribed", subscribed, "p4", stationId, "p5", platform, "p6", bundleId, "p7", appVersion));
        return ret == null ? null : service.parser.parseAppStartup(ret);
    }

    public AppStartup memberConfirm(String account, String password, String code, String type, boolean agreed, boolean subscribed) throws HttpException, DataParserException {
        // Two booleans close the field list; the reply is read as an AppStartup.
        String ret = fetch(ApiUrls.memberConfirmUrl(), RequestParams.pairs("account", account, "password", password, "code", code, "type", type, "agreed", agreed, "subscribed", subscribed));
        return ret == null ? null : service.parser.parseAppStartup(ret);
    }

    public VoSendSmsResult memberSendSms(int type, String token, String signType, String toType) throws HttpException, DataParserException {
        // type is an int; the reply is read as a VoSendSmsResult.
        String ret = fetch(ApiUrls.memberSendSmsUrl(), RequestParams.pairs("type", type, "token", token, "signType", signType, "toType", toType));
        return ret == null ? null : service.parser.parseSendSmsResult(ret);
    }

    public MemberVerifyMeta memberVerify(String account, String password) throws HttpException, DataParserException {
        // Without a code; the three-argument form below adds code on the same address.
        String ret = fetch(ApiUrls.memberVerifyUrl(), RequestParams.pairs("account", account, "password", password));
        return ret == null ? null : service.parser.parseMemberVerifyMeta(ret);
    }

    public MemberVerifyMeta memberVerify(String account, String password, String code) throws HttpException, DataParserException {
        // The same request as above plus the code field.
        String ret = fetch(ApiUrls.memberVerifyUrl(), RequestParams.pairs("account", account, "password", password, "code", code));
        return ret == null ? null : service.parser.parseMemberVerifyMeta(ret);
    }

    public ActionMessage commitSetting(String key, String value) throws HttpException, DataParserException {
        // One key and one value per call.
        String ret = fetch(ApiUrls.commitSettingUrl(), RequestParams.pairs("key", key, "value", value));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage shareCoupon(String couponId, String promotionalCode, String posterDownloadUrl, String qrImage, int posterType) throws HttpException, DataParserException {
        // posterType is an int here, while shareUser takes it as a String.
        String ret = fetch(ApiUrls.shareCouponUrl(), RequestParams.pairs("couponId", couponId, "promotionalCode", promotionalCode, "posterDownloadUrl", posterDownloadUrl, "qrImage", qrImage, "posterType", posterType));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage shareUser(String shareType, String userId, String posterType, String qrImage) throws HttpException, DataParserException {
        // All four values are text, posterType included.
        String ret = fetch(ApiUrls.shareUserUrl(), RequestParams.pairs("shareType", shareType, "userId", userId, "posterType", posterType, "qrImage", qrImage));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage shareArticle(String articleId, String posterPic, String qrPic, String method, String qrUrl, int posterType, String source, String imgIds) throws HttpException, DataParserException {
        // The fullest shareArticle form: it sends both imgIds and source.
        String ret = fetch(ApiUrls.shareArticleUrl(), RequestParams.pairs("articleId", articleId, "posterPic", posterPic, "qrPic", qrPic, "method", method, "qrUrl", qrUrl, "posterType", posterType, "source", source, "imgIds", imgIds));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage shareArticle(String articleId, String posterPic, String qrPic, String method, String qrUrl, String imgIds, int posterType) throws HttpException, DataParserException {
        // imgIds comes before an int posterType; the next overload has posterType before a String
        // source, so the argument types decide which of the two runs.
        String ret = fetch(ApiUrls.shareArticleUrl(), RequestParams.pairs("articleId", articleId, "posterPic", posterPic, "qrPic", qrPic, "method", method, "qrUrl", qrUrl, "imgIds", imgIds, "posterType", posterType));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage shareArticle(String articleId, String posterPic, String qrPic, String method, String qrUrl, int posterType, String source) throws HttpException, DataParserException {
        // Sends source but no imgIds.
        String ret = fetch(ApiUrls.shareArticleUrl(), RequestParams.pairs("articleId", articleId, "posterPic", posterPic, "qrPic", qrPic, "method", method, "qrUrl", qrUrl, "posterType", posterType, "source", source));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage shareApp(String method, String url) throws HttpException, DataParserException {
        // See getShareApp, which uses this same address with no fields.
        String ret = fetch(ApiUrls.shareAppUrl(), RequestParams.pairs("method", method, "url", url));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public void traceAction(String action) throws HttpException, DataParserException {
        // Returns nothing to the caller.
        String ret = fetch(ApiUrls.traceActionUrl(), RequestParams.pairs("action", action));
    }

    public ActionMessage userClickCommit(List<NameValuePair> params) throws HttpException, DataParserException {
        // The caller builds the whole parameter list; it is sent unchanged.
        String ret = fetch(ApiUrls.userClickCommitUrl(), params);
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage userNewCommit(List<NameValuePair> params) throws HttpException, DataParserException {
        // Like userClickCommit, the caller's list goes as it is, to a different address.
        String ret = fetch(ApiUrls.userNewCommitUrl(), params);
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage commitUserShow(String p0, String postId) throws HttpException, DataParserException {
        // p0 and postId go together.
        String ret = fetch(ApiUrls.commitUserShowUrl(), RequestParams.pairs("p0", p0, "postId", postId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public BindUser userBind(String userId, String param1, String param2, String param3, String param4) throws HttpException, DataParserException {
        // param1 to param4 keep those names on the wire.
        String ret = fetch(ApiUrls.userBindUrl(), RequestParams.pairs("userId", userId, "param1", param1, "param2", param2, "param3", param3, "param4", param4));
        return ret == null ? null : service.parser.parseBindUser(ret);
    }

    public TopicAttentionMain subjectFollows(String userId, int nextOffset, int pageSize) throws HttpException, DataParserException {
        // nextOffset and pageSize are ints.
        String ret = fetch(ApiUrls.subjectFollowsUrl(), RequestParams.pairs("userId", userId, "nextOffset", nextOffset, "pageSize", pageSize));
        return ret == null ? null : service.parser.parseTopicAttentionMain(ret);
    }

    public TopicAttentionMain subjectList(String p0, int offset, int pageSize, String clipId) throws HttpException, DataParserException {
        // offset and pageSize are ints sent between p0 and clipId.
        String ret = fetch(ApiUrls.subjectListUrl(), RequestParams.pairs("p0", p0, "offset", offset, "pageSize", pageSize, "clipId", clipId));
        return ret == null ? null : service.parser.parseTopicAttentionMain(ret);
    }

    public VoActionResult subjectFollow(String subjectId) throws HttpException, DataParserException {
        // The answer is a VoActionResult, null when nothing came; subjectUnFollow mirrors it on
        // its own address.
        String ret = fetch(ApiUrls.subjectFollowUrl(), RequestParams.pairs("subjectId", subjectId));
        return ret == null ? null : service.parser.parseActionResult(ret);
    }

    public VoActionResult subjectUnFollow(String subjectId) throws HttpException, DataParserException {
        // Same form as subjectFollow.
        String ret = fetch(ApiUrls.subjectUnFollowUrl(), RequestParams.pairs("subjectId", subjectId));
        return ret == null ? null : service.parser.parseActionResult(ret);
    }

    public TopicListMainBean subjectItems(String p0, String p1, String p2, String p3, int p4, String p5, String p6, String p7, String p8) throws HttpException, DataParserException {
        // Nine positional values p0 to p8, p4 an int, on subjectItemsUrl; the eight-argument
        // subjectItems further down sends named fields to the same address.
        String ret = fetch(ApiUrls.subjectItemsUrl(), RequestParams.pairs("p0", p0, "p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "p6", p6, "p7", p7, "p8", p8));
        return ret == null ? null : service.parser.parseTopicListMainBean(ret);
    }

    public TopicTopBean subjectHome(String clipId) throws HttpException, DataParserException {
        // The clip id travels as p0.
        String ret = fetch(ApiUrls.subjectHomeUrl(), RequestParams.pairs("p0", clipId));
        return ret == null ? null : service.parser.parseTopicTopBean(ret);
    }

    public CommonResponseWrapper<RomeoUserInfoResult> romeoUserInfo(String p0) throws HttpException, DataParserException {
        // p0 is the only field; the reply's data is read as a RomeoUserInfoResult.
        String ret = fetch(ApiUrls.romeoUserInfoUrl(), RequestParams.pairs("p0", p0));
        return ret == null ? null : service.parser.parseCommonResponse(ret, RomeoUserInfoResult.class);
    }

    public ShowCaseBean getShowCaseDetail(String type, String nextCursor, String pageSize) throws HttpException, DataParserException, JSONException {
        // type, nextCursor and pageSize go as p0, p1 and p2.
        String ret = fetch(ApiUrls.showCaseDetailListUrl(), RequestParams.pairs("p0", type, "p1", nextCursor, "p2", pageSize));
        return ret == null ? null : service.parser.parseShowCase(ret);
    }

    public AppVersion appVerion() throws HttpException, DataParserException {
        // Sends no fields; the reply is read as an AppVersion.
        String ret = fetch(ApiUrls.appVerionUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseAppVersion(ret);
    }

    public VoUserExt getUserExt(String userId, String isGroup, String isBizUser, String isAgent, String type, String agentLevel) throws HttpException, DataParserException {
        // The flags travel as text exactly as the caller gives them.
        String ret = fetch(ApiUrls.userExtUrl(), RequestParams.pairs("userId", userId, "isGroup", isGroup, "isBizUser", isBizUser, "isAgent", isAgent, "type", type, "agentLevel", agentLevel));
        return ret == null ? null : service.parser.parseUserExt(ret);
    }

    public GetOpenTheDoor openTheDoor(String doorId, String location) throws HttpException, DataParserException {
        // doorId and location go as p0 and p1.
        String ret = fetch(ApiUrls.openTheDoorUrl(), RequestParams.pairs("p0", doorId, "p1", location));
        return ret == null ? null : service.parser.parseOpenTheDoor(ret);
    }

    /** Opens (claims) a red packet; the answer goes to the callback. */
    public void toGetRedPacket(Activity activity, long redPacketId, OpenResponseCallback callback) {
        // The id is turned into text because the builder takes String values; the request factory
        // is made for this activity.
        HttpResponse request = HttpResponse.newBuilder(true).url(ApiUrls.redPacketGetUrl())
                .addParam("redPacketId", String.valueOf(redPacketId)).build();
        RequestBuilderFactory.create(activity).enqueue(request, callback);
    }

    public SpCallHomeTopic getCallHomeTopic(String communityId, int page, int pageSize) throws HttpException, DataParserException {
        // page is an int under its own name and pageSize an int sent as p2.
        String ret = fetch(ApiUrls.getCallHomeTopicUrl(), RequestParams.pairs("communityId", communityId, "page", page, "p2", pageSize));
        return ret == null ? null : service.parser.parseSpCallHomeTopic(ret);
    }

    public SpCallHomeHeader getCallHomeHeader(String communityId) throws HttpException, DataParserException {
        // The community id is the only field; read as an SpCallHomeHeader.
        String ret = fetch(ApiUrls.getCallHomeHeaderUrl(), RequestParams.pairs("communityId", communityId));
        return ret == null ? null : service.parser.parseSpCallHomeHeader(ret);
    }

    public SpCallHomeSpecial getCallHomeSpecial(String communityId) throws HttpException, DataParserException {
        // Same field as the header call, read as an SpCallHomeSpecial.
        String ret = fetch(ApiUrls.getCallHomeSpecialUrl(), RequestParams.pairs("communityId", communityId));
        return ret == null ? null : service.parser.parseSpCallHomeSpecial(ret);
    }

    public MixFeedBvo welvivoJobItems(String tagSort, String jobType, String location, String nextCursor) throws HttpException, DataParserException {
        // jobType and location go as p1 and p2; the five-argument welvivoJobItems further down
        // uses the same address with type, lbs and cateId instead.
        String ret = fetch(ApiUrls.welvivoJobItemsUrl(), RequestParams.pairs("tagSort", tagSort, "p1", jobType, "p2", location, "nextCursor", nextCursor));
        return ret == null ? null : service.parser.parseMixFeed(ret);
    }

    public CommonResponseWrapper<List<String>> welvivoMpList(String mpTypeFilter, String p1) throws HttpException, DataParserException {
        // The reply's data is read as a list of strings.
        String ret = fetch(ApiUrls.welvivoMpListUrl(), RequestParams.pairs("mpTypeFilter", mpTypeFilter, "p1", p1));
        return ret == null ? null : service.parser.parseCommonResponseArray(ret, String.class);
    }

    public MixFeedBvo welvivoJobHis(String type, String jobId, String next) throws HttpException, DataParserException {
        // type and jobId go as p0 and p1.
        String ret = fetch(ApiUrls.welvivoJobHisUrl(), RequestParams.pairs("p0", type, "p1", jobId, "next", next));
        return ret == null ? null : service.parser.parseMixFeed(ret);
    }

    public MixFeedBvo welvivoResumeHis(String type, String lastLoadTime, String next) throws HttpException, DataParserException {
        // type and lastLoadTime go as p0 and p1.
        String ret = fetch(ApiUrls.welvivoResumeHisUrl(), RequestParams.pairs("p0", type, "p1", lastLoadTime, "next", next));
        return ret == null ? null : service.parser.parseMixFeed(ret);
    }

    public CommonResponseWrapper<List<CategorieBvo>> welvivoJobMyCats(String type) throws HttpException, DataParserException {
        // type travels as p0; the reply's data is a list of CategorieBvo.
        String ret = fetch(ApiUrls.welvivoJobMyCatsUrl(), RequestParams.pairs("p0", type));
        return ret == null ? null : service.parser.parseCommonResponseArray(ret, CategorieBvo.class);
    }

    public GetGranted getGrantedInfo() throws HttpException, DataParserException {
        // Sends no fields; the reply is read as a GetGranted.
        String ret = fetch(ApiUrls.getGrantedInfoUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseGetGranted(ret);
    }

    public ActionMessage commitToken(String token, String p1) throws HttpException, DataParserException {
        // token and p1 go together; the reply is an ActionMessage, empty when nothing came.
        String ret = fetch(ApiUrls.commitTokenUrl(), RequestParams.pairs("token", token, "p1", p1));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public String uploadAsLog(String type, String content, long time) throws HttpException, DataParserException {
        // The log content is sent as a form field, not as a file, with time as the long p2; the
        // reply text is returned unparsed.
        return fetch(ApiUrls.uploadAsLogUrl(), RequestParams.pairs("type", type, "content", content, "p2", time));
    }

    /** The background music the video editor offers; the list goes to the callback. */
    public void getAudioDefineList(AudioDownloadManager owner, BaseCallback<?> callback) {
        // The only GET in this class. A BaseCallback picks this overload;
        // getAudioDefineList(Object, ResponseCallback) near the end goes through ApiService
        // instead.
        getAsync(ApiUrls.videoRuleAudioDefineList(), new HashMap<String, String>(), callback);
    }

    public LoginUiInfo getLoginUiInfo() throws HttpException, DataParserException {
        // Handled entirely by ApiService.
        return service.getLoginUiInfo();
    }

    public WelvivoResult showTestPopup(String type) throws HttpException, DataParserException, JSONException {
        // type travels as p0; the answer is a WelvivoResult.
        String ret = fetch(ApiUrls.popupIndexPopup2Url(), RequestParams.pairs("p0", type));
        return ret == null ? null : service.parser.parseWelvivoResult(ret);
    }

    public List<VideoRuleDefineBean> getVideoRuleDefineList(String p0) throws HttpException, DataParserException {
        // p0 is the only field; the reply is read as a list of VideoRuleDefineBean.
        String ret = fetch(ApiUrls.getVideoRuleDefineListUrl(), RequestParams.pairs("p0", p0));
        return ret == null ? null : service.parser.parseVideoRuleDefineBeans(ret);
    }

    public String getClipPlugin(String clipId) throws HttpException, DataParserException {
        // Returns the reply text unparsed.
        return fetch(ApiUrls.getClipPluginUrl(), RequestParams.pairs("clipId", clipId));
    }

    public CommonResponseWrapper<UserSelfHtmlBvo> datingUserSelfHtml() throws HttpException, DataParserException {
        // Sends no fields; the reply's data is read as a UserSelfHtmlBvo.
        String ret = fetch(ApiUrls.datingUserSelfHtmlUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseCommonResponse(ret, UserSelfHtmlBvo.class);
    }

    public CommonResponseWrapper<String> telSendSms(String phone) throws HttpException, DataParserException {
        // The phone travels as p0.
        String ret = fetch(ApiUrls.telSendSmsUrl(), RequestParams.pairs("p0", phone));
        return ret == null ? null : service.parser.parseCommonResponse(ret, String.class);
    }

    public CommonResponseWrapper<String> telVerifyCode(String newPhone, String code) throws HttpException, DataParserException {
        // newPhone and code go together; the wrapper's data is text.
        String ret = fetch(ApiUrls.telVerifyCodeUrl(), RequestParams.pairs("newPhone", newPhone, "code", code));
        return ret == null ? null : service.parser.parseCommonResponse(ret, String.class);
    }

    public MixFeedBvo friendNewPosts(String userId, String nextCursor, String entry, String createTime) throws HttpException, DataParserException {
        // The address comes from a request object's getUrl() rather than from a plain ApiUrls
        // string method.
        String ret = fetch(ApiUrls.userLifeFriendNewPostsRequest().getUrl(), RequestParams.pairs("userId", userId, "nextCursor", nextCursor, "entry", entry, "createTime", createTime));
        return ret == null ? null : service.parser.parseMixFeed(ret);
    }

    public TopicListMainBean getHotArticles(String clipId, int days) throws HttpException, DataParserException {
        // days is an int sent with the clip id.
        String ret = fetch(ApiUrls.getHotArticlesUrl(), RequestParams.pairs("clipId", clipId, "days", days));
        return ret == null ? null : service.parser.parseTopicListMainBean(ret);
    }

    public CommunityInfo getCommunityInfo() throws HttpException, DataParserException {
        // ApiService makes this request; getCommunity below fetches getCommunityUrl itself and
        // parses the same type.
        return service.getCommunityInfo();
    }

    public CommunityInfo getCommunity() throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.getCommunityUrl(), RequestParams.pairs());
        // Sends no fields; read with parseCommunityInfo.
        return ret == null ? null : service.parser.parseCommunityInfo(ret);
    }

    /** The past tabloid issues after the cursor, loaded off the main thread. */
    public void getTabloidHistoryList(final String nextCursor, QueryTask.QueryCallback<TabloidHistoryBvo> callback) {
        // Same pattern as toTabloidArticleVote: the task runs the fetch and stores the page in
        // result.data; the cursor goes as next.
        new ImageUploadTask2<TabloidHistoryBvo>() {
            @Override
            public void query(ImageUploadTask2<TabloidHistoryBvo>.ImageUploadResult result) throws Exception {
                String ret = fetch(ApiUrls.tabloidHistoryUrl(), RequestParams.pairs("next", nextCursor));
                // A missing reply leaves data null here, unlike the vote, which gets an empty
                // message.
                result.data = ret == null ? null : service.parser.parseTabloidHistoryBvo(ret);
            }
        }.setCallback(callback).execute();
    }

    public TopicListBeans loadTopicListData(String clipId, String subjectCursor, String pageSize) throws HttpException, DataParserException {
        // pageSize travels as p2.
        String ret = fetch(ApiUrls.loadTopicListDataUrl(), RequestParams.pairs("clipId", clipId, "subjectCursor", subjectCursor, "p2", pageSize));
        return ret == null ? null : service.parser.parseTopicListBeans(ret);
    }

    public TopicListBeans searchSubjectData(String keyWord, String clipId, String searchCursor, String pageSize) throws HttpException, DataParserException {
        // pageSize travels as p3, after the cursor.
        String ret = fetch(ApiUrls.searchSubjectDataUrl(), RequestParams.pairs("keyWord", keyWord, "clipId", clipId, "searchCursor", searchCursor, "p3", pageSize));
        return ret == null ? null : service.parser.parseTopicListBeans(ret);
    }

    public TopicListMainBean subjectItems(String clipId, String subjectId, String next, int pageSize, String inform, String p5, String p6, String filterKey) throws HttpException, DataParserException {
        // pageSize is the only int in this form; the reply is read like the nine-value form.
        String ret = fetch(ApiUrls.subjectItemsUrl(), RequestParams.pairs("clipId", clipId, "subjectId", subjectId, "next", next, "pageSize", pageSize, "inform", inform, "p5", p5, "p6", p6, "filterKey", filterKey));
        return ret == null ? null : service.parser.parseTopicListMainBean(ret);
    }

    public TopicListHeadMainBean subjectDetail(String subjectId, String from, int position) throws HttpException, DataParserException {
        // A blocking form; subjectDetail(Object, String, ResponseCallback) near the end sends only
        // the subject id in the background.
        String ret = fetch(ApiUrls.subjectDetailUrl(), RequestParams.pairs("subjectId", subjectId, "from", from, "position", position));
        return ret == null ? null : service.parser.parseTopicListHeadMainBean(ret);
    }

    public DiscoverDiscover getDiscoverDiscover(String p0) throws HttpException, DataParserException {
        // p0 is the only field; read with parseDiscover.
        String ret = fetch(ApiUrls.discoverDiscoverUrl(), RequestParams.pairs("p0", p0));
        return ret == null ? null : service.parser.parseDiscover(ret);
    }

    public DiscoverMyGroups getDiscoverMyGroups() throws HttpException, DataParserException {
        // Sends no fields; read with parseDiscoverGroups.
        String ret = fetch(ApiUrls.discoverMyGroupsUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseDiscoverGroups(ret);
    }

    public WhoViewMeMeta getWhoViewMeList(String nextCursor, int pageSize) throws HttpException, DataParserException {
        // pageSize is an int sent as p1.
        String ret = fetch(ApiUrls.getWhoViewMeListUrl(), RequestParams.pairs("nextCursor", nextCursor, "p1", pageSize));
        return ret == null ? null : service.parser.parseWhoViewMe(ret);
    }

    /** Tells the server the user dismissed a new-feed item. */
    public void userkillNewFeed(Object owner, String itemId, BaseCallback<?> callback) {
        // A BaseCallback picks this OkHttpUtil path; with a ResponseCallback the overload near the
        // end enqueues through the request factory instead. A null itemId is left out by params.
        postAsync(ApiUrls.userKillNewFeedUrl(), params("itemId", itemId), callback);
    }

    public NormalResultCode corporateUpdate(String corporateId, String shopName, String shopNameShort, String logo, String desc, String address, String lbs, String telephone, String companyId) throws HttpException, DataParserException {
        // Nine text fields in one form; the reply is read as a NormalResultCode.
        String ret = fetch(ApiUrls.corporateUpdateUrl(), RequestParams.pairs("corporateId", corporateId, "shopName", shopName, "shopNameShort", shopNameShort, "logo", logo, "desc", desc, "address", address, "lbs", lbs, "telephone", telephone, "companyId", companyId));
        return ret == null ? null : service.parser.parseNormalResultCode(ret);
    }

    public ActionMessage doLikeToGrabWinner(String p0, String boardType, String winningId, String p3) throws HttpException, DataParserException {
        // p0 and p3 keep those names; the reply is an ActionMessage, empty when nothing came.
        String ret = fetch(ApiUrls.doLikeToGrabWinnerUrl(), RequestParams.pairs("p0", p0, "boardType", boardType, "winningId", winningId, "p3", p3));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public GrabWinBoardMeta loadMoreGrabResultListData(String p0, String boardType, String nextPage, String pageSize) throws HttpException, DataParserException {
        // pageSize travels as p3.
        String ret = fetch(ApiUrls.loadMoreGrabResultListDataUrl(), RequestParams.pairs("p0", p0, "boardType", boardType, "nextPage", nextPage, "p3", pageSize));
        return ret == null ? null : service.parser.parseGrabWinBoard(ret);
    }

    public GrabWinDetailMeta grabWinDetail(String p0, String p1) throws HttpException, DataParserException {
        // Two positional values p0 and p1; read as a GrabWinDetailMeta.
        String ret = fetch(ApiUrls.grabWinDetailUrl(), RequestParams.pairs("p0", p0, "p1", p1));
        return ret == null ? null : service.parser.parseGrabWinDetail(ret);
    }

    public List<GrabWinnerFloorMeta> getGrabWinnerFloorMetaList(String grabId) throws HttpException, DataParserException {
        // Read as a list of GrabWinnerFloorMeta; null when nothing came.
        String ret = fetch(ApiUrls.getGrabWinnerFloorMetaListUrl(), RequestParams.pairs("grabId", grabId));
        return ret == null ? null : service.parser.parseGrabWinnerFloors(ret);
    }

    public OrderItemMetas getUserOrderItems(String userId, String nextCursor, String pageSize) throws HttpException, DataParserException {
        // nextCursor and pageSize go as p1 and p2.
        String ret = fetch(ApiUrls.getUserOrderItemsUrl(), RequestParams.pairs("userId", userId, "p1", nextCursor, "p2", pageSize));
        return ret == null ? null : service.parser.parseOrderItemMetas(ret);
    }

    public WelvivoResult saveShowCase(String jsonStr) throws HttpException, DataParserException, JSONException {
        // The caller passes text already in JSON; it goes as one field.
        String ret = fetch(ApiUrls.saveShowCaseUrl(), RequestParams.pairs("jsonStr", jsonStr));
        return ret == null ? null : service.parser.parseWelvivoResult(ret);
    }

    /** Applies to become a live anchor, with the address of an uploaded video of oneself. */
    public BaseResponse anchorApply(String direct, String phone, String videoPath) throws HttpException, DataParserException {
        // The three values go as text; the reply is read as a BaseResponse.
        String ret = fetch(ApiUrls.anchorApplyUrl(), RequestParams.pairs("direct", direct, "phone", phone, "videoPath", videoPath));
        return ret == null ? null : service.parser.parseBaseResponse(ret);
    }

    public void closeLiveRoom(HostLiveRoomOperator owner, String roomId, BaseCallback<?> callback) {
        // The forms whose first parameter is a live-room operator or controller and whose callback
        // is a BaseCallback post through OkHttpUtil; the Object-tag forms with a ResponseCallback
        // at the end send the same fields through the request factory.
        postAsync(ApiUrls.onliveRoomCloseRoomUrl(), params("roomId", roomId), callback);
    }

    public void kickOutLiveRoom(HostLiveRoomOperator owner, String userId, String roomId, int kickType, BaseCallback<?> callback) {
        // kickType becomes text because params takes only Strings: kickType 2 gives type=2 in the
        // form.
        postAsync(ApiUrls.onliveRoomKickUserUrl(), params("userId", userId, "roomId", roomId, "type", String.valueOf(kickType)), callback);
    }

    public void operateCamera(HostLiveRoomOperator owner, String roomId, String userId, int cameraState, BaseCallback<?> callback) {
        // cameraState travels as video, as text.
        postAsync(ApiUrls.onliveRoomVideoUrl(), params("roomId", roomId, "userId", userId, "video", String.valueOf(cameraState)), callback);
    }

    public void operateMic(HostLiveRoomOperator owner, String roomId, String userId, int muteState, BaseCallback<?> callback) {
        // muteState travels as mute, as text.
        postAsync(ApiUrls.onliveRoomMuteUserUrl(), params("roomId", roomId, "userId", userId, "mute", String.valueOf(muteState)), callback);
    }

    public void inviteJoinMic(HostLiveRoomOperator owner, String roomId, String userId, int position, BaseCallback<?> callback) {
        // position travels as micIndex, as text.
        postAsync(ApiUrls.onliveRoomInviteMicUrl(), params("roomId", roomId, "userId", userId, "micIndex", String.valueOf(position)), callback);
    }

    public void agreeJoinMic(HostLiveRoomOperator owner, String userId, String roomId, BaseCallback<?> callback) {
        // userId and roomId go together.
        postAsync(ApiUrls.onliveRoomAgreeApplyMicUrl(), params("userId", userId, "roomId", roomId), callback);
    }

    public void kickOutMic(HostLiveRoomOperator owner, String roomId, String userId, BaseCallback<?> callback) {
        // Same address as leaveMic and liveUserDownMic; only the fields sent tell the calls apart.
        postAsync(ApiUrls.onliveRoomUserDownMicUrl(), params("roomId", roomId, "userId", userId), callback);
    }

    public void leaveLiveRoom(AudienceLiveRoomOperator owner, String roomId, int role, BaseCallback<?> callback) {
        // role is turned into text next to the room id.
        postAsync(ApiUrls.onliveRoomLeaveRoomUrl(), params("roomId", roomId, "role", String.valueOf(role)), callback);
    }

    public void applyJoinMic(AudienceLiveRoomOperator owner, String roomId, int position, BaseCallback<?> callback) {
        // position travels as micIndex; no user id is sent.
        postAsync(ApiUrls.onliveRoomApplyMicUrl(), params("roomId", roomId, "micIndex", String.valueOf(position)), callback);
    }

    public void joinMic(AudienceLiveRoomOperator owner, String userId, int position, BaseCallback<?> callback) {
        // No room id is sent here, only userId and micIndex.
        postAsync(ApiUrls.onliveRoomUserOnMicUrl(), params("userId", userId, "micIndex", String.valueOf(position)), callback);
    }

    public void leaveLiveRoom(LiveRoomController owner, String streamId, int role, BaseCallback<?> callback) {
        // streamId is sent under the roomId name the other leave calls use.
        postAsync(ApiUrls.onliveRoomLeaveRoomUrl(), params("roomId", streamId, "role", String.valueOf(role)), callback);
    }

    public void leaveMic(LiveRoomController owner, String anchorId, BaseCallback<?> callback) {
        // anchorId is sent as userId, with no room id.
        postAsync(ApiUrls.onliveRoomUserDownMicUrl(), params("userId", anchorId), callback);
    }

    public void operateMic(LiveRoomController owner, String guestId, String anchorId, int status, BaseCallback<?> callback) {
        // Sends the guest as userId plus anchorId and no room id, unlike the operator form, which
        // names the room.
        postAsync(ApiUrls.onliveRoomMuteUserUrl(), params("userId", guestId, "anchorId", anchorId, "mute", String.valueOf(status)), callback);
    }

    public void operateCamera(LiveRoomController owner, String guestId, String anchorId, int status, BaseCallback<?> callback) {
        // Same fields as the controller form of operateMic, with status sent as video.
        postAsync(ApiUrls.onliveRoomVideoUrl(), params("userId", guestId, "anchorId", anchorId, "video", String.valueOf(status)), callback);
    }

    public CommonResponseWrapper<String> EditService(String dataJson) throws HttpException, DataParserException {
        // The caller serializes the data; it goes as one dataJson field.
        String ret = fetch(ApiUrls.localServiceEditServiceUrl(), RequestParams.pairs("dataJson", dataJson));
        return ret == null ? null : service.parser.parseCommonResponse(ret, String.class);
    }

    public CommonResponseWrapper<String> ReleaseService(String dataJson) throws HttpException, DataParserException {
        // Same shape as EditService, on the release address.
        String ret = fetch(ApiUrls.localServiceReleaseServiceUrl(), RequestParams.pairs("dataJson", dataJson));
        return ret == null ? null : service.parser.parseCommonResponse(ret, String.class);
    }

    public OrderItemMetas getOrderItems(String p0, String pageSize) throws HttpException, DataParserException {
        // p0 and pageSize go as p0 and p1.
        String ret = fetch(ApiUrls.orderItemsUrl(), RequestParams.pairs("p0", p0, "p1", pageSize));
        return ret == null ? null : service.parser.parseOrderItemMetas(ret);
    }

    public CommonResponseWrapper<ServiceInfoResultMeta> getServiceInfo(long serviceId, int p1) throws HttpException, DataParserException {
        // serviceId is a long and p1 an int.
        String ret = fetch(ApiUrls.localServiceServiceInfoUrl(), RequestParams.pairs("serviceId", serviceId, "p1", p1));
        return ret == null ? null : service.parser.parseCommonResponse(ret, ServiceInfoResultMeta.class);
    }

    public CommonResponseWrapper<List<ServiceTypeMeta>> getServiceType(String clipId) throws HttpException, DataParserException {
        // The reply's data is read as a list of ServiceTypeMeta.
        String ret = fetch(ApiUrls.localServiceServiceTypeUrl(), RequestParams.pairs("clipId", clipId));
        return ret == null ? null : service.parser.parseCommonResponseArray(ret, ServiceTypeMeta.class);
    }

    public List<ClipTagFilterMeta> getClipTags(String clipId) throws HttpException, DataParserException {
        // Read as a list of ClipTagFilterMeta; null when nothing came.
        String ret = fetch(ApiUrls.clipTagsUrl(), RequestParams.pairs("clipId", clipId));
        return ret == null ? null : service.parser.parseClipTagFilterMetas(ret);
    }

    public WhoCallMeMeta getWhoCallMeList(String next, int pageSize) throws HttpException, DataParserException {
        // next and pageSize go as p0 and p1.
        String ret = fetch(ApiUrls.getWhoCallMeListUrl(), RequestParams.pairs("p0", next, "p1", pageSize));
        return ret == null ? null : service.parser.parseWhoCallMe(ret);
    }

    public CommonResponseWrapper<List<String>> welvivoJobKeywords() throws HttpException, DataParserException {
        // Sends no fields; the reply's data is a list of strings.
        String ret = fetch(ApiUrls.welvivoJobKeywordsUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseCommonResponseArray(ret, String.class);
    }

    public ClerkBean ticketsAddClerk(String phone) throws HttpException, DataParserException {
        // The phone is the only field; read as a ClerkBean.
        String ret = fetch(ApiUrls.ticketsAddClerkUrl(), RequestParams.pairs("phone", phone));
        return ret == null ? null : service.parser.parseClerkBean(ret);
    }

    public ClerkResult ticketClerks() throws HttpException, DataParserException, JSONException {
        // Sends no fields; read as a ClerkResult.
        String ret = fetch(ApiUrls.ticketClerksUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseClerkResult(ret);
    }

    public NormalResultCode ticketsRemoveClerk(long userId) throws HttpException, DataParserException {
        // The long user id is the only field.
        String ret = fetch(ApiUrls.ticketsRemoveClerkUrl(), RequestParams.pairs("userId", userId));
        return ret == null ? null : service.parser.parseNormalResultCode(ret);
    }

    public NormalResultCode openTicket(long ticketId, int status) throws HttpException, DataParserException {
        // ticketId is a long and status an int.
        String ret = fetch(ApiUrls.openTicketUrl(), RequestParams.pairs("ticketId", ticketId, "status", status));
        return ret == null ? null : service.parser.parseNormalResultCode(ret);
    }

    public NormalResultCode ticketsEditBusinessVerify(String name, String phone) throws HttpException, DataParserException {
        // name and phone go together.
        String ret = fetch(ApiUrls.ticketsEditBusinessVerifyUrl(), RequestParams.pairs("name", name, "phone", phone));
        return ret == null ? null : service.parser.parseNormalResultCode(ret);
    }

    public TicketReport ticketReportList(long ticketId, int status, String nextCursor, int pageSize) throws HttpException, DataParserException {
        // nextCursor and pageSize go as p2 and p3.
        String ret = fetch(ApiUrls.ticketReportListUrl(), RequestParams.pairs("ticketId", ticketId, "status", status, "p2", nextCursor, "p3", pageSize));
        return ret == null ? null : service.parser.parseTicketReportdata(ret);
    }

    public NormalResultCode ticketEditInfo(PostTicket ticket) throws HttpException, DataParserException {
        // Fields come from ticketParams, the same list createTicket sends; only the address
        // differs between editing and creating.
        String ret = fetch(ApiUrls.ticketEditInfoUrl(), ticketParams(ticket));
        return ret == null ? null : service.parser.parseNormalResultCode(ret);
    }

    public NormalResultCode createTicket(PostTicket ticket) throws HttpException, DataParserException {
        // Same fields as ticketEditInfo, sent to the create address.
        String ret = fetch(ApiUrls.ticketCreateUrl(), ticketParams(ticket));
        return ret == null ? null : service.parser.parseNormalResultCode(ret);
    }

    /**
     * Static, so both ticket calls build the list the same way. The ticket must not be null, as
     * each getter is called on it, and its id goes into the list in both cases.
     */
    public static List<NameValuePair> ticketParams(PostTicket ticket) {
        return RequestParams.postTicketParams(ticket.getTicketId(), ticket.getTitle(), ticket.getSlogan(), ticket.getRawPrice(),
                ticket.getPrice(), ticket.getIntroduce(), ticket.getImages(), ticket.getShopName(), ticket.getAddress(),
                ticket.getLbs(), ticket.getTelephone(), ticket.getCanBuy());
    }

    public NormalResultCode ticketRefund(String sellId, long ticketId) throws HttpException, DataParserException {
        // sellId and the long ticketId go together.
        String ret = fetch(ApiUrls.ticketRefundUrl(), RequestParams.pairs("sellId", sellId, "ticketId", ticketId));
        return ret == null ? null : service.parser.parseNormalResultCode(ret);
    }

    public NormalResultCode ticketConfirm(String sellId, long ticketId) throws HttpException, DataParserException {
        // Same fields as ticketRefund, on the confirm address.
        String ret = fetch(ApiUrls.ticketConfirmUrl(), RequestParams.pairs("sellId", sellId, "ticketId", ticketId));
        return ret == null ? null : service.parser.parseNormalResultCode(ret);
    }

    public NormalResultCode ticketQuerySell(String sellId) throws HttpException, DataParserException {
        // The sale id is the only field.
        String ret = fetch(ApiUrls.ticketQuerySellUrl(), RequestParams.pairs("sellId", sellId));
        return ret == null ? null : service.parser.parseNormalResultCode(ret);
    }

    public UpdateUserResult userUpdate(String nickname, String avatarPath, String gender, Object p3) throws HttpException, DataParserException {
        // p3 is flattened to JSON by json(), so a bean becomes one text field and a null p3 is
        // passed on as null.
        String ret = fetch(ApiUrls.userUpdateUrl(), RequestParams.pairs("nickname", nickname, "avatarPath", avatarPath, "gender", gender, "p3", json(p3)));
        return ret == null ? null : service.parser.parseUpdateUserResult(ret);
    }

    public MixFeedBvo welvivoJobItems(String type, String jobType, String lbs, String cateId, String nextCursor) throws HttpException, DataParserException {
        // The five-value form of welvivoJobItems: type, lbs and cateId take the place of tagSort
        // and the p2 location of the four-value form.
        String ret = fetch(ApiUrls.welvivoJobItemsUrl(), RequestParams.pairs("type", type, "p1", jobType, "lbs", lbs, "cateId", cateId, "nextCursor", nextCursor));
        return ret == null ? null : service.parser.parseMixFeed(ret);
    }

    public FormJobBvo welvivoFormJob() throws HttpException, DataParserException, JSONException {
        // Sends no fields; read as a FormJobBvo.
        String ret = fetch(ApiUrls.welvivoFormJobUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseFormJobBvo(ret);
    }

    /** Saves a job post (sent as JSON). */
    public CommonResponseWrapper<String> welvivoJobSave(JobBvo job) throws HttpException, DataParserException {
        // Unlike the form-encoded calls, the job goes as a JSON body through the fetcher's
        // fetchWithBody.
        String ret = service.fetcher.fetchWithBody(ApiUrls.welvivoJobSaveUrl(), new Gson().toJson(job), false);
        return ret == null ? null : service.parser.parseCommonResponse(ret, String.class);
    }

    public JobActionResult welvivoResumeUpdateCate(String categoryIds) throws HttpException, DataParserException, JSONException {
        // The ids travel as one text field; read as a JobActionResult.
        String ret = fetch(ApiUrls.welvivoResumeUpdateCateUrl(), RequestParams.pairs("categoryIds", categoryIds));
        return ret == null ? null : service.parser.parseJobActionResult(ret);
    }

    public DeleteServiceResult changeService(long serviceId, int p1) throws HttpException, DataParserException, JSONException {
        // The long form of changeService; see the int form above.
        String ret = fetch(ApiUrls.localServiceChangeServiceUrl(), RequestParams.pairs("serviceId", serviceId, "p1", p1));
        return ret == null ? null : service.parser.parseDeleteServiceResult(ret);
    }

    public ActionMessage addTalkPost(String userId, String targetId, String p2, String p3) throws HttpException, DataParserException {
        // p2 and p3 keep those names.
        String ret = fetch(ApiUrls.addTalkPostUrl(), RequestParams.pairs("userId", userId, "targetId", targetId, "p2", p2, "p3", p3));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public LikeResult agreeArticle(Article article, boolean liked, String source) throws HttpException, DataParserException {
        // The article supplies both its id and item id, so it must not be null; liked becomes "1"
        // or "0". A missing reply becomes an empty LikeResult rather than null.
        String ret = fetch(ApiUrls.articleAgreeUrl(), RequestParams.pairs("articleId", article.getId(), "itemId", article.getItemId(), "agree", liked ? "1" : "0", "source", source));
        return ret == null ? new LikeResult() : service.parser.parseLikeResult(ret);
    }

    public Integer likeArticle(Article article, boolean refresh) throws HttpException, DataParserException {
        // likeArticle, dislikeArticle and resetArticle share one address and differ only in like:
        // "1", "-1" and "0"; the status is parsed to an Integer.
        String ret = fetch(ApiUrls.articleLikeUrl(), RequestParams.pairs("articleId", article.getId(), "itemId", article.getItemId(), "like", "1"));
        return ret == null ? null : service.parser.parseIntStatus(ret);
    }

    public Integer dislikeArticle(Article article) throws HttpException, DataParserException {
        // like is "-1" here.
        String ret = fetch(ApiUrls.articleLikeUrl(), RequestParams.pairs("articleId", article.getId(), "itemId", article.getItemId(), "like", "-1"));
        return ret == null ? null : service.parser.parseIntStatus(ret);
    }

    public Integer resetArticle(Article article) throws HttpException, DataParserException {
        // like is "0" here, clearing either earlier choice.
        String ret = fetch(ApiUrls.articleLikeUrl(), RequestParams.pairs("articleId", article.getId(), "itemId", article.getItemId(), "like", "0"));
        return ret == null ? null : service.parser.parseIntStatus(ret);
    }

    public LikeResult starArtcle(Article article, boolean starred, boolean refreshStat) throws HttpException, DataParserException {
        // starred becomes "1" or "0"; here a missing reply gives null, unlike agreeArticle.
        String ret = fetch(ApiUrls.articleStarUrl(), RequestParams.pairs("articleId", article.getId(), "itemId", article.getItemId(), "star", starred ? "1" : "0"));
        return ret == null ? null : service.parser.parseLikeResult(ret);
    }

    public ArticleBvo tradeArticle(Article article, boolean trade) throws HttpException, DataParserException {
        // trade becomes "1" or "0" text, whereas tradeArticleItemId passes its boolean to
        // RequestParams.pairs as a boolean.
        String ret = fetch(ApiUrls.articleTradeUrl(), RequestParams.pairs("articleId", article.getId(), "itemId", article.getItemId(), "trade", trade ? "1" : "0"));
        return ret == null ? null : service.parser.parseArticleBvo(ret);
    }

    public List<AppPayItem> getAppPay(ContentProviderTemplateMethod.ExcuteType type) throws HttpException, DataParserException {
        // Sends no fields; the reply is read as a list of AppPayItem.
        String ret = fetch(ApiUrls.appPayUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseAppPayList(ret);
    }

    public OrderDeliveryMeta getOrderDelivery(ContentProviderTemplateMethod.ExcuteType type, String shopId) throws HttpException, DataParserException {
        // shopId is the only field sent.
        String ret = fetch(ApiUrls.getOrderDeliveryUrl(), RequestParams.pairs("shopId", shopId));
        return ret == null ? null : service.parser.parseOrderDeliveryMeta(ret);
    }

    public SecondHandPortalData getSecondHandPortal(String clipId) throws HttpException, DataParserException {
        // The clip id is the only field; read as a SecondHandPortalData.
        String ret = fetch(ApiUrls.secondHandPortalDataUrl(), RequestParams.pairs("clipId", clipId));
        return ret == null ? null : service.parser.parseSecondHandPortalData(ret);
    }

    public SocialShare getShareShareApp(ContentProviderTemplateMethod.ExcuteType type) throws HttpException, DataParserException {
        // A different address from getShareApp, read the same way into a SocialShare.
        String ret = fetch(ApiUrls.shareShareAppUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseSocialShare(ret);
    }

    public AppResource loadAppResource(ContentProviderTemplateMethod.ExcuteType type, String key) throws HttpException, DataParserException {
        // The key goes as the only field, on the same address getAppResource uses without one.
        String ret = fetch(ApiUrls.getAppResourceUrl(), RequestParams.pairs("key", key));
        return ret == null ? null : service.converter.parseInstanceObject(ret, AppResource.class);
    }

    public VoCorporateProfile queryCorporateProfile(String corporateId, String type, ContentProviderTemplateMethod.ExcuteType excuteType) throws HttpException, DataParserException {
        // corporateId and type are the fields sent.
        String ret = fetch(ApiUrls.corporateProfileUrl(), RequestParams.pairs("corporateId", corporateId, "type", type));
        return ret == null ? null : service.parser.parseCorporateProfile(ret);
    }

    public ActionMessage acceptServiceOrder(String token, String orderId) throws HttpException, DataParserException {
        // token and orderId go together.
        String ret = fetch(ApiUrls.acceptServiceOrderUrl(), RequestParams.pairs("token", token, "orderId", orderId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ProductMetas accountFavors(int page) throws HttpException, DataParserException {
        // page is an int.
        String ret = fetch(ApiUrls.accountFavorsUrl(), RequestParams.pairs("page", page));
        return ret == null ? null : service.parser.parseProductMetas(ret);
    }

    public ActionMessage accountFavorsInvalid() throws HttpException, DataParserException {
        // Sends no fields.
        String ret = fetch(ApiUrls.accountFavorsInvalidUrl(), RequestParams.pairs());
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public OrderDetailMetas accountInOrders(String token, String status, String next) throws HttpException, DataParserException {
        // status comes before the cursor, which travels as p2.
        String ret = fetch(ApiUrls.accountInOrdersUrl(), RequestParams.pairs("token", token, "status", status, "p2", next));
        return ret == null ? null : service.parser.parseOrderDetailMetas(ret);
    }

    public AccountInfoMeta accountInfo(String userId) throws HttpException, DataParserException {
        // The user id is the only field; read as an AccountInfoMeta.
        String ret = fetch(ApiUrls.accountInfoUrl(), RequestParams.pairs("userId", userId));
        return ret == null ? null : service.parser.parseAccountInfo(ret);
    }

    public OrderDetailMetas accountOrders(String status, String token, String next) throws HttpException, DataParserException {
        // The same fields as accountInOrders with status first, to a different address.
        String ret = fetch(ApiUrls.accountOrdersUrl(), RequestParams.pairs("status", status, "token", token, "p2", next));
        return ret == null ? null : service.parser.parseOrderDetailMetas(ret);
    }

    public ProductMetas accountProducts(int page) throws HttpException, DataParserException {
        // page travels as p0.
        String ret = fetch(ApiUrls.accountProductsUrl(), RequestParams.pairs("p0", page));
        return ret == null ? null : service.parser.parseProductMetas(ret);
    }

    public ProviderRespMeta accountProvider(String token) throws HttpException, DataParserException {
        // The token is the only field; read as a ProviderRespMeta.
        String ret = fetch(ApiUrls.accountProviderUrl(), RequestParams.pairs("token", token));
        return ret == null ? null : service.parser.parseProviderRespMeta(ret);
    }

    public AccountInfoMeta accountSet(String userId, String accountId, String code, String name, String number, String identity, String bank) throws HttpException, DataParserException {
        // Seven text fields in one form; the updated account is read back as an AccountInfoMeta.
        String ret = fetch(ApiUrls.accountSetRequestUrl(), RequestParams.pairs("userId", userId, "accountId", accountId, "code", code, "name", name, "number", number, "identity", identity, "bank", bank));
        return ret == null ? null : service.parser.parseAccountInfo(ret);
    }

    public VoSendSmsResult accountSms(String mobile) throws HttpException, DataParserException {
        // The mobile number is the only field.
        String ret = fetch(ApiUrls.accountSmsUrl(), RequestParams.pairs("mobile", mobile));
        return ret == null ? null : service.parser.parseSendSmsResult(ret);
    }

    public String addProviderCalls(String providerId) throws HttpException, DataParserException {
        // Returns the reply text unparsed.
        return fetch(ApiUrls.addProviderCallsUrl(), RequestParams.pairs("providerId", providerId));
    }

    public ActionMessage addReview(String orderId, String productId, String content, String images, int score) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.addReviewUrl(), RequestParams.pairs("orderId", orderId, "productId", productId, "content", content, "images", images, "score", score));
        // score is an int; images is one text field.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public boolean addressesAreas() throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.addressAreasUrl(), RequestParams.pairs());
        // true only for a reply whose status parses to 0; a missing reply gives false.
        return ret != null && service.parser.parseIntStatus(ret) == 0;
    }

    public AgreeUsersMeta agreeUsers(String itemId, String next, String size) throws HttpException, DataParserException {
        // next travels as p1.
        String ret = fetch(ApiUrls.agreeUsersUrl(), RequestParams.pairs("itemId", itemId, "p1", next, "size", size));
        return ret == null ? null : service.parser.parseAgreeUsersMeta(ret);
    }

    public ArrayList<IdNameMeta> areaList(String cityId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.areaListUrl(), RequestParams.pairs("cityId", cityId));
        // The converter gives a list, copied into an ArrayList to match the declared type; a
        // missing reply gives null, not an empty list.
        return ret == null ? null : new ArrayList<>(service.converter.parseInstanceList(ret, IdNameMeta.class));
    }

    public com.dormevio.zhiyue.android.api.model.meta.BlockedUserList blockedUsers(ContentProviderTemplateMethod.ExcuteType excuteType, String tag, String next) throws HttpException, DataParserException {
        // next travels as p2.
        String ret = fetch(ApiUrls.blockedUsersUrl(), RequestParams.pairs("tag", tag, "p2", next));
        return ret == null ? null : service.parser.parseBlockedUserList(ret);
    }

    public void bookmarkApp(String appId) throws HttpException, DataParserException {
        // The app id travels as p0; nothing is returned to the caller.
        String ret = fetch(ApiUrls.bookmarkAppUrl(), RequestParams.pairs("p0", appId));
    }

    public AppInfos bookmarkApps() throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.bookmarkAppsUrl(), RequestParams.pairs());
        // Sends no fields; read by the converter into AppInfos.
        return ret == null ? null : service.converter.parseInstanceObject(ret, AppInfos.class);
    }

    public ActionMessage cancelServiceOrder(String orderId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.cancelServiceOrderUrl(), RequestParams.pairs("orderId", orderId));
        // The order id is the only field.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ArrayList<IdNameMeta> cityList(String provinceId) throws HttpException, DataParserException {
        // Same copying as areaList, by province.
        String ret = fetch(ApiUrls.cityListUrl(), RequestParams.pairs("provinceId", provinceId));
        return ret == null ? null : new ArrayList<>(service.converter.parseInstanceList(ret, IdNameMeta.class));
    }

    public GrabArticleMetas clipGrabs(String clipId, String next) throws HttpException, DataParserException {
        // next travels as p1; read by the converter into GrabArticleMetas.
        String ret = fetch(ApiUrls.clipGrabsUrl(), RequestParams.pairs("clipId", clipId, "p1", next));
        return ret == null ? null : service.converter.parseInstanceObject(ret, GrabArticleMetas.class);
    }

    public ProductClipMetas clipProducts(String groupId, String clipId, String keyword, String areaId, String order, String status) throws HttpException, DataParserException {
        // Six text fields; read as ProductClipMetas.
        String ret = fetch(ApiUrls.clipProductsUrl(), RequestParams.pairs("groupId", groupId, "clipId", clipId, "keyword", keyword, "areaId", areaId, "order", order, "status", status));
        return ret == null ? null : service.parser.parseProductClipMetas(ret);
    }

    public OrderOrderMeta confirmOrder(String orderId) throws HttpException, DataParserException {
        // Read as an OrderOrderMeta.
        String ret = fetch(ApiUrls.confirmOrderUrl(), RequestParams.pairs("orderId", orderId));
        return ret == null ? null : service.parser.parseOrderOrderMeta(ret);
    }

    public Contact contactGet() throws HttpException, DataParserException {
        // Sends no fields; read as a Contact.
        String ret = fetch(ApiUrls.contactGetUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseContact(ret);
    }

    public Contact contactUpdate(String name, String address, String phone) throws HttpException, DataParserException {
        // The reply is read as a Contact.
        String ret = fetch(ApiUrls.contactUpdateUrl(), RequestParams.pairs("name", name, "address", address, "phone", phone));
        return ret == null ? null : service.parser.parseContact(ret);
    }

    public ActionMessage contribBlock(String contribId) throws HttpException, DataParserException {
        // The contrib id is the only field.
        String ret = fetch(ApiUrls.contribBlockUrl(), RequestParams.pairs("contribId", contribId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ContribList contribList(String userKey, ContentProviderTemplateMethod.ExcuteType excuteType, ContribProvider.ContribType type, String next, String size, String flag) throws HttpException, DataParserException {
        // The ContribType enum is handed to RequestParams.pairs as it is; next travels as p3.
        String ret = fetch(ApiUrls.contribListUrl(), RequestParams.pairs("userKey", userKey, "type", type, "p3", next, "size", size, "flag", flag));
        return ret == null ? null : service.converter.parseInstanceObject(ret, ContribList.class);
    }

    public com.dormevio.zhiyue.android.api.model.meta.ContribMessageListBvo contribMessages(ContentProviderTemplateMethod.ExcuteType type, String size, String cursor) throws HttpException, DataParserException {
        // size and cursor are the fields sent.
        String ret = fetch(ApiUrls.contribMessagesUrl(), RequestParams.pairs("size", size, "cursor", cursor));
        return ret == null ? null : service.parser.parseContribMessageList(ret);
    }

    public ActionMessage contribRemoveBlock(String contribId) throws HttpException, DataParserException {
        // Mirrors contribBlock on the remove address.
        String ret = fetch(ApiUrls.contribRemoveBlockUrl(), RequestParams.pairs("contribId", contribId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public CouponClipMetas couponClips(String couponId, String orderId, String areaId, String next) throws HttpException, DataParserException {
        // next travels as p3.
        String ret = fetch(ApiUrls.couponClipsUrl(), RequestParams.pairs("couponId", couponId, "orderId", orderId, "areaId", areaId, "p3", next));
        return ret == null ? null : service.parser.parseCouponClipMetas(ret);
    }

    public CouponItemMetas couponItems(String taskId, int itemId) throws HttpException, DataParserException {
        // itemId is an int.
        String ret = fetch(ApiUrls.couponItemsUrl(), RequestParams.pairs("taskId", taskId, "itemId", itemId));
        return ret == null ? null : service.parser.parseCouponItemMetas(ret);
    }

    public ActionMessage createAddress(AddressDetailMeta address) throws HttpException, DataParserException {
        // The whole address bean travels as one JSON text field named address.
        String ret = fetch(ApiUrls.createAddressUrl(), RequestParams.pairs("address", json(address)));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public OrderProductMeta createProduct(String shopId, String categoryId, String images, String name, String description, String price, String originalPrice, int stock, int maxBuy, String unit, int sortOrder, int weight, int quota, String imageUrl, String detail, String remark, int status, String tag, int flag) throws HttpException, DataParserException {
        // Nineteen fields in one form; the ints go to RequestParams.pairs as ints.
        String ret = fetch(ApiUrls.orderCreateProductUrl(), RequestParams.pairs("shopId", shopId, "categoryId", categoryId, "images", images, "name", name, "description", description, "price", price, "originalPrice", originalPrice, "stock", stock, "maxBuy", maxBuy, "unit", unit, "sortOrder", sortOrder, "weight", weight, "quota", quota, "imageUrl", imageUrl, "detail", detail, "remark", remark, "status", status, "tag", tag, "flag", flag));
        return ret == null ? null : service.parser.parseOrderProductMeta(ret);
    }

    public ActionMessage createServiceOrder(CreateOrderMeta order) throws HttpException, DataParserException {
        // The order bean travels as one JSON field.
        String ret = fetch(ApiUrls.createServiceOrderUrl(), RequestParams.pairs("order", json(order)));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public CreateProductRespMeta createServiceProduct(ProductMeta product) throws HttpException, DataParserException {
        // The product bean travels as one JSON field; read as a CreateProductRespMeta.
        String ret = fetch(ApiUrls.createServiceProductUrl(), RequestParams.pairs("product", json(product)));
        return ret == null ? null : service.parser.parseCreateProductRespMeta(ret);
    }

    public OrderItemMetas definedItems(String next, String size) throws HttpException, DataParserException {
        // next travels as p0.
        String ret = fetch(ApiUrls.definedItemsUrl(), RequestParams.pairs("p0", next, "size", size));
        return ret == null ? null : service.parser.parseOrderItemMetas(ret);
    }

    public ActionMessage deleteAddress(String addressId) throws HttpException, DataParserException {
        // The address id is the only field.
        String ret = fetch(ApiUrls.deleteAddressUrl(), RequestParams.pairs("addressId", addressId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage deleteServiceProduct(String productId) throws HttpException, DataParserException {
        // The product id is the only field.
        String ret = fetch(ApiUrls.deleteServiceProductUrl(), RequestParams.pairs("productId", productId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public GroupMetas discoverGroups(String typeId, String next) throws HttpException, DataParserException {
        // typeId and next go as p0 and p1.
        String ret = fetch(ApiUrls.discoverGroupsUrl(), RequestParams.pairs("p0", typeId, "p1", next));
        return ret == null ? null : service.parser.parseGroups(ret);
    }

    public DiscoverUsers discoverUsers(String typeId, String showType, String userType, String next) throws HttpException, DataParserException {
        // next travels as p3.
        String ret = fetch(ApiUrls.discoverUsersUrl(), RequestParams.pairs("typeId", typeId, "showType", showType, "userType", userType, "p3", next));
        return ret == null ? null : service.parser.parseDiscoverUsers(ret);
    }

    public List<UserSignLog> fetchUserSignLogs(String fname) throws HttpException, DataParserException {
        // fname is the only field.
        String ret = fetch(ApiUrls.fetchUserSignLogsUrl(), RequestParams.pairs("fname", fname));
        return ret == null ? null : service.parser.parseUserSignLogs(ret);
    }

    public ActionMessage finishOrder(String orderId) throws HttpException, DataParserException {
        // The order id is the only field.
        String ret = fetch(ApiUrls.finishOrderUrl(), RequestParams.pairs("orderId", orderId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage follow(int type, String targetId) throws HttpException, DataParserException {
        // A blocking follow; follow(Object, String, int, String, ResponseCallback) near the end is
        // a separate background call through ApiService.
        String ret = fetch(ApiUrls.followUrl(), RequestParams.pairs("type", type, "targetId", targetId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ArticleComments getArticleComments(String articleId, String type, int amount, String desc, int like, int commentsPerPage, boolean refresh, long cursor) throws HttpException, DataParserException {
        // refresh is a boolean and cursor a long; both are sent.
        String ret = fetch(ApiUrls.getArticleCommentsUrl(), RequestParams.pairs("articleId", articleId, "type", type, "amount", amount, "desc", desc, "like", like, "commentsPerPage", commentsPerPage, "refresh", refresh, "cursor", cursor));
        return ret == null ? null : service.converter.parseInstanceObject(ret, ArticleComments.class);
    }

    public MixFeedBvo getClipMixFeed(String nextOffset, ClipItemPage.ClipType p1, String clipId, String offset, boolean full, ContentProviderTemplateMethod.ExcuteType type, ContentProviderTemplateMethod.ExcuteResult policy, String abCode, String p8, String sort, String p10) throws HttpException, DataParserException {
        // The enum p1 and the booleans go to RequestParams.pairs as they are; read as a
        // MixFeedBvo.
        String ret = fetch(ApiUrls.getClipMixFeedUrl(), RequestParams.pairs("nextOffset", nextOffset, "p1", p1, "clipId", clipId, "offset", offset, "full", full, "abCode", abCode, "p8", p8, "sort", sort, "p10", p10));
        return ret == null ? null : service.parser.parseMixFeed(ret);
    }

    public CouponItemMeta getCouponForCustomer(String couponId, String itemId, String from) throws HttpException, DataParserException {
        // couponId, itemId and from go together.
        String ret = fetch(ApiUrls.getCouponForCustomerUrl(), RequestParams.pairs("couponId", couponId, "itemId", itemId, "from", from));
        return ret == null ? null : service.parser.parseCouponItemMeta(ret);
    }

    public MixFeedBvo getMyLikedFeed(ContentProviderTemplateMethod.ExcuteType type, String next) throws HttpException, DataParserException {
        // next is the only field.
        String ret = fetch(ApiUrls.getMyLikedFeedUrl(), RequestParams.pairs("next", next));
        return ret == null ? null : service.parser.parseMixFeed(ret);
    }

    public TokenMeta getTokenInShop() throws HttpException, DataParserException {
        // Sends no fields; read as a TokenMeta.
        String ret = fetch(ApiUrls.getTokenInShopUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseTokenMeta(ret);
    }

    public ItemTypeMetas getUserActivities(String uid, String classify, long next, int count) throws HttpException, DataParserException {
        // next is a long sent as p2; count is an int.
        String ret = fetch(ApiUrls.getUserActivitiesUrl(), RequestParams.pairs("uid", uid, "classify", classify, "p2", next, "count", count));
        return ret == null ? null : service.parser.parseItemTypeMetas(ret);
    }

    public MixFeedBvo getUserData(String type, String userId, String scope, String next) throws HttpException, DataParserException {
        // type and next go as p0 and p3.
        String ret = fetch(ApiUrls.getUserDataUrl(), RequestParams.pairs("p0", type, "userId", userId, "scope", scope, "p3", next));
        return ret == null ? null : service.parser.parseMixFeed(ret);
    }

    public MixFeedBvo getUserFeed(ContentProviderTemplateMethod.ExcuteType type, String next, ContentProviderTemplateMethod.ExcuteResult info) throws HttpException, DataParserException {
        // next is the only field.
        String ret = fetch(ApiUrls.getUserFeedUrl(), RequestParams.pairs("next", next));
        return ret == null ? null : service.parser.parseMixFeed(ret);
    }

    public List<ClipMeta> getUserFunctions() throws HttpException, DataParserException {
        // Sends no fields; read as a list of ClipMeta.
        String ret = fetch(ApiUrls.getUserFunctionsUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseClipMetas(ret);
    }

    public Map<String, String> getUserSignLog(String month) throws HttpException, DataParserException {
        // The month is the only field; the reply is read as a string-to-string map.
        String ret = fetch(ApiUrls.getUserSignLogUrl(), RequestParams.pairs("month", month));
        return ret == null ? null : service.parser.parseStringMap(ret);
    }

    public WxAccessToken getWxAccessToken(String appId, String secret, String code, String grantType) throws HttpException, DataParserException {
        // appId, secret, code and grantType go together.
        String ret = fetch(ApiUrls.getWxAccessTokenUrl(), RequestParams.pairs("appId", appId, "secret", secret, "code", code, "grantType", grantType));
        return ret == null ? null : service.parser.parseWxAccessToken(ret);
    }

    public WxUserInfo getWxUserInfo(String accessToken, String openId) throws HttpException, DataParserException {
        // accessToken and openId go together.
        String ret = fetch(ApiUrls.getWxUserInfoUrl(), RequestParams.pairs("accessToken", accessToken, "openId", openId));
        return ret == null ? null : service.parser.parseWxUserInfo(ret);
    }

    public GrabBarrageMeta grabBarrage(String userId) throws HttpException, DataParserException {
        // The user id is the only field.
        String ret = fetch(ApiUrls.grabBarrageUrl(), RequestParams.pairs("userId", userId));
        return ret == null ? null : service.parser.parseGrabBarrage(ret);
    }

    public VoActionResult grabSubscribe(String grabId) throws HttpException, DataParserException {
        // The answer is a VoActionResult, null when nothing came.
        String ret = fetch(ApiUrls.grabSubscribeUrl(), RequestParams.pairs("grabId", grabId));
        return ret == null ? null : service.parser.parseActionResult(ret);
    }

    public GrabWinnerMetas grabWinners(String grabId) throws HttpException, DataParserException {
        // The grab id is the only field.
        String ret = fetch(ApiUrls.grabWinnersUrl(), RequestParams.pairs("grabId", grabId));
        return ret == null ? null : service.parser.parseGrabWinners(ret);
    }

    public ProductClipMetas groupProducts(String groupId, String clipId, String nextStatus) throws HttpException, DataParserException {
        // nextStatus travels as p2.
        String ret = fetch(ApiUrls.groupProductsUrl(), RequestParams.pairs("groupId", groupId, "clipId", clipId, "p2", nextStatus));
        return ret == null ? null : service.parser.parseProductClipMetas(ret);
    }

    public ActionMessage likeSpItem(String listKey, String p1) throws HttpException, DataParserException {
        // p1 keeps its name next to listKey.
        String ret = fetch(ApiUrls.likeSpItemUrl(), RequestParams.pairs("listKey", listKey, "p1", p1));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public OrderItemMetas likedOrderItems(String next, String size) throws HttpException, DataParserException {
        // next travels as p0.
        String ret = fetch(ApiUrls.likedOrderItemsUrl(), RequestParams.pairs("p0", next, "size", size));
        return ret == null ? null : service.parser.parseOrderItemMetas(ret);
    }

    public SpItemList likedSpItems(ContentProviderTemplateMethod.ExcuteType type, String next) throws HttpException, DataParserException {
        // next travels as p1.
        String ret = fetch(ApiUrls.likedSpItemsUrl(), RequestParams.pairs("p1", next));
        return ret == null ? null : service.parser.parseSpItemList(ret);
    }

    public AddressDetailMetas listAddress() throws HttpException, DataParserException {
        // Sends no fields; read as AddressDetailMetas.
        String ret = fetch(ApiUrls.listAddressUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseAddressDetailMetas(ret);
    }

    public MixFeedBvo loadMixFeed(ContentProviderTemplateMethod.ExcuteType p0, String p1, boolean excuteCache, boolean isRecommend, String p4, String areaId) throws HttpException, DataParserException {
        // excuteCache and isRecommend are booleans; p1 and p4 keep those names.
        String ret = fetch(ApiUrls.loadMixFeedUrl(), RequestParams.pairs("p1", p1, "excuteCache", excuteCache, "isRecommend", isRecommend, "p4", p4, "areaId", areaId));
        return ret == null ? null : service.parser.parseMixFeed(ret);
    }

    public ActionMessage modifyAddress(AddressDetailMeta address) throws HttpException, DataParserException {
        // Like createAddress, the bean goes as one JSON field named address.
        String ret = fetch(ApiUrls.modifyAddressUrl(), RequestParams.pairs("address", json(address)));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage modifyProvider(Object provider) throws HttpException, DataParserException {
        // Any object is taken and flattened by json().
        String ret = fetch(ApiUrls.modifyProviderUrl(), RequestParams.pairs("provider", json(provider)));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage modifyServiceProduct(String productId, ProductModifyMeta change) throws HttpException, DataParserException {
        // change is flattened to JSON next to the product id.
        String ret = fetch(ApiUrls.modifyServiceProductUrl(), RequestParams.pairs("productId", productId, "change", json(change)));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public DiscoverUsers mpMembers(String mpId, String next, String size) throws HttpException, DataParserException {
        // next and size are the paging fields.
        String ret = fetch(ApiUrls.mpMembersUrl(), RequestParams.pairs("mpId", mpId, "next", next, "size", size));
        return ret == null ? null : service.parser.parseDiscoverUsers(ret);
    }

    public ArticleMetas myArticleReverse() throws HttpException, DataParserException {
        // Sends no fields; read as ArticleMetas.
        String ret = fetch(ApiUrls.myArticleReverseUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseArticleMetas(ret);
    }

    public CouponItemMetas myCoupons(ContentProviderTemplateMethod.ExcuteType type, int state, String next) throws HttpException, DataParserException {
        // state is an int; next travels as p2.
        String ret = fetch(ApiUrls.myCouponsUrl(), RequestParams.pairs("state", state, "p2", next));
        return ret == null ? null : service.parser.parseCouponItemMetas(ret);
    }

    public GrabArticleMetas myGrabs(String userId, String next, String size) throws HttpException, DataParserException {
        // next travels as p1; read by the converter.
        String ret = fetch(ApiUrls.myGrabsUrl(), RequestParams.pairs("userId", userId, "p1", next, "size", size));
        return ret == null ? null : service.converter.parseInstanceObject(ret, GrabArticleMetas.class);
    }

    public ArticleMetas mySecondHands(String userId, String tradeType, String next) throws HttpException, DataParserException {
        // next travels as p2.
        String ret = fetch(ApiUrls.mySecondHandsUrl(), RequestParams.pairs("userId", userId, "tradeType", tradeType, "p2", next));
        return ret == null ? null : service.parser.parseArticleMetas(ret);
    }

    public ActionMessage orderCancel(String orderId, String reasonType, String reason) throws HttpException, DataParserException {
        // reasonType and reason go with the order id.
        String ret = fetch(ApiUrls.orderCancelUrl(), RequestParams.pairs("orderId", orderId, "reasonType", reasonType, "reason", reason));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public List<String> orderCancelReasons() throws HttpException, DataParserException {
        // Sends no fields; read as a list of strings.
        String ret = fetch(ApiUrls.orderCancelReasonsUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseStringList(ret);
    }

    public OrderDefaultsMeta orderDefaults() throws HttpException, DataParserException {
        // Sends no fields; read as an OrderDefaultsMeta.
        String ret = fetch(ApiUrls.orderDefaultsUrl(), RequestParams.pairs());
        return ret == null ? null : service.parser.parseOrderDefaultsMeta(ret);
    }

    public OrderOrderMetas orderGroupOrders(String groupId, String status) throws HttpException, DataParserException {
        // groupId and status go together.
        String ret = fetch(ApiUrls.orderGroupOrdersUrl(), RequestParams.pairs("groupId", groupId, "status", status));
        return ret == null ? null : service.parser.parseOrderOrderMetas(ret);
    }

    public OrderItemMeta orderItem(String itemId) throws HttpException, DataParserException {
        // Same address and parsing as getOrderItem.
        String ret = fetch(ApiUrls.orderItemUrl(), RequestParams.pairs("itemId", itemId));
        return ret == null ? null : service.parser.parseOrderItemMeta(ret);
    }

    public ActionMessage orderJoinMember(String memberId) throws HttpException, DataParserException {
        // The member id is the only field.
        String ret = fetch(ApiUrls.orderJoinMemberUrl(), RequestParams.pairs("memberId", memberId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage orderLike(String itemId) throws HttpException, DataParserException {
        // The item id is the only field.
        String ret = fetch(ApiUrls.orderLikeUrl(), RequestParams.pairs("itemId", itemId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public Map<String, String> orderMemberStatuses(List<String> userIds) throws HttpException, DataParserException {
        // The id list goes as one JSON array text, for example ["7","9"] for two ids; the reply is
        // read as a string-to-string map.
        String ret = fetch(ApiUrls.orderMemberStatusesUrl(), RequestParams.pairs("userIds", json(userIds)));
        return ret == null ? null : service.parser.parseStringMap(ret);
    }

    public OrderItemMeta orderOpenMember(String shopId, String open) throws HttpException, DataParserException {
        // shopId and open go together.
        String ret = fetch(ApiUrls.orderOpenMemberUrl(), RequestParams.pairs("shopId", shopId, "open", open));
        return ret == null ? null : service.parser.parseOrderItemMeta(ret);
    }

    public ActionMessage orderRemoveMember(String memberId) throws HttpException, DataParserException {
        // The member id is the only field.
        String ret = fetch(ApiUrls.orderRemoveMemberUrl(), RequestParams.pairs("memberId", memberId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage orderSetCashPay(String shopId, boolean on) throws HttpException, DataParserException {
        // on is a boolean; orderSetOnlinePay below sends the same fields to its own address.
        String ret = fetch(ApiUrls.orderSetCashPayUrl(), RequestParams.pairs("shopId", shopId, "on", on));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage orderSetOnlinePay(String shopId, boolean on) throws HttpException, DataParserException {
        // Same fields as orderSetCashPay.
        String ret = fetch(ApiUrls.orderSetOnlinePayUrl(), RequestParams.pairs("shopId", shopId, "on", on));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public OrderItemMetas orderShops(String scope, String key, String next, String size) throws HttpException, DataParserException {
        // next travels as p2.
        String ret = fetch(ApiUrls.orderShopsUrl(), RequestParams.pairs("scope", scope, "key", key, "p2", next, "size", size));
        return ret == null ? null : service.parser.parseOrderItemMetas(ret);
    }

    public Map<String, String> orderStatuses(List<String> ids) throws HttpException, DataParserException {
        // Same JSON-array form as orderMemberStatuses.
        String ret = fetch(ApiUrls.orderStatusesUrl(), RequestParams.pairs("ids", json(ids)));
        return ret == null ? null : service.parser.parseStringMap(ret);
    }

    public ActionMessage orderUnlike(String itemId) throws HttpException, DataParserException {
        // Mirrors orderLike on the unlike address.
        String ret = fetch(ApiUrls.orderUnlikeUrl(), RequestParams.pairs("itemId", itemId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public OrderOrderMeta placeOrder(String addressId, String couponId, String extras, String productIds, String amounts, String types, String payType, String deliveryTime) throws HttpException, DataParserException {
        // productIds, amounts and types are each one text field built by the caller; the reply is
        // read as an OrderOrderMeta.
        String ret = fetch(ApiUrls.orderPlaceUrl(), RequestParams.pairs("addressId", addressId, "couponId", couponId, "extras", extras, "productIds", productIds, "amounts", amounts, "types", types, "payType", payType, "deliveryTime", deliveryTime));
        return ret == null ? null : service.parser.parseOrderOrderMeta(ret);
    }

    public OrderOrderMetas placedOrders(String scope, String key, String next, String size) throws HttpException, DataParserException {
        // next travels as p2.
        String ret = fetch(ApiUrls.orderOrdersUrl(), RequestParams.pairs("scope", scope, "key", key, "p2", next, "size", size));
        return ret == null ? null : service.parser.parseOrderOrderMetas(ret);
    }

    public AppInfos portalApps(ContentProviderTemplateMethod.ExcuteType type, String keyword, String next) throws HttpException, DataParserException {
        // next travels as p2; read by the converter into AppInfos.
        String ret = fetch(ApiUrls.portalAppsUrl(), RequestParams.pairs("keyword", keyword, "p2", next));
        return ret == null ? null : service.converter.parseInstanceObject(ret, AppInfos.class);
    }

    public PortalRegions portalRegions(String keyword, String appId, String cityCode, String next, String size) throws HttpException, DataParserException {
        // next travels as p3.
        String ret = fetch(ApiUrls.portalRegionsUrl(), RequestParams.pairs("keyword", keyword, "appId", appId, "cityCode", cityCode, "p3", next, "size", size));
        return ret == null ? null : service.parser.parsePortalRegions(ret);
    }

    public PortalRegion portalSetRegion(String regionId) throws HttpException, DataParserException {
        // The region id is the only field.
        String ret = fetch(ApiUrls.portalSetRegionUrl(), RequestParams.pairs("regionId", regionId));
        return ret == null ? null : service.parser.parsePortalRegion(ret);
    }

    public PortalStartup portalStartup(String regionId) throws HttpException, DataParserException {
        // The region id is the only field; read as a PortalStartup.
        String ret = fetch(ApiUrls.portalStartupUrl(), RequestParams.pairs("regionId", regionId));
        return ret == null ? null : service.parser.parsePortalStartup(ret);
    }

    public ActionMessage postServiceReview(PostReviewMeta review) throws HttpException, DataParserException {
        // The review bean goes as one JSON field.
        String ret = fetch(ApiUrls.postServiceReviewUrl(), RequestParams.pairs("review", json(review)));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public OrderOrderMeta previewOrder(String orderId) throws HttpException, DataParserException {
        // The order id is the only field.
        String ret = fetch(ApiUrls.previewOrderUrl(), RequestParams.pairs("orderId", orderId));
        return ret == null ? null : service.parser.parseOrderOrderMeta(ret);
    }

    public ActionMessage productApplyClip(String products, String clips) throws HttpException, DataParserException {
        // products and clips are each one text field.
        String ret = fetch(ApiUrls.productApplyClipUrl(), RequestParams.pairs("products", products, "clips", clips));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage productBatchOnline(Map<String, String> products, String ids, boolean online) throws HttpException, DataParserException {
        // The products map goes as one JSON object next to the ids text and the online flag.
        String ret = fetch(ApiUrls.productBatchOnlineUrl(), RequestParams.pairs("products", json(products), "ids", ids, "online", online));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage productBatchPin(Map<String, String> products, String ids, boolean pin) throws HttpException, DataParserException {
        // Same shape as productBatchOnline with pin in place of online.
        String ret = fetch(ApiUrls.productBatchPinUrl(), RequestParams.pairs("products", json(products), "ids", ids, "pin", pin));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage productBatchRemove(Map<String, String> products, String ids) throws HttpException, DataParserException {
        // The map and ids go without a flag.
        String ret = fetch(ApiUrls.productBatchRemoveUrl(), RequestParams.pairs("products", json(products), "ids", ids));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public Map<String, String> productCommitment(String productId) throws HttpException, DataParserException {
        // Read as a string-to-string map.
        String ret = fetch(ApiUrls.productCommitmentUrl(), RequestParams.pairs("productId", productId));
        return ret == null ? null : service.parser.parseStringMap(ret);
    }

    public OrderProductMeta productInfo(String productId) throws HttpException, DataParserException {
        // Read as an OrderProductMeta.
        String ret = fetch(ApiUrls.productInfoUrl(), RequestParams.pairs("productId", productId));
        return ret == null ? null : service.parser.parseOrderProductMeta(ret);
    }

    public ProductListClipsMeta productListClips(String productId, boolean all) throws HttpException, DataParserException {
        // all is a boolean.
        String ret = fetch(ApiUrls.productListClipsUrl(), RequestParams.pairs("productId", productId, "all", all));
        return ret == null ? null : service.parser.parseProductListClipsMeta(ret);
    }

    public ActionMessage productPin(String productId, String shopId, boolean pin) throws HttpException, DataParserException {
        // pin is a boolean.
        String ret = fetch(ApiUrls.productPinUrl(), RequestParams.pairs("productId", productId, "shopId", shopId, "pin", pin));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage productReceiveNotice(String productId) throws HttpException, DataParserException {
        // The product id is the only field.
        String ret = fetch(ApiUrls.productReceiveNoticeUrl(), RequestParams.pairs("productId", productId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage productRemove(String productId, String shopId) throws HttpException, DataParserException {
        // productId and shopId go together.
        String ret = fetch(ApiUrls.productRemoveUrl(), RequestParams.pairs("productId", productId, "shopId", shopId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage productRequestNotice(String productId, int type) throws HttpException, DataParserException {
        // type is an int.
        String ret = fetch(ApiUrls.productRequestNoticeUrl(), RequestParams.pairs("productId", productId, "type", type));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ProductReviewMetas productReviews(String productId, String cursor, boolean filtered) throws HttpException, DataParserException {
        // filtered is a boolean.
        String ret = fetch(ApiUrls.productReviewsUrl(), RequestParams.pairs("productId", productId, "cursor", cursor, "filtered", filtered));
        return ret == null ? null : service.parser.parseProductReviews(ret);
    }

    public ShareInfoMeta productShareInfo(String productId) throws HttpException, DataParserException {
        // Read as a ShareInfoMeta.
        String ret = fetch(ApiUrls.productShareInfoUrl(), RequestParams.pairs("productId", productId));
        return ret == null ? null : service.parser.parseShareInfoMeta(ret);
    }

    public CanFavorMeta productsCanFavor(String productId) throws HttpException, DataParserException {
        // Read as a CanFavorMeta.
        String ret = fetch(ApiUrls.productsCanFavorUrl(), RequestParams.pairs("productId", productId));
        return ret == null ? null : service.parser.parseCanFavorMeta(ret);
    }

    public ActionMessage productsDoFavor(String productId) throws HttpException, DataParserException {
        // The product id is the only field; productsUndoFavor mirrors it.
        String ret = fetch(ApiUrls.productsDoFavorUrl(), RequestParams.pairs("productId", productId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage productsUndoFavor(String productId) throws HttpException, DataParserException {
        // Same field as productsDoFavor.
        String ret = fetch(ApiUrls.productsUndoFavorUrl(), RequestParams.pairs("productId", productId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ProductMetas providerProducts(String providerId, String cityId, String type, int page) throws HttpException, DataParserException {
        // page is an int.
        String ret = fetch(ApiUrls.providerProductsUrl(), RequestParams.pairs("providerId", providerId, "cityId", cityId, "type", type, "page", page));
        return ret == null ? null : service.parser.parseProductMetas(ret);
    }

    public ArrayList<IdNameMeta> provinceList() throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.provinceListUrl(), RequestParams.pairs());
        // Same copying as areaList, with no fields sent.
        return ret == null ? null : new ArrayList<>(service.converter.parseInstanceList(ret, IdNameMeta.class));
    }

    public QiniuMeta qiniuInfo(String scope) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.qiniuInfoUrl(), RequestParams.pairs("scope", scope));
        // The scope is the only field; uploadVideo later sends such a meta as its grant.
        return ret == null ? null : service.parser.parseQiniuMeta(ret);
    }

    public User queryUser(ContentProviderTemplateMethod.ExcuteType type, boolean needRefresh, boolean allowLocal) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.queryUserUrl(), RequestParams.pairs("needRefresh", needRefresh, "allowLocal", allowLocal));
        // Sends the two flags; queryUser(userId, type) further down asks the same address for one
        // user.
        return ret == null ? null : service.converter.parseInstanceObject(ret, User.class);
    }

    public ProductMetas recommendedServiceProducts(String cityId, String type, String extra) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.recommendedServiceProductsUrl(), RequestParams.pairs("cityId", cityId, "type", type, "extra", extra));
        // cityId, type and extra go together.
        return ret == null ? null : service.parser.parseProductMetas(ret);
    }

    public ActionMessage refundApply(String orderId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.refundApplyUrl(), RequestParams.pairs("orderId", orderId));
        // The order id is the only field, as for refundConfirm and refundDeny.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage refundComplain(String orderId, String reason) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.refundComplainUrl(), RequestParams.pairs("orderId", orderId, "reason", reason));
        // The reason goes with the order id.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage refundConfirm(String orderId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.refundConfirmUrl(), RequestParams.pairs("orderId", orderId));
        // The order id is the only field.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage refundDeny(String orderId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.refundDenyUrl(), RequestParams.pairs("orderId", orderId));
        // The order id is the only field.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public CouponItemMeta removeCouponForCustomer(String couponId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.removeCouponForCustomerUrl(), RequestParams.pairs("couponId", couponId));
        // The coupon id is the only field.
        return ret == null ? null : service.parser.parseCouponItemMeta(ret);
    }

    public ActionMessage removeCouponItem(String taskId, int itemId, String couponId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.removeCouponItemUrl(), RequestParams.pairs("taskId", taskId, "itemId", itemId, "couponId", couponId));
        // itemId is an int.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public OrderRemoveMeta removeOrderItem(String itemId, String shopId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.removeOrderItemUrl(), RequestParams.pairs("itemId", itemId, "shopId", shopId));
        // Read as an OrderRemoveMeta.
        return ret == null ? null : service.parser.parseOrderRemoveMeta(ret);
    }

    public ActionMessage removeReview(String orderId, String reviewId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.removeReviewUrl(), RequestParams.pairs("orderId", orderId, "reviewId", reviewId));
        // orderId and reviewId go together.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public void removeStoredClip(String op2, String op3, String newImage, String titleLable) throws HttpException, DataParserException {
        // Returns nothing to the caller.
        String ret = fetch(ApiUrls.removeStoredClipUrl(), RequestParams.pairs("op2", op2, "op3", op3, "newImage", newImage, "titleLable", titleLable));
    }

    public void resetArticleReverse(Set<String> ids) throws HttpException, DataParserException {
        // The id set goes as one JSON array; its order is whatever order the set iterates in.
        String ret = fetch(ApiUrls.resetArticleReverseUrl(), RequestParams.pairs("ids", json(ids)));
    }

    public List<ScoreRuleItem> scoreRules() throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.scoreRulesUrl(), RequestParams.pairs());
        // Sends no fields; read as a list of ScoreRuleItem.
        return ret == null ? null : service.parser.parseScoreRuleItemMetas(ret);
    }

    public PortalRegions searchPortalRegions(String keyword, String cityCode, String appId, String tag, String size) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.searchPortalRegionsUrl(), RequestParams.pairs("keyword", keyword, "cityCode", cityCode, "appId", appId, "tag", tag, "size", size));
        // Five text fields.
        return ret == null ? null : service.parser.parsePortalRegions(ret);
    }

    public MpMessageBvo sendChatImage(String message, String senderId, String receiverId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.sendChatImageUrl(), RequestParams.pairs("p0", message, "p1", senderId, "p2", receiverId));
        // The three values go as p0, p1 and p2.
        return ret == null ? null : service.parser.parseMpMessage(ret);
    }

    public ServiceCategoryMetas serviceCategories(String cityId, int level, String parentId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.serviceCategoriesUrl(), RequestParams.pairs("cityId", cityId, "level", level, "parentId", parentId));
        // level is an int.
        return ret == null ? null : service.parser.parseServiceCategoryMetas(ret);
    }

    public OrderDetailMeta serviceInOrder(String token) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.serviceInOrderUrl(), RequestParams.pairs("token", token));
        // The token is the only field.
        return ret == null ? null : service.parser.parseOrderDetailMeta(ret);
    }

    public OrderDetailMeta serviceOrder(String orderId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.serviceOrderUrl(), RequestParams.pairs("orderId", orderId));
        // The order id is the only field.
        return ret == null ? null : service.parser.parseOrderDetailMeta(ret);
    }

    public ProductRespMeta serviceProduct(String productId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.serviceProductUrl(), RequestParams.pairs("productId", productId));
        // Read as a ProductRespMeta.
        return ret == null ? null : service.parser.parseProductRespMeta(ret);
    }

    public ProviderRespMeta serviceProvider(String providerId, String cityId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.serviceProviderUrl(), RequestParams.pairs("providerId", providerId, "cityId", cityId));
        // providerId and cityId go together.
        return ret == null ? null : service.parser.parseProviderRespMeta(ret);
    }

    public ProductRespMeta serviceProviderProduct(String productId, String cityId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.serviceProviderProductUrl(), RequestParams.pairs("productId", productId, "cityId", cityId));
        // productId and cityId go together.
        return ret == null ? null : service.parser.parseProductRespMeta(ret);
    }

    public ProviderMetas serviceProviders(String cut, String type, String cityId, String sort, int page, String scenesId, String province) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.serviceProvidersUrl(), RequestParams.pairs("cut", cut, "type", type, "cityId", cityId, "sort", sort, "page", page, "scenesId", scenesId, "province", province));
        // page is an int.
        return ret == null ? null : service.parser.parseProviderMetas(ret);
    }

    public ReviewMetas serviceReviews(String kind, String id, String extra, int page, String cursor) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.serviceReviewsUrl(), RequestParams.pairs("kind", kind, "id", id, "extra", extra, "page", page, "cursor", cursor));
        // page is an int next to the cursor.
        return ret == null ? null : service.parser.parseReviewMetas(ret);
    }

    public ActionMessage setDefaultAddress(String addressId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.setDefaultAddressUrl(), RequestParams.pairs("addressId", addressId));
        // The address id is the only field.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public OrderProductMetas shopProducts(String areaId, String shopId, boolean online, String size, String categoryId, String keyword, String sort, String status, String next) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.shopProductsUrl(), RequestParams.pairs("areaId", areaId, "shopId", shopId, "online", online, "size", size, "categoryId", categoryId, "keyword", keyword, "sort", sort, "status", status, "p8", next));
        // next travels as p8; online is a boolean.
        return ret == null ? null : service.parser.parseOrderProductMetas(ret);
    }

    public SpCatList spCatList(boolean force) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.spCatListUrl(), RequestParams.pairs("force", force));
        // force is a boolean; read by the converter into SpCatList.
        return ret == null ? null : service.converter.parseInstanceObject(ret, SpCatList.class);
    }

    public Map<String, String> spItemStatus(String itemId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.spItemStatusUrl(), RequestParams.pairs("itemId", itemId));
        // Read as a string-to-string map.
        return ret == null ? null : service.parser.parseStringMap(ret);
    }

    public SpItemList spItems(String listKey, ContentProviderTemplateMethod.ExcuteType type, String next, ContentProviderTemplateMethod.ExcuteResult state) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.spItemsUrl(), RequestParams.pairs("listKey", listKey, "p2", next));
        // next travels as p2.
        return ret == null ? null : service.parser.parseSpItemList(ret);
    }

    public SpItem spShopInfo(String shopId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.spShopInfoUrl(), RequestParams.pairs("shopId", shopId));
        // Read as an SpItem.
        return ret == null ? null : service.parser.parseSpItem(ret);
    }

    public StreetMeta street(String streetId, String size, String type, String next, com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteResult info, boolean local) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.streetUrl(), RequestParams.pairs("streetId", streetId, "size", size, "type", type, "p3", next, "local", local));
        // next travels as p3 and local is a boolean.
        return ret == null ? null : service.parser.parseStreetMeta(ret);
    }

    public AgreeUsersMeta subjectJoinUsers(String subjectId, String next, String size) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.subjectJoinUsersUrl(), RequestParams.pairs("subjectId", subjectId, "p1", next, "size", size));
        // next travels as p1.
        return ret == null ? null : service.parser.parseAgreeUsersMeta(ret);
    }

    public CouponItemMeta submitCoupon(String couponId, String itemId, String orderId, String images, String name, String info, String note, int count, String expire) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.submitCouponUrl(), RequestParams.pairs("p0", couponId, "itemId", itemId, "orderId", orderId, "images", images, "name", name, "info", info, "note", note, "count", count, "expire", expire));
        // couponId travels as p0; count is an int.
        return ret == null ? null : service.parser.parseCouponItemMeta(ret);
    }

    public OrderItemMeta submitOrderShop(String itemId, String title, String ownerTel, String ownerAddress, String lat, String lng, String openTime, String closeTime, String areaIds) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.submitOrderItemUrl(), RequestParams.pairs("p0", itemId, "title", title, "ownerTel", ownerTel, "ownerAddress", ownerAddress, "lat", lat, "lng", lng, "openTime", openTime, "closeTime", closeTime, "areaIds", areaIds));
        // Shares submitOrderItemUrl with submitOrderItem; both send itemId as p0 and differ in the
        // other fields.
        return ret == null ? null : service.parser.parseOrderItemMeta(ret);
    }

    public OrderItemMeta submitOrderItem(String itemId, String title, String subtitle, String categoryId, String price, String recommend, String shopName, String definition, String shopId, String thumbnail, String displayImage, String detail, String remark, String tag, String quota, String pin, String detailImages, String pinStart, String pinEnd, String extra) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.submitOrderItemUrl(), RequestParams.pairs("p0", itemId, "title", title, "subtitle", subtitle, "categoryId", categoryId, "price", price, "recommend", recommend, "shopName", shopName, "definition", definition, "shopId", shopId, "thumbnail", thumbnail, "displayImage", displayImage, "detail", detail, "remark", remark, "tag", tag, "quota", quota, "pin", pin, "detailImages", detailImages, "pinStart", pinStart, "pinEnd", pinEnd, "extra", extra));
        // Twenty text fields, with itemId as p0.
        return ret == null ? null : service.parser.parseOrderItemMeta(ret);
    }

    public void unBookmarkApp(String appId) throws HttpException, DataParserException {
        // The app id travels as p0; nothing is returned to the caller.
        String ret = fetch(ApiUrls.unBookmarkAppUrl(), RequestParams.pairs("p0", appId));
    }

    public ActionMessage unFollow(int type, String targetId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.unFollowUrl(), RequestParams.pairs("type", type, "targetId", targetId));
        // Mirrors follow(int, String) on the unfollow address.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage unlikeSpItem(String listKey, String itemId) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.unlikeSpItemUrl(), RequestParams.pairs("listKey", listKey, "p1", itemId));
        // The item id travels as p1.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage updateServiceProduct(String productId, ProductMeta product) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.updateServiceProductUrl(), RequestParams.pairs("productId", productId, "product", json(product)));
        // The product bean goes as one JSON field.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    /** Uploads a video with the storage grant; answers the video's address, null on failure. */
    public String uploadVideo(String path, int width, int height, int rotate, QiniuMeta meta) throws HttpException, DataParserException {
        // width, height and rotate go as ints and the grant as JSON; the file is sent as video/mp4
        // through upload.
        String ret = upload(ApiUrls.uploadVideoUrl(), new File(path), "video/mp4", RequestParams.pairs("width", width,
                "height", height, "rotate", rotate, "grant", json(meta)));
        // A missing reply body is treated as failure and answered with null.
        if (ret == null) {
            return null;
        }
        // The reply is read as an ActionMessage whose code tells success.
        ActionMessage message = service.parser.parseActionMessage(ret);
        // Code 0 means success and the message text is answered; any other code, or no message
        // object, gives null. For code 0 with message m the answer is m; for code 1 it is null.
        return message != null && message.getCode() == 0 ? message.getMessage() : null;
    }

    public VoArticles userDongtaiList(String userId, String size, String type, String next) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.userDongtaiListUrl(), RequestParams.pairs("userId", userId, "size", size, "type", type, "p3", next));
        // next travels as p3.
        return ret == null ? null : service.parser.parseArticles(ret);
    }

    public UserFollowMetaList userFollowList(String userId, String followMe, String next, boolean needContact) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.userFollowListUrl(), RequestParams.pairs("userId", userId, "followMe", followMe, "p2", next, "needContact", needContact));
        // next travels as p2; needContact is a boolean.
        return ret == null ? null : service.parser.parseUserFollowList(ret);
    }

    public Messages userMessages(ContentProviderTemplateMethod.ExcuteType type, String userId, String next, String size) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.userMessagesUrl(), RequestParams.pairs("userId", userId, "p2", next, "size", size));
        // next travels as p2.
        return ret == null ? null : service.parser.parseMessages(ret);
    }

    public VoUserSign userSign(boolean supplement, String first, String second) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.userSignUrl(), RequestParams.pairs("p0", supplement, "p1", first, "p2", second));
        // supplement is a boolean sent as p0.
        return ret == null ? null : service.parser.parseUserSign(ret);
    }

    public VoUserSign userSignInfo() throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.userSignInfoUrl(), RequestParams.pairs());
        // Sends no fields; read as a VoUserSign.
        return ret == null ? null : service.parser.parseUserSign(ret);
    }

    public AccountInfoMeta withdrawApply(String userId, String accountId, Float amount, String code) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.withdrawApplyUrl(), RequestParams.pairs("userId", userId, "accountId", accountId, "amount", amount, "code", code));
        // amount is a boxed Float handed to RequestParams.pairs.
        return ret == null ? null : service.parser.parseAccountInfo(ret);
    }

    public List<BankInfoMeta> withdrawBanks() throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.withdrawBanksUrl(), RequestParams.pairs());
        // Sends no fields; read as a list of BankInfoMeta.
        return ret == null ? null : service.parser.parseBankInfoMetas(ret);
    }

    public OrderWithdrawMetas withdraws(String userId, int state, String next, String size) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.withdrawsUrl(), RequestParams.pairs("userId", userId, "state", state, "p2", next, "size", size));
        // state is an int; next travels as p2.
        return ret == null ? null : service.parser.parseOrderWithdrawMetas(ret);
    }

    public BindUser wxuserBind(String openId, String unionId, String accessToken, String name, String avatar, String gender) throws HttpException, DataParserException {
        String ret = fetch(ApiUrls.wxuserBindUrl(), RequestParams.pairs("openId", openId, "unionId", unionId, "accessToken", accessToken, "name", name, "avatar", avatar, "gender", gender));
        // Six text fields; read as a BindUser.
        return ret == null ? null : service.parser.parseBindUser(ret);
    }

    public ClipMetaList queryAppClips(ContentProviderTemplateMethod.ExcuteType type, boolean needRefresh, boolean allowLocal) throws HttpException, DataParserException {
        try {
            // Goes to the clip provider, which decides from type, needRefresh and allowLocal how
            // to get the list, rather than through fetch.
            return clipProvider().getClipList(type, needRefresh, allowLocal);
        } catch (IOException | NetworkUnusableException e) {
            // IOException and NetworkUnusableException are folded into HttpException so callers
            // handle the same checked types as elsewhere; DataParserException passes through.
            throw new HttpException(e.getMessage(), e);
        }
    }

    public BuildParam fetchLocalBuildParam() throws HttpException, DataParserException {
        try {
            // Asks the provider for the LOCAL copy stored under BUILD_PARAM_KEY.
            return buildParamProvider().getBuildParam(ContentProviderTemplateMethod.ExcuteType.LOCAL, BUILD_PARAM_KEY);
        } catch (IOException | NetworkUnusableException e) {
            // Same folding of provider errors into HttpException as queryAppClips.
            throw new HttpException(e.getMessage(), e);
        }
    }

    /** The start-up answer: the user, the build parameters, the clips and what the parts ask for. */
    public AppStartup appStartup(String parts, boolean buildParamMissing, boolean needRefresh, boolean allowLocal,
            String bigcityAreaId) throws HttpException, DataParserException {
        // buildParamMissing and needRefresh become "1" or "0": with true and false the form
        // carries build=1 and refresh=0.
        String ret = fetch(ApiUrls.startupUrl(), RequestParams.pairs("parts", parts, "build", buildParamMissing ? "1" : "0",
                "refresh", needRefresh ? "1" : "0", "bigcityAreaId", bigcityAreaId));
        // Read as an AppStartup; null when nothing came.
        return ret == null ? null : service.parser.parseAppStartup(ret);
    }

    // ---- comments, posts and profile requests (answered in the calling thread) ----

    public ActionMessage setOrderDelivery(String shopId, OrderDeliveryMeta delivery) throws HttpException, DataParserException {
        // The delivery bean goes as one JSON field next to the shop id.
        String ret = fetch(ApiUrls.orderSetDeliveryUrl(), RequestParams.pairs("shopId", shopId, "delivery", json(delivery)));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public CommentBvos getCmtChild(String articleId, String offset, String size, String commentId) throws HttpException, DataParserException {
        // Shares articleCmtUrl with getTabloidArticleComments but sends offset, size and
        // commentId.
        String ret = fetch(ApiUrls.articleCmtUrl(), RequestParams.pairs("articleId", articleId, "offset", offset, "size", size, "commentId", commentId));
        return ret == null ? null : service.parser.parseCommentBvos(ret);
    }

    /** Posts a comment (a reply when commentId is set); media carries an uploaded video as "id|path". */
    public ActionMessage commentArticle(String articleId, String itemId, String commentId, String text, boolean share, String imageIds,
            String commentType, String areaId, String entry, String atUserIds, int msgType, String media) throws HttpException, DataParserException {
        // share becomes "1" or "0", commentType travels as type and msgType as an int.
        String ret = fetch(ApiUrls.articleCommentUrl(), RequestParams.pairs("articleId", articleId, "itemId", itemId, "commentId", commentId,
                "text", text, "share", share ? "1" : "0", "imageIds", imageIds, "type", commentType, "areaId", areaId, "entry", entry,
                "atUserIds", atUserIds, "msgType", msgType, "media", media));
        // The reply is read as an ArticleCommentResult first.
        ArticleCommentResult result = ret == null ? null : service.parser.parseArticleCommentResult(ret);
        // A missing reply and a null parse result both give an empty ActionMessage; otherwise the
        // message is built from the result.
        return result == null ? new ActionMessage() : new ActionMessage(result);
    }

    /** Uploads the recorded audio file as a comment. */
    public ArticleComment uploadAudio(String audioFile, String commentType, String duration, String articleId, String commentId, String text,
            String areaId, String entry) throws HttpException, DataParserException {
        // Sent as audio/amr through upload, with the comment fields alongside; commentType travels
        // as type.
        String ret = upload(ApiUrls.audioUploadUrl(), new File(audioFile), "audio/amr", RequestParams.pairs("type", commentType,
                "duration", duration, "articleId", articleId, "commentId", commentId, "text", text, "areaId", areaId, "entry", entry));
        // Read by the converter into the new ArticleComment; null when nothing came.
        return ret == null ? null : service.converter.parseInstanceObject(ret, ArticleComment.class);
    }

    /** Applies for a grab (a red-packet floor event); images are the uploaded images' addresses. */
    public com.dormevio.zhiyue.android.model.meta.grab.GrabApplyResultMeta applyGrab(String content, String mobilePhone, String name, String zymToken, String mid, String pid, String uid, String images, String grabInfo, String addr, String event, int money, int count) throws HttpException, DataParserException {
        // money and count are ints; the other eleven values are text.
        String ret = fetch(ApiUrls.grabApplyUrl(), RequestParams.pairs("content", content, "mobilePhone", mobilePhone, "name", name, "zymToken", zymToken, "mid", mid, "pid", pid, "uid", uid, "images", images, "grabInfo", grabInfo, "addr", addr, "event", event, "money", money, "count", count));
        return ret == null ? null : service.parser.parseGrabApplyResult(ret);
    }

    /** The users who took a coupon. */
    public List<UserInfo> couponUsers(String couponId) throws HttpException, DataParserException {
        // The converter's list is copied into an ArrayList; null when nothing came.
        String ret = fetch(ApiUrls.couponUsersUrl(), RequestParams.pairs("couponId", couponId));
        return ret == null ? null : new ArrayList<>(service.converter.parseInstanceList(ret, UserInfo.class));
    }

    public ActionMessage commentGrab(String articleId) throws HttpException, DataParserException {
        // Goes to grabGrabUrl with the article id.
        String ret = fetch(ApiUrls.grabGrabUrl(), RequestParams.pairs("articleId", articleId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public GrabActionMessage grabCancel(String articleId) throws HttpException, DataParserException {
        // Read by the converter into a GrabActionMessage.
        String ret = fetch(ApiUrls.grabCancelUrl(), RequestParams.pairs("articleId", articleId));
        return ret == null ? null : service.converter.parseInstanceObject(ret, GrabActionMessage.class);
    }

    public ActionMessage updateArticle(String itemId, String title, String text, String linkUrl, String name, String address, String phone,
            int locationType, String atUserIds, String identify) throws HttpException, DataParserException {
        // locationType is an int; this form goes to clipUpdateUrl.
        String ret = fetch(ApiUrls.clipUpdateUrl(), RequestParams.pairs("itemId", itemId, "title", title, "text", text, "linkUrl", linkUrl,
                "name", name, "address", address, "phone", phone, "locationType", locationType, "atUserIds", atUserIds, "identify", identify));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    /** Posts an article to a clip; every form of the post screens ends here. */
    public ActionMessage postArticleWithAtUsers(String text, String imageId, String articleType, String title, String name, String lbs,
            String clipId, String tagInfo, int hasContact, String tagId, String entry, String issueId, String linkUrl, int locationType,
            String address, String videoType, String atUserIds, String voteUrl, String isAnonymity, String identify, String templateId,
            String effectId) throws HttpException, DataParserException {
        // hasContact and locationType are ints; the other twenty values are text sent by name.
        String ret = fetch(ApiUrls.clipPostUrl(), RequestParams.pairs("text", text, "imageId", imageId, "articleType", articleType,
                "title", title, "name", name, "lbs", lbs, "clipId", clipId, "tagInfo", tagInfo, "hasContact", hasContact, "tagId", tagId,
                "entry", entry, "issueId", issueId, "linkUrl", linkUrl, "locationType", locationType, "address", address,
                "videoType", videoType, "atUserIds", atUserIds, "voteUrl", voteUrl, "isAnonymity", isAnonymity, "identify", identify,
                "templateId", templateId, "effectId", effectId));
        // The reply is an ActionMessage, empty when nothing came.
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage postSecondHand(String text, String imageId, String articleType, String title, String name, String lbs,
            String clipId, int hasContact, String tagId, String entry, String issueId, String typeId, String tradeType, String salePrice,
            String oldPrice, int qualityLevel, int locationType, String address, String videoType, String atUserIds) throws HttpException, DataParserException {
        // hasContact, qualityLevel and locationType are ints; posts to clipPostUrl, like
        // postArticleWithAtUsers.
        String ret = fetch(ApiUrls.clipPostUrl(), RequestParams.pairs("text", text, "imageId", imageId, "articleType", articleType,
                "title", title, "name", name, "lbs", lbs, "clipId", clipId, "hasContact", hasContact, "tagId", tagId, "entry", entry,
                "issueId", issueId, "typeId", typeId, "tradeType", tradeType, "salePrice", salePrice, "oldPrice", oldPrice,
                "qualityLevel", qualityLevel, "locationType", locationType, "address", address, "videoType", videoType, "atUserIds", atUserIds));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage confirmContrib(String contribId, String clipId, String title, String text, String note, String tagId) throws HttpException, DataParserException {
        // Six text fields.
        String ret = fetch(ApiUrls.contribConfirmUrl(), RequestParams.pairs("contribId", contribId, "clipId", clipId, "title", title,
                "text", text, "note", note, "tagId", tagId));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public ActionMessage userAdSave(String title, String text, String phone, String imageId, String urlType, String url) throws HttpException, DataParserException {
        // Six text fields.
        String ret = fetch(ApiUrls.userSaveUserAdUrl(), RequestParams.pairs("title", title, "text", text, "phone", phone, "imageId", imageId,
                "urlType", urlType, "url", url));
        return ret == null ? new ActionMessage() : service.parser.parseActionMessage(ret);
    }

    public DiversTagsBean getDiversTags(String itemId) throws HttpException, DataParserException {
        try {
            // ApiService does the request and parsing.
            return service.fetchDiversTags(itemId);
        } catch (JSONException e) {
            // A JSONException is turned into DataParserException, so this method declares the same
            // exceptions as its neighbours.
            throw new DataParserException(e.getMessage(), e);
        }
    }

    public CommonResponseWrapper<String> setProfileTop(String itemId, String profileId) throws HttpException, DataParserException {
        // itemId and profileId go together; setCancelProfileTop mirrors it.
        String ret = fetch(ApiUrls.profileTopUrl(), RequestParams.pairs("itemId", itemId, "profileId", profileId));
        return ret == null ? null : service.parser.parseCommonResponse(ret, String.class);
    }

    public CommonResponseWrapper<String> setCancelProfileTop(String itemId, String profileId) throws HttpException, DataParserException {
        // Same fields as setProfileTop.
        String ret = fetch(ApiUrls.cancelProfileTopUrl(), RequestParams.pairs("itemId", itemId, "profileId", profileId));
        return ret == null ? null : service.parser.parseCommonResponse(ret, String.class);
    }

    /** The text the host's check address answers (compared with the expected result). */
    public String getHostVerify(String verifyUrl) throws HttpException {
        // The address is the caller's, not one from ApiUrls; it still goes through the fetcher
        // with no fields.
        String ret = fetch(verifyUrl, RequestParams.pairs());
        // A missing reply becomes an empty string, so callers comparing the text get no null from
        // here.
        return ret == null ? "" : ret;
    }

    public CommonResponseWrapper<List<VoArticleDetail>> getArticleBodyList(String requestsJson) throws HttpException, DataParserException {
        // Handled entirely by ApiService.
        return service.fetchArticleDetailList(requestsJson);
    }

    public User queryUser(String userId, ContentProviderTemplateMethod.ExcuteType type) throws HttpException, DataParserException {
        // Sends only userId, on the same address as the flag form of queryUser.
        String ret = fetch(ApiUrls.queryUserUrl(), RequestParams.pairs("userId", userId));
        return ret == null ? null : service.converter.parseInstanceObject(ret, User.class);
    }

    /** The comments of a tabloid article after the cursor, loaded off the main thread. */
    public void getTabloidArticleComments(final String articleId, final String next, final String type, QueryTask.QueryCallback<ArticleComments> callback) {
        // The QueryTask form of the background pattern: query fills result.result instead of
        // result.data.
        new QueryTask<ArticleComments>() {
            @Override
            public void query(QueryTask<ArticleComments>.Result result) throws Exception {
                // Same articleCmtUrl as getCmtChild, but with next and type.
                String ret = fetch(ApiUrls.articleCmtUrl(), RequestParams.pairs("articleId", articleId, "next", next, "type", type));
                result.result = ret == null ? null : service.converter.parseInstanceObject(ret, ArticleComments.class);
            }
        }.setCallback(callback).execute();
    }

    /** The replies under one comment, loaded off the main thread. */
    public void getTabloidArticleCommentList(final String commentId, final String next, QueryTask.QueryCallback<ArticleComments> callback) {
        // Same pattern as getTabloidArticleComments, on articleTalksUrl.
        new QueryTask<ArticleComments>() {
            @Override
            public void query(QueryTask<ArticleComments>.Result result) throws Exception {
                // commentId and next are the fields sent.
                String ret = fetch(ApiUrls.articleTalksUrl(), RequestParams.pairs("commentId", commentId, "next", next));
                result.result = ret == null ? null : service.converter.parseInstanceObject(ret, ArticleComments.class);
            }
        }.setCallback(callback).execute();
    }

    /** One tabloid issue with its articles, loaded off the main thread. */
    public void getTabloidDetail(final String tabloidId, QueryTask.QueryCallback<TabloidBean> callback) {
        // Same QueryTask pattern, parsed into a TabloidBean.
        new QueryTask<TabloidBean>() {
            @Override
            public void query(QueryTask<TabloidBean>.Result result) throws Exception {
                String ret = fetch(ApiUrls.tabloidDetailUrl(), RequestParams.pairs("tabloidId", tabloidId));
                // null when nothing came.
                result.result = ret == null ? null : service.parser.parseTabloidBean(ret);
            }
        }.setCallback(callback).execute();
    }

    /** The helper profile: the chosen tags and the memo. */
    public void helpUserCreate(Object tag, String id, String tagIds, String name, String image, ResponseCallback callback, String memo) {
        // Null fields are dropped by params, so a call with memo null sends no memo field at all.
        enqueue(tag, ApiUrls.helpUserCreateUrl(), params("id", id, "tagIds", tagIds, "name", name, "image", image, "memo", memo), callback);
    }

    /** The helper profile: the chosen tags and the memo. */
    public void helpUserUpdate(Object tag, String id, String tagIds, String name, String image, ResponseCallback callback, String memo) {
        // Same fields as helpUserCreate, sent to the update address.
        enqueue(tag, ApiUrls.helpUserUpdateUrl(), params("id", id, "tagIds", tagIds, "name", name, "image", image, "memo", memo), callback);
    }

    // ---- requests sent in the background (ApiService calls, or the address and parameters) ----

    /** Sends the parameters to the address in the background; the answer reaches the callback. */
    public void enqueue(Object tag, String url, Map<String, String> params, ResponseCallback callback) {
        // A new factory per call, made for the tag; the params map is added to the request as
        // given.
        RequestBuilderFactory.create(tag).enqueue(HttpResponse.newBuilder(true).url(url).addParams(params).build(), callback);
    }

    public void eventFinish(Object tag, String uniqueId, ResponseCallback callback) {
        // Handled entirely by ApiService, as are the pass-through methods that follow.
        service.getCourseDetailList(tag, uniqueId, callback);
    }

    public void dataCpcState(Object tag, String adId, String clipId, String action, String entry, ResponseCallback callback) {
        // The ResponseCallback form hands everything to ApiService; the BaseCallback overload
        // below posts the same five values itself.
        service.sendAdAction(tag, adId, clipId, action, entry, callback);
    }

    public void dataCpcState(Object tag, String adId, String clipId, String action, String entry, BaseCallback<?> callback) {
        // Same values as above, posted through OkHttpUtil to cpcStateUrl; the callback's type
        // decides which of the two runs.
        postAsync(ApiUrls.cpcStateUrl(), params("adId", adId, "clipId", clipId, "action", action, "entry", entry), callback);
    }

    public void helpUserReplyComments(Object tag, String commentId, boolean beUsed, String articleId, ResponseCallback callback) {
        service.useComment(tag, commentId, beUsed, articleId, callback);
    }

    public void helpUserAcceptComment(Object tag, String commentId, String commentUserId, String itemId, boolean all, ResponseCallback callback) {
        service.acceptComment(tag, commentId, commentUserId, itemId, all, callback);
    }

    public void getBigcityArea(Object tag, String lbs, String city, ResponseCallback callback) {
        service.enqueueLbsCity(tag, lbs, city, callback);
    }

    public void welvivoOp(Object tag, String userId, String jobId, String action, ResponseCallback callback) {
        service.sendJobUserAction(tag, userId, jobId, action, callback);
    }

    public void updateArea(Object tag, String itemId, String areaId, ResponseCallback callback) {
        service.enqueueItemArea(tag, itemId, areaId, callback);
    }

    public void isInMainArea(Object tag, String lbs, ResponseCallback callback) {
        service.requestLbs(tag, lbs, callback);
    }

    public void expertLike(Object tag, String userId, ResponseCallback callback) {
        service.requestEidInfo(tag, userId, callback);
    }

    public void isHaveRedPacket(Object tag, int type, String entryId, ResponseCallback callback) {
        service.requestRedPacketAction(tag, type, entryId, callback);
    }

    public void experts(Object tag, long offset, String skillFieldId, ResponseCallback callback) {
        service.getSkillField(tag, offset, skillFieldId, callback);
    }

    public void setIsLike(Object tag, String isLike, String isLikeUserId, ResponseCallback callback) {
        service.updateLikeStatus(tag, isLike, isLikeUserId, callback);
    }

    public void dialPhone(Object tag, String clipId, String itemId, ResponseCallback callback) {
        service.requestClipItem(tag, clipId, itemId, callback);
    }

    public void getInteraction(Object tag, java.util.Map<String,String> query, ResponseCallback callback) {
        service.getListByParams(tag, query, callback);
    }

    public void datingAboutUser(Object tag, String aboutUserId, ResponseCallback callback) {
        service.sendAboutUserQuery(tag, aboutUserId, callback);
    }

    public void getLiveAudienceList(Object tag, String roomId, int offset, int size, ResponseCallback callback) {
        // offset and size stay ints into ApiService.
        service.getListPage(tag, roomId, offset, size, callback);
    }

    public void gotoNext(Object tag, String areaId, String itemId, ResponseCallback callback) {
        service.enqueueAreaItem(tag, areaId, itemId, callback);
    }

    public void searchAtUsers(Object tag, String keyword, String offset, ResponseCallback callback) {
        service.searchKeywordPage(tag, keyword, offset, callback);
    }

    public void datingPost(Object tag, String clipId, String tagId, String name, String imageId, String birthday, String desc, String datingUserId, String gender, ResponseCallback callback) {
        service.updateDatingProfile(tag, clipId, tagId, name, imageId, birthday, desc, datingUserId, gender, callback);
    }

    public void recommendKey(Object tag, ResponseCallback callback) {
        service.requestSimpleAction(tag, callback);
    }

    public void searchExpert(Object tag, String key, String sort, String offset, ResponseCallback callback) {
        service.searchByKeyAndSort(tag, key, sort, offset, callback);
    }

    public void follow(Object tag, String tagId, int remove, String type, ResponseCallback callback) {
        // A background call through ApiService, distinct from the blocking follow(int, String).
        service.updateTagRemove(tag, tagId, remove, type, callback);
    }

    public void categoryItems(Object tag, String category, String clipId, String offset, String inform, String tags, String type, ResponseCallback callback) {
        service.submitClipSort(tag, category, clipId, offset, inform, tags, type, callback);
    }

    public void followingTag(Object tag, String tagId, String type, ResponseCallback callback) {
        service.updateTagType(tag, tagId, type, callback);
    }

    public void groupMsg(Object tag, String msgId, ResponseCallback callback) {
        service.markMessageRead(tag, msgId, callback);
    }

    public void resolveUrl(Object tag, String url, ResponseCallback callback) {
        service.loadItemLink(tag, url, callback);
    }

    public void canContrib(Object tag, String clipId, ResponseCallback callback) {
        service.postClipId(tag, clipId, callback);
    }

    public void helpUserFollow(Object tag, String itemId, int type, ResponseCallback callback) {
        service.markItemType(tag, itemId, type, callback);
    }

    public void helpUserRank(Object tag, String offset, String size, String type, String userId, ResponseCallback callback) {
        service.getUserList(tag, offset, size, type, userId, callback);
    }

    public void acceptedRecord(Object tag, String offset, int size, ResponseCallback callback) {
        service.loadPagedItems(tag, offset, size, callback);
    }

    public void pcSaveInfo(Object tag, String clipId, String status, int type, String starting, String destination, String phone, String time, String comment, ResponseCallback callback) {
        service.postCarpool(tag, clipId, status, type, starting, destination, phone, time, comment, callback);
    }

    public void getNewFriends(Object tag, ResponseCallback callback) {
        service.loadNewFriends(tag, callback);
    }

    public void removeNewFriend(Object tag, String mobile, ResponseCallback callback) {
        service.sendMobileVerification(tag, mobile, callback);
    }

    public void helpUserMyReply(Object tag, String offset, int size, ResponseCallback callback) {
        service.requestWaitReplies(tag, offset, size, callback);
    }

    public void helpUserWaitMeReply(Object tag, String offset, int size, ResponseCallback callback) {
        service.getWaitMeReply(tag, offset, size, callback);
    }

    public void helpUserTags(Object tag, ResponseCallback callback) {
        service.requestClipTagFilters(tag, callback);
    }

    public void recommendCategory(Object tag, String itemId, ResponseCallback callback) {
        service.requestItemAction(tag, itemId, callback);
    }

    public void jobItemCategory(Object tag, String itemId, String categoryIds, String userType, ResponseCallback callback) {
        service.fetchItemCategoryAsync(tag, itemId, categoryIds, userType, callback);
    }

    public void liveInviteMic(Object tag, String micUserId, String roomId, ResponseCallback callback) {
        service.setRoomMicUser(tag, micUserId, roomId, callback);
    }

    public void liveUserOnMic(Object tag, String roomId, String status, ResponseCallback callback) {
        service.updateRoomStatus(tag, roomId, status, callback);
    }

    public void liveCloseRoom(Object tag, String roomId, ResponseCallback callback) {
        // A different path from closeLiveRoom, which sends roomId to onliveRoomCloseRoomUrl.
        service.postById(tag, roomId, callback);
    }

    public void liveKickUser(Object tag, String kickUserId, String roomId, ResponseCallback callback) {
        service.kickRoomUser(tag, kickUserId, roomId, callback);
    }

    public void liveMuteUser(Object tag, String roomId, String userId, String status, ResponseCallback callback) {
        service.updateRoomUserStatus(tag, roomId, userId, status, callback);
    }

    public void enterRoom(Object tag, String roomId, ResponseCallback callback) {
        service.requestRoomBefore(tag, roomId, callback);
    }

    public void getLiveRoomTokenById(Object tag, String roomId, ResponseCallback callback) {
        service.requestById2(tag, roomId, callback);
    }

    public void getLiveRoomToken(Object tag, String clipId, String roomName, String maxUser, ResponseCallback callback) {
        service.requestRoomCreate(tag, clipId, roomName, maxUser, callback);
    }

    public void liveGetViewers(Object tag, String roomId, String offset, String size, ResponseCallback callback) {
        service.getPagedList(tag, roomId, offset, size, callback);
    }

    public void checkSensitive(Object tag, String text, ResponseCallback callback) {
        service.checkText(tag, text, callback);
    }

    public void bindThirdAccount(Object tag, java.util.Map<String,String> params, ResponseCallback callback) {
        // The caller's map goes to ApiService unchanged.
        service.enqueueMap(tag, params, callback);
    }

    public void availableName(Object tag, String name, ResponseCallback callback) {
        service.enqueueNamed(tag, name, callback);
    }

    public void reportDays(Object tag, String offset, String size, ResponseCallback callback) {
        service.fetchBalanceDaily(tag, offset, size, callback);
    }

    public void tradeDetail(Object tag, String offset, String size, String tradeType, ResponseCallback callback) {
        service.requestDealDetails(tag, offset, size, tradeType, callback);
    }

    public void redPacketDetail(Object tag, String offset, String size, String isIncome, ResponseCallback callback) {
        service.requestRedPackets(tag, offset, size, isIncome, callback);
    }

    public void topUpAdd(Object tag, long amount, ResponseCallback callback) {
        // amount is a long handed straight on.
        service.getPayInfo(tag, amount, callback);
    }

    public void redPacketAdd(Object tag, int sourceType, int totalAmount, int dailyUpAmount, int userUpAmount, String message, String entryId, ResponseCallback callback) {
        // The three amounts are ints passed unchanged.
        service.requestRedPackageAdd(tag, sourceType, totalAmount, dailyUpAmount, userUpAmount, message, entryId, callback);
    }

    public void skillDesc(Object tag, String skillDesc, ResponseCallback callback) {
        service.requestSkillUpdate(tag, skillDesc, callback);
    }

    public void userClickAction(Object tag, String action, ResponseCallback callback) {
        service.enqueueActionKey(tag, action, callback);
    }

    public void redPacketList(Object tag, int sourceType, int status, String offset, ResponseCallback callback) {
        service.requestRedPackageList(tag, sourceType, status, offset, callback);
    }

    public void toCheckRedPacketReceive(Object tag, long redPacketId, long offset, ResponseCallback callback) {
        service.getRedPacketReceiveList(tag, redPacketId, offset, callback);
    }

    public void toCheckRedPacketMine(Object tag, ResponseCallback callback) {
        service.loadMyRedPackets(tag, callback);
    }

    public void advertEntry(Object tag, ResponseCallback callback) {
        service.enqueueRedPacketAlt(tag, callback);
    }

    public void talentHomePage(Object tag, String userId, ResponseCallback callback) {
        service.loadMasterHome(tag, userId, callback);
    }

    public void talentAgree(Object tag, String userId, String period, String type, ResponseCallback callback) {
        service.loadMasterPeriod(tag, userId, period, type, callback);
    }

    public void talentRank(Object tag, String type, String lastWeek, String offset, String size, String userId, ResponseCallback callback) {
        service.loadMasterRank(tag, type, lastWeek, offset, size, userId, callback);
    }

    public void welvivoResumeSave(Object tag, com.dormevio.zhiyue.android.api.model.meta.welvivo.ResumeBvo resume, ResponseCallback callback) {
        service.sendResumeUpdate(tag, resume, callback);
    }

    public void resumeSetFlag(Object tag, int flag, ResponseCallback callback) {
        service.setFlag(tag, flag, callback);
    }

    public void doPostApi(Object tag, String path, java.util.Map<String,String> params, ResponseCallback callback) {
        // The path and map go to ApiService unchanged.
        service.requestWithParams(tag, path, params, callback);
    }

    public void getAudioDefineList(Object tag, ResponseCallback callback) {
        // A ResponseCallback picks this overload; the AudioDownloadManager form above does its own
        // GET.
        service.enqueueAudioDefine(tag, callback);
    }

    public void bindArea(Object tag, String cityId, String areaId, ResponseCallback callback) {
        // cityId and areaId go together; a null one is left out by params.
        enqueue(tag, ApiUrls.bigcityBindAreaUrl(), params("cityId", cityId, "areaId", areaId), callback);
    }

    /** One page of the users who liked me (type as the list asks), answered through callback. */
    public void likeList(Object tag, String type, String page, String size, BaseCallback<?> callback) {
        // page and size are text; posted through OkHttpUtil.
        postAsync(ApiUrls.datingLikeListUrl(), params("type", type, "page", page, "size", size), callback);
    }

    public void getNoticeConfig(Object tag, ResponseCallback callback) {
        // An empty map: no fields are sent.
        enqueue(tag, ApiUrls.datingNoticeConfigUrl(), new HashMap<String, String>(), callback);
    }

    /** Each switch goes out as "0" or "1". */
    public void updateNoticeConfig(Object tag, String hasNewNotice, String likeMeNotice, String veryLikeMeNotice,
            String showArea, ResponseCallback callback) {
        // A null switch is dropped by params rather than sent.
        enqueue(tag, ApiUrls.datingUpdateNoticeConfigUrl(), params("hasNewNotice", hasNewNotice, "likeMeNotice", likeMeNotice,
                "veryLikeMeNotice", veryLikeMeNotice, "showArea", showArea), callback);
    }

    public void likeCounts(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.datingLikeCountsUrl(), new HashMap<String, String>(), callback);
    }

    public void revoke(Object tag, String userId, ResponseCallback callback) {
        // The user id is the only field.
        enqueue(tag, ApiUrls.datingRevokeUrl(), params("userId", userId), callback);
    }

    public void guide(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.datingGuideUrl(), new HashMap<String, String>(), callback);
    }

    public void datingFeed(Object tag, String offset, ResponseCallback callback) {
        // offset is the only field.
        enqueue(tag, ApiUrls.datingFeedUrl(), params("offset", offset), callback);
    }

    public void datingMe(Object tag, ResponseCallback callback) {
        // A ResponseCallback picks this enqueue form; the BaseCallback overload below posts
        // through OkHttpUtil.
        enqueue(tag, ApiUrls.datingMeUrl(), new HashMap<String, String>(), callback);
    }

    public void datingMe(Object tag, BaseCallback<?> callback) {
        // Same address, posted through OkHttpUtil.
        postAsync(ApiUrls.datingMeUrl(), new HashMap<String, String>(), callback);
    }

    public void datingUser(Object tag, String userId, ResponseCallback callback) {
        // The user id is the only field.
        enqueue(tag, ApiUrls.datingUserUrl(), params("userId", userId), callback);
    }

    public void getApplyMicUser(Object tag, String roomId, String offset, String size, ResponseCallback callback) {
        // roomId, offset and size go together.
        enqueue(tag, ApiUrls.onliveRoomApplyMicUsersUrl(), params("roomId", roomId, "offset", offset, "size", size), callback);
    }

    public void getMicUsers(Object tag, String roomId, ResponseCallback callback) {
        // The room id is the only field.
        enqueue(tag, ApiUrls.onliveRoomMicUsersUrl(), params("roomId", roomId), callback);
    }

    public void helpUsers(Object tag, String offset, String size, String type, String clipId, ResponseCallback callback) {
        // Four text fields.
        enqueue(tag, ApiUrls.helpUserUsersUrl(), params("offset", offset, "size", size, "type", type, "clipId", clipId), callback);
    }

    public void portalSetApp(Object tag, String appId, ResponseCallback callback) {
        // A ResponseCallback picks this enqueue form; the next overload posts through OkHttpUtil.
        enqueue(tag, ApiUrls.portalSetAppUrl(), params("appId", appId), callback);
    }

    public void portalSetApp(Object tag, String appId, BaseCallback<?> callback) {
        // Same field, posted through OkHttpUtil.
        postAsync(ApiUrls.portalSetAppUrl(), params("appId", appId), callback);
    }

    public void appSelectApp(Object tag, String areaName, String offset, int size, BaseCallback<?> callback) {
        // size becomes text: 20 gives size=20.
        postAsync(ApiUrls.appSelectAppUrl(), params("areaName", areaName, "offset", offset, "size", String.valueOf(size)), callback);
    }

    public void getTemplateList(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.onliveVideoTemplateListUrl(), new HashMap<String, String>(), callback);
    }

    public void effectList(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.onliveVideoEffectListUrl(), new HashMap<String, String>(), callback);
    }

    public void atUsers(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.userAtUsersUrl(), new HashMap<String, String>(), callback);
    }

    public void getFirstLevelArea(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.bigcityFirstLevelAreaUrl(), new HashMap<String, String>(), callback);
    }

    public void articleClip(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.articleClipArticleClipUrl(), new HashMap<String, String>(), callback);
    }

    public void datingListTag(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.datingListTagUrl(), new HashMap<String, String>(), callback);
    }

    public void datingClose(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.datingCloseUrl(), new HashMap<String, String>(), callback);
    }

    public void areaArticles(Object tag, String areaId, String keyword, ResponseCallback callback) {
        // areaId and keyword go together.
        enqueue(tag, ApiUrls.appAreaArticlesUrl(), params("areaId", areaId, "keyword", keyword), callback);
    }

    public void getHelpInfo(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.helpUserGetHelpInfoUrl(), new HashMap<String, String>(), callback);
    }

    public void pcInfo(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.pcInfoUrl(), new HashMap<String, String>(), callback);
    }

    public void pcRecommendItem(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.pcRecommendItemUrl(), new HashMap<String, String>(), callback);
    }

    public void searchCompany(Object tag, String keyword, ResponseCallback callback) {
        // keyword is the only field.
        enqueue(tag, ApiUrls.welvivoSearchCompanyUrl(), params("keyword", keyword), callback);
    }

    public void articleSharedUsers(Object tag, String itemId, String offset, int size, ResponseCallback callback) {
        // itemId is sent as id and size as text.
        enqueue(tag, ApiUrls.articleSharedUsersUrl(), params("id", itemId, "offset", offset, "size", String.valueOf(size)), callback);
    }

    public void jobResume(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.jobResumeUrl(), new HashMap<String, String>(), callback);
    }

    public void jobCategory(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.jobCategoryUrl(), new HashMap<String, String>(), callback);
    }

    public void jobRecommendItem(Object tag, String offset, ResponseCallback callback) {
        // offset is the only field.
        enqueue(tag, ApiUrls.jobRecommendItemUrl(), params("offset", offset), callback);
    }

    public void saveResume(Object tag, String name, String experience, String phone, String status, String categoryIds, ResponseCallback callback) {
        // Five text fields.
        enqueue(tag, ApiUrls.jobSaveResumeUrl(), params("name", name, "experience", experience, "phone", phone, "status", status, "categoryIds", categoryIds), callback);
    }

    public void liveUserDownMic(Object tag, String roomId, ResponseCallback callback) {
        // roomId is sent as id, not roomId, to the down-mic address that kickOutMic and leaveMic
        // also use.
        enqueue(tag, ApiUrls.onliveRoomUserDownMicUrl(), params("id", roomId), callback);
    }

    public void getLiveUserInfo(Object tag, String roomId, String userId, ResponseCallback callback) {
        // roomId and userId go together.
        enqueue(tag, ApiUrls.onliveRoomUserInfoUrl(), params("roomId", roomId, "userId", userId), callback);
    }

    public void liveExchangeVideo(Object tag, String roomId, String userId, ResponseCallback callback) {
        // roomId and userId go together.
        enqueue(tag, ApiUrls.onliveRoomExchangeVideoUrl(), params("roomId", roomId, "userId", userId), callback);
    }

    public void createLiveRoom(Object tag, String appId, String title, int type, int mode, String coverUrl, ResponseCallback callback) {
        // type and mode become text.
        enqueue(tag, ApiUrls.onliveRoomCreateRoomUrl(), params("appId", appId, "title", title, "type", String.valueOf(type), "mode", String.valueOf(mode), "coverUrl", coverUrl), callback);
    }

    public void joinLiveRoom(Object tag, String roomId, ResponseCallback callback) {
        // The room id is the only field.
        enqueue(tag, ApiUrls.onliveRoomEnterRoomUrl(), params("roomId", roomId), callback);
    }

    public void getLiveAuth(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.onliveAuthUrl(), new HashMap<String, String>(), callback);
    }

    public void getLiveSignTimes(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.onliveSignPeriodIndexUrl(), new HashMap<String, String>(), callback);
    }

    public void listLiveRoom(Object tag, String appId, int offset, int size, ResponseCallback callback) {
        // offset and size become text.
        enqueue(tag, ApiUrls.onliveRoomListRoomUrl(), params("appId", appId, "offset", String.valueOf(offset), "size", String.valueOf(size)), callback);
    }

    public void liveSign(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.onliveSignUrl(), new HashMap<String, String>(), callback);
    }

    public void getInteractionCounts(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.userInteractionCountUrl(), new HashMap<String, String>(), callback);
    }

    public void searchTipsKey(Object tag, String keyword, String channelId, BaseCallback<?> callback) {
        // Posted through OkHttpUtil.
        postAsync(ApiUrls.searchTipsKeyUrl(), params("keyword", keyword, "channelId", channelId), callback);
    }

    public void myAdvert(Object tag, ResponseCallback callback) {
        // No fields are sent.
        enqueue(tag, ApiUrls.accountMyAdvertUrl(), new HashMap<String, String>(), callback);
    }

    public void subjectDetail(Object tag, String subjectId, ResponseCallback callback) {
        // The background form of subjectDetail: only the subject id.
        enqueue(tag, ApiUrls.subjectDetailUrl(), params("subjectId", subjectId), callback);
    }

    public void userkillNewFeed(Object tag, String itemId, ResponseCallback callback) {
        // The enqueue form of userkillNewFeed.
        enqueue(tag, ApiUrls.userKillNewFeedUrl(), params("itemId", itemId), callback);
    }

    public void closeLiveRoom(Object tag, String roomId, ResponseCallback callback) {
        // Same field as the operator form, through the request factory.
        enqueue(tag, ApiUrls.onliveRoomCloseRoomUrl(), params("roomId", roomId), callback);
    }

    public void kickOutLiveRoom(Object tag, String userId, String roomId, int kickType, ResponseCallback callback) {
        // kickType becomes text.
        enqueue(tag, ApiUrls.onliveRoomKickUserUrl(), params("userId", userId, "roomId", roomId, "type", String.valueOf(kickType)), callback);
    }

    public void operateCamera(Object tag, String roomId, String userId, int cameraState, ResponseCallback callback) {
        // cameraState becomes text as video.
        enqueue(tag, ApiUrls.onliveRoomVideoUrl(), params("roomId", roomId, "userId", userId, "video", String.valueOf(cameraState)), callback);
    }

    public void operateMic(Object tag, String roomId, String userId, int muteState, ResponseCallback callback) {
        // muteState becomes text as mute.
        enqueue(tag, ApiUrls.onliveRoomMuteUserUrl(), params("roomId", roomId, "userId", userId, "mute", String.valueOf(muteState)), callback);
    }

    public void inviteJoinMic(Object tag, String roomId, String userId, int position, ResponseCallback callback) {
        // position becomes text as micIndex.
        enqueue(tag, ApiUrls.onliveRoomInviteMicUrl(), params("roomId", roomId, "userId", userId, "micIndex", String.valueOf(position)), callback);
    }

    public void agreeJoinMic(Object tag, String userId, String roomId, ResponseCallback callback) {
        // userId and roomId go together.
        enqueue(tag, ApiUrls.onliveRoomAgreeApplyMicUrl(), params("userId", userId, "roomId", roomId), callback);
    }

    public void kickOutMic(Object tag, String roomId, String userId, ResponseCallback callback) {
        // roomId and userId go together.
        enqueue(tag, ApiUrls.onliveRoomUserDownMicUrl(), params("roomId", roomId, "userId", userId), callback);
    }

    public void leaveLiveRoom(Object tag, String roomId, int role, ResponseCallback callback) {
        // role becomes text.
        enqueue(tag, ApiUrls.onliveRoomLeaveRoomUrl(), params("roomId", roomId, "role", String.valueOf(role)), callback);
    }

    public void applyJoinMic(Object tag, String roomId, int position, ResponseCallback callback) {
        // position becomes text as micIndex.
        enqueue(tag, ApiUrls.onliveRoomApplyMicUrl(), params("roomId", roomId, "micIndex", String.valueOf(position)), callback);
    }

    public void joinMic(Object tag, String userId, int position, ResponseCallback callback) {
        // No room id is sent.
        enqueue(tag, ApiUrls.onliveRoomUserOnMicUrl(), params("userId", userId, "micIndex", String.valueOf(position)), callback);
    }

    public void leaveMic(Object tag, String userId, ResponseCallback callback) {
        // Only userId is sent.
        enqueue(tag, ApiUrls.onliveRoomUserDownMicUrl(), params("userId", userId), callback);
    }
}
