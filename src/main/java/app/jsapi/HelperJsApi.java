/*
 * Opens the home page of a helper whose id is read from parameter index 1. The profile parameters
 * carry only that id.
 */
package app.jsapi;

import android.app.Activity;

import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;

/**
 * 帮手主页
 */
public class HelperJsApi extends JsApi {

    public static int apiType = 3;
    public Activity activity;

    public HelperJsApi(Activity activity) {
        super("helper", apiType);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        PersonalHomeIntents.openUserHomeSimple(activity, getHelperId(), false, new UserProfileParams(getHelperId()));
    }

    /**
     * The id is read from index 1, not index 0.
     */
    public String getHelperId() {
        return getApiParam2(1);
    }


}
