/*
 * Copies the text given as the first bridge parameter to the system clipboard and confirms with a
 * toast.
 */
package app.jsapi;

import android.app.Activity;

import app.device.ClipboardHelper;
import app.util.StringUtils;
import app.util.ToastUtils2;
import com.guanquan.R;

public class CopyClipboardJsApi extends JsApi{
	
	public Activity activity;
	
	public static int typeId = 1;

	public CopyClipboardJsApi(Activity activity) {
		super("copyClipboard", typeId);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		String text = getText();
		// Empty text is ignored, so neither the copy nor the success toast happens.
		if(StringUtils.hasText(text)){
			ClipboardHelper helper = new ClipboardHelper(activity);
			helper.copyToClipboard(text);
			ToastUtils2.showResource(activity, R.string.copy_success);
		}
	}
	
	public String getText(){
		return getApiParam2(0);
	}

}
