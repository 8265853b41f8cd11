/*
 * Turns the arguments of each API call into a list of name/value pairs for its query. Each builder
 * passes its fixed names and its arguments to pairs, alternating, in parameter order. pairs then
 * writes each value with String.valueOf. Every parameter is typed Object, so overloads that share
 * a name are told apart only by how many arguments are given, and each such overload may send
 * quite different names.
 */
package app.api.request;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The query parameters of the API requests, one builder per request: each value goes under the
 * name ApiService gives it, as text; a null value is left out.
 */
public final class RequestParams {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private RequestParams() {
    }

    /** The pairs of the names and values given alternately; null values are left out. */
    public static List<NameValuePair> pairs(Object... namesAndValues) {
        List<NameValuePair> list = new ArrayList<>();
        // Steps two at a time and needs i + 1 in range, so a trailing name without a value is
        // dropped: pairs("a", 1, "b") gives just a=1. The array itself must not be null, or
        // reading its length throws.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            // Only the value is tested; a null name would be written as the text "null".
            Object value = namesAndValues[i + 1];
            if (value != null) {
                // String.valueOf turns Integer 20 into "20", Boolean true into "true" and Double
                // 1.5 into "1.5". An array value gives its type-and-hash text, not its elements.
                // Duplicate names are kept, one pair each.
                list.add(new BasicNameValuePair(String.valueOf(namesAndValues[i]), String.valueOf(value)));
            }
        }
        // A new mutable ArrayList comes back on each call, so callers may add pairs without
        // affecting other requests.
        return list;
    }

    /**
     * At most one pair: platformParams(2) gives platform=2, and platformParams(null) gives an
     * empty list.
     */
    public static List<NameValuePair> platformParams(Object platform) {
        return pairs("platform", platform);
    }

    /**
     * agreeUsersParams(7, null, 20) gives articleId=7 and size=20; the null page is skipped, so
     * the list can hold fewer than three pairs.
     */
    public static List<NameValuePair> agreeUsersParams(Object articleId, Object page, Object size) {
        return pairs("articleId", articleId, "page", page, "size", size);
    }

    /**
     * Same shape as the builder above, with uid first; a Long uid of 12345678901 is written as
     * "12345678901".
     */
    public static List<NameValuePair> recordsParams(Object uid, Object page, Object size) {
        return pairs("uid", uid, "page", page, "size", size);
    }

    /**
     * principalKey comes before buyerKey when both are set.
     */
    public static List<NameValuePair> orderItemsParams(Object principalKey, Object buyerKey) {
        return pairs("principalKey", principalKey, "buyerKey", buyerKey);
    }

    /**
     * A List passed as itemIds is written through its toString, so an ArrayList of 3 and 4 becomes
     * "[3, 4]".
     */
    public static List<NameValuePair> orderItemsByIdsParams(Object itemIds, Object articleId, Object zyId, Object p3) {
        return pairs("itemIds", itemIds, "articleId", articleId, "zyId", zyId, "p3", p3);
    }

    /**
     * uid comes before token; a null uid leaves the token pair alone in the list.
     */
    public static List<NameValuePair> twoFieldActionParams(Object uid, Object token) {
        return pairs("uid", uid, "token", token);
    }

    /**
     * One dsdfn pair, or none when the argument is null.
     */
    public static List<NameValuePair> couponItemParams(Object dsdfn) {
        return pairs("dsdfn", dsdfn);
    }

    /**
     * Gives the same output as rawTextParams below: one jsonStr pair.
     */
    public static List<NameValuePair> welvivoParams(Object jsonStr) {
        return pairs("jsonStr", jsonStr);
    }

    /**
     * A JSONObject value is written through its toString, so the pair holds the JSON text.
     */
    public static List<NameValuePair> rawTextParams(Object jsonStr) {
        return pairs("jsonStr", jsonStr);
    }

    /**
     * Up to thirteen pairs in parameter order; each null argument removes only its own pair and
     * the others keep their order.
     */
    public static List<NameValuePair> grabApplyParams(Object uid, Object uname, Object tel, Object ps, Object jifen, Object aid, Object money, Object usernum, Object auth, Object token, Object sms, Object state, Object sex) {
        return pairs("uid", uid, "uname", uname, "tel", tel, "ps", ps, "jifen", jifen, "aid", aid, "money", money, "usernum", usernum, "auth", auth, "token", token, "sms", sms, "state", state, "sex", sex);
    }

    /**
     * The name auids is also used by mpInfoParams and articleEditTextParams.
     */
    public static List<NameValuePair> articleDetailListParams(Object auids) {
        return pairs("auids", auids);
    }

    /**
     * An Integer 0 is kept as "0", because only null is skipped.
     */
    public static List<NameValuePair> orderByIdParams(Object oid) {
        return pairs("oid", oid);
    }

    /**
     * Gives the same output as userSignLogsParams: one fname pair.
     */
    public static List<NameValuePair> keyValueMapParams(Object fname) {
        return pairs("fname", fname);
    }

    /**
     * A one-argument call lands on this overload; the three-argument form below sends num, offset
     * and auth instead of itemId.
     */
    public static List<NameValuePair> serviceCategoriesParams(Object itemId) {
        return pairs("itemId", itemId);
    }

    /**
     * (10, 0, null) gives num=10 and offset=0.
     */
    public static List<NameValuePair> serviceCategoriesParams(Object num, Object offset, Object auth) {
        return pairs("num", num, "offset", offset, "auth", auth);
    }

    public static List<NameValuePair> groupMetaParams(Object uid) {
        return pairs("uid", uid);
    }

    /**
     * oid comes first, then fingerprint.
     */
    public static List<NameValuePair> currentUserOrderParams(Object oid, Object fingerprint) {
        return pairs("oid", oid, "fingerprint", fingerprint);
    }

    /**
     * Up to three pairs; mixFeedPairParams sends the first two of these names.
     */
    public static List<NameValuePair> searchParams(Object feedId, Object tag, Object countType) {
        return pairs("feedId", feedId, "tag", tag, "countType", countType);
    }

    /**
     * rawByCodeParams("a", 10, 20) gives code=a, num=10 and offset=20.
     */
    public static List<NameValuePair> rawByCodeParams(Object code, Object num, Object offset) {
        return pairs("code", code, "num", num, "offset", offset);
    }

    /**
     * Six pairs at most, with extra last.
     */
    public static List<NameValuePair> keywordActionParams(Object num, Object offset, Object jifen, Object eventType, Object gender, Object extra) {
        return pairs("num", num, "offset", offset, "jifen", jifen, "eventType", eventType, "gender", gender, "extra", extra);
    }

    /**
     * Three-argument form; the four- and five-argument overloads below send different names, so
     * the argument count also picks the names.
     */
    public static List<NameValuePair> mixFeedParams(Object feedId, Object gender, Object type) {
        return pairs("feedId", feedId, "gender", gender, "type", type);
    }

    /**
     * Four-argument form, in the order catIds, dataType, offset, content.
     */
    public static List<NameValuePair> mixFeedParams(Object catIds, Object dataType, Object offset, Object content) {
        return pairs("catIds", catIds, "dataType", dataType, "offset", offset, "content", content);
    }

    /**
     * Five-argument form; here offset comes last, after keyword.
     */
    public static List<NameValuePair> mixFeedParams(Object loc, Object session, Object size, Object keyword, Object offset) {
        return pairs("loc", loc, "session", session, "size", size, "keyword", keyword, "offset", offset);
    }

    /**
     * The three-argument form writes article_id with an underscore, unlike articleId in the
     * eight-argument form below.
     */
    public static List<NameValuePair> commentsParams(Object article_id, Object offset, Object n) {
        return pairs("article_id", article_id, "offset", offset, "n", n);
    }

    /**
     * Up to eight pairs; a Boolean rawContentReturn is written as "true" or "false".
     */
    public static List<NameValuePair> commentsParams(Object articleId, Object baseCommentLabel, Object order, Object afterCommentLabel, Object offset, Object topCount, Object rawContentReturn, Object showType) {
        return pairs("articleId", articleId, "baseCommentLabel", baseCommentLabel, "order", order, "afterCommentLabel", afterCommentLabel, "offset", offset, "topCount", topCount, "rawContentReturn", rawContentReturn, "showType", showType);
    }

    /**
     * Double coordinates print through Double.toString: 116.4 gives "116.4", while 0.00001 gives
     * "1.0E-5".
     */
    public static List<NameValuePair> discoverUsersParams(Object client, Object longitude, Object latitude) {
        return pairs("client", client, "longitude", longitude, "latitude", latitude);
    }

    /**
     * Four-argument overload, picked by count, with page before size.
     */
    public static List<NameValuePair> discoverUsersParams(Object auids, Object type, Object page, Object size) {
        return pairs("auids", auids, "type", type, "page", page, "size", size);
    }

    /**
     * foo and bar end the list, as they do in rawByLongPageParams.
     */
    public static List<NameValuePair> orderListParams(Object uid, Object method, Object foo, Object bar) {
        return pairs("uid", uid, "method", method, "foo", foo, "bar", bar);
    }

    public static List<NameValuePair> userSignLogsParams(Object fname) {
        return pairs("fname", fname);
    }

    /**
     * (20, 40) gives num=20 and offset=40.
     */
    public static List<NameValuePair> productListParams(Object num, Object offset) {
        return pairs("num", num, "offset", offset);
    }

    public static List<NameValuePair> mpInfoParams(Object auids) {
        return pairs("auids", auids);
    }

    /**
     * One cfgId pair.
     */
    public static List<NameValuePair> rawOneParams(Object cfgId) {
        return pairs("cfgId", cfgId);
    }

    /**
     * contentOrder comes before articleId.
     */
    public static List<NameValuePair> rawByLongParams(Object contentOrder, Object articleId) {
        return pairs("contentOrder", contentOrder, "articleId", articleId);
    }

    /**
     * mpId comes before val.
     */
    public static List<NameValuePair> countActionParams(Object mpId, Object val) {
        return pairs("mpId", mpId, "val", val);
    }

    /**
     * Gives the first two pairs of searchParams, without countType.
     */
    public static List<NameValuePair> mixFeedPairParams(Object feedId, Object tag) {
        return pairs("feedId", feedId, "tag", tag);
    }

    /**
     * One-argument form, picked by count, that sends groupCode.
     */
    public static List<NameValuePair> deleteServiceParams(Object groupCode) {
        return pairs("groupCode", groupCode);
    }

    /**
     * Two-argument form sending serviceId and type.
     */
    public static List<NameValuePair> deleteServiceParams(Object serviceId, Object type) {
        return pairs("serviceId", serviceId, "type", type);
    }

    /**
     * Five-argument form; mpid here is all lower case.
     */
    public static List<NameValuePair> deleteServiceParams(Object mpid, Object type, Object authCfg, Object product, Object feature) {
        return pairs("mpid", mpid, "type", type, "authCfg", authCfg, "product", product, "feature", feature);
    }

    /**
     * Up to twelve pairs; a Float price of 9.9f prints as "9.9".
     */
    public static List<NameValuePair> postTicketParams(Object ticketId, Object title, Object slogan, Object rawPrice, Object price, Object introduce, Object images, Object shopName, Object address, Object lbs, Object telephone, Object canBuy) {
        return pairs("ticketId", ticketId, "title", title, "slogan", slogan, "rawPrice", rawPrice, "price", price, "introduce", introduce, "images", images, "shopName", shopName, "address", address, "lbs", lbs, "telephone", telephone, "canBuy", canBuy);
    }

    /**
     * One articleId pair.
     */
    public static List<NameValuePair> diversTagsParams(Object articleId) {
        return pairs("articleId", articleId);
    }

    /**
     * Two-argument form: itemId, then channelId.
     */
    public static List<NameValuePair> orderPayParams(Object itemId, Object channelId) {
        return pairs("itemId", itemId, "channelId", channelId);
    }

    /**
     * Three-argument form: num, lastName, mobile.
     */
    public static List<NameValuePair> orderPayParams(Object num, Object lastName, Object mobile) {
        return pairs("num", num, "lastName", lastName, "mobile", mobile);
    }

    /**
     * Five-argument form; a Long tradeTime prints its digits unchanged.
     */
    public static List<NameValuePair> orderPayParams(Object orderId, Object content, Object source, Object fee, Object tradeTime) {
        return pairs("orderId", orderId, "content", content, "source", source, "fee", fee, "tradeTime", tradeTime);
    }

    /**
     * Four pairs at most, with state last.
     */
    public static List<NameValuePair> orderDetailsParams(Object authCfg, Object jsonStr, Object tabIndex, Object state) {
        return pairs("authCfg", authCfg, "jsonStr", jsonStr, "tabIndex", tabIndex, "state", state);
    }

    /**
     * One gid pair.
     */
    public static List<NameValuePair> singleValueActionParams(Object gid) {
        return pairs("gid", gid);
    }

    /**
     * The two-argument form sends val; the five-argument form below uses the full name value.
     */
    public static List<NameValuePair> keyValueActionParams(Object key, Object val) {
        return pairs("key", key, "val", val);
    }

    /**
     * Five-argument form, with key and value last.
     */
    public static List<NameValuePair> keyValueActionParams(Object userId, Object signature, Object type, Object key, Object value) {
        return pairs("userId", userId, "signature", signature, "type", type, "key", key, "value", value);
    }

    /**
     * num comes first, then zyId and contentOrder.
     */
    public static List<NameValuePair> rawPageParams(Object num, Object zyId, Object contentOrder) {
        return pairs("num", num, "zyId", zyId, "contentOrder", contentOrder);
    }

    /**
     * Four pairs at most, ending with offset.
     */
    public static List<NameValuePair> userFollowListParams(Object zyId, Object gender, Object token, Object offset) {
        return pairs("zyId", zyId, "gender", gender, "token", token, "offset", offset);
    }

    public static List<NameValuePair> articleEditTextParams(Object auids) {
        return pairs("auids", auids);
    }

    /**
     * One videoId pair.
     */
    public static List<NameValuePair> videoRulesParams(Object videoId) {
        return pairs("videoId", videoId);
    }

    /**
     * mpId comes before shareId.
     */
    public static List<NameValuePair> idPairActionParams(Object mpId, Object shareId) {
        return pairs("mpId", mpId, "shareId", shareId);
    }

    /**
     * A Boolean show gives "true" or "false"; false is still sent, since only null is skipped.
     */
    public static List<NameValuePair> booleanActionParams(Object name, Object show) {
        return pairs("name", name, "show", show);
    }

    /**
     * startId and fs come first, then foo and bar.
     */
    public static List<NameValuePair> rawByLongPageParams(Object startId, Object fs, Object foo, Object bar) {
        return pairs("startId", startId, "fs", fs, "foo", foo, "bar", bar);
    }

    /**
     * Up to seven pairs, with fingerprint last.
     */
    public static List<NameValuePair> bindUserParams(Object authCfg, Object code, Object name, Object jifen, Object aid, Object token, Object fingerprint) {
        return pairs("authCfg", authCfg, "code", code, "name", name, "jifen", jifen, "aid", aid, "token", token, "fingerprint", fingerprint);
    }

    /**
     * One json pair, named in lower case.
     */
    public static List<NameValuePair> jobActionParams(Object json) {
        return pairs("json", json);
    }

    /**
     * Two-argument form; mpViewParams sends these two plus pageSize.
     */
    public static List<NameValuePair> reviewsParams(Object category, Object status) {
        return pairs("category", category, "status", status);
    }

    /**
     * Five-argument form: i, limit, loadType, cacheType, loadId.
     */
    public static List<NameValuePair> reviewsParams(Object i, Object limit, Object loadType, Object cacheType, Object loadId) {
        return pairs("i", i, "limit", limit, "loadType", loadType, "cacheType", cacheType, "loadId", loadId);
    }

    /**
     * itemId comes before flag.
     */
    public static List<NameValuePair> actionWithFlagParams(Object itemId, Object flag) {
        return pairs("itemId", itemId, "flag", flag);
    }

    /**
     * cityName comes before query.
     */
    public static List<NameValuePair> searchFoundParams(Object cityName, Object query) {
        return pairs("cityName", cityName, "query", query);
    }

    /**
     * value comes before str.
     */
    public static List<NameValuePair> stringWithLongParams(Object value, Object str) {
        return pairs("value", value, "str", str);
    }

    /**
     * Three pairs: itemId, cacheType, sort.
     */
    public static List<NameValuePair> visitorParams(Object itemId, Object cacheType, Object sort) {
        return pairs("itemId", itemId, "cacheType", cacheType, "sort", sort);
    }

    /**
     * Up to five pairs, with sort last.
     */
    public static List<NameValuePair> articleHotWordParams(Object keyword, Object circleId, Object userId, Object position, Object sort) {
        return pairs("keyword", keyword, "circleId", circleId, "userId", userId, "position", position, "sort", sort);
    }

    /**
     * l comes before i.
     */
    public static List<NameValuePair> commonStringParams(Object l, Object i) {
        return pairs("l", l, "i", i);
    }

    /**
     * Gives the same output as grabBarrageParams below: one commentId pair.
     */
    public static List<NameValuePair> idParams(Object commentId) {
        return pairs("commentId", commentId);
    }

    public static List<NameValuePair> grabBarrageParams(Object commentId) {
        return pairs("commentId", commentId);
    }

    /**
     * Sends the same names as actionPairParams, wxUserInfoParams and stringPairMeParams.
     */
    public static List<NameValuePair> twoStringsParams(Object str, Object str_1) {
        return pairs("str", str, "str_1", str_1);
    }

    /**
     * i comes before i1.
     */
    public static List<NameValuePair> productMetasParams(Object i, Object i1) {
        return pairs("i", i, "i1", i1);
    }

    /**
     * Gives the same output as stringPairOtherParams.
     */
    public static List<NameValuePair> stringPairParams(Object objectId, Object nickname) {
        return pairs("objectId", objectId, "nickname", nickname);
    }

    /**
     * One nickname pair.
     */
    public static List<NameValuePair> actionByIdParams(Object nickname) {
        return pairs("nickname", nickname);
    }

    /**
     * Up to six pairs, with itemId last.
     */
    public static List<NameValuePair> portalRegionsParams(Object cityCode, Object areaCode, Object lastValueId, Object count, Object orderBy, Object itemId) {
        return pairs("cityCode", cityCode, "areaCode", areaCode, "lastValueId", lastValueId, "count", count, "orderBy", orderBy, "itemId", itemId);
    }

    public static List<NameValuePair> stringPairOtherParams(Object objectId, Object nickname) {
        return pairs("objectId", objectId, "nickname", nickname);
    }

    /**
     * idx, grabType, status, in that order.
     */
    public static List<NameValuePair> grabResultParams(Object idx, Object grabType, Object status) {
        return pairs("idx", idx, "grabType", grabType, "status", status);
    }

    /**
     * Five pairs named str through str_4.
     */
    public static List<NameValuePair> portalRegionsByArgsParams(Object str, Object str_1, Object str_2, Object str_3, Object str_4) {
        return pairs("str", str, "str_1", str_1, "str_2", str_2, "str_3", str_3, "str_4", str_4);
    }

    /**
     * commentId comes first, then i and i1.
     */
    public static List<NameValuePair> longPagedParams(Object commentId, Object i, Object i1) {
        return pairs("commentId", commentId, "i", i, "i1", i1);
    }

    /**
     * One itemId pair, like couponItemIdParams.
     */
    public static List<NameValuePair> orderProductParams(Object itemId) {
        return pairs("itemId", itemId);
    }

    /**
     * Up to twelve pairs; a Boolean purge or fromHistory prints as "true" or "false".
     */
    public static List<NameValuePair> secondHandsParams(Object originId, Object tags, Object lastValueId, Object position, Object cacheType, Object type, Object count, Object fromHistory, Object level, Object source, Object coChannels, Object purge) {
        return pairs("originId", originId, "tags", tags, "lastValueId", lastValueId, "position", position, "cacheType", cacheType, "type", type, "count", count, "fromHistory", fromHistory, "level", level, "source", source, "coChannels", coChannels, "purge", purge);
    }

    /**
     * Gives the same output as stringSingleAltParams and stringSingleThirdParams.
     */
    public static List<NameValuePair> stringSingleParams(Object str) {
        return pairs("str", str);
    }

    /**
     * Seven pairs that mix the str and i names.
     */
    public static List<NameValuePair> productMetasAltParams(Object str, Object str_1, Object i, Object i1, Object str_2, Object i2, Object str_3) {
        return pairs("str", str, "str_1", str_1, "i", i, "i1", i1, "str_2", str_2, "i2", i2, "str_3", str_3);
    }

    /**
     * Starts at str_1 and has no str pair.
     */
    public static List<NameValuePair> productMetasForIdParams(Object str_1, Object i, Object i1, Object str_2, Object i2) {
        return pairs("str_1", str_1, "i", i, "i1", i1, "str_2", str_2, "i2", i2);
    }

    public static List<NameValuePair> actionPairParams(Object str, Object str_1) {
        return pairs("str", str, "str_1", str_1);
    }

    /**
     * One userId pair.
     */
    public static List<NameValuePair> voActionResultParams(Object userId) {
        return pairs("userId", userId);
    }

    /**
     * Sends the same four names as stringQuadParams and the four-argument topicListParams.
     */
    public static List<NameValuePair> wxAccessTokenParams(Object str, Object str_1, Object str_2, Object str_3) {
        return pairs("str", str, "str_1", str_1, "str_2", str_2, "str_3", str_3);
    }

    /**
     * Only the str_1 name, with no str.
     */
    public static List<NameValuePair> productRespParams(Object str_1) {
        return pairs("str_1", str_1);
    }

    public static List<NameValuePair> wxUserInfoParams(Object str, Object str_1) {
        return pairs("str", str, "str_1", str_1);
    }

    /**
     * Up to nine pairs, with companyId first.
     */
    public static List<NameValuePair> providersParams(Object companyId, Object str, Object str_1, Object i, Object i1, Object str_2, Object count, Object str_3, Object str_4) {
        return pairs("companyId", companyId, "str", str, "str_1", str_1, "i", i, "i1", i1, "str_2", str_2, "count", count, "str_3", str_3, "str_4", str_4);
    }

    public static List<NameValuePair> stringSingleAltParams(Object str) {
        return pairs("str", str);
    }

    /**
     * One value pair.
     */
    public static List<NameValuePair> stringByLongParams(Object value) {
        return pairs("value", value);
    }

    public static List<NameValuePair> stringSingleThirdParams(Object str) {
        return pairs("str", str);
    }

    /**
     * Seven pairs named str through str_6.
     */
    public static List<NameValuePair> productClipsParams(Object str, Object str_1, Object str_2, Object str_3, Object str_4, Object str_5, Object str_6) {
        return pairs("str", str, "str_1", str_1, "str_2", str_2, "str_3", str_3, "str_4", str_4, "str_5", str_5, "str_6", str_6);
    }

    /**
     * Up to nine pairs, with str_2 last.
     */
    public static List<NameValuePair> orderProductsParams(Object str, Object str_1, Object tag, Object cacheType, Object rankingType, Object i, Object i1, Object i2, Object str_2) {
        return pairs("str", str, "str_1", str_1, "tag", tag, "cacheType", cacheType, "rankingType", rankingType, "i", i, "i1", i1, "i2", i2, "str_2", str_2);
    }

    /**
     * Two-argument form: acCode, type.
     */
    public static List<NameValuePair> topicListParams(Object acCode, Object type) {
        return pairs("acCode", acCode, "type", type);
    }

    /**
     * Four-argument form using the str names.
     */
    public static List<NameValuePair> topicListParams(Object str, Object str_1, Object str_2, Object str_3) {
        return pairs("str", str, "str_1", str_1, "str_2", str_2, "str_3", str_3);
    }

    /**
     * Eight-argument form, from flag to fifth.
     */
    public static List<NameValuePair> topicListParams(Object flag, Object type, Object ids, Object linkNode, Object second, Object third, Object fourth, Object fifth) {
        return pairs("flag", flag, "type", type, "ids", ids, "linkNode", linkNode, "second", second, "third", third, "fourth", fourth, "fifth", fifth);
    }

    /**
     * Ten-argument form, the widest of the four overloads.
     */
    public static List<NameValuePair> topicListParams(Object type, Object articleId, Object userId, Object instid, Object recommentNum, Object backjson, Object statistics, Object umengChannel, Object openCitynodeId, Object tagId) {
        return pairs("type", type, "articleId", articleId, "userId", userId, "instid", instid, "recommentNum", recommentNum, "backjson", backjson, "statistics", statistics, "umengChannel", umengChannel, "openCitynodeId", openCitynodeId, "tagId", tagId);
    }

    public static List<NameValuePair> stringPairMeParams(Object str, Object str_1) {
        return pairs("str", str, "str_1", str_1);
    }

    /**
     * str through str_3, in order.
     */
    public static List<NameValuePair> stringQuadParams(Object str, Object str_1, Object str_2, Object str_3) {
        return pairs("str", str, "str_1", str_1, "str_2", str_2, "str_3", str_3);
    }

    /**
     * value comes before b1.
     */
    public static List<NameValuePair> productListClipsParams(Object value, Object b1) {
        return pairs("value", value, "b1", b1);
    }

    /**
     * Sends the same two names as grabIdsParams and grabWinParams.
     */
    public static List<NameValuePair> productParams(Object showId, Object acCode) {
        return pairs("showId", showId, "acCode", acCode);
    }

    /**
     * JSon is written with a capital S, as in actionRawParams.
     */
    public static List<NameValuePair> actionParams(Object JSon) {
        return pairs("JSon", JSon);
    }

    /**
     * One-argument form sending send.
     */
    public static List<NameValuePair> contactParams(Object send) {
        return pairs("send", send);
    }

    /**
     * Three-argument form: mom, order, chindren.
     */
    public static List<NameValuePair> contactParams(Object mom, Object order, Object chindren) {
        return pairs("mom", mom, "order", order, "chindren", chindren);
    }

    /**
     * acCode, closeAutoCode, showId, flag, in that order.
     */
    public static List<NameValuePair> fourParams(Object acCode, Object closeAutoCode, Object showId, Object flag) {
        return pairs("acCode", acCode, "closeAutoCode", closeAutoCode, "showId", showId, "flag", flag);
    }

    /**
     * category, status, then pageSize.
     */
    public static List<NameValuePair> mpViewParams(Object category, Object status, Object pageSize) {
        return pairs("category", category, "status", status, "pageSize", pageSize);
    }

    /**
     * Up to four pairs, with callLevel last.
     */
    public static List<NameValuePair> callPrivacyParams(Object before, Object showCode, Object peopleCode, Object callLevel) {
        return pairs("before", before, "showCode", showCode, "peopleCode", peopleCode, "callLevel", callLevel);
    }

    /**
     * Gives the same output as productRecommendParams; stringParams2 uses closeCode instead.
     */
    public static List<NameValuePair> productReferParams(Object acCode, Object closeAutoCode) {
        return pairs("acCode", acCode, "closeAutoCode", closeAutoCode);
    }

    /**
     * One showId pair.
     */
    public static List<NameValuePair> grabParams(Object showId) {
        return pairs("showId", showId);
    }

    /**
     * Up to five pairs, with type last.
     */
    public static List<NameValuePair> postMessageParams(Object message, Object productRawId, Object acCode, Object closeAutoCode, Object type) {
        return pairs("message", message, "productRawId", productRawId, "acCode", acCode, "closeAutoCode", closeAutoCode, "type", type);
    }

    public static List<NameValuePair> productRecommendParams(Object acCode, Object closeAutoCode) {
        return pairs("acCode", acCode, "closeAutoCode", closeAutoCode);
    }

    /**
     * showId comes first, then acCode, closeAutoCode and pageSize.
     */
    public static List<NameValuePair> productClipParams(Object showId, Object acCode, Object closeAutoCode, Object pageSize) {
        return pairs("showId", showId, "acCode", acCode, "closeAutoCode", closeAutoCode, "pageSize", pageSize);
    }

    /**
     * Uses shareAcCode in place of acCode.
     */
    public static List<NameValuePair> profileShopParams(Object showId, Object shareAcCode, Object closeAutoCode) {
        return pairs("showId", showId, "shareAcCode", shareAcCode, "closeAutoCode", closeAutoCode);
    }

    public static List<NameValuePair> grabIdsParams(Object showId, Object acCode) {
        return pairs("showId", showId, "acCode", acCode);
    }

    /**
     * Up to seven pairs, with type last.
     */
    public static List<NameValuePair> reviewsFilterParams(Object showId, Object acCode, Object category, Object status, Object closeAutoCode, Object tagId, Object type) {
        return pairs("showId", showId, "acCode", acCode, "category", category, "status", status, "closeAutoCode", closeAutoCode, "tagId", tagId, "type", type);
    }

    /**
     * A Boolean isOpen is written as "true" or "false".
     */
    public static List<NameValuePair> openDoorParams(Object JSon, Object isOpen) {
        return pairs("JSon", JSon, "isOpen", isOpen);
    }

    /**
     * The second name is closeCode, not closeAutoCode.
     */
    public static List<NameValuePair> stringParams2(Object acCode, Object closeCode) {
        return pairs("acCode", acCode, "closeCode", closeCode);
    }

    /**
     * JSon comes before pageIndex.
     */
    public static List<NameValuePair> welvivoPageParams(Object JSon, Object pageIndex) {
        return pairs("JSon", JSon, "pageIndex", pageIndex);
    }

    /**
     * action, clip, status.
     */
    public static List<NameValuePair> rawIdsParams(Object action, Object clip, Object status) {
        return pairs("action", action, "clip", clip, "status", status);
    }

    /**
     * One-argument form sending groupCode.
     */
    public static List<NameValuePair> appStartupParams(Object groupCode) {
        return pairs("groupCode", groupCode);
    }

    /**
     * Three-argument form: first, second, fingerprint.
     */
    public static List<NameValuePair> appStartupParams(Object first, Object second, Object fingerprint) {
        return pairs("first", first, "second", second, "fingerprint", fingerprint);
    }

    /**
     * acStatisticalType comes before type.
     */
    public static List<NameValuePair> rawLongParams(Object acStatisticalType, Object type) {
        return pairs("acStatisticalType", acStatisticalType, "type", type);
    }

    /**
     * A Boolean useSecurityDRM is written as "true" or "false".
     */
    public static List<NameValuePair> actionTypeParams(Object JSon, Object useSecurityDRM) {
        return pairs("JSon", JSon, "useSecurityDRM", useSecurityDRM);
    }

    public static List<NameValuePair> actionRawParams(Object JSon) {
        return pairs("JSon", JSon);
    }

    /**
     * Up to four pairs, with repeatinessPinyin last.
     */
    public static List<NameValuePair> articlesParams(Object showId, Object acCode, Object closeAutoCode, Object repeatinessPinyin) {
        return pairs("showId", showId, "acCode", acCode, "closeAutoCode", closeAutoCode, "repeatinessPinyin", repeatinessPinyin);
    }

    /**
     * No arguments, so the result is a new empty list.
     */
    public static List<NameValuePair> hostQueryParams() {
        return pairs();
    }

    public static List<NameValuePair> grabWinParams(Object showId, Object acCode) {
        return pairs("showId", showId, "acCode", acCode);
    }

    /**
     * massage comes before productRawId.
     */
    public static List<NameValuePair> defaultKeywordParams(Object massage, Object productRawId) {
        return pairs("massage", massage, "productRawId", productRawId);
    }

    /**
     * Three-argument form: orderId, type, extra.
     */
    public static List<NameValuePair> orderActionParams(Object orderId, Object type, Object extra) {
        return pairs("orderId", orderId, "type", type, "extra", extra);
    }

    /**
     * Five-argument form, from userId to phone.
     */
    public static List<NameValuePair> orderActionParams(Object userId, Object signature, Object orderId, Object type, Object phone) {
        return pairs("userId", userId, "signature", signature, "orderId", orderId, "type", type, "phone", phone);
    }

    /**
     * orderId comes before meta.
     */
    public static List<NameValuePair> orderDeliveryParams(Object orderId, Object meta) {
        return pairs("orderId", orderId, "meta", meta);
    }

    /**
     * One id pair, as in several builders below.
     */
    public static List<NameValuePair> signActionParams(Object id) {
        return pairs("id", id);
    }

    public static List<NameValuePair> clickDiversionsParams(Object id) {
        return pairs("id", id);
    }

    /**
     * first comes before second.
     */
    public static List<NameValuePair> textListParams(Object first, Object second) {
        return pairs("first", first, "second", second);
    }

    /**
     * One key pair, like secondHandTypesParams.
     */
    public static List<NameValuePair> qiniuParams(Object key) {
        return pairs("key", key);
    }

    /**
     * orderId comes before blackBox.
     */
    public static List<NameValuePair> orderParams(Object orderId, Object blackBox) {
        return pairs("orderId", orderId, "blackBox", blackBox);
    }

    /**
     * bizId comes before bizType.
     */
    public static List<NameValuePair> clipOrUserIntroParams(Object bizId, Object bizType) {
        return pairs("bizId", bizId, "bizType", bizType);
    }

    /**
     * One data pair.
     */
    public static List<NameValuePair> eventLogParams(Object data) {
        return pairs("data", data);
    }

    /**
     * type comes before id.
     */
    public static List<NameValuePair> clearMessagesParams(Object type, Object id) {
        return pairs("type", type, "id", id);
    }

    /**
     * productId, offset, filter.
     */
    public static List<NameValuePair> productReviewsParams(Object productId, Object offset, Object filter) {
        return pairs("productId", productId, "offset", offset, "filter", filter);
    }

    /**
     * itemId comes before type.
     */
    public static List<NameValuePair> shareActionParams(Object itemId, Object type) {
        return pairs("itemId", itemId, "type", type);
    }

    /**
     * Up to four pairs, with data last.
     */
    public static List<NameValuePair> pageLogParams(Object type, Object first, Object second, Object data) {
        return pairs("type", type, "first", first, "second", second, "data", data);
    }

    /**
     * Sends the same four names as formParams and recordParams.
     */
    public static List<NameValuePair> signedContentParams(Object first, Object second, Object third, Object fourth) {
        return pairs("first", first, "second", second, "third", third, "fourth", fourth);
    }

    /**
     * productId, extra, count.
     */
    public static List<NameValuePair> discountParams(Object productId, Object extra, Object count) {
        return pairs("productId", productId, "extra", extra, "count", count);
    }

    /**
     * One keyword pair.
     */
    public static List<NameValuePair> queryParams(Object keyword) {
        return pairs("keyword", keyword);
    }

    /**
     * Up to eight pairs; count comes before extra here, unlike shareArticleActionParams.
     */
    public static List<NameValuePair> shareArticleParams(Object itemId, Object shareType, Object target, Object title, Object content, Object count, Object extra, Object memo) {
        return pairs("itemId", itemId, "shareType", shareType, "target", target, "title", title, "content", content, "count", count, "extra", extra, "memo", memo);
    }

    /**
     * Sends the first two names of pushLogParams.
     */
    public static List<NameValuePair> logParams(Object type, Object data) {
        return pairs("type", type, "data", data);
    }

    /**
     * Six pairs; signedStringSharedParams adds qrsize and share after these.
     */
    public static List<NameValuePair> signedStringParams(Object ownerName, Object coverImgId, Object inviteCode, Object contactPhoneNum, Object strGlobalParams, Object properties) {
        return pairs("ownerName", ownerName, "coverImgId", coverImgId, "inviteCode", inviteCode, "contactPhoneNum", contactPhoneNum, "strGlobalParams", strGlobalParams, "properties", properties);
    }

    public static List<NameValuePair> shareStatParams(Object id) {
        return pairs("id", id);
    }

    /**
     * Five pairs, with extra before count.
     */
    public static List<NameValuePair> shareArticleActionParams(Object itemId, Object shareType, Object target, Object extra, Object count) {
        return pairs("itemId", itemId, "shareType", shareType, "target", target, "extra", extra, "count", count);
    }

    public static List<NameValuePair> recordParams(Object first, Object second, Object third, Object fourth) {
        return pairs("first", first, "second", second, "third", third, "fourth", fourth);
    }

    public static List<NameValuePair> signRemedyParams(Object id) {
        return pairs("id", id);
    }

    /**
     * Four pairs, with dsExt last.
     */
    public static List<NameValuePair> pushLogParams(Object type, Object data, Object extra, Object dsExt) {
        return pairs("type", type, "data", data, "extra", extra, "dsExt", dsExt);
    }

    /**
     * The six names of signedStringParams, followed by qrsize and share.
     */
    public static List<NameValuePair> signedStringSharedParams(Object ownerName, Object coverImgId, Object inviteCode, Object contactPhoneNum, Object strGlobalParams, Object properties, Object qrsize, Object share) {
        return pairs("ownerName", ownerName, "coverImgId", coverImgId, "inviteCode", inviteCode, "contactPhoneNum", contactPhoneNum, "strGlobalParams", strGlobalParams, "properties", properties, "qrsize", qrsize, "share", share);
    }

    /**
     * status comes before offset.
     */
    public static List<NameValuePair> ordersParams(Object status, Object offset) {
        return pairs("status", status, "offset", offset);
    }

    /**
     * articleId comes before flag.
     */
    public static List<NameValuePair> articleParams(Object articleId, Object flag) {
        return pairs("articleId", articleId, "flag", flag);
    }

    /**
     * flag comes first, then first and second.
     */
    public static List<NameValuePair> userSignParams(Object flag, Object first, Object second) {
        return pairs("flag", flag, "first", first, "second", second);
    }

    /**
     * Eight-argument form, with audioId and replyUserId.
     */
    public static List<NameValuePair> commentParams(Object itemId, Object text, Object imageIds, Object audioId, Object replyId, Object replyUserId, Object type, Object extra) {
        return pairs("itemId", itemId, "text", text, "imageIds", imageIds, "audioId", audioId, "replyId", replyId, "replyUserId", replyUserId, "type", type, "extra", extra);
    }

    /**
     * Twelve-argument form; a Boolean anonymous prints as "true" or "false".
     */
    public static List<NameValuePair> commentParams(Object itemId, Object text, Object imageIds, Object toUserId, Object anonymous, Object replyId, Object clipId, Object lbs, Object address, Object extra, Object type, Object memo) {
        return pairs("itemId", itemId, "text", text, "imageIds", imageIds, "toUserId", toUserId, "anonymous", anonymous, "replyId", replyId, "clipId", clipId, "lbs", lbs, "address", address, "extra", extra, "type", type, "memo", memo);
    }

    public static List<NameValuePair> uploadConfirmParams(Object id) {
        return pairs("id", id);
    }

    /**
     * One clipId pair.
     */
    public static List<NameValuePair> clipTagFilterParams(Object clipId) {
        return pairs("clipId", clipId);
    }

    public static List<NameValuePair> secondHandPortalParams(Object id) {
        return pairs("id", id);
    }

    /**
     * One param pair.
     */
    public static List<NameValuePair> fetchActionMessageSingle(Object param) {
        return pairs("param", param);
    }

    /**
     * paramA comes before paramB, the same as fetchActionMessagePair.
     */
    public static List<NameValuePair> fetchActionMessageByTwo(Object paramA, Object paramB) {
        return pairs("paramA", paramA, "paramB", paramB);
    }

    /**
     * p1 through p4, in order.
     */
    public static List<NameValuePair> fetchActionMessageQuad(Object p1, Object p2, Object p3, Object p4) {
        return pairs("p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static List<NameValuePair> fetchActionMessagePair(Object paramA, Object paramB) {
        return pairs("paramA", paramA, "paramB", paramB);
    }

    /**
     * p1 comes before p2.
     */
    public static List<NameValuePair> fetchActionMessageByCode(Object p1, Object p2) {
        return pairs("p1", p1, "p2", p2);
    }

    public static List<NameValuePair> fetchActionMessageFromUtil(Object param) {
        return pairs("param", param);
    }

    /**
     * param comes before p1.
     */
    public static List<NameValuePair> fetchLikeResult(Object param, Object p1) {
        return pairs("param", param, "p1", p1);
    }

    /**
     * p1 through p4.
     */
    public static List<NameValuePair> fetchVoActionResult(Object p1, Object p2, Object p3, Object p4) {
        return pairs("p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    /**
     * param1 comes before param2.
     */
    public static List<NameValuePair> fetchRawString(Object param1, Object param2) {
        return pairs("param1", param1, "param2", param2);
    }

    public static List<NameValuePair> fetchPlainStringMap(Object param) {
        return pairs("param", param);
    }

    /**
     * One pair named p.
     */
    public static List<NameValuePair> fetchStringMap(Object p) {
        return pairs("p", p);
    }

    /**
     * p1, hashed, p3, deviceId, in that order.
     */
    public static List<NameValuePair> fetchAppStartup(Object p1, Object hashed, Object p3, Object deviceId) {
        return pairs("p1", p1, "hashed", hashed, "p3", p3, "deviceId", deviceId);
    }

    public static List<NameValuePair> fetchAppStartupAlt(Object param) {
        return pairs("param", param);
    }

    public static List<NameValuePair> fetchShareInfo(Object param) {
        return pairs("param", param);
    }

    /**
     * p1 comes before p2.
     */
    public static List<NameValuePair> fetchOrderItems2(Object p1, Object p2) {
        return pairs("p1", p1, "p2", p2);
    }

    /**
     * Four pairs, p1 to p4.
     */
    public static List<NameValuePair> fetchOrderItemsByRange(Object p1, Object p2, Object p3, Object p4) {
        return pairs("p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static List<NameValuePair> fetchOrderMembers(Object p1, Object p2) {
        return pairs("p1", p1, "p2", p2);
    }

    /**
     * param1 comes before param2, as in fetchServiceInfo.
     */
    public static List<NameValuePair> fetchResultMessage(Object param1, Object param2) {
        return pairs("param1", param1, "param2", param2);
    }

    /**
     * paramA comes before paramB.
     */
    public static List<NameValuePair> fetchOrderItem(Object paramA, Object paramB) {
        return pairs("paramA", paramA, "paramB", paramB);
    }

    public static List<NameValuePair> fetchDirectService(Object p1, Object p2) {
        return pairs("p1", p1, "p2", p2);
    }

    /**
     * Five pairs, p1 to p5; fetchUpdateUserResult below stops at p4.
     */
    public static List<NameValuePair> fetchUpdateUserResultWide(Object p1, Object p2, Object p3, Object p4, Object p5) {
        return pairs("p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5);
    }

    public static List<NameValuePair> fetchUpdateUserResult(Object p1, Object p2, Object p3, Object p4) {
        return pairs("p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static List<NameValuePair> getArticleComment(Object param) {
        return pairs("param", param);
    }

    public static List<NameValuePair> fetchOrderAction(Object param) {
        return pairs("param", param);
    }

    /**
     * Up to eight pairs, p1 to p8.
     */
    public static List<NameValuePair> fetchCommentBvosDetailed(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8) {
        return pairs("p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "p6", p6, "p7", p7, "p8", p8);
    }

    public static List<NameValuePair> fetchWelvivoResult2(Object param) {
        return pairs("param", param);
    }

    /**
     * p1 through p4.
     */
    public static List<NameValuePair> fetchCommentBvos(Object p1, Object p2, Object p3, Object p4) {
        return pairs("p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    /**
     * p1 through p4.
     */
    public static List<NameValuePair> fetchGrabWinBoard(Object p1, Object p2, Object p3, Object p4) {
        return pairs("p1", p1, "p2", p2, "p3", p3, "p4", p4);
    }

    public static List<NameValuePair> fetchSmsResult(Object param) {
        return pairs("param", param);
    }

    /**
     * p1 through p3.
     */
    public static List<NameValuePair> fetchTopicList(Object p1, Object p2, Object p3) {
        return pairs("p1", p1, "p2", p2, "p3", p3);
    }

    /**
     * Up to eleven pairs, p1 to p11.
     */
    public static List<NameValuePair> fetchSecondHandsList(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8, Object p9, Object p10, Object p11) {
        return pairs("p1", p1, "p2", p2, "p3", p3, "p4", p4, "p5", p5, "p6", p6, "p7", p7, "p8", p8, "p9", p9, "p10", p10, "p11", p11);
    }

    public static List<NameValuePair> fetchServiceTypes(Object param) {
        return pairs("param", param);
    }

    /**
     * param1 comes before param2.
     */
    public static List<NameValuePair> fetchServiceInfo(Object param1, Object param2) {
        return pairs("param1", param1, "param2", param2);
    }

    /**
     * One page pair.
     */
    public static List<NameValuePair> checkSingleParams(Object page) {
        return pairs("page", page);
    }

    /**
     * One url pair; the value text goes in as given.
     */
    public static List<NameValuePair> actionResultParams(Object url) {
        return pairs("url", url);
    }

    /**
     * Up to nine pairs; uId is written with a capital I.
     */
    public static List<NameValuePair> orderOrderParams(Object employmentId, Object usageType, Object itemId, Object projectType, Object symbol, Object typeId, Object orderType, Object uId, Object fingerprint) {
        return pairs("employmentId", employmentId, "usageType", usageType, "itemId", itemId, "projectType", projectType, "symbol", symbol, "typeId", typeId, "orderType", orderType, "uId", uId, "fingerprint", fingerprint);
    }

    /**
     * id comes before fingerprint.
     */
    public static List<NameValuePair> couponParams(Object id, Object fingerprint) {
        return pairs("id", id, "fingerprint", fingerprint);
    }

    public static List<NameValuePair> formParams(Object first, Object second, Object third, Object fourth) {
        return pairs("first", first, "second", second, "third", third, "fourth", fourth);
    }

    /**
     * Starts with first and minute, while checkParams starts with minute and path; the last five
     * names match.
     */
    public static List<NameValuePair> checkFieldsParams(Object first, Object minute, Object action, Object usageType, Object employment, Object method, Object filePath) {
        return pairs("first", first, "minute", minute, "action", action, "usageType", usageType, "employment", employment, "method", method, "filePath", filePath);
    }

    /**
     * Seven pairs, with filePath last.
     */
    public static List<NameValuePair> checkParams(Object minute, Object path, Object action, Object usageType, Object employment, Object method, Object filePath) {
        return pairs("minute", minute, "path", path, "action", action, "usageType", usageType, "employment", employment, "method", method, "filePath", filePath);
    }

    public static List<NameValuePair> simpleParams(Object first) {
        return pairs("first", first);
    }

    /**
     * Gives the same output as simpleParams.
     */
    public static List<NameValuePair> formSimpleParams(Object first) {
        return pairs("first", first);
    }

    /**
     * typeId comes before item.
     */
    public static List<NameValuePair> checkKeysParams(Object typeId, Object item) {
        return pairs("typeId", typeId, "item", item);
    }

    public static List<NameValuePair> twoFieldParams(Object first, Object second) {
        return pairs("first", first, "second", second);
    }

    /**
     * The first three names of orderOrderParams.
     */
    public static List<NameValuePair> actionFieldParams(Object employmentId, Object usageType, Object itemId) {
        return pairs("employmentId", employmentId, "usageType", usageType, "itemId", itemId);
    }

    public static List<NameValuePair> accountParams(Object first) {
        return pairs("first", first);
    }

    /**
     * first, second, third.
     */
    public static List<NameValuePair> secondaryParams(Object first, Object second, Object third) {
        return pairs("first", first, "second", second, "third", third);
    }

    /**
     * Boolean arguments print as "true" or "false".
     */
    public static List<NameValuePair> booleanParams(Object first, Object second) {
        return pairs("first", first, "second", second);
    }

    /**
     * Seven pairs named first through seventh.
     */
    public static List<NameValuePair> sevenParams(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
        return pairs("first", first, "second", second, "third", third, "fourth", fourth, "fifth", fifth, "sixth", sixth, "seventh", seventh);
    }

    /**
     * Gives the same output as fiveFieldBParams.
     */
    public static List<NameValuePair> submitFiveParams(Object first, Object second, Object third, Object fourth, Object fifth) {
        return pairs("first", first, "second", second, "third", third, "fourth", fourth, "fifth", fifth);
    }

    /**
     * Gives the same output as sixParams.
     */
    public static List<NameValuePair> sixFieldParams(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        return pairs("first", first, "second", second, "third", third, "fourth", fourth, "fifth", fifth, "sixth", sixth);
    }

    public static List<NameValuePair> fiveFieldBParams(Object first, Object second, Object third, Object fourth, Object fifth) {
        return pairs("first", first, "second", second, "third", third, "fourth", fourth, "fifth", fifth);
    }

    /**
     * One phone pair.
     */
    public static List<NameValuePair> smsParams(Object phone) {
        return pairs("phone", phone);
    }

    public static List<NameValuePair> matchAppParams(Object first, Object second, Object third) {
        return pairs("first", first, "second", second, "third", third);
    }

    public static List<NameValuePair> pairParams(Object first, Object second) {
        return pairs("first", first, "second", second);
    }

    /**
     * first to fourth, then p4.
     */
    public static List<NameValuePair> stringParams(Object first, Object second, Object third, Object fourth, Object p4) {
        return pairs("first", first, "second", second, "third", third, "fourth", fourth, "p4", p4);
    }

    public static List<NameValuePair> listParams(Object first) {
        return pairs("first", first);
    }

    /**
     * first, second, nums.
     */
    public static List<NameValuePair> topicHeadParams(Object first, Object second, Object nums) {
        return pairs("first", first, "second", second, "nums", nums);
    }

    /**
     * rawTerm, second, pageIndex.
     */
    public static List<NameValuePair> showCaseParams(Object rawTerm, Object second, Object pageIndex) {
        return pairs("rawTerm", rawTerm, "second", second, "pageIndex", pageIndex);
    }

    /**
     * Gives the same output as twoIdParams.
     */
    public static List<NameValuePair> idTwoParams(Object first, Object second) {
        return pairs("first", first, "second", second);
    }

    public static List<NameValuePair> sixParams(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        return pairs("first", first, "second", second, "third", third, "fourth", fourth, "fifth", fifth, "sixth", sixth);
    }

    public static List<NameValuePair> twoIdParams(Object first, Object second) {
        return pairs("first", first, "second", second);
    }

    /**
     * Three-argument form: first, second, like.
     */
    public static List<NameValuePair> likeParams(Object first, Object second, Object like) {
        return pairs("first", first, "second", second, "like", like);
    }

    /**
     * Four-argument form with entirely different names: itemId, targetId, type, extra.
     */
    public static List<NameValuePair> likeParams(Object itemId, Object targetId, Object type, Object extra) {
        return pairs("itemId", itemId, "targetId", targetId, "type", type, "extra", extra);
    }

    /**
     * type sits between first and second.
     */
    public static List<NameValuePair> typedActionParams(Object first, Object type, Object second) {
        return pairs("first", first, "type", type, "second", second);
    }

    /**
     * Six pairs, with fingerprint last.
     */
    public static List<NameValuePair> tokenActionParams(Object first, Object second, Object third, Object fourth, Object fifth, Object fingerprint) {
        return pairs("first", first, "second", second, "third", third, "fourth", fourth, "fifth", fifth, "fingerprint", fingerprint);
    }

    public static List<NameValuePair> twoStringParams(Object first, Object second) {
        return pairs("first", first, "second", second);
    }

    /**
     * first, second, third.
     */
    public static List<NameValuePair> threeStringParams(Object first, Object second, Object third) {
        return pairs("first", first, "second", second, "third", third);
    }

    public static List<NameValuePair> spItemParams(Object first) {
        return pairs("first", first);
    }

    /**
     * Four pairs: uri, mediaFormats, userid, p3.
     */
    public static List<NameValuePair> stringThreeParams(Object uri, Object mediaFormats, Object userid, Object p3) {
        return pairs("uri", uri, "mediaFormats", mediaFormats, "userid", userid, "p3", p3);
    }

    public static List<NameValuePair> mpGroupsParams(Object userId) {
        return pairs("userId", userId);
    }

    /**
     * One userId pair, like mpGroupsParams.
     */
    public static List<NameValuePair> tabloidParams(Object userId) {
        return pairs("userId", userId);
    }

    /**
     * Gives the same output as accountHistoryParams.
     */
    public static List<NameValuePair> tabloidHistoryParams(Object offset, Object size) {
        return pairs("offset", offset, "size", size);
    }

    /**
     * One article_id pair, with an underscore.
     */
    public static List<NameValuePair> voResultParams(Object article_id) {
        return pairs("article_id", article_id);
    }

    public static List<NameValuePair> topicAttentionParams(Object userId, Object start, Object offset) {
        return pairs("userId", userId, "start", start, "offset", offset);
    }

    /**
     * The three names of topicAttentionParams plus articleId.
     */
    public static List<NameValuePair> topicAttentionPageParams(Object userId, Object start, Object offset, Object articleId) {
        return pairs("userId", userId, "start", start, "offset", offset, "articleId", articleId);
    }

    /**
     * topicId, type, size, ext.
     */
    public static List<NameValuePair> topicListByArgsParams(Object topicId, Object type, Object size, Object ext) {
        return pairs("topicId", topicId, "type", type, "size", size, "ext", ext);
    }

    /**
     * One umengChannal pair.
     */
    public static List<NameValuePair> topicTopParams(Object umengChannal) {
        return pairs("umengChannal", umengChannal);
    }

    /**
     * Five pairs, with fingerprint last and no orderId.
     */
    public static List<NameValuePair> startupWithFingerprintParams(Object versionUpdate, Object activeTestver, Object activeSource, Object order, Object fingerprint) {
        return pairs("versionUpdate", versionUpdate, "activeTestver", activeTestver, "activeSource", activeSource, "order", order, "fingerprint", fingerprint);
    }

    /**
     * Six pairs; orderId comes first, then activeAds.
     */
    public static List<NameValuePair> startupShortParams(Object orderId, Object activeAds, Object versionUpdate, Object activeTestver, Object activeSource, Object fingerprint) {
        return pairs("orderId", orderId, "activeAds", activeAds, "versionUpdate", versionUpdate, "activeTestver", activeTestver, "activeSource", activeSource, "fingerprint", fingerprint);
    }

    /**
     * Seven pairs; versionUpdate comes before activeAds here.
     */
    public static List<NameValuePair> startupFullParams(Object orderId, Object versionUpdate, Object activeAds, Object activeTestver, Object activeSource, Object order, Object fingerprint) {
        return pairs("orderId", orderId, "versionUpdate", versionUpdate, "activeAds", activeAds, "activeTestver", activeTestver, "activeSource", activeSource, "order", order, "fingerprint", fingerprint);
    }

    /**
     * Seven pairs; fingerprint is third here, not last.
     */
    public static List<NameValuePair> startupParams(Object orderId, Object versionUpdate, Object fingerprint, Object activeAds, Object activeTestver, Object activeSource, Object order) {
        return pairs("orderId", orderId, "versionUpdate", versionUpdate, "fingerprint", fingerprint, "activeAds", activeAds, "activeTestver", activeTestver, "activeSource", activeSource, "order", order);
    }

    /**
     * Five pairs, from orderId to p4.
     */
    public static List<NameValuePair> fourStringParams(Object orderId, Object tagId, Object p, Object ps, Object p4) {
        return pairs("orderId", orderId, "tagId", tagId, "p", p, "ps", ps, "p4", p4);
    }

    public static List<NameValuePair> rawPathParams(Object path) {
        return pairs("path", path);
    }

    /**
     * A Long date prints its digits.
     */
    public static List<NameValuePair> rawPairParams(Object date, Object str) {
        return pairs("date", date, "str", str);
    }

    /**
     * v comes before path.
     */
    public static List<NameValuePair> intParams(Object v, Object path) {
        return pairs("v", v, "path", path);
    }

    /**
     * One k1 pair.
     */
    public static List<NameValuePair> keyParams(Object k1) {
        return pairs("k1", k1);
    }

    /**
     * One numberss pair.
     */
    public static List<NameValuePair> stringListParams(Object numberss) {
        return pairs("numberss", numberss);
    }

    public static List<NameValuePair> couponItemIdParams(Object itemId) {
        return pairs("itemId", itemId);
    }

    /**
     * Up to seven pairs, with size last.
     */
    public static List<NameValuePair> couponItemByArgsParams(Object overId, Object userId, Object cutnum, Object articleId, Object code, Object userInfo, Object size) {
        return pairs("overId", overId, "userId", userId, "cutnum", cutnum, "articleId", articleId, "code", code, "userInfo", userInfo, "size", size);
    }

    public static List<NameValuePair> couponCodeParams(Object code) {
        return pairs("code", code);
    }

    /**
     * Four pairs, with fingerprint last.
     */
    public static List<NameValuePair> couponItemWithIdParams(Object code, Object userId, Object signature, Object fingerprint) {
        return pairs("code", code, "userId", userId, "signature", signature, "fingerprint", fingerprint);
    }

    /**
     * couponId, code, userId.
     */
    public static List<NameValuePair> couponItemByKeyParams(Object couponId, Object code, Object userId) {
        return pairs("couponId", couponId, "code", code, "userId", userId);
    }

    /**
     * orderid is all lower case here.
     */
    public static List<NameValuePair> couponItemsThreeParams(Object orderid, Object userId, Object cutnum) {
        return pairs("orderid", orderid, "userId", userId, "cutnum", cutnum);
    }

    /**
     * cutnum, code, userId, signature.
     */
    public static List<NameValuePair> couponClipsParams(Object cutnum, Object code, Object userId, Object signature) {
        return pairs("cutnum", cutnum, "code", code, "userId", userId, "signature", signature);
    }

    /**
     * Six pairs, with image last.
     */
    public static List<NameValuePair> rawRequestParams(Object userId, Object signature, Object tradeTime, Object data, Object starttime, Object image) {
        return pairs("userId", userId, "signature", signature, "tradeTime", tradeTime, "data", data, "starttime", starttime, "image", image);
    }

    /**
     * size, start, end, order.
     */
    public static List<NameValuePair> orderWithdrawsParams(Object size, Object start, Object end, Object order) {
        return pairs("size", size, "start", start, "end", end, "order", order);
    }

    /**
     * One rootId pair.
     */
    public static List<NameValuePair> addressAreasParams(Object rootId) {
        return pairs("rootId", rootId);
    }

    public static List<NameValuePair> valueParams(Object value) {
        return pairs("value", value);
    }

    /**
     * Up to twenty pairs; Double lat and lng print through Double.toString, so 30.5 becomes
     * "30.5".
     */
    public static List<NameValuePair> orderItemParams(Object userId, Object copys, Object feedId, Object source, Object orderId, Object phone, Object province, Object city, Object street, Object site, Object formJSON, Object prizelibids, Object cposId, Object lat, Object lng, Object cityNodeId, Object jlat, Object jlng, Object articleId, Object rootId) {
        return pairs("userId", userId, "copys", copys, "feedId", feedId, "source", source, "orderId", orderId, "phone", phone, "province", province, "city", city, "street", street, "site", site, "formJSON", formJSON, "prizelibids", prizelibids, "cposId", cposId, "lat", lat, "lng", lng, "cityNodeId", cityNodeId, "jlat", jlat, "jlng", jlng, "articleId", articleId, "rootId", rootId);
    }

    /**
     * orderId comes before password.
     */
    public static List<NameValuePair> orderRemoveParams(Object orderId, Object password) {
        return pairs("orderId", orderId, "password", password);
    }

    /**
     * tag comes before offset.
     */
    public static List<NameValuePair> couponItemsParams(Object tag, Object offset) {
        return pairs("tag", tag, "offset", offset);
    }

    /**
     * A Boolean overlayPics is written as "true" or "false".
     */
    public static List<NameValuePair> feedTypesParams(Object feedTypes, Object offset, Object size, Object overlayPics) {
        return pairs("feedTypes", feedTypes, "offset", offset, "size", size, "overlayPics", overlayPics);
    }

    /**
     * Up to four pairs; a Double money of 12.5 prints as "12.5".
     */
    public static List<NameValuePair> accountInfoParams(Object userId, Object userName, Object money, Object order) {
        return pairs("userId", userId, "userName", userName, "money", money, "order", order);
    }

    /**
     * id comes before flag.
     */
    public static List<NameValuePair> flagActionParams(Object id, Object flag) {
        return pairs("id", id, "flag", flag);
    }

    public static List<NameValuePair> actionMessageParams(Object userId) {
        return pairs("userId", userId);
    }

    /**
     * userId comes before orderId.
     */
    public static List<NameValuePair> codeActionParams(Object userId, Object orderId) {
        return pairs("userId", userId, "orderId", orderId);
    }

    /**
     * Up to ten pairs, with platform last.
     */
    public static List<NameValuePair> tougaoParams(Object userId, Object articleId, Object pubdate, Object pubplace, Object title, Object mobile, Object images, Object sign_count, Object addresses, Object platform) {
        return pairs("userId", userId, "articleId", articleId, "pubdate", pubdate, "pubplace", pubplace, "title", title, "mobile", mobile, "images", images, "sign_count", sign_count, "addresses", addresses, "platform", platform);
    }

    /**
     * type comes before orderId.
     */
    public static List<NameValuePair> pairActionParams(Object type, Object orderId) {
        return pairs("type", type, "orderId", orderId);
    }

    /**
     * Gives the same output as actionMessageByIdParams.
     */
    public static List<NameValuePair> singleActionParams(Object orderId) {
        return pairs("orderId", orderId);
    }

    public static List<NameValuePair> actionMessageByIdParams(Object orderId) {
        return pairs("orderId", orderId);
    }

    /**
     * lng comes before lat in this list.
     */
    public static List<NameValuePair> clipPageParams(Object loc, Object lng, Object lat) {
        return pairs("loc", loc, "lng", lng, "lat", lat);
    }

    /**
     * One sessionKey pair, like homeParams.
     */
    public static List<NameValuePair> rawListParams(Object sessionKey) {
        return pairs("sessionKey", sessionKey);
    }

    public static List<NameValuePair> rawDetailParams(Object id) {
        return pairs("id", id);
    }

    /**
     * loc comes before sessionKey.
     */
    public static List<NameValuePair> talkPostParams(Object loc, Object sessionKey) {
        return pairs("loc", loc, "sessionKey", sessionKey);
    }

    public static List<NameValuePair> appCountsParams(Object id) {
        return pairs("id", id);
    }

    /**
     * num, page, height.
     */
    public static List<NameValuePair> mpMessageParams(Object num, Object page, Object height) {
        return pairs("num", num, "page", page, "height", height);
    }

    /**
     * id comes before extra.
     */
    public static List<NameValuePair> submitActionParams(Object id, Object extra) {
        return pairs("id", id, "extra", extra);
    }

    /**
     * Up to six pairs, with instructions last.
     */
    public static List<NameValuePair> serviceListParams(Object loc, Object offset, Object date, Object time, Object phone, Object instructions) {
        return pairs("loc", loc, "offset", offset, "date", date, "time", time, "phone", phone, "instructions", instructions);
    }

    /**
     * args, phone, fingerprint.
     */
    public static List<NameValuePair> verifyMemberParams(Object args, Object phone, Object fingerprint) {
        return pairs("args", args, "phone", phone, "fingerprint", fingerprint);
    }

    /**
     * The names of verifyMemberParams, with code before fingerprint.
     */
    public static List<NameValuePair> verifyMemberTokenParams(Object args, Object phone, Object code, Object fingerprint) {
        return pairs("args", args, "phone", phone, "code", code, "fingerprint", fingerprint);
    }

    /**
     * cli comes before so.
     */
    public static List<NameValuePair> payInfoParams(Object cli, Object so) {
        return pairs("cli", cli, "so", so);
    }

    /**
     * Four pairs, with paymentData last.
     */
    public static List<NameValuePair> reportPaymentParams(Object orderId, Object clientId, Object paymentPlatform, Object paymentData) {
        return pairs("orderId", orderId, "clientId", clientId, "paymentPlatform", paymentPlatform, "paymentData", paymentData);
    }

    /**
     * id comes before manuList.
     */
    public static List<NameValuePair> textResultParams(Object id, Object manuList) {
        return pairs("id", id, "manuList", manuList);
    }

    /**
     * art, hwid, hisOrTem; linkTextParams sends only the first two.
     */
    public static List<NameValuePair> orderTextParams(Object art, Object hwid, Object hisOrTem) {
        return pairs("art", art, "hwid", hwid, "hisOrTem", hisOrTem);
    }

    public static List<NameValuePair> linkTextParams(Object art, Object hwid) {
        return pairs("art", art, "hwid", hwid);
    }

    public static List<NameValuePair> stringWrapperParams(Object user) {
        return pairs("user", user);
    }

    /**
     * id, age, time.
     */
    public static List<NameValuePair> signedUrlParams(Object id, Object age, Object time) {
        return pairs("id", id, "age", age, "time", time);
    }

    /**
     * path, age, userList, resList.
     */
    public static List<NameValuePair> signedTextParams(Object path, Object age, Object userList, Object resList) {
        return pairs("path", path, "age", age, "userList", userList, "resList", resList);
    }

    /**
     * loc, session, keyword: the five-argument mixFeedParams names without size and offset.
     */
    public static List<NameValuePair> mixFeed2Params(Object loc, Object session, Object keyword) {
        return pairs("loc", loc, "session", session, "keyword", keyword);
    }

    public static List<NameValuePair> resultMessageParams(Object str) {
        return pairs("str", str);
    }

    /**
     * One loc pair.
     */
    public static List<NameValuePair> initMenusParams(Object loc) {
        return pairs("loc", loc);
    }

    public static List<NameValuePair> homeParams(Object sessionKey) {
        return pairs("sessionKey", sessionKey);
    }

    /**
     * dit, num, args.
     */
    public static List<NameValuePair> liveBaseParams(Object dit, Object num, Object args) {
        return pairs("dit", dit, "num", num, "args", args);
    }

    public static List<NameValuePair> secondHandTypesParams(Object key) {
        return pairs("key", key);
    }

    /**
     * Up to four pairs, with extra last.
     */
    public static List<NameValuePair> sendSmsParams(Object type, Object phone, Object captcha, Object extra) {
        return pairs("type", type, "phone", phone, "captcha", captcha, "extra", extra);
    }

    /**
     * phone, code, extra.
     */
    public static List<NameValuePair> phoneCodeParams(Object phone, Object code, Object extra) {
        return pairs("phone", phone, "code", code, "extra", extra);
    }

    public static List<NameValuePair> likeItemParams(Object id) {
        return pairs("id", id);
    }

    /**
     * offset comes before size.
     */
    public static List<NameValuePair> accountHistoryParams(Object offset, Object size) {
        return pairs("offset", offset, "size", size);
    }

    public static List<NameValuePair> themeAppParams(Object id) {
        return pairs("id", id);
    }

    /**
     * Up to nine pairs, with extra last.
     */
    public static List<NameValuePair> reportParams(Object itemId, Object userId, Object type, Object reason, Object content, Object images, Object phone, Object contact, Object extra) {
        return pairs("itemId", itemId, "userId", userId, "type", type, "reason", reason, "content", content, "images", images, "phone", phone, "contact", contact, "extra", extra);
    }

    public static List<NameValuePair> serviceTokenParams(Object userId) {
        return pairs("userId", userId);
    }

    /**
     * One id pair.
     */
    public static List<NameValuePair> eventParams(Object id) {
        return pairs("id", id);
    }

}
