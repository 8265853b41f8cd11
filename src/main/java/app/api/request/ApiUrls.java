/*
 * Assembles the absolute addresses of the server endpoints the app calls, either as plain strings
 * or wrapped in ApiUrl objects. Host names sit in public static, non-final fields. Base builders
 * such as siteBase(), apiBase(), callApiBase(), logSiteBase(), qnSiteBase(), qlSiteBase() and
 * mallSiteBase() join httpsPrefix with one of those hosts, and each endpoint method appends its
 * own path to a base. The base builders that read host fields do so on every call, so assigning a
 * new appHost redirects every later address derived from siteBase(). The room URL fields and
 * hostsUrl are concatenated once, when the class initializes, and keep the host seen at that
 * moment. Each xxxRequest method returns a new ApiUrl around a sibling's string or an inline path,
 * and a few helpers resolve image addresses or cut the path out of a full URL.
 */
package app.api.request;

import com.dormevio.zhiyue.android.api.ApiHost;

import app.util.LogSwitch;
import app.util.StringUtils;

/**
 * 请求URL
 */

public class ApiUrls {

    /**
     * Scheme text joined to every host below. The base methods read it on each call. dsLogUrl, the
     * partner, gateway and atlas hosts, hostsUrl, deleteApplyUrl, shopAgreementUrl and the room
     * URL fields copied it into their own strings at class initialization, so reassigning it later
     * leaves those strings as they were.
     */
    public static String httpsPrefix = "https://";
    /**
     * Ends with a slash, so dsLogApiUrl() appends dsLog straight after it, and dsLogRequest()
     * wraps that result.
     */
    public static String dsLogUrl = httpsPrefix + "dslog.cityapp.example/";
    /**
     * siteBase() reads this through appHostName() each time it runs, so assigning a new host here
     * moves every later address derived from siteBase(). hostsUrl and the onlive room fields below
     * read it once, while the class initializes, and keep that value.
     */
    public static String appHost = "app.cityapp.example";
    public static String partnerHost = httpsPrefix + "feed.partner.example/";
    public static String partnerPreHost = httpsPrefix + "feed-pre.partner.example/";
    public static String gatewayTestHost = httpsPrefix + "gateway-test.cityapp.example/";
    public static String atlasHost = httpsPrefix + "atlas.cityapp.example/";
    public static String atlasHostBackup = httpsPrefix + "atlas.cityapp.example/";
    public static String appHostAlt = "app.cityapp.example";
    public static String logHost = "log.cityapp.example";
    /**
     * Built once during static initialization. Java runs static initializers in textual order, so
     * httpsPrefix and appHost above already hold their values here. The field reads appHost
     * directly rather than through appHostName(). hostsRequest() wraps this field instead of
     * building a fresh string, so the hosts address keeps the original host after appHost changes.
     */
    public static String hostsUrl = httpsPrefix + appHost + "/hosts";
    /**
     * qnSiteBase() reads this on each call, and resolveImageUrl and resolveResizedImageUrl use
     * that base for names without an "@". qnImgBase() writes its host as literal text and does not
     * read this field.
     */
    public static String qnHost = "qn.cityapp.example";
    public static String tzHost = "tz.cityapp.example";
    /**
     * mallSiteBase() follows this host with a slash. mallJifenHost is used by mallJifenSiteBase()
     * with no slash, which is why mallJifenProductUrl() needs a path that starts with /.
     */
    public static String mallHost = "mall.cityapp.example";
    public static String mallJifenHost = "mall-jifen.cityapp.example";
    /**
     * Host of callApiBase(). Addresses built there carry no api/ segment, and because this field
     * is separate from appHost, changing appHost does not move them.
     */
    public static String callHost = "call.cityapp.example";
    public static String qlHost = "ql.cityapp.example";
    public static String deleteApplyUrl = httpsPrefix + "ex.cityapp.example/delete/apply";
    public static String testDeleteApplyUrl = "http://testex.api.partner-test.example/delete/apply";
    public static String shopAgreementUrl = httpsPrefix + "tz.cityapp.example/app/shopagreement";

    /**
     * Computed once while the class initializes. apiBase() already works at this point because
     * httpsPrefix and appHost are declared, and so assigned, earlier in the text. These room
     * fields do not follow a later change to appHost; the matching onliveRoomXxxUrl() methods
     * rebuild the same paths on each call.
     */
    public static String createRoomUrl = apiBase() + "onlive/room/createRoom";
    public static String getRoomTokenUrl = apiBase() + "onlive/room/getRoomToken";
    public static String enterRoomUrl = apiBase() + "onlive/room/enterRoom";
    public static String inviteMicUrl = apiBase() + "onlive/room/inviteMic";
    public static String kickUserUrl = apiBase() + "onlive/room/kickUser";
    public static String closeRoomUrl = apiBase() + "onlive/room/closeRoom";
    public static String userOnMicUrl = apiBase() + "onlive/room/userOnMic";
    public static String userDownMicUrl = apiBase() + "onlive/room/userDownMic";
    public static String roomViewersUrl = apiBase() + "onlive/room/viewers";
    public static String muteUserUrl = apiBase() + "onlive/room/muteUser";
    public static String roomDetailUrl = apiBase() + "onlive/room/detail";
    /**
     * Copies the string that inviteMicUrl holds at initialization, so the two start out as the
     * same address; assigning inviteMicUrl later leaves this field unchanged. roomStatusUrl and
     * roomUserStatusUrl copy userOnMicUrl and muteUserUrl in the same way.
     */
    public static String roomMicUserUrl = inviteMicUrl;
    public static String roomStatusUrl = userOnMicUrl;
    public static String roomUserStatusUrl = muteUserUrl;

    public static ApiHost apiHost = ApiHost.Release;
    // Length of "https://" - the path search starts after the scheme
    public static int pathStartIndex = 8;

    public static String accountReviewsUrl() {
        return callApiBase() + "account/reviews";
    }

    /**
     * Each xxxRequest call builds a new ApiUrl. A caller that edits the public url field of the
     * returned object therefore changes only its own copy, never the next request's.
     */
    public static ApiUrl articleAgreeRequest() {
        return new ApiUrl(articleAgreeUrl());
    }

    public static ApiUrl bizTryDingRequest() {
        return new ApiUrl(bizTryDingUrl());
    }

    public static ApiUrl corporateProfileRequest() {
        return new ApiUrl(corporateProfileUrl());
    }

    public static ApiUrl contribDestroyRequest() {
        return new ApiUrl(contribDestroyUrl());
    }

    /**
     * Qualified as ApiUrls.apiBase(), but it resolves the same way as the unqualified calls.
     * audioDefineUrl() returns this string, so editing this path also changes that one.
     */
    public static String videoRuleAudioDefineList() {
        return ApiUrls.apiBase() + "videoRule/audioDefineList";
    }

    /**
     * apiBase() already ends in a slash, so every path here is written without a leading one; a
     * leading slash would put // into the address.
     */
    public static String articleTalksUrl() {
        return apiBase() + "article/talks";
    }

    public static ApiUrl helpUserTagsRequest() {
        return new ApiUrl(helpUserTagsUrl());
    }

    public static ApiUrl memberBindRequest() {
        return new ApiUrl(memberBindUrl());
    }

    public static String mpStickerUrl() {
        return apiBase() + "mp/sticker";
    }

    public static String orderLikedUrl() {
        return apiBase() + "order/liked";
    }

    public static ApiUrl portalAppsRequest() {
        return new ApiUrl(portalAppsUrl());
    }

    /**
     * The id goes into the path as given, so it must already be valid inside a URL path. For
     * example, id 42 gives callApiBase() + products/42/reviews.
     */
    public static ApiUrl productReviewsByIdRequest(String id) {
        return new ApiUrl(productReviewsByIdUrl(id));
    }

    public static String jobSaveResumeUrl() {
        return apiBase() + "job/saveResume";
    }

    public static String spLikedUrl() {
        return apiBase() + "sp/liked";
    }

    public static ApiUrl ticketQuerySellRequest() {
        return new ApiUrl(ticketQuerySellUrl());
    }

    /**
     * Wraps userSaveUserAdUrl(), declared just below. Java resolves static method calls wherever
     * the target sits in the class, so the order of members here carries no meaning.
     */
    public static ApiUrl userSaveUserAdRequest() {
        return new ApiUrl(userSaveUserAdUrl());
    }

    public static String userSaveUserAdUrl() {
        return apiBase() + "user/saveUserAd";
    }

    /**
     * welvivoApiBase() is siteBase() + api/welvivo/, so this equals apiBase() + welvivo/job/apply
     * and follows appHost like the plain api/ addresses.
     */
    public static String welvivoJobApplyUrl() {
        return welvivoApiBase() + "job/apply";
    }

    public static ApiUrl accountReviewsRequest() {
        return new ApiUrl(accountReviewsUrl());
    }

    public static String agreedUsersUrl() {
        return apiBase() + "article/agreedUsers";
    }

    public static ApiUrl homeHeaderRequest(String id) {
        String url = callApiBase() + "home/"+ id+"/header";
        return new ApiUrl(url);
    }

    public static String corporateTicketsUrl() {
        return apiBase() + "corporate/tickets";
    }

    /**
     * requestClipItemUrl() returns this same string, so editing the path here changes that
     * method's address too.
     */
    public static String articleDialPhoneUrl() {
        return apiBase() + "article/dialPhone";
    }

    /**
     * lbsCityUrl() delegates here, so both names resolve to apiBase() + bigcity/getBigcityArea.
     */
    public static String bigcityGetBigcityAreaUrl() {
        return apiBase() + "bigcity/getBigcityArea";
    }

    public static String tabloidItemUrl() {
        return apiBase() + "tabloid/item";
    }

    public static String helpUserUpdateUrl() {
        return apiBase() + "helpUser/update";
    }

    public static String memberChangePhoneUrl() {
        return apiBase() + "member/changePhone";
    }

    public static String mpTextUrl() {
        return apiBase() + "mp/text";
    }

    public static ApiUrl orderLikedRequest() {
        return new ApiUrl(orderLikedUrl());
    }

    public static String portalRegionsUrl() {
        return apiBase() + "portal/regions";
    }

    /**
     * The products/{id}/ family (undo_favor, do_favor, can_favor, can_like, do_like, reviews and
     * recommend) sits under callApiBase() and writes the products/ prefix itself rather than
     * calling productsBaseUrl(). The id is placed between fixed segments exactly as passed.
     */
    public static String productUndoFavorUrl(String id) {
        return callApiBase() + "products/"+id+"/undo_favor";
    }

    public static String userSaveSettingUrl() {
        return apiBase() + "user/saveSetting";
    }

    public static ApiUrl spLikedRequest() {
        return new ApiUrl(spLikedUrl());
    }

    public static String ticketRecommendUrl() {
        return apiBase() + "ticket/recommend";
    }

    public static String userAgreeUrl() {
        return apiBase() + "user/agree";
    }

    public static String userSetAddrUrl() {
        return apiBase() + "user/setAddr";
    }

    public static String welvivoJobHisUrl() {
        return welvivoApiBase() + "job/his";
    }

    /**
     * Appends "/" and itemId to accountReviewsUrl(); item 5 yields callApiBase() +
     * account/reviews/5.
     */
    public static ApiUrl accountReviewsItemRequest(String itemId) {
        return new ApiUrl(accountReviewsUrl() + "/" + itemId);
    }

    public static ApiUrl articleAgreedUsersRequest() {
        return new ApiUrl(agreedUsersUrl());
    }

    /**
     * ids is inserted as one piece of text, so whatever it contains, separators included, lands in
     * the path unchanged between home/ and /special.
     */
    public static ApiUrl homeSpecialRequest(String ids) {
        String url = callApiBase()+"home/"+ ids+"/special";
        return new ApiUrl(url);
    }

    public static ApiUrl corporateTicketsRequest() {
        return new ApiUrl(corporateTicketsUrl());
    }

    public static ApiUrl appServiceDirectCardRequest() {
        return new ApiUrl(apiBase() + "app/serviceDirectCard");
    }

    public static String telGetPhoneUrl() {
        return apiBase() + "tel/getPhone";
    }

    public static String tabloidDetailUrl() {
        return apiBase() + "tabloid/detail";
    }

    public static ApiUrl helpUserUpdateRequest() {
        return new ApiUrl(helpUserUpdateUrl());
    }

    public static ApiUrl memberChangePhoneRequest() {
        return new ApiUrl(memberChangePhoneUrl());
    }

    public static ApiUrl mpTextRequest() {
        return new ApiUrl(mpTextUrl());
    }

    public static String orderMemberStatusUrl() {
        return apiBase() + "order/memberStatus";
    }

    public static ApiUrl portalRegionsRequest() {
        return new ApiUrl(portalRegionsUrl());
    }

    public static ApiUrl productUndoFavorRequest(String id) {
        return new ApiUrl(productUndoFavorUrl(id));
    }

    public static ApiUrl userSaveSettingRequest() {
        return new ApiUrl(userSaveSettingUrl());
    }

    public static String spListUrl() {
        return apiBase() + "sp/list";
    }

    public static ApiUrl ticketRecommendRequest() {
        return new ApiUrl(ticketRecommendUrl());
    }

    public static ApiUrl userAgreeRequest() {
        return new ApiUrl(userAgreeUrl());
    }

    public static ApiUrl userSetAddrRequest() {
        return new ApiUrl(userSetAddrUrl());
    }

    public static String welvivoJobItemsUrl() {
        return welvivoApiBase() + "job/items";
    }

    /**
     * serviceOrdersUrl() is callApiBase() + account/service_orders, so id 9 gives callApiBase() +
     * account/service_orders/9/cancel.
     */
    public static ApiUrl serviceOrderCancelRequest(String id) {
        return new ApiUrl(serviceOrdersUrl() + "/" + id + "/cancel");
    }

    public static String articleClipArticleClipUrl() {
        return apiBase() + "clip/articleClip";
    }

    public static ApiUrl homeTopicPageRequest(String circleId, int currentPage,
                                              int pageCount) {

        // Paging travels in the query. circleId 3, currentPage 1 and pageCount 20 give
        // callApiBase() + home/3/topic/?cur_page=1&per_page=20, where the slash before ? comes
        // from the literal.
        String url = callApiBase()+"home/"+circleId+
                "/topic/?cur_page="+currentPage+
                "&per_page="+pageCount;

        return new ApiUrl(url);
    }

    public static String corporateUpdateUrl() {
        return apiBase() + "corporate/update";
    }

    public static String discoverDiscoverUrl() {
        return apiBase() + "discover/discover";
    }

    public static ApiUrl orderReasonsRequest() {
        return new ApiUrl(orderReasonsUrl());
    }

    public static String tabloidListUrl() {
        return apiBase() + "tabloid/list";
    }

    /**
     * waitMeReplyEndpoint() returns this string, and helpUserWaitMeReplyRequest() wraps it, so one
     * path edit here reaches both.
     */
    public static String helpUserWaitMeReplyUrl() {
        return apiBase() + "helpUser/waitMeReply";
    }

    public static String memberCheckUrl() {
        return apiBase() + "member/check";
    }

    public static String welvivoMpListUrl() {
        return welvivoApiBase() + "mp/list";
    }

    public static ApiUrl orderMemberStatusRequest() {
        return new ApiUrl(orderMemberStatusUrl());
    }

    public static String portalSearchUrl() {
        return apiBase() + "portal/search";
    }

    /**
     * productsBaseUrl() has no trailing slash. The item and by-id requests add "/" + id
     * themselves, and this one wraps the bare collection address.
     */
    public static ApiUrl productsRequest() {
        return new ApiUrl(productsBaseUrl());
    }

    public static String profileShowCaseBatchSaveUrl() {
        return apiBase() + "profile/showCase/batchSave";
    }

    public static ApiUrl spListRequest() {
        return new ApiUrl(spListUrl());
    }

    public static String ticketRefundUrl() {
        return apiBase() + "ticket/refund";
    }

    public static String userAgreeUsersUrl() {
        return apiBase() + "user/agreeUsers";
    }

    public static String userShowUrl() {
        return apiBase() + "user/show";
    }

    public static String welvivoJobKeywordsUrl() {
        return welvivoApiBase() + "job/keywords";
    }

    /**
     * Shared base of serviceOrdersRequest, serviceOrderItemRequest and serviceOrderCancelRequest,
     * so changing this path moves all three.
     */
    public static String serviceOrdersUrl() {
        return callApiBase() + "account/service_orders";
    }

    public static String articleCmtUrl() {
        return apiBase() + "article/cmt";
    }

    /**
     * clipIdUrl() returns this same string, so the contrib/canContrib path here is also that
     * method's address.
     */
    public static String contribCanContribUrl() {
        return apiBase() + "contrib/canContrib";
    }

    public static ApiUrl corporateUpdateRequest() {
        return new ApiUrl(corporateUpdateUrl());
    }

    public static ApiUrl discoverDiscoverRequest() {
        return new ApiUrl(discoverDiscoverUrl());
    }

    /**
     * apiBase() + local/ produces the same text as localApiBase(), so this address sits beside the
     * localServiceXxx addresses that call localApiBase() directly.
     */
    public static String localServiceOperatorUrl() {
        return apiBase() + "local/localService/operatorService";
    }

    /**
     * localApiBase() is siteBase() + api/local/, so this resolves to apiBase() +
     * local/localService/getTagInfoList.
     */
    public static String localServiceTagInfoListUrl() {
        return localApiBase() + "localService/getTagInfoList";
    }

    public static ApiUrl helpUserWaitMeReplyRequest() {
        return new ApiUrl(helpUserWaitMeReplyUrl());
    }

    public static String memberCheckPhoneUrl() {
        return apiBase() + "member/checkPhone";
    }

    public static String accountMyAdvertUrl() {
        return apiBase() + "account/myAdvert";
    }

    /**
     * fetchOrderMembersUrl() writes the same order/members path out again instead of calling this,
     * so editing one leaves the other as it is.
     */
    public static String orderMembersUrl() {
        return apiBase() + "order/members";
    }

    public static String portalSetAppUrl() {
        return apiBase() + "portal/setApp";
    }

    /**
     * itemId 5 gives callApiBase() + products/5. productByIdRequest(id) builds the identical
     * string through the same steps.
     */
    public static ApiUrl productsItemRequest(String itemId) {
        return new ApiUrl(productsBaseUrl() + "/" + itemId);
    }

    public static ApiUrl userSubscribeSaveRequest() {
        return new ApiUrl(apiBase() + "userSubscribe/saveSubscribe");
    }

    public static String spStatusUrl() {
        return apiBase() + "sp/status";
    }

    public static ApiUrl ticketRefundRequest() {
        return new ApiUrl(ticketRefundUrl());
    }

    public static ApiUrl userAgreeUsersRequest() {
        return new ApiUrl(userAgreeUsersUrl());
    }

    public static ApiUrl userShowRequest() {
        return new ApiUrl(userShowUrl());
    }

    public static String welvivoJobMyCatsUrl() {
        return welvivoApiBase() + "job/myCats";
    }

    public static ApiUrl serviceOrdersRequest() {
        return new ApiUrl(serviceOrdersUrl());
    }

    public static ApiUrl articleCmtRequest() {
        return new ApiUrl(articleCmtUrl());
    }

    public static String cancelProfileTopUrl() {
        return apiBase() + "profile/cancelProfileTop";
    }

    public static String corporateUplevelUrl() {
        return apiBase() + "corporate/uplevel";
    }

    public static String discoverGroupsUrl() {
        return apiBase() + "discover/groups";
    }

    /**
     * textCheckUrl() returns this string, so changing this path also changes that one.
     */
    public static String onliveRiskSensitiveUrl() {
        return apiBase() + "onlive/risk/sensitive";
    }

    public static ApiUrl mpGetTalkAboutRequest(String id, String extra) {
        return new ApiUrl(apiBase() + "mp/getTalkAbout");
    }

    public static String helpUserNewAcceptUrl() {
        return apiBase() + "helpUser/newAccept";
    }

    public static ApiUrl memberCheckPhoneRequest() {
        return new ApiUrl(memberCheckPhoneUrl());
    }

    public static String contribLikedUrl() {
        return apiBase() + "contrib/liked";
    }

    public static ApiUrl orderMembersRequest() {
        return new ApiUrl(orderMembersUrl());
    }

    public static ApiUrl portalSetAppRequest() {
        return new ApiUrl(portalSetAppUrl());
    }

    public static String profileShopTabUrl() {
        return apiBase() + "profile/shopTab";
    }

    public static String scoreRulesUrl() {
        return apiBase() + "score/rules";
    }

    public static ApiUrl spStatusRequest() {
        return new ApiUrl(spStatusUrl());
    }

    public static String ticketRemindUrl() {
        return apiBase() + "ticket/ticketRemind";
    }

    public static String userAsInfoUrl() {
        return apiBase() + "user/asInfo";
    }

    public static String userSignUrl() {
        return apiBase() + "user/sign";
    }

    public static String welvivoJobPostsUrl() {
        return welvivoApiBase() + "job/posts";
    }

    public static ApiUrl serviceOrderItemRequest(String id) {
        return new ApiUrl(serviceOrdersUrl() + "/" + id);
    }

    public static String articleCommentUrl() {
        return apiBase() + "article/comment";
    }

    public static String orderReasonsUrl() {
        return apiBase() + "order/reasons";
    }

    public static ApiUrl corporateUplevelRequest() {
        return new ApiUrl(corporateUplevelUrl());
    }

    public static ApiUrl discoverGroupsRequest() {
        return new ApiUrl(discoverGroupsUrl());
    }

    public static String diversionClickDiversionsUrl() {
        return apiBase() + "diversion/clickDiversions";
    }

    /**
     * Returns the path of the url (from the first "/" after the scheme up to the query), or "".
     */
    public static String extractPathFromUrl(String url) {
        // The input must be longer than pathStartIndex so the search can start past the scheme.
        // Empty text, or text no longer than the scheme, falls through to the empty result.
        if (StringUtils.hasText(url) && url.length() > pathStartIndex) {
            int firstIndex = url.indexOf("/", pathStartIndex);
            if (firstIndex != -1 && firstIndex < url.length()) {
                int lastIndex = url.indexOf("?", firstIndex);
                String path = lastIndex == -1 ? url.substring(firstIndex) : url.substring(firstIndex, lastIndex);
                return path;
            }
        }
        return "";
    }

    public static String helpUserUsersUrl() {
        return apiBase() + "helpUser/users";
    }

    public static ApiUrl memberCheckRequest() {
        return new ApiUrl(memberCheckUrl());
    }

    public static ApiUrl contribLikedRequest() {
        return new ApiUrl(contribLikedUrl());
    }

    public static String orderMessageUrl() {
        return apiBase() + "order/message";
    }

    public static String portalSetRegionUrl() {
        return apiBase() + "portal/setRegion";
    }

    public static String profileTopUrl() {
        return apiBase() + "profile/profileTop";
    }

    public static ApiUrl scoreRulesRequest() {
        return new ApiUrl( scoreRulesUrl() );
    }

    public static String spUnlikeUrl() {
        return apiBase() + "sp/unlike";
    }

    public static ApiUrl ticketRemindRequest() {
        return new ApiUrl(ticketRemindUrl());
    }

    public static ApiUrl userAsInfoRequest() {
        return new ApiUrl(userAsInfoUrl());
    }

    public static String scoreSignInfoUrl() {
        return apiBase() + "score/signInfo";
    }

    public static String welvivoJobRefreshUrl() {
        return welvivoApiBase() + "job/refresh";
    }

    public static String accountSetRequestUrl(){
        return apiBase() + "account/set";
    }

    public static ApiUrl articleCommentRequest() {
        return new ApiUrl(articleCommentUrl());
    }

    /**
     * callApiBase() + categories, with no api/ segment; categoriesRequest() wraps it and
     * categoriesItemRequest() appends "/" + id.
     */
    public static String categoriesUrl() {
        return callApiBase() + "categories";
    }

    public static String couponAddUrl() {
        return apiBase() + "coupon/add";
    }

    public static String discoverMyGroupsUrl() {
        return apiBase() + "discover/myGroups";
    }

    public static ApiUrl msgNaviRequest(){
        return new ApiUrl(msgNaviUrl());
    }

    public static String userScoreUrl() {
        return apiBase() + "user/score";
    }

