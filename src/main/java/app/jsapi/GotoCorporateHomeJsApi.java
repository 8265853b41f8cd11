/*
 * Opens a user's corporate home page from a corporateHome bridge call, translating the tab name
 * parameter into a page index. Any exception is logged rather than rethrown.
 */
package app.jsapi;

import android.app.Activity;
import android.text.TextUtils;

import app.userhome.PersonalHomeIntents;
import app.util.AppLogger;

public class GotoCorporateHomeJsApi extends JsApi {
    public Activity activity;
    public static int gotoTabId = 1;

    public GotoCorporateHomeJsApi(Activity activity) {
        super("corporateHome",gotoTabId);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {

        try {
            String userId = getUserId();
            String tab = getTab();
            AppLogger.logVerbose("GotoCorporateHomeJsApi", "doJsApi  userId: " + userId + "   tab: " + tab);

            // The tab maps as follows: an empty or null tab gives 0, ticket gives 0, job 1, posted
            // 2 and service 3. Any other non-empty name, such as "news", leaves -1, which is
            // passed unchanged to openCorporateHome.
            int index = -1;
            if(!TextUtils.isEmpty(tab)) {
                if(tab.equals("ticket")) {
                    index = 0;
                } else if(tab.equals("job")) {
                    index = 1;
                } else if(tab.equals("posted")) {
                    index = 2;
                } else if(tab.equals("service")) {
                    index = 3;
                }
            } else {
                index = 0;
            }
            PersonalHomeIntents.openCorporateHome(activity, userId, index);
        } catch (Exception e) {
            AppLogger.logError("GotoCorporateHomeJsApi","doJsApi error ", e);
        }
    }

    public String getUserId(){
        return getApiParam2(0);
    }

    public String getTab(){
        return getApiParam2(1);
    }


}
