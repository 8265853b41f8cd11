/*
 * Opens native pages on request from the bridge; the only action handled is "openSearchPage". The
 * caller receives a null result whatever the action, even one that is not handled.
 */
package app.applet;

import com.dormevio.zhiyue.android.view.activity.search.NewSearchActivity;

import app.danmaku.ActivityStack;
import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;

import org.json.JSONObject;

/**
 *打开其他的页面
 */
public class OpenPageBridgeModule extends ZapRouteHandler {

	public static String serviceName = "OpenPageService";


	@Override
	public void initialize() {

	}
	
	@Override
	public void handleAction(String service, String action, Object param, Object extra, ResultCallback2 callback2) {
		JSONObject object = (JSONObject)param;
		switch (action) {
			case "openSearchPage":// 打开系统的搜索页面
				// The page is started on the UI thread of the activity currently on top, using
				// "clipId" and "clipHint" from the params, each defaulting to "".
				ActivityStack.getInstance().getTopActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NewSearchActivity.start(
								ActivityStack.getInstance().getTopActivity(),
								object.optString("clipId",""),
								object.optString("clipHint","")
								);
					}
				});
				break;
		}
		// Runs right after the Runnable is queued, so the reply does not wait for the search page
		// to open.
		callback2.onResult(null);
	}


}
