/*
 * Opens the user's red packet screen; no parameters are read and nothing is sent back to the page.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.view.activity.vip.account.MyRedPacketActivity;

public class MyRedPacketJsApi extends JsApi{
	
	public Activity activity;
	public WebView webView;

	public static int typeId = 0;

	public MyRedPacketJsApi(Activity activity, WebView webView){
		super("myRedPacket",typeId);
		this.activity = activity;
		this.webView = webView;
	}
	
	@Override
	public void doJsApi() {
		MyRedPacketActivity.start(activity);
	}
	
}
