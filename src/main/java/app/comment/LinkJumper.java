/*
 * Routes a link, given as a type string plus an id, an optional data map and optional order
 * parameters, to the screen or action it names inside the app. jump, jumpFromComment and
 * jumpWithEntry all lead into jumpByLinkType, which applies a login gate and then branches on the
 * type to start an activity, open a web page, launch a WeChat mini program or post events. When an
 * anonymous user opens a login-gated type, the link is parked in the static pendingLink and the
 * login screen is started with MenuAction.FALLBACK_REQUEST_CODE. The host activity must forward
 * its results to onActivityResult so that the parked link is replayed. checkJump and
 * checkJumpObjects handle event maps: non-url types are jumped on the top activity's UI thread,
 * and url types go through the openUrlInHome variants, which record handled uniqueIds in a
 * caller-owned list to suppress repeats. openUrl chooses between running a /jsapi/ command, a
 * fullscreen web view and the simple browser.
 */
package app.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporate;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverType;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.FullscreenWebviewActivity;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.article.HotArticlesActivity;
import com.dormevio.zhiyue.android.view.activity.article.SelectPublishActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.DiscoverDiscoverActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.MyFollowActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ProfileBrowseRecordsListActivity;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.neighbor.FilterConversationListActivity;
import com.dormevio.zhiyue.android.view.activity.neighbor.MyInteractionActivity;
import com.dormevio.zhiyue.android.view.activity.region.PortalRegionListActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipChangeBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipChangePasswordActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipEditUserInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipRegisterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipScoreMallActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.MyWalletActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.PostaJobActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.seeker.SendedResumeJobActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.jsapi.JsApiController;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellatro.xarc.xbrid.XBrid;

import app.danmaku.ActivityStack;
import app.grab.ui.QqShareHelper;
import app.jsapi.PostResumeJsApi;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.task.CorporateProfileLoader;
import app.task.UserActionLogger;
import app.task.VendorLoader;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.PermissionUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.badge.AnimationHelper;
import app.chatting.tasklist.DiscoverIntents;
import app.userhome.BindPhoneWebLauncher;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.userhome.WebPageLauncher;

import app.event.ClipEvent;
import app.event.LoginEvent;
import net.jalvovia.callback.ResponseCallback;

import io.rong.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Holds only static members and static state, so the class is used through its methods without any
 * instance; pendingLink is the one value shared between calls.
 */
public class LinkJumper {
    // Link that is opened again once the login started for it has finished
    public static LinkInfo pendingLink;

    /**
     * Describes a link as jumpByLinkType reads it. LinkBvo is built from a type and an id and
     * passed wherever a LinkInfo is expected.
     */
    public interface LinkInfo {
        /**
         * Read by the subject branch as the clip for the topic list, and by myInteraction as the
         * "clipId" extra.
         */
        String getClipId();

        /**
         * jumpToClip shows this as a centred toast, only when the clip cannot be opened and the
         * text has content.
         */
        String getErrorText();

        /**
         * For url links, a map holding "id" plus "jump" or "view" is handed to checkJump. For clip
         * links, a non-empty map selects MenuAction.onClipClickedWithLink.
         */
        Map<String, String> getLinkData();

        /**
         * Its meaning depends on the type: an article, clip or user id, a url,
         * "userName#path#miniprogramType" for smallApp, a numeric ticket id for quanyouquan, or
         * "resumes"/"jobs" for welvivo.
         */
        String getLinkId();

        /**
         * The branch key in jumpByLinkType. A null or blank value makes the jump return false
         * straight away.
         */
        String getLinkType();

        /**
         * Only the first element is read: quanyouquan maps it to a display mode, and welvivo
         * treats it as a clip id.
         */
        List<String> getOrderParam();
    }

    /**
     * Tells the caller that handling has ended. Article and grab call it later, from
     * ArticleJumper's finish listener. Most other branches call it before returning. The region
     * branch for city models and the welvivo branch without order parameters return without
     * calling it.
     */
    public interface JumpCallback {
        void onComplete();
    }

    /**
     * Delegates directly to onLoginSuccess, so calling it runs the login-success bookkeeping
     * (prefs, LoginEvent, toast, clip commits) instead of starting a login. completeUserInfo calls
     * it once the user's gender is known.
     */
    public static void onLoginRequired(ZhiyueApplication app, Activity activity) {
        onLoginSuccess(app, activity);
    }