    public static String hmsVersionUrl() {
        return apiBase() + "hms/version";
    }

    public static String memberChgPwdUrl() {
        return apiBase() + "member/chgPwd";
    }

    public static String grabMyUrl() {
        return apiBase() + "grab/my";
    }

    public static ApiUrl orderMessageRequest() {
        return new ApiUrl(orderMessageUrl());
    }

    public static ApiUrl portalSetRegionRequest() {
        return new ApiUrl(portalSetRegionUrl());
    }

    /**
     * providersUrl() has no trailing slash, so the slash before id is added here; id 4 gives
     * callApiBase() + providers/4/categories.
     */
    public static ApiUrl providersCategoriesRequest(String id) {
        return new ApiUrl(providersUrl() + "/"+id+"/categories");
    }

    /**
     * keywordSearchUrl() returns this same string, so the user/searchAtUsers path serves both
     * names.
     */
    public static String userSearchAtUsersUrl() {
        return apiBase() + "user/searchAtUsers";
    }

    public static ApiUrl spUnlikeRequest() {
        return new ApiUrl(spUnlikeUrl());
    }

    public static String ticketRemoveClerkUrl() {
        return apiBase() + "ticket/removeClerk";
    }

    public static String userBasicUrl() {
        return apiBase() + "user/basic";
    }

    public static ApiUrl scoreSignInfoRequest() {
        return new ApiUrl(scoreSignInfoUrl());
    }

    public static String welvivoJobSaveUrl() {
        return welvivoApiBase() + "job/save";
    }

    public static ApiUrl accountSetRequest() {
        return new ApiUrl(accountSetRequestUrl());
    }

    public static String grabDetailUrl() {
        return apiBase() + "grab/detail";
    }

    public static ApiUrl categoriesItemRequest(String id) {
        return new ApiUrl(categoriesUrl() + "/" + id);
    }

    public static ApiUrl couponAddRequest() {
        return new ApiUrl(couponAddUrl());
    }

    public static ApiUrl discoverMyGroupsRequest() {
        return new ApiUrl(discoverMyGroupsUrl());
    }

    public static String msgNaviUrl(){
        return apiBase() + "mp/clickMsgNavi";
    }

    public static ApiUrl userScoreRequest() {
        return new ApiUrl(userScoreUrl());
    }

    /**
     * Wraps the hostsUrl field rather than a freshly built string. It therefore reflects appHost
     * as read at class initialization, unless hostsUrl itself has been reassigned.
     */
    public static ApiUrl hostsRequest() {
        return new ApiUrl(hostsUrl);
    }

    public static ApiUrl memberChgPwdRequest() {
        return new ApiUrl(memberChgPwdUrl());
    }

    public static ApiUrl grabMyRequest() {
        return new ApiUrl(grabMyUrl());
    }

    public static String orderOpenMemberUrl() {
        return apiBase() + "order/openMember";
    }

    public static String portalStartupUrl() {
        return apiBase() + "portal/startup";
    }

    /**
     * Base for providersRequest, providersCategoriesRequest, providersProductsRequest and
     * providerAppRequest. providerCallsRequest writes the same callApiBase() + providers/ prefix
     * itself instead of calling this.
     */
    public static String providersUrl() {
        return callApiBase() + "providers";
    }

    public static String welvivoSearchCompanyUrl() {
        return welvivoApiBase() + "searchCompany";
    }

    public static ApiUrl subjectDetailRequest() {
        return new ApiUrl( apiBase() + "subject/detail" );
    }

    public static ApiUrl ticketRemoveClerkRequest() {
        return new ApiUrl(ticketRemoveClerkUrl());
    }

    public static String userBindUrl() {
        return apiBase() + "user/bind";
    }

    public static String scoreSignLogUrl() {
        return apiBase() + "score/signLog";
    }

    public static String welvivoJobSetStatusUrl() {
        return welvivoApiBase() + "job/setStatus";
    }

    public static String accountSmsUrl() {
        return apiBase() + "account/sms";
    }

    public static ApiUrl grabDetailRequest() {
        return new ApiUrl(grabDetailUrl());
    }

    /**
     * itemClipSortUrl() delegates here, so both names resolve to apiBase() + clip/categoryItems.
     */
    public static String clipCategoryItemsUrl() {
        return apiBase() + "clip/categoryItems";
    }

    public static String couponClipUrl() {
        return apiBase() + "coupon/clip";
    }

    public static String discoverNearbyUserUrl() {
        return apiBase() + "discover/nearbyUser";
    }

    public static ApiUrl articleCmtChildRequest() {
        return new ApiUrl(apiBase() + "article/cmtChild");
    }

    public static ApiUrl videoRuleDefineListRequest() {
        return new ApiUrl(apiBase() + "videoRule/videoRuleDefineList");
    }

    public static String searchHotKeywordUrl() {
        return apiBase() + "search/hotKeyword";
    }

    public static String memberCodeLoginUrl() {
        return apiBase() + "member/codeLogin";
    }

    public static String myLikedUrl() {
        return apiBase() + "my/liked";
    }

    public static ApiUrl orderOpenMemberRequest() {
        return new ApiUrl(orderOpenMemberUrl());
    }

    public static ApiUrl portalStartupRequest() {
        return new ApiUrl(portalStartupUrl());
    }

    public static ApiUrl providersProductsRequest(String id) {
        return new ApiUrl(providersUrl() + "/" + id + "/products");
    }

    public static String articleSearchUrl() {
        return apiBase() + "search/article";
    }

    public static String subjectDetailUrl() {
        return apiBase() + "subject/detail";
    }

    public static String ticketReportUrl() {
        return apiBase() + "ticket/report";
    }

    public static ApiUrl userBindRequest() {
        return new ApiUrl(userBindUrl());
    }

    public static ApiUrl scoreSignLogRequest() {
        return new ApiUrl(scoreSignLogUrl());
    }

    /**
     * welvivoApiBase() + op, which is apiBase() + welvivo/op. jobUserActionUrl() returns this
     * string as well.
     */
    public static String welvivoOpUrl() {
        return welvivoApiBase() + "op";
    }

    public static ApiUrl accountSmsRequest() {
        return new ApiUrl(accountSmsUrl());
    }

    public static String articleHotArticleUrl() {
        return apiBase() + "article/hotArticle";
    }

    public static String clipImagesUrl() {
        return apiBase() + "clip/images";
    }

    public static ApiUrl couponClipRequest() {
        return new ApiUrl(couponClipUrl());
    }

    public static ApiUrl discoverNearbyUserRequest() {
        return new ApiUrl(discoverNearbyUserUrl());
    }

    public static ApiUrl articleCmtNoFloorRequest() {
        return new ApiUrl(apiBase() + "article/cmtNoFloor");
    }

    public static String videoRuleLimitUrl() {
        return apiBase() + "videoRule/videoRuleLimit";
    }

    public static ApiUrl searchHotKeywordRequest() {
        return new ApiUrl( searchHotKeywordUrl() );
    }

    public static ApiUrl memberCodeLoginRequest() {
        return new ApiUrl(memberCodeLoginUrl());
    }

    public static ApiUrl myLikedRequest() {
        return new ApiUrl(myLikedUrl());
    }

    public static String orderOrderUrl() {
        return apiBase() + "order/order";
    }

    public static String clipPostUrl() {
        return apiBase() + "clip/post";
    }

    public static ApiUrl providersRequest() {
        return new ApiUrl(providersUrl());
    }

    /**
     * keySortSearchUrl() delegates here. The path expert/searchExpert is the only place that
     * address is spelled.
     */
    public static String expertSearchUrl() {
        return apiBase() + "expert/searchExpert";
    }

    public static ApiUrl subjectFollowRequest() {
        return new ApiUrl( apiBase() + "subject/follow" );
    }

    public static ApiUrl ticketReportRequest() {
        return new ApiUrl(ticketReportUrl());
    }

    /**
     * actionKeyUrl() returns this string, so both resolve to apiBase() + user/userClickAction.
     */
    public static String userClickActionUrl() {
        return apiBase() + "user/userClickAction";
    }

    public static String scoreSignLogsUrl() {
        return apiBase() + "score/signLogs";
    }

    public static String welvivoResumeHisUrl() {
        return welvivoApiBase() + "resume/his";
    }

    /**
     * accountUrl(), declared later, is callApiBase() + account, the root of the account/... paths
     * built on callApiBase().
     */
    public static ApiUrl accountRequest() {
        return new ApiUrl(accountUrl());
    }

    public static ApiUrl articleHotArticleRequest() {
        return new ApiUrl(articleHotArticleUrl());
    }

    public static ApiUrl clipImagesRequest() {
        return new ApiUrl(clipImagesUrl());
    }

    public static String couponEditUrl() {
        return apiBase() + "coupon/edit";
    }

    public static String discoverUsersUrl() {
        return apiBase() + "discover/users";
    }

    public static ApiUrl productCommitmentInfoRequest() {
        return new ApiUrl(productCommitmentInfoUrl());
    }

    public static String mpWhiteUserUrl() {
        return apiBase() + "mp/getWhiteMPUser";
    }

    public static ApiUrl videoImmVideoListRequest() {
        return new ApiUrl(apiBase() + "video/immVideoList");
    }

    public static String memberConfirmUrl() {
        return apiBase() + "member/confirm";
    }

    public static String myMemberUrl() {
        return apiBase() + "my/members";
    }

    public static ApiUrl orderOrderRequest() {
        return new ApiUrl(orderOrderUrl());
    }

    public static ApiUrl clipPostRequest() {
        return new ApiUrl(clipPostUrl());
    }

    /**
     * providerId 2 and appId 9 give callApiBase() + providers/2/app_id/9. providerAppUrl() further
     * down is a different apiBase() address with its own segment layout.
     */
    public static ApiUrl providerAppRequest(String providerId, String appId) {
        return new ApiUrl(providersUrl() + "/" + providerId + "/app_id/" + appId);
    }

    public static ApiUrl searchFoundRequest() {
        return new ApiUrl(searchFoundUrl());
    }

    public static ApiUrl subjectFollowsRequest() {
        return new ApiUrl(apiBase() + "subject/follows");
    }

    public static String ticketScanUrl() {
        return apiBase() + "ticket/scannTicket";
    }

    public static String userClickUrl() {
        return apiBase() + "user/click";
    }

    public static ApiUrl scoreSignLogsRequest() {
        return new ApiUrl(scoreSignLogsUrl());
    }

    public static String welvivoResumeItemsUrl() {
        return welvivoApiBase() + "resume/items";
    }

    public static String activeUrl() {
        return apiBase() + "active";
    }

    public static String searchDocRecoKeywordUrl() {
        return apiBase() + "search/docRecoKeyword";
    }

    public static String clipItemsUrl() {
        return apiBase() + "clip/items";
    }

    public static ApiUrl couponEditRequest() {
        return new ApiUrl(couponEditUrl());
    }

    public static ApiUrl discoverUsersRequest() {
        return new ApiUrl(discoverUsersUrl());
    }

    public static String commonTemplateListUrl() {
        return apiBase() + "app/getCommonTemplateList";
    }

    /**
     * areaItemUrl() delegates here, and bigcityGotoNextRequest() wraps it, so the bigcity/gotoNext
     * path serves three callers.
     */
    public static String bigcityGotoNextUrl() {
        return apiBase() + "bigcity/gotoNext";
    }

    public static ApiUrl userInformRequest() {
        return new ApiUrl(userInformUrl());
    }

    public static ApiUrl memberConfirmRequest() {
        return new ApiUrl(memberConfirmUrl());
    }

    public static ApiUrl myMemberRequest() {
        return new ApiUrl( myMemberUrl() );
    }

    public static String orderOrdersUrl() {
        return apiBase() + "order/orders";
    }

    public static String privacyPolicyUrl() {
        return apiBase() + "user/privacyPolicy";
    }

    public static ApiUrl tracePushRequest() {
        return new ApiUrl(logSiteBase() + "trace/push");
    }

    public static String searchFoundUrl() {
        return apiBase() + "search/searchFound";
    }

    public static ApiUrl subjectHomeRequest() {
        return new ApiUrl(apiBase() + "subject/home");
    }

    public static ApiUrl ticketScanRequest() {
        return new ApiUrl(ticketScanUrl());
    }

    public static ApiUrl userClickRequest() {
        return new ApiUrl(userClickUrl());
    }

    public static String userRemindUrl() {
        return apiBase() + "user/remind";
    }

    /**
     * LogSwitch.enabled selects the plain-http test host. Both forms end with "userId=", so the
     * caller must append the user id.
     */
    public static String welvivoMemberPreviewUrl() {
        if (LogSwitch.enabled) {
            return "http://testex.api.partner-test.example/welvivo/member/preview?view=1p&userId=";
        }
        return "https://ex.cityapp.example/welvivo/member/preview?view=1p&userId=";
    }

    public static String adUrl() {
        return apiBase() + "ad";
    }

    public static String articleLikeCommentUrl() {
        return apiBase() + "article/likeComment";
    }

    public static String clipItemsNewUrl() {
        return apiBase() + "clip/itemsNew";
    }

    public static String couponGetUrl() {
        return apiBase() + "coupon/get";
    }

    public static String grabAgreeUrl() {
        return apiBase() + "grab/agree";
    }

    public static ApiUrl communityInfoRequest() {
        return new ApiUrl(apiBase() + "face/community/getCommunityInfo");
    }

    public static ApiUrl bigcityGotoNextRequest() {
        return new ApiUrl(bigcityGotoNextUrl());
    }

    public static ApiUrl userInformReasonsRequest() {
        return new ApiUrl(userInformReasonsUrl());
    }

    public static String memberCreateUrl() {
        return apiBase() + "member/create";
    }

    public static String userMyWalletUrl() {
        return apiBase() + "user/myWallet";
    }

    public static ApiUrl orderOrdersRequest() {
        return new ApiUrl(orderOrdersUrl());
    }

    public static String accountHistoryUrl() {
        return apiBase() + "account/history";
    }

    /**
     * Only httpsPrefix is read. The host is literal text, so no host field in this class affects
     * this address.
     */
    public static String qiniuUploadUrl() {
        return httpsPrefix + "upload.qiniup.com/";
    }

    public static ApiUrl secondHandSearchRequest() {
        return new ApiUrl(apiBase() + "secondHand/searchSecondHands");
    }

    public static ApiUrl subjectItemsRequest() {
        return new ApiUrl(apiBase() + "subject/subjectItems");
    }

    public static String ticketSpikeStatusUrl() {
        return apiBase() + "ticket/ticketSpikeStatus";
    }

    public static String userCommentArticlesUrl() {
        return apiBase() + "user/commentArticles";
    }

    public static ApiUrl userRemindRequest() {
        return new ApiUrl(userRemindUrl());
    }

    public static String welvivoResumeSaveNewUrl() {
        return welvivoApiBase() + "resume/saveNew";
    }

    public static ApiUrl adRequest() {
        return new ApiUrl(adUrl());
    }

    public static ApiUrl articleLikeCommentRequest() {
        return new ApiUrl(articleLikeCommentUrl());
    }

    public static ApiUrl clipItemsNewRequest() {
        return new ApiUrl(clipItemsNewUrl());
    }

    public static ApiUrl couponGetRequest() {
        return new ApiUrl(couponGetUrl());
    }

    public static ApiUrl grabAgreeRequest() {
        return new ApiUrl(grabAgreeUrl());
    }

    public static String compConfigUrl() {
        return apiBase() + "app/getCompConfig";
    }

    public static String grabApplyUrl() {
        return apiBase() + "grab/apply";
    }

    /**
     * Same path as the inviteMicUrl field, but rebuilt on every call so it follows appHost; the
     * field keeps the host read at initialization.
     */
    public static String onliveRoomInviteMicUrl() {
        return apiBase() + "onlive/room/inviteMic";
    }

    public static ApiUrl memberCreateRequest() {
        return new ApiUrl(memberCreateUrl());
    }

    /**
     * A literal host after httpsPrefix; auth0Url() and auth1Url() append auth/0 and auth/1 to it,
     * and no host field changes it.
     */
    public static String authSiteBase() {
        return httpsPrefix + "portal.vendor.example/";
    }

    public static String orderPayResultUrl() {
        return apiBase() + "order/payResult";
    }

    public static ApiUrl accountHistoryRequest() {
        return new ApiUrl(accountHistoryUrl());
    }

    /**
     * Reads qnHost on each call and ends with a slash, so resolveImageUrl can append a bare image
     * name straight after it.
     */
    public static String qnSiteBase() {
        return httpsPrefix + qnHost + "/";
    }

    public static String subjectSearchUrl() {
        return apiBase() + "subject/search";
    }

    public static ApiUrl subjectListApiRequest() {
        return new ApiUrl( apiBase() + "subject/list" );
    }

    public static ApiUrl ticketSpikeStatusRequest() {
        return new ApiUrl(ticketSpikeStatusUrl());
    }

    public static ApiUrl userCommentArticlesRequest() {
        return new ApiUrl( userCommentArticlesUrl() );
    }

    public static ApiUrl userSignRequest() {
        return new ApiUrl(userSignUrl());
    }

    public static String welvivoResumeUpdateCateUrl() {
        return welvivoApiBase() + "resume/updateCate";
    }

    public static String articleAdViewUrl() {
        return apiBase() + "article/adView";
    }

    public static String articleLikeUrl() {
        return apiBase() + "article/like";
    }

    public static ApiUrl clipItemsRequest() {
        return new ApiUrl( clipItemsUrl() );
    }

    public static String couponInfoUrl() {
        return apiBase() + "coupon/info";
    }

    /**
     * This is the root for apiBase(), localApiBase(), welvivoApiBase(), romeoApiBase(),
     * extBaseUrl() and the login and as endpoints. It reads appHost through appHostName() on each
     * call.
     */
    public static String siteBase() {
        return httpsPrefix + appHostName() + "/";
    }

    public static String couponShareImageUrl() {
        return apiBase() + "coupon/shareImage";
    }

    public static ApiUrl grabApplyRequest() {
        return new ApiUrl(grabApplyUrl());
    }

    /**
     * redPacketActionUrl() returns this same string, so the redPacket/find path serves both names.
     */
    public static String redPacketFindUrl() {
        return apiBase() + "redPacket/find";
    }

    public static String memberInfoUrl() {
        return apiBase() + "member/info";
    }

    /**
     * Writes its host as literal text instead of reading qnHost, so reassigning qnHost moves
     * qnSiteBase() but not this base. resolveImageUrl uses this base for names containing "@".
     */
    public static String qnImgBase() {
        return httpsPrefix + "qn.cityapp.example/img/";
    }

    public static ApiUrl orderPayResultRequest() {
        return new ApiUrl(orderPayResultUrl());
    }

    public static String productApplyClipUrl() {
        return apiBase() + "product/applyClip";
    }

    public static ApiUrl clipSubscribeStatusRequest() {
        return new ApiUrl(apiBase() + "userSubscribe/queryClipSubscribeStatus");
    }

    public static ApiUrl subjectSearchRequest() {
        return new ApiUrl( subjectSearchUrl() );
    }

    public static String subjectQueryVideosUrl() {
        return apiBase() + "subject/queryVideos";
    }

    public static String redPacketGetUrl() {
        return apiBase() + "redPacket/get";
    }

    public static String userCommentsUrl() {
        return apiBase() + "user/comments";
    }

    public static String userTaskUrl() {
        return apiBase() + "user/task";
    }

    public static String welvivoTelUrl() {
        return welvivoApiBase() + "tel";
    }

    public static ApiUrl articleAdViewRequest() {
        return new ApiUrl(articleAdViewUrl());
    }

    public static ApiUrl articleLikeRequest() {
        return new ApiUrl(articleLikeUrl());
    }

    public static String clipTagsUrl() {
        return apiBase() + "clip/tags";
    }

    public static ApiUrl couponInfoRequest() {
        return new ApiUrl(couponInfoUrl());
    }

    /**
     * qlApiBase() extends this base with api/. grabShowUrl() and grabGrabUrl() reach this host
     * through it.
     */
    public static String qlSiteBase() {
        return httpsPrefix + qlHost + "/";
    }

    public static String defaultSubjectUrl() {
        return apiBase() + "subject/getDefaultSubject";
    }

    /**
     * Built on qlApiBase(), so it lives on qlHost. grabGrabUrl() does the same, while grabMyUrl(),
     * grabDetailUrl() and the other grab paths use apiBase() on appHost.
     */
    public static String grabShowUrl() {
        return qlApiBase() + "grab/show";
    }

    public static ApiUrl redPacketFindRequest() {
        return new ApiUrl(redPacketFindUrl());
    }

    public static ApiUrl memberInfoRequest() {
        return new ApiUrl(memberInfoUrl());
    }

    public static String userNewTaskUrl() {
        return apiBase() + "user/newTask";
    }

    public static String orderPlaceUrl() {
        return apiBase() + "order/place";
    }

    public static ApiUrl productApplyClipRequest() {
        return new ApiUrl( productApplyClipUrl() );
    }

    public static String rcRenewUrl() {
        return apiBase() + "rc/renew";
    }

    public static String searchTipsKeyUrl() {
        return apiBase() + "search/tipsKey";
    }

    public static ApiUrl subjectUnfollowRequest() {
        return new ApiUrl( apiBase() + "subject/unfollow" );
    }

    public static ApiUrl redPacketGetRequest() {
        return new ApiUrl(redPacketGetUrl());
    }

    public static ApiUrl userCommentsRequest() {
        return new ApiUrl(userCommentsUrl());
    }

    public static String userUnfollowUrl() {
        return apiBase() + "user/unfollow";
    }

    /**
     * Writes callApiBase() + providers/ itself, which matches providersUrl() + "/"; id 8 gives
     * callApiBase() + providers/8/calls.
     */
    public static ApiUrl providerCallsRequest(String id) {
        return new ApiUrl(callApiBase() + "providers/" + id + "/calls");
    }

    public static ApiUrl articleRecommendRequest() {
        return new ApiUrl(apiBase() + "article/recommendArticle");
    }

    public static ApiUrl clipTagsRequest() {
        return new ApiUrl(clipTagsUrl());
    }

    public static String couponInstUrl() {
        return apiBase() + "coupon/inst";
    }

    /**
     * tracePushRequest, tracePayRequest, traceOpRequest and logTraceActionRequest post to this
     * host. traceOpUrl(), traceActionUrl() and traceLbsRequest() use apiBase() instead.
     */
    public static String logSiteBase() {
        return httpsPrefix + logHost + "/";
    }

    public static String diversionGetDiversTagsUrl() {
        return apiBase() + "diversion/getDiversTags";
    }

    public static ApiUrl grabShowRequest() {
        return new ApiUrl(grabShowUrl());
    }

    /**
     * The path bigcity/isInMainArea does not echo the method name; lbsUrl() returns this same
     * string.
     */
    public static String getCityTypeUrl() {
        return apiBase() + "bigcity/isInMainArea";
    }

    public static String memberSetPwdUrl() {
        return apiBase() + "member/setPwd";
    }

    public static String notifySendRedPacketUrl() {
        return apiBase() + "user/notifySendRedPacket";
    }

    public static ApiUrl orderPlaceRequest() {
        return new ApiUrl(orderPlaceUrl());
    }

    public static String productClipUrl() {
        return apiBase() + "product/clip";
    }

    public static ApiUrl rcRenewRequest() {
        return new ApiUrl(rcRenewUrl());
    }

    public static ApiUrl searchTipsKeyRequest() {
        return new ApiUrl(searchTipsKeyUrl());
    }

    /**
     * masterPeriodUrl() delegates here, so both resolve to apiBase() + talent/agree.
     */
    public static String talentAgreeUrl() {
        return apiBase() + "talent/agree";
    }

    /**
     * Spells out the same romeoApiBase() + userInfo/attentionUser path that
     * romeoAttentionUserUrl() returns instead of calling it, so editing one leaves the other
     * unchanged.
     */
    public static ApiUrl romeoAttentionUserRequest() {
        return new ApiUrl(romeoApiBase() + "userInfo/attentionUser");
    }

    public static String userContactUrl() {
        return apiBase() + "user/contact";
    }

    public static ApiUrl userUnfollowRequest() {
        return new ApiUrl(userUnfollowUrl());
    }

