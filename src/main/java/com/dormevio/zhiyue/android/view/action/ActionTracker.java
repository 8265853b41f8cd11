/*
 * Records analytics events and sends them to the server through the application's ZhiyueModel. It
 * also keeps a static, thread-shared record of which objects were already committed under each
 * key, so repeat commits can be filtered. Each public log method chains CommitParams setters with
 * a fixed event name and the caller's values, then passes the result, as a list of NameValuePair,
 * to one of two send paths. sendClickCommit runs a ClickCommitTask that calls userClickCommit, and
 * sendNewCommit runs a NewCommitTask that calls userNewCommit. The log methods never consult the
 * repeat map, so callers pair isRepeatCommit with addRepeatCommit themselves.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import i.h0.d.a.b.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import app.task.QueryTask;

public class ActionTracker {

	/**
	 * Static, so every ActionTracker instance and every thread shares it. Each key maps to a list
	 * of objects already recorded, and entries stay until clearRepeatCommit empties the whole map.
	 * Only addRepeatCommit puts lists in, and each list it puts is a synchronized wrapper.
	 * ConcurrentHashMap rejects null keys, so a null key ends in the catch blocks below.
	 */
	private static ConcurrentHashMap<String, List<Object>> filterMap = new ConcurrentHashMap<String, List<Object>>();

	/**
	 * 判断key对应列表中是否有此value值，如果没有则返回false，如果有则返回true
	 * 
	 * @return 如果没有则返回false，如果有则返回true
	 */
	public static boolean isRepeatCommit(String key, Object obj) {
		// Any exception, including the NullPointerException for a null key, is logged and then
		// falls through to false, so a failed check reads as "not repeated".
		try {
			if (filterMap.containsKey(key)) {
				// containsKey and get are separate steps, so the null check covers a key removed
				// by clearRepeatCommit between them.
				List<Object> list = filterMap.get(key);
				// contains uses equals, so an equal but distinct object also matches. After
				// addRepeatCommit("share", "42"), isRepeatCommit("share", new String("42"))
				// returns true, while isRepeatCommit("like", "42") returns false.
				if (null != list && list.contains(obj))
					return true;
			}
		} catch (Exception e) {
			LogUtils2.e("NewUserClickCommiter", "isRepeatCommiter error ", e);
		}
		// Reached for a missing key, a missing object or a caught exception.
		return false;
	}

	/**
	 * Appends obj to the list under key without checking for it first, so adding the same object
	 * twice stores it twice. isRepeatCommit gives the same answer either way, and nothing is ever
	 * removed for a single key.
	 */
	public static void addRepeatCommit(String key, Object obj) {
		try {
			// For an existing key, obj is appended to the synchronized list an earlier call
			// stored.
			if (filterMap.containsKey(key)) {
				List<Object> list = filterMap.get(key);
				if (null == list)
					list = new ArrayList<Object>();
				list.add(obj);
			} else {
				// The synchronized wrapper lets several threads add to and check the same list,
				// because each add and contains call locks it.
				List<Object> list = Collections.synchronizedList(new ArrayList<Object>());
				list.add(obj);
				// putIfAbsent covers another thread storing this key after the containsKey check.
				// The new list is then dropped and obj goes into the list already stored, so that
				// add is not lost.
				List<Object> existing = filterMap.putIfAbsent(key, list);
				if (null != existing)
					existing.add(obj);
			}
		} catch (Exception e) {
			// Errors are only logged, and with a null key nothing is stored.
			LogUtils2.e("NewUserClickCommiter", "setFilterRepeatCommiter error ", e);
		}
	}

	/**
	 * Removes every key at once, for all trackers and threads, because the map is static.
	 */
	public static void clearRepeatCommit() {
		try {
			filterMap.clear();
		} catch (Exception e) {
			LogUtils2.e("NewUserClickCommiter", "clearRepeatCommiter error ", e);
		}
	}

	/**
	 * These nested classes hold only String constants, and the log methods in this class take
	 * plain strings and read none of them. The same literal appears in several groups (for example
	 * "bt" in ClickValues, PageValues, TypeValues and ParamValues), so a received value does not
	 * show which group it came from.
	 */
	public static class ClickValues {

		public static String NULL = "";
		public static String CLIP = "clip";
		public static String MESSAGE = "message";
		public static String TASK = "task";
		public static String PASSWORD = "PASSWORD";
		public static String VIDEO = "video";
		public static String FC_IMG = "fcImg";
		public static String H5 = "h5";
		public static String IMG = "img";
		public static String AROUND = "around";
		public static String SHOP = "shop";
		public static String IN_SEARCH = "inSearch";
		public static String CLOSE = "close";
		public static String WINDOW = "window";
		public static String HOME_FEED_AREA = "homeFeedArea";
		public static String CLICK_LINK = "clickLink";
		public static String REQUEST_JOIN = "requestJoin";
		public static String SHOW = "show";
		public static String LAYER = "layer";
		public static String JSBT = "jsbt";
		public static String MY_FOLLOW = "myfollow";
		public static String RANK = "rank";
		public static String PUBLISH_JOB = "publishJob";
		public static String CALL = "call";
		public static String PERFECT_RESUME = "perfectResume";
		public static String COMMUNICATION = "communication";
		public static String APPLY = "apply";
		public static String CALL_PHONE = "callPhone";
		public static String QUICK_SELECT = "quickSelect";
		public static String PERFECT_CORP = "perfectCorp";
		public static String JUMP = "jump";
		public static String CLICK_TAB = "clickTab";
		public static String CLICK_MSG = "clickMsg";
		public static String CLICK_FOLLOW = "clickFollow";
		public static String CLICK_SCROLL = "clickScroll";
		public static String SUBJECT = "subject";
		public static String JOB = "job";
		public static String CORPORATE = "corporate";
		public static String TICKET = "ticket";
		public static String SELECT = "select";
		public static String SELECT_ENTRY = "selectEntry";
		public static String CORPORATE_HOME = "corporateHome";
		public static String PROFILE = "profile";
		public static String ARTICLE = "article";
		public static String TOAST = "toast";
		public static String CLICK = "click";
		public static String SUCCESS = "success";
		public static String PINCHE = "pinche";
		public static String VIEW_JOB = "viewJob";
		public static String NEW_MORE = "newmore";
		public static String HOT_MORE = "hotmore";
		public static String OTHER = "other";
		public static String BT = "bt";
		public static String WAN_URL = "wanUrl";

	}

	public static class PageValues {

		public static String NULL = "";
		public static String CLIP = "clip";
		public static String CHATED = "chated";
		public static String MSG_LIST = "msgList";
		public static String SHQ = "shq";
		public static String TOP_BT = "top_bt";
		public static String BOTTOM_BT = "bottom_bt";
		public static String AUTO = "auto";
		public static String CONFIRM = "confirm";
		public static String TASK = "task";
		public static String NEXT = "next";
		/**
		 * ONE, TWO and THREE are the digit strings "1", "2" and "3", not numbers.
		 */
		public static String ONE = "1";
		public static String TWO = "2";
		public static String THREE = "3";
		public static String RECOMMEND_TOAST = "recommendToast";
		public static String CORPORATE_TITLE = "corporateTitle";
		public static String JOB_HELPER = "jobHelper";
		/**
		 * String comparison is case-sensitive, and this value is all upper case, as is
		 * ClickValues.PASSWORD.
		 */
		public static String PASSWORD_LOGIN = "PASSWORDLOGIN";
		public static String CORP = "corp";
		public static String CORPORATE_HOME = "corporateHome";
		public static String CLICK = "click";
		public static String PROFILE = "profile";
		public static String TICKET = "ticket";
		public static String ARTICLE = "article";
		public static String DETAIL = "detail";
		public static String PUSH_NOTIFY_GUIDE = "pushNotifyGuide";
		public static String RECOMMEND_LIST = "recommendList";
		public static String BT = "bt";
		public static String FRIENDFEED_ARTICLE = "friendfeedArticle";
		public static String TEST_USER_LOC_ARTICLE = "testUserLocArticle";

	}

	public static class TypeValues {

		public static String VIDEO = "video";
		public static String NEW_JOB = "newjob";
		public static String VOTE = "vote";
		public static String BT = "bt";
		public static String TOAST = "toast";
		public static String TICKET = "ticket";
		public static String ME = "me";
		public static String NULL = "";
		public static String ITEM = "item";
	}

	public static class SourceValues {

		public static String MESSAGE = "message";
		public static String SUBJECT = "subject";
		public static String BANNER = "banner";
		public static String DETAIL = "detail";
		public static String FEED_CARD = "feedCard";
		public static String COMMENT = "comment";
		public static String HOME = "home";
		public static String BAR = "bar";
		public static String SHARE_BT = "shareBt";
		public static String SQUARE_RIGHT_AWARD_BT = "squareRightAwardBt";
		public static String TICKET = "ticket";
		public static String TICKET_HOME = "ticketHome";
		public static String TICKET_SELL = "ticketSell";
		public static String JOB_DETAIL = "jobDetail";
		public static String JOB = "job";
		public static String CORPORATE = "corporate";
		public static String RESUME = "resume";
		public static String CORP = "corp";
		public static String SELECT_ENTRY = "selectEntry";
		public static String CORPORATE_HOME = "corporateHome";
		public static String QUICK = "quick";
		public static String EXPERT = "expert";
		public static String PROFILE = "profile";
		public static String CLIP = "clip";
		public static String PUSH = "push";
		public static String SHARE = "share";
		public static String SEARCH = "search";
		public static String FEED = "feed";
		public static String SELECT = "select";
		public static String HOME_POST = "homepost";
		public static String SPLASH = "splash";
		public static String NOTICE = "notice";
		public static String TOAST = "toast";
		public static String ARTICLE = "article";
		public static String ME = "me";
		public static String HOME_WIN = "homeWin";
		public static String FRIEND = "friend";
		public static String SQUARE = "square";
		public static String MOCHUANG = "mochuang";
		public static String NULL = "";
		public static String REPLY_COMMENT = "replyComment";
		public static String ITEM_DETAIL = "itemDetail";
		public static String PROCESS_LOGIN = "ProcessLogin";
		public static String KEYWORD_FEED = "keywordFeed";
	}

	public static class ParamValues {

		public static String SUCCESS = "success";
		public static String FAIL = "fail";
		public static String AUTHENTICATE = "authenticate";
		public static String VIEW_JOB = "viewJob";
		public static String VIEW_TICKET = "viewTicket";
		public static String CREATE_TICKET = "createTicket";
		public static String BUY_TICKET = "buyTicket";
		public static String EXPOSURE = "exposure";
		public static String CLICK = "click";
		public static String ADD = "add";
		public static String PUBLISH_JOB = "publishJob";
		public static String TICKET_SELL_DETAIL = "ticketSellDetail";
		public static String RESUME = "resume";
		public static String CORP = "corp";
		public static String HOME_FEED = "homeFeed";
		public static String SERVICE_FEED = "serviceFeed";
		public static String MY_HOME = "myHome";
		public static String MODIFY = "modify";
		public static String JSAPI = "jsapi";
		public static String CHECK = "check";
		public static String CONFIRM = "confirm";
		public static String DYNAMIC = "dynamic";
		public static String BT = "bt";
		public static String NEW = "new";
		public static String RECOMMEND = "recommend";
		public static String HOT = "hot";
		public static String MORE = "more";
		public static String MY_FOLLOW = "myfollow";
		public static String FILL_CORP = "fillCorp";
		public static String FILL_RESUME = "fillResume";
		public static String POST_PAGE = "postPage";
		public static String RANK = "rank";
		public static String MSG = "msg";
		public static String CALL = "call";
		public static String HEAD = "head";
		public static String OCLOGIN = "oclogin";
		public static String COMMENT = "comment";
		public static String FOLLOW = "follow";
		public static String POST_DYNAMIC = "postdynamic";
		public static String CHAT = "chat";
		public static String RECOMMEND_PAGE = "recommendPage";
		public static String PINCHE = "pinche";
		public static String JOB_DETAIL = "jobDetail";
		public static String HOME = "home";
		public static String BAR = "bar";
		public static String PROFILE = "profile";
		public static String HOT_CATEGORY = "hotCategory";
		public static String NORMAL = "normal";
		public static String OTHRT = "othrt";
		public static String KEYWORD = "keyword";
		public static String SKILL = "skill";
		public static String KEYWORD_GROUP = "keywordGroup";
		public static String LOCALTION = "localtion";
		public static String WAN = "wan";
		public static String LIKE = "like";
		public static String HOT_MORE = "hotmore";
		public static String NEW_MORE = "newmore";
		public static String CLIP = "clip";
		public static String TAG = "tag";
		public static String VIDEO = "video";
		public static String URL = "url";
		public static String UNKNOWN = "unknown";
		public static String PARTICIPANT = "participant";
		public static String BANNER = "banner";
		public static String TOP = "top";
		public static String UPGRADE = "upgrade";
		public static String FIX_IMAGE = "fixImage";
		public static String ANY = "any";
		public static String AD = "ad";
		public static String SEARCH = "search";
		public static String GENERAL = "general";
		public static String CPC_AD = "cpcAd";
		public static String FEED_AD = "feedAd";
		public static String REGION = "region";
		public static String CONTENT = "content";
		public static String POST = "post";
		public static String GENERAL_GROUP = "general_group";
		public static String DETAIL = "detail";
		public static String NULL = "";
		public static String RECOMMEND_LIST = "recommendList";
	}

	public static class FollowValues {
		public static String FOLLOW = "follow";
		public static String COMMENT = "comment";
	}

	public static class TopicValues {
		/**
		 * Every value in this group ends with an underscore. Appending a suffix such as "3" gives
		 * a string like "topic_clip_banner_show_3".
		 */
		public static String TOPIC_CLIP_BANNER_SHOW = "topic_clip_banner_show_";
		public static String SQUARE_COLUMN_INLET_SHOW = "square_column_inlet_show_";
		public static String TOPIC_CLIP_ALLTOPIC_SHOW = "topic_clip_alltopic_show_";
		public static String TOPIC_CLIP_TOPIC_SHOW = "topic_clip_topic_show_";
	}

	public static class SearchValues {
		public static String LOCATION = "location";
		public static String SEARCH = "search";
		public static String NULL = "";
	}

	public static class FeedValues {
		public static String FEED = "feed";
		public static String UNKNOWN = "unknown";
		public static String SQUARE = "square";
		public static String NULL = "";
		public static String CORP = "corp";
		public static String RESUME = "resume";
		public static String SELECT_ENTRY = "selectEntry";
		public static String CORPORATE_HOME = "corporateHome";
		public static String ARTICLE_DETAIL_PAGE = "articleDetailPage";
		public static String TICKET_HOME = "ticketHome";
		public static String JOB_ENTRY = "jobEntry";
		public static String RECOMMEND_LIST = "recommendList";
	}

	public static class FeedbackValues {
		public static String NULL = "";
		public static String SHARE = "share";
		public static String COMMENT = "comment";
		public static String AGREE = "agree";
	}

	public static class DataValues {
		public static String WORD = "word";
		public static String CLIP_ID = "clipId";
		public static String DETAIL = "detail";
		public static String TICKET = "ticket";
		public static String JOB = "job";
		public static String BUY = "buy";
		public static String OTHER = "other";
		public static String DYNAMIC = "dynamic";
		public static String RELEASED = "released";
		public static String CODE_103 = "103";
		public static String COLLECT_ITEM = "collect_item";
		public static String COLLECT_SHOP = "collect_shop";
		public static String COLLECT_CIRCUM = "collect_circum";

	}



	/**
	 * Not final, because it may start null when the application singleton was missing at
	 * construction, and the send methods fill it in later. The commit tasks read this
	 * package-private field directly when they run.
	 */
	ZhiyueModel zhiyueModel;
	/**
	 * Set once in the constructor and may be null. logOriginalView and logOriginalSource pass it
	 * to NetworkUtils.getNetworkType.
	 */
	final ZhiyueApplication application;

	public ActionTracker() {
		application = ZhiyueApplication.getInstance();
		// The null check lets a tracker be built before the application exists, and the model is
		// then looked up again at send time.
		this.zhiyueModel = (application != null) ? application.getZhiyueModel() : null;
	}

	/**
	 * Sends event "checktel" at level 1 on the click path, with id sent as objectId and param as
	 * value.
	 */
	public void logCheckTel(String source, String type, String id, String param) {
		sendClickCommit(new CommitParams().setEvent("checktel").setLevel(1).setSource(source).setType(type).setObjectId(id).setValue(param), null);
	}

	/**
	 * Sent at level 3: id goes to itemId, action goes to objectId, and page is always the literal
	 * "page".
	 */
	public void logNewPost(String source, String id, String type, String action) {
		sendClickCommit(
				new CommitParams().setEvent("newpost").setLevel(3).setSource(source).setItemId(id).setType(type).setPage("page").setObjectId(action), null);
	}

	/**
	 * Unlike logViewEvent, source is sent as source with no referrer, remark is added, and no
	 * level is set.
	 */
	public void logView(String source, String id, String category, String objectId, String position,
						String value, String remark) {
		sendClickCommit(
				new CommitParams().setEvent("view").setSource(source).setItemId(id).setCategory(category).setObjectId(objectId).setPosition(position).setValue(value)
						.setRemark(remark), null);
	}

	/**
	 * Sends event "click" on the click path. itemId, category, objectId, position and value pass
	 * through under their own names.
	 */
	public void logClick(String source, String id, String action, String itemId, String category,
						 String objectId, String position, String value) {
		// The names shift between arguments and fields here. source goes to referrer, id to
		// referrerId, and action to source.
		sendClickCommit(
				new CommitParams().setEvent("click").setReferrer(source).setReferrerId(id).setSource(action).setItemId(itemId).setCategory(category).setObjectId(objectId)
						.setPosition(position).setValue(value), null);
	}

	/**
	 * Builds exactly the same parameters as logClick, including the same field shift, so the two
	 * send identical commits.
	 */
	public void logClickEvent(String source, String id, String action, String itemId, String category,
							  String objectId, String position, String value) {
		sendClickCommit(
				new CommitParams().setEvent("click").setReferrer(source).setReferrerId(id).setSource(action).setItemId(itemId).setCategory(category).setObjectId(objectId)
						.setPosition(position).setValue(value), null);
	}

	/**
	 * Uses the new-commit path rather than the click path. It sends the current time in
	 * milliseconds and the network type integer, both as decimal strings, with mode "ori",
	 * sourceType always "1", originId oriId and targetId newId.
	 */
	public void logOriginalView(String oriId, String newId) {
		long time = System.currentTimeMillis();
		int net = NetworkUtils.getNetworkType(application);

		sendNewCommit(
				new CommitParams().setTime(String.valueOf(time)).setNetworkType(String.valueOf(net)).setMode("ori").setOriginId(oriId)
						.setSourceType("1").setTargetId(newId), null);
	}

	/**
	 * Same as logOriginalView, except sourceType comes from the caller instead of the fixed "1".
	 */
	public void logOriginalSource(String source, String oriId, String newId) {
		long time = System.currentTimeMillis();
		int net = NetworkUtils.getNetworkType(application);

		sendNewCommit(
				new CommitParams().setTime(String.valueOf(time)).setNetworkType(String.valueOf(net)).setMode("ori").setOriginId(oriId)
						.setSourceType(source).setTargetId(newId), null);
	}

	/**
	 * Only a page name is sent, on the new-commit path, with no event name, time or network type.
	 */
	public void logPageView(String pageName) {
		sendNewCommit(new CommitParams().setPageName(pageName), null);
	}

	/**
	 * Shorthand for logEvent with event code "view". Unlike logView, source becomes referrer, id
	 * becomes referrerId and action becomes source.
	 */
	public void logViewEvent(String source, String id, String action, String itemId, String category,
							 String objectId, String position, String value) {
		logEvent("view", source, id, action, itemId, category, objectId, position, value);
	}

	/**
	 * General form behind logViewEvent. It maps arguments to fields the same way as logClick but
	 * takes the event code from the caller.
	 */
	public void logEvent(String eventCode, String source, String id, String action, String itemId,
						 String category, String objectId, String position, String value) {
		sendClickCommit(new CommitParams().setEvent(eventCode).setReferrer(source).setReferrerId(id).setSource(action)
				.setItemId(itemId).setCategory(category).setObjectId(objectId)
				.setPosition(position).setValue(value), null);
	}

	/**
	 * source is sent as tab and id as page, under event "tab".
	 */
	public void logTab(String source, String id) {
		sendClickCommit(new CommitParams().setEvent("tab").setTab(source).setPage(id), null);
	}

	/**
	 * The event name is built from tag: tag "hot" gives "keywordtag_hot", and a null tag gives
	 * "keywordtag_null" through Java string concatenation. source is sent as keyword and fromId as
	 * fromId.
	 */
	public void logKeywordTag(String source, String tag, String fromId) {
		sendClickCommit(new CommitParams().setEvent("keywordtag_" + tag).setKeyword(source).setFromId(fromId), null);
	}

	/**
	 * Same "subjectfeed" event as logSubjectFeed, with the int index added.
	 */
	public void logSubjectFeedIndexed(String subjectId, int index) {
		sendClickCommit(new CommitParams().setEvent("subjectfeed").setIndex(index).setSubjectId(subjectId), null);
	}

	public void logSubjectFeed(String subjectId) {
		sendClickCommit(new CommitParams().setEvent("subjectfeed").setSubjectId(subjectId), null);
	}

	/**
	 * Same "iframe" event as logIframe, with the int index added.
	 */
	public void logIframeIndexed(String newsId, int index) {
		sendClickCommit(new CommitParams().setEvent("iframe").setIndex(index).setNewsId(newsId), null);
	}

	public void logIframe(String newsId) {
		sendClickCommit(new CommitParams().setEvent("iframe").setNewsId(newsId), null);
	}

	/**
	 * Every click-style log method ends here. Each call builds and runs a new ClickCommitTask, and
	 * every caller in this class passes a null callback. The task reads zhiyueModel only when it
	 * runs, and it sends nothing if the field is still null then.
	 */
	private void sendClickCommit(List<NameValuePair> params, final QueryTask.QueryCallback callback) {

		// Retries the lookup in case the tracker was built before the application singleton
		// existed. Once found, the model is kept for later calls.
		if (zhiyueModel == null && ZhiyueApplication.getInstance() != null) {
			zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		}

		new ClickCommitTask(this,params).setCallback(callback).execute();

	}

	/**
	 * Same lookup-then-task pattern as sendClickCommit, but NewCommitTask submits through
	 * userNewCommit.
	 */
	private void sendNewCommit(List<NameValuePair> params, final QueryTask.QueryCallback callback) {

		if (zhiyueModel == null && ZhiyueApplication.getInstance() != null) {
			zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		}
		new NewCommitTask(this,params).setCallback(callback).execute();

	}

}
