/*
 * Handles the chooseArea script call by opening the location-select screen from the stored
 * activity with fixed arguments -1 and 0.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.SquareLocationSelectActivity;

/**
 * 打开【选择地区】
 */

public class ChooseAreaJsApi extends JsApi {

	public static int typeCode = 0;

	public Activity activity;

	public ChooseAreaJsApi(Activity activity) {
		super("chooseArea", typeCode);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
        SquareLocationSelectActivity.start(activity, -1, 0);
	}

}