    public static ApiUrl productAddReviewRequest() {
        return new ApiUrl(productAddReviewUrl());
    }

    public static String articleResetUrl() {
        return apiBase() + "article/reset";
    }

    /**
     * Rebuilt on every call, so it follows appHost. The closeRoomUrl field holds the same path
     * fixed at class initialization.
     */
    public static String onliveRoomCloseRoomUrl() {
        return apiBase() + "onlive/room/closeRoom";
    }

    public static ApiUrl couponInstRequest() {
        return new ApiUrl(couponInstUrl());
    }

    /**
     * Same text as siteBase() minus the trailing slash, so anything appended to it must begin with
     * /.
     */
    public static String appHostBase() {
        return httpsPrefix + appHostName();
    }

    public static String bigcityFirstLevelAreaUrl() {
        return apiBase() + "bigcity/getFirstLevelArea";
    }

    public static String grabCancelUrl() {
        return apiBase() + "grab/cancel";
    }

    public static String issueUrl() {
        return apiBase() + "issue";
    }

    public static ApiUrl memberSetPwdRequest() {
        return new ApiUrl(memberSetPwdUrl());
    }

    public static String mpOpenTalkUrl() {
        return apiBase() + "mp/openTalk";
    }

    public static String orderPostUrl() {
        return apiBase() + "order/post";
    }

    public static ApiUrl productClipRequest() {
        return new ApiUrl(productClipUrl());
    }

    public static String rcTokenUrl() {
        return apiBase() + "rc/token";
    }

    public static ApiUrl articleSearchRequest() {
        return new ApiUrl( articleSearchUrl() );
    }

    /**
     * masterHomeUrl() returns this string, so both names resolve to apiBase() +
     * talent/talentHomePage.
     */
    public static String talentHomePageUrl() {
        return apiBase() + "talent/talentHomePage";
    }

    public static String tabloidVoteUrl() {
        return apiBase() + "tabloid/vote";
    }

    public static ApiUrl userContactRequest() {
        return new ApiUrl(userContactUrl());
    }

    public static String userUpdateDescUrl() {
        return apiBase() + "user/updateDesc";
    }

    public static String productAddReviewUrl() {
        return apiBase() + "product/addReview";
    }

    public static ApiUrl articleResetRequest() {
        return new ApiUrl(articleResetUrl());
    }

    public static ApiUrl tracePayRequest() {
        return new ApiUrl(logSiteBase() + "trace/pay");
    }

    public static String couponMyUrl() {
        return apiBase() + "coupon/my";
    }

    /**
     * No trailing slash, so mallJifenProductUrl() joins its path straight onto the host.
     */
    public static String mallJifenSiteBase() {
        return httpsPrefix + mallJifenHost;
    }

    public static String grabRulesUrl() {
        return apiBase() + "grab/rules";
    }

    public static ApiUrl grabCancelRequest() {
        return new ApiUrl(grabCancelUrl());
    }

    public static ApiUrl issueRequest() {
        return new ApiUrl(issueUrl());
    }

    public static String memberSendSmsUrl() {
        return apiBase() + "member/sendSms";
    }

    /**
     * siteBase() + app/as/testDevice, which is outside api/; asInitUrl() shares the app/as/
     * prefix.
     */
    public static String testDeviceUrl() {
        return siteBase() + "app/as/testDevice";
    }

    public static ApiUrl orderPostRequest() {
        return new ApiUrl(orderPostUrl());
    }

    public static String productClipsUrl() {
        return apiBase() + "product/clips";
    }

    public static ApiUrl rcTokenRequest() {
        return new ApiUrl(rcTokenUrl());
    }

    public static String secondHandTypesUrl() {
        return apiBase() + "secondHand/getAllSecondHandTypes";
    }

    /**
     * masterRankUrl() delegates here, giving apiBase() + talent/talentRank under either name.
     */
    public static String talentRankUrl() {
        return apiBase() + "talent/talentRank";
    }

    public static String tokenDataUrl() {
        return apiBase() + "token/data";
    }

    public static String userFeedsUrl() {
        return apiBase() + "user/feeds";
    }

    public static ApiUrl userUpdateDescRequest() {
        return new ApiUrl(userUpdateDescUrl());
    }

    public static ApiUrl mpAddTalkAboutRequest() {
        return new ApiUrl(apiBase() + "mp/addTalkAbout");
    }

    public static String articleSharedUsersUrl() {
        return apiBase() + "article/sharedUsers";
    }

    public static ApiUrl userCommentsToMeRequest() {
        return new ApiUrl(userCommentsToMeUrl());
    }

    public static ApiUrl couponMyRequest() {
        return new ApiUrl(couponMyUrl());
    }

    public static String mallSiteBase() {
        return httpsPrefix + mallHost + "/";
    }

    public static ApiUrl grabRulesRequest() {
        return new ApiUrl(grabRulesUrl());
    }

    public static String grabGrabUrl() {
        return qlApiBase() + "grab/grab";
    }

    public static String jobCategoryUrl() {
        return apiBase() + "job/category";
    }

    public static ApiUrl memberSendSmsRequest() {
        return new ApiUrl(memberSendSmsUrl());
    }

    public static String onliveRoomVideoUrl() {
        return apiBase() + "onlive/room/video";
    }

    public static String orderRemoveItemUrl() {
        return apiBase() + "order/removeItem";
    }

    public static ApiUrl productClipsRequest() {
        return new ApiUrl(productClipsUrl());
    }

    /**
     * requestItemActionUrl() returns this string, so the job/recommendCategory path serves both.
     */
    public static String jobRecommendCategoryUrl() {
        return apiBase() + "job/recommendCategory";
    }

    public static ApiUrl secondHandTypesRequest() {
        return new ApiUrl(secondHandTypesUrl());
    }

    /**
     * Joins httpsPrefix and tzHost with no slash between them, so the path literal supplies its
     * own leading /.
     */
    public static String userTaskGroupUrl() {
        return httpsPrefix + tzHost + "/plugins/userTask/taskGroup";
    }

    public static ApiUrl tokenDataRequest() {
        return new ApiUrl(tokenDataUrl());
    }

    public static ApiUrl userFeedsRequest() {
        return new ApiUrl(userFeedsUrl());
    }

    public static String userUpdateUrl() {
        return apiBase() + "user/update";
    }

    public static String addressAreasUrl() {
        return callApiBase() + "addresses/areas";
    }

    public static ApiUrl articleSharedUsersRequest() {
        return new ApiUrl(articleSharedUsersUrl());
    }

    public static String userCommentsToMeUrl() {
        return apiBase() + "user/commentsToMe";
    }

    public static String couponRemoveUrl() {
        return apiBase() + "coupon/remove";
    }

    /**
     * Reads callHost on each call. Addresses built here lack the api/ segment that apiBase() adds,
     * and they do not follow appHost.
     */
    public static String callApiBase() {
        return httpsPrefix + callHost + "/";
    }

    /**
     * siteBase() + app/as/init, outside api/. asLogUrl() by contrast is apiBase() + as/log, so the
     * two share no prefix beyond siteBase().
     */
    public static String asInitUrl() {
        return siteBase() + "app/as/init";
    }

    public static ApiUrl grabGrabRequest() {
        return new ApiUrl(grabGrabUrl());
    }

    /**
     * itemCategoryUrl() delegates here, so both names resolve to apiBase() + job/itemCategory.
     */
    public static String jobItemCategoryUrl() {
        return apiBase() + "job/itemCategory";
    }

    public static String memberVerifyUrl() {
        return apiBase() + "member/verify";
    }

    /**
     * Same path as the muteUserUrl field, and so as roomUserStatusUrl, which copies it. This
     * method rebuilds the path per call and follows appHost.
     */
    public static String onliveRoomMuteUserUrl() {
        return apiBase() + "onlive/room/muteUser";
    }

    public static ApiUrl orderRemoveItemRequest() {
        return new ApiUrl(orderRemoveItemUrl());
    }

    public static String productInfoUrl() {
        return apiBase() + "product/info";
    }

    public static String expertRecommendKeyUrl() {
        return apiBase() + "expert/recommendKey";
    }

    public static String secondHandPortalDataUrl() {
        return apiBase() + "secondHand/portalData";
    }

    public static String userTaskListUrl() {
        return apiBase() + "user/taskList";
    }

    public static String tokenDisableUrl() {
        return apiBase() + "token/disable";
    }

    public static String userFollowUrl() {
        return apiBase() + "user/follow";
    }

    public static ApiUrl userUpdateRequest() {
        return new ApiUrl(userUpdateUrl());
    }

    public static ApiUrl addressAreasRequest() {
        return new ApiUrl(addressAreasUrl());
    }

    public static String articleStarUrl() {
        return apiBase() + "article/star";
    }

    public static String productCommitmentInfoUrl() {
        return apiBase() + "product/getCommitmentInfo";
    }

    public static String couponRemoveInstUrl() {
        return apiBase() + "coupon/removeInst";
    }

    /**
     * Returns siteBase() unchanged; siteTokenUrl() goes through this name.
     */
    public static String siteRoot() {
        return siteBase();
    }

    public static ApiUrl asInitRequest() {
        return new ApiUrl(asInitUrl());
    }

    public static String grabPayParamsUrl() {
        return apiBase() + "grab/getPayParams";
    }

    public static String jobRecommendItemUrl() {
        return apiBase() + "job/recommendItem";
    }

    public static ApiUrl memberVerifyRequest() {
        return new ApiUrl(memberVerifyUrl());
    }

    public static String orderCancelUrl() {
        return apiBase() + "order/cancel";
    }

    public static String orderRemoveMemberUrl() {
        return apiBase() + "order/removeMember";
    }

    public static ApiUrl productInfoRequest() {
        return new ApiUrl(productInfoUrl());
    }

    public static String redPacketAddUrl() {
        return apiBase() + "redPacket/add";
    }

    public static ApiUrl secondHandPortalDataRequest() {
        return new ApiUrl(secondHandPortalDataUrl());
    }

    /**
     * apiBase() + token. siteTokenUrl() is siteBase() + token, without api/, so the two are
     * different addresses; getAutoAuthUserInfoRequest() wraps this one.
     */
    public static String token(){
        return apiBase() + "token";
    }

    public static ApiUrl userFollowRequest() {
        return new ApiUrl(userFollowUrl());
    }

    public static String userAtsUrl() {
        return apiBase() + "user/ats";
    }

    /**
     * redPacketAltUrl() returns this string, so both resolve to apiBase() + account/advertEntry.
     */
    public static String accountAdvertEntryUrl() {
        return apiBase() + "account/advertEntry";
    }

    public static ApiUrl articleStarRequest() {
        return new ApiUrl(articleStarUrl());
    }

    public static String contribConfirmUrl() {
        return apiBase() + "contrib/confirm";
    }

    public static ApiUrl couponRemoveInstRequest() {
        return new ApiUrl(couponRemoveInstUrl());
    }

    public static String localServiceEditServiceUrl() {
        return localApiBase() + "localService/editService";
    }

    public static String helpUserGetHelpInfoUrl() {
        return apiBase() + "helpUser/getHelpInfo";
    }

    public static ApiUrl grabPayParamsRequest() {
        return new ApiUrl(grabPayParamsUrl());
    }

    public static String jobResumeUrl() {
        return apiBase() + "job/resume";
    }

    public static String userMessagesToMeUrl() {
        return apiBase() + "user/messagesToMe";
    }

    public static ApiUrl orderCancelRequest() {
        return new ApiUrl(orderCancelUrl());
    }

    public static ApiUrl orderRemoveMemberRequest() {
        return new ApiUrl(orderRemoveMemberUrl());
    }

    public static String productListClipsUrl() {
        return apiBase() + "product/listClips";
    }

    public static ApiUrl redPacketAddRequest() {
        return new ApiUrl(redPacketAddUrl());
    }

    public static String secondHandReExposedUrl() {
        return apiBase() + "secondHand/reExposed";
    }

    public static String telSendSmsUrl() {
        return apiBase() + "tel/sendSms";
    }

    public static String tokenEnableUrl() {
        return apiBase() + "token/enable";
    }

    public static String userFollowsUrl() {
        return apiBase() + "user/follows";
    }

    public static String userWhoViewMeUrl() {
        return apiBase() + "user/whoViewMe";
    }

    public static String onliveRoomAgreeApplyMicUrl() {
        return apiBase() + "onlive/room/agreeApplyMic";
    }

    public static String articleTradeUrl() {
        return apiBase() + "article/trade";
    }

    public static ApiUrl contribConfirmRequest() {
        return new ApiUrl(contribConfirmUrl());
    }

    public static ApiUrl couponRemoveRequest() {
        return new ApiUrl(couponRemoveUrl());
    }

    public static ApiUrl localServiceEditServiceRequest() {
        return new ApiUrl(localServiceEditServiceUrl());
    }

    /**
     * The read point of appHost for siteBase() and appHostBase(); hostsUrl reads the field
     * directly, and only once, at initialization.
     */
    public static String appHostName() {
        return appHost;
    }

    public static String grabListUrl() {
        return apiBase() + "grab/list";
    }

    /**
     * Rebuilt per call, unlike the enterRoomUrl field, which holds the same path with the host
     * read at initialization.
     */
    public static String onliveRoomEnterRoomUrl() {
        return apiBase() + "onlive/room/enterRoom";
    }

    public static ApiUrl userMessagesToMeRequest() {
        return new ApiUrl(userMessagesToMeUrl());
    }

    public static String orderConfirmUrl() {
        return apiBase() + "order/confirm";
    }

    public static String orderSetCashPayUrl() {
        return apiBase() + "order/setCashPay";
    }

    public static ApiUrl productListClipsRequest() {
        return new ApiUrl(productListClipsUrl());
    }

    public static String redPacketDetailUrl() {
        return apiBase() + "redPacket/redPacketDetail";
    }

    public static ApiUrl secondHandReExposedRequest() {
        return new ApiUrl(secondHandReExposedUrl());
    }

    public static String telVerifyCodeUrl(){
        return apiBase() + "tel/verifyCode";
    }

    /**
     * siteRoot() + token, which is siteBase() + token, directly under the host and not under api/.
     */
    public static String siteTokenUrl() {
        return siteRoot() + "token";
    }

    public static ApiUrl userFollowsRequest() {
        return new ApiUrl(userFollowsUrl());
    }

    public static ApiUrl userWhoViewMeRequest() {
        return new ApiUrl(userWhoViewMeUrl());
    }

    public static String appDistrictInfoUrl() {
        return apiBase() + "app/appDistrictInfo";
    }

    public static ApiUrl articleTradeRequest() {
        return new ApiUrl(articleTradeUrl());
    }

    public static String contribActivityUrl() {
        return apiBase() + "contrib/activity";
    }

    public static String couponShopUrl() {
        return apiBase() + "coupon/shop";
    }

    public static String clipEditTextUrl() {
        return apiBase() + "clip/editText";
    }

    /**
     * listQueryUrl() returns this string, so both names resolve to apiBase() + user/interaction.
     */
    public static String userInteractionUrl() {
        return apiBase() + "user/interaction";
    }

    public static ApiUrl grabListRequest() {
        return new ApiUrl(grabListUrl());
    }

    /**
     * Same path as the userOnMicUrl field and its copy roomStatusUrl, but rebuilt on each call so
     * it follows appHost.
     */
    public static String onliveRoomUserOnMicUrl() {
        return apiBase() + "onlive/room/userOnMic";
    }

    public static String mpApplyUrl() {
        return apiBase() + "mp/apply";
    }

    public static ApiUrl orderConfirmRequest() {
        return new ApiUrl(orderConfirmUrl());
    }

    public static ApiUrl orderSetCashPayRequest() {
        return new ApiUrl(orderSetCashPayUrl());
    }

    public static String productListUrl() {
        return apiBase() + "product/list";
    }

    public static String redPacketListUrl() {
        return apiBase() + "redPacket/list";
    }

    public static String mpSendContactMsgUrl() {
        return apiBase() + "mp/sendContactMsg";
    }

    public static String onliveVideoTemplateListUrl() {
        return apiBase() + "onlive/video/templateList";
    }

    public static ApiUrl siteTokenRequest() {
        return new ApiUrl(siteTokenUrl());
    }

    public static String heroShareTextUrl() {
        return apiBase() + "share/heroShareText";
    }

    public static String userKillNewFeedUrl() {
        return apiBase() + "user/killNewFeed";
    }

    public static String userExtUrl() {
        return apiBase() + "user/getUserExt";
    }

    public static ApiUrl appDistrictInfoRequest() {
        return new ApiUrl(appDistrictInfoUrl());
    }

    /**
     * apiBase() + as/log, unlike asInitUrl() and testDeviceUrl(), which hang app/as/ straight off
     * siteBase().
     */
    public static String asLogUrl() {
        return apiBase() + "as/log";
    }

    public static ApiUrl contribActivityRequest() {
        return new ApiUrl(contribActivityUrl());
    }

    public static ApiUrl couponShopRequest() {
        return new ApiUrl(couponShopUrl());
    }

    public static ApiUrl clipEditTextRequest() {
        return new ApiUrl(clipEditTextUrl());
    }

    public static String userInteractionCountUrl() {
        return apiBase() + "user/interactionCount";
    }

    public static String grabPayResultUrl() {
        return apiBase() + "grab/payResult";
    }

    public static String keywordTagApiGetCategoryUrl() {
        return apiBase() + "keywordTagApi/getCategory";
    }

    public static ApiUrl mpApplyRequest() {
        return new ApiUrl(mpApplyUrl());
    }

    public static String orderCreateProductUrl() {
        return apiBase() + "order/createProduct";
    }

    public static String orderSetOnlinePayUrl() {
        return apiBase() + "order/setOnlinePay";
    }

    public static ApiUrl productListRequest() {
        return new ApiUrl(productListUrl());
    }

    public static ApiUrl redPacketListRequest() {
        return new ApiUrl(redPacketListUrl());
    }

    public static String localServiceServiceInfoUrl() {
        return localApiBase() + "localService/serviceInfo";
    }

    public static ApiUrl themeRequest() {
        return new ApiUrl(callApiBase() + "theme");
    }

    /**
     * Wraps token(), which is apiBase() + token, not siteTokenUrl(); the two differ by the api/
     * segment.
     */
    public static ApiUrl getAutoAuthUserInfoRequest(){
        return new ApiUrl( token());
    }

    public static ApiUrl heroShareTextRequest() {
        return new ApiUrl(heroShareTextUrl());
    }

    public static ApiUrl userKillNewFeedRequest() {
        return new ApiUrl(userKillNewFeedUrl());
    }

    public static ApiUrl userExtRequest() {
        return new ApiUrl(userExtUrl());
    }

    public static String appStatusChangeUrl() {
        return apiBase() + "app/appStatusChange";
    }

    public static ApiUrl asLogRequest() {
        return new ApiUrl(asLogUrl());
    }

    public static String contribBlockUrl() {
        return apiBase() + "contrib/block";
    }

    public static String couponUpdateParamUrl() {
        return apiBase() + "coupon/updateParam";
    }

    public static String onliveVideoEffectListUrl() {
        return apiBase() + "onlive/video/effectList";
    }

    /**
     * listPageUrl() returns this string. The roomViewersUrl field holds the same path but keeps
     * the host read at initialization.
     */
    public static String onliveRoomViewersUrl() {
        return apiBase() + "onlive/room/viewers";
    }

    public static ApiUrl grabPayResultRequest() {
        return new ApiUrl(grabPayResultUrl());
    }

    public static String onliveRoomRomveRoomUrl() {
        return apiBase() + "onlive/room/romveRoom";
    }

    public static String mpAudioUrl() {
        return apiBase() + "mp/audio";
    }

    public static ApiUrl orderCreateProductRequest() {
        return new ApiUrl(orderCreateProductUrl());
    }

    public static ApiUrl orderSetOnlinePayRequest() {
        return new ApiUrl(orderSetOnlinePayUrl());
    }

    public static String productOfflineUrl() {
        return apiBase() + "product/offline";
    }

    public static String refundApplyUrl() {
        return apiBase() + "refund/apply";
    }

    public static ApiUrl localServiceServiceInfoRequest() {
        return new ApiUrl(localServiceServiceInfoUrl());
    }

    public static String ticketAddClerkUrl() {
        return apiBase() + "ticket/addClerk";
    }

    /**
     * payInfoEndpoint() returns this string, so the topUp/add path also serves that name.
     */
    public static String topUpAddUrl() {
        return apiBase() + "topUp/add";
    }

    public static String userInfoUrl() {
        return apiBase() + "user/info";
    }

    public static String versionUrl() {
        return apiBase() + "version";
    }

    /**
     * orderId 12 with acceptKey k gives callApiBase() + provider/in_orders/12/accept?accept_key=k.
     * Both values go in as given, so they must already be valid in a path and a query.
     */
    public static ApiUrl providerOrderAcceptRequest(String orderId, String acceptKey) {
        return new ApiUrl(providerInOrdersUrl() + "/" + orderId + "/accept?accept_key=" + acceptKey);
    }

    public static ApiUrl appStatusChangeRequest() {
        return new ApiUrl(appStatusChangeUrl());
    }

    public static String userAtUsersUrl() {
        return apiBase() + "user/atUsers";
    }

    public static ApiUrl contribBlockRequest() {
        return new ApiUrl(contribBlockUrl());
    }

    public static ApiUrl couponUpdateParamRequest() {
        return new ApiUrl(couponUpdateParamUrl());
    }

    /**
     * courseDetailUrl() delegates here, so both resolve to apiBase() + app/eventFinish.
     */
    public static String appEventFinishUrl() {
        return apiBase() + "app/eventFinish";
    }

    public static String onliveAuthUrl() {
        return apiBase() + "onlive/auth";
    }

    public static String grabSettingsUrl() {
        return apiBase() + "grab/settings";
    }

    /**
     * Same path as the kickUserUrl field, rebuilt per call. The method kickUserUrl() further down
     * is a different member with the path kick/user.
     */
    public static String onliveRoomKickUserUrl() {
        return apiBase() + "onlive/room/kickUser";
    }

    public static ApiUrl mpAudioRequest() {
        return new ApiUrl(mpAudioUrl());
    }

    public static String orderDefaultsUrl() {
        return apiBase() + "order/defaults";
    }

    public static String orderShopsUrl() {
        return apiBase() + "order/shops";
    }

    public static ApiUrl productOfflineRequest() {
        return new ApiUrl(productOfflineUrl());
    }

    public static ApiUrl refundApplyRequest() {
        return new ApiUrl(refundApplyUrl());
    }

    public static String serviceProductsUrl() {
        return callApiBase() + "service_products";
    }

    public static ApiUrl ticketAddClerkRequest() {
        return new ApiUrl(ticketAddClerkUrl());
    }

    public static ApiUrl topUpAddRequest() {
        return new ApiUrl(topUpAddUrl());
    }

    public static ApiUrl userInfoRequest() {
        return new ApiUrl(userInfoUrl());
    }

    public static ApiUrl versionRequest() {
        return new ApiUrl(versionUrl());
    }

    /**
     * addressesUrl() is callApiBase() + account/addresses, so id 6 gives callApiBase() +
     * account/addresses/6/default.
     */
    public static ApiUrl addressDefaultRequest(String id) {
        return new ApiUrl(addressesUrl() + "/" + id + "/default");
    }

    public static String appBootUrl() {
        return apiBase() + "app/appboot";
    }

    /**
     * authSiteBase() + auth/0; auth1Url() differs only in its last segment.
     */
    public static String auth0Url() {
        return authSiteBase() + "auth/0";
    }

    public static String contribByUserUrl() {
        return apiBase() + "contrib/byUser";
    }

    public static String couponUseUrl() {
        return apiBase() + "coupon/use";
    }

    public static String expertLikeUrl() {
        return apiBase() + "expert/expertLike";
    }

    public static String onliveSignPeriodIndexUrl() {
        return apiBase() + "onlive/sign/peroidIndex";
    }

    public static ApiUrl grabSettingsRequest() {
        return new ApiUrl(grabSettingsUrl());
    }

    public static String onliveRoomLeaveRoomUrl() {
        return apiBase() + "onlive/room/leaveRoom";
    }

    public static String mpChatAdminUrl() {
        return apiBase() + "mp/chatAdmin";
    }

