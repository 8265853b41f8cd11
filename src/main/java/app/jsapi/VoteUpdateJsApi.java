/*
 * Registers the voteUpdate script call name with its type code; doJsApi performs no action when
 * called.
 */
package app.jsapi;

import android.app.Activity;

public class VoteUpdateJsApi extends JsApi {

    public static int typeCode = 1;

    public Activity activity;

    public VoteUpdateJsApi(Activity activity) {
        super("voteUpdate", typeCode);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {

    }

}
