/*
 * Builds analytics events as parameter lists and sends them in the background through the app
 * model, and also keeps a process-wide filter for suppressing repeated reports. Each commit method
 * fills a ParamList with a fixed event type and the caller's fields, then passes it to
 * sendClickCommit or sendNewCommit. Those start a QueryTask that calls userClickCommit or
 * userNewCommit. The filter is separate: no send method reads it, so callers check isRepeatCommit
 * and call markRepeatCommit themselves. The nested classes hold string values for event fields.
 */
package app.task;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.ayncio.ParamList;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.AppLogger;
import i.h0.d.a.b.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;

@NBSInstrumented
public class UserActionLogger {

    public final ZhiyueApplication APP;
    /**
     * Not final: the send methods fill it in if the constructor found no model. The background
     * query reads it when it runs, not when the task is created.
     */
    public       ZhiyueModel       MODEL;


    // 重复上报事件的过滤表：动作类型 -> 已提交的值
    public static ConcurrentHashMap<String, List<Object>> REPEAT_FILTER = new ConcurrentHashMap<String, List<Object>>();


    /**
     * If getInstance returns null, both fields stay null. The send methods repeat the model lookup
     * later, but APP is never looked up again.
     */
    public UserActionLogger() {
        APP = ZhiyueApplication.getInstance();
        MODEL = null != APP ? APP.getZhiyueModel() : null;
    }


    /**
     * 清空重复过滤器
     */
    public static void clearRepeatFilter() {
        // Any exception is logged rather than thrown, so callers can clear the filter at any time
        // without a try block.
        try {
            REPEAT_FILTER.clear();
        } catch (Exception e) {
            AppLogger.logWarning("NewUserClickCommiter", "clearRepeatCommiter error ", e);
        }

    }


    /**
     * 判断指定动作、指定值是否已被提交过
     *
     * @param action 动作类型
     * @param key    用来区别的值
     * @return true，重复；false，没重复
     */
    public static boolean isRepeatCommit(String action, Object key) {
        // Matching uses List.contains, that is, equals. After markRepeatCommit("show", 5), the
        // Integer 5 is a repeat for "show", but 5L and 6 are not. A missing action or any
        // exception answers false, so on failure the event is treated as new.
        try {
            if (!REPEAT_FILTER.containsKey(action)) {
                return false;
            }
            // containsKey and get are separate reads; if clearRepeatFilter runs between them,
            // views is null, and the null check then answers false.
            List<Object> views = REPEAT_FILTER.get(action);
            if (null != views && views.contains(key)) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.logWarning("NewUserClickCommiter", "isRepeatCommiter error ", e);
        }

        return false;
    }