    public static ApiUrl orderDefaultsRequest() {
        return new ApiUrl(orderDefaultsUrl());
    }

    public static ApiUrl orderShopsRequest() {
        return new ApiUrl(orderShopsUrl());
    }

    public static String productPinUrl() {
        return apiBase() + "product/pin";
    }

    public static String refundComplainUrl() {
        return apiBase() + "refund/complain";
    }

    public static ApiUrl serviceProductsRequest() {
        return new ApiUrl(serviceProductsUrl());
    }

    public static String ticketBuyUrl() {
        return apiBase() + "ticket/buy";
    }

    /**
     * logSiteBase() + trace/action, a different host from the apiBase() + trace/action that
     * traceActionUrl() builds.
     */
    public static ApiUrl logTraceActionRequest(){
        return new ApiUrl(logSiteBase() + "trace/action");
    }

    public static String userLikesUrl() {
        return apiBase() + "user/likes";
    }

    public static String articleViewUrl() {
        return apiBase() + "article/view";
    }

    /**
     * Base for accountAddressesRequest, accountAddressesItemRequest and addressDefaultRequest. It
     * sits on callApiBase(), while createAddressUrl() and the other address paths further down use
     * apiBase().
     */
    public static String addressesUrl() {
        return callApiBase() + "account/addresses";
    }

    public static String appNaviUrl() {
        return apiBase() + "app/navi";
    }

    public static String auth1Url() {
        return authSiteBase() + "auth/1";
    }

    public static ApiUrl contribByUserRequest() {
        return new ApiUrl(contribByUserUrl());
    }

    public static ApiUrl couponUseRequest() {
        return new ApiUrl(couponUseUrl());
    }

    /**
     * skillFieldUrl() returns this string, so the expert/experts path serves both names.
     */
    public static String expertsUrl() {
        return apiBase() + "expert/experts";
    }

    public static String onliveRoomUserInfoUrl() {
        return apiBase() + "onlive/room/userInfo";
    }

    public static String grabSubscribeUrl() {
        return apiBase() + "grab/subscribe";
    }

    /**
     * Rebuilt on each call; the userDownMicUrl field holds the same path as read at
     * initialization.
     */
    public static String onliveRoomUserDownMicUrl() {
        return apiBase() + "onlive/room/userDownMic";
    }

    public static ApiUrl mpChatAdminRequest() {
        return new ApiUrl(mpChatAdminUrl());
    }

    public static String orderGetDeliveryUrl() {
        return apiBase() + "order/getDelivery";
    }

    public static String orderSimpleUrl() {
        return apiBase() + "order/simple";
    }

    public static ApiUrl productPinRequest() {
        return new ApiUrl(productPinUrl());
    }

    public static ApiUrl refundComplainRequest() {
        return new ApiUrl(refundComplainUrl());
    }

    public static ApiUrl serviceProductsItemRequest(String itemId) {
        return new ApiUrl(serviceProductsUrl() + "/" + itemId);
    }

    public static ApiUrl ticketBuyRequest() {
        return new ApiUrl(ticketBuyUrl());
    }

    /**
     * Unlike the other trace requests, this one is built on apiBase() and not logSiteBase();
     * traceLbsUrl() yields the same address.
     */
    public static ApiUrl traceLbsRequest() {
        return new ApiUrl(apiBase() + "trace/lbs");
    }

    public static ApiUrl userLikesRequest() {
        return new ApiUrl(userLikesUrl());
    }

    public static ApiUrl articleViewRequest() {
        return new ApiUrl(articleViewUrl());
    }

    public static ApiUrl accountAddressesRequest() {
        return new ApiUrl(addressesUrl());
    }

    public static ApiUrl appNaviRequest() {
        return new ApiUrl(appNaviUrl());
    }

    /**
     * namedUrl() delegates here, so both names resolve to apiBase() + user/availableName.
     */
    public static String userAvailableNameUrl() {
        return apiBase() + "user/availableName";
    }

    public static String contribBymeUrl() {
        return apiBase() + "contrib/byme";
    }

    public static String couponUsersUrl() {
        return apiBase() + "coupon/users";
    }

    /**
     * siteBase() + ext/, ending with a slash so extUrl(path) can append a path that starts without
     * one.
     */
    public static String extBaseUrl() {
        return siteBase() + "ext/";
    }

    public static ApiUrl loginUiInfoRequest() {
        return new ApiUrl(apiBase() + "promote/loginUi/getLoginUiInfo");
    }

    public static ApiUrl grabSubscribeRequest() {
        return new ApiUrl(grabSubscribeUrl());
    }

    public static String welvivoJobJobItemsUrl() {
        return welvivoApiBase() + "job/jobItems";
    }

    public static String mpClearUrl() {
        return apiBase() + "mp/clear";
    }

    public static ApiUrl orderGetDeliveryRequest() {
        return new ApiUrl(orderGetDeliveryUrl());
    }

    public static ApiUrl orderSimpleRequest() {
        return new ApiUrl(orderSimpleUrl());
    }

    public static String productReceiveNoticeUrl() {
        return apiBase() + "product/receiveNotice";
    }

    public static String refundConfirmUrl() {
        return apiBase() + "refund/confirm";
    }

    /**
     * updateLikeUrl() returns this string, so the dating/setIsLike path serves both.
     */
    public static String datingSetIsLikeUrl() {
        return apiBase() + "dating/setIsLike";
    }

    public static String ticketClerksUrl() {
        return apiBase() + "ticket/clerks";
    }

    /**
     * logSiteBase() + trace/op. traceOpUrl() further down builds apiBase() + trace/op on appHost,
     * a different address.
     */
    public static ApiUrl traceOpRequest() {
        return new ApiUrl(logSiteBase() + "trace/op");
    }

    public static String userMeUrl() {
        return apiBase() + "user/me";
    }

    public static String clipViewUrl() {
        return apiBase() + "clip/view";
    }

    public static ApiUrl accountAddressesItemRequest(String itemId) {
        return new ApiUrl(addressesUrl() + "/" + itemId);
    }

    public static String appCountsUrl() {
        return apiBase() + "app/counts";
    }

    public static ApiUrl contribBymeRequest() {
        return new ApiUrl(contribBymeUrl());
    }

    public static ApiUrl couponUsersRequest() {
        return new ApiUrl(couponUsersUrl());
    }

    public static String articleFeedViewUrl() {
        return apiBase() + "article/feedView";
    }

    public static String mpRedPacketUrl() {
        return apiBase() + "redPacket/getMPRedPacket";
    }

    public static String grabResultUrl() {
        return apiBase() + "grab/result";
    }

    public static String datingLikeCountsUrl() {
        return apiBase() + "dating/likeCounts";
    }

    public static ApiUrl mpClearRequest() {
        return new ApiUrl(mpClearUrl());
    }

    public static String orderSetDeliveryUrl() {
        return apiBase() + "order/setDelivery";
    }

    public static String orderStatusUrl() {
        return apiBase() + "order/status";
    }

    public static ApiUrl productReceiveNoticeRequest() {
        return new ApiUrl(productReceiveNoticeUrl());
    }

    public static ApiUrl refundConfirmRequest() {
        return new ApiUrl(refundConfirmUrl());
    }

    public static String shareAppUrl() {
        return apiBase() + "share/app";
    }

    public static ApiUrl ticketClerksRequest() {
        return new ApiUrl(ticketClerksUrl());
    }

    public static String traceSmsUrl() {
        return apiBase() + "trace/sms";
    }

    public static ApiUrl userMeRequest() {
        return new ApiUrl(userMeUrl());
    }

    public static ApiUrl clipViewRequest() {
        return new ApiUrl(clipViewUrl());
    }

    /** The page of a clip that has no URL of its own: clip/view for the clip's id. */
    public static String getClipUrl(String clipId) {
        // clipId 15 gives apiBase() + clip/view?clipId=15, with the id placed in the query as
        // given.
        return clipViewUrl() + "?clipId=" + clipId;
    }

    /**
     * callApiBase() + account/categories; accountCategoriesRequest() wraps it and
     * accountCategoryAppRequest() extends it.
     */
    public static String accountCategoriesUrl() {
        return callApiBase() + "account/categories";
    }

    public static ApiUrl appCountsRequest() {
        return new ApiUrl(appCountsUrl());
    }

    public static String userInformUrl() {
        return apiBase() + "user/inform";
    }

    public static String contribChangedUrl() {
        return apiBase() + "contrib/changed";
    }

    public static String coverUrl() {
        return apiBase() + "cover";
    }

    public static ApiUrl articleFeedViewRequest() {
        return new ApiUrl(articleFeedViewUrl());
    }

    public static ApiUrl mpRedPacketRequest() {
        return new ApiUrl(mpRedPacketUrl());
    }

    public static ApiUrl grabResultRequest() {
        return new ApiUrl(grabResultUrl());
    }

    public static String datingLikeListUrl() {
        return apiBase() + "dating/likeList";
    }

    public static String mpColumnUrl() {
        return apiBase() + "mp/column";
    }

    public static ApiUrl orderSetDeliveryRequest() {
        return new ApiUrl(orderSetDeliveryUrl());
    }

    public static ApiUrl orderStatusRequest() {
        return new ApiUrl(orderStatusUrl());
    }

    public static String productRecommendUrl() {
        return apiBase() + "product/recommend";
    }

    public static String refundDenyUrl() {
        return apiBase() + "refund/deny";
    }

    public static ApiUrl shareAppRequest() {
        return new ApiUrl(shareAppUrl());
    }

    public static String ticketConfirmUrl() {
        return apiBase() + "ticket/confirmTicket";
    }

    public static ApiUrl traceSmsRequest() {
        return new ApiUrl(traceSmsUrl());
    }

    public static String userMessagesUrl() {
        return apiBase() + "user/messages";
    }

    public static String viewImgUrl() {
        // siteBase() + viewImg/, outside the api/ prefix, with a trailing slash ready for an
        // appended image reference.
        return siteBase() + "viewImg/";
    }

    public static ApiUrl accountCategoriesRequest() {
        return new ApiUrl(accountCategoriesUrl());
    }

    public static String appInfoUrl() {
        return apiBase() + "app/info";
    }

    public static String articleBodyUrl() {
        return apiBase() + "article/body";
    }

    public static ApiUrl contribChangedRequest() {
        return new ApiUrl(contribChangedUrl());
    }

    public static String coverHistoryUrl() {
        return apiBase() + "cover/history";
    }

    public static String feedbackUrl() {
        return apiBase() + "feedback";
    }

    public static String onliveRoomMicUsersUrl() {
        return apiBase() + "onlive/room/micUsers";
    }

    public static String grabWinnersUrl() {
        return apiBase() + "grab/winners";
    }

    public static ApiUrl categoriesRequest() {
        return new ApiUrl(categoriesUrl());
    }

    public static ApiUrl mpColumnRequest() {
        return new ApiUrl(mpColumnUrl());
    }

    public static String orderFinishUrl() {
        return apiBase() + "order/finish";
    }

    public static String orderUnlikeUrl() {
        return apiBase() + "order/unlike";
    }

    public static ApiUrl productRecommendRequest() {
        return new ApiUrl(productRecommendUrl());
    }

    public static ApiUrl refundDenyRequest() {
        return new ApiUrl(refundDenyUrl());
    }

    public static String shareArticleUrl() {
        return apiBase() + "share/article";
    }

    public static ApiUrl ticketConfirmRequest() {
        return new ApiUrl(ticketConfirmUrl());
    }

    /**
     * requestDealDetailsUrl() returns this string, so the account/tradeDetail path serves both.
     */
    public static String accountTradeDetailUrl() {
        return apiBase() + "account/tradeDetail";
    }

    public static ApiUrl userMessagesRequest() {
        return new ApiUrl(userMessagesUrl());
    }

    public static String productViewUrl() {
        return apiBase() + "product/view";
    }

    /**
     * id 3 gives callApiBase() + account/categories/3/app.
     */
    public static ApiUrl accountCategoryAppRequest(String id) {
        return new ApiUrl(accountCategoriesUrl() + "/" + id + "/app");
    }

    public static String appPayUrl() {
        return apiBase() + "app/pay";
    }

    public static String articleBodyListUrl() {
        return apiBase() + "article/bodyList";
    }

    public static String contribListBlockUrl() {
        return apiBase() + "contrib/listBlock";
    }

    public static ApiUrl coverHistoryRequest() {
        return new ApiUrl(coverHistoryUrl());
    }

    public static ApiUrl feedbackRequest() {
        return new ApiUrl(feedbackUrl());
    }

    public static String datingNoticeConfigUrl() {
        return apiBase() + "dating/getNoticeConfig";
    }

    public static ApiUrl grabWinnersRequest() {
        return new ApiUrl(grabWinnersUrl());
    }

    /**
     * Built on callApiBase(). accountFavorsUrl() further down builds apiBase() + account/favors,
     * so the two are different addresses and this request does not wrap that method.
     */
    public static ApiUrl accountFavorsRequest() {
        return new ApiUrl(callApiBase() + "account/favors");
    }

    public static String mpDeleteUrl() {
        return apiBase() + "mp/delete";
    }

    public static ApiUrl orderFinishRequest() {
        return new ApiUrl(orderFinishUrl());
    }

    public static ApiUrl orderUnlikeRequest() {
        return new ApiUrl(orderUnlikeUrl());
    }

    public static String productReferUrl() {
        return apiBase() + "product/refer";
    }

    public static String localServiceReleaseServiceUrl() {
        return localApiBase() + "localService/releaseService";
    }

    public static ApiUrl shareArticleRequest() {
        return new ApiUrl(shareArticleUrl());
    }

    public static String ticketCreateUrl() {
        return apiBase() + "ticket/create";
    }

    public static String popupTriggerPopupUrl() {
        return apiBase() + "popup/indexPopup/triggerPopup";
    }

    public static String userMySecondHandUrl() {
        return apiBase() + "user/mySecondHand";
    }

    public static ApiUrl productViewRequest() {
        return new ApiUrl(productViewUrl());
    }

    public static String accountUrl() {
        return callApiBase() + "account";
    }

    public static ApiUrl appPayRequest() {
        return new ApiUrl(appPayUrl());
    }

    public static ApiUrl articleBodyListRequest() {
        return new ApiUrl(articleBodyListUrl());
    }

    public static ApiUrl contribListBlockRequest() {
        return new ApiUrl(contribListBlockUrl());
    }

    public static ApiUrl coverRequest() {
        return new ApiUrl(coverUrl());
    }

    /**
     * tagRemoveUrl() delegates here, so both names resolve to apiBase() + userTag/follow.
     */
    public static String userTagFollowUrl() {
        return apiBase() + "userTag/follow";
    }

    public static String redPacketInfoUrl() {
        return apiBase() + "redPacket/info";
    }

    public static String productGroupbuyClipUrl() {
        return apiBase() + "product/groupbuyClip";
    }

    public static String onliveRoomListRoomUrl() {
        return apiBase() + "onlive/room/listRoom";
    }

    public static ApiUrl mpDeleteRequest() {
        return new ApiUrl(mpDeleteUrl());
    }

    public static String productDiscountUrl() {
        return apiBase() + "product/getDiscount";
    }

    public static String orderUpdateSimpleUrl() {
        return apiBase() + "order/updateSimple";
    }

    public static ApiUrl productReferRequest() {
        return new ApiUrl(productReferUrl());
    }

    public static ApiUrl localServiceReleaseServiceRequest() {
        return new ApiUrl(localServiceReleaseServiceUrl());
    }

    public static String productShareInfoUrl() {
        return apiBase() + "product/getShareInfo";
    }

    public static ApiUrl ticketCreateRequest() {
        return new ApiUrl(ticketCreateUrl());
    }

    public static String unbindUrl() {
        return apiBase() + "unbind";
    }

    public static ApiUrl userMySecondHandRequest() {
        return new ApiUrl(userMySecondHandUrl());
    }

    public static String bigcityWeatherUrl() {
        return apiBase() + "bigcity/weather";
    }

    /**
     * callApiBase() + account/favors/invalid. accountFavorsInvalidUrl() further down is apiBase()
     * + account/favorsInvalid, a separate address.
     */
    public static ApiUrl accountInvalidFavorsRequest() {
        return new ApiUrl(callApiBase() + "account/favors/invalid");
    }

    public static String appPortalItemsNewUrl() {
        return apiBase() + "app/portalItemsNew";
    }

    public static String audioUrl() {
        return apiBase() + "audio";
    }

    public static String contribListUrl() {
        return apiBase() + "contrib/list";
    }

    public static String articleCpcUserShowUrl() {
        return apiBase() + "article/cpcUserShow";
    }

    /**
     * tagTypeUrl() returns this string, so the userTag/followingTag path serves both.
     */
    public static String userTagFollowingTagUrl() {
        return apiBase() + "userTag/followingTag";
    }

    public static ApiUrl redPacketInfoRequest() {
        return new ApiUrl(redPacketInfoUrl());
    }

    public static ApiUrl productGroupbuyClipRequest() {
        return new ApiUrl(productGroupbuyClipUrl());
    }

    /**
     * callApiBase() + products/{id}/recommend; productRecommendUrl() is the separate apiBase() +
     * product/recommend.
     */
    public static ApiUrl productRecommendByIdRequest(String id) {
        String url = callApiBase() + "products/"+ id+"/recommend";

        return new ApiUrl(url);
    }

    public static String mpGroupUrl() {
        return apiBase() + "mp/group";
    }

    public static ApiUrl productDiscountRequest() {
        return new ApiUrl(productDiscountUrl());
    }

    public static ApiUrl orderUpdateSimpleRequest() {
        return new ApiUrl(orderUpdateSimpleUrl());
    }

    public static String productRemoveUrl() {
        return apiBase() + "product/remove";
    }

    public static ApiUrl productRemoveReviewRequest() {
        return new ApiUrl(productRemoveReviewUrl());
    }

    public static String shareShareAppUrl() {
        return apiBase() + "share/shareApp";
    }

    public static String ticketEditBusinessVerifyUrl() {
        return apiBase() + "ticket/editBusinessVerify";
    }

    public static ApiUrl unbindRequest() {
        return new ApiUrl(unbindUrl());
    }

    /**
     * Reads the dsLogUrl field, whose host text was fixed at initialization, so reassigning
     * dsLogUrl redirects this address and appHost does not.
     */
    public static String dsLogApiUrl() {
        return dsLogUrl + "dsLog";
    }

    /**
     * providerOrdersUrl() returns an identical string spelled out separately.
     * providerOrderAcceptRequest builds on this name, while providerOrdersRequest and
     * providerOrderItemRequest build on the other.
     */
    public static String providerInOrdersUrl() {
        return callApiBase() + "provider/in_orders";
    }

    public static ApiUrl appPortalItemsNewRequest() {
        return new ApiUrl(appPortalItemsNewUrl());
    }

    /**
     * qlSiteBase() + api/; it reads qlHost on each call through qlSiteBase().
     */
    public static String qlApiBase() {
        return qlSiteBase() + "api/";
    }

    public static ApiUrl contribListRequest() {
        return new ApiUrl(contribListUrl());
    }

    /**
     * Rebuilt per call. The createRoomUrl field holds the same path with the host fixed at
     * initialization.
     */
    public static String onliveRoomCreateRoomUrl() {
        return apiBase() + "onlive/room/createRoom";
    }

    public static ApiUrl userLifeFriendNewPostsRequest() {
        return new ApiUrl( apiBase() + "userLife/friendNewPosts" );
    }

    /**
     * redPacketReceiveUrl() returns this string, so both resolve to apiBase() + redPacket/records.
     */
    public static String redPacketRecordsUrl() {
        return apiBase() + "redPacket/records";
    }

    /**
     * markReadUrl() delegates here, so the user/groupMsg path serves both names.
     */
    public static String userGroupMsgUrl() {
        return apiBase() + "user/groupMsg";
    }

    public static String onliveRoomExchangeVideoUrl() {
        return apiBase() + "onlive/room/exchangeVideo";
    }

    public static ApiUrl mpGroupRequest() {
        return new ApiUrl(mpGroupUrl());
    }

    public static String orderPayParamsUrl() {
        return apiBase() + "order/getPayParams";
    }

    public static String orderUseUrl() {
        return apiBase() + "order/use";
    }

    public static ApiUrl productRemoveRequest() {
        return new ApiUrl(productRemoveUrl());
    }

    public static String productRemoveReviewUrl() {
        return apiBase() + "product/removeReview";
    }

    public static ApiUrl shareShareAppRequest() {
        return new ApiUrl(shareShareAppUrl());
    }

    public static ApiUrl ticketEditBusinessVerifyRequest() {
        return new ApiUrl(ticketEditBusinessVerifyUrl());
    }

    /**
     * itemAreaUrl() delegates here, so both resolve to apiBase() + bigcity/updateArea.
     */
    public static String bigcityUpdateAreaUrl() {
        return apiBase() + "bigcity/updateArea";
    }

    public static ApiUrl dsLogRequest() {
        return new ApiUrl(dsLogApiUrl());
    }

    public static String withdrawApplyUrl() {
        return apiBase() + "withdraw/apply";
    }

    /**
     * Builds exactly the providerInOrdersUrl() string, provider/in_orders, under callApiBase().
     */
    public static String providerOrdersUrl() {
        return callApiBase() + "provider/in_orders";
    }

    public static String appResUrl() {
        return apiBase() + "app/res";
    }

    public static String userInformReasonsUrl() {
        return apiBase() + "user/informReasons";
    }

    public static String contribMarkReadUrl() {
        return apiBase() + "contrib/markRead";
    }

    public static String cssUrl() {
        return apiBase() + "css";
    }

    /**
     * path is appended as given: "a/b" gives siteBase() + ext/a/b, while a leading slash in path
     * would leave a double slash after ext.
     */
    public static String extUrl(String path) {
        return extBaseUrl() + path;
    }

    public static ApiUrl redPacketRecordsRequest() {
        return new ApiUrl(redPacketRecordsUrl());
    }

    public static String datingGuideUrl() {
        return apiBase() + "dating/guide";
    }

    public static String onliveSignUrl() {
        return apiBase() + "onlive/sign/sign";
    }

    public static String mpGroupsUrl() {
        return apiBase() + "mp/groups";
    }

    public static ApiUrl orderPayParamsRequest() {
        return new ApiUrl(orderPayParamsUrl());
    }

    public static ApiUrl orderUseRequest() {
        return new ApiUrl(orderUseUrl());
    }

    public static String productRequestNoticeUrl() {
        return apiBase() + "product/requestNotice";
    }

    /**
     * balanceDailyUrl() returns this string, so both resolve to apiBase() + account/reportDays.
     */
    public static String accountReportDaysUrl() {
        return apiBase() + "account/reportDays";
    }

    public static String shareUserUrl() {
        return apiBase() + "share/user";
    }

    public static String ticketEditInfoUrl() {
        return apiBase() + "ticket/editInfo";
    }

    public static String clipUpdateUrl() {
        return apiBase() + "clip/update";
    }

    /**
     * newFriendsUrl() delegates here, so the user/newFriends path serves both.
     */
    public static String userNewFriendsUrl() {
        return apiBase() + "user/newFriends";
    }

    public static ApiUrl withdrawApplyRequest() {
        return new ApiUrl(withdrawApplyUrl());
    }

    public static ApiUrl providerOrdersRequest() {
        return new ApiUrl(providerOrdersUrl());
    }

    public static ApiUrl appResRequest() {
        return new ApiUrl(appResUrl());
    }

    /**
     * siteBase() + api/local/, which is the same text as apiBase() + local/.
     */
    public static String localApiBase() {
        return siteBase() + "api/local/";
    }

    public static ApiUrl contribMarkReadRequest() {
        return new ApiUrl(contribMarkReadUrl());
    }

    public static ApiUrl cssRequest() {
        return new ApiUrl(cssUrl());
    }

    /**
     * Passes its three arguments straight to articleBodyByIdUrl(), so sort matters only when
     * withComments is true.
     */
    public static ApiUrl articleBodyRequest(String articleId, boolean withComments, int sort) {
        return new ApiUrl(articleBodyByIdUrl(articleId, withComments, sort));
    }

    public static ApiUrl productReviewsRequest() {
        return new ApiUrl( productReviewsUrl() );
    }

