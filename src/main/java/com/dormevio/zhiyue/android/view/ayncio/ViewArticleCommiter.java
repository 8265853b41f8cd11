/*
 * Every public builder goes through stamp(), which fixes entry, entryId, itemId, position,
 * category and extra. Entry strings are built from the constants, with "_" joining a prefix such
 * as "top_clip". The public mutable fields can be set after building, and getAction writes them
 * only when set. The helpers at the end derive categories and clip ids from article objects for
 * the callers.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMeta;

import org.json.JSONException;
import org.json.JSONObject;

import app.task.TraceActionTask;

/**
 * View-article stamps (ViewArticleStamp): where an item was opened from (entry kind and id), the
 * item's id, its position in the list, its category and an extra value. The static builders name
 * the entry each list reports; StatisticalUtil sends the stamp as a trace action (its JSON text).
 */
public class ViewArticleCommiter {

    /**
     * The int codes match the cat values read from articles in catOf; UNKNOW (-1) is the fallback
     * for a missing category.
     */
    public enum CatType {
        UNKNOW(-1), NORMAL(0), PRODUCT(1), PRODUCT_GROUPBUY(2), COUPON(3), GRAB(4), SHOP(5), CALL_SERVICE(6);

        private final int value;

        CatType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The category with this code; codes without one count as NORMAL. */
        public static CatType of(int code) {
            // Linear search over the codes: of(4) gives GRAB, of(-1) gives UNKNOW, and an unlisted
            // code such as 7 gives NORMAL.
            for (CatType type : values()) {
                if (type.value == code) {
                    return type;
                }
            }
            return NORMAL;
        }
    }

    public enum OtherEntry {
        ARTICLEPOSTLIST, FLOAT_FIX_ICON, JOB_RECOMMEND, KEYWORD_FEED, MESSAGE_NOTICE, MESSAGE_SUBJECT, MLINK,
        MY_COMMENT, MY_LIKE, MY_POST, MY_SECONDHAND, OLD_CONTRIB, PINCHE_RECOMMEND, PROFILEAD, TABLOID_ARTICLE,
        TRENDINGLIST, USER_ACTIVITYS, USER_COMMENT, USER_CONTRIB, USER_LIKE, USER_POST, VIPCENTER_OTHER;

        /**
         * For example, MY_COMMENT gives "my_comment", which the other() helpers use as the
         * entryId.
         */
        public String getValue() {
            return name().toLowerCase();
        }
    }

    public enum ArticleClip {
        /**
         * feedStamp and topFeedStamp use the name, so HOME_PAGE gives the entryId "homePage".
         */
        FEED("feed", "feed"), HOME_PAGE("homePage", "home");

        private final String name;
        private final String value;