    /**
     * 标记指定动作、指定值的事件已被提交
     *
     * @param action 动作类型
     * @param key    用来区别的值
     */
    public static void markRepeatCommit(String action, Object key) {
        // A new action gets a synchronized list holding the key, stored with putIfAbsent. If
        // another thread stored a list first, putIfAbsent returns that list and the key is added
        // there, so no mark is lost. Marking the same key twice stores it twice, which does not
        // change isRepeatCommit's answer.
        try {
            if (REPEAT_FILTER.containsKey(action)) {
                List<Object> views = REPEAT_FILTER.get(action);
                if (null == views) {
                    views = new ArrayList<Object>();
                }

                views.add(key);
            } else {
                List<Object> views = Collections.synchronizedList(new ArrayList<Object>());
                views.add(key);
                List<Object> existing = REPEAT_FILTER.putIfAbsent(action, views);
                if (null != existing) {
                    existing.add(key);
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("NewUserClickCommiter", "setFilterRepeatCommiter error ", e);
        }

    }


    public final void sendClickCommit(final List<NameValuePair> params, QueryTask.QueryCallback callback) {
        // Repeats the constructor's model lookup; once it succeeds, MODEL stays set for later
        // sends.
        if (null == MODEL) {
            ZhiyueApplication app = ZhiyueApplication.getInstance();
            if (null != app) {
                MODEL = app.getZhiyueModel();
            }
        }

        new QueryTask<ActionMessage>() {
            @Override
            public void query(QueryTask<ActionMessage>.Result result) throws Exception {
                // Copies MODEL into a local once, so the null check and the call see the same
                // reference even if the field changes meanwhile. With no model, result.result
                // stays unset.
                ZhiyueModel model = MODEL;
                if (model != null) {
                    result.result = model.userClickCommit(params);
                }
            }
        }.setCallback(callback).execute();
    }


    public void commitCheckTel(String entry, String clipId, String viewType, String viewId) {
        // A click-style event "checktel" with num 1 and the clip and view identifiers.
        ParamList params = new ParamList();
        params.setType("checktel");
        params.setNum(1);
        params.setEntry(entry);
        params.setClipId(clipId);
        params.setViewType(viewType);
        params.setViewId(viewId);
        sendClickCommit(params, null);
    }

    public void commitIframe(String operateType) {
        // Sends the "iframe" event with only operateType; with no callback the reply is not
        // observed.
        ParamList params = new ParamList();
        params.setType("iframe");
        params.setOperateType(operateType);
        sendClickCommit(params, null);
    }

    /**
     * Same "iframe" event as commitIframe, with the opinion field added.
     */
    public void commitIframeWithType(String ot, int opinion) {
        ParamList params = new ParamList();
        params.setType("iframe");
        params.setOpinion(opinion);
        params.setOperateType(ot);
        sendClickCommit(params, null);
    }


    /**
     * 关键词标签上报
     *
     * @param type     :词类型
     * @param clickurl :拼接在事件类型"keywordtag_"之后的值
     * @param pos      :词位置
     */
    public void commitKeywordTag(String type, String clickurl, String pos) {
        ParamList params = new ParamList();
        // The event type embeds clickurl. For example, clickurl "abc" gives the type
        // "keywordtag_abc", and a null clickurl gives "keywordtag_null" through Java string
        // concatenation.
        params.setType("keywordtag_" + clickurl);
        params.setWordType(type);
        params.setWordLocation(pos);
        sendClickCommit(params, null);
    }


    /**
     * 发送新的用户数据
     *
     * @param params 上报参数列表
     */
    public final void sendNewCommit(final List<NameValuePair> params) {
        // The verbose log prints only the first pair. The rest of the flow matches
        // sendClickCommit, except that it calls userNewCommit and attaches no callback.
        AppLogger.logVerbose("DsLOG", "commitNew logs " + params.get(0));

        if (null == MODEL) {
            ZhiyueApplication app = ZhiyueApplication.getInstance();
            if (null != app) {
                MODEL = app.getZhiyueModel();
            }
        }

        new QueryTask<ActionMessage>() {

            @Override
            public void query(QueryTask<ActionMessage>.Result result) throws Exception {
                ZhiyueModel model = MODEL;
                if (model != null) {
                    result.result = model.userNewCommit(params);
                }
            }
        }.execute();
    }

    public void commitNewLog(String value) {
        // Sends the value as the m parameter through the new-commit path.
        ParamList params = new ParamList();
        params.setM(value);
        sendNewCommit(params);
    }


    /**
     * 上报原始日志（et固定为"1"）
     *
     * @param eid：类型
     */
    public void commitOriginLog(String eid, String ei) {

        // ct is the current epoch time in milliseconds as a decimal string, and net is the integer
        // from NetworkUtils.getNetworkType as a string. This is the same as
        // commitOriginLogWithType("1", eid, ei).
        long c_t = System.currentTimeMillis();
        int n_t  = NetworkUtils.getNetworkType(APP);

        ParamList params = new ParamList();
        params.setCt(String.valueOf(c_t));
        params.setNet(String.valueOf(n_t));
        params.setRs("ori");

        params.setEid(eid);
        params.setEt("1");
        params.setEi(ei);
        sendNewCommit(params);
    }

    /**
     * 上报原始日志，et由调用方指定
     */
    public void commitOriginLogWithType(String et, String eid, String ei) {

        // The time and network type are read when this method is called, not when the background
        // task runs.
        long c_t = System.currentTimeMillis();
        int n_t  = NetworkUtils.getNetworkType(APP);

        ParamList params = new ParamList();
        params.setCt(String.valueOf(c_t));
        params.setNet(String.valueOf(n_t));
        params.setRs("ori");

        params.setEid(eid);
        params.setEt(et);
        params.setEi(ei);
        sendNewCommit(params);
    }


    /**
     * @param entry    :
     * @param subEntry :
     * @param clipId   :
     * @param viewType :
     */
    public void commitNewPost(String entry, String subEntry, String clipId, String viewType) {

        // The fixed num 3 and show "page" set this event apart from commitCheckTel, which uses num
        // 1. The four arguments go to entry, subEntry, clipId and viewType in that order.
        ParamList params = new ParamList();
        params.setType("newpost");
        params.setNum(3);
        params.setEntry(entry);
        params.setSubEntry(subEntry);

        params.setClipId(clipId);
        params.setShow("page");
        params.setViewType(viewType);
        sendClickCommit(params, null);
    }


    /**
     * 提交话题点击事件
     *
     * @param topicName 话题名称
     */
    public void commitSubjectFeed(String topicName) {
        // The topic name goes in the clickType field.
        ParamList params = new ParamList();
        params.setType("subjectfeed");
        params.setClickType(topicName);
        sendClickCommit(params, null);
    }

    public void commitSubjectFeedWithType(String type, int opinion) {
        // Puts type in the clickType slot that commitSubjectFeed fills with the topic name, and
        // adds opinion.
        ParamList params = new ParamList();
        params.setType("subjectfeed");
        params.setOpinion(opinion);
        params.setClickType(type);
        sendClickCommit(params, null);
    }


    public void commitTab(String tabName, String entry) {
        // entry is sent in the show field, not in an entry field.
        ParamList params = new ParamList();
        params.setType("tab");
        params.setTabName(tabName);
        params.setShow(entry);
        sendClickCommit(params, null);
    }


    public void commitView(String entry,
                           String subEntry,
                           String entryId,
                           String viewType,
                           String subViewType,
                           String viewId,
                           String areaId) {
        // Unlike commitViewEvent, this "view" event sets no function or preEntry but adds areaId.
        ParamList params = new ParamList();
        params.setType("view");
        params.setEntry(entry);
        params.setSubEntry(subEntry);
        params.setEntryId(entryId);
        params.setViewType(viewType);
        params.setSubViewType(subViewType);
        params.setViewId(viewId);
        params.setAreaId(areaId);
        sendClickCommit(params, null);
    }

    public void commitViewEvent(String type, String preEntry, String entry, String subEntry, String entryId, String viewType, String subViewType, String viewId) {
        // Shorthand for commitEvent with eType "view"; type becomes the function field.
        commitEvent("view", type, preEntry, entry, subEntry, entryId, viewType, subViewType, viewId);
    }


    public void commitEvent(String eType,
                            String type,
                            String preEntry,
                            String entry,
                            String subEntry,
                            String entryId,
                            String viewType,
                            String subViewType,
                            String viewId) {
        // eType sets the event type and type fills function. commitClick and commitClickLog send
        // exactly what commitEvent("click", ...) would send with the same arguments.
        ParamList params = new ParamList();
        params.setType(eType);
        params.setFunction(type);
        params.setPreEntry(preEntry);
        params.setEntry(entry);
        params.setSubEntry(subEntry);
        params.setEntryId(entryId);
        params.setViewType(viewType);
        params.setSubViewType(subViewType);
        params.setViewId(viewId);
        sendClickCommit(params, null);
    }

    public void commitClick(String type,
                            String preEntry,
                            String entry,
                            String subEntry,
                            String entryId,
                            String viewType,
                            String subViewType,
                            String viewId) {
        // Sets the same fields in the same order as commitClickLog.
        ParamList params = new ParamList();
        params.setType("click");
        params.setFunction(type);
        params.setPreEntry(preEntry);
        params.setEntry(entry);
        params.setSubEntry(subEntry);
        params.setEntryId(entryId);
        params.setViewType(viewType);
        params.setSubViewType(subViewType);
        params.setViewId(viewId);
        sendClickCommit(params, null);
    }


    /**
     * A click on a corner of a page's bar: the page goes in preEntry, the area in function, and
     * what was clicked and where in entry and subEntry, as in commitEvent.
     */
    public void commitCornerClick(String page, String area, String element, String position,
                                  String content, String targetType, String subViewType, String viewId) {
        // Equivalent to commitEvent("click", area, page, element, position, content, targetType,
        // subViewType, viewId).
        ParamList params = new ParamList();
        params.setType("click");
        params.setFunction(area);
        params.setPreEntry(page);
        params.setEntry(element);
        params.setSubEntry(position);
        params.setEntryId(content);
        params.setViewType(targetType);
        params.setSubViewType(subViewType);
        params.setViewId(viewId);
        sendClickCommit(params, null);
    }

    public void commitClickLog(String type,
                               String preEntry,
                               String entry,
                               String subEntry,
                               String entryId,
                               String viewType,
                               String subViewType,
                               String viewId) {
        // Identical to commitClick; both fill a "click" event the same way.
        ParamList params = new ParamList();
        params.setType("click");
        params.setFunction(type);
        params.setPreEntry(preEntry);
        params.setEntry(entry);
        params.setSubEntry(subEntry);
        params.setEntryId(entryId);
        params.setViewType(viewType);
        params.setSubViewType(subViewType);
        params.setViewId(viewId);
        sendClickCommit(params, null);
    }


    /**
     * The fields in these value classes are static but not final, so they are read at run time
     * rather than inlined. No method in this class reads any of them; they are for callers that
     * build events.
     */
    public static class ModuleType {

        public static String NEWJOB   = "newjob";
        public static String VOTE     = "vote";
        public static String BT       = "bt";
        public static String TICKET   = "ticket";
        public static String ME       = "me";
        public static String TOAST    = "toast";
        public static String VIDEO    = "video";
        public static String ITEM     = "item";
    }


    /**
     * The same string can appear in several classes: "bt" is here and also in ModuleType,
     * PageType, PositionType and ViewType. A value alone therefore does not show which class it
     * came from.
     */
    public static class ClickType {

        public static String EMPTY = "";


        public static String CLICK        = "click";
        public static String CLIP         = "clip";
        public static String JOB_HELPER         = "jobHelper";
        public static String NEXT         = "next";
        public static String CONFIRM      = "confirm";
        public static String TASK         = "task";
        public static String PASSWORD_LOGIN         = "PASSWORDLOGIN";
        public static String ARTICLE      = "article";
        public static String PROFILE      = "profile";
        public static String CORPORATE_HOME      = "corporateHome";
        public static String RECOMMEND_LIST      = "recommendList";
        public static String RECOMMEND_TOAST      = "recommendToast";
        public static String CORPORATE_TITLE      = "corporateTitle";
        public static String SHQ          = "shq";
        public static String BT           = "bt";
        public static String BOTTOM_BT    = "bottom_bt";
        public static String MSG_LIST     = "msgList";
        public static String DETAIL       = "detail";
        public static String CHATED       = "chated";
        public static String CORP         = "corp";

    }


    /**
     * Values for social actions.
     */
    public static class SocialType {
        public static String COMMENT = "comment";
        public static String FOLLOW  = "follow";
    }


    public static class LocationType {
        public static String LOCATION = "location";
    }


    /**
     * COMMENT here holds the same string as SocialType.COMMENT.
     */
    public static class InteractionType {
        public static String COMMENT = "comment";
        public static String SHARE   = "share";
        public static String AGREE   = "agree";
    }

    /**
     * TYPE_103 is a string of digits, not an int, and it is compared as text.
     */
    public static class ItemType {
        public static String TYPE_103      = "103";
        public static String WORD          = "word";
        public static String JOB           = "job";
        public static String DYNAMIC       = "dynamic";
        public static String RELEASED      = "released";
        public static String TICKET        = "ticket";
        public static String COLLECT_ITEM  = "collect_item";
        public static String COLLECT_CIRCUM= "collect_circum";
        public static String COLLECT_SHOP  = "collect_shop";
    }


    /**
     * Several values match PositionType fields exactly, for example "check", "region" and
     * "newmore".
     */
    public static class PageType {
        public static String JOB_ENTRY    = "jobEntry";
        public static String SELECT_ENTRY = "selectEntry";
        public static String FEED         = "feed";
        public static String ARTICLE_DETAIL_PAGE  = "articleDetailPage";
        public static String RESUME       = "resume";
        public static String SQUARE       = "square";
        public static String UNKNOWN      = "unknown";
        public static String RECOMMEND_LIST  = "recommendList";
        public static String HOME         = "home";
        public static String LOGIN        = "login";
        public static String JOB          = "job";
        public static String CHECK        = "check";
        public static String REGION       = "region";
        public static String BT           = "bt";
        public static String CLIP         = "clip";
        public static String NEWMORE      = "newmore";
    }

    /**
     * CORNER holds the same string as PositionType.CORNER and ViewType.CORNER, and PUBLISH holds
     * the same string as PositionType.PUBLISH and TargetType.PUBLISH.
     */
    public static class ElementType2 {
        public static String FEED           = "feed";
        public static String CLIP           = "clip";
        public static String CORP           = "corp";
        public static String DETAIL         = "detail";
        public static String EXPERT         = "expert";
        public static String HOME           = "home";
        public static String HOMEPOST       = "homepost";
        public static String COMMENT        = "comment";

        public static String KEYWORD_FEED   = "keywordFeed";
        public static String SPLASH         = "splash";
        public static String BANNER         = "banner";
        public static String SELECT_ENTRY   = "selectEntry";
        public static String BAR            = "bar";
        public static String FEED_CARD      = "feedCard";
        public static String NOTICE         = "notice";
        public static String REPLY_COMMENT  = "replyComment";
        public static String SQUARE         = "square";
        public static String ARTICLE        = "article";
        public static String SUBJECT        = "subject";
        public static String SQUARE_RIGHT_AWARD_BT = "squareRightAwardBt";

        public static String TOAST = "toast";
        public static String SELECT = "select";
        public static String TICKET = "ticket";
        public static String ME = "me";
        public static String PROFILE = "profile";
        public static String MESSAGE = "message";

        public static String CORPORATE      = "corporate";
        public static String JOB            = "job";
        public static String RESUME         = "resume";
        public static String CORPORATE_HOME = "corporateHome";
        public static String JOB_DETAIL     = "jobDetail";

        public static String ITEM_DETAIL     = "itemDetail";
        public static String QUICK          = "quick";
        public static String SHARE_BT       = "shareBt";

        public static String PROCESS_LOGIN       = "ProcessLogin";
        public static String SHARE  = "share";
        public static String CHAT   = "chat";
        public static String PUBLISH = "publish";
        public static String CORNER = "corner";
        public static String PERSONAL_PAGE = "personalPage";
    }


    /**
     * Values are sent exactly as stored, so renaming a field changes nothing in the reports, while
     * editing a string changes what is sent.
     */
    public static class PositionType {

        public static String VIEW_JOB       = "viewJob";
        public static String CREATE_TICKET  = "createTicket";
        public static String BUY_TICKET     = "buyTicket";
        public static String UPGRADE        = "upgrade";
        public static String HOME_FEED      = "homeFeed";    //首页feed区域
        public static String SERVICE_FEED   = "serviceFeed";
        public static String RECOMMEND_LIST = "recommendList";
        public static String CONFIRM        = "confirm";
        public static String CHECK          = "check";
        public static String REGION         = "region";
        public static String BT             = "bt";
        public static String NEWMORE        = "newmore";
        public static String POST_DYNAMIC   = "postdynamic";
        public static String HOT            = "hot";
        public static String MYFOLLOW       = "myfollow";
        public static String CORP           = "corp";
        public static String RESUME         = "resume";
        public static String FILL_CORP      = "fillCorp";
        public static String PUBLISH_JOB   = "publishJob";

        public static String FILL_RESUME   = "fillResume";
        public static String MSG           = "msg";
        public static String JOB_DETAIL    = "jobDetail";
        public static String POST_PAGE     = "postPage";
        public static String MY_HOME       = "myHome";
        public static String HEAD       = "head";
        public static String OCLOGIN       = "oclogin";
        public static String EMPTY       = "";
        public static String EXPOSURE       = "exposure";


        public static String AD = "ad";
        public static String CONTENT = "content";
        public static String ANY = "any";
        public static String CHAT = "chat";
        public static String GENERAL = "general";
        public static String TAG = "tag";
        public static String GENERAL_GROUP = "general_group";
        public static String UNKNOWN = "unknown";
        public static String TOP = "top";
        public static String BANNER = "banner";
        public static String FIX_IMAGE = "fixImage";
        public static String NORMAL = "normal";
        public static String WAN = "wan";
        public static String DYNAMIC = "dynamic";
        public static String COMMENT = "comment";
        public static String LIKE = "like";
        public static String OTHRT = "othrt";
        public static String CLIP = "clip";
        public static String VIDEO = "video";
        public static String SEARCH = "search";
        public static String LOCATION = "localtion";
        public static String CLICK  = "click";
        public static String SUCCESS  = "success";
        public static String RECOMMEND_PAGE = "recommendPage";
        public static String PINCHE = "pinche";
        public static String JSAPI = "jsapi";
        public static String PROFILE = "profile";
        public static String BAR = "bar";
        public static String FAIL = "fail";
        public static String RESUME_CORP = "resumeCorp";
        public static String HAS_CORP = "hasCorp";
        public static String PUBLISH = "publish";
        public static String CORNER = "corner";
        public static String FEED = "feed";
        public static String JOB_SEEKER = "jobSeeker";
        public static String ALL_TOPICS = "allTopics";

    }



    /**
     * Each prefix ends in an underscore, so appending a value forms the full key. For example,
     * TOPIC_CLIP_BANNER_SHOW_PREFIX + "12" gives "topic_clip_banner_show_12".
     */
    public static class TopicKeyType {
        public static String TOPIC_CLIP_BANNER_SHOW_PREFIX = "topic_clip_banner_show_";
        public static String SQUARE_COLUMN_INLET_SHOW_PREFIX = "square_column_inlet_show_";
        public static String TOPIC_CLIP_TOPIC_SHOW_PREFIX = "topic_clip_topic_show_";
        public static String TOPIC_CLIP_ALLTOPIC_SHOW_PREFIX = "topic_clip_alltopic_show_";
    }

    /**
     * Case matters: PASSWORD is all upper case while the other values are lower or camel case, and
     * equals comparisons are case-sensitive.
     */
    public static class ViewType {

        public static  String SELECT         = "select";
        public static  String JSBT           = "jsbt";
        public static  String NEWMORE        = "newmore";
        public static  String MYFOLLOW       = "myfollow";
        public static  String SELECT_ENTRY   = "selectEntry";
        public static  String PUBLISH_JOB    = "publishJob";

        public static  String PERFECT_RESUME = "perfectResume";
        public static  String APPLY          = "apply";
        public static  String VIEW_JOB       = "viewJob";
        public static String QUICK_SELECT    = "quickSelect";
        public static String PERFECT_CORP    = "perfectCorp";
        public static String JUMP    = "jump";
        public static String CLICK_MSG    = "clickMsg";
        public static String CLICK_FOLLOW    = "clickFollow";
        public static String CLICK_SCROLL    = "clickScroll";
        public static String ARTICLE    = "article";
        public static String SUBJECT    = "subject";
        public static String PROFILE    = "profile";

        public static String VIDEO = "video";
        public static String AROUND = "around";
        public static String SHOP = "shop";
        public static String WINDOW = "window";
        public static String CLIP = "clip";
        public static String IN_SEARCH = "inSearch";
        public static String MESSAGE = "message";

        public static String JOB = "job";
        public static String PINCHE= "pinche";

        public static String BT = "bt";
        public static String TASK = "task";
        public static String PASSWORD = "PASSWORD";
        public static String CORPORATE_HOME = "corporateHome";
        public static String TOAST = "toast";
        public static String CLICK_LINK = "clickLink";
        public static String CLOSE = "close";
        public static String CLICK = "click";
        public static String SUCCESS = "success";
        public static String HOME_FEED_AREA = "homeFeedArea";
        public static String CORPORATE = "corporate";
        public static String REQUEST_JOIN = "requestJoin";

        public static String SHOW = "show";
        public static String LAYER = "layer";
        public static String CORNER = "corner";
        public static String TOPIC_LIST = "topicList";
    }

    /** The area of a page a click came from. */
    public static class AreaType {
        public static String TOP_BAR = "topBar";
    }

    /** What a click opens. */
    public static class TargetType {
        public static String PUBLISH = "publish";
        public static String LINK    = "link";
    }

    /** How the target is opened. */
    public static class OpenMode {
        public static String PAGE = "page";
    }

    /** Names of share and user events; a share's start name also travels as its shareFrom. */
    public static class EventName {
        public static String SHARE_START = "shareStart";
        public static String SHARE_DONE  = "shareDone";
        public static String USER_AVATAR = "userAvatar";
    }


}