    /**
     * acceptCommentEndpoint() returns this string, so both resolve to apiBase() +
     * helpUser/acceptComment.
     */
    public static String helpUserAcceptCommentUrl() {
        return apiBase() + "helpUser/acceptComment";
    }

    public static String grabUsersUrl() {
        return apiBase() + "grab/users";
    }

    public static String mpImgIdUrl() {
        return apiBase() + "mp/imgId";
    }

    public static String productShareStatUrl() {
        return apiBase() + "product/getShareStat";
    }

    public static String payUrl() {
        return apiBase() + "pay/pay";
    }

    public static ApiUrl productRequestNoticeRequest() {
        return new ApiUrl(productRequestNoticeUrl());
    }

    /**
     * itemLinkUrl() delegates here, so both names resolve to apiBase() + link/resolve.
     */
    public static String linkResolveUrl() {
        return apiBase() + "link/resolve";
    }

    public static ApiUrl shareUserRequest() {
        return new ApiUrl(shareUserUrl());
    }

    public static ApiUrl ticketEditInfoRequest() {
        return new ApiUrl(ticketEditInfoUrl());
    }

    public static ApiUrl clipUpdateRequest() {
        return new ApiUrl(clipUpdateUrl());
    }

    public static String userPhoneFriendsUrl() {
        return apiBase() + "user/phoneFriends";
    }

    public static String withdrawBanksUrl() {
        return apiBase() + "withdraw/banks";
    }

    public static ApiUrl providerOrderItemRequest(String id) {
        return new ApiUrl(providerOrdersUrl() + "/" + id);
    }

    public static String appSearchUrl() {
        return apiBase() + "app/search";
    }

    public static String pushUrl() {
        return apiBase() + "push";
    }

    public static String contribPostUrl() {
        return apiBase() + "contrib/post";
    }

    /**
     * Path data/cpcState; adActionUrl() returns this same string.
     */
    public static String cpcStateUrl() {
        return apiBase() + "data/cpcState";
    }

    public static String articleBodyByIdUrl(String articleId, boolean withComments, int sort) {
        // sort is written only in this branch. Article 8 with comments and sort 2 gives
        // articleBodyUrl() + ?articleId=8&type=articleId&comments=1&sort=2, while (8, false, 2)
        // drops both comments and sort.
        if (withComments) {
            return articleBodyUrl() + "?articleId=" + articleId + "&type=articleId&comments=1&sort=" + sort;
        }
        return articleBodyUrl() + "?articleId=" + articleId + "&type=articleId";
    }

    public static String productReviewsUrl() {
        return apiBase() + "product/reviews";
    }

    public static ApiUrl helpUserAcceptCommentRequest() {
        return new ApiUrl(helpUserAcceptCommentUrl());
    }

    public static ApiUrl grabUsersRequest() {
        return new ApiUrl(grabUsersUrl());
    }

    public static ApiUrl mpImgIdRequest() {
        return new ApiUrl(mpImgIdUrl());
    }

    public static ApiUrl productShareStatRequest() {
        return new ApiUrl(productShareStatUrl());
    }

    public static String payInfoUrl() {
        return apiBase() + "pay/payInfo";
    }

    /**
     * Identical to productsItemRequest(id): productsBaseUrl() + "/" + id under callApiBase().
     */
    public static ApiUrl productByIdRequest(String id) {
        return new ApiUrl(productsBaseUrl() + "/" + id);
    }

    /**
     * flagUrl() returns this string, which sits under welvivoApiBase(): apiBase() +
     * welvivo/resume/setFlag.
     */
    public static String welvivoResumeSetFlagUrl() {
        return welvivoApiBase() + "resume/setFlag";
    }

    public static String popupIndexPopup2Url() {
        return apiBase() + "popup/indexPopup/showTestPopup";
    }

    public static String ticketFlashSalesUrl() {
        return apiBase() + "ticket/getFlashSales";
    }

    public static String datingUpdateNoticeConfigUrl() {
        return apiBase() + "dating/updateNoticeConfig";
    }

    public static String userPostsUrl() {
        return apiBase() + "user/posts";
    }

    public static ApiUrl withdrawBanksRequest() {
        return new ApiUrl(withdrawBanksUrl());
    }

    public static String accountInfoUrl() {
        return apiBase() + "account/info";
    }

    public static ApiUrl appSearchRequest() {
        return new ApiUrl(appSearchUrl());
    }

    /**
     * siteBase() + api/romeo/, which is apiBase() + romeo/; the romeoXxx methods append
     * userInfo/... or home to it.
     */
    public static String romeoApiBase() {
        return siteBase() + "api/romeo/";
    }

    public static ApiUrl contribPostRequest() {
        return new ApiUrl(contribPostUrl());
    }

    /**
     * aboutUserUrl() delegates here, so both resolve to apiBase() + dating/aboutUser.
     */
    public static String datingAboutUserUrl() {
        return apiBase() + "dating/aboutUser";
    }

    public static String articleBodyByItemUrl(String itemId, boolean withComments, int sort) {
        // Same shape as articleBodyByIdUrl but keyed by itemId. The type parameter stays articleId
        // in both branches, and sort appears only when withComments is true.
        if (withComments) {
            return articleBodyUrl() + "?itemId=" + itemId + "&type=articleId&comments=1&sort=" + sort;
        }
        return articleBodyUrl() + "?itemId=" + itemId + "&type=articleId";
    }

    public static String mallJifenProductUrl(String path, String productId, String token) {
        return mallJifenSiteBase() + path + "?productId=" + productId + "&token=" + token;
    }

    /**
     * pagedListUrl() returns this string, so the helpUser/acceptedRecord path serves both.
     */
    public static String helpUserAcceptedRecordUrl() {
        return apiBase() + "helpUser/acceptedRecord";
    }

    public static String subjectListUrl() {
        return apiBase() + "subject/list";
    }

    public static String mpInfoUrl() {
        return apiBase() + "mp/info";
    }

    public static String orderGroupOrdersUrl() {
        return apiBase() + "order/groupOrders";
    }

    public static ApiUrl payInfoRequest() {
        return new ApiUrl(payInfoUrl());
    }

    /**
     * callApiBase() + products/{id}/can_favor. canFavorUrl(showId) further down is the separate
     * apiBase() + can/favor/{showId}.
     */
    public static String productCanFavorUrl(String id) {
        return callApiBase() + "products/" + id + "/can_favor";
    }

    public static String reviewsUrl() {
        return callApiBase() + "reviews";
    }

    /**
     * Path userProfile/skillDesc; requestSkillUpdateUrl() returns this same string.
     */
    public static String userSkillDescUrl() {
        return apiBase() + "userProfile/skillDesc";
    }

    public static ApiUrl ticketFlashSalesRequest() {
        return new ApiUrl(ticketFlashSalesUrl());
    }

    public static String audioUploadUrl() {
        return apiBase() + "audio/upload";
    }

    public static ApiUrl userPostsRequest() {
        return new ApiUrl(userPostsUrl());
    }

    public static String withdrawListUrl() {
        return apiBase() + "withdraw/list";
    }

    public static ApiUrl accountInfoRequest() {
        return new ApiUrl(accountInfoUrl());
    }

    public static String appSelectAppUrl() {
        return apiBase() + "app/selectApp";
    }

    /**
     * siteBase() + api/. Most endpoint methods hang off this, and since it calls siteBase() each
     * time, they all reread appHost on every call.
     */
    public static String apiBase() {
        return siteBase() + "api/";
    }

    public static String contribRemoveBlockUrl() {
        return apiBase() + "contrib/removeBlock";
    }

    public static String datingCloseUrl() {
        return apiBase() + "dating/close";
    }

    public static ApiUrl audioRequest(String audioId) {
        return new ApiUrl(audioByIdUrl(audioId));
    }

    /**
     * 相关推荐
     */
    public static String productRecommendLimitUrl(String productId, int limit, String type) {
        return mallSiteBase() + "api/rest/products/recommend/" + productId + "/app/" +
                type + "/limit/" + limit;
    }

    public static String helpUserCreateUrl() {
        return apiBase() + "helpUser/create";
    }

    public static ApiUrl subjectListRequest() {
        return new ApiUrl(subjectListUrl());
    }

    public static String mpListUrl() {
        return apiBase() + "mp/list";
    }

    public static ApiUrl orderGroupOrdersRequest() {
        return new ApiUrl(orderGroupOrdersUrl());
    }

    public static ApiUrl payRequest() {
        return new ApiUrl(payUrl());
    }

    public static ApiUrl productCanFavorRequest(String id) {
        return new ApiUrl(productCanFavorUrl(id));
    }

    public static ApiUrl reviewsRequest() {
        return new ApiUrl(reviewsUrl());
    }

    public static String smsCheckUrl() {
        return apiBase() + "sms/check";
    }

    public static String ticketGetTicketUrl() {
        return apiBase() + "ticket/getTicket";
    }

    public static ApiUrl audioUploadRequest() {
        return new ApiUrl(audioUploadUrl());
    }

    public static String scoreRemedySignUrl() {
        return apiBase() + "score/remedySign";
    }

    public static ApiUrl withdrawListRequest() {
        return new ApiUrl(withdrawListUrl());
    }

    public static String accountOrdersUrl() {
        return callApiBase() + "account/orders";
    }

    public static ApiUrl appSelectAppRequest() {
        return new ApiUrl(appSelectAppUrl());
    }

    /**
     * siteBase() + api/welvivo/, which is apiBase() + welvivo/; welvivoUrl() and welvivoPageUrl()
     * further down reach the same prefix from apiBase().
     */
    public static String welvivoApiBase() {
        return siteBase() + "api/welvivo/";
    }

    public static ApiUrl contribRemoveBlockRequest() {
        return new ApiUrl(contribRemoveBlockUrl());
    }

    public static String datingFeedUrl() {
        return apiBase() + "dating/feed";
    }

    /**
     * audioId 4 gives apiBase() + audio?audioId=4&type=mp3; the type value is fixed.
     */
    public static String audioByIdUrl(String audioId) {
        return audioUrl() + "?audioId=" + audioId + "&type=mp3";
    }

    public static ApiUrl secondHandsRequest() {
        return new ApiUrl(apiBase() + "secondHand/getSecondHands");
    }

    public static ApiUrl helpUserCreateRequest() {
        return new ApiUrl(helpUserCreateUrl());
    }

    public static String loginCheckUrl() {
        return siteBase() + "login/check";
    }

    public static ApiUrl mpListRequest() {
        return new ApiUrl(mpListUrl());
    }

    /**
     * fetchOrderItemUrl() and submitOrderItemUrl() spell the same order/item path separately, so
     * editing this one leaves them as they are.
     */
    public static String orderItemUrl() {
        return apiBase() + "order/item";
    }

    public static String payReportResultUrl() {
        return apiBase() + "pay/reportPayResult";
    }

    public static String productCanLikeUrl(String id) {
        return callApiBase() + "products/" + id + "/can_like";
    }

    public static String datingRevokeUrl() {
        return apiBase() + "dating/revoke";
    }

    public static ApiUrl smsCheckRequest() {
        return new ApiUrl( smsCheckUrl() );
    }

    public static ApiUrl ticketGetTicketRequest() {
        return new ApiUrl(ticketGetTicketUrl());
    }

    public static String uploadQiniuUrl() {
        return apiBase() + "upload/qiniu";
    }

    public static ApiUrl scoreRemedySignRequest() {
        return new ApiUrl(scoreRemedySignUrl());
    }

    public static String withdrawQuotaUrl() {
        return apiBase() + "withdraw/quota";
    }

    /**
     * accountOrdersUrl() is callApiBase() + account/orders; id 3 gives callApiBase() +
     * account/orders/3.
     */
    public static ApiUrl accountOrderItemRequest(String id) {
        return new ApiUrl(accountOrdersUrl() + "/" + id);
    }

    /**
     * appStartupUrl() spells the same app/startup path separately; startupUrlRequest() wraps this
     * method.
     */
    public static String startupUrl() {
        return apiBase() + "app/startup";
    }

    public static String bigcityBindAreaUrl() {
        return apiBase() + "bigcity/bindArea";
    }

    public static String contribUpdateUrl() {
        return apiBase() + "contrib/update";
    }

    public static String datingListTagUrl() {
        return apiBase() + "dating/listTag";
    }

    public static String resolveImageUrl(String url) {
        // Text starting with "http", which also matches "https", is taken as a full address and
        // returned unchanged.
        if (StringUtils.hasText(url) && url.startsWith("http"))
            return url;

        // A name containing "@" goes to qnImgBase() with /0 appended, so "a@b" gives qnImgBase() +
        // a@b/0.
        if (url != null && url.contains("@"))
            return qnImgBase() + url + "/0";

        return qnSiteBase() + url;
    }

    /**
     * apiBase() + local/localService/sendSms, the same prefix that localApiBase() + localService/
     * would give.
     */
    public static String localServiceSendSmsUrl() {
        return apiBase() + "local/localService/sendSms";
    }

    /**
     * itemTypeUrl() delegates here, so both resolve to apiBase() + helpUser/follow.
     */
    public static String helpUserFollowUrl() {
        return apiBase() + "helpUser/follow";
    }

    public static ApiUrl loginCheckRequest() {
        return new ApiUrl(loginCheckUrl());
    }

    public static String mpMembersUrl() {
        return apiBase() + "mp/members";
    }

    public static ApiUrl orderItemRequest() {
        return new ApiUrl(orderItemUrl());
    }

    public static ApiUrl payReportResultRequest() {
        return new ApiUrl(payReportResultUrl());
    }

    public static ApiUrl productCanLikeRequest(String id) {
        return new ApiUrl(productCanLikeUrl(id));
    }

    public static ApiUrl risksRequest() {
        return new ApiUrl( apiBase() + "risk/chat" );
    }

    /**
     * siteBase() + auth/connect/, outside api/; authConnectUrl() appends the platform to it.
     */
    public static String authConnectBase() {
        return siteBase() + "auth/connect/";
    }

    public static String ticketItemsNewUrl() {
        return apiBase() + "ticket/itemsNew";
    }

    public static ApiUrl uploadQiniuRequest() {
        return new ApiUrl( uploadQiniuUrl() );
    }

    public static String userRemoveCommentUrl() {
        return apiBase() + "user/removeComment";
    }

    public static ApiUrl withdrawQuotaRequest() {
        return new ApiUrl(withdrawQuotaUrl());
    }

    public static String accountProductsUrl() {
        return callApiBase() + "account/products";
    }

    public static ApiUrl startupUrlRequest() {
        return new ApiUrl(startupUrl());
    }

    public static String userBindThirdAccountUrl() {
        return apiBase() + "user/bindThirdAccount";
    }

    public static ApiUrl contribUpdateRequest() {
        return new ApiUrl(contribUpdateUrl());
    }

    public static String datingMeUrl() {
        return apiBase() + "dating/me";
    }

    public static String resolveResizedImageUrl(String url, int width, int height) {
        // Full addresses come back unchanged before width or height is looked at, so no size is
        // applied to them.
        if (StringUtils.hasText(url) && url.startsWith("http"))
            return url;

        // Negative sizes are flipped, so -100 becomes 100 and zero passes through.
        // Integer.MIN_VALUE stays negative, because int negation overflows.
        if (width < 0) {
            width = -width;
        }

        if (height < 0) {
            height = -height;
        }

        // For "@" names the size is a path suffix: width 100 and height 50 give qnImgBase() + url
        // + /100x50.
        if (url != null && url.contains("@"))
            return qnImgBase() + url + "/" + width + "x" + height;

        // Otherwise the size goes into the query: the same numbers give qnSiteBase() + url +
        // ?imageView2/2/w/100/h/50.
        return qnSiteBase() + url + "?imageView2/2/w/" + width + "/h/" + height;
    }

    public static String localServiceUserServiceListUrl() {
        return apiBase() + "local/localService/userServiceList";
    }

    /**
     * requestWaitRepliesUrl() returns this string, so the helpUser/myReply path serves both names.
     */
    public static String helpUserMyReplyUrl() {
        return apiBase() + "helpUser/myReply";
    }

    /**
     * siteBase() + login/flashLogin, directly under the host like loginCheckUrl() and logoutUrl(),
     * not under api/.
     */
    public static String flashLoginUrl() {
        return siteBase() + "login/flashLogin";
    }

    public static ApiUrl mpMembersRequest() {
        return new ApiUrl(mpMembersUrl());
    }

    public static String orderItemsUrl() {
        return apiBase() + "order/items";
    }

    public static String pcInfoUrl() {
        return apiBase() + "pc/info";
    }

    public static String productDoFavorUrl(String id) {
        return callApiBase() + "products/" + id + "/do_favor";
    }

    public static String romeoUserInfoUrl() {
        return romeoApiBase() + "userInfo/userInfo";
    }

    public static String spCatsUrl() {
        return apiBase() + "sp/cats";
    }

    public static ApiUrl ticketItemsNewRequest() {
        return new ApiUrl(ticketItemsNewUrl());
    }

    public static String uploadRotateUrl() {
        return apiBase() + "upload/rotate";
    }

    public static ApiUrl userRemoveCommentRequest() {
        return new ApiUrl(userRemoveCommentUrl());
    }

    public static ApiUrl accountProductsRequest() {
        return new ApiUrl(accountProductsUrl());
    }

    public static String appStreetUrl() {
        return apiBase() + "app/street";
    }

    public static String bizDingUrl() {
        return apiBase() + "biz/ding";
    }

    public static String corporatesUrl() {
        return apiBase() + "corporate/corporates";
    }

    public static String datingPostUrl() {
        return apiBase() + "dating/post";
    }

    public static ApiUrl pushRequest() {
        return new ApiUrl(pushUrl());
    }

    public static ApiUrl productShareInfoRequest() {
        return new ApiUrl(productShareInfoUrl());
    }

    public static ApiUrl helpUserMyReplyRequest() {
        return new ApiUrl(helpUserMyReplyUrl());
    }

    public static ApiUrl flashLoginRequest() {
        return new ApiUrl(flashLoginUrl());
    }

    public static String mpRemoveUrl() {
        return apiBase() + "mp/remove";
    }

    public static ApiUrl orderItemsRequest() {
        return new ApiUrl(orderItemsUrl());
    }

    public static String pcRecommendItemUrl() {
        return apiBase() + "pc/recommendItem";
    }

    public static ApiUrl productDoFavorRequest(String id) {
        return new ApiUrl(productDoFavorUrl(id));
    }

    public static String romeoHomeUrl() {
        return romeoApiBase() + "home";
    }

    public static ApiUrl spCatsRequest() {
        return new ApiUrl(spCatsUrl());
    }

    public static String ticketMyTicketsUrl() {
        return apiBase() + "ticket/myTickets";
    }

    public static ApiUrl uploadRotateRequest() {
        return new ApiUrl(uploadRotateUrl());
    }

    public static String userRemoveItemUrl() {
        return apiBase() + "user/removeItem";
    }

    public static String accountProviderUrl() {
        return callApiBase() + "account/provider";
    }

    public static ApiUrl appStreetRequest() {
        return new ApiUrl(appStreetUrl());
    }

    public static ApiUrl bizDingRequest() {
        return new ApiUrl(bizDingUrl());
    }

    public static ApiUrl corporatesRequest() {
        return new ApiUrl(corporatesUrl());
    }

    public static String datingUserUrl() {
        return apiBase() + "dating/datingUser";
    }

    public static String onliveAuthApplyUrl() {
        return apiBase() + "onlive/auth/apply";
    }

    public static String showCaseDetailListUrl() {
        return apiBase() + "profile/showCase/caseDetailList";
    }

    /**
     * userListUrl() delegates here, so both resolve to apiBase() + helpUser/helpUserRank.
     */
    public static String helpUserRankUrl() {
        return apiBase() + "helpUser/helpUserRank";
    }

    /**
     * siteBase() + login/logout, outside api/; loginUrl() further down is the separate apiBase() +
     * login.
     */
    public static String logoutUrl() {
        return siteBase() + "login/logout";
    }

    public static ApiUrl mpRemoveRequest() {
        return new ApiUrl(mpRemoveUrl());
    }

    public static String orderJoinMemberUrl() {
        return apiBase() + "order/joinMember";
    }

    /**
     * carpoolUrl() returns this string, so both resolve to apiBase() + pc/saveInfo.
     */
    public static String pcSaveInfoUrl() {
        return apiBase() + "pc/saveInfo";
    }

    public static String productDoLikeUrl(String id) {
        return callApiBase() + "products/" + id + "/do_like";
    }

    public static String romeoOfflineInterestedUrl() {
        return romeoApiBase() + "userInfo/offlineInterested";
    }

    public static String spInfoUrl() {
        return apiBase() + "sp/info";
    }

    public static ApiUrl ticketMyTicketsRequest() {
        return new ApiUrl(ticketMyTicketsUrl());
    }

    public static String userActivityNewUrl() {
        return apiBase() + "user/activityNew";
    }

    public static ApiUrl userRemoveItemRequest() {
        return new ApiUrl(userRemoveItemUrl());
    }

    public static String welvivoJobChargeTopPostUrl() {
        return welvivoApiBase() + "job/chargeTopPost";
    }

    public static ApiUrl accountProviderRequest() {
        return new ApiUrl(accountProviderUrl());
    }

    public static String onliveRoomApplyMicUrl() {
        return apiBase() + "onlive/room/applyMic";
    }

    public static String bizRefreshUrl() {
        return apiBase() + "biz/refresh";
    }

    public static String corporateDownlevelUrl() {
        return apiBase() + "corporate/downlevel";
    }

    public static ApiUrl searchDefaultKeywordRequest() {
        return new ApiUrl(apiBase() + "search/defaultKeyword");
    }

    public static String appListAndRegionUrl() {
        return apiBase() + "app/getAppListAndRegion";
    }

    /**
     * platform becomes the last path segment, and the query puts uid before app even though app is
     * the earlier parameter: ("p", "a", "u") gives authConnectBase() + p?uid=u&app=a.
     */
    public static String authConnectUrl(String platform, String app, String uid) {
        return authConnectBase() + platform + "?uid=" + uid + "&app=" + app;
    }

    /**
     * useCommentEndpoint() returns this string, so the helpUser/replyComments path serves both.
     */
    public static String helpUserReplyCommentsUrl() {
        return apiBase() + "helpUser/replyComments";
    }

    public static ApiUrl logoutRequest() {
        return new ApiUrl(logoutUrl());
    }

    public static String mpSetPushUrl() {
        return apiBase() + "mp/setPush";
    }

    public static ApiUrl orderJoinMemberRequest() {
        return new ApiUrl(orderJoinMemberUrl());
    }

    public static String portalAllUrl() {
        return apiBase() + "portal/all";
    }

    public static ApiUrl productDoLikeRequest(String id) {
        return new ApiUrl(productDoLikeUrl(id));
    }

    /**
     * romeoAttentionUserRequest() builds this same address inline rather than calling here.
     */
    public static String romeoAttentionUserUrl() {
        return romeoApiBase() + "userInfo/attentionUser";
    }

    public static ApiUrl spInfoRequest() {
        return new ApiUrl( spInfoUrl() );
    }

    public static String ticketOpenUrl() {
        return apiBase() + "ticket/open";
    }

    public static ApiUrl userActivityNewRequest() {
        return new ApiUrl(userActivityNewUrl());
    }

    /**
     * mobileVerificationUrl() delegates here, so both names resolve to apiBase() +
     * user/removeNewFriend.
     */
    public static String userRemoveNewFriendUrl() {
        return apiBase() + "user/removeNewFriend";
    }

    public static String welvivoFormJobUrl() {
        return welvivoApiBase() + "form/job";
    }

    public static String accountRemoveBankCardUrl() {
        return apiBase() + "account/removeBankCard";
    }

    public static String appAreaArticlesUrl() {
        return apiBase() + "app/areaArticles";
    }

    public static ApiUrl bizRefreshRequest() {
        return new ApiUrl(bizRefreshUrl());
    }

    public static ApiUrl corporateDownlevelRequest() {
        return new ApiUrl(corporateDownlevelUrl());
    }

    public static String clipDeleteFilesUrl() {
        return apiBase() + "clip/deleteFiles";
    }

    public static String onliveRoomApplyMicUsersUrl() {
        return apiBase() + "onlive/room/applyMicUsers";
    }

    public static String subjectActionUsersUrl() {
        return apiBase() + "subject/actionUsers";
    }

