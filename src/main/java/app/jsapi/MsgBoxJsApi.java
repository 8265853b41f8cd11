/*
 * Handles the msgBox script call by showing a dialog built from four positional parameters: title
 * at 0, message at 1, button text at 2 and url at 3. isAsync reports false for this call.
 */
package app.jsapi;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;

import app.util.StringUtils;
import app.comment.LinkJumper;
import app.ui.widget.DialogHelper;

/** 消息弹窗 */

public class MsgBoxJsApi extends JsApi {

	public static int typeCode = 4;

	public Activity activity;

	public MsgBoxJsApi(Activity activity) {
		super("msgBox", typeCode);
		this.activity = activity;
		ZhiyueApplication.getInstance().getUser();
	}

	@Override
	public boolean isAsync() {
		return false;
	}

	@Override
	public void doJsApi() {
        final String message = getMessage();
        final String title = getTitle();
        final String buttonText = getButtonText();
        final String url = getUrl();

        // The dialog is skipped only when both title and message are blank; either one alone is
        // enough to show it.
        if (StringUtils.isBlank(message) && StringUtils.isBlank(title)) {
            return;
        }

        DialogHelper.showJsApiDialog(activity, title, message, buttonText, new DialogHelper.ClickListener() {
            @Override
            public void onClick(View view) {
                // The button opens the url only when it starts with http, which also admits https;
                // any other url leaves the click doing nothing here.
                if (StringUtils.hasText(url) && url.startsWith("http")) {
                    LinkJumper.jump(activity,new LinkBvo("url",url));
                }
            }
        });
	}

    public String getButtonText() {
        return getApiParam2(2);
    }

	public String getUrl() {
		return getApiParam2(3);
	}

	public String getMessage() {
		return getApiParam2(1);
	}

    public String getTitle() {
		return getApiParam2(0);
	}

}
