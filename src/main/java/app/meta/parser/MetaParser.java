/*
 * Turns JSON response text into the app's model objects, with one method per target type. Almost
 * every method passes the string and a target class to the shared JsonParser held in the parser
 * field. It uses parseInstanceObject, parseInstanceList, parseInstanceMap or parseInstanceHashSet,
 * and returns what comes back. A few methods add steps after parsing: parseAppStartup can swap in
 * an empty startup, parseStreetMeta refreshes client times on each product, and parseDrafts picks
 * the element class from a draft type. The three parseCommonResponse methods read an envelope's
 * result, code, message and jsapi fields directly, parse only its data member, and turn any
 * failure into a DataParserException built from the raw text. The only state is the final tag and
 * parser fields, so calls need no particular order.
 */
package app.meta.parser;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.api.model.meta.AppCounts;
import com.dormevio.zhiyue.android.api.model.meta.AppDistrict;
import com.dormevio.zhiyue.android.api.model.meta.AppResourceBvo;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.AppVersion;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ArticleCommentResult;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.BlockedUserList;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.model.meta.CallByPrivacyBean;
import com.dormevio.zhiyue.android.api.model.meta.ClearMsgResult;
import com.dormevio.zhiyue.android.api.model.meta.ClickDiversionsBean;
import com.dormevio.zhiyue.android.api.model.meta.ClipItemPage;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvos;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.CommunityInfo;
import com.dormevio.zhiyue.android.api.model.meta.ContribMessageListBvo;
import com.dormevio.zhiyue.android.api.model.meta.ContribWithUserBvo;
import com.dormevio.zhiyue.android.api.model.meta.CoverBvo;
import com.dormevio.zhiyue.android.api.model.meta.DataMessage;
import com.dormevio.zhiyue.android.api.model.meta.DefaultKeyword;
import com.dormevio.zhiyue.android.api.model.meta.DeleteServiceResult;
import com.dormevio.zhiyue.android.api.model.meta.DirectService;
import com.dormevio.zhiyue.android.api.model.meta.DiversTagsBean;
import com.dormevio.zhiyue.android.api.model.meta.GetGranted;
import com.dormevio.zhiyue.android.api.model.meta.GetOpenTheDoor;
import com.dormevio.zhiyue.android.api.model.meta.HostQueryResult;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.api.model.meta.LoginUiInfo;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageBvo;
import com.dormevio.zhiyue.android.api.model.meta.MpMessageListBvo;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.QueryResult;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.api.model.meta.ScoreMallRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ScoreRuleItem;
import com.dormevio.zhiyue.android.api.model.meta.ServiceList;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.TalkPostData;
import com.dormevio.zhiyue.android.api.model.meta.TougaoActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.UpdateUserResult;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VideoRuleDefineBean;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResultWithToken;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.VoArticles;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.VoCss;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoSearchResult;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.api.model.meta.VoUserExt;
import com.dormevio.zhiyue.android.api.model.meta.VoUserFeeds;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.model.meta.WalletMeta;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ScanTicketResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketItemsNewBvo;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.FormJobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobActionResult;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.SearchFoundBean;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.meta.AccountHistory;
import com.dormevio.zhiyue.android.model.meta.ArticleHotWord;
import com.dormevio.zhiyue.android.model.meta.ad.AdItemMetas;
import com.dormevio.zhiyue.android.model.meta.app.AppInfo;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.model.meta.app.BookmarkApps;
import com.dormevio.zhiyue.android.model.meta.app.PortalAllItem;
import com.dormevio.zhiyue.android.model.meta.app.PortalApps;
import com.dormevio.zhiyue.android.model.meta.article.ArticleEditText;
import com.dormevio.zhiyue.android.model.meta.article.ArticleIssue;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMetas;
import com.dormevio.zhiyue.android.model.meta.article.LikeCommentMeta;
import com.dormevio.zhiyue.android.model.meta.article.ShareArticleMeta;
import com.dormevio.zhiyue.android.model.meta.chatting.ChattingTasksWithDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverDiscover;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverMyGroups;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMetas;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoCallMeMeta;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoViewMeMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.ArticlePostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.DraftType;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.grab.GrabActionMessage;
import com.dormevio.zhiyue.android.model.meta.grab.GrabApplyResultMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabBarrageMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabResultMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabSettingsMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinBoardMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinDetailMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerFloorMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMetas;
import com.dormevio.zhiyue.android.model.meta.image.QiniuMeta;
import com.dormevio.zhiyue.android.model.meta.image.QiniuUploadResult;
import com.dormevio.zhiyue.android.model.meta.message.Messages;
import com.dormevio.zhiyue.android.model.meta.order.AccountInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.BankInfoMeta;
import com.dormevio.zhiyue.android.model.meta.order.DiscountMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderDefaultsMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderDeliveryMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderMemberMetas;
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
import com.dormevio.zhiyue.android.model.meta.pay.PayReportRespMeta;
import com.dormevio.zhiyue.android.model.meta.personal.CommentMessageListBvo;
import com.dormevio.zhiyue.android.model.meta.personal.Message2MeListBvo;
import com.dormevio.zhiyue.android.model.meta.personal.MyCommentBvo;
import com.dormevio.zhiyue.android.model.meta.personal.UserGradeShareMeta;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.model.meta.region.PortalStartup;
import com.dormevio.zhiyue.android.model.meta.second_hand.SecondHandPortalData;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandPostActionMessage;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandTypeMeta;
import com.dormevio.zhiyue.android.model.meta.second_hands.SecondHandsListItems;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AccountMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressAreaMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanLikeMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.TokenMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ThemeApp;
import com.dormevio.zhiyue.android.model.meta.showcase.ShowCaseBean;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeHeader;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeSpecial;
import com.dormevio.zhiyue.android.model.meta.sp.SpCallHomeTopic;
import com.dormevio.zhiyue.android.model.meta.sp.SpCats;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.model.meta.user.UserBasicMeta;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;
import com.dormevio.zhiyue.android.model.meta.userfollow.UserFollowMetaList;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidArticleBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidHistoryBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;

