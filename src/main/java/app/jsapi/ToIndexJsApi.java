/*
 * Starts FixNavActivity from the stored activity with the "to_district" extra set to 1.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

public class ToIndexJsApi extends JsApi {

    public static int sortOrder = 0;
    public Activity activity;

    public ToIndexJsApi(Activity activity) {
        super("toIndex", sortOrder);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        Intent intent = new Intent(activity, FixNavActivity.class);
        intent.putExtra("to_district", 1);
        activity.startActivity(intent);
    }
}
