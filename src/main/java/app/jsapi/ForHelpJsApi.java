/*
 * Opens the publish screen with the first bridge parameter as prefilled content and a new draft
 * stamped with the current time.
 */
package app.jsapi;

import android.app.Activity;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;

public class ForHelpJsApi extends JsApi{
	
	public Activity activity;

	public ForHelpJsApi(Activity activity) {
		super("forHelp", 1);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		String content = getContent();
		// Empty content returns without opening anything.
		if(TextUtils.isEmpty(content)){
			return;
		}
		// Any exception from building the draft or starting the screen is caught and dropped, so
		// the page sees no error.
		try {
			PublishActivityFactory.start(
					activity,
					new TougaoDraft(System.currentTimeMillis(), "", 0, "",
							"20001", null), content);
		} catch (Exception e) {}
	}
	
	public String getContent(){
		return getApiParam2(0);
	}

}