import app.draft.upload.DraftClassResolver;
import app.json.JsonParser;
import app.util.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method takes raw JSON text and declares DataParserException, so callers pick the
 * method that matches the response they hold and handle that one checked exception, plus
 * JSONException where a signature adds it.
 */
public class MetaParser {

	/**
	 * Log tag passed to AppLogger.logWarning by the methods that catch an exception themselves:
	 * parseStringArray, parseIntStatus and the three parseCommonResponse methods.
	 */
	public final String tag = "MetaParser";

	/**
	 * Shared JsonParser that every parse method delegates to; it is final and assigned only in the
	 * constructor, so all calls on one MetaParser go through the same instance.
	 */
	public final JsonParser parser;

	/**
	 * The parser must be non-null, because every method dereferences it without a check; nothing
	 * else needs to be set before the first parse call.
	 */
	public MetaParser(JsonParser parser) {
		super();
		this.parser = parser;
	}

	/**
	 * Object form: the JSON text is expected to be an object whose members become String keys and
	 * String values through parseInstanceMap.
	 */
	public Map<String, String> parseStringMap(String json) throws DataParserException {
		return parser.parseInstanceMap(json, String.class, String.class);
	}

	/**
	 * Delegates to parseInstanceList with String elements; parseStringList makes exactly the same
	 * call, so the two return equal results for the same input.
	 */
	public List<String> parseStringItems(String json) throws DataParserException {
		return parser.parseInstanceList(json, String.class);
	}

	/**
	 * Same delegation as parseStringItems; either name may be used.
	 */
	public List<String> parseStringList(String json) throws DataParserException {
		return parser.parseInstanceList(json, String.class);
	}

	/**
	 * Unlike parseStringItems, this method reads the array itself with org.json, one element at a
	 * time, instead of going through parseInstanceList.
	 */
	public List<String> parseStringArray(String json) throws DataParserException {
		JSONArray array = parser.toJsonArray(json);

		// When toJsonArray gives null, an empty list is returned instead of an exception, so
		// callers can iterate the result without a null check.
		if (array != null) {
			// The list is sized to the array length and filled in index order; for example,
			// ["a","b","c"] yields a three-entry list a, b, c.
			List<String> items = new ArrayList<String>(array.length());
			try {
				for (int i = 0; i < array.length(); i++) {
					items.add(array.getString(i));
				}
			} catch (JSONException e) {
				// A JSONException on any element discards the partly filled list; the error is
				// logged under tag and rethrown as a DataParserException built from the whole
				// input text, not from the failing element.
				AppLogger.logWarning(tag, "toStringArray error ", e);
				throw new DataParserException(json);
			}
			return items;
		} else {
			return new ArrayList<String>(0);
		}
	}

	/**
	 * The result is a HashSet, so repeated strings collapse and order is not kept; for example,
	 * ["x","x","y"] gives a set of two entries.
	 */
	public HashSet<String> parseStringSet(String json) throws DataParserException {
		return parser.parseInstanceHashSet(json, String.class);
	}

	/**
	 * List form for CoverBvo; parseCoverBvo further down parses a single CoverBvo object instead.
	 */
	public List<CoverBvo> parseCovers(String json) throws DataParserException {
		return parser.parseInstanceList(json, CoverBvo.class);
	}

	public List<SecondHandTypeMeta> parseSecondHandTypes(String json) throws DataParserException {
		return parser.parseInstanceList(json, SecondHandTypeMeta.class);
	}

	public List<MyCommentBvo> parseMyComments(String json) throws DataParserException {
		return parser.parseInstanceList(json, MyCommentBvo.class);
	}

	public List<PushVO> parsePushList(String json) throws DataParserException {
		return parser.parseInstanceList(json, PushVO.class);
	}

	public List<UserSignLog> parseUserSignLogs(String json) throws DataParserException {
		return parser.parseInstanceList(json, UserSignLog.class);
	}

	public List<ImageInfo> parseImageInfos(String json) throws DataParserException {
		return parser.parseInstanceList(json, ImageInfo.class);
	}

	/**
	 * Returns the concrete ImageDraftImpl type for each element, not a Draft interface type as
	 * parseDrafts does.
	 */
	public List<ImageDraftImpl> parseImageDrafts(String json) throws DataParserException {
		return parser.parseInstanceList(json, ImageDraftImpl.class);
	}

	public TicketItemsNewBvo parseTicketItems(String json) throws DataParserException {
		return parser.parseInstanceObject(json, TicketItemsNewBvo.class);
	}

	/**
	 * Parses a BuildParam on its own; parseAppStartup reads the BuildParam nested inside an
	 * AppStartup and checks its id.
	 */
	public BuildParam parseBuildParam(String json) throws DataParserException {
		return parser.parseInstanceObject(json, BuildParam.class);
	}

	public AccountInfoMeta parseAccountInfo(String json) throws DataParserException {
		return parser.parseInstanceObject(json, AccountInfoMeta.class);
	}