    public static ApiUrl helpUserReplyCommentsRequest() {
        return new ApiUrl(helpUserReplyCommentsUrl());
    }

    public static String appMatchAppUrl() {
        return apiBase() + "app/matchApp";
    }

    public static ApiUrl mpSetPushRequest() {
        return new ApiUrl(mpSetPushUrl());
    }

    public static String orderLikeUrl() {
        return apiBase() + "order/like";
    }

    public static ApiUrl portalAllRequest() {
        return new ApiUrl(portalAllUrl());
    }

    /**
     * callApiBase() + products, with no trailing slash. productsItemRequest and productByIdRequest
     * add "/" + id, while productUndoFavorUrl and its siblings write callApiBase() + products/
     * themselves.
     */
    public static String productsBaseUrl() {
        return callApiBase() + "products";
    }

    public static String romeoViewListUrl() {
        return romeoApiBase() + "userInfo/viewList";
    }

    public static String spLikeUrl() {
        return apiBase() + "sp/like";
    }

    public static ApiUrl ticketOpenRequest() {
        return new ApiUrl( ticketOpenUrl() );
    }

    public static String userDelUserAdUrl() {
        return apiBase() + "user/delUserAd";
    }

    public static String userSaveContactUrl() {
        return apiBase() + "user/saveContact";
    }

    public static String welvivoHomeUrl() {
        return welvivoApiBase() + "home";
    }

    public static ApiUrl accountRemoveBankCardRequest() {
        return new ApiUrl(accountRemoveBankCardUrl());
    }

    public static String articleAgreeUrl() {
        return apiBase() + "article/agree";
    }

    public static String bizTryDingUrl() {
        return apiBase() + "biz/tryDing";
    }

    public static String corporateProfileUrl() {
        return apiBase() + "corporate/profile";
    }

    public static String contribDestroyUrl() {
        return apiBase() + "contrib/destroy";
    }

    public static String localServiceApplyServiceUrl() {
        return apiBase() + "local/localService/applyService";
    }

    public static ApiUrl subjectActionUsersRequest() {
        return new ApiUrl(subjectActionUsersUrl());
    }

    /**
     * requestClipTagFiltersUrl() returns this string, so the helpUser/tags path serves both.
     */
    public static String helpUserTagsUrl() {
        return apiBase() + "helpUser/tags";
    }

    public static String memberBindUrl() {
        return apiBase() + "member/bind";
    }

    public static ApiUrl mpStickerRequest() {
        return new ApiUrl(mpStickerUrl());
    }

    public static ApiUrl orderLikeRequest() {
        return new ApiUrl(orderLikeUrl());
    }

    public static String portalAppsUrl() {
        return apiBase() + "portal/apps";
    }

    /**
     * callApiBase() + products/{id}/reviews; productReviewsByIdRequest() wraps it with the same
     * id.
     */
    public static String productReviewsByIdUrl(String id) {
        return callApiBase() + "products/"+ id+"/reviews";
    }

    public static String romeoUserSelfHtmlUrl() {
        return romeoApiBase() + "userInfo/userSelfHtml";
    }

    public static ApiUrl spLikeRequest() {
        return new ApiUrl(spLikeUrl());
    }

    public static String ticketQuerySellUrl() {
        return apiBase() + "ticket/querySell";
    }

    public static ApiUrl userDelUserAdRequest() {
        return new ApiUrl(userDelUserAdUrl());
    }

    public static ApiUrl userSaveContactRequest(){
        return new ApiUrl(userSaveContactUrl());
    }

    public static String welvivoInitUrl() {
        return welvivoApiBase() + "init";
    }

    /**
     * Bare scheme prefixes, not addresses. telScheme() and weixinScheme() include the colon, and
     * baiduMapScheme() returns its name without one.
     */
    public static String telScheme() {
        return "tel:";
    }

    public static String baiduMapScheme() {
        return "baidumap";
    }

    public static String weixinScheme() {
        return "weixin:";
    }

    /**
     * A complete literal address on an outside host, so no field in this class changes it.
     * wxAccessTokenUrl() and getWxAccessTokenUrl() are separate apiBase() paths.
     */
    public static String weixinAccessTokenUrl() {
        return "https://api.weixin.qq.com/sns/oauth2/access_token";
    }

    public static String weixinUserInfoUrl() {
        return "https://api.weixin.qq.com/sns/userinfo";
    }

    /**
     * Holds one address string. Every factory in ApiUrls returns a new instance, so callers never
     * share one.
     */
    public static class ApiUrl {
        /**
         * Public and assignable; getUrl() returns whatever it holds at that moment, including a
         * value set after construction.
         */
        public String url;

        public ApiUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    // ---- Endpoints ApiService names; each path follows the name (the first word, then the rest). ----

    public static String configUrl() {
        // A single-word name gives a single segment, so this is apiBase() + config, while
        // itemActionUrl() below gives item/action. Several methods in this section return another
        // method's string instead.
        return apiBase() + "config";
    }

    public static String itemActionUrl() {
        return apiBase() + "item/action";
    }

    public static String agreeUsersUrl() {
        return apiBase() + "agree/users";
    }

    public static String recordsUrl() {
        return apiBase() + "records";
    }

    public static String addressDetailsUrl() {
        return apiBase() + "address/details";
    }

    public static String twoFieldActionUrl() {
        return apiBase() + "two/fieldAction";
    }

    public static String couponItemUrl() {
        return apiBase() + "coupon/item";
    }

    public static String welvivoUrl() {
        return apiBase() + "welvivo";
    }

    public static String rawTextUrl() {
        return apiBase() + "raw/text";
    }

    public static String defaultActionUrl() {
        return apiBase() + "default/action";
    }

    /**
     * Delegates to welvivoOpUrl(), so it resolves to apiBase() + welvivo/op and follows any edit
     * there.
     */
    public static String jobUserActionUrl() {
        return welvivoOpUrl();
    }

    public static String createOrderUrl() {
        return apiBase() + "create/order";
    }

    /**
     * Returns articleBodyListUrl(), that is apiBase() + article/bodyList, rather than a path of
     * its own.
     */
    public static String articleDetailListUrl() {
        return articleBodyListUrl();
    }

    public static String orderByIdUrl() {
        return apiBase() + "order/byId";
    }

    public static String keyValueMapUrl() {
        return apiBase() + "key/valueMap";
    }

    public static String serviceCategoriesUrl() {
        return apiBase() + "service/categories";
    }

    /**
     * Overload with an id. categoryId is joined through string conversion, so 12 gives apiBase() +
     * service/categories/12 and a null argument gives the text null in that place.
     */
    public static String serviceCategoriesUrl(Object categoryId) {
        return apiBase() + "service/categories/" + categoryId;
    }

    public static String groupMetaUrl() {
        return apiBase() + "group/meta";
    }

    public static String currentUserOrderUrl() {
        return apiBase() + "current/userOrder";
    }

    public static String searchUrl() {
        return apiBase() + "search";
    }

    public static String rawByCodeUrl() {
        return apiBase() + "raw/byCode";
    }

    public static String keywordActionUrl() {
        return apiBase() + "keyword/action";
    }

    public static String mixFeedUrl() {
        return apiBase() + "mix/feed";
    }

    public static String micIndexUrl() {
        return apiBase() + "mic/index";
    }

    public static String createProductUrl() {
        return apiBase() + "create/product";
    }

    public static String commentsUrl() {
        return apiBase() + "comments";
    }

    public static String orderListUrl() {
        return apiBase() + "order/list";
    }

    public static String userSignLogsUrl() {
        return apiBase() + "user/signLogs";
    }

    public static String rawOneUrl() {
        return apiBase() + "raw/one";
    }

    /**
     * Returns userSearchAtUsersUrl(), so the address is apiBase() + user/searchAtUsers.
     */
    public static String keywordSearchUrl() {
        return userSearchAtUsersUrl();
    }

    public static String rawByLongUrl() {
        return apiBase() + "raw/byLong";
    }

    public static String countActionUrl() {
        return apiBase() + "count/action";
    }

    public static String mixFeedPairUrl() {
        return apiBase() + "mix/feedPair";
    }

    public static String deleteServiceUrl() {
        return apiBase() + "delete/service";
    }

    public static String postTicketUrl() {
        return apiBase() + "post/ticket";
    }

    /**
     * Delegates to diversionGetDiversTagsUrl(), giving apiBase() + diversion/getDiversTags.
     */
    public static String diversTagsUrl() {
        return diversionGetDiversTagsUrl();
    }

    public static String orderPayUrl() {
        return apiBase() + "order/pay";
    }

    public static String scoreUrl() {
        return apiBase() + "score";
    }

    public static String orderDetailsUrl() {
        return apiBase() + "order/details";
    }

    public static String singleValueActionUrl() {
        return apiBase() + "single/valueAction";
    }

    public static String keyValueActionUrl() {
        return apiBase() + "key/valueAction";
    }

    public static String querySearchUrl() {
        return apiBase() + "query/search";
    }

    public static String rawPageUrl() {
        return apiBase() + "raw/page";
    }

    public static String userFollowListUrl() {
        return apiBase() + "user/followList";
    }

    /**
     * Returns welvivoResumeSaveNewUrl(), which sits under welvivoApiBase(): apiBase() +
     * welvivo/resume/saveNew.
     */
    public static String resumeUpdateUrl() {
        return welvivoResumeSaveNewUrl();
    }

    public static String areaPageUrl() {
        return apiBase() + "area/page";
    }

    /**
     * Returns cpcStateUrl(), so the address is apiBase() + data/cpcState.
     */
    public static String adActionUrl() {
        return cpcStateUrl();
    }

    /**
     * Three segments in parameter order: (1, 0, "a") gives apiBase() + raw/withFlag/1/0/a, each
     * value converted to text as given.
     */
    public static String rawWithFlagUrl(Object gender, Object flag, Object type) {
        return apiBase() + "raw/withFlag/" + gender + "/" + flag + "/" + type;
    }

    public static String articleEditTextUrl() {
        return apiBase() + "article/editText";
    }

    public static String uploadContactsUrl() {
        return apiBase() + "upload/contacts";
    }

    public static String videoRulesUrl() {
        return apiBase() + "video/rules";
    }

    public static String clipPagingUrl() {
        return apiBase() + "clip/paging";
    }

    public static String idPairActionUrl() {
        return apiBase() + "id/pairAction";
    }

    public static String booleanActionUrl() {
        return apiBase() + "boolean/action";
    }

    /**
     * Returns expertSearchUrl(), that is apiBase() + expert/searchExpert.
     */
    public static String keySortSearchUrl() {
        return expertSearchUrl();
    }

    public static String rawByLongPageUrl() {
        return apiBase() + "raw/byLongPage";
    }

    public static String bindUserUrl() {
        return apiBase() + "bind/user";
    }

    public static String jobActionUrl() {
        return apiBase() + "job/action";
    }

    public static String unparamRequestUrl() {
        return apiBase() + "unparam/request";
    }

    /**
     * Delegates to datingAboutUserUrl(), so the address is apiBase() + dating/aboutUser.
     */
    public static String aboutUserUrl() {
        return datingAboutUserUrl();
    }

    /**
     * p0, p1 and p2 become three path segments in order: (1, 2, 3) gives apiBase() + text/1/2/3.
     */
    public static String textUrl(Object p0, Object p1, Object p2) {
        return apiBase() + "text/" + p0 + "/" + p1 + "/" + p2;
    }

    public static String plainUrl() {
        return apiBase() + "plain";
    }

    public static String plainStringUrl() {
        return apiBase() + "plain/string";
    }

    public static String actionWithFlagUrl() {
        return apiBase() + "action/withFlag";
    }

    public static String stringWithLongUrl() {
        return apiBase() + "string/withLong";
    }

    public static String whoCallMeUrl() {
        return apiBase() + "who/callMe";
    }

    public static String withIdUrl() {
        return apiBase() + "with/id";
    }

    public static String articleHotWordUrl() {
        return apiBase() + "article/hotWord";
    }

    public static String commonStringUrl() {
        return apiBase() + "common/string";
    }

    public static String stringByIdUrl() {
        return apiBase() + "string/byId";
    }

    public static String grabBarrageUrl() {
        return apiBase() + "grab/barrage";
    }

    public static String twoStringsUrl() {
        return apiBase() + "two/strings";
    }

    public static String stringResultUrl() {
        return apiBase() + "string/result";
    }

    public static String productMetasUrl() {
        return apiBase() + "product/metas";
    }

    /**
     * Overload with an id segment: p0 5 gives apiBase() + product/metas/5, next to the
     * argument-free product/metas.
     */
    public static String productMetasUrl(Object p0) {
        return apiBase() + "product/metas/" + p0;
    }

    public static String stringPairUrl() {
        return apiBase() + "string/pair";
    }

    public static String actionByIdUrl() {
        return apiBase() + "action/byId";
    }

    public static String stringPairOtherUrl() {
        return apiBase() + "string/pairOther";
    }

    public static String actionTypeUrl() {
        return apiBase() + "action/type";
    }

    public static String defaultAltUrl() {
        return apiBase() + "default/alt";
    }

    /**
     * Returns videoRuleAudioDefineList(), which is apiBase() + videoRule/audioDefineList.
     */
    public static String audioDefineUrl() {
        return videoRuleAudioDefineList();
    }

    public static String portalRegionsByArgsUrl() {
        return apiBase() + "portal/regionsByArgs";
    }

    public static String whoViewMeUrl() {
        return apiBase() + "who/viewMe";
    }

    public static String walletUrl() {
        return apiBase() + "wallet";
    }

    public static String longPagedUrl() {
        return apiBase() + "long/paged";
    }

    public static String orderProductUrl() {
        return apiBase() + "order/product";
    }

    public static String secondHandsUrl() {
        return apiBase() + "second/hands";
    }

    public static String stringSingleUrl() {
        return apiBase() + "string/single";
    }

    /**
     * fetchActionFromListUrl() further down spells the same action/fromList path separately.
     */
    public static String actionFromListUrl() {
        return apiBase() + "action/fromList";
    }

    public static String bareRequestUrl() {
        return apiBase() + "bare/request";
    }

    public static String withOffsetUrl() {
        return apiBase() + "with/offset";
    }

    /**
     * itemId becomes the one segment after stream/, so 7 gives apiBase() + stream/7.
     */
    public static String streamUrl(Object itemId) {
        return apiBase() + "stream/" + itemId;
    }

    public static String postArticleConfigUrl() {
        return apiBase() + "post/articleConfig";
    }

    public static String keywordClipUrl() {
        return apiBase() + "keyword/clip";
    }

    public static String productMetasAltUrl() {
        return apiBase() + "product/metasAlt";
    }

    public static String productMetasForIdUrl(Object p0) {
        return apiBase() + "product/metasForId/" + p0;
    }

    public static String actionPairUrl() {
        return apiBase() + "action/pair";
    }

    /**
     * Returns bigcityUpdateAreaUrl(), giving apiBase() + bigcity/updateArea.
     */
    public static String itemAreaUrl() {
        return bigcityUpdateAreaUrl();
    }

    /**
     * Returns bigcityGotoNextUrl(), giving apiBase() + bigcity/gotoNext.
     */
    public static String areaItemUrl() {
        return bigcityGotoNextUrl();
    }

    public static String bareThirdUrl() {
        return apiBase() + "bare/third";
    }

    /**
     * Returns bigcityGetBigcityAreaUrl(), giving apiBase() + bigcity/getBigcityArea.
     */
    public static String lbsCityUrl() {
        return bigcityGetBigcityAreaUrl();
    }

    /**
     * fetchVoActionResultUrl() further down spells the same vo/actionResult path separately.
     */
    public static String voActionResultUrl() {
        return apiBase() + "vo/actionResult";
    }

    public static String grabWinnerFloorsUrl() {
        return apiBase() + "grab/winnerFloors";
    }

    /**
     * getWxAccessTokenUrl() further down builds the same wx/accessToken address. This apiBase()
     * path is not the outside address returned by weixinAccessTokenUrl().
     */
    public static String wxAccessTokenUrl() {
        return apiBase() + "wx/accessToken";
    }

    public static String productRespPairUrl(Object p0) {
        return apiBase() + "product/respPair/" + p0;
    }

    public static String wxUserInfoUrl() {
        return apiBase() + "wx/userInfo";
    }

    /**
     * Returns userClickActionUrl(), that is apiBase() + user/userClickAction.
     */
    public static String actionKeyUrl() {
        return userClickActionUrl();
    }

    public static String plainAltUrl() {
        return apiBase() + "plain/alt";
    }

    /**
     * Returns accountAdvertEntryUrl(), so the address is apiBase() + account/advertEntry.
     */
    public static String redPacketAltUrl() {
        return accountAdvertEntryUrl();
    }

    public static String stringSingleAltUrl() {
        return apiBase() + "string/singleAlt";
    }

    public static String stringByLongUrl() {
        return apiBase() + "string/byLong";
    }

    /**
     * Returns userBindThirdAccountUrl(), giving apiBase() + user/bindThirdAccount.
     */
    public static String formUrl() {
        return userBindThirdAccountUrl();
    }

    public static String bareFourthUrl() {
        return apiBase() + "bare/fourth";
    }

    public static String stringSingleThirdUrl() {
        return apiBase() + "string/singleThird";
    }

    public static String orderProductsUrl() {
        return apiBase() + "order/products";
    }

    /**
     * fetchTopicListUrl() further down spells the same topic/list path separately.
     */
    public static String topicListUrl() {
        return apiBase() + "topic/list";
    }

    public static String stringPairMeUrl() {
        return apiBase() + "string/pairMe";
    }

    public static String stringQuadUrl() {
        return apiBase() + "string/quad";
    }

    /**
     * Returns userAvailableNameUrl(), giving apiBase() + user/availableName.
     */
    public static String namedUrl() {
        return userAvailableNameUrl();
    }

    public static String initMenuUrl() {
        return apiBase() + "init/menu";
    }

    public static String productRespUrl(Object productId) {
        return apiBase() + "product/resp/" + productId;
    }

    public static String secureUrl() {
        return apiBase() + "secure";
    }

    public static String actionMessageUrl() {
        return apiBase() + "action/message";
    }

    /**
     * The path is plain contact; contactUrl() further down spells the identical address
     * separately.
     */
    public static String sendContactUrl() {
        return apiBase() + "contact";
    }

    /**
     * Returns redPacketRecordsUrl(), giving apiBase() + redPacket/records.
     */
    public static String redPacketReceiveUrl() {
        return redPacketRecordsUrl();
    }

    public static String rawStringUrl() {
        return apiBase() + "raw/string";
    }

    public static String itemClipActionUrl() {
        return apiBase() + "item/clipAction";
    }

    public static String mpViewListUrl() {
        return apiBase() + "mp/viewList";
    }

    public static String callByPrivacyUrl() {
        return apiBase() + "call/byPrivacy";
    }

    public static String grantedUrl() {
        return apiBase() + "granted";
    }

    public static String grabActionUrl() {
        return apiBase() + "grab/action";
    }

    public static String postMessageUrl() {
        return apiBase() + "post/message";
    }

    public static String myUserInfoUrl() {
        return apiBase() + "my/userInfo";
    }

    /**
     * Returns datingPostUrl(), so the address is apiBase() + dating/post.
     */
    public static String datingProfileUrl() {
        return datingPostUrl();
    }

    /**
     * roomId becomes the last segment under apiBase(). homeHeaderRequest() above is a separate
     * callApiBase() address.
     */
    public static String spCallHomeHeaderUrl(Object roomId) {
        return apiBase() + "sp/callHomeHeader/" + roomId;
    }

    public static String grabActionByIdsUrl() {
        return apiBase() + "grab/actionByIds";
    }

    public static String reviewsFilterUrl() {
        return apiBase() + "reviews/filter";
    }

    public static String openTheDoorUrl() {
        return apiBase() + "open/theDoor";
    }

    public static String queryActionUrl() {
        return apiBase() + "query/action";
    }

    public static String welvivoPageUrl() {
        return apiBase() + "welvivo/page";
    }

    public static String rawStringByIdsUrl() {
        return apiBase() + "raw/stringByIds";
    }

    public static String dingActionUrl() {
        return apiBase() + "ding/action";
    }

    public static String userSettingsUrl() {
        return apiBase() + "user/settings";
    }

    public static String spCallHomeSpecialUrl(Object roomId) {
        return apiBase() + "sp/callHomeSpecial/" + roomId;
    }

    public static String defaultPageUrl() {
        return apiBase() + "default/page";
    }

    public static String providerUrl() {
        return apiBase() + "provider";
    }

    public static String actionResultUrl() {
        return apiBase() + "action/result";
    }

    public static String rawStringByLongUrl() {
        return apiBase() + "raw/stringByLong";
    }

    public static String actionMessageWithTypeUrl() {
        return apiBase() + "action/messageWithType";
    }

    public static String actionMessageDetailUrl(Object groupCode) {
        return apiBase() + "action/messageDetail/" + groupCode;
    }

    public static String actionMessageRawUrl() {
        return apiBase() + "action/messageRaw";
    }

    public static String articlesUrl() {
        return apiBase() + "articles";
    }

    public static String clipIdUrl() {
        return contribCanContribUrl();
    }

    public static String userSelfHtmlUrl() {
        return apiBase() + "user/selfHtml";
    }

    /**
     * Paging goes into path segments here: room 3, page 1, size 20 give apiBase() +
     * sp/callHomeTopic/3/1/20, unlike the query form of homeTopicPageRequest().
     */
    public static String spCallHomeTopicUrl(Object roomId, Object pageIndex, Object pageSize) {
        return apiBase() + "sp/callHomeTopic/" + roomId + "/" + pageIndex + "/" + pageSize;
    }

    public static String hostQueryUrl() {
        return apiBase() + "host/query";
    }

    /**
     * acCode and closeAutoCode become two segments under apiBase() + provider/app/, separate from
     * providerAppRequest()'s callApiBase() address.
     */
    public static String providerAppUrl(Object acCode, Object closeAutoCode) {
        return apiBase() + "provider/app/" + acCode + "/" + closeAutoCode;
    }

    public static String grabWinDetailUrl() {
        return apiBase() + "grab/winDetail";
    }

    public static String updateStatusUrl() {
        return apiBase() + "update/status";
    }

    /**
     * showId 4 gives apiBase() + can/favor/4, a different host and layout from
     * productCanFavorUrl(id).
     */
    public static String canFavorUrl(Object showId) {
        return apiBase() + "can/favor/" + showId;
    }

    /**
     * Returns datingSetIsLikeUrl(), giving apiBase() + dating/setIsLike.
     */
    public static String updateLikeUrl() {
        return datingSetIsLikeUrl();
    }

    /**
     * The path is no/arg under apiBase(); noParamsUrl() further down is the separate no/params.
     */
    public static String submitNoArgUrl() {
        return apiBase() + "no/arg";
    }

    /**
     * Same string as actionFromListUrl(), spelled out again here.
     */
    public static String fetchActionFromListUrl() {
        return apiBase() + "action/fromList";
    }

    public static String actionDetailUrl(Object p0) {
        return apiBase() + "action/detail/" + p0;
    }

    public static String defaultKeywordUrl() {
        return apiBase() + "default/keyword";
    }

    public static String stringListUrl() {
        return apiBase() + "string/list";
    }

    public static String pushListUrl() {
        return apiBase() + "push/list";
    }

    /**
     * Returns userGroupMsgUrl(), giving apiBase() + user/groupMsg.
     */
    public static String markReadUrl() {
        return userGroupMsgUrl();
    }

    public static String updateItemUserUrl() {
        return apiBase() + "update/itemUser";
    }

    public static String updateItemStatusUrl() {
        return apiBase() + "update/itemStatus";
    }

    public static String canLikeUrl(Object showId) {
        return apiBase() + "can/like/" + showId;
    }

    public static String postClickTypeUrl() {
        return apiBase() + "post/clickType";
    }

    public static String rawStringByFourUrl() {
        return apiBase() + "raw/stringByFour";
    }

    /**
     * Returns clipCategoryItemsUrl(), giving apiBase() + clip/categoryItems.
     */
    public static String itemClipSortUrl() {
        return clipCategoryItemsUrl();
    }

    public static String deleteActionUrl(Object p0) {
        return apiBase() + "delete/action/" + p0;
    }