        ArticleClip(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public enum HeadLineClip {
        HOME_PAGE, GROUP, SERVICE, STREET;

        public String getValue() {
            // For example, GROUP gives "headline_group".
            return "headline_" + name().toLowerCase();
        }
    }

    public enum ServiceClip {
        HOME_PAGE;

        public String getValue() {
            return "service_" + name().toLowerCase();
        }
    }

    public static class ViewArticleStamp implements TraceActionTask.TraceActionSource {

        /**
         * The final fields are set once by the constructor. The non-final ones stay null or 0
         * until a caller sets them.
         */
        public final String entry;
        public final String entryId;
        public final String itemId;
        public final int position;
        public final CatType catType;
        public String extra;
        public int showType;
        public String source;
        public String pageName;
        public String mediaType;
        public String contentType;

        ViewArticleStamp(String entry, String entryId, String itemId, int position, CatType catType, String extra) {
            this.entry = entry;
            this.entryId = entryId;
            this.itemId = itemId;
            this.position = position;
            // A null category becomes UNKNOW, so getAction can call catType.getValue() without a
            // null check.
            this.catType = catType == null ? CatType.UNKNOW : catType;
            this.extra = extra;
        }

        public ViewArticleStamp(String entry, String entryId, String itemId, int position, CatType catType) {
            this(entry, entryId, itemId, position, catType, null);
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        @Override
        public String getAction() {
            JSONObject json = new JSONObject();
            try {
                json.put("entry", entry);
                // Null ids are written as "", so the entry, entryId, id, position and cat keys are
                // always present.
                json.put("entryId", entryId == null ? "" : entryId);
                json.put("id", itemId == null ? "" : itemId);
                json.put("position", position);
                json.put("cat", catType.getValue());
                // extra is written only when not null, and showType only when not 0, so 0 means no
                // show type.
                if (extra != null) {
                    json.put("extra", extra);
                }
                if (showType != 0) {
                    json.put("showType", showType);
                }
                // putOpt skips null values, so these four keys appear only after a caller sets
                // them.
                json.putOpt("source", source);
                json.putOpt("pageName", pageName);
                json.putOpt("mediaType", mediaType);
                json.putOpt("contentType", contentType);
            } catch (JSONException ignored) {
                // put() only fails on non-finite numbers, which never occur here
            }
            return json.toString();
        }
    }

    private static final String CLIP = "clip";
    private static final String FEED = "feed";
    private static final String TOP = "top";
    private static final String OTHER = "other";
    private static final String SUBJECT = "subject";
    private static final String HEADLINE = "headline";
    private static final String SERVICE = "service";
    private static final String LINK = "link";
    private static final String PRODUCT = "product";
    private static final String SEARCH = "search";
    private static final String PUSH = "push";

    private static ViewArticleStamp stamp(String entry, String entryId, String itemId, int position, CatType catType, String extra) {
        return new ViewArticleStamp(entry, entryId, itemId, position, catType, extra);
    }

    private static ViewArticleStamp other(OtherEntry entry, String itemId, int position, CatType catType, String extra) {
        // Entry is "other"; a null OtherEntry gives an empty entryId.
        return stamp(OTHER, entry == null ? "" : entry.getValue(), itemId, position, catType, extra);
    }

    private static ViewArticleStamp other(String prefix, OtherEntry entry, String itemId, CatType catType, String extra) {
        // Entry becomes prefix plus "_other", so "top" gives "top_other"; the position is always
        // 0.
        return stamp(prefix + "_" + OTHER, entry == null ? "" : entry.getValue(), itemId, 0, catType, extra);
    }

    // ---- items opened from a clip (channel) list ----

    public static ViewArticleStamp clipStamp(String clipId, String itemId, int position, CatType catType) {
        return stamp(CLIP, clipId, itemId, position, catType, null);
    }

    public static ViewArticleStamp clipStampWithSource(String clipId, String itemId, int position, CatType catType, String source) {
        // The source goes into extra, not into the source field.
        return stamp(CLIP, clipId, itemId, position, catType, source);
    }

    public static ViewArticleStamp topClipStamp(String clipId, String itemId, int position, CatType catType) {
        // Entry is "top_clip".
        return stamp(TOP + "_" + CLIP, clipId, itemId, position, catType, null);
    }

    public static ViewArticleStamp makePinnedStamp(String clipId, String itemId, int position, CatType catType, String areaId) {
        // Same entry as topClipStamp, with the area id as extra.
        return stamp(TOP + "_" + CLIP, clipId, itemId, position, catType, areaId);
    }

    // ---- items opened from a feed (home page) ----

    public static ViewArticleStamp feedStamp(ArticleClip clip, String itemId, int position, CatType catType) {
        // Uses the clip's name, not its value, and a null clip throws.
        return stamp(FEED, clip.getName(), itemId, position, catType, null);
    }

    public static ViewArticleStamp feedStamp(String clipName, String itemId, int position, CatType catType, String areaId) {
        return stamp(FEED, clipName, itemId, position, catType, areaId);
    }

    public static ViewArticleStamp topFeedStamp(ArticleClip clip, String itemId, int position, CatType catType) {
        // Entry is "top_feed", with the clip's name as entryId.
        return stamp(TOP + "_" + FEED, clip.getName(), itemId, position, catType, null);
    }

    public static ViewArticleStamp pinnedFeedStamp(String clipName, String itemId, int position, CatType catType, String areaId) {
        return stamp(TOP + "_" + FEED, clipName, itemId, position, catType, areaId);
    }

    // ---- links, products, searches, pushes ----

    public static ViewArticleStamp linkStamp(String clipId, String linkId, int position, CatType catType) {
        return stamp(LINK, clipId, linkId, position, catType, null);
    }

    public static ViewArticleStamp forArticle(String linkId, int position, String task) {
        // Empty entryId and category NORMAL; the task goes into extra.
        return stamp(LINK, "", linkId, position, CatType.NORMAL, task);
    }

    public static ViewArticleStamp forUrl(String itemId, String url, String task) {
        // The url takes the entryId slot, and the position is fixed at 0.
        return stamp(LINK, url, itemId, 0, CatType.UNKNOW, task);
    }

    public static ViewArticleStamp productStamp(String clipId, String productId, CatType catType) {
        // Position 0 and no extra.
        return stamp(PRODUCT, clipId, productId, 0, catType, null);
    }

    public static ViewArticleStamp buildStatLog(String clipId, String url, int position, String source) {
        // A search entry: the url takes the itemId slot and the source goes into extra.
        return stamp(SEARCH, clipId, url, position, CatType.UNKNOW, source);
    }

    /** The stamp of a search result click, as the JSON text that is sent. */
    public static String buildSearchClick(String itemId, String keyword, int position, String source) {
        // The keyword takes the entryId slot, and the JSON text is returned at once, not a stamp.
        return stamp(SEARCH, keyword, itemId, position, CatType.UNKNOW, source).getAction();
    }

    public static ViewArticleStamp pushStamp(String itemId) {
        // Empty entryId, position 0 and category UNKNOW.
        return stamp(PUSH, "", itemId, 0, CatType.UNKNOW, null);
    }

    // ---- headline and service clips ----

    public static ViewArticleStamp headLineStamp(HeadLineClip clip, String itemId, int position, CatType catType) {
        // For example, STREET gives entryId "headline_street".
        return stamp(HEADLINE, clip.getValue(), itemId, position, catType, null);
    }

    public static ViewArticleStamp buildServiceClipData(ServiceClip clip, String itemId, int position, CatType catType) {
        return stamp(SERVICE, clip.getValue(), itemId, position, catType, null);
    }

    public static ViewArticleStamp buildServiceProductClip(String title, String itemId, int position, CatType catType) {
        // The title is used as the entryId under the service entry.
        return stamp(SERVICE, title, itemId, position, catType, null);
    }

    // ---- items opened from a topic (subject) ----

    public static ViewArticleStamp makeSubjectStamp(String clipId, String itemId, int position, String subjectId) {
        // The category is always NORMAL, and the subject id goes into extra.
        return stamp(SUBJECT, clipId, itemId, position, CatType.NORMAL, subjectId);
    }

    // ---- items opened from other entries (profiles, messages, own lists, ...) ----

    public static ViewArticleStamp otherEntryStamp(OtherEntry entry, String itemId, int position, CatType catType) {
        return other(entry, itemId, position, catType, null);
    }

    /** The entry stamp as the JSON text that is sent. */
    public static String buildEntry(OtherEntry entry, String itemId, CatType catType) {
        // Position 0 and no extra; returns the JSON text.
        return other(entry, itemId, 0, catType, null).getAction();
    }

    /** A stamp for a tap on an item's thumbnail; the extra is the topic and the text shown. */
    public static ViewArticleStamp makeThumbStamp(OtherEntry entry, String itemId, int position, CatType catType,
                                                  String topicId, TextView contentText) {
        CharSequence text = contentText == null ? null : contentText.getText();
        // Extra is the topic id, then a comma and the text when there is one: "t1" and "hi" give
        // "t1,hi", and no TextView gives "t1". By Java string concatenation, a null topic id is
        // written as "null".
        return other(entry, itemId, position, catType, topicId + (text == null ? "" : "," + text));
    }

    public static ViewArticleStamp createOtherEntryStamp(OtherEntry entry, String itemId, int position, String extra) {
        // The category is always NORMAL here.
        return other(entry, itemId, position, CatType.NORMAL, extra);
    }

    public static ViewArticleStamp buildOtherEntryStamp(String prefix, OtherEntry entry, String itemId, CatType catType) {
        // Goes through the prefixed helper, so the entry is prefix + "_other" and the position is
        // 0.
        return other(prefix, entry, itemId, catType, null);
    }

    public static ViewArticleStamp createOtherEntryStampWithSource(String prefix, OtherEntry entry, String itemId, String extra) {
        return other(prefix, entry, itemId, CatType.NORMAL, extra);
    }

    // ---- values read from an item ----

    private static int catOf(Object article) {
        // Only ArticleBvo and Article are read here; any other object gives -1, the UNKNOW code.
        if (article instanceof ArticleBvo) {
            return ((ArticleBvo) article).getCat();
        }
        if (article instanceof Article) {
            return ((Article) article).getCat();
        }
        return CatType.UNKNOW.getValue();
    }

    /** The category of an article (its cat code); UNKNOW without an article. */
    public static CatType getCatType(Object article) {
        // A null article gives UNKNOW; otherwise the code is mapped by of. For example, cat 3
        // gives COUPON, and an unlisted cat such as 9 gives NORMAL.
        return article == null ? CatType.UNKNOW : CatType.of(catOf(article));
    }

    /** The category of a product by its type code: 1 is a group buy, anything else a product. */
    public static CatType productCatType(int productType) {
        // For example, 1 gives PRODUCT_GROUPBUY, while 0 or 2 gives PRODUCT.
        return productType == 1 ? CatType.PRODUCT_GROUPBUY : CatType.PRODUCT;
    }

    /** The clip an article belongs to; "" without one. */
    public static String getArticleClipId(Object article) {
        String clipId = null;
        // The types read here are ArticleBvo and ArticleMeta; any other object, or null, ends as
        // "".
        if (article instanceof ArticleBvo) {
            clipId = ((ArticleBvo) article).getClipId();
        } else if (article instanceof ArticleMeta) {
            clipId = ((ArticleMeta) article).getClipId();
        }
        return clipId == null ? "" : clipId;
    }
}
