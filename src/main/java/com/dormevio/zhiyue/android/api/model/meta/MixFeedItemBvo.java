/*
 * Holds one entry of a mixed content feed: a type string plus payload fields for each kind of
 * content, and the type decides which payloads are read. getType derives the layout type, turning
 * a plain article into a three-image or video layout based on the item's images, its video
 * template and the per-item isUxAbtest flag. isType, typeSwitch, isVideoItem and the report
 * methods go through getType, while getLinkType, isTypeValid and getType2 read the raw field.
 * typeSwitch hands the matching payload to one ITypeSwitchHandle callback, and the static
 * mapTypeToInt table turns type strings into the layout numbers that toInt returns. getArticleId,
 * getItemId, getCommitPostClipid, getDsExt, getCommitImageIds and getCommitVideos search the
 * payloads in a fixed order, use multiArticleClickItemId to pick the tapped entry of multi-entry
 * cards, and log any exception and return a default.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.ResumeBvo;
import com.dormevio.zhiyue.android.model.meta.ArticleHotWord;
import com.dormevio.zhiyue.android.model.meta.UserDynamic;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.job.KeyTypeObj;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidFeedBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;

import app.util.AppLogger;
import app.util.StringUtils;
import app.comment.LinkJumper;
import app.merchant.bridge.CouponItem;
import app.comment.panel.VideoFeedSource;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements LinkJumper.LinkInfo through getLinkType, getLinkId, getClipId, getLinkData,
 * getErrorText and getOrderParam; most other members are public fields with matching accessors, so
 * callers may set payloads either way.
 */
public class MixFeedItemBvo implements Serializable, LinkJumper.LinkInfo {
    /**
     * Type strings as stored in the type field; each must match exactly, case included, because
     * isType compares with nullSafeEquals and the switches compare with equals.
     */
    public static final String MIX_FEED_ITEM_TYPE_ARTICLE = "article";
    public static final String MIX_FEED_ITEM_TYPE_ARTICLE_NEW = "articleNew";
    /**
     * toInt looks up this key in place of article when feedAbtest is 1, giving layout number 21
     * instead of 2.
     */
    public static final String MIX_FEED_ITEM_TYPE_ARTICLE_NEW_TYPE = "articleNType";
    public static final String MIX_FEED_ITEM_TYPE_COMMENT = "comment";
    /**
     * Reported as ADS by getReportEntitiesIdType, together with the toutiaoAd, baiduAd and
     * wellatroAd types.
     */
    public static final String MIX_FEED_ITEM_TYPE_AD = "ad";
    public static final String MIX_FEED_ITEM_TYPE_AGREE = "agree";
    public static final String MIX_FEED_ITEM_TYPE_AGREE_COMMENT = "agreeComment";
    public static final String MIX_FEED_ITEM_TYPE_SUBJECT = "subject";
    public static final String MIX_FEED_ITEM_TYPE_SUBJECT_ARTICLE = "subjectArticle";
    public static final String MIX_FEED_ITEM_TYPE_NEW_FEED_SUBJECT = "newFeedSubject";
    /**
     * headline and any get the same show, link and feedInfo arguments in typeSwitch, but each has
     * its own callback.
     */
    public static final String MIX_FEED_ITEM_TYPE_HEADLINE = "headline";
    public static final String MIX_FEED_ITEM_TYPE_ANY = "any";
    public static final String MIX_FEED_ITEM_TYPE_USER_DYNAMIC = "userDynamic";
    public static final String MIX_FEED_ITEM_TYPE_TABLOID = "tabloid";
    public static final String MIX_FEED_ITEM_TYPE_PROCLAMATION = "proclamation";
    /**
     * Each of the three profile types passes its own list payload plus feedInfo and ad to a multi
     * callback in typeSwitch.
     */
    public static final String MIX_FEED_ITEM_TYPE_PROFILE_TICKETS = "profileTickets";
    public static final String MIX_FEED_ITEM_TYPE_PROFILE_LOCAL_SERVICES = "profileLocalServices";
    public static final String MIX_FEED_ITEM_TYPE_PROFILE_SELLITEMS = "profileSellItems";
    /**
     * 区域新闻
     */
    public static final String MIX_FEED_ITEM_TYPE_AREA_NEWS_TYPE = "areaNews";
    //多用户
    public static final String MIX_FEED_ITEM_TYPE_MULTI_USER = "multiUser";
    //    多文章
    public static final String MIX_FEED_ITEM_TYPE_MULTI_ARTICLE = "multiArticle";
    //    多专题
    public static final String MIX_FEED_ITEM_TYPE_MULTI_SUBJECT = "multiSubject";
    //    小视频
    public static final String MIX_FEED_ITEM_TYPE_LITTLE_VIDEO = "littleVideo";
    /**
     * 我收藏的帖子
     */
    public static final String MIX_FEED_ITEM_TYPE_POST = "post";
    /**
     * 我收藏的民生圈
     */
    public static final String MIX_FEED_ITEM_TYPE_RIM = "rim";
    /**
     * 我收藏的本地购
     */
    public static final String MIX_FEED_ITEM_TYPE_SHOP = "shop";
    /**
     * 头条广告流
     */
    public static final String MIX_FEED_ITEM_TYPE_TOUTIAO_AD = "toutiaoAd";
    /**
     * 百度广告流
     */
    public static final String MIX_FEED_ITEM_TYPE_BAIDU_AD = "baiduAd";
    /**
     * 一点广告
     * */
    public static final String MIX_FEED_ITEM_TYPE_WELLATRO_AD = "wellatroAd";
    /**
     * 帖吧
     */
    public static final String MIX_FEED_ITEM_TYPE_MULTI_MUTUAL_LABEL = "multiLabel";
    /**
     * 互助问答
     */
    public static final String MIX_FEED_ITEM_TYPE_MULTI_MUTUAL_QUESTION = "multiQuestion";
    /**
     * 互助回答
     */
    public static final String MIX_FEED_ITEM_TYPE_MUTUAL_ANSER = "helpItem";
    /**
     * 新互助
     */
    public static final String MIX_FEED_ITEM_TYPE_MUTUAL_HELP_NEW = "helpNew";
    /**
     * 互助未回答
     */
    public static final String MIX_FEED_ITEM_TYPE_MUTUAL_HELP = "help";
    /**
     * html and any both report as WAN in getReportEntitiesIdType.
     */
    public static final String MIX_FEED_ITEM_TYPE_HTML = "html";
    public static final String MIX_FEED_ITEM_TYPE_SERVICE = "service";
    public static final String MIX_FEED_ITEM_TYPE_JOB = "job";
    public static final String MIX_FEED_ITEM_TYPE_RESUME = "resume";
    public static final String MIX_FEED_ITEM_TYPE_CORPORATE = "corporate";
    /**
     * ticket and ticketNew both report as COUPON; typeSwitch sends them to different callbacks
     * with the same arguments.
     */
    public static final String MIX_FEED_ITEM_TYPE_TICKET = "ticket";
    public static final String MIX_FEED_ITEM_TYPE_TICKET_NEW = "ticketNew";
    //    头部的占位item
    public static final String MIX_FEED_HEADER = "null_header";
    /**
     * getType produces this type for article items whose videoTemplate is 1; it reports as VIDEO
     * and is dispatched to UxFeedVideoHolder or feedVideoHolder depending on the application-wide
     * setting.
     */
    public static final String MIX_FEED_ITEM_TYPE_VIDEO = "feedVideo";
    /**
     * getType returns this value for articles that qualify for the three-image layout; its ux
     * branch writes the literal string rather than this constant, so the two must stay equal.
     */
    public static final String MIX_FEED_ITEM_TYPE_ARTICLE_THREE_IMAGES = "article_three_images";
    /**
     * Maps each type string to a layout number; the static block fills 43 distinct keys with 1 to
     * 43, header first. The map is public and mutable, so typeSize counts any entries added later.
     */
    public static HashMap<String, Integer> mapTypeToInt = new HashMap<String, Integer>();

