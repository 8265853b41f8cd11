/*
 * Handles the "doPhone" call from a page: reads a phone number from parameter index 1 and, if it
 * has text, shows the app's call dialog for it, tagged with the source "jsapi".
 */
package app.jsapi;

import android.app.Activity;

import app.image.upload.CallDialogHelper;
import app.util.AppLogger;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.ZhiyueApplication;

public class DoPhoneJsApi extends JsApi {


    public static int apiType = 2;
    public Activity activity;

    public DoPhoneJsApi(Activity activity) {
        super("doPhone", apiType);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        // Throwable is caught, not just Exception, so even errors raised while showing the dialog
        // are logged instead of propagating.
        try {
            String telephone = getTelephone();
            AppLogger.logVerbose("DoPhoneJsApi", "DoPhoneJsApi doJsApi  telephone: " + telephone);
            if (StringUtils.hasText(telephone)) {
                callPhone(telephone);
            }
        } catch (Throwable e) {
            AppLogger.logWarning("DoPhoneJsApi", "DoPhoneJsApi error ", e);
        }
    }

    public final void callPhone(String telephone) {
        // Only the number and the source tag are filled in; the other dialog arguments are passed
        // as empty strings.
        CallDialogHelper.showDialogWithParams(ZhiyueApplication.getInstance().getZhiyueModel(), activity, telephone, "", "jsapi", "", "", "", "");
    }

    public String getTelephone() {
        return getApiParam2(1);
    }

    /**
     * Returns false, where some other handlers here return true.
     */
    @Override
    public boolean isAsync() {
        return false;
    }


}