    public static String serviceCategoryUrl(Object showId) {
        return apiBase() + "service/category/" + showId;
    }

    public static String qiniuTokenUrl() {
        return apiBase() + "qiniu/token";
    }

    public static String noParamsUrl() {
        return apiBase() + "no/params";
    }

    public static String orderActionUrl() {
        return apiBase() + "order/action";
    }

    public static String actionStatusUrl(Object id) {
        return apiBase() + "action/status/" + id;
    }

    public static String orderDeliveryUrl() {
        return apiBase() + "order/delivery";
    }

    /**
     * Returns topUpAddUrl(), that is apiBase() + topUp/add, and not payInfoUrl()'s pay/payInfo.
     */
    public static String payInfoEndpoint() {
        return topUpAddUrl();
    }

    public static String signActionUrl() {
        return apiBase() + "sign/action";
    }

    public static String uploadFilesUrl() {
        return apiBase() + "upload/files";
    }

    public static String clickDiversionsUrl() {
        return apiBase() + "click/diversions";
    }

    public static String textListUrl() {
        return apiBase() + "text/list";
    }

    public static String qiniuUrl() {
        return apiBase() + "qiniu";
    }

    /**
     * Returns helpUserAcceptCommentUrl(), giving apiBase() + helpUser/acceptComment.
     */
    public static String acceptCommentEndpoint() {
        return helpUserAcceptCommentUrl();
    }

    public static String orderUrl() {
        return apiBase() + "order";
    }

    public static String actionCheckUrl(Object id) {
        return apiBase() + "action/check/" + id;
    }

    public static String clipOrUserIntroUrl() {
        return apiBase() + "clip/orUserIntro";
    }

    public static String eventLogUrl() {
        return apiBase() + "event/log";
    }

    public static String signConfirmUrl() {
        return apiBase() + "sign/confirm";
    }

    /**
     * Returns onliveRiskSensitiveUrl(), giving apiBase() + onlive/risk/sensitive.
     */
    public static String textCheckUrl() {
        return onliveRiskSensitiveUrl();
    }

    public static String deleteByIdUrl(Object id) {
        return apiBase() + "delete/byId/" + id;
    }

    public static String clearMessagesUrl() {
        return apiBase() + "clear/messages";
    }

    /**
     * orderId 11 gives apiBase() + order/detail/11, distinct from the argument-free order/details
     * of orderDetailsUrl().
     */
    public static String orderDetailUrl(Object orderId) {
        return apiBase() + "order/detail/" + orderId;
    }

    public static String tagWordEndpoint() {
        return apiBase() + "tag/word";
    }

    public static String shareActionUrl() {
        return apiBase() + "share/action";
    }

    public static String pageLogUrl() {
        return apiBase() + "page/log";
    }

    public static String signInfoUrl() {
        return apiBase() + "sign/info";
    }

    public static String deleteRecordUrl(Object id) {
        return apiBase() + "delete/record/" + id;
    }

    public static String signedContentUrl() {
        return apiBase() + "signed/content";
    }

    /**
     * Returns userInteractionUrl(), giving apiBase() + user/interaction.
     */
    public static String listQueryUrl() {
        return userInteractionUrl();
    }

    /**
     * Three segments in parameter order: (1, 10, x) gives apiBase() + score/mallRecommend/1/10/x.
     */
    public static String scoreMallRecommendUrl(Object id, Object size, Object extra) {
        return apiBase() + "score/mallRecommend/" + id + "/" + size + "/" + extra;
    }

    /**
     * Returns helpUserFollowUrl(), giving apiBase() + helpUser/follow.
     */
    public static String itemTypeUrl() {
        return helpUserFollowUrl();
    }

    public static String discountUrl() {
        return apiBase() + "discount";
    }

    public static String queryUrl() {
        return apiBase() + "query";
    }

    public static String goodsLogUrl() {
        return apiBase() + "goods/log";
    }

    public static String signStatusUrl() {
        return apiBase() + "sign/status";
    }

    public static String payLogUrl() {
        return apiBase() + "pay/log";
    }

    public static String deleteEntryUrl(Object id) {
        return apiBase() + "delete/entry/" + id;
    }

    public static String signedStringUrl() {
        return apiBase() + "signed/string";
    }

    public static String listSummaryUrl() {
        return apiBase() + "list/summary";
    }

    /**
     * Returns helpUserWaitMeReplyUrl(), giving apiBase() + helpUser/waitMeReply.
     */
    public static String waitMeReplyEndpoint() {
        return helpUserWaitMeReplyUrl();
    }

    public static String statusUrl() {
        return apiBase() + "status";
    }

    public static String shareStatUrl() {
        return apiBase() + "share/stat";
    }

    public static String dataMessageUrl() {
        return apiBase() + "data/message";
    }

    public static String recordUrl() {
        return apiBase() + "record";
    }

    public static String signRemedyUrl() {
        return apiBase() + "sign/remedy";
    }

    public static String pushLogUrl() {
        return apiBase() + "push/log";
    }

    public static String topicTopEndpoint() {
        return apiBase() + "topic/top";
    }

    public static String signedStringSharedUrl() {
        return apiBase() + "signed/stringShared";
    }

    public static String articleIssueUrl() {
        return apiBase() + "article/issue";
    }

    /**
     * Returns helpUserRankUrl(), giving apiBase() + helpUser/helpUserRank.
     */
    public static String userListUrl() {
        return helpUserRankUrl();
    }

    public static String ordersUrl() {
        return apiBase() + "orders";
    }

    public static String checkActionUrl() {
        return apiBase() + "check/action";
    }

    public static String defaultStringUrl() {
        return apiBase() + "default/string";
    }

    public static String articleUrl() {
        return apiBase() + "article";
    }

    public static String commentUrl() {
        return apiBase() + "comment";
    }

    public static String uploadConfirmUrl() {
        return apiBase() + "upload/confirm";
    }

    public static String clipTagFilterUrl() {
        return apiBase() + "clip/tagFilter";
    }

    /**
     * Returns onliveRoomViewersUrl(), which is rebuilt per call, so it follows appHost, unlike the
     * roomViewersUrl field.
     */
    public static String listPageUrl() {
        return onliveRoomViewersUrl();
    }

    public static String secondHandPortalUrl() {
        return apiBase() + "second/handPortal";
    }

    /**
     * Returns helpUserReplyCommentsUrl(), giving apiBase() + helpUser/replyComments.
     */
    public static String useCommentEndpoint() {
        return helpUserReplyCommentsUrl();
    }

    public static String closeOrderUrl() {
        return apiBase() + "close/order";
    }

    public static String articleInfoUrl() {
        return apiBase() + "article/info";
    }

    public static String fetchActionMessageByTwoUrl() {
        return apiBase() + "action/messageByTwo";
    }

    public static String fetchActionMessageQuadUrl() {
        return apiBase() + "action/messageQuad";
    }

    public static String fetchActionMessagePairUrl() {
        return apiBase() + "action/messagePair";
    }

    public static String fetchActionMessageDefaultUrl() {
        return apiBase() + "action/messageDefault";
    }

    public static String fetchActionMessageFromUtilUrl() {
        return apiBase() + "action/messageFromUtil";
    }

    /**
     * p0 and p1 become two segments: (a, b) gives apiBase() + action/messageByUrl/a/b.
     */
    public static String fetchActionMessageByUrlUrl(Object p0, Object p1) {
        return apiBase() + "action/messageByUrl/" + p0 + "/" + p1;
    }

    public static String fetchActionMessageHelperUrl() {
        return apiBase() + "action/messageHelper";
    }

    public static String fetchLikeResultUrl() {
        return apiBase() + "like/result";
    }

    public static String fetchVoActionResultUrl() {
        return apiBase() + "vo/actionResult";
    }

    /**
     * Same string as versionUrl(), spelled out again: apiBase() + version.
     */
    public static String requestVersionUrl() {
        return apiBase() + "version";
    }

    public static String requestNextPageUrl() {
        return apiBase() + "next/page";
    }

    public static String fetchRawStringUrl() {
        return apiBase() + "raw/string";
    }

    public static String fetchPlainStringMapUrl() {
        return apiBase() + "plain/stringMap";
    }

    public static String fetchStringMapUrl() {
        return apiBase() + "string/map";
    }

    public static String fetchAppStartupAltUrl() {
        return apiBase() + "app/startupAlt";
    }

    public static String fetchShareInfoUrl() {
        return apiBase() + "share/info";
    }

    public static String fetchOrderItems2Url() {
        return apiBase() + "order/items2";
    }

    public static String fetchOrderItemsByRangeUrl() {
        return apiBase() + "order/itemsByRange";
    }

    /**
     * Same string as orderMembersUrl(), spelled out again: apiBase() + order/members.
     */
    public static String fetchOrderMembersUrl() {
        return apiBase() + "order/members";
    }

    public static String requestSimpleListUrl() {
        return apiBase() + "simple/list";
    }

    /**
     * Returns articleDialPhoneUrl(), giving apiBase() + article/dialPhone.
     */
    public static String requestClipItemUrl() {
        return articleDialPhoneUrl();
    }

    public static String requestByIdAndUserUrl() {
        return apiBase() + "by/idAndUser";
    }

    public static String requestDefaultCountUrl() {
        return apiBase() + "default/count";
    }

    /**
     * Returns userSkillDescUrl(), giving apiBase() + userProfile/skillDesc.
     */
    public static String requestSkillUpdateUrl() {
        return userSkillDescUrl();
    }

    public static String fetchClipListUrl() {
        return apiBase() + "clip/list";
    }

    /**
     * Returns helpUserTagsUrl(), giving apiBase() + helpUser/tags.
     */
    public static String requestClipTagFiltersUrl() {
        return helpUserTagsUrl();
    }

    public static String requestClipSortListUrl() {
        return apiBase() + "clip/sortList";
    }

    public static String fetchUpdateUserResultUrl() {
        return apiBase() + "update/userResult";
    }

    /**
     * Same order/item string as orderItemUrl() and submitOrderItemUrl(), each written out
     * separately.
     */
    public static String fetchOrderItemUrl() {
        return apiBase() + "order/item";
    }

    public static String fetchDirectServiceUrl() {
        return apiBase() + "direct/service";
    }

    public static String getArticleCommentUrl() {
        return apiBase() + "article/comment";
    }

    public static String fetchOrderActionUrl() {
        return apiBase() + "order/action";
    }

    /**
     * Returns jobRecommendCategoryUrl(), giving apiBase() + job/recommendCategory.
     */
    public static String requestItemActionUrl() {
        return jobRecommendCategoryUrl();
    }

    public static String fetchCommentBvosDetailedUrl() {
        return apiBase() + "comment/bvosDetailed";
    }

    public static String fetchWelvivoResult2Url() {
        return apiBase() + "welvivo/result2";
    }

    public static String fetchCommentBvosUrl() {
        return apiBase() + "comment/bvos";
    }

    public static String fetchGrabWinBoardUrl() {
        return apiBase() + "grab/winBoard";
    }

    public static String fetchSmsResultUrl() {
        return apiBase() + "sms/result";
    }

    public static String fetchTopicListUrl() {
        return apiBase() + "topic/list";
    }

    public static String fetchSecondHandsListUrl() {
        return apiBase() + "second/handsList";
    }

    public static String fetchServiceTypesUrl() {
        return apiBase() + "service/types";
    }

    public static String fetchServiceInfoUrl() {
        return apiBase() + "service/info";
    }

    public static String fetchArticleTemplatesUrl() {
        return apiBase() + "article/templates";
    }

    public static String fetchWrappedStringUrl() {
        return apiBase() + "wrapped/string";
    }

    public static String fetchStringWrapperUrl() {
        return apiBase() + "string/wrapper";
    }

    /**
     * Returns helpUserMyReplyUrl(), giving apiBase() + helpUser/myReply.
     */
    public static String requestWaitRepliesUrl() {
        return helpUserMyReplyUrl();
    }

    public static String requestSearchUrl() {
        return apiBase() + "search";
    }

    /**
     * Returns accountTradeDetailUrl(), giving apiBase() + account/tradeDetail.
     */
    public static String requestDealDetailsUrl() {
        return accountTradeDetailUrl();
    }

    /**
     * This method and the next return redPacketListUrl() and redPacketAddUrl(), so edits to those
     * paths carry through.
     */
    public static String requestRedPackageListUrl() {
        return redPacketListUrl();
    }

    public static String requestRedPackageAddUrl() {
        return redPacketAddUrl();
    }

    public static String requestByPathUrl() {
        return apiBase() + "by/path";
    }

    public static String singleCheckUrl() {
        return apiBase() + "single/check";
    }

    /**
     * url is appended after action/ as given, so a value containing slashes adds several segments:
     * "a/b" gives apiBase() + action/a/b.
     */
    public static String actionUrl(Object url) {
        return apiBase() + "action/" + url;
    }

    public static String invalidFavorsUrl() {
        return apiBase() + "invalid/favors";
    }

    public static String actionFormUrl() {
        return apiBase() + "action/form";
    }

    public static String checkFieldsUrl() {
        return apiBase() + "check/fields";
    }

    public static String checkPreferenceUrl() {
        return apiBase() + "check/preference";
    }

    public static String actionSimpleUrl() {
        return apiBase() + "action/simple";
    }

    public static String actionFormSimpleUrl() {
        return apiBase() + "action/formSimple";
    }

    public static String checkKeysUrl() {
        return apiBase() + "check/keys";
    }

    public static String twoFieldUrl() {
        return apiBase() + "two/field";
    }

    public static String submitActionIdUrl() {
        return apiBase() + "action/id";
    }

    public static String submitFieldsUrl() {
        return apiBase() + "fields";
    }

    public static String singleActionUrl() {
        return apiBase() + "single/action";
    }

    public static String accountActionUrl() {
        return apiBase() + "account/action";
    }

    public static String idMinusUrl() {
        return apiBase() + "id/minus";
    }

    public static String communityInfoUrl() {
        return apiBase() + "community/info";
    }

    public static String asInfoUrl() {
        return apiBase() + "as/info";
    }

    public static String loginUiUrl() {
        return apiBase() + "login/ui";
    }

    public static String accountDetailUrl() {
        return apiBase() + "account/detail";
    }

    /**
     * Returns helpUserAcceptedRecordUrl(), giving apiBase() + helpUser/acceptedRecord.
     */
    public static String pagedListUrl() {
        return helpUserAcceptedRecordUrl();
    }

    public static String fiveFieldBUrl() {
        return apiBase() + "five/fieldB";
    }

    public static String bigcityAreaUrl() {
        return apiBase() + "bigcity/area";
    }

    public static String adcodeUrl() {
        return apiBase() + "adcode";
    }

    public static String sendSmsUrl() {
        return apiBase() + "sms";
    }

    public static String matchAppUrl() {
        return apiBase() + "match/app";
    }

    public static String rawStringPairUrl() {
        return apiBase() + "raw/stringPair";
    }

    public static String stringFourUrl() {
        return apiBase() + "string/four";
    }

    public static String fiveFieldUrl() {
        return apiBase() + "five/field";
    }

    public static String stringListByUrl() {
        return apiBase() + "string/listBy";
    }

    /**
     * Same app/startup string as startupUrl(), spelled out again.
     */
    public static String appStartupUrl() {
        return apiBase() + "app/startup";
    }

    public static String micUserUrl() {
        return apiBase() + "mic/user";
    }

    public static String topicListHeadUrl() {
        return apiBase() + "topic/listHead";
    }

    public static String showCaseUrl() {
        return apiBase() + "show/case";
    }

    public static String submitNewIdUrl() {
        return apiBase() + "new/id";
    }

    public static String submitTwoUrl() {
        return apiBase() + "two";
    }

    public static String submitContentUrl() {
        return apiBase() + "content";
    }

    public static String actionProtocolUrl() {
        return apiBase() + "action/protocol";
    }

    public static String baseInfoUrl() {
        return apiBase() + "base/info";
    }

    public static String twoIdActionUrl() {
        return apiBase() + "two/idAction";
    }

    public static String redPacketStatusUrl() {
        return apiBase() + "red/packetStatus";
    }

    /**
     * Returns redPacketFindUrl(), giving apiBase() + redPacket/find.
     */
    public static String redPacketActionUrl() {
        return redPacketFindUrl();
    }

    /**
     * Returns getCityTypeUrl(), giving apiBase() + bigcity/isInMainArea.
     */
    public static String lbsUrl() {
        return getCityTypeUrl();
    }

    /**
     * Returns appEventFinishUrl(), giving apiBase() + app/eventFinish.
     */
    public static String courseDetailUrl() {
        return appEventFinishUrl();
    }

    public static String subjectUrl() {
        return apiBase() + "subject";
    }

    /**
     * Returns expertsUrl(), giving apiBase() + expert/experts.
     */
    public static String skillFieldUrl() {
        return expertsUrl();
    }

    public static String kidActionUrl() {
        return apiBase() + "kid/action";
    }

    public static String baseApiUrl() {
        return apiBase() + "base/api";
    }

    public static String likeUrl() {
        return apiBase() + "like";
    }

    public static String typedActionUrl() {
        return apiBase() + "typed/action";
    }

    public static String tokenActionUrl() {
        return apiBase() + "token/action";
    }

    public static String stringTwoUrl() {
        return apiBase() + "string/two";
    }

    public static String stringThreeUrl() {
        return apiBase() + "string/three";
    }

    public static String byIdUrl() {
        return apiBase() + "by/id";
    }

    public static String spItemUrl() {
        return apiBase() + "sp/item";
    }

    public static String welvivoResultUrl() {
        return apiBase() + "welvivo/result";
    }

    public static String mpColumnsUrl() {
        return apiBase() + "mp/columns";
    }

    public static String tabloidUrl() {
        return apiBase() + "tabloid";
    }

    public static String tabloidHistoryUrl() {
        return apiBase() + "tabloid/history";
    }

    public static String voResultUrl() {
        return apiBase() + "vo/result";
    }

    public static String topicAttentionUrl() {
        return apiBase() + "topic/attention";
    }

    public static String topicAttentionPageUrl() {
        return apiBase() + "topic/attentionPage";
    }

    /**
     * Returns jobItemCategoryUrl(), giving apiBase() + job/itemCategory.
     */
    public static String itemCategoryUrl() {
        return jobItemCategoryUrl();
    }

    public static String asyncOffsetUrl() {
        return apiBase() + "async/offset";
    }

    public static String asyncPlainUrl() {
        return apiBase() + "async/plain";
    }

    public static String asyncDefaultUrl() {
        return apiBase() + "async/default";
    }

    /**
     * Same withdraw/quota string as withdrawQuotaUrl(), spelled out again.
     */
    public static String withdrawQuotaEndpoint() {
        return apiBase() + "withdraw/quota";
    }

    /**
     * Returns userRemoveNewFriendUrl(), giving apiBase() + user/removeNewFriend.
     */
    public static String mobileVerificationUrl() {
        return userRemoveNewFriendUrl();
    }

    public static String noticesUrl() {
        return apiBase() + "notices";
    }

    /**
     * Returns accountReportDaysUrl(), giving apiBase() + account/reportDays.
     */
    public static String balanceDailyUrl() {
        return accountReportDaysUrl();
    }

    /**
     * This method returns userTagFollowingTagUrl(), and tagRemoveUrl() below returns
     * userTagFollowUrl().
     */
    public static String tagTypeUrl() {
        return userTagFollowingTagUrl();
    }

    public static String tagRemoveUrl() {
        return userTagFollowUrl();
    }

    public static String topicListByArgsUrl() {
        return apiBase() + "topic/listByArgs";
    }

    /**
     * Same topic/top string as topicTopEndpoint(), spelled out again.
     */
    public static String topicTopUrl() {
        return apiBase() + "topic/top";
    }

    public static String startupWithFingerprintUrl() {
        return apiBase() + "startup/withFingerprint";
    }

    public static String startupShortUrl() {
        return apiBase() + "startup/short";
    }

    public static String startupFullUrl() {
        return apiBase() + "startup/full";
    }

    public static String stringFourBUrl() {
        return apiBase() + "string/fourB";
    }

    /**
     * p0 becomes the single segment after raw/, so 9 gives apiBase() + raw/9.
     */
    public static String rawUrl(Object p0) {
        return apiBase() + "raw/" + p0;
    }

    public static String rawPairUrl() {
        return apiBase() + "raw/pair";
    }

    public static String stringByIntUrl() {
        return apiBase() + "string/byInt";
    }

    public static String stringByKeyUrl() {
        return apiBase() + "string/byKey";
    }

    /**
     * Same string/map path as fetchStringMapUrl(), spelled out again.
     */
    public static String stringMapUrl() {
        return apiBase() + "string/map";
    }

    public static String couponItemByIdUrl() {
        return apiBase() + "coupon/itemById";
    }

    public static String couponItemByArgsUrl() {
        return apiBase() + "coupon/itemByArgs";
    }

    public static String couponItemByCodeUrl() {
        return apiBase() + "coupon/itemByCode";
    }

    public static String couponItemWithIdUrl() {
        return apiBase() + "coupon/itemWithId";
    }

    public static String couponItemByKeyUrl() {
        return apiBase() + "coupon/itemByKey";
    }

    public static String couponItemsThreeUrl() {
        return apiBase() + "coupon/itemsThree";
    }

    public static String couponClipsUrl() {
        return apiBase() + "coupon/clips";
    }

    /**
     * Identical to sendContactUrl(): both build apiBase() + contact.
     */
    public static String contactUrl() {
        return apiBase() + "contact";
    }

    public static String contactByArgsUrl() {
        return apiBase() + "contact/byArgs";
    }

    public static String rawRequestUrl() {
        return apiBase() + "raw/request";
    }

    public static String orderWithdrawsUrl() {
        return apiBase() + "order/withdraws";
    }

    public static String formJobUrl() {
        return apiBase() + "form/job";
    }

    public static String valueEndpoint() {
        return apiBase() + "value";
    }

    public static String createOrderItemUrl() {
        return apiBase() + "create/orderItem";
    }

    public static String createOrderItemWithIdsUrl() {
        return apiBase() + "create/orderItemWithIds";
    }

    public static String orderRemoveUrl() {
        return apiBase() + "order/remove";
    }

    public static String couponItemsUrl() {
        return apiBase() + "coupon/items";
    }

    public static String flagActionUrl() {
        return apiBase() + "flag/action";
    }

    public static String codeActionUrl() {
        return apiBase() + "code/action";
    }

    public static String tougaoUrl() {
        return apiBase() + "tougao";
    }

    public static String emptyActionUrl() {
        return apiBase() + "empty/action";
    }

    public static String pairActionUrl() {
        return apiBase() + "pair/action";
    }

    public static String actionMessageByIdUrl() {
        return apiBase() + "action/messageById";
    }

    public static String actionMessagePostUrl() {
        return apiBase() + "action/messagePost";
    }

    public static String bankInfosUrl() {
        return apiBase() + "bank/infos";
    }

    public static String signedDataUrl() {
        return apiBase() + "signed/data";
    }

    public static String tripStatusUrl() {
        return apiBase() + "trip/status";
    }

    public static String typedItemUrl() {
        return apiBase() + "typed/item";
    }

    public static String typedRecordUrl() {
        return apiBase() + "typed/record";
    }

    public static String clipPageUrl() {
        return apiBase() + "clip/page";
    }

    public static String rawDetailUrl() {
        return apiBase() + "raw/detail";
    }

    public static String districtUrl() {
        return apiBase() + "district";
    }

    /**
     * loc and sessionKey become two segments in order: (x, k) gives apiBase() + talk/post/x/k.
     */
    public static String talkPostUrl(Object loc, Object sessionKey) {
        return apiBase() + "talk/post/" + loc + "/" + sessionKey;
    }

    public static String baseTokenUrl() {
        return apiBase() + "base/token";
    }

    public static String sessionKeyUrl() {
        return apiBase() + "session/key";
    }

    public static String cookieUrl() {
        return apiBase() + "cookie";
    }

    public static String mpMessageUrl() {
        return apiBase() + "mp/message";
    }

    public static String serviceListUrl() {
        return apiBase() + "service/list";
    }

    public static String adItemsUrl() {
        return apiBase() + "ad/items";
    }