    static {
        // Each number must stay unique, since toInt's result is the only thing that tells the
        // layouts apart; the header is 1, which is what headerTypeInt returns.
        mapTypeToInt.put(MIX_FEED_HEADER, 1);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_ARTICLE, 2);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_COMMENT, 3);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_AGREE, 4);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_AGREE_COMMENT, 5);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_SUBJECT, 6);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_SUBJECT_ARTICLE, 7);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_AD, 8);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_HEADLINE, 9);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_ANY, 10);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MULTI_USER, 11);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MULTI_ARTICLE, 12);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MULTI_SUBJECT, 13);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_USER_DYNAMIC, 14);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_TABLOID, 15);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_NEW_FEED_SUBJECT, 16);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_LITTLE_VIDEO, 17);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MULTI_MUTUAL_LABEL, 18);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MULTI_MUTUAL_QUESTION, 19);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MUTUAL_ANSER, 20);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_ARTICLE_NEW_TYPE, 21);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_AREA_NEWS_TYPE, 22);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_TOUTIAO_AD, 23);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_BAIDU_AD, 24);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_CORPORATE, 25);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_TICKET, 26);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_HTML, 27);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_JOB, 28);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_RESUME, 29);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_POST, 30);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_RIM, 31);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_SHOP, 32);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_TICKET_NEW, 33);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_ARTICLE_THREE_IMAGES, 34);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_SERVICE, 35);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_VIDEO, 36);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_PROFILE_LOCAL_SERVICES, 37);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_PROFILE_TICKETS, 38);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_PROFILE_SELLITEMS, 39);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_WELLATRO_AD, 40);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MUTUAL_HELP, 41);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_PROCLAMATION, 42);
        mapTypeToInt.put(MIX_FEED_ITEM_TYPE_MUTUAL_HELP_NEW, 43);
    }

    /**
     * Unboxes the header's number, 1 as filled by the static block; the unboxing cannot hit null
     * while that entry is present.
     */
    public static final int headerTypeInt() {
        return mapTypeToInt.get(MIX_FEED_HEADER);
    }

    /**
     * Returns the count of mapped types, 43 after the static block; with numbers 1 to 43 this is
     * also the largest layout number, and toInt's 0 for unknown types lies outside that range.
     */
    public static final int typeSize() {
        return mapTypeToInt.size();
    }

    /**
     * Reads impId from a JSON dsExt string. Blank input returns "" without parsing, and malformed
     * JSON is logged and also gives "". Example: {"impId":"a1"} gives a1, and {} gives "" through
     * optString's default.
     */
    public static String getReportImpId(String dsExt) {
        try {
            if (StringUtils.hasText(dsExt)) {
                JSONObject jsonObject = new JSONObject(dsExt);
                return jsonObject.optString("impId", "");
            }
        } catch (Exception e) {
            AppLogger.logWarning(MixFeedItemBvo.class.getSimpleName(),"getImpId error ",e);
        }
        return "";
    }

    /**
     * Read by getPostion and getCommitPageIndex; starts at -1 and is a separate field from
     * position.
     */
    public int postion = -1;
    public int position;
    /**
     * Defaults to other until setFrom assigns another source.
     */
    public String from = "other";
    /**
     * The stored type. Use getType for layout decisions, because it may replace article with a
     * derived type; getType2 and getLinkType read this field unchanged.
     */
    @Type
    public String type;
    public VoArticleDetail article;
    public FeedAdMeta ad;
    public JobBvo job;
    public CommentBvo comment;
    public Agree agree;
    public ShowBvo show;
    public TopicListBean subject;
    public MultiUserBvo multiUser;
    public MultiArticleBvo multiArticle;
    public MultiSubjectBvo multiSubject;
    public FeedInfoBvo feedInfo;
    public TabloidFeedBvo tabloidBvo;
    public CardMetaAtom atom;
    public LinkBvo link;
    //    小视频
    public List<MixFeedItemBvo> videoFeedItemBvo;
    public AreaDesc areaDesc;
    public boolean commitArticle;
    //    区域新闻
    public KeyTypeObj areaNews;
    /**
     * Plain article list that getArticleId, getItemId and getCommitPostClipid search after
     * multiArticle and multiSubject, with the same click id rules as multiArticle.
     */
    public List<VoArticleDetail> articles;
    public ResumeBvo resume;

    public LocalServiceResultBean service;
    public LocalServiceResultBean.LocalServiceBean localService;
    public ClipMeta clipMeta;
    public FeedCorporate corporate;
    public List<VoTicket> profileTickets;
    public List<LocalServiceResultBean.LocalServiceBean> profileLocalServices;
    public List<OrderItemMeta> profileSellItems;
    /**
     * Nested feed items for proclamation entries; typeSwitch hands the whole item to
     * proclamationHandle rather than this list.
     */
    public List<MixFeedItemBvo> proclamation;
    public VoTicket ticket;
    public FeedItemHtmlBvo html;
    public String entry;
    public String entryId;
    public String subEntry;
    public String commentEntry;
    public String shareEntry;
    public String fromPage;
    public String channel;
    public String channelTwo;
    public SpItem spItem;
    public OrderItemMeta orderItemMeta;
    public OrderItemMeta sellItem;
    public MixMyFeedItemAdmin mixMyFeedItemAdmin;
    public MixFeedDynamicBvo dynamic;
    public String fromClipId;
    public boolean isFromDing;
    public String cate;
    public VideoFeedSource vli;//视频列表信息
    public TTFeedAd ttFeedAd;
