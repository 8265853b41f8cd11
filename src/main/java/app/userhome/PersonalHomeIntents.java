/*
 * Builds and launches Intents that open a user's home page, picking between the corporate home,
 * the UX personal page and the regular personal page. The builders always put userId, avatar,
 * username, itemId and sendAsFinish, and add regionname, addr and showTab only when given; the
 * getters read the same keys back with matching defaults. Four open* variants delegate to
 * openUserHomeWithCallback, which opens the UX page at once when the model's isUxAbtest value is
 * 1, and otherwise fetches a VoUserExt first and decides corporate or personal in the callback. A
 * blank userId yields a null Intent, and callers then show a centred "未知用户" toast instead of
 * navigating.
 */
package app.userhome;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoUserExt;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity;
import com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageActivity;
import com.dormevio.zhiyue.android.view.activity.homepage.ux.UxPersonalHomePageActivity;

import app.task.QueryTask;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class PersonalHomeIntents {

    /**
     * Pure pass-through to buildUserHomeIntent; the QueryTask callback in openUserHomeWithCallback
     * builds its Intent through here.
     */
    public static Intent createUserHomeIntent(final Context context, String userId, String avatar, String username, String locationName, String location,
                                              boolean sendAsFinish, String itemId, boolean isCorporate, int showTab) {
        Intent intent = buildUserHomeIntent(context, userId, avatar, username, locationName, location, sendAsFinish, itemId, isCorporate, showTab);
        return intent;
    }

    // 普通用户跳转个人主页，企业用户跳转到企业主页。
    public static Intent buildUserHomeIntent(final Context context, String userId, String avatar, String username, String locationName, String location,
                                             boolean sendAsFinish, String itemId, boolean isCorporate, int showTab) {
        // A blank id gives null rather than an Intent without a user, and every launcher in this
        // file checks for null and shows a toast.
        if (StringUtils.isBlank(userId))
            return null;
        Intent intent = null;
        if (isCorporate) {
            intent = new Intent(context, CorporateHomeActivity.class);
        } else {
            // The UX flag is read again for non-corporate users, so openPersonalHomeTab and the
            // query callback both land on UxPersonalHomePageActivity whenever the flag equals 1.
            boolean isUxAbtest = ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1;
            if (isUxAbtest) {
                intent = new Intent(context, UxPersonalHomePageActivity.class);
            } else {
                intent = new Intent(context, PersonalHomePageActivity.class);
            }
        }
        intent.putExtra("userId", userId);
        intent.putExtra("avatar", avatar);
        intent.putExtra("username", username);
        intent.putExtra("itemId", itemId);
        // Location extras are left out when empty. Every call in this file passes "", so on these
        // paths the receiving page finds no regionname or addr extra at all.
        if (StringUtils.hasText(locationName)) {
            intent.putExtra("regionname", locationName);
        }
        if (StringUtils.hasText(location)) {
            intent.putExtra("addr", location);
        }
        intent.putExtra("sendAsFinish", sendAsFinish);
        // -1 is the "no tab" value and matches the default in getShowTab, so the round trip holds:
        // showTab 2 is stored and read back as 2, while -1 stores nothing and still reads back as
        // -1.
        if (showTab != -1) {
            intent.putExtra("showTab", showTab);
        }
        return intent;
    }

    /**
     * Puts the same extras as buildUserHomeIntent but always targets UxPersonalHomePageActivity,
     * with no corporate check.
     */
    public static Intent buildUxUserHomeIntent(final Context context, String userId, String avatar, String username, String locationName, String location,
                                               boolean sendAsFinish, String itemId, int showTab) {
        if (StringUtils.isBlank(userId))
            return null;
        Intent intent = new Intent(context, UxPersonalHomePageActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("avatar", avatar);
        intent.putExtra("username", username);
        intent.putExtra("itemId", itemId);
        if (StringUtils.hasText(locationName)) {
            intent.putExtra("regionname", locationName);
        }
        if (StringUtils.hasText(location)) {
            intent.putExtra("addr", location);
        }
        intent.putExtra("sendAsFinish", sendAsFinish);
        if (showTab != -1) {
            intent.putExtra("showTab", showTab);
        }
        return intent;
    }

    /**
     * Returns -1 when no tab was requested, the same value the builders treat as "omit".
     */
    public static int getShowTab(Intent intent) {
        return intent.getIntExtra("showTab", -1);
    }

    public static String getItemId(Intent intent) {
        return intent.getStringExtra("itemId");
    }

    /**
     * Defaults to false when the extra is missing.
     */
    public static boolean isSendAsFinish(Intent intent) {
        return intent.getBooleanExtra("sendAsFinish", false);
    }

    public static String getUserId(Intent intent) {
        return intent.getStringExtra("userId");
    }

    public static String getUsername(Intent intent) {
        return intent.getStringExtra("username");
    }

    public static void openUserHome(final Context context, final String userId, final String avatar, final String username,
                                    boolean sendAsFinish, final UserProfileParams profileParams) {
        openUserHomeWithCallback(context, userId, avatar, username, sendAsFinish, null, -1, profileParams);
    }

    /**
     * The UX branch launches synchronously. The other branch needs a network lookup of the user's
     * extended info before it knows which activity to open.
     */
    public static void openUserHomeWithCallback(final Context context, final String userId, final String avatar, final String username,
                                                final boolean sendAsFinish, final String itemId, final int showTab, final UserProfileParams profileParams) {
        boolean isUxAbtest = ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1;
        if (isUxAbtest) {
            // The UX path skips the lookup, so this Intent never targets CorporateHomeActivity,
            // whatever the account type.
            Intent intent = buildUxUserHomeIntent(context, userId, avatar, username, "", "", sendAsFinish, itemId, showTab);
            if (intent != null) {
                context.startActivity(intent);
            } else {
                ToastUtils2.showCenteredText(context, "未知用户");
            }
        } else {
            new QueryTask<VoUserExt>() {
                @Override
                public void query(final QueryTask<VoUserExt>.Result result) throws Exception {
                    // These defaults are sent to getUserExt when no profileParams are supplied.
                    String type = "";
                    String isGroup = "0";
                    String isBizUser = "0";
                    String isAgent = "0";
                    String agentLevel = "";
                    if (profileParams != null) {
                        type = profileParams.getType();
                        isGroup = profileParams.getIsGroup();
                        isBizUser = profileParams.getIsBizUser();
                        isAgent = profileParams.getIsAgent();
                        agentLevel = profileParams.getAgentLevel();
                    }
                    // query declares throws Exception, so a failing getUserExt call surfaces to
                    // the callback through the e argument.
                    result.result = ZhiyueApplication.getInstance().getZhiyueModel().getUserExt(userId, isGroup, isBizUser, isAgent, type, agentLevel);
                }
            }.setCallback(new QueryTask.QueryCallback<VoUserExt>() {
                @Override
                public void handle(Exception e, VoUserExt userExt, int what) {
                    boolean isCorporate = false;
                    // A failed or empty lookup falls back to the personal page (isCorporate stays
                    // false) rather than aborting the navigation.
                    if (e == null && userExt != null) {
                        isCorporate = userExt.getIsCorporate() == 1;
                        AppLogger.logVerbose("UserInfoActivityFactory", "start userExt.getIsCorporate : " + isCorporate);
                    }
                    // Passes empty location strings, so no regionname or addr extras are added.
                    Intent intent = createUserHomeIntent(context, userId, avatar, username, "", "", sendAsFinish, itemId, isCorporate, showTab);
                    if (intent != null) {
                        context.startActivity(intent);
                    } else {
                        ToastUtils2.showCenteredText(context, "未知用户");
                    }
                }

                @Override
                public void onBegin() {
                }
            }).execute();
        }
    }

    public static void openUserHomeForItem(final Context context, final String userId, final String avatar, final String username,
                                           boolean sendAsFinish, String itemId, final UserProfileParams profileParams) {
        openUserHomeWithCallback(context, userId, avatar, username, sendAsFinish, itemId, -1, profileParams);
    }

    /**
     * Avatar and username are sent as empty strings; only the id and tab are known here.
     */
    public static void openUserHomeTab(final Context context, final String userId,
                                       boolean sendAsFinish, final int showTab, final UserProfileParams profileParams) {
        openUserHomeWithCallback(context, userId, "", "", sendAsFinish, null, showTab, profileParams);
    }

    public static void openUserHomeSimple(final Context context, final String userId,
                                          boolean sendAsFinish, final UserProfileParams profileParams) {
        openUserHomeWithCallback(context, userId, "", "", sendAsFinish, null, -1, profileParams);
    }

    /**
     * Skips both the lookup and the UX flag: isCorporate is forced true, and itemId goes in as an
     * empty string rather than null.
     */
    public static void openCorporateHome(final Context context, final String userId, final int showTab) {
        Intent intent = buildUserHomeIntent(context, userId, "", "", "", "", false, "", true, showTab);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            ToastUtils2.showCenteredText(context, "未知用户");
        }
    }

    public static void openPersonalHomeTab(final Context context, final String userId,
                                           final int showTab) {
        // With isCorporate false, the target still depends on the UX flag inside
        // buildUserHomeIntent.
        Intent intent = buildUserHomeIntent(context, userId, "", "", "", "", false, "", false, showTab);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            ToastUtils2.showCenteredText(context, "未知用户");
        }
    }

}
