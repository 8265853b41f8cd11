/*
 * Opens the city and district picker for a page script, seeding it with the stored city name or,
 * when that is blank, with the app name.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectCityDistrictActivity;

import app.util.StringUtils;

public class ChooseCityJsApi extends JsApi {

    public static int requestCode = 0;
    public Activity activity;

    public ChooseCityJsApi(Activity activity) {
        super("chooseCity", requestCode);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        String currentCityName = ZhiyueApplication.getInstance().getAppSettings().getCityName();
        // A blank stored city falls back to the app name, so the picker is still given text for
        // its current choice.
        if (StringUtils.isBlank(currentCityName)) {
            currentCityName = ZhiyueApplication.getInstance().getAppName();
        }
        SelectCityDistrictActivity.launch(activity, currentCityName, 0);
    }
}