//    用户赠送红包
    public RedPacketData userRedPacket;
    /**
     * The item's own images; when the per-item ux flag is off, getType checks this list, not the
     * article's images, for the three-image layout.
     */
    public List<String> images;
    public ClipInfo clip;
    public boolean isFromProfile;
    //   dsExt 扩展字段
    public String dsExt;
    /**
     * 视频模版布局类型
     * videoTemplate
     * 0  老的视频布局
     * 1  新的通栏视频布局
     */
    public int videoTemplate;
    public int cardViewTopRound = -1;
    public boolean cardViewBottomRound = false;
    /**
     * 是否需要在 卡片的 base view 顶部加 padding
     */
    public boolean uxCardRootViewAddPaddingTop = false;


    public boolean isCacheData = false;
    /**
     * Starts as an empty list, so getSearchHotWord returns non-null until setSearchHotWord stores
     * null.
     */
    public List<String> searchHotWord = new ArrayList<String>();

    //    热搜
    public ArticleHotWord articleHotWord = null;
    public CouponItem couponFromB;

    public int rewarded;

    public boolean needShowReadGray;
    /**
     * When 1, typeSwitch sends a plain article to articleNewHandle instead of articleHandle; toInt
     * applies the same rule to the value passed to it.
     */
    public int feedAbtest;

    public boolean showComment;

    public boolean showFeedKeyWord;

    /**
     * itemId of the entry tapped inside a multi-entry card. When set, getArticleId, getItemId,
     * getCommitPostClipid and getDsExt use it to pick that entry; when blank, most of them fall
     * back to the first usable entry.
     */
    public String multiArticleClickItemId;

    /**
     * Per-item flag that switches getType to the ux rules; the video branch of typeSwitch reads
     * the application-wide setting instead, so the two can differ.
     */
    public boolean isUxAbtest =  false;

    public Map<String,Object> logIdentify;

    public List<String> getSearchHotWord() {
        return searchHotWord;
    }

    public void setSearchHotWord(List<String> searchHotWord) {
        this.searchHotWord = searchHotWord;
    }

    /**
     * Dispatches the item to exactly one callback. Each test goes through isType and so through
     * getType, which means an article with videoTemplate 1 reaches the video branch and never
     * articleHandle. The first matching branch wins. Types with no branch here, such as baiduAd,
     * multiLabel and multiQuestion, end in invalidTypeHandle, and so does a null type, because
     * getType then returns null and no test matches.
     */
    public void typeSwitch(ITypeSwitchHandle iTypeSwitchHandle) {
        if (isType(MIX_FEED_ITEM_TYPE_ARTICLE)) {
            // Only plain articles that getType left as article reach this test; feedAbtest 1 picks
            // the alternate article callback with the same three arguments.
            if ( feedAbtest == 1 ){
                iTypeSwitchHandle.articleNewHandle(article, clipMeta, feedInfo);
            }else {
                iTypeSwitchHandle.articleHandle(article, clipMeta, feedInfo);
            }
        } else if (isType(MIX_FEED_ITEM_TYPE_COMMENT)) {
            // The comment and agree variants pass refArticle and clip, not article and clipMeta; a
            // callback gets null for any of these the item lacks.
            iTypeSwitchHandle.commentHandle(comment, refArticle, clip, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_AGREE)) {
            iTypeSwitchHandle.agreeHandle(agree, clip, refArticle, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_AGREE_COMMENT)) {
            iTypeSwitchHandle.agreeCommentHandle(agree, clip, comment, refArticle, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_SUBJECT)) {
            iTypeSwitchHandle.subjectHandle(subject, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_SUBJECT_ARTICLE)) {
            iTypeSwitchHandle.subjectArticleHandle(subject, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_AD)) {
            iTypeSwitchHandle.adHandle(ad, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_HEADLINE)) {
            iTypeSwitchHandle.headlineHandle(show, link, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_ANY)) {
            iTypeSwitchHandle.anyHandle(show, link, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_MULTI_USER)) {
            iTypeSwitchHandle.multiUserHandle(multiUser, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_MULTI_ARTICLE)) {
            iTypeSwitchHandle.multiArticleHandle(multiArticle, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_MULTI_SUBJECT)) {
            iTypeSwitchHandle.multiSubjectHandle(multiSubject, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_USER_DYNAMIC)) {
            // Passes userDynamicBvo, which is declared further down the class, not the dynamic
            // field.
            iTypeSwitchHandle.userDynamic(userDynamicBvo);
        } else if (isType(MIX_FEED_ITEM_TYPE_TABLOID)) {
            iTypeSwitchHandle.tabloid(tabloidBvo);
        } else if (isType(MIX_FEED_ITEM_TYPE_NEW_FEED_SUBJECT)) {
            iTypeSwitchHandle.newFeedSubject();
        } else if (isType(MIX_FEED_ITEM_TYPE_LITTLE_VIDEO)) {
            iTypeSwitchHandle.littleVideo(videoFeedItemBvo);
        } else if (isType(MIX_FEED_ITEM_TYPE_MUTUAL_ANSER)) {
            // From here on several callbacks receive the whole item and read what they need from
            // it.
            iTypeSwitchHandle.mutualAnswer(this);
        } else if (isType(MIX_FEED_ITEM_TYPE_AREA_NEWS_TYPE)) {
            iTypeSwitchHandle.areaNews(this);
        } else if (isType(MIX_FEED_ITEM_TYPE_TOUTIAO_AD)) {
            iTypeSwitchHandle.ttAd(this);
        }else if (isType(MIX_FEED_ITEM_TYPE_WELLATRO_AD)) {
            iTypeSwitchHandle.wellaTroAd(this);
        }  else if (isType(MIX_FEED_ITEM_TYPE_CORPORATE)) {
            // The corporate, ticket, html, job and resume callbacks also receive ad, which is null
            // unless the item carries an ad payload.
            iTypeSwitchHandle.corporateHandle(corporate, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_TICKET)) {
            iTypeSwitchHandle.ticketHandle(ticket, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_HTML)) {
            iTypeSwitchHandle.htmlHandle(html, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_JOB)) {
            iTypeSwitchHandle.jobHolder(job, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_RESUME)) {
            iTypeSwitchHandle.resumeHolder(resume, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_TICKET_NEW)) {
            iTypeSwitchHandle.ticketNewHandle(ticket, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_POST)) {
            iTypeSwitchHandle.collectPostHolder(atom);
        } else if (isType(MIX_FEED_ITEM_TYPE_RIM)) {
            iTypeSwitchHandle.collectRimHolder(spItem);
        } else if (isType(MIX_FEED_ITEM_TYPE_SHOP)) {
            iTypeSwitchHandle.collectShopHolder(orderItemMeta);
        } else if (isType(MIX_FEED_ITEM_TYPE_ARTICLE_THREE_IMAGES)) {
            // Reached when getType derives the three-image layout from an article, or when type
            // holds that string directly; the callback gets the same article, clipMeta and
            // feedInfo that articleHandle would.
            iTypeSwitchHandle.articleThreeImageHolder(article, clipMeta, feedInfo);
        } else if (isType(MIX_FEED_ITEM_TYPE_SERVICE)) {
            iTypeSwitchHandle.localServiceHolder(service);
        } else if (isType(MIX_FEED_ITEM_TYPE_VIDEO)) {
            // Chooses between the two video callbacks using the application-wide settings, not
            // this item's isUxAbtest; neither callback gets arguments.
            if ( ZhiyueApplication.getInstance().getAppSettings().isUxAbtest() == 1 ){
                iTypeSwitchHandle.UxFeedVideoHolder();
            }else{
                iTypeSwitchHandle.feedVideoHolder();
            }
        } else if (isType(MIX_FEED_ITEM_TYPE_PROFILE_TICKETS)) {
            iTypeSwitchHandle.multiTicketHolder(profileTickets, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_PROFILE_LOCAL_SERVICES)) {
            iTypeSwitchHandle.multiLocalServiceHolder(profileLocalServices, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_PROFILE_SELLITEMS)) {
            iTypeSwitchHandle.multiSellHolder(profileSellItems, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_MUTUAL_HELP)) {
            iTypeSwitchHandle.mutualHelpHandle(article, feedInfo, ad);
        } else if (isType(MIX_FEED_ITEM_TYPE_PROCLAMATION)) {
            iTypeSwitchHandle.proclamationHandle(this);
        } else if (isType(MIX_FEED_ITEM_TYPE_MUTUAL_HELP_NEW)) {
            iTypeSwitchHandle.mutualHelpNewHandle(article, feedInfo, ad);
        } else {
            iTypeSwitchHandle.invalidTypeHandle();
        }
    }

    /**
     * 按类型取布局编号；feedAbtest 为 1 时文章类型用新文章布局，未知类型返回 0
     */
    public final int toInt(String type, int feedAbtest) {
        if (!StringUtils.isBlank(type)) {
            HashMap<String, Integer> mapTypeToInt = MixFeedItemBvo.mapTypeToInt;
            if (mapTypeToInt != null && mapTypeToInt.size() >= 1) {
                // Example: type article with feedAbtest 1 looks up articleNType and returns 21;
                // with feedAbtest 0 it returns 2; feedVideo returns 36 whatever feedAbtest is. The
                // type argument is used as given, so pass getType() to get the derived layout.
                String key = 1 == feedAbtest && MIX_FEED_ITEM_TYPE_ARTICLE.equals(type)
                        ? MIX_FEED_ITEM_TYPE_ARTICLE_NEW_TYPE : type;
                Integer typeInt = MixFeedItemBvo.mapTypeToInt.get(key);
                if (typeInt != null) {
                    return typeInt;
                }
            }
        }
        return 0;
    }

    public boolean isShowComment() {
        return showComment;
    }

    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    public int getRewarded() {
        return rewarded;
    }

    public void setRewarded(int rewarded) {
        this.rewarded = rewarded;
    }

    public boolean isUxCardRootViewAddPaddingTop() {
        return uxCardRootViewAddPaddingTop;
    }

    public void setUxCardRootViewAddPaddingTop(boolean uxCardRootViewAddPaddingTop) {
        this.uxCardRootViewAddPaddingTop = uxCardRootViewAddPaddingTop;
    }

    public boolean isCacheData() {
        return isCacheData;
    }

    public void setCacheData(boolean cacheData) {
        isCacheData = cacheData;
    }

    public int getVideoTemplate() {
        return videoTemplate;
    }

    public void setVideoTemplate(int videoTemplate) {
        this.videoTemplate = videoTemplate;
    }

    public MixFeedItemBvo() {
    }

    /**
     * Uses the derived type, so an article that getType turned into feedVideo counts as video even
     * though the type field still holds article.
     */
    public boolean isVideoItem() {
        return isType(MIX_FEED_ITEM_TYPE_VIDEO);
    }


    /**
     * Accepts 20 of the mapped types, checked against the raw type field rather than getType.
     * Types such as job, ticket, html or helpNew return false here, although typeSwitch handles
     * them. The type must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public boolean isTypeValid() {
        switch (type) {
            case MIX_FEED_ITEM_TYPE_ARTICLE:
            case MIX_FEED_ITEM_TYPE_COMMENT:
            case MIX_FEED_ITEM_TYPE_AGREE:
            case MIX_FEED_ITEM_TYPE_AGREE_COMMENT:
            case MIX_FEED_ITEM_TYPE_SUBJECT:
            case MIX_FEED_ITEM_TYPE_SUBJECT_ARTICLE:
            case MIX_FEED_ITEM_TYPE_AD:
            case MIX_FEED_ITEM_TYPE_HEADLINE:
            case MIX_FEED_ITEM_TYPE_ANY:
            case MIX_FEED_ITEM_TYPE_MULTI_USER:
            case MIX_FEED_ITEM_TYPE_MULTI_ARTICLE:
            case MIX_FEED_ITEM_TYPE_MULTI_SUBJECT:
            case MIX_FEED_ITEM_TYPE_USER_DYNAMIC:
            case MIX_FEED_ITEM_TYPE_TABLOID:
            case MIX_FEED_ITEM_TYPE_NEW_FEED_SUBJECT:
            case MIX_FEED_ITEM_TYPE_LITTLE_VIDEO:
            case MIX_FEED_ITEM_TYPE_TOUTIAO_AD:
            case MIX_FEED_ITEM_TYPE_BAIDU_AD:
            case MIX_FEED_ITEM_TYPE_WELLATRO_AD:
            case MIX_FEED_ITEM_TYPE_MUTUAL_ANSER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Always null for feed items.
     */
    @Override
    public String getErrorText() {
        return null;
    }

   public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public List<VoArticleDetail> getArticles() {
        return articles;
    }

    public void setArticles(List<VoArticleDetail> articles) {
        this.articles = articles;
    }

    public boolean needLoginIn() {
        return false;
    }

    @Override
    public List<String> getOrderParam() {
        return null;
    }

    public int videoDuration = -1;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    /**
     * Passed by typeSwitch to the comment, agree and agreeComment callbacks.
     */
    public RefArticle refArticle;

    /**
     * Sets only type, article and link. All other payloads stay null, and the field defaults
     * (postion -1, from other, an empty search word list) still apply because field initializers
     * run before this body.
     */
    public MixFeedItemBvo(@Type String type, VoArticleDetail article, LinkBvo link) {
        this.type = type;
        this.article = article;
        this.link = link;
    }

   /**
    * Derives the layout type. Only a raw article is changed; every other type, and null, comes
    * back as stored. With the item's isUxAbtest on, the three-image check comes before the
    * video-template check; with it off, videoTemplate 1 wins first. Example with the flag off:
    * videoTemplate 0, 3 images and article pin 0 give article_three_images; pin 2 keeps article; 2
    * images keep article.
    */
   public @Type
    String getType() {
        if (StringUtils.nullSafeEquals(type, MIX_FEED_ITEM_TYPE_ARTICLE)) {
            if ( isUxAbtest){
                // Unlike the non-ux branch, this reads article.getImages(), not the item's images
                // field, and also requires a blank cpcTag; a null article skips straight to the
                // videoTemplate test.
                if (article != null && ( article.getVideos() == null || article.getVideos().size() == 0 ) &&
                        StringUtils.isBlank(article.getSummary()) && StringUtils.isBlank(article.getCpcTag()) && article.getImages() != null &&  article.getImages().size() > 2){
                    //  无视频、无概述且多于两张图时用三图布局
                    return "article_three_images";
                }else if (getVideoTemplate() == 1) {
                    return MIX_FEED_ITEM_TYPE_VIDEO;
                }
            }else {
                if (getVideoTemplate() == 1) { //视频文章 需单独布局展示
                    return MIX_FEED_ITEM_TYPE_VIDEO;
                } else if (getImages() != null) {
                    if (getImages().size() >= 3) {
                        // A missing article counts as unpinned; a positive pin keeps the regular
                        // article layout even with three or more images.
                        if (article == null || article.getPin() <= 0){
                            return MIX_FEED_ITEM_TYPE_ARTICLE_THREE_IMAGES;
                        }
                    }
                }
            }
        }
        // An article that met none of the rules above also ends here, so the result is article.
        return type;
    }

    /**
     * The stored type with no derivation.
     */
    public String getType2() {
        return type;
    }

    /**
     * Compares against getType(), so isType(article) is false for an article that getType turned
     * into feedVideo or article_three_images.
     */
    public boolean isType(@Type String type) {
        return StringUtils.nullSafeEquals(this.getType(), type);
    }

    @Override
    public String getLinkType() {
        // A link always takes precedence; without one, only a raw article type yields a link type,
        // and anything else gives null.
        if (link != null) {
            return link.getLinkType();
        }

//        文章 类型 可以跳转到帖子
        if (StringUtils.nullSafeEquals(type, MIX_FEED_ITEM_TYPE_ARTICLE)) {
            return MIX_FEED_ITEM_TYPE_ARTICLE;
        }
        return null;
    }

    @Override
    public String getLinkId() {
        // Falls back from link id to article id to subject id, returning from the first object
        // that exists even if its id is null.
        if (link != null) {
            return link.getLinkId();
        }

        if (article != null) {
            return article.getId();
        }

        if (subject != null) {
            return subject.getSubjectId();
        }

        return null;
    }

    @Override
    public String getClipId() {
        // The article's clip id wins over the subject's; link is not consulted here.
        if (article != null) {
            return article.getClipId();
        }

        if (subject != null) {
            return subject.getClipId();
        }
        return null;
    }


    @Override
    public Map<String, String> getLinkData() {
        // null without a link, since no other payload supplies link data here.
        if (link != null) {
            return link.getLinkData();
        }
        return null;
    }

    public FeedAdMeta getAd() {
        return ad;
    }

    public JobBvo getJob() {
        return job;
    }

    public VoArticleDetail getArticle() {
        return article;
    }

    public void setArticle(VoArticleDetail article) {
        this.article = article;
    }

    public ShowBvo getShow() {
        return show;
    }

    public CommentBvo getComment() {
        return comment;
    }

    public MultiUserBvo getMultiUser() {
        return multiUser;
    }

    public void setMultiUser(MultiUserBvo multiUser) {
        this.multiUser = multiUser;
    }

    public MultiArticleBvo getMultiArticle() {
        return multiArticle;
    }

    public MultiSubjectBvo getMultiSubject() {
        return multiSubject;
    }

    public void setMultiSubject(MultiSubjectBvo multiSubject) {
        this.multiSubject = multiSubject;
    }

    public FeedInfoBvo getFeedInfo() {
        return feedInfo;
    }

    public TabloidFeedBvo getTabloidBvo() {
        return tabloidBvo;
    }

    public RefArticle getRefArticle() {
        return refArticle;
    }

    public void setRefArticle(RefArticle refArticle) {
        this.refArticle = refArticle;
    }

    public CardMetaAtom getAtom() {
        return atom;
    }

    public void setFeedInfo(FeedInfoBvo feedInfo) {
        this.feedInfo = feedInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setComment(CommentBvo comment) {
        this.comment = comment;
    }

    public void setAgree(Agree agree) {
        this.agree = agree;
    }

    public void setAd(FeedAdMeta ad) {
        this.ad = ad;
    }

    public void setShow(ShowBvo show) {
        this.show = show;
    }

    public Agree getAgree() {
        return agree;
    }

    /**
     * Payload for agree and agreeComment items; its articleId is a late fallback in getArticleId
     * and getItemId.
     */
    public static class Agree implements Serializable {
        public String appId;
        public String userId;
        public String articleId;
        public long createTime;
        public int likeType;
        public int entityType;
        public String categoryId;
        public String refId;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getLikeType() {
            return likeType;
        }

        public void setLikeType(int likeType) {
            this.likeType = likeType;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public String getRefId() {
            return refId;
        }

        public void setRefId(String refId) {
            this.refId = refId;
        }
    }

    /**
     * Referenced article details passed to the comment and agree callbacks, including a deleted
     * flag, an action code and its videos.
     */
    public static class RefArticle implements Serializable {

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public int action;
        public boolean deleted;
        public String title;
        public String itemId;
        public String id;
        public String imageId;

        public List<VideoBvo> getVideos() {
            return videos;
        }

        public void setVideos(List<VideoBvo> videos) {
            this.videos = videos;
        }

        public List<VideoBvo> videos;

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public boolean isCommitArticle() {
        return commitArticle;
    }

    public void setCommitArticle(boolean commitArticle) {
        this.commitArticle = commitArticle;
    }

    /**
     * 1-based page number for pages of 20: postion 0 to 19 gives 1, 20 gives 2, 45 gives 3. The
     * default -1 also gives 1, because integer division truncates -1/20 to 0.
     */
    public int getCommitPageIndex() {
        return getPostion() / 20 + 1;
    }

    /**
     * Probes payloads in a fixed order: multiArticle, multiSubject, articles, job, article,
     * subject, ad, comment, agree, show. The first hit returns, and an exception is logged and
     * gives "". Example: multiArticle entries A (itemId x, id 1) and B (itemId y, id 2) with click
     * id y return 2; with no click id they return 1.
     */
    public String getArticleId() {
        try {
            // Within this list a matching click id wins, compared without regard to case. The id
            // fallback applies only when no click id is set, so a click id that matches nothing
            // moves the search on to the next payload.
            if (multiArticle != null && multiArticle.getArticles() != null) {
                for (VoArticleDetail voArticleDetail : multiArticle.getArticles()) {
                    if (StringUtils.hasText(getMultiArticleClickItemId())
                            && getMultiArticleClickItemId().equalsIgnoreCase(voArticleDetail.getItemId())) {
                        return voArticleDetail.getId();
                    }
                    if (!StringUtils.hasText(getMultiArticleClickItemId()) && StringUtils.hasText(voArticleDetail.getId())) {
                        return voArticleDetail.getId();
                    }
                }
            }
            if (multiSubject != null && multiSubject.getSubjects() != null) {
                for (TopicListBean topicListBean : multiSubject.getSubjects()) {
                    if (StringUtils.hasText(getMultiArticleClickItemId())
                            && topicListBean.getArticleBvo() != null && getMultiArticleClickItemId().equalsIgnoreCase(topicListBean.getArticleBvo().getItemId())) {
                        return topicListBean.getArticleBvo().getId();
                    }
                    // Unlike the two article lists, this fallback does not require a blank click
                    // id: the first subject whose article has an id is returned even when the
                    // click id belongs to a later subject.
                    if (topicListBean.getArticleBvo() != null && StringUtils.hasText(topicListBean.getArticleBvo().getId())) {
                        return topicListBean.getArticleBvo().getId();
                    }
                }
            }
            if (articles != null) {
                for (VoArticleDetail voArticleDetail : articles) {
                    if (StringUtils.hasText(getMultiArticleClickItemId())
                            && getMultiArticleClickItemId().equalsIgnoreCase(voArticleDetail.getItemId())) {
                        return voArticleDetail.getId();
                    }
                    if (!StringUtils.hasText(getMultiArticleClickItemId()) && StringUtils.hasText(voArticleDetail.getId())) {
                        return voArticleDetail.getId();
                    }
                }
            }
            // Only a positive job id counts, returned as its decimal string; for example 57 gives
            // "57".
            if (job != null && job.getJobId() > 0) {
                return "" + job.getJobId();
            }
            if (article != null && StringUtils.hasText(article.getId())) {
                return article.getId();
            }
            if (subject != null && subject.getArticleBvo() != null && StringUtils.hasText(subject.getArticleBvo().getId())) {
                return subject.getArticleBvo().getId();
            }
            // For ads, the embedded article's id comes before the ad's own itemId.
            if (ad != null) {
                if (ad.getArticle() != null && StringUtils.hasText(ad.getArticle().getId())) {
                    return ad.getArticle().getId();
                }
                if (StringUtils.hasText(ad.getItemId())) {
                    return ad.getItemId();
                }
            }
            if (comment != null && StringUtils.hasText(comment.getArticleId())) {
                return comment.getArticleId();
            }
            if (agree != null && StringUtils.hasText(agree.getArticleId())) {
                return agree.getArticleId();
            }
            // As the last resort, show contributes its item id rather than an article id.
            if (show != null && StringUtils.hasText(show.getItemId())) {
                return show.getItemId();
            }
        } catch (Exception e) {
            AppLogger.logWarning(MixFeedItemBvo.class.getSimpleName(), "getArticleId error ", e);
        }
        return "";
    }

    /**
     * Finds a clip id in a different order from getArticleId: job, article, subject, ad, then the
     * three lists. Single payloads count only with a non-blank clip id, while list entries return
     * their clip id as is, possibly blank. Failures are logged and give "".
     */
    public String getCommitPostClipid() {
        try {
            if (job != null && StringUtils.hasText(this.job.getClipId())) {
                return this.job.getClipId();
            }
            if (article != null && StringUtils.hasText(this.article.getClipId())) {
                return this.article.getClipId();
            }
            if (subject != null && subject.getArticleBvo() != null && StringUtils.hasText(this.subject.getArticleBvo().getClipId())) {
                return this.subject.getArticleBvo().getClipId();
            }
            if (ad != null) {
                if (ad.getArticle() != null && StringUtils.hasText(ad.getArticle().getClipId())) {
                    return this.ad.getArticle().getClipId();
                }
                if (StringUtils.hasText(ad.getClipId()))
                    return this.ad.getClipId();
            }

            // With no click id the first entry's clip id is returned; with one, the first entry
            // whose itemId equals it exactly, case included, unlike getArticleId's
            // case-insensitive match. No match moves on to the next list.
            if (multiArticle != null && multiArticle.getArticles() != null) {
                for (VoArticleDetail voArticleDetail : multiArticle.getArticles()) {
                    if (!StringUtils.hasText(multiArticleClickItemId)) {
                        return voArticleDetail.getClipId();
                        //判断是否是点击的那一条
                    } else if (multiArticleClickItemId.equals(voArticleDetail.getItemId())) {
                        return voArticleDetail.getClipId();
                    }
                }
            }

            if (multiSubject != null && multiSubject.getSubjects() != null) {
                for (TopicListBean topicListBean : multiSubject.getSubjects()) {
                    if (!StringUtils.hasText(multiArticleClickItemId)) {
                        return topicListBean.getArticleBvo().getClipId();
                        //判断是否是点击的那一条
                    } else if (multiArticleClickItemId.equals(topicListBean.getArticleBvo().getItemId())) {
                        return topicListBean.getArticleBvo().getClipId();
                    }
                }
            }

            if (articles != null) {
                for (VoArticleDetail voArticleDetail : articles) {
                    if (!StringUtils.hasText(multiArticleClickItemId)) {
                        return voArticleDetail.getClipId();
                        //判断是否是点击的那一条
                    } else if (multiArticleClickItemId.equals(voArticleDetail.getItemId())) {
                        return voArticleDetail.getClipId();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning(MixFeedItemBvo.class.getSimpleName(), "getCommitPostClipid error ", e);
        }
        return "";
    }

    /**
     * Uses the same payload order as getArticleId. For multiArticle and articles a set click id is
     * returned directly, without checking that any entry carries it; multiSubject ignores the
     * click id and returns the first subject article's item id. comment and agree supply their
     * article id as a fallback.
     */
    public String getItemId() {
        try {
            if (multiArticle != null && multiArticle.getArticles() != null) {
                if (StringUtils.hasText(getMultiArticleClickItemId())) {
                    return getMultiArticleClickItemId();
                }
                for (ArticleBvo articleBvo : multiArticle.getArticles()) {
                    if (StringUtils.hasText(articleBvo.getItemId())) {
                        return articleBvo.getItemId();
                    }
                }
            }
            if (multiSubject != null && multiSubject.getSubjects() != null) {
                for (TopicListBean topicListBean : multiSubject.getSubjects()) {
                    if (topicListBean.getArticleBvo() != null && StringUtils.hasText(topicListBean.getArticleBvo().getItemId())) {
                        return topicListBean.getArticleBvo().getItemId();
                    }
                }
            }

            if (articles != null) {
                if (StringUtils.hasText(getMultiArticleClickItemId())) {
                    return getMultiArticleClickItemId();
                }
                for (ArticleBvo articleBvo : articles) {
                    if (StringUtils.hasText(articleBvo.getItemId())) {
                        return articleBvo.getItemId();
                    }
                }
            }
            // As in getArticleId, a positive job id is returned as a string, so for job items the
            // item id and the article id are the same.
            if (job != null && job.getJobId() > 0) {
                return "" + job.getJobId();
            }
            if (article != null && StringUtils.hasText(article.getItemId())) {
                return article.getItemId();
            }
            if (subject != null && subject.getArticleBvo() != null && StringUtils.hasText(subject.getArticleBvo().getItemId())) {
                return subject.getArticleBvo().getItemId();
            }
            if (ad != null) {
                if (ad.getArticle() != null && StringUtils.hasText(ad.getArticle().getItemId())) {
                    return ad.getArticle().getItemId();
                }
                if (StringUtils.hasText(ad.getItemId())) {
                    return ad.getItemId();
                }
            }
            if (comment != null && StringUtils.hasText(comment.getArticleId())) {
                return comment.getArticleId();
            }
            if (agree != null && StringUtils.hasText(agree.getArticleId())) {
                return agree.getArticleId();
            }

            if (show != null && StringUtils.hasText(show.getItemId())) {
                return show.getItemId();
            }
        } catch (Exception e) {
            AppLogger.logWarning(MixFeedItemBvo.class.getSimpleName(), "getItemId error ", e);
        }
        return "";
    }

    /**
     * helpNew and help give mutual_aid, anything with at least one collected video gives video,
     * and everything else, including an exception, gives news. An article with no videos comes
     * back from getCommitVideos as an empty list and so counts as news.
     */
    public String getReportCtype() {
        try {
            if (MIX_FEED_ITEM_TYPE_MUTUAL_HELP_NEW.equals(getType()) || MIX_FEED_ITEM_TYPE_MUTUAL_HELP.equals(getType())) {
                return "mutual_aid";
            }
            List<String> commitVideos = getCommitVideos();
            if (commitVideos != null && commitVideos.size() > 0) {
                return "video";
            }
        } catch (Exception e) {
            AppLogger.logWarning(MixFeedItemBvo.class.getSimpleName(), "getReportCtype error ", e);
        }
        return "news";
    }

    /**
     * Maps the derived type to an entity kind: ADS, WAN, COUPON or VIDEO, with DOC for every other
     * type. A null type makes the switch throw, and the catch logs it before DOC is returned. An
     * article that getType turned into feedVideo reports VIDEO.
     */
    public String getReportEntitiesIdType() {
        try {
            switch (getType()) {
                case MIX_FEED_ITEM_TYPE_AD:
                case MIX_FEED_ITEM_TYPE_TOUTIAO_AD:
                case MIX_FEED_ITEM_TYPE_BAIDU_AD:
                case MIX_FEED_ITEM_TYPE_WELLATRO_AD:
                    return "ADS";
                case MIX_FEED_ITEM_TYPE_HTML:
                case MIX_FEED_ITEM_TYPE_ANY:
                    return "WAN";
                case MIX_FEED_ITEM_TYPE_TICKET:
                case MIX_FEED_ITEM_TYPE_TICKET_NEW:
                    return "COUPON";
                case MIX_FEED_ITEM_TYPE_VIDEO:
                    return "VIDEO";
                default:
            }
        } catch (Exception e) {
            AppLogger.logWarning(MixFeedItemBvo.class.getSimpleName(), "getReportEntitiesIdType error ", e);
        }
        return "DOC";
    }

    /**
     * A blank subItemId is first replaced by the click id. Single payloads (article, subject
     * article, ad article) are checked before the lists, and the lists only match an entry whose
     * itemId equals subItemId. job and then the item's own dsExt field come last, and if nothing
     * is found the result is "". Example: subItemId null, click id y, and a multiArticle entry y
     * with dsExt d return d, provided article, subject and ad give none.
     */
    public String getDsExt(String subItemId) {
        try {
            if (StringUtils.isBlank(subItemId)) {
                if (StringUtils.hasText(getMultiArticleClickItemId())) {
                    subItemId = getMultiArticleClickItemId();
                }
            }
            if (article != null && StringUtils.hasText(article.getDsExt())) {
                return article.getDsExt();
            }
            if (subject != null && subject.getArticleBvo() != null && StringUtils.hasText(subject.getArticleBvo().getDsExt())) {
                return subject.getArticleBvo().getDsExt();
            }
            if (ad != null && ad.getArticle() != null && StringUtils.hasText(ad.getArticle().getDsExt())) {
                return ad.getArticle().getDsExt();
            }
            if (multiArticle != null && multiArticle.getArticles() != null) {
                for (ArticleBvo articleBvo : multiArticle.getArticles()) {
                    if (StringUtils.hasText(articleBvo.getItemId()) && StringUtils.nullSafeEquals(articleBvo.getItemId(), subItemId)) {
                        return articleBvo.getDsExt();
                    }
                }
            }
            if (multiSubject != null && multiSubject.getSubjects() != null) {
                for (TopicListBean topicListBean : multiSubject.getSubjects()) {
                    if (topicListBean.getArticleBvo() != null && StringUtils.hasText(topicListBean.getArticleBvo().getItemId())
                            && StringUtils.nullSafeEquals(topicListBean.getArticleBvo().getItemId(), subItemId)) {
                        return topicListBean.getArticleBvo().getDsExt();
                    }
                }
            }
            if (job != null && StringUtils.hasText(job.getDsExt())) {
                return job.getDsExt();
            }
            if (ad != null && ad.getArticle() != null && StringUtils.hasText(ad.getArticle().getDsExt())) {
                return ad.getArticle().getDsExt();
            }
            // getDsExt() here is the no-argument accessor for the field, not a recursive call.
            if (StringUtils.hasText(getDsExt()))
                return this.getDsExt();
        } catch (Exception e) {
            AppLogger.logWarning(MixFeedItemBvo.class.getSimpleName(), "getDsExt error ", e);
        }

        return "";
    }

    /**
     * Returns the image ids of the first payload present. article and the subject article return
     * their lists as they are, even null or empty; the ad article counts only with at least one
     * id; for the lists, the first non-null entry is used. Returns null when nothing applies.
     */
    public List<String> getCommitImageIds() {
        try {
            if (article != null) {
                return this.article.getImageIds();
            }
            if (subject != null && subject.getArticleBvo() != null) {
                return this.subject.getArticleBvo().getImageIds();
            }
            if (ad != null && ad.getArticle() != null && ad.getArticle().getImageIds() != null && ad.getArticle().getImageIds().size() > 0) {
                return this.ad.getArticle().getImageIds();
            }

            if (multiArticle != null && multiArticle.getArticles() != null) {
                for (ArticleBvo articleBvo : multiArticle.getArticles()) {
                    if (articleBvo != null) {
                        return articleBvo.getImageIds();
                    }
                }
            }
            if (multiSubject != null && multiSubject.getSubjects() != null) {
                for (TopicListBean topicListBean : multiSubject.getSubjects()) {
                    if (topicListBean.getArticleBvo() != null) {
                        return topicListBean.getArticleBvo().getImageIds();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning(MixFeedItemBvo.class.getSimpleName(), "getCommitVideos error ", e);
        }
        return null;
    }

    /**
     * Collects mp4 addresses from the first payload that applies. An existing article or subject
     * article always ends the search, returning an empty list if it has no videos; ad,
     * multiArticle and multiSubject are used only when they have videos, otherwise the search goes
     * on. null means no payload applied, and getReportCtype treats null and empty alike.
     */
    public List<String> getCommitVideos() {
        try {
            // One list serves every branch, but each branch returns right after filling it, so
            // payloads are never mixed.
            List<String> videos = new ArrayList<>();
            if (article != null) {
                if (article.getVideos() != null && article.getVideos().size() > 0) {
                    for (VideoBvo iMageBvo : article.getVideos()) {
                        videos.add(iMageBvo.getMp4());
                    }
                }
                return videos;
            }
            if (subject != null && subject.getArticleBvo() != null) {
                if (subject.getArticleBvo().getVideos() != null && subject.getArticleBvo().getVideos().size() > 0) {
                    for (VideoBvo iMageBvo : subject.getArticleBvo().getVideos()) {
                        videos.add(iMageBvo.getMp4());
                    }
                }
                return videos;
            }
            if (ad != null && ad.getArticle() != null && ad.getArticle().getVideos() != null
                    && ad.getArticle().getVideos().size() > 0) {
                for (VideoBvo iMageBvo : ad.getArticle().getVideos()) {
                    videos.add(iMageBvo.getMp4());
                }
                return videos;
            }

            // Only the first entry that has videos contributes; later entries are not added.
            if (multiArticle != null) {
                for (ArticleBvo articleBvo : multiArticle.getArticles()) {
                    if (articleBvo != null && articleBvo.getVideos() != null && articleBvo.getVideos().size() > 0) {
                        for (VideoBvo iMageBvo : articleBvo.getVideos()) {
                            videos.add(iMageBvo.getMp4());
                        }
                        return videos;
                    }
                }
            }
            if (multiSubject != null) {
                for (TopicListBean topicListBean : multiSubject.getSubjects()) {
                    if (topicListBean.getArticleBvo() != null && topicListBean.getArticleBvo().getVideos() != null && topicListBean.getArticleBvo().getVideos().size() > 0) {
                        for (VideoBvo iMageBvo : topicListBean.getArticleBvo().getVideos()) {
                            videos.add(iMageBvo.getMp4());
                        }
                        return videos;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning(MixFeedItemBvo.class.getSimpleName(), "getCommitVideos error ", e);
        }
        return null;
    }

    public TopicListBean getSubject() {
        return subject;
    }

    public void setSubject(TopicListBean subject) {
        this.subject = subject;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public LocalServiceResultBean.LocalServiceBean getLocalService() {
        return localService;
    }

    public void setLocalService(LocalServiceResultBean.LocalServiceBean localService) {
        this.localService = localService;
    }

    public LocalServiceResultBean getService() {
        return service;
    }

    public void setService(LocalServiceResultBean service) {
        this.service = service;
    }

    public ResumeBvo getResume() {
        return resume;
    }

    public void setResume(ResumeBvo resume) {
        this.resume = resume;
    }

    public void setJob(JobBvo job) {
        this.job = job;
    }

    public String getFromClipId() {
        return fromClipId;
    }

    public void setFromClipId(String fromClipId) {
        this.fromClipId = fromClipId;
    }

    public MixFeedDynamicBvo getDynamic() {
        return dynamic;
    }

    public void setDynamic(MixFeedDynamicBvo dynamic) {
        this.dynamic = dynamic;
    }

    public void setMultiArticle(MultiArticleBvo multiArticle) {
        this.multiArticle = multiArticle;
    }

    public void setTabloidBvo(TabloidFeedBvo tabloidBvo) {
        this.tabloidBvo = tabloidBvo;
    }

    public void setAtom(CardMetaAtom atom) {
        this.atom = atom;
    }

    public LinkBvo getLink() {
        return link;
    }

    public void setLink(LinkBvo link) {
        this.link = link;
    }

    public List<MixFeedItemBvo> getVideoFeedItemBvo() {
        return videoFeedItemBvo;
    }

    public void setVideoFeedItemBvo(List<MixFeedItemBvo> videoFeedItemBvo) {
        this.videoFeedItemBvo = videoFeedItemBvo;
    }

    public AreaDesc getAreaDesc() {
        return areaDesc;
    }

    public void setAreaDesc(AreaDesc areaDesc) {
        this.areaDesc = areaDesc;
    }

    public int getFeedAbtest() {
        return feedAbtest;
    }

    public void setFeedAbtest(int feedAbtest) {
        this.feedAbtest = feedAbtest;
    }

    public int getCardViewTopRound() {
        return cardViewTopRound;
    }

    public void setCardViewTopRound(int cardViewTopRound) {
        this.cardViewTopRound = cardViewTopRound;
    }

    public SpItem getSpItem() {
        return spItem;
    }

    public void setSpItem(SpItem spItem) {
        this.spItem = spItem;
    }

    public boolean isCardViewBottomRound() {
        return cardViewBottomRound;
    }

    public void setCardViewBottomRound(boolean cardViewBottomBelongToCard) {
        this.cardViewBottomRound = cardViewBottomBelongToCard;
    }

    public OrderItemMeta getOrderItemMeta() {
        return orderItemMeta;
    }

    public void setOrderItemMeta(OrderItemMeta orderItemMeta) {
        this.orderItemMeta = orderItemMeta;
    }

    public FeedCorporate getCorporate() {
        return corporate;
    }

    public void setCorporate(FeedCorporate corporate) {
        this.corporate = corporate;
    }

    public FeedItemHtmlBvo getHtml() {
        return html;
    }

    public String getChannelTwo() {
        return channelTwo;
    }

    public void setChannelTwo(String channelTwo) {
        this.channelTwo = channelTwo;
    }

    public void setHtml(FeedItemHtmlBvo html) {
        this.html = html;
    }

    public VoTicket getTicket() {
        return ticket;
    }

    public void setTicket(VoTicket ticket) {
        this.ticket = ticket;
    }

    public ClipMeta getClipMeta() {
        return clipMeta;
    }

    public void setClipMeta(ClipMeta clipMeta) {
        this.clipMeta = clipMeta;
    }

    public void setMixMyFeedItemAdmin(MixMyFeedItemAdmin mixMyFeedItemAdmin) {
        this.mixMyFeedItemAdmin = mixMyFeedItemAdmin;
    }

    public MixMyFeedItemAdmin getMixMyFeedItemAdmin() {
        return mixMyFeedItemAdmin;
    }

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public KeyTypeObj getAreaNews() {
        return areaNews;
    }

    public void setAreaNews(KeyTypeObj areaNews) {
        this.areaNews = areaNews;
    }

    public ArticleHotWord getArticleHotWord() {
        return articleHotWord;
    }

    public void setArticleHotWord(ArticleHotWord articleHotWord) {
        this.articleHotWord = articleHotWord;
    }

    public ClipInfo getClip() {
        return clip;
    }

    public void setClip(ClipInfo clip) {
        this.clip = clip;
    }

    public UserDynamic getUserDynamicBvo() {
        return userDynamicBvo;
    }

    public void setUserDynamicBvo(UserDynamic userDynamicBvo) {
        this.userDynamicBvo = userDynamicBvo;
    }

    /**
     * Payload for userDynamic items; typeSwitch passes this field, not dynamic.
     */
    public UserDynamic userDynamicBvo;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDsExt() {
        return dsExt;
    }

    public void setDsExt(String dsExt) {
        this.dsExt = dsExt;
    }

    public OrderItemMeta getSellItem() {
        return sellItem;
    }

    public void setSellItem(OrderItemMeta sellItem) {
        this.sellItem = sellItem;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String mFrom) {
        this.from = mFrom;
    }

    public List<VoTicket> getProfileTickets() {
        return profileTickets;
    }

    public void setProfileTickets(List<VoTicket> profileTickets) {
        this.profileTickets = profileTickets;
    }

    public List<LocalServiceResultBean.LocalServiceBean> getProfileLocalServices() {
        return profileLocalServices;
    }

    public void setProfileLocalServices(List<LocalServiceResultBean.LocalServiceBean> profileLocalServices) {
        this.profileLocalServices = profileLocalServices;
    }

    public List<OrderItemMeta> getProfileSellItems() {
        return profileSellItems;
    }

    public void setProfileSellItems(List<OrderItemMeta> profileSellItems) {
        this.profileSellItems = profileSellItems;
    }

    public List<MixFeedItemBvo> getProclamation() {
        return proclamation;
    }

    public void setProclamation(List<MixFeedItemBvo> proclamation) {
        this.proclamation = proclamation;
    }

    public RedPacketData getUserRedPacket() {
        return userRedPacket;
    }

    public void setUserRedPacket(RedPacketData userRedPacket) {
        this.userRedPacket = userRedPacket;
    }

    public String getMultiArticleClickItemId() {
        return multiArticleClickItemId;
    }

    public void setMultiArticleClickItemId(String multiArticleClickItemId) {
        this.multiArticleClickItemId = multiArticleClickItemId;
    }

    public CouponItem getCouponFromB() {
        return couponFromB;
    }

    public void setCouponFromB(CouponItem couponFromB) {
        this.couponFromB = couponFromB;
    }

    public boolean isUxAbtest() {
        return isUxAbtest;
    }

    public void setUxAbtest(boolean uxAbtest) {
        isUxAbtest = uxAbtest;
    }

    /**
     * Marks strings that hold a feed type; with SOURCE retention it is not available at runtime
     * and enforces nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }


    /**
     * Callbacks for typeSwitch, one per layout; each typeSwitch call invokes exactly one of them,
     * and invalidTypeHandle when no type matches.
     */
    public interface ITypeSwitchHandle {
        void articleHandle(VoArticleDetail articleBvo, ClipMeta clipMeta, FeedInfoBvo feedInfoBvo);

        void commentHandle(CommentBvo comment, RefArticle refArticle, ClipInfo clip, FeedInfoBvo feedInfo);

        void agreeHandle(Agree agree, ClipInfo clip, RefArticle refArticle, FeedInfoBvo feedInfo);

        void agreeCommentHandle(
                Agree agree, ClipInfo clip, CommentBvo comment, RefArticle refArticle, FeedInfoBvo feedInfo);

        void subjectHandle(TopicListBean topicListbean, FeedInfoBvo feedInfo);

        void subjectArticleHandle(TopicListBean topicListbean, FeedInfoBvo feedInfo);

        void adHandle(FeedAdMeta ad, FeedInfoBvo feedInfo);

        void headlineHandle(ShowBvo showBvo, LinkBvo linkBvo, FeedInfoBvo feedInfo);

        void anyHandle(ShowBvo showBvo, LinkBvo linkBvo, FeedInfoBvo feedInfo);

        void multiUserHandle(MultiUserBvo multiUserBvo, FeedInfoBvo feedInfo);

        void multiArticleHandle(MultiArticleBvo multiArticleBvo, FeedInfoBvo feedInfo);

        void multiPostsHandle();

        void multiSubjectHandle(MultiSubjectBvo multiSubjectBvo, FeedInfoBvo feedInfo);

        void userDynamic(UserDynamic userDynamic);

        void tabloid(TabloidFeedBvo mTabloidBvo);

        void newFeedSubject();

        void littleVideo(List<MixFeedItemBvo> videoFeedItemBvo);

        void invalidTypeHandle();

        /**
         * Called instead of articleHandle when feedAbtest is 1, with the same arguments.
         */
        void articleNewHandle(VoArticleDetail article, ClipMeta clipMeta, FeedInfoBvo feedInfo);

        //互助回答 文章
        void mutualAnswer(MixFeedItemBvo mixFeedItemBvo);
        //互助 未回答 的文章
        void mutualHelpHandle(VoArticleDetail article, FeedInfoBvo feedInfo, FeedAdMeta ad);
        //        公告栏
        void proclamationHandle(MixFeedItemBvo mixFeedItemBvo);
        //互助  新设计 的文章
        void mutualHelpNewHandle(VoArticleDetail article, FeedInfoBvo feedInfo, FeedAdMeta ad);
        //区域新闻
        void areaNews(MixFeedItemBvo mixFeedItemBvo);
        //头条广告
        void ttAd(MixFeedItemBvo mixFeedItemBvo);
        //一点广告
        void wellaTroAd(MixFeedItemBvo mixFeedItemBvo);
        //        公司广告
        void corporateHandle(FeedCorporate corporate, FeedInfoBvo feedInfo, FeedAdMeta ad);
        //        本地购
        void multiSellHolder(List<OrderItemMeta> profileSellItems, FeedInfoBvo feedInfo, FeedAdMeta mAd);
        //        本地生活
        void multiLocalServiceHolder(List<LocalServiceResultBean.LocalServiceBean> profileLocalServices, FeedInfoBvo feedInfo, FeedAdMeta mAd);
        //        卡券
        void multiTicketHolder(List<VoTicket> profileTickets, FeedInfoBvo feedInfo, FeedAdMeta mAd);
        //        html
        void htmlHandle(FeedItemHtmlBvo html, FeedInfoBvo feedInfo, FeedAdMeta ad);
        //        卡券
        void ticketHandle(VoTicket ticket, FeedInfoBvo feedInfo, FeedAdMeta ad);
        //        本地生活
        void localServiceHolder(LocalServiceResultBean localService);
        //        职位
        void jobHolder(JobBvo im, FeedInfoBvo feedInfo, FeedAdMeta ad);
        //        简历
        void resumeHolder(ResumeBvo im, FeedInfoBvo feedInfo, FeedAdMeta ad);
        //         新卡券
        void ticketNewHandle(VoTicket ticket, FeedInfoBvo feedInfo, FeedAdMeta ad);
        //        收藏帖子
        void collectPostHolder(CardMetaAtom article);
        //        收藏民生圈
        void collectRimHolder(SpItem spItem);
        //        收藏本地购
        void collectShopHolder(OrderItemMeta orderItemMeta);
        //三图文章
        void articleThreeImageHolder(VoArticleDetail articleBvo, ClipMeta clipMeta, FeedInfoBvo feedInfo);
        //  视频布局
        void feedVideoHolder();
        /**
         * Chosen over feedVideoHolder when the application settings report isUxAbtest as 1.
         */
        void UxFeedVideoHolder();
    }
}
