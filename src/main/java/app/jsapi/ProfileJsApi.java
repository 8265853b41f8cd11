/*
 * Opens a user's profile home on a tab named by a page script. It uses the same tab-name mapping
 * as the personal home API, but a different opening call that also takes a UserProfileParams built
 * from the id.
 */
package app.jsapi;

import android.app.Activity;
import android.text.TextUtils;

import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.StringUtils;

public class ProfileJsApi extends JsApi {


    public static int requestCode = 1;
    /**
     * Holds the tab type from the latest doJsApi call, because it is reset at the start of each
     * call.
     */
    public int tagType;

    public Activity activity;
    public ProfileJsApi(Activity activity) {
        super("profile", requestCode);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {

        // -1 when the tab is not recognised, 0 when no tab is given
        tagType = -1;
        final String userId = getUserId();
        final String tabId = getTab();
        // For example, tab posted gives 2, while POSTED matches nothing, because the comparisons
        // are case-sensitive.
        if (!TextUtils.isEmpty(tabId)) {
            if (tabId.equals("job")) {
                tagType = 1;
            }else if (tabId.equals("ticket")){
                tagType = 0;
            }else if (tabId.equals("posted")){
                tagType = 2;
            }else if (tabId.equals("service")){
                tagType = 3;
            }else if (tabId.equals("released")){
                tagType = 4;
            }else if (tabId.equals("involved")){
                tagType = 5;
            }else if (tabId.equals("recommend")){
                tagType = 6;
            }else if (tabId.equals("shop")){
                tagType = 7;
            }

        }else{
            tagType = 0;
        }

        // Nothing opens when the user id has no text; unlike the personal home API there is no try
        // block, so an exception reaches the caller.
        if(StringUtils.hasText(userId)) {
            AppLogger.logVerbose("个人主页","tagType="+tagType);
            PersonalHomeIntents.openUserHomeTab(activity, userId, false, tagType,new UserProfileParams(userId));
        }
    }

    public String getTab() {
        return getApiParam2(1);
    }

    public String getUserId() {
        return getApiParam2(0);
    }
}