    /**
     * path is appended as given after action/byPath/, so slashes inside it add further segments.
     */
    public static String actionByPathUrl(Object path) {
        return apiBase() + "action/byPath/" + path;
    }

    public static String verifyMemberUrl() {
        return apiBase() + "verify/member";
    }

    public static String reportPaymentUrl() {
        return apiBase() + "report/payment";
    }

    public static String textResultUrl() {
        return apiBase() + "text/result";
    }

    public static String orderTextUrl() {
        return apiBase() + "order/text";
    }

    public static String linkTextUrl() {
        return apiBase() + "link/text";
    }

    /**
     * Same string/wrapper path as fetchStringWrapperUrl(), spelled out again.
     */
    public static String stringWrapperUrl() {
        return apiBase() + "string/wrapper";
    }

    public static String signedUrl() {
        return apiBase() + "signed";
    }

    public static String signedTextUrl() {
        return apiBase() + "signed/text";
    }

    public static String mixFeed2Url() {
        return apiBase() + "mix/feed2";
    }

    public static String resultMessageUrl() {
        return apiBase() + "result/message";
    }

    public static String initMenusUrl() {
        return apiBase() + "init/menus";
    }

    public static String homeUrl() {
        return apiBase() + "home";
    }

    public static String liveBaseUrl() {
        return apiBase() + "live/base";
    }

    public static String configTextUrl() {
        return apiBase() + "config/text";
    }

    public static String liveRoomUrl() {
        return apiBase() + "live/room";
    }

    /**
     * Returns talentAgreeUrl(), giving apiBase() + talent/agree.
     */
    public static String masterPeriodUrl() {
        return talentAgreeUrl();
    }

    public static String myRedPacketUrl() {
        return apiBase() + "my/redPacket";
    }

    public static String liveMicUrl() {
        return apiBase() + "live/mic";
    }

    public static String phoneCodeUrl() {
        return apiBase() + "phone/code";
    }

    public static String likeItemUrl() {
        return apiBase() + "like/item";
    }

    /**
     * Returns talentHomePageUrl(), giving apiBase() + talent/talentHomePage.
     */
    public static String masterHomeUrl() {
        return talentHomePageUrl();
    }

    public static String liveItemUrl() {
        return apiBase() + "live/item";
    }

    public static String tripConfigUrl() {
        return apiBase() + "trip/config";
    }

    /**
     * Returns talentRankUrl(), giving apiBase() + talent/talentRank.
     */
    public static String masterRankUrl() {
        return talentRankUrl();
    }

    public static String memberActionUrl() {
        return apiBase() + "member/action";
    }

    public static String themeAppUrl() {
        return apiBase() + "theme/app";
    }

    public static String masterInfoUrl() {
        return apiBase() + "master/info";
    }

    /**
     * A method that shares its name with the kickUserUrl field. The field holds
     * onlive/room/kickUser, while this method builds apiBase() + kick/user on each call.
     */
    public static String kickUserUrl() {
        return apiBase() + "kick/user";
    }

    /**
     * Returns pcSaveInfoUrl(), giving apiBase() + pc/saveInfo.
     */
    public static String carpoolUrl() {
        return pcSaveInfoUrl();
    }

    /**
     * Returns linkResolveUrl(), giving apiBase() + link/resolve.
     */
    public static String itemLinkUrl() {
        return linkResolveUrl();
    }

    public static String reportUrl() {
        return apiBase() + "report";
    }

    /**
     * Returns userNewFriendsUrl(), giving apiBase() + user/newFriends.
     */
    public static String newFriendsUrl() {
        return userNewFriendsUrl();
    }

    public static String serviceTokenUrl() {
        return apiBase() + "service/token";
    }

    public static String partnerEndpoint() {
        return apiBase() + "partner";
    }

    /**
     * Returns welvivoResumeSetFlagUrl(), which sits under welvivoApiBase(): apiBase() +
     * welvivo/resume/setFlag.
     */
    public static String flagUrl() {
        return welvivoResumeSetFlagUrl();
    }

    public static String eventUrl() {
        return apiBase() + "event";
    }

    // ---- Endpoints of ZhiyueFacade; each path follows the name (the first word, then the rest). ----

    public static String getTicketMineUrl() {
        // Built the same way as the methods above it: ticketMine splits into ticket and mine,
        // giving apiBase() + ticket/mine.
        return apiBase() + "ticket/mine";
    }

    public static String onNotifyCommitUrl() {
        return apiBase() + "on/notifyCommit";
    }

    public static String queryClipSubscribeStatusUrl() {
        return apiBase() + "clip/subscribeStatus";
    }

    public static String saveSubscribeUrl() {
        return apiBase() + "save/subscribe";
    }

    public static String toShowSubscribePopUrl() {
        return apiBase() + "show/subscribePop";
    }

    public static String updateUserImTokenUrl() {
        return apiBase() + "update/userImToken";
    }

    public static String getClosePhoneListUrl() {
        return apiBase() + "close/phoneList";
    }

    /**
     * Path mp/setPushUrl under apiBase(), separate from mpSetPushUrl()'s mp/setPush.
     */
    public static String mpSetPushUrlUrl() {
        return apiBase() + "mp/setPushUrl";
    }

    public static String getCmtNoFloorListUrl() {
        return apiBase() + "cmt/noFloorList";
    }

    public static String commitTokenNoCatchUrl() {
        return apiBase() + "commit/tokenNoCatch";
    }

    public static String getMyServiceListUrl() {
        return apiBase() + "my/serviceList";
    }

    public static String corporateTicketsListUrl() {
        return apiBase() + "corporate/ticketsList";
    }

    public static String previewCouponUrl() {
        return apiBase() + "preview/coupon";
    }

    public static String verifyCouponUrl() {
        return apiBase() + "verify/coupon";
    }

    public static String updateCouponParamUrl() {
        return apiBase() + "update/couponParam";
    }

    public static String datingHomeUrl() {
        return apiBase() + "dating/home";
    }

    public static String datingMpViewListUrl() {
        return apiBase() + "dating/mpViewList";
    }

    public static String datingAttentionUserUrl() {
        return apiBase() + "dating/attentionUser";
    }

    public static String updateArticleUrl() {
        return apiBase() + "update/article";
    }

    public static String postSecondHandUrl() {
        return apiBase() + "post/secondHand";
    }

    public static String postArticleUrl() {
        return apiBase() + "post/article";
    }

    public static String destoryContribUrl() {
        return apiBase() + "destory/contrib";
    }

    public static String updateContributeUrl() {
        return apiBase() + "update/contribute";
    }

    public static String postContributeUrl() {
        return apiBase() + "post/contribute";
    }

    public static String getArtKeyUrl() {
        return apiBase() + "art/key";
    }

    public static String immVideoListUrl() {
        return apiBase() + "imm/videoList";
    }

    public static String getAppResourceUrl() {
        return apiBase() + "app/resource";
    }

    public static String recommendArticleUrl() {
        return apiBase() + "recommend/article";
    }

    public static String welvivoChargeTopPostUrl() {
        return apiBase() + "welvivo/chargeTopPost";
    }

    public static String localServiceChangeServiceUrl() {
        return apiBase() + "local/serviceChangeService";
    }

    public static String articleHotworldUrl() {
        return apiBase() + "article/hotworld";
    }

    /**
     * Same direct/service string as fetchDirectServiceUrl(), spelled out again.
     */
    public static String directServiceUrl() {
        return apiBase() + "direct/service";
    }

    public static String getTabloidArticleDetailUrl() {
        return apiBase() + "tabloid/articleDetail";
    }

    public static String getArticleGrabJSONFromIdUrl() {
        return apiBase() + "article/grabJSONFromId";
    }

    public static String getArticleDetailJSONFromItemIdUrl() {
        return apiBase() + "article/detailJSONFromItemId";
    }

    public static String getArticleDetailJSONFromIdUrl() {
        return apiBase() + "article/detailJSONFromId";
    }

    public static String updateUserAvatarUrl() {
        return apiBase() + "update/userAvatar";
    }

    public static String userAdDelUrl() {
        return apiBase() + "user/adDel";
    }

    public static String reloadAsInfoUrl() {
        return apiBase() + "reload/asInfo";
    }

    public static String uploadTextUrl() {
        return apiBase() + "upload/text";
    }

    public static String getXdigestUrl() {
        return apiBase() + "xdigest";
    }

    /**
     * apiBase() + trace/op on appHost. traceOpRequest() posts to logSiteBase() + trace/op instead.
     */
    public static String traceOpUrl() {
        return apiBase() + "trace/op";
    }

    public static String memberGroupNoticeUrl() {
        return apiBase() + "member/groupNotice";
    }

    public static String orderGetDiscountUrl() {
        return apiBase() + "order/getDiscount";
    }

    public static String orderGetShareStatUrl() {
        return apiBase() + "order/getShareStat";
    }

    public static String collectPayLogUrl() {
        return apiBase() + "collect/payLog";
    }

    public static String collectPushLogUrl() {
        return apiBase() + "collect/pushLog";
    }

    public static String commitProductRecommendUrl() {
        return apiBase() + "commit/productRecommend";
    }

    public static String lifeAccountJobItemsUrl() {
        return apiBase() + "life/accountJobItems";
    }

    public static String getEditTextArticleUrl() {
        return apiBase() + "edit/textArticle";
    }

    public static String tradeArticleItemIdUrl() {
        return apiBase() + "trade/articleItemId";
    }

    public static String uploadImageUrl() {
        return apiBase() + "upload/image";
    }

    public static String infoCommentUrl() {
        return apiBase() + "info/comment";
    }

    /**
     * Same address that traceLbsRequest() wraps inline: apiBase() + trace/lbs.
     */
    public static String traceLbsUrl() {
        return apiBase() + "trace/lbs";
    }

    public static String loginUrl() {
        return apiBase() + "login";
    }

    public static String commitSettingUrl() {
        return apiBase() + "commit/setting";
    }

    public static String shareCouponUrl() {
        return apiBase() + "share/coupon";
    }

    /**
     * apiBase() + trace/action; logTraceActionRequest() uses logSiteBase() with the same path, so
     * the two differ by host.
     */
    public static String traceActionUrl() {
        return apiBase() + "trace/action";
    }

    public static String userClickCommitUrl() {
        return apiBase() + "user/clickCommit";
    }

    public static String userNewCommitUrl() {
        return apiBase() + "user/newCommit";
    }

    public static String commitUserShowUrl() {
        return apiBase() + "commit/userShow";
    }

    /**
     * Matches the inline path of subjectFollowsRequest(), which does not call this method.
     */
    public static String subjectFollowsUrl() {
        return apiBase() + "subject/follows";
    }

    /**
     * Matches the inline path of subjectFollowRequest(), which builds its own string.
     */
    public static String subjectFollowUrl() {
        return apiBase() + "subject/follow";
    }

    public static String subjectUnFollowUrl() {
        return apiBase() + "subject/unFollow";
    }

    /**
     * Path subject/items, while subjectItemsRequest() above builds subject/subjectItems, a
     * different address.
     */
    public static String subjectItemsUrl() {
        return apiBase() + "subject/items";
    }

    /**
     * Matches the inline path of subjectHomeRequest(), which does not call this method.
     */
    public static String subjectHomeUrl() {
        return apiBase() + "subject/home";
    }

    public static String appVerionUrl() {
        return apiBase() + "app/verion";
    }

    public static String getCallHomeTopicUrl() {
        return apiBase() + "call/homeTopic";
    }

    public static String getCallHomeHeaderUrl() {
        return apiBase() + "call/homeHeader";
    }

    public static String getCallHomeSpecialUrl() {
        return apiBase() + "call/homeSpecial";
    }

    public static String getGrantedInfoUrl() {
        return apiBase() + "granted/info";
    }

    public static String commitTokenUrl() {
        return apiBase() + "commit/token";
    }

    public static String uploadAsLogUrl() {
        return apiBase() + "upload/asLog";
    }

    public static String getVideoRuleDefineListUrl() {
        return apiBase() + "video/ruleDefineList";
    }

    public static String getClipPluginUrl() {
        return apiBase() + "clip/plugin";
    }

    public static String datingUserSelfHtmlUrl() {
        return apiBase() + "dating/userSelfHtml";
    }

    public static String getHotArticlesUrl() {
        return apiBase() + "hot/articles";
    }

    public static String getCommunityUrl() {
        return apiBase() + "community";
    }

    public static String loadTopicListDataUrl() {
        return apiBase() + "topic/listData";
    }

    public static String searchSubjectDataUrl() {
        return apiBase() + "search/subjectData";
    }

    public static String getWhoViewMeListUrl() {
        return apiBase() + "who/viewMeList";
    }

    public static String doLikeToGrabWinnerUrl() {
        return apiBase() + "like/toGrabWinner";
    }

    public static String loadMoreGrabResultListDataUrl() {
        return apiBase() + "more/grabResultListData";
    }

    public static String getGrabWinnerFloorMetaListUrl() {
        return apiBase() + "grab/winnerFloorMetaList";
    }

    public static String getUserOrderItemsUrl() {
        return apiBase() + "user/orderItems";
    }

    public static String saveShowCaseUrl() {
        return apiBase() + "save/showCase";
    }

    public static String anchorApplyUrl() {
        return apiBase() + "anchor/apply";
    }

    public static String localServiceServiceTypeUrl() {
        return apiBase() + "local/serviceServiceType";
    }

    public static String getWhoCallMeListUrl() {
        return apiBase() + "who/callMeList";
    }

    public static String ticketsAddClerkUrl() {
        return apiBase() + "tickets/addClerk";
    }

    public static String ticketsRemoveClerkUrl() {
        return apiBase() + "tickets/removeClerk";
    }

    public static String openTicketUrl() {
        return apiBase() + "open/ticket";
    }

    public static String ticketsEditBusinessVerifyUrl() {
        return apiBase() + "tickets/editBusinessVerify";
    }

    public static String ticketReportListUrl() {
        return apiBase() + "ticket/reportList";
    }

    public static String addTalkPostUrl() {
        return apiBase() + "add/talkPost";
    }

    /**
     * Same order/delivery string as orderDeliveryUrl(), spelled out again.
     */
    public static String getOrderDeliveryUrl() {
        return apiBase() + "order/delivery";
    }

    public static String acceptServiceOrderUrl() {
        return apiBase() + "accept/serviceOrder";
    }

    /**
     * apiBase() + account/favors. accountFavorsRequest() builds callApiBase() + account/favors, a
     * different host.
     */
    public static String accountFavorsUrl() {
        return apiBase() + "account/favors";
    }

    /**
     * apiBase() + account/favorsInvalid, separate from accountInvalidFavorsRequest()'s
     * callApiBase() + account/favors/invalid.
     */
    public static String accountFavorsInvalidUrl() {
        return apiBase() + "account/favorsInvalid";
    }

    public static String accountInOrdersUrl() {
        return apiBase() + "account/inOrders";
    }

    public static String addProviderCallsUrl() {
        return apiBase() + "add/providerCalls";
    }

    public static String addReviewUrl() {
        return apiBase() + "add/review";
    }

    public static String areaListUrl() {
        return apiBase() + "area/list";
    }

    public static String blockedUsersUrl() {
        return apiBase() + "blocked/users";
    }

    public static String bookmarkAppUrl() {
        return apiBase() + "bookmark/app";
    }

    public static String bookmarkAppsUrl() {
        return apiBase() + "bookmark/apps";
    }

    public static String cancelServiceOrderUrl() {
        return apiBase() + "cancel/serviceOrder";
    }

    public static String cityListUrl() {
        return apiBase() + "city/list";
    }

    public static String clipGrabsUrl() {
        return apiBase() + "clip/grabs";
    }

    public static String clipProductsUrl() {
        return apiBase() + "clip/products";
    }

    public static String confirmOrderUrl() {
        return apiBase() + "confirm/order";
    }

    public static String contactGetUrl() {
        return apiBase() + "contact/get";
    }

    public static String contactUpdateUrl() {
        return apiBase() + "contact/update";
    }

    public static String contribMessagesUrl() {
        return apiBase() + "contrib/messages";
    }

    public static String createAddressUrl() {
        return apiBase() + "create/address";
    }

    public static String createServiceOrderUrl() {
        return apiBase() + "create/serviceOrder";
    }

    public static String createServiceProductUrl() {
        return apiBase() + "create/serviceProduct";
    }

    public static String definedItemsUrl() {
        return apiBase() + "defined/items";
    }

    public static String deleteAddressUrl() {
        return apiBase() + "delete/address";
    }

    public static String deleteServiceProductUrl() {
        return apiBase() + "delete/serviceProduct";
    }

    /**
     * Same user/signLogs string as userSignLogsUrl(), spelled out again.
     */
    public static String fetchUserSignLogsUrl() {
        return apiBase() + "user/signLogs";
    }

    public static String finishOrderUrl() {
        return apiBase() + "finish/order";
    }

    public static String followUrl() {
        return apiBase() + "follow";
    }

    public static String getArticleCommentsUrl() {
        return apiBase() + "article/comments";
    }

    public static String getClipMixFeedUrl() {
        return apiBase() + "clip/mixFeed";
    }

    public static String getCouponForCustomerUrl() {
        return apiBase() + "coupon/forCustomer";
    }

    public static String getMyLikedFeedUrl() {
        return apiBase() + "my/likedFeed";
    }

    public static String getTokenInShopUrl() {
        return apiBase() + "token/inShop";
    }

    public static String getUserActivitiesUrl() {
        return apiBase() + "user/activities";
    }

    public static String getUserDataUrl() {
        return apiBase() + "user/data";
    }

    public static String getUserFeedUrl() {
        return apiBase() + "user/feed";
    }

    public static String getUserFunctionsUrl() {
        return apiBase() + "user/functions";
    }

    public static String getUserSignLogUrl() {
        return apiBase() + "user/signLog";
    }

    /**
     * This method and the next repeat the wx/accessToken and wx/userInfo paths of
     * wxAccessTokenUrl() and wxUserInfoUrl().
     */
    public static String getWxAccessTokenUrl() {
        return apiBase() + "wx/accessToken";
    }

    public static String getWxUserInfoUrl() {
        return apiBase() + "wx/userInfo";
    }

    public static String groupProductsUrl() {
        return apiBase() + "group/products";
    }

    public static String likeSpItemUrl() {
        return apiBase() + "like/spItem";
    }

    public static String likedOrderItemsUrl() {
        return apiBase() + "liked/orderItems";
    }

    public static String likedSpItemsUrl() {
        return apiBase() + "liked/spItems";
    }

    public static String listAddressUrl() {
        return apiBase() + "list/address";
    }

    /**
     * Same mix/feed string as mixFeedUrl(), spelled out again.
     */
    public static String loadMixFeedUrl() {
        return apiBase() + "mix/feed";
    }

    public static String modifyAddressUrl() {
        return apiBase() + "modify/address";
    }

    public static String modifyProviderUrl() {
        return apiBase() + "modify/provider";
    }

    public static String modifyServiceProductUrl() {
        return apiBase() + "modify/serviceProduct";
    }

    public static String myArticleReverseUrl() {
        return apiBase() + "my/articleReverse";
    }

    public static String myCouponsUrl() {
        return apiBase() + "my/coupons";
    }

    public static String myGrabsUrl() {
        return apiBase() + "my/grabs";
    }

    public static String mySecondHandsUrl() {
        return apiBase() + "my/secondHands";
    }

    public static String orderCancelReasonsUrl() {
        return apiBase() + "order/cancelReasons";
    }

    public static String orderMemberStatusesUrl() {
        return apiBase() + "order/memberStatuses";
    }

    public static String orderStatusesUrl() {
        return apiBase() + "order/statuses";
    }

    public static String postServiceReviewUrl() {
        return apiBase() + "post/serviceReview";
    }

    public static String previewOrderUrl() {
        return apiBase() + "preview/order";
    }

    public static String productBatchOnlineUrl() {
        return apiBase() + "product/batchOnline";
    }

    public static String productBatchPinUrl() {
        return apiBase() + "product/batchPin";
    }

    public static String productBatchRemoveUrl() {
        return apiBase() + "product/batchRemove";
    }

    public static String productCommitmentUrl() {
        return apiBase() + "product/commitment";
    }

    public static String productsCanFavorUrl() {
        return apiBase() + "products/canFavor";
    }

    public static String productsDoFavorUrl() {
        return apiBase() + "products/doFavor";
    }

    public static String productsUndoFavorUrl() {
        return apiBase() + "products/undoFavor";
    }

    public static String providerProductsUrl() {
        return apiBase() + "provider/products";
    }

    public static String provinceListUrl() {
        return apiBase() + "province/list";
    }

    public static String qiniuInfoUrl() {
        return apiBase() + "qiniu/info";
    }

    /**
     * The path is the single segment user, so this is apiBase() + user.
     */
    public static String queryUserUrl() {
        return apiBase() + "user";
    }

    public static String recommendedServiceProductsUrl() {
        return apiBase() + "recommended/serviceProducts";
    }

    public static String removeCouponForCustomerUrl() {
        return apiBase() + "remove/couponForCustomer";
    }

    public static String removeCouponItemUrl() {
        return apiBase() + "remove/couponItem";
    }

    public static String removeOrderItemUrl() {
        return apiBase() + "remove/orderItem";
    }

    public static String removeReviewUrl() {
        return apiBase() + "remove/review";
    }

    public static String removeStoredClipUrl() {
        return apiBase() + "remove/storedClip";
    }

    public static String resetArticleReverseUrl() {
        return apiBase() + "reset/articleReverse";
    }

    public static String searchPortalRegionsUrl() {
        return apiBase() + "search/portalRegions";
    }

    public static String sendChatImageUrl() {
        return apiBase() + "send/chatImage";
    }

    public static String serviceInOrderUrl() {
        return apiBase() + "service/inOrder";
    }

    public static String serviceOrderUrl() {
        return apiBase() + "service/order";
    }

    public static String serviceProductUrl() {
        return apiBase() + "service/product";
    }

    public static String serviceProviderUrl() {
        return apiBase() + "service/provider";
    }

    public static String serviceProviderProductUrl() {
        return apiBase() + "service/providerProduct";
    }

    public static String serviceProvidersUrl() {
        return apiBase() + "service/providers";
    }

    public static String serviceReviewsUrl() {
        return apiBase() + "service/reviews";
    }

    public static String setDefaultAddressUrl() {
        return apiBase() + "set/defaultAddress";
    }

    public static String shopProductsUrl() {
        return apiBase() + "shop/products";
    }

    public static String spCatListUrl() {
        return apiBase() + "sp/catList";
    }

    public static String spItemStatusUrl() {
        return apiBase() + "sp/itemStatus";
    }

    public static String spItemsUrl() {
        return apiBase() + "sp/items";
    }

    public static String spShopInfoUrl() {
        return apiBase() + "sp/shopInfo";
    }

    public static String streetUrl() {
        return apiBase() + "street";
    }

    public static String subjectJoinUsersUrl() {
        return apiBase() + "subject/joinUsers";
    }

    /**
     * The path is the single segment coupon; couponItemUrl() and the other coupon/... methods
     * extend the same prefix.
     */
    public static String submitCouponUrl() {
        return apiBase() + "coupon";
    }

    /**
     * Same order/item string as orderItemUrl() and fetchOrderItemUrl(), each written out
     * separately.
     */
    public static String submitOrderItemUrl() {
        return apiBase() + "order/item";
    }

    public static String unBookmarkAppUrl() {
        return apiBase() + "un/bookmarkApp";
    }

    public static String unFollowUrl() {
        return apiBase() + "un/follow";
    }

    public static String unlikeSpItemUrl() {
        return apiBase() + "unlike/spItem";
    }

    public static String updateServiceProductUrl() {
        return apiBase() + "update/serviceProduct";
    }

    public static String uploadVideoUrl() {
        return apiBase() + "upload/video";
    }

    public static String userDongtaiListUrl() {
        return apiBase() + "user/dongtaiList";
    }

    public static String userSignInfoUrl() {
        return apiBase() + "user/signInfo";
    }

    public static String withdrawsUrl() {
        return apiBase() + "withdraws";
    }

    /**
     * Path wxuser/bind under apiBase(), separate from userBindUrl()'s user/bind and
     * memberBindUrl()'s member/bind.
     */
    public static String wxuserBindUrl() {
        return apiBase() + "wxuser/bind";
    }
}
