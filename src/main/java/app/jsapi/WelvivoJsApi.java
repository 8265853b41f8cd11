/*
 * Updates the apply button of an article forum screen from the page. Only type "button" with
 * action "apply" does anything. The flag (parameter 2) and extra (parameter 3) go to
 * updateApplyButton on the current activity if it is an ArticleForumActivity, otherwise on the
 * first one found in the activity stack.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.danmaku.ActivityStack;
import app.util.AppLogger;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;

import java.util.Iterator;

public class WelvivoJsApi extends JsApi {

	public Activity activity;
	public WebView webView;
	public static int typeId = 0;

	public WelvivoJsApi(Activity activity, WebView webView) {
		super("welvivo", typeId);
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public void doJsApi() {
		try {
			if ("button".equals(getType()) && "apply".equals(getAction())) {
				boolean flag = false;
				// Any flag other than "0", including a missing one, sets the button state to true.
				if (!"0".equals(getFlag())) {
					flag = true;
				}
				String extra = getExtra();
				if (activity instanceof ArticleForumActivity) {
					((ArticleForumActivity) activity).updateApplyButton(flag, extra);
				} else {
					Iterator<Activity> iterator = ActivityStack.getInstance().getActivities().iterator();
					while (iterator.hasNext()) {
						Activity act = iterator.next();
						if (act instanceof ArticleForumActivity) {
							((ArticleForumActivity) act).updateApplyButton(flag, extra);;
							// Only the first matching screen is updated; if none is open, nothing
							// changes.
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			AppLogger.logWarning("WelvivoJsApi", "doJsApi error ", e);
		}
	}
	
	public String getType() {
		return getApiParam2(0);
	}
	
	public String getAction() {
		return getApiParam2(1);
	}

	public String getFlag() {
		return getApiParam2(2);
	}
	
	public String getExtra() {
		return getApiParam2(3);
	}

}
