/*
 * Opens a user's personal home on a chosen tab when a page script asks. It reads the user id from
 * the first parameter and a tab name from the second, and turns the name into a numeric tab type.
 */
package app.jsapi;

import android.app.Activity;
import android.text.TextUtils;

import app.userhome.PersonalHomeIntents;
import app.util.AppLogger;

public class PersonalHomeJsApi extends JsApi {

    public static int requestCode = 1;

    public Activity activity;
    public PersonalHomeJsApi(Activity activity) {
        super("personalHome", requestCode);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        try {
            final String userId = getUserId();
            final String tabId = getTab();
            AppLogger.logVerbose("GotoPersonalHomeJsApi", "doJsApi  userId: "+userId+ "   tab: "+tabId);

            // Tab names map job to 1, ticket to 0, posted to 2, service to 3, released to 4,
            // involved to 5, recommend to 6 and shop to 7; an empty name gives 0, and an unknown
            // or differently cased name such as Shop leaves -1.
            int tagType = -1;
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

            // The page opens even when the user id is empty, since nothing checks it; any
            // exception is logged.
            PersonalHomeIntents.openPersonalHomeTab(activity, userId,tagType);

        }catch (Exception ex){
            AppLogger.logError("GotoPersonalHomeJsApi", "doJsApi error ", ex);
        }
    }

    public String getTab() {
        return getApiParam2(1);
    }

    public String getUserId() {
        return getApiParam2(0);
    }
}