	public ArticleHotWord parseArticleHotWord(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ArticleHotWord.class);
	}

	public Contact parseContact(String json) throws DataParserException {
		return parser.parseInstanceObject(json, Contact.class);
	}

	/**
	 * Parses the whole startup payload first and only then inspects its build param, so a replaced
	 * result discards every other parsed field too.
	 */
	public AppStartup parseAppStartup(String json) throws DataParserException {
		AppStartup appStartup = parser.parseInstanceObject(json, AppStartup.class);
		// a build param with id 0 yields an empty startup instead
		if (appStartup != null && appStartup.getBuildParam() != null && appStartup.getBuildParam().getId() == 0)
			return new AppStartup();
		// This return is reached when the parse gave null, when there is no build param, or when
		// its id is non-zero. For example, id 5 keeps the parsed startup, while id 0 returns a
		// fresh AppStartup() instead.
		return appStartup;
	}

	public PortalStartup parsePortalStartup(String json) throws DataParserException {
		return parser.parseInstanceObject(json, PortalStartup.class);
	}

	public ArticleMetas parseArticleMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ArticleMetas.class);
	}

	public GetGranted parseGetGranted(String json) throws DataParserException {
		return parser.parseInstanceObject(json, GetGranted.class);
	}

	public GetOpenTheDoor parseOpenTheDoor(String json) throws DataParserException {
		return parser.parseInstanceObject(json, GetOpenTheDoor.class);
	}

	public VoUserMe parseUserMe(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoUserMe.class);
	}

	/**
	 * List form: the JSON text must be an array, and each element becomes one AppInfo.
	 */
	public List<AppInfo> parseAppInfos(String json) throws DataParserException {
		return parser.parseInstanceList(json, AppInfo.class);
	}

	public PortalApps parsePortalApps(String json) throws DataParserException {
		return parser.parseInstanceObject(json, PortalApps.class);
	}

	public List<PortalAllItem> parsePortalAllItems(String json) throws DataParserException {
		return parser.parseInstanceList(json, PortalAllItem.class);
	}

	public BookmarkApps parseBookmarkApps(String json) throws DataParserException {
		return parser.parseInstanceObject(json, BookmarkApps.class);
	}

	public Messages parseMessages(String json) throws DataParserException {
		return parser.parseInstanceObject(json, Messages.class);
	}

	public GroupMeta parseGroup(String json) throws DataParserException {
		return parser.parseInstanceObject(json, GroupMeta.class);
	}

	public GroupMetas parseGroups(String json) throws DataParserException {
		return parser.parseInstanceObject(json, GroupMetas.class);
	}

	public CommunityInfo parseCommunityInfo(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CommunityInfo.class);
	}

	public DiscoverDiscover parseDiscover(String json) throws DataParserException {
		return parser.parseInstanceObject(json, DiscoverDiscover.class);
	}

	/**
	 * When StringUtils.hasText rejects the input, null is returned without calling the parser, so
	 * callers must handle a null ResultMessage as well as an exception.
	 */
	public ResultMessage parseResultMessage(String json) throws DataParserException {
		return StringUtils.hasText(json) ? parser.parseInstanceObject(json, ResultMessage.class) : null;
	}

	public VoUserSign parseUserSign(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoUserSign.class);
	}

	public VoUserExt parseUserExt(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoUserExt.class);
	}

	public DiscoverMyGroups parseDiscoverGroups(String json) throws DataParserException {
		return parser.parseInstanceObject(json, DiscoverMyGroups.class);
	}

	public ScanTicketResult parseScanTicketResult(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ScanTicketResult.class);
	}

	public GrabSettingsMeta parseGrabSettings(String json) throws DataParserException {
		return parser.parseInstanceObject(json, GrabSettingsMeta.class);
	}

	public ArticleIssue parseArticleIssue(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ArticleIssue.class);
	}

	public ShareArticleMeta parseShareArticle(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ShareArticleMeta.class);
	}

	public LikeCommentMeta parseLikeComment(String json) throws DataParserException {
		return parser.parseInstanceObject(json, LikeCommentMeta.class);
	}

	public ArticleDraft parseArticleDraft(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ArticleDraft.class);
	}

	public ArticleEditText parseArticleEditText(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ArticleEditText.class);
	}

	public GrabActionMessage parseGrabAction(String json) throws DataParserException {
		return parser.parseInstanceObject(json, GrabActionMessage.class);
	}

	public GrabBarrageMeta parseGrabBarrage(String json) throws DataParserException {
		return parser.parseInstanceObject(json, GrabBarrageMeta.class);
	}

	public GrabWinnerMetas parseGrabWinners(String json) throws DataParserException {
		return parser.parseInstanceObject(json, GrabWinnerMetas.class);
	}

	/**
	 * Unlike parseGrabWinners, which returns a single GrabWinnerMetas object, this expects a
	 * top-level array and returns one GrabWinnerFloorMeta per element.
	 */
	public List<GrabWinnerFloorMeta> parseGrabWinnerFloors(String json) throws DataParserException {
		return parser.parseInstanceList(json, GrabWinnerFloorMeta.class);
	}

	public GrabWinBoardMeta parseGrabWinBoard(String json) throws DataParserException {
		return parser.parseInstanceObject(json, GrabWinBoardMeta.class);
	}

	public GrabWinDetailMeta parseGrabWinDetail(String json) throws DataParserException {
		return parser.parseInstanceObject(json, GrabWinDetailMeta.class);
	}

	/**
	 * parseCommentBvo and parseCommentPage make this same call and return CommentBvos too;
	 * parseComment is the method that yields a single CommentBvo.
	 */
	public CommentBvos parseCommentBvos(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CommentBvos.class);
	}

	public CommentBvo parseComment(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CommentBvo.class);
	}

	public UpdateUserResult parseUpdateUserResult(String json) throws DataParserException {
		return parser.parseInstanceObject(json, UpdateUserResult.class);
	}

	public VoArticles parseArticles(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoArticles.class);
	}

	public VoUserFeeds parseUserFeeds(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoUserFeeds.class);
	}

	/**
	 * Declares JSONException as well as DataParserException, so callers must catch or declare
	 * both, although the body makes only the single parseInstanceObject call.
	 */
	public VoAsInfo parseAsInfo(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, VoAsInfo.class);
	}

	public VoSendSmsResult parseSendSmsResult(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoSendSmsResult.class);
	}

	public VoScore parseScore(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoScore.class);
	}

	public VoSearchResult parseSearchResult(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoSearchResult.class);
	}

	public VoActionResult parseActionResult(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoActionResult.class);
	}

	public VoActionResultWithToken parseActionResultWithToken(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoActionResultWithToken.class);
	}

	public VoCorporateProfile parseCorporateProfile(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoCorporateProfile.class);
	}

	public QueryResult parseQueryResult(String json) throws DataParserException {
		return parser.parseInstanceObject(json, QueryResult.class);
	}

	public VoArticleDetail parseArticleDetail(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoArticleDetail.class);
	}

	public VoTicket parseTicket(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoTicket.class);
	}

	public VoCss parseCss(String json) throws DataParserException {
		return parser.parseInstanceObject(json, VoCss.class);
	}

	/**
	 * Adds JSONException to its signature like parseAsInfo, so callers need a second catch clause
	 * for it.
	 */
	public ClearMsgResult parseClearMsgResult(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, ClearMsgResult.class);
	}

	/**
	 * This is the only WelvivoResult method whose signature adds JSONException;
	 * parseWelvivoResultPlain, parseWelvivoResultStrict and parseWelvivoResponse make the same
	 * call without it.
	 */
	public WelvivoResult parseWelvivoResult(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, WelvivoResult.class);
	}

	/**
	 * Makes the same call as parseWelvivoResult, minus the JSONException in the signature.
	 */
	public WelvivoResult parseWelvivoResultPlain(String json) throws DataParserException {
		return parser.parseInstanceObject(json, WelvivoResult.class);
	}

	/**
	 * Also declares JSONException; the parse itself is a plain parseInstanceObject call into
	 * JobActionResult.
	 */
	public JobActionResult parseJobActionResult(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, JobActionResult.class);
	}

	public SearchFoundBean parseSearchFound(String json) throws DataParserException {
		return parser.parseInstanceObject(json, SearchFoundBean.class);
	}

	/**
	 * Signature includes JSONException, which callers must handle alongside DataParserException.
	 */
	public ClickDiversionsBean parseClickDiversions(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, ClickDiversionsBean.class);
	}

	/**
	 * Declares JSONException in addition to DataParserException; result parsing goes straight
	 * through parseInstanceObject.
	 */
	public DeleteServiceResult parseDeleteServiceResult(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, DeleteServiceResult.class);
	}

	/**
	 * Same call as parseClipItemPage, apart from the added JSONException in the throws clause;
	 * switching callers between the two changes only what they must catch.
	 */
	public ClipItemPage parseClipPage(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, ClipItemPage.class);
	}

	public ActionMessage parseActionMessage(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ActionMessage.class);
	}

	public MixFeedBvo parseMixFeed(String json) throws DataParserException {
		return parser.parseInstanceObject(json, MixFeedBvo.class);
	}

	public LoginUiInfo parseLoginUi(String json) throws DataParserException {
		return parser.parseInstanceObject(json, LoginUiInfo.class);
	}

	/**
	 * Also declares JSONException; the body only delegates to parseInstanceObject.
	 */
	public CallByPrivacyBean parseCallByPrivacy(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, CallByPrivacyBean.class);
	}

	public MatchAppResult parseMatchApp(String json) throws DataParserException {
		return parser.parseInstanceObject(json, MatchAppResult.class);
	}

	public DefaultKeyword parseDefaultKeyword(String json) throws DataParserException {
		return parser.parseInstanceObject(json, DefaultKeyword.class);
	}

	/**
	 * One of the methods whose throws clause adds JSONException; callers must catch it or declare
	 * it.
	 */
	public ShowCaseBean parseShowCase(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, ShowCaseBean.class);
	}

	public SocialShare parseSocialShare(String json) throws DataParserException {
		return parser.parseInstanceObject(json, SocialShare.class);
	}

	/**
	 * List form: expects a top-level JSON array and returns one VideoRuleDefineBean per element.
	 */
	public List<VideoRuleDefineBean> parseVideoRuleDefineBeans(String json) throws DataParserException {
		return parser.parseInstanceList(json, VideoRuleDefineBean.class);
	}


	/**
	 * Returns the parsed portal data as given by the shared parser; there is no post-processing
	 * here.
	 */
	public SecondHandPortalData parseSecondHandPortalData(String json) throws DataParserException {
		return parser.parseInstanceObject(json , SecondHandPortalData.class) ;
	}

	public SecondHandPostActionMessage parseSecondHandPostActionMessage(String json) throws DataParserException {
		return parser.parseInstanceObject(json , SecondHandPostActionMessage.class) ;
	}

	/**
	 * Single-object parse of a SecondHandTougaoDraft; parseDrafts can also return drafts, but as a
	 * list whose class is chosen by DraftType.
	 */
	public SecondHandTougaoDraft parseSecondHandTougaoDraft(String json) throws DataParserException {
		return parser.parseInstanceObject(json , SecondHandTougaoDraft.class) ;
	}

	public SecondHandsListItems parseSecondHandsListItems(String json) throws DataParserException {
		return parser.parseInstanceObject(json , SecondHandsListItems.class) ;
	}

	/**
	 * Makes the same call as parseWelvivoResultPlain. Nothing here is stricter than the other
	 * WelvivoResult methods.
	 */
	public WelvivoResult parseWelvivoResultStrict(String json) throws DataParserException {
		return parser.parseInstanceObject(json, WelvivoResult.class);
	}

	public ContribMessageListBvo parseContribMessageList(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ContribMessageListBvo.class);
	}

	public AppCounts parseAppCounts(String json) throws DataParserException {
		return parser.parseInstanceObject(json, AppCounts.class);
	}

	public CommentMessageListBvo parseCommentMessageList(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CommentMessageListBvo.class);
	}

	public Message2MeListBvo parseMessage2MeList(String json) throws DataParserException {
		return parser.parseInstanceObject(json, Message2MeListBvo.class);
	}

	public ChattingTasksWithDiscover parseChattingTasks(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ChattingTasksWithDiscover.class);
	}

	public ContribWithUserBvo parseContribWithUserBvo(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ContribWithUserBvo.class);
	}

	public AppResourceBvo parseAppResourceBvo(String json) throws DataParserException {
		return parser.parseInstanceObject(json, AppResourceBvo.class);
	}

	public DirectService parseDirectService(String json) throws DataParserException {
		return parser.parseInstanceObject(json, DirectService.class);
	}

	public BindUser parseBindUser(String json) throws DataParserException {
		return parser.parseInstanceObject(json, BindUser.class);
	}

	public QiniuUploadResult parseQiniuUploadResult(String json) throws DataParserException {
		return parser.parseInstanceObject(json, QiniuUploadResult.class);
	}

	public QiniuMeta parseQiniuMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, QiniuMeta.class);
	}

	public ServiceCategoryMetas parseServiceCategoryMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ServiceCategoryMetas.class);
	}

	public ProviderMetas parseProviderMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ProviderMetas.class);
	}

	/**
	 * Declares JSONException alongside DataParserException, like the other methods that add it.
	 */
	public ServiceList parseServiceList(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, ServiceList.class);
	}

	public ProductMetas parseProductMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ProductMetas.class);
	}

	public ThemeApp parseThemeApp(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ThemeApp.class);
	}

	public AccountMeta parseAccountMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, AccountMeta.class);
	}

	public WalletMeta parseWalletMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, WalletMeta.class);
	}

	public AccountHistory parseAccountHistory(String json) throws DataParserException {
		return parser.parseInstanceObject(json, AccountHistory.class);
	}

	/**
	 * List form: each element of a top-level JSON array becomes one BankInfoMeta.
	 */
	public List<BankInfoMeta> parseBankInfoMetas(String json) throws DataParserException {
		return parser.parseInstanceList(json, BankInfoMeta.class);
	}

	public AddressDetailMetas parseAddressDetailMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, AddressDetailMetas.class);
	}

	public AddressAreaMetas parseAddressAreaMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, AddressAreaMetas.class);
	}

	public TokenMeta parseTokenMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, TokenMeta.class);
	}

	public DiscountMeta parseDiscountMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, DiscountMeta.class);
	}

	public CreateOrderRespMeta parseCreateOrderRespMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CreateOrderRespMeta.class);
	}

    public CreateProductRespMeta parseCreateProductRespMeta(String json) throws DataParserException {
        return parser.parseInstanceObject(json, CreateProductRespMeta.class);
    }

	public ProviderRespMeta parseProviderRespMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ProviderRespMeta.class);
	}

	public ProductRespMeta parseProductRespMeta(String json) throws DataParserException {
        return parser.parseInstanceObject(json, ProductRespMeta.class);
    }

    public ArticleBvo parseArticleBvo(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ArticleBvo.class);
	}

	public NormalResultCode parseNormalResultCode(String json) throws DataParserException {
		return parser.parseInstanceObject(json, NormalResultCode.class);
	}


	public ProductRecommendMeta parseProductRecommendMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ProductRecommendMeta.class);
	}

	public CouponItemMetas parseCouponItemMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CouponItemMetas.class);
	}

	/**
	 * Expects a top-level JSON array; each element becomes one ClipTagFilterMeta.
	 */
	public List<ClipTagFilterMeta> parseClipTagFilterMetas(String json) throws DataParserException {
		return parser.parseInstanceList(json, ClipTagFilterMeta.class);
	}

	public CouponItemMeta parseCouponItemMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CouponItemMeta.class);
	}

	public ItemTypeMetas parseItemTypeMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ItemTypeMetas.class);
	}

	/**
	 * List form: each array element becomes one ScoreRuleItem.
	 */
	public List<ScoreRuleItem> parseScoreRuleItemMetas(String json) throws DataParserException {
		return parser.parseInstanceList(json, ScoreRuleItem.class);
	}

	public ScoreMallRecommend parseScoreMallRecommend(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ScoreMallRecommend.class);
	}

	public OrderRemoveMeta parseOrderRemoveMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderRemoveMeta.class);
	}

	public OrderOrderMetas parseOrderOrderMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderOrderMetas.class);
	}

	public WxUserInfo parseWxUserInfo(String json) throws DataParserException {
		return parser.parseInstanceObject(json, WxUserInfo.class);
	}

	public WxAccessToken parseWxAccessToken(String json) throws DataParserException {
		return parser.parseInstanceObject(json, WxAccessToken.class);
	}

	public TalkPostData parseTalkPostData(String json) throws DataParserException {
		return parser.parseInstanceObject(json, TalkPostData.class);
	}

    /**
     * The parameter is named postData, but it plays the same role as json elsewhere: the raw text
     * handed to parseInstanceObject.
     */
    public TopicAttentionMain parseTopicAttentionMain(String postData) throws DataParserException {
		return parser.parseInstanceObject(postData , TopicAttentionMain.class) ;
	}

	public ArticleCommentResult parseArticleCommentResult(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ArticleCommentResult.class);
	}

	public AgreeUsersMeta parseAgreeUsersMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, AgreeUsersMeta.class);
	}

	public BaseResponse parseBaseResponse(String json) throws DataParserException {
		return parser.parseInstanceObject(json, BaseResponse.class);
	}

	/**
	 * Single-object counterpart of parseCovers.
	 */
	public CoverBvo parseCoverBvo(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CoverBvo.class);
	}

	public MyTicketList parseMyTicketList(String json) throws DataParserException {
		return parser.parseInstanceObject(json, MyTicketList.class);
	}

	public AppVersion parseAppVersion(String json) throws DataParserException {
		return parser.parseInstanceObject(json, AppVersion.class);
	}

	public ReviewMetas parseReviewMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ReviewMetas.class);
	}

	public TabloidHistoryBvo parseTabloidHistoryBvo(String json) throws DataParserException {
		return parser.parseInstanceObject(json, TabloidHistoryBvo.class);
	}

    public TabloidArticleBean parseTabloidArticleBean(String json) throws DataParserException {
		return parser.parseInstanceObject(json, TabloidArticleBean.class);
	}

	public TabloidBean parseTabloidBean(String json) throws DataParserException {
		return parser.parseInstanceObject(json, TabloidBean.class);
	}

	public TopicListBeans parseTopicListBeans(String json) throws DataParserException {
		return parser.parseInstanceObject(json, TopicListBeans.class);
	}

	/**
	 * Same parse as parseClipPage, but without JSONException in the signature.
	 */
	public ClipItemPage parseClipItemPage(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ClipItemPage.class);
	}

	/**
	 * Returns the CommentBvos type, not a single CommentBvo, through the same call as
	 * parseCommentBvos and parseCommentPage.
	 */
	public CommentBvos parseCommentBvo(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CommentBvos.class);
	}

	/**
	 * Signature adds JSONException; parseClerkBean below parses the single ClerkBean type without
	 * it.
	 */
	public ClerkResult parseClerkResult(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, ClerkResult.class);
	}

	/**
	 * 解析核销人
	 */
	public ClerkBean parseClerkBean(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ClerkBean.class);
	}

	public TicketReport parseTicketReportdata(String json) throws DataParserException {
		return parser.parseInstanceObject(json, TicketReport.class);
	}

	public TicketBuyResult parseTicketBuyResult(String json) throws DataParserException {
		return parser.parseInstanceObject(json, TicketBuyResult.class);
	}


	public PayReportRespMeta parsePayReportRespMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, PayReportRespMeta.class);
	}


	public PayInfoMeta parsePayInfoMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, PayInfoMeta.class);
	}

	/**
	 * The parse is followed by a pass over the products, so the returned meta already carries
	 * refreshed client start and end times.
	 */
	public StreetMeta parseStreetMeta(String json) throws DataParserException {
		StreetMeta streetMeta = parser.parseInstanceObject(json, StreetMeta.class);
		// recompute the client-side start and end times of each product
		if (streetMeta.getProducts() != null && streetMeta.getProducts().size() > 0) {
            // Each product gets both refresh calls, start before end, on the elements returned by
            // getProducts; a null or empty product list skips this loop entirely.
            for (OrderProductMeta orderProductMeta : streetMeta.getProducts()) {
                orderProductMeta.reFreshClientStartTime();
                orderProductMeta.reFreshClientEndTime();
            }
		}
		// The meta is returned after the refresh pass, and only when getProducts was non-empty
		// were any refresh calls made.
		return streetMeta;
	}

	/**
	 * List form: each array element becomes one AppPayItem.
	 */
	public List<AppPayItem> parseAppPayList(String json) throws DataParserException {
		return parser.parseInstanceList(json, AppPayItem.class);
	}

	/**
	 * The element class is chosen at run time from draftType, so the same JSON text can yield
	 * different concrete draft classes for different types.
	 */
	public List<Draft> parseDrafts(String json , DraftType draftType) throws DataParserException {
		 // DraftClassResolver maps the draft type to the class that parseInstanceList will
		 // instantiate for every element.
		 Class cls = DraftClassResolver.getDraftClass(draftType);
		 // When the resolver yields null, an empty mutable list is returned and the json is never
		 // parsed, so no DataParserException can come from this path.
		 if(cls == null){
			 return new ArrayList<Draft>() ;
		 }
		 // The raw Class lets the parsed list be returned as List<Draft>; each element is an
		 // instance of whatever class the resolver chose.
		 return parser.parseInstanceList(json,cls) ;
	}

	public OrderDetailMeta parseOrderDetailMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderDetailMeta.class);
	}

	public OrderProductMeta parseOrderProductMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderProductMeta.class);
	}

	public OrderOrderMeta parseOrderOrderMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderOrderMeta.class);
	}

	public OrderPayParams parseOrderPayParams(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderPayParams.class);
	}

	public OrderProductMetas parseOrderProductMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderProductMetas.class);
	}

	public DiscoverUsers parseDiscoverUsers(String json) throws DataParserException {
		return parser.parseInstanceObject(json, DiscoverUsers.class);
	}

	public OrderMemberMetas parseOrderMemberMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderMemberMetas.class);
	}

	public OrderItemMetas parseOrderItemMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderItemMetas.class);
	}

	public OrderItemMeta parseOrderItemMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderItemMeta.class);
	}

	public OrderDefaultsMeta parseOrderDefaultsMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderDefaultsMeta.class);
	}

	public OrderDetailMetas parseOrderDetailMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderDetailMetas.class);
	}

	public OrderWithdrawMetas parseOrderWithdrawMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, OrderWithdrawMetas.class);
	}

	public DataMessage parseDataMessage(String json) throws DataParserException {
		return parser.parseInstanceObject(json, DataMessage.class);
	}

	public SpItemList parseSpItemList(String json) throws DataParserException {
		return parser.parseInstanceObject(json, SpItemList.class);
	}

	public SpCats parseSpCats(String json) throws DataParserException {
		return parser.parseInstanceObject(json, SpCats.class);
	}

	public SpItem parseSpItem(String json) throws DataParserException {
		return parser.parseInstanceObject(json, SpItem.class);
	}

	public SpCallHomeHeader parseSpCallHomeHeader(String json) throws DataParserException {
		return parser.parseInstanceObject(json, SpCallHomeHeader.class);
	}

	public SpCallHomeTopic parseSpCallHomeTopic(String json) throws DataParserException {
		return parser.parseInstanceObject(json, SpCallHomeTopic.class);
	}

	public SpCallHomeSpecial parseSpCallHomeSpecial(String json) throws DataParserException {
		return parser.parseInstanceObject(json, SpCallHomeSpecial.class);
	}

	public MemberVerifyMeta parseMemberVerifyMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, MemberVerifyMeta.class);
	}

	public ProductClipMetas parseProductClipMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ProductClipMetas.class);
	}

	public List<ClipMeta> parseClipMetas(String json) throws DataParserException {
		return parser.parseInstanceList(json, ClipMeta.class);
	}

	public ProductListClipsMeta parseProductListClipsMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ProductListClipsMeta.class);
	}

	public CouponClipMetas parseCouponClipMetas(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CouponClipMetas.class);
	}

	public CanFavorMeta parseCanFavorMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CanFavorMeta.class);
	}

	public CanLikeMeta parseCanLikeMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, CanLikeMeta.class);
	}

	public ProductReferMeta parseProductReferMeta(String json) throws DataParserException {
		return parser.parseInstanceObject(json, ProductReferMeta.class);
	}

	/**
	 * Declares JSONException as well; the body only calls parseInstanceObject into DiversTagsBean.
	 */
	public DiversTagsBean parseDiversTagsBean(String json) throws DataParserException, JSONException {
		return parser.parseInstanceObject(json, DiversTagsBean.class);
	}

	/**
	 * Parameter named raw, used exactly as json is elsewhere.
	 */
	public ProductReviewMetas parseProductReviews(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, ProductReviewMetas.class);
	}

	public AppDistrict parseAppDistrict(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, AppDistrict.class);
	}

	/**
	 * Adds JSONException to the throws clause, so callers must handle both exception types.
	 */
	public FormJobBvo parseFormJobBvo(String raw) throws DataParserException, JSONException {
		return parser.parseInstanceObject(raw, FormJobBvo.class);
	}

	public ServiceCategoryRespMeta parseServiceCategoryRespMeta(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, ServiceCategoryRespMeta.class);
	}

	public ArticlePostDraft parseArticlePostDraft(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, ArticlePostDraft.class);
	}

	public LikeResult parseLikeResult(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw,LikeResult.class);
	}

	public TicketRecommend parseTicketRecommend(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, TicketRecommend.class);
	}

	public GrabResultMeta parseGrabResult(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, GrabResultMeta.class);
	}

	public GrabApplyResultMeta parseGrabApplyResult(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, GrabApplyResultMeta.class);
	}

	public TopicListHeadMainBean parseTopicListHeadMainBean(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, TopicListHeadMainBean.class);
	}

	public TopicListMainBean parseTopicListMainBean(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, TopicListMainBean.class);
	}

	public TopicTopBean parseTopicTopBean(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, TopicTopBean.class);
	}

	public BlockedUserList parseBlockedUserList(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, BlockedUserList.class);
	}

	public TougaoActionMessage parseTougaoActionMessage(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, TougaoActionMessage.class);
	}

	public TougaoDraft parseTougaoDraft(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, TougaoDraft.class);
	}

	public HostQueryResult parseHostQueryResult(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, HostQueryResult.class);
	}

	public UserBasicMeta parseUserBasicMeta(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, UserBasicMeta.class);
	}

	public MpMessageBvo parseMpMessage(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, MpMessageBvo.class);
	}

	public MpMessageListBvo parseMpMessageList(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, MpMessageListBvo.class);
	}

	/**
	 * Parses a UserFollowMetaList object.
	 */
	public UserFollowMetaList parseUserFollowList(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, UserFollowMetaList.class);
	}

	public UserGradeShareMeta parseUserGradeShare(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, UserGradeShareMeta.class);
	}

	/**
	 * Makes the same call as the other WelvivoResult methods, parseWelvivoResult,
	 * parseWelvivoResultPlain and parseWelvivoResultStrict.
	 */
	public WelvivoResult parseWelvivoResponse(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, WelvivoResult.class);
	}

	/**
	 * Third method returning CommentBvos from the same call, next to parseCommentBvos and
	 * parseCommentBvo.
	 */
	public CommentBvos parseCommentPage(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, CommentBvos.class);
	}

	public WhoCallMeMeta parseWhoCallMe(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, WhoCallMeMeta.class);
	}

	public WhoViewMeMeta parseWhoViewMe(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, WhoViewMeMeta.class);
	}

	public ShareInfoMeta parseShareInfoMeta(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, ShareInfoMeta.class);
	}

	public ShareStatMeta parseShareStatMeta(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, ShareStatMeta.class);
	}

	public OrderDeliveryMeta parseOrderDeliveryMeta(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, OrderDeliveryMeta.class);
	}

	public AdItemMetas parseAdItemMetas(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, AdItemMetas.class);
	}

	public PortalRegion parsePortalRegion(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, PortalRegion.class);
	}

	public PortalRegions parsePortalRegions(String raw) throws DataParserException {
		return parser.parseInstanceObject(raw, PortalRegions.class);
	}

	/**
	 * Reads the envelope fields directly with org.json and hands only the data member to the
	 * shared parser, typed as dataType.
	 */
	public <T> CommonResponseWrapper<T> parseCommonResponse(String raw, Class<T> dataType) throws DataParserException {
		try {
			// The wrapper is filled field by field; if anything below throws, it is dropped and
			// never returned.
			CommonResponseWrapper<T> crw = new CommonResponseWrapper<T>();
			JSONObject jo = this.parser.toJsonObject(raw);
			// optInt gives 0 when result or code is missing or cannot be converted, so a missing
			// field is indistinguishable from 0; for example, {"result":"1"} gives 1, and no
			// result key gives 0.
			crw.setResult(jo.optInt("result"));
			crw.setCode(jo.optInt("code"));

			// optJSONObject returns null unless data is a JSON object, so arrays, strings,
			// numbers, JSON null and a missing key all take the first branch.
			JSONObject dataItem = jo.optJSONObject("data");
			// data that is not a JSON object is stored as it is
			if (dataItem == JSONObject.NULL || dataItem == null) {
				// The value from opt is stored as it is, without going through the parser; for
				// example, "data":"ok" stores the String ok, and a missing data key stores null.
				crw.setData((T) jo.opt("data"));
			} else {
				// An object data member is turned back into text with toString and parsed into
				// dataType by the shared parser.
				crw.setData(this.parser.parseInstanceObject(dataItem.toString(), dataType));
			}
			// optString yields an empty string when message or jsapi is absent, so these fields
			// are set even for a minimal envelope.
			crw.setMessage(jo.optString("message"));
			crw.setJsapi(jo.optString("jsapi"));
			return crw;
		} catch (Exception e) {
			// Any exception inside the try, whether from toJsonObject, the data parse or a
			// NullPointerException if toJsonObject gave null, is logged and replaced by a
			// DataParserException built from raw, so callers see a single exception type.
			AppLogger.logWarning(tag, "toCommonResponseWrapper error ", e);
			throw new DataParserException(raw);
		}
	}

	/**
	 * Reads the result field as text and converts it to an int; for example, {"result":"2"} gives
	 * 2.
	 */
	public int parseIntStatus(String json) throws DataParserException {
		// -1 stays the answer when toJsonObject gives null, so callers can tell "no object" apart
		// from a parsed status.
		int status = -1;

		JSONObject jo = parser.toJsonObject(json);
		if (jo != null) {
			try {
				// getString throws JSONException when result is missing, and that is rethrown
				// below as a DataParserException.
				status = Integer.parseInt(jo.getString("result"));
			} catch (JSONException e) {
				AppLogger.logWarning(tag, "toIntStatus error ", e);
				// The exception is logged under tag and rethrown with the whole input text.
				throw new DataParserException(json);
			}
		}
		return status;
	}

	/**
	 * Same envelope handling as parseCommonResponse, except that data is expected to be a JSON
	 * array and becomes a List of type.
	 */
	public <T> CommonResponseWrapper<List<T>> parseCommonResponseArray(String raw, Class<T> type) throws DataParserException {
		try {
			CommonResponseWrapper<List<T>> crw = new CommonResponseWrapper<List<T>>();

			JSONObject jo = this.parser.toJsonObject(raw);
			crw.setResult(jo.optInt("result"));
			crw.setCode(jo.optInt("code"));
			// optJSONArray gives null unless data is a JSON array; in that case data stays unset,
			// unlike parseCommonResponse, which stores the raw value.
			JSONArray ja = jo.optJSONArray("data");
			if (ja != JSONObject.NULL && ja != null) {
				// The array is turned back into text and parsed element by element into type by
				// the shared parser.
				List<T> ts = this.parser.parseInstanceList(ja.toString(), type);
				crw.setData(ts);
			}
			crw.setMessage(jo.optString("message"));
			crw.setJsapi(jo.optString("jsapi"));
			return crw;
		} catch (Exception e) {
			AppLogger.logWarning(tag, "toCommonResponseWrapperArray error ", e);
			// Every failure, including one from the element parse, is logged and rethrown as a
			// DataParserException carrying raw.
			throw new DataParserException(raw);
		}

	}

	/**
	 * Envelope variant for a map payload: data must be a JSON object, whose members are parsed
	 * into keys of typeKey and values of typeValue.
	 */
	public <K, V> CommonResponseWrapper<Map<K, V>> parseCommonResponseMap(String raw, Class<K> typeKey, Class<V> typeValue) throws DataParserException {
		try {
			CommonResponseWrapper<Map<K, V>> crw = new CommonResponseWrapper<Map<K, V>>();

			JSONObject jo = this.parser.toJsonObject(raw);
			crw.setResult(jo.optInt("result"));
			crw.setCode(jo.optInt("code"));
			// A data member that is not an object, or is missing, leaves data unset while result,
			// code, message and jsapi are still filled.
			JSONObject jd = jo.optJSONObject("data");
			if (jd != JSONObject.NULL && jd != null) {
				// For example, data {"a":"1"} with String key and value types gives a one-entry
				// map from a to 1.
				Map<K, V> ts = this.parser.parseInstanceMap(jd.toString(), typeKey, typeValue);
				crw.setData(ts);
			}
			crw.setMessage(jo.optString("message"));
			crw.setJsapi(jo.optString("jsapi"));
			return crw;
		} catch (Exception e) {
			AppLogger.logWarning(tag, "toCommonResponseWrapperMap error ", e);
			// Failures are logged under tag and surfaced as a DataParserException holding the raw
			// input, as in the other two envelope methods.
			throw new DataParserException(raw);
		}

	}

}
