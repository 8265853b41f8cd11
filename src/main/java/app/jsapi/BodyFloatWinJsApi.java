/*
 * Wraps a JS bridge call named bodyFloatWin (code 7) and exposes its positional string parameters
 * (id, type, image and link URLs, width, height, position) through getters. The call runs
 * synchronously because isAsync returns false.
 */
package app.jsapi;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;

public class BodyFloatWinJsApi extends JsApi {
	public static int bodyFloatId = 7;
	public Activity activity;
	public BodyFloatWinJsApi(Activity activity) {
		super("bodyFloatWin", bodyFloatId);
		this.activity = activity;
		// Reads the application's model during construction, but the returned value is not kept.
		ZhiyueApplication application = ZhiyueApplication.getInstance();
		application.getZhiyueModel();
	}
	@Override
	public void doJsApi() {
		
	}
	
	public String getId(){
		return getApiParam2(0);
	}
	
	public String getImageUrl(){
		return getApiParam2(2);
	}
	
	public String getLinkUrl(){
		return getApiParam2(3);
	}
	
	public String getWidth(){
		return getApiParam2(4);
	}
	
	public String getType(){
		return getApiParam2(1);
	}
	
	public String getHeight(){
		return getApiParam2(5);
	}
	
	public String getPosition(){
		return getApiParam2(6);
	}
	@Override
	public boolean isAsync() {
		return false;
	}
}