    /**
     * Handles an event map with the keys type, view, id, uniqueId and jump. Non-url types are
     * built into a LinkBvo and jumped on the top activity. A url is opened through openUrlInHome,
     * skipping uniqueIds already in jumpedUniqueIds when that list is given. Any exception in the
     * body is logged and swallowed, so a malformed map does nothing.
     */
    public static void checkJump(final Map<String, String> datas, List<String> jumpedUniqueIds) {
        try {
            // Map.get returns null for a missing key, so each of these four values may be null.
            final String type = datas.get("type");
            final String view = datas.get("view");
            final String id = datas.get("id");
            final String uniqueId = datas.get("uniqueId");

            // A null or unknown type also takes this branch and reaches jumpByLinkType, which
            // returns false for a null type.
            if (!"url".equals(type)) {
                ActivityStack manager= ActivityStack.getInstance();
                if (manager != null) {
                    final Activity activity = manager.getTopActivity();
                    if (activity != null) {
                        // The jump is posted to the UI thread, so the activities it starts are
                        // launched on the main thread whichever thread called checkJump.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    jump(activity, new LinkBvo(type, id));
                                    // eventFinish reports the uniqueId only after jump returns. If
                                    // jump throws, the report is skipped and just a warning is
                                    // logged.
                                    ZhiyueApplication.getInstance().getZhiyueModel().eventFinish(activity, uniqueId, new ResponseCallback<>());
                                } catch (Exception e) {
                                    AppLogger.logWarning("LinkJumper", "checkJump run error ", e);
                                }
                            }
                        });
                    }
                }
            } else {
                // The list acts as a de-duplication set that the caller keeps across calls.
                // openUrlInHome adds the uniqueId once it actually handles the url.
                if (jumpedUniqueIds != null) {
                    // type is already "url" here, so only the id matters: an empty or null id
                    // drops the event without any report.
                    if ("url".equals(type) && !TextUtils.isEmpty(id)) {
                        if (!jumpedUniqueIds.contains(uniqueId)) {
                            openUrlInHome(datas, id, view, jumpedUniqueIds, uniqueId);
                        }
                    }
                } else {
                    // Without a list there is no de-duplication, and every call with a non-empty
                    // id opens the url again.
                    if (TextUtils.isEmpty(id)) {
                        return;
                    } else {
                        openUrlInHome(datas, id, view, null, uniqueId);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("LinkJumper", "checkJump error ", e);
        }
    }

    /**
     * Same flow as checkJump for maps with Object values, which are read through toString. type
     * and id are dereferenced without a null check, so a map missing either key throws
     * NullPointerException; the outer catch only logs it. view and uniqueId may be absent.
     */
    public static void checkJumpObjects(final Map<String, Object> datas, List<String> jumpedUniqueIds) {
        try {
            final String type = datas.get("type").toString();
            final String view = datas.get("view") != null ? datas.get("view").toString() : null;
            final String id = datas.get("id").toString();
            final String uniqueId = datas.get("uniqueId") != null ? datas.get("uniqueId").toString() : null;

            // As in checkJump, every non-url type, including unknown ones, goes to jump on the top
            // activity.
            if (!"url".equals(type)) {
                ActivityStack manager= ActivityStack.getInstance();
                if (manager != null) {
                    final Activity activity = manager.getTopActivity();
                    if (activity != null) {
                        // Posting to the UI thread keeps activity starts on the main thread
                        // whichever thread delivered the map.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    jump(activity, new LinkBvo(type, id));
                                    ZhiyueApplication.getInstance().getZhiyueModel().eventFinish(activity, uniqueId, new ResponseCallback<>());
                                } catch (Exception e) {
                                    AppLogger.logWarning("LinkJumper", "checkJump run error ", e);
                                }
                            }
                        });
                    }
                }
            } else {
                // Same de-duplication rule as checkJump: a uniqueId already in the list is
                // skipped, and openUrlInHomeObjects adds it after handling.
                if (jumpedUniqueIds != null) {
                    if ("url".equals(type) && !TextUtils.isEmpty(id)) {
                        if (!jumpedUniqueIds.contains(uniqueId)) {
                            openUrlInHomeObjects(datas, id, view, jumpedUniqueIds, uniqueId);
                        }
                    }
                } else {
                    // Without a list, an empty id is ignored and any other id is opened
                    // unconditionally.
                    if (TextUtils.isEmpty(id)) {
                        return;
                    } else {
                        openUrlInHomeObjects(datas, id, view, null, uniqueId);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("LinkJumper", "checkJump error ", e);
        }
    }

    /**
     * Looks up the clip by id in the model's app clips and hands it to a MenuAction, which is
     * built with a NavLauncher and request codes: DEFAULT_REQUEST_CODE in the fourth slot and
     * FALLBACK_REQUEST_CODE everywhere else. Returns true only when the clip exists and its column
     * type is not 100. Otherwise it returns false, after toasting the link's error text when there
     * is one.
     */
    public static boolean jumpToClip(final Activity activity, String clipId, LinkInfo info) {
        ClipMeta clipMeta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getClip(clipId);
        MenuAction menuAction = new MenuAction(activity, new NavLauncher(activity),
                MenuAction.FALLBACK_REQUEST_CODE,
                MenuAction.FALLBACK_REQUEST_CODE,
                MenuAction.FALLBACK_REQUEST_CODE,
                MenuAction.DEFAULT_REQUEST_CODE,
                MenuAction.FALLBACK_REQUEST_CODE,
                MenuAction.FALLBACK_REQUEST_CODE,
                MenuAction.FALLBACK_REQUEST_CODE,
                MenuAction.FALLBACK_REQUEST_CODE);

        // A missing clip or one with column type 100 is not opened. For example, a column type of
        // 100 goes to the error-text check below.
        if (clipMeta != null && clipMeta.getColumnType() != 100) {
            // Non-empty link data sends the whole LinkInfo along, so MenuAction can use its extra
            // parameters.
            if (info != null && info.getLinkData() != null && !info.getLinkData().isEmpty()) {
                menuAction.onClipClickedWithLink(clipMeta, true, info);
            } else {
                // Sets the login and bind codes to FALLBACK_REQUEST_CODE, the same code
                // onActivityResult checks before replaying pendingLink.
                menuAction.setLoginRequestCode(MenuAction.FALLBACK_REQUEST_CODE);
                menuAction.setBindRequestCode(MenuAction.FALLBACK_REQUEST_CODE);
                menuAction.onClipClicked(clipMeta, true);
            }
            return true;
        } else if (info != null && StringUtils.hasText(info.getErrorText())) {
            ToastUtils2.showCenteredText(activity, info.getErrorText());
            return false;
        } else {
            return false;
        }
    }

    /**
     * Must be called from the host activity's onActivityResult. FALLBACK_REQUEST_CODE with
     * resultCode 1 (the literal 1, not RESULT_OK, which is -1) replays pendingLink through jump.
     * requestCode 1 with RESULT_OK runs completeUserInfo. requestCode 2 with RESULT_OK runs
     * onLoginSuccess; 2 is also the value completeUserInfo passes to
     * VipEditUserInfoActivity.start. Any other pair is ignored.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode) {
        if (requestCode == MenuAction.FALLBACK_REQUEST_CODE && resultCode == 1) {
            jump(activity, pendingLink);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            completeUserInfo(activity);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ZhiyueApplication app = ZhiyueApplication.getInstance();
            onLoginSuccess(app, activity);
        }
    }

    /**
     * Default entry: pageId "other", order level 0 and no callback.
     */
    public static boolean jump(Activity activity, LinkInfo info) {
        return jumpWithEntry(activity, info, "other", 0);
    }

    /**
     * Uses pageId "105". In jumpByLinkType this commits view statistics for article and url links,
     * sets comment entry parameters on articles, and becomes "other" for subject links.
     */
    public static boolean jumpFromComment(Activity activity, LinkInfo info, JumpCallback callback) {
        return jumpByLinkType(activity, info, "105", 0, callback);
    }

    /**
     * pageId only changes the extras for the article and subject branches; no completion callback
     * is passed.
     */
    public static boolean jumpWithEntry(Activity activity, LinkInfo info, String pageId, int orderLevel) {
        return jumpByLinkType(activity, info, pageId, orderLevel, null);
    }

    /**
     * Dispatches on the link type after the login gate. Only the branches that explicitly return
     * true report true. Every branch that falls through to the end, such as skillDesc, smallApp,
     * userCenter, post, quanyouquan, corpForm and the message screens, calls the callback and
     * returns false even when it started a screen. A matched branch whose id check fails (for
     * example a blank article id) also falls through to that end.
     */
    public static boolean jumpByLinkType(Activity activity, LinkInfo info, String pageId, int orderLevel, JumpCallback callback) {
        // A null link or blank type ends the jump immediately, with the callback still invoked.
        if (info == null || !StringUtils.hasText(info.getLinkType())) {
            if (callback != null) {
                callback.onComplete();
            }
            return false;
        }

        String linkType = info.getLinkType();

        AppLogger.logVerbose("LinkJumper", "jump linkType:" + linkType);

        // Only types listed in isLoginRequired are gated, and only for anonymous users. The link
        // is parked and login is started for result, and the method returns false without opening
        // anything.
        if (isLoginRequired(linkType) && ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous()) {
            pendingLink = info;
            VipLoginActivity.startForResult(activity, MenuAction.FALLBACK_REQUEST_CODE);
            if (callback != null) {
                callback.onComplete();
            }
            return false;
        }

        // Clearing here means that a link which passes the gate, including one replayed from
        // onActivityResult, is not replayed again by a later login result.
        pendingLink = null;

        // Completion is reported asynchronously by ArticleJumper's finish listener rather than in
        // this branch. A blank article id falls through to the false return at the end.
        if (StringUtils.nullSafeEquals("article", linkType)) {
            String articleId = info.getLinkId();
            if (StringUtils.hasText(articleId)) {
                ArticleJumper jumper = new ArticleJumper(activity, new ArticleJumper.OnJumpFinishListener() {
                    @Override
                    public void onFinished() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
                // From comments, an article view is committed with this id, the comment entry is
                // set to "105", and both entry and share entry are SPLASH.
                if ("105".equals(pageId)) {
                    //上传数据
                    StatisticalUtil.commit(ViewArticleCommiter.forUrl(articleId, null, null));
                    CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
                    linkParam.commentEntry = pageId;
                    linkParam.entry = linkParam.shareEntry = UserActionLogger.ElementType2.SPLASH;
                    jumper.setLinkParam(linkParam);
                } else if (UserActionLogger.ElementType2.BANNER.equals(pageId)) {
                    CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
                    linkParam.shareEntry = UserActionLogger.ElementType2.BANNER;
                    jumper.setLinkParam(linkParam);
                }
                jumper.openArticleById(articleId);
                return true;
            }
        } else if (StringUtils.nullSafeEquals("clip", linkType)) {
            // The result is jumpToClip's, so a missing clip gives false, and the callback runs
            // either way.
            String clipId = info.getLinkId();
            if (StringUtils.hasText(clipId)) {
                boolean result = jumpToClip(activity, clipId, info);
                if (callback != null) {
                    callback.onComplete();
                }
                return result;
            }
        } else if (StringUtils.nullSafeEquals("subject", linkType)) {
            String subjectId = info.getLinkId();
            if (StringUtils.hasText(subjectId)) {
                // A "105" entry is passed to the topic list as "other"; any other pageId passes
                // through together with orderLevel.
                if ("105".equals(pageId)) {
                    TopicListActivity.startTopicList(activity, subjectId, info.getClipId(), "other", orderLevel);
                } else {
                    TopicListActivity.startTopicList(activity, subjectId, info.getClipId(), pageId, orderLevel);
                }
                if (callback != null) {
                    callback.onComplete();
                }
                return true;
            }
        } else if (StringUtils.nullSafeEquals("url", linkType)) {
            String url = info.getLinkId();
            if (StringUtils.hasText(url)) {
                // Only the comment entry commits a url view record.
                if ("105".equals(pageId)) {
                    // 需要一个文章id,所以传0
                    StatisticalUtil.commit(ViewArticleCommiter.forUrl("0", url, null));
                }

                Map<String, String> data = info.getLinkData();
                // A data map with "id" plus "jump" or "view" is treated as an event, and checkJump
                // opens data's id rather than linkId, with no de-duplication list. For example,
                // {id: a url, jump: "home"} restarts FixNavActivity carrying that url in
                // "url_msg".
                if (data != null && data.get("id") != null
                        && (data.get("jump") != null || data.get("view") != null)) {
                    checkJump(data, null);
                    if (callback != null) {
                        callback.onComplete();
                    }
                    return true;
                } else {
                    // With no view given, openUrl may still take one from the url's "view" query
                    // parameter.
                    openUrl(activity, url, null);
                    if (callback != null) {
                        callback.onComplete();
                    }
                    return true;
                }
            }
        } else if (StringUtils.nullSafeEquals("nick", linkType)) {
            // nick, avatar and birth all open VipInfoActivityV2, which receives the link type
            // itself.
            VipInfoActivityV2.start(activity, linkType);
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("passwd", linkType)) {
            // A user without a bound phone is sent to bind one, and the method returns false. Only
            // bound users reach the password change screen.
            if (!ZhiyueApplication.getInstance().getZhiyueModel().getUser().isBinded()) {
                VipBindPhoneActivity.start(activity, null, "bind");
                if (callback != null) {
                    callback.onComplete();
                }
                return false;
            }
            activity.startActivity(new Intent(activity, VipChangePasswordActivity.class));
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("phone", linkType)) {
            // Unbound users bind a phone, and bound users change the bound number, starting from
            // their current phone. Both cases return true.
            if (!ZhiyueApplication.getInstance().getZhiyueModel().getUser().isBinded()) {
                VipBindPhoneActivity.start(activity, null, "bind");
            } else {
                VipChangeBindPhoneActivity.start(activity, ZhiyueApplication.getInstance().getZhiyueModel().getUser().getPhone());
            }
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("avatar", linkType)) {
            VipInfoActivityV2.start(activity, linkType);
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("region", linkType)) {
            // For city models this returns false at once, without invoking the callback.
            if (ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {
                return false;
            }
            User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
            // The region id stays "" when there is no user or the user has no region, and the list
            // opens without a preselection.
            String region = "";
            if (user != null && user.getRegion() != null) {
                region = user.getRegion().getId();
            }
            PortalRegionListActivity.start(activity, null, region);
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("birth", linkType)) {
            VipInfoActivityV2.start(activity, linkType);
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("score", linkType)) {
            VipScoreMallActivity.start(activity);
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("wallet", linkType)) {
            MyWalletActivity.start(activity);
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("invite", linkType)) {
            // With a null user nothing opens, but the branch still reports true.
            String invite = activity.getString(R.string.invite_title);
            User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
            if (user != null) {
                WebPageLauncher.open(activity, user.getAdminUrls().getInvateUrl(), invite);
            }
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("nearby", linkType)) {
            // Opens the discover screen with a DiscoverType built from -9999 and the "find user
            // near" title.
            DiscoverIntents.startDiscover(activity, new DiscoverType(-9999
                    , activity.getString(R.string.find_user_near), 0, 0));
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("inform", linkType)) {
            User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
            // The complaint page opens only when the inform url has text. Otherwise the branch
            // falls through to the false return.
            if (user != null && user.getAdminUrls() != null
                    && StringUtils.hasText(user.getAdminUrls().getInformUrl())) {
                WebPageLauncher.open(activity,
                        user.getAdminUrls().getInformUrl(),
                        activity.getString(R.string.complaint));
                if (callback != null) {
                    callback.onComplete();
                }
                return true;
            }
        } else if (StringUtils.nullSafeEquals("grab", linkType)) {
            // Same as the article branch but without entry parameters or statistics.
            String articleId = info.getLinkId();
            if (StringUtils.hasText(articleId)) {
                ArticleJumper jumper = new ArticleJumper(activity, new ArticleJumper.OnJumpFinishListener() {
                    @Override
                    public void onFinished() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
                jumper.openArticleById(articleId);
                return true;
            }
        } else if (StringUtils.nullSafeEquals("scoreMall", linkType)) {
            // linkId is used as the url and passed to BindPhoneWebLauncher with an empty first
            // string.
            String url = info.getLinkId();
            if (StringUtils.hasText(url)) {
                BindPhoneWebLauncher.open(activity, "", url);
                if (callback != null) {
                    callback.onComplete();
                }
                return true;
            }
        } else if (StringUtils.nullSafeEquals("register", linkType)) {
            // Only anonymous users get the register screen, yet the branch returns true for
            // everyone.
            if (ZhiyueApplication.getInstance().getZhiyueModel() != null &&
                    (ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous())) {
                VipRegisterActivity.start(activity, 1);
            }
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("hot1day", linkType)) {
            // The hot list variants differ only in the number passed to launch: 0 for hot1day, 3
            // for hot3day and 7 for hotweek.
            HotArticlesActivity.launch(activity, info.getLinkId(), 0);
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("hot3day", linkType)) {
            HotArticlesActivity.launch(activity, info.getLinkId(), 3);
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("hotweek", linkType)) {
            HotArticlesActivity.launch(activity, info.getLinkId(), 7);
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("profile", linkType)) {
            // A blank user id falls through to the false return.
            String userId = info.getLinkId();
            if (StringUtils.hasText(userId)) {
                PersonalHomeIntents.openUserHomeSimple(activity, userId, false, new UserProfileParams(userId));
                if (callback != null) {
                    callback.onComplete();
                }
                return true;
            }
        } else if (StringUtils.nullSafeEquals("whoviewme", linkType)) {
            ProfileBrowseRecordsListActivity.startActivity(activity);
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("openGps", linkType)) {
            // This action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS, which
            // opens the system location settings.
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            activity.startActivity(intent);
            if (callback != null) {
                callback.onComplete();
            }
            return true;
        } else if (StringUtils.nullSafeEquals("skillDesc", linkType)) {
            // Falls through to the end, so it returns false even after opening a screen or the
            // login.
            openSkillDesc(activity);
        } else if (StringUtils.nullSafeEquals("smallApp", linkType)) {
            String linkId = info.getLinkId();
            if (StringUtils.hasText(linkId)) {
                // userName#path#miniprogramType
                String[] linkIds = linkId.split("#");
                if (linkIds != null && linkIds.length == 3) {
                    if (TextUtils.isDigitsOnly(linkIds[2])) {
                        launchMiniProgram(activity, linkIds[0], linkIds[1], Integer.parseInt(linkIds[2]));
                    }

                }
            }
        } else if (StringUtils.nullSafeEquals("userCenter", linkType)) {
            // Opens FixNavActivity with 2 and returns false through the shared end.
            FixNavActivity.start(activity, 2);
        } else if (StringUtils.nullSafeEquals("post", linkType)) {
            // Looks the clip up by linkId; a missing clip does nothing. Clip types 37 and 50 open
            // the subject post screen. Type 38 publishes a TougaoDraft with code 301. Other types
            // use the clip template's card type: 9 gives a second-hand draft with 303, and
            // anything else a titled publish with 302. Every draft starts empty, with pubType 0,
            // "20004" and SelectPublishActivity.pageType.
            ClipMeta clip = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getClip(info.getLinkId());
            if (clip != null) {
                int postTabType = clip.getType();
                switch (postTabType) {
                    case 37:
                    case 50:
                        SubjectPostActivity.launchWithPlaceholderAndType(activity, null, null, info.getLinkId(), true, 300, false, null, false, "20004", SelectPublishActivity.pageType, null);
                        break;
                    case 38:
                        try {
                            String tougaoStr = "";
                            long publishTime = System.currentTimeMillis();
                            int pubType = 0;
                            String labels = "";
                            TougaoDraft draft = new TougaoDraft(publishTime, tougaoStr, pubType, labels, "20004", SelectPublishActivity.pageType, null);
                            PublishActivityFactory.startPublish(activity, draft, info.getLinkId(), 301);
                        } catch (Exception e) {
                            //ignore
                        }
                        break;
                    default:
                        // The card type is derived from the clip's template, with 0 passed as the
                        // second argument to getType.
                        int cardCtrlForClip = CardLink.getType(clip.getTemplate(), 0);
                        if (cardCtrlForClip == 9) {
                            try {
                                String tougaoStr = "";
                                long publishTime = System.currentTimeMillis();
                                int pubType = 0;
                                int lbsType = -1;
                                // The second-hand draft also carries the clip id and an lbsType of
                                // -1.
                                SecondHandTougaoDraft draft = new SecondHandTougaoDraft(publishTime, tougaoStr, pubType, info.getLinkId(), lbsType, "20004", SelectPublishActivity.pageType);
                                PublishActivityFactory.startSecondHand(activity, draft, 303);
                            } catch (JsonFormaterException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                String tougaoStr = "";
                                String title = "";
                                String labels = "";
                                int pubType = 0;
                                long publishTime = System.currentTimeMillis();
                                PublishActivityFactory.startPublishWithTitle(activity, new TougaoDraft(publishTime, tougaoStr, pubType, labels, "20004", SelectPublishActivity.pageType, null), info.getLinkId(), title, 302);
                            } catch (Exception e) {
                                //ignore
                            }
                        }
                }
                //eventBus移除获取发帖页的粘性事件
                EventBus.getDefault().removeStickyEvent(ClipEvent.class);
                // Removing the old sticky event before posting means subscribers see only this
                // ClipEvent for linkId. Posting first and then removing would drop the new event.
                ClipEvent event = new ClipEvent(4, 5, -1, info.getLinkId(), "");
                EventBus.getDefault().postSticky(event);
            }
        } else if (StringUtils.nullSafeEquals("quanyouquan", linkType)) {
            // The mode comes from the first order parameter: "list" gives 3, "toast" gives 4, and
            // anything else, or no parameters, gives 0.
            int moreMode = 0;
            if (info.getOrderParam() != null && info.getOrderParam().size() > 0) {
                if ("list".equals(info.getOrderParam().get(0))) {
                    moreMode = 3;
                } else if ("toast".equals(info.getOrderParam().get(0))) {
                    moreMode = 4;
                }
            }

            // linkId must be a decimal long. Long.valueOf throws NumberFormatException for
            // anything else, including null, and nothing here catches it.
            TicketDetailsActivity.launch(activity, Long.valueOf(info.getLinkId()), moreMode, "");
        } else if (StringUtils.nullSafeEquals("pushNotice", linkType)) {
            try {
                AppLogger.logVerbose("LinkJumper", "LINK_TYPE_PUSHNOTICE setNotificationSwitchRedPacketClicked");
                // The red packet alert is marked as clicked before the settings are opened; a
                // failure in either step is only logged.
                ZhiyueApplication.getInstance().getUserPrefs().markRedPacketAlertClicked();
                PermissionUtils2.openNotificationSettings(activity);
            } catch (Exception e) {
                AppLogger.logWarning("LinkJumper", "LINK_TYPE_PUSHNOTICE error ", e);
            }
        } else if (StringUtils.nullSafeEquals("discover", linkType)) {
            DiscoverDiscoverActivity.start(activity);
        } else if (StringUtils.nullSafeEquals("friends", linkType)) {
            // AnimationHelper.prepare runs before the follow list is launched for the current
            // user.
            AnimationHelper.prepare(activity);
            MyFollowActivity.launch(activity, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
        } else if (StringUtils.nullSafeEquals("merchantApply", linkType)) {
            // Opens the corporate edit screen for the current user with 10086 as the first number.
            CorporateHomeEditActivity.startWithUserId(activity, 10086, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
        } else if (StringUtils.nullSafeEquals("addTicket", linkType)) {
            PersonalHomeIntents.openUserHomeSimple(activity, ZhiyueApplication.getInstance().getZhiyueModel().getUserId(), false, new UserProfileParams());
        } else if (StringUtils.nullSafeEquals("ticketList", linkType)) {
            // Opens the model's ticket url with an empty title.
            WebPageLauncher.open(activity, ZhiyueApplication.getInstance().getZhiyueModel().getTicketMine(), "");
        } else if (StringUtils.nullSafeEquals("postJob", linkType)) {
            PostaJobActivity.start(activity, 10088, 3);
        } else if (StringUtils.nullSafeEquals("message", linkType)) {
            VipMessageCenterActivity.start(activity, FixNavActivity.REQUEST_CODE_MESSAGE);
        } else if (StringUtils.nullSafeEquals("transactionInfo", linkType)) {
            Intent intent = new Intent();
            intent.setClass(activity, FilterConversationListActivity.class);
            // Both message filters open FilterConversationListActivity for result with
            // REQUEST_CODE_MESSAGE; the "param" extra equals the link type.
            intent.putExtra("title", "交易通知");
            intent.putExtra("param", "transactionInfo");
            activity.startActivityForResult(intent, FixNavActivity.REQUEST_CODE_MESSAGE);
        } else if (StringUtils.nullSafeEquals("friendsInfo", linkType)) {
            Intent intent = new Intent();
            intent.setClass(activity, FilterConversationListActivity.class);
            intent.putExtra("title", "好友消息");
            intent.putExtra("param", "friendsInfo");
            activity.startActivityForResult(intent, FixNavActivity.REQUEST_CODE_MESSAGE);
        } else if (StringUtils.nullSafeEquals("myInteraction", linkType)) {
            Intent intent = new Intent();
            // Passes the link's clip id and link id as extras to the interaction list.
            intent.putExtra("clipId", info.getClipId());
            intent.putExtra("linkId", info.getLinkId());
            intent.setClass(activity, MyInteractionActivity.class);
            activity.startActivityForResult(intent, FixNavActivity.REQUEST_CODE_MESSAGE);
        } else if (StringUtils.nullSafeEquals("postResume", linkType)) {
            // Runs the resume JsApi directly, with null as its second argument.
            PostResumeJsApi jsApi = new PostResumeJsApi(activity, null);
            jsApi.doJsApi();
        } else if (StringUtils.nullSafeEquals("corpForm", linkType)) {
            // Loads the user's corporate profile asynchronously and then opens the edit screen. It
            // opens empty (by user id) on error, a null profile or no corporate, and prefilled
            // with the corporate's fields otherwise. The branch returns false and invokes the
            // callback before the load finishes.
            ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
            if (model != null) {
                CorporateProfileLoader loader = new CorporateProfileLoader(model, model.getUserId(), "");
                loader.setCallback(new CorporateProfileLoader.CorporateProfileCallback() {
                    @Override
                    public void onBeginLoad() {
                    }

                    @Override
                    public void onLoaded(Exception e, VoCorporateProfile value) {
                        if (e != null || value == null) {
                            CorporateHomeEditActivity.startWithUserId(activity, 10086, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
                            return;
                        }

                        VoCorporate corporate = value.getCorporate();
                        if (corporate == null) {
                            CorporateHomeEditActivity.startWithUserId(activity, 10086, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
                            return;
                        }

                        CorporateHomeEditActivity.launch(activity,
                                10086,
                                corporate.getId(),
                                corporate.getName(),
                                corporate.getShortName(),
                                corporate.getLogo(),
                                corporate.getOwnerId(),
                                corporate.getDesc(),
                                corporate.getAddress(),
                                corporate.getLbs(),
                                corporate.getTelephone(),
                                corporate.getCorporateAuth());
                    }
                });

                // Nothing opens until the loader calls onLoaded.
                loader.execute();
            }
        } else if (StringUtils.nullSafeEquals("welvivo", linkType)) {

            // Without order parameters this returns false at once, without calling the callback.
            if (info.getOrderParam() == null || info.getOrderParam().size() == 0) {
                return false;
            }
            AppLogger.logVerbose("LinkJumper", "LINK_TYPE_WELVIVO  linkType:" + linkType + "     OrderParam 1 :" + info.getOrderParam().get(0));
            String clipId = "";
            // The first order parameter becomes the clip id only when it has visible text;
            // otherwise the id stays "".
            if(info.getOrderParam() != null && StringUtils.hasText(info.getOrderParam().get(0))){
                clipId = info.getOrderParam().get(0);
            }

            // For example, order parameters ["12"] with linkId "jobs" call launch(activity, 1,
            // 12), and "resumes" would pass 2. A non-numeric clip id makes Integer.valueOf throw.
            if("resumes".equals(info.getLinkId())){
                Integer clipIdInt = !StringUtils.isBlank(clipId) ? Integer.valueOf(clipId) : 0;
                SendedResumeJobActivity.launch(activity, 2, clipIdInt);
            }else if("jobs".equals(info.getLinkId())){
                Integer clipIdInt = !StringUtils.isBlank(clipId) ? Integer.valueOf(clipId) : 0;
                SendedResumeJobActivity.launch(activity, 1, clipIdInt);
            }else {
                // Any other linkId opens the welvivo main screen, typed by clip when a clip id
                // exists, or with an empty clip otherwise.
                if(StringUtils.hasText(clipId)){
                    WelvivoMainActivity.startWithClipType(activity, clipId,info.getLinkId());
                }else{
                    WelvivoMainActivity.startWithClip(activity, "");
                }
            }
        }

        // The shared end for unmatched types, failed id checks and branches that do not return; it
        // always reports false.
        if (callback != null) {
            callback.onComplete();
        }

        return false;
    }

    /**
     * The "jump" value in data picks the behaviour. "home" restarts FixNavActivity with the url
     * and view as extras. "waitHome" acts only when the top activity is a live FixNavActivity
     * showing home. Any other value opens the url on any live top activity. The uniqueId is
     * recorded in jumpedUniqueIds and reported with eventFinish only in the cases that act.
     */
    public static void openUrlInHome(final Map<String, String> data, final String id, final String view, List<String> jumpedUniqueIds, final String uniqueId) {
        ActivityStack manager= ActivityStack.getInstance();
        if (manager != null) {
            String jump = data.get("jump");
            final Activity activity = manager.getTopActivity();
            // Here FixNavActivity receives the url as "url_msg" and the view as "view_msg", and
            // handles them itself.
            if ("home".equals(jump)) {
                if (jumpedUniqueIds != null) {
                    jumpedUniqueIds.add(uniqueId);
                }
                Intent intent = new Intent(activity, FixNavActivity.class);
                intent.putExtra("url_msg", id);
                intent.putExtra("view_msg", view);
                activity.startActivity(intent);

                ZhiyueApplication.getInstance().getZhiyueModel().eventFinish(activity, uniqueId, new ResponseCallback<>());
            } else if ("waitHome".equals(jump)) {
                // If home is not shown yet, nothing is recorded or reported, so a later checkJump
                // with the same list can still open this uniqueId.
                if (activity != null && !activity.isFinishing() && activity instanceof FixNavActivity) {
                    if (((FixNavActivity) activity).isHomeShown()) {
                        if (jumpedUniqueIds != null) {
                            jumpedUniqueIds.add(uniqueId);
                        }

                        ZhiyueApplication.getInstance().getZhiyueModel().eventFinish(activity, uniqueId, new ResponseCallback<>());

                        // "pop" opens the fullscreen web view on the UI thread; other views go
                        // through openUrl on the calling thread.
                        if ("pop".equals(view)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FullscreenWebviewActivity.openUrl(activity, id);
                                }
                            });
                        } else {
                            openUrl(activity, id, view);
                        }

                    }
                }
            } else if (activity != null && !activity.isFinishing()) {
                if (jumpedUniqueIds != null) {
                    jumpedUniqueIds.add(uniqueId);
                }

                ZhiyueApplication.getInstance().getZhiyueModel().eventFinish(activity, uniqueId, new ResponseCallback<>());

                if ("pop".equals(view)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FullscreenWebviewActivity.openUrl(activity, id);
                        }
                    });
                } else {
                    openUrl(activity, id, view);
                }
            }
        }
    }

    /**
     * Same flow as openUrlInHome for maps with Object values. The "jump" value is cast to String,
     * so a non-String value throws ClassCastException; when called from checkJumpObjects, that
     * method's catch only logs it.
     */
    public static void openUrlInHomeObjects(final Map<String, Object> data, final String id, final String view, List<String> jumpedUniqueIds, final String uniqueId) {
        ActivityStack manager= ActivityStack.getInstance();
        if (manager != null) {
            String jump = (String) data.get("jump");
            final Activity activity = manager.getTopActivity();
            // "home" restarts FixNavActivity with "url_msg" and "view_msg", then reports the
            // uniqueId.
            if ("home".equals(jump)) {
                if (jumpedUniqueIds != null) {
                    jumpedUniqueIds.add(uniqueId);
                }
                Intent intent = new Intent(activity, FixNavActivity.class);
                intent.putExtra("url_msg", id);
                intent.putExtra("view_msg", view);
                activity.startActivity(intent);

                ZhiyueApplication.getInstance().getZhiyueModel().eventFinish(activity, uniqueId, new ResponseCallback<>());
            } else if ("waitHome".equals(jump)) {
                // Acts only on a live FixNavActivity whose home is shown. Otherwise the uniqueId
                // stays unrecorded, so it can be retried.
                if (activity != null && !activity.isFinishing() && activity instanceof FixNavActivity) {
                    if (((FixNavActivity) activity).isHomeShown()) {
                        if (jumpedUniqueIds != null) {
                            jumpedUniqueIds.add(uniqueId);
                        }

                        ZhiyueApplication.getInstance().getZhiyueModel().eventFinish(activity, uniqueId, new ResponseCallback<>());

                        if ("pop".equals(view)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FullscreenWebviewActivity.openUrl(activity, id);
                                }
                            });
                        } else {
                            openUrl(activity, id, view);
                        }

                    }
                }
            } else if (activity != null && !activity.isFinishing()) {
                if (jumpedUniqueIds != null) {
                    jumpedUniqueIds.add(uniqueId);
                }

                ZhiyueApplication.getInstance().getZhiyueModel().eventFinish(activity, uniqueId, new ResponseCallback<>());

                if ("pop".equals(view)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FullscreenWebviewActivity.openUrl(activity, id);
                        }
                    });
                } else {
                    openUrl(activity, id, view);
                }
            }
        }
    }

    /**
     * Builds a WeChat launch request with the app's WeChat app id. The path "index" leaves
     * req.path unset; any other path is passed through, and the type is copied into
     * miniprogramType.
     */
    public static void launchMiniProgram(Context context,String userName,String path,Integer type){
        IWXAPI api =  WXAPIFactory.createWXAPI(context, ZhiyueApplication.getInstance().getWxAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!"index".equals(path)) {
            req.path = path;
        }
        req.miniprogramType = type;
        api.sendReq(req);
    }

    /**
     * app.onUserLogin runs first. Then the model's avatar and phone are copied into user prefs, a
     * LoginEvent is posted, and a success toast is shown. Finally the action logger's repeat
     * filter is cleared, the model's commit clips are cleaned and a "commitClips" event is posted.
     */
    public static void onLoginSuccess(ZhiyueApplication app, Activity activity) {
        app.onUserLogin();
        String userAvatar = app.getZhiyueModel().getUserAvatar();
        app.getUserPrefs().setAvatarId(userAvatar);
        app.getUserPrefs().setPhone(app.getZhiyueModel().getUser().getPhone());
        EventBus.getDefault().post(new LoginEvent());
        ToastUtils2.showCenteredText(activity, "登录成功");
        UserActionLogger.clearRepeatFilter();
        ZhiyueApplication.getInstance().getZhiyueModel().cleanCommitClips();
        ZhiyueApplication.getInstance().postEvent("commitClips", null);
    }

    /**
     * Lists the 21 types that jumpByLinkType gates behind login for anonymous users. Unlisted
     * types, such as article, url, profile, userCenter, message and corpForm, open without the
     * check. nullSafeEquals makes a null type return false.
     */
    public static boolean isLoginRequired(String linkType) {
        return StringUtils.nullSafeEquals(linkType, "nick")
                || StringUtils.nullSafeEquals(linkType, "passwd")
                || StringUtils.nullSafeEquals(linkType, "phone")
                || StringUtils.nullSafeEquals(linkType, "avatar")
                || StringUtils.nullSafeEquals(linkType, "region")
                || StringUtils.nullSafeEquals(linkType, "birth")
                || StringUtils.nullSafeEquals(linkType, "score")
                || StringUtils.nullSafeEquals(linkType, "scoreMall")
                || StringUtils.nullSafeEquals(linkType, "wallet")
                || StringUtils.nullSafeEquals(linkType, "whoviewme")
                || StringUtils.nullSafeEquals(linkType, "invite")
                || StringUtils.nullSafeEquals(linkType, "merchantApply")
                || StringUtils.nullSafeEquals(linkType, "addTicket")
                || StringUtils.nullSafeEquals(linkType, "ticketList")
                || StringUtils.nullSafeEquals(linkType, "postJob")
                || StringUtils.nullSafeEquals(linkType, "postResume")
                || StringUtils.nullSafeEquals(linkType, "friends")
                || StringUtils.nullSafeEquals(linkType, "transactionInfo")
                || StringUtils.nullSafeEquals(linkType, "friendsInfo")
                || StringUtils.nullSafeEquals(linkType, "myInteraction")
                || StringUtils.nullSafeEquals(linkType, "welvivo")
                ;
    }

    /**
     * A null or empty url is ignored. An http or https url whose path starts with /jsapi/ is run
     * as a JsApi command instead of being shown. Otherwise the view, taken from the argument or
     * else from the url's "view" query parameter, chooses between the fullscreen web view and
     * SimpleBorwser.
     */
    public static void openUrl(final Activity activity, String url, String view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            String path = Uri.parse(url).getPath();
            if (!TextUtils.isEmpty(path) && path.startsWith("/jsapi/")) {
                // The controller is built around a JsWebView obtained through XBrid and the
                // application's image manager, model and HTML parser, with 20000 as its last
                // argument.
                JsApiController controller = new JsApiController(activity, XBrid.getInstance().obtainView(activity, "LinkJumper", new JsWebView(activity)), ZhiyueApplication.getInstance().getImageRequestManager(), ZhiyueApplication.getInstance().getZhiyueModel(), ZhiyueApplication.getInstance().getHtmlParser(), activity.getLayoutInflater(), 20000);
                // Takes everything after the first "/jsapi/" in the full url. For a url whose path
                // is /jsapi/share and query is x=1, jsApiPath is "share?x=1".
                String jsApiPath = url.substring(url.indexOf("/jsapi/") + "/jsapi/".length());
                // Login is required only when the controller knows this api and the user is
                // anonymous. The url is then parked as a url-type LinkBvo, which onActivityResult
                // replays through jump and back into openUrl.
                boolean loginRequired = controller.isJsApiAvailable(jsApiPath) && ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous();
                if (loginRequired) {
                    pendingLink = new LinkBvo("url", url);
                    VipLoginActivity.startForResult(activity, MenuAction.FALLBACK_REQUEST_CODE);
                } else {
                    controller.runJsApiUrl(jsApiPath);
                }
                return;
            }
        }

        if (TextUtils.isEmpty(view)) {
            try{
                // Uri.getQueryParameter throws UnsupportedOperationException on non-hierarchical
                // URIs, and that failure leaves view empty.
                view = Uri.parse(url).getQueryParameter("view");
            } catch (Exception e){}
        }
        // Only the exact value "fullscreen" goes to the fullscreen web view, posted to the UI
        // thread.
        if (!TextUtils.isEmpty(view) && "fullscreen".equals(view)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FullscreenWebviewActivity.openUrl(activity, url);
                }
            });
        } else {
            // Case-insensitive substring match anywhere in the url. For example, a url containing
            // "View=3P" is lowercased to match "view=3p" and opens fullscreen directly; any other
            // url opens SimpleBorwser with an empty title.
            if (!(url.toLowerCase().contains("view=3p") || url.toLowerCase().contains("view=3l"))) {
                SimpleBorwser.startBrowser(activity, "", url);
            } else {
                FullscreenWebviewActivity.openUrl(activity, url);
            }
        }
    }

    /**
     * Loads the vendor data remotely. If the user is missing or has a blank gender, the profile
     * editor opens with that user and 2. Otherwise onLoginRequired runs the login-success steps,
     * and the QQ session is saved when a QqShareHelper exists.
     */
    public static void completeUserInfo(final Activity activity) {
        final ZhiyueApplication app = ZhiyueApplication.getInstance();
        // Forces a REMOTE load and passes the application's refresh and allow-local flags.
        VendorLoader loader = new VendorLoader(app.getZhiyueModel(), ContentProviderTemplateMethod.ExcuteType.REMOTE, app.isNeedRefresh(), app.isAllowLocal());
        loader.setCallback(new VendorLoader.VendorCallback() {
            @Override
            public void onLoaded(Vendors value) {
                if (value.getUser() == null || StringUtils.isBlank(value.getUser().getGender())) {
                    VipEditUserInfoActivity.start(activity, value.getUser(), 2);
                } else {
                    onLoginRequired(app, activity);
                    QqShareHelper qqService = app.getQqShareHelper();
                    if (qqService != null) {
                        qqService.saveSession(activity);
                    }
                }
            }
        });

        loader.execute();
    }

    /**
     * Logged-in users see their skill description screen. Anonymous users get a plain login start
     * rather than startForResult, so no pendingLink is set and nothing is replayed afterwards.
     */
    public static void openSkillDesc(Activity activity) {
        ZhiyueModel account = ZhiyueApplication.getInstance().getZhiyueModel();
        if (account != null) {
            // The user returned by the model is dereferenced without a null check.
            if (!account.getUser().isAnonymous()) {
                WhatICanDoActivity.start(activity, 0, account.getUser().getSkillDesc());
            } else {
                VipLoginActivity.start(activity);
            }
        }
    }
}
