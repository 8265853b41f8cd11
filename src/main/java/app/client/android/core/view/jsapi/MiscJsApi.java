package app.client.android.core.view.jsapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.jsapi.JsApi;
import app.util.AppLogger;
import app.util.StringUtils;

/**
 * "misc": small page actions without an answer. Parameter 0 names the action, parameter 1 is its
 * argument: "close" finishes the page, "toast" shows the text, "copy" puts the text on the
 * clipboard, "openBrowser" opens the URL in the system browser. Unknown actions do nothing.
 */
public class MiscJsApi extends JsApi {

    public Activity activity;

    public MiscJsApi(Activity activity) {
        super("misc", 1);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        if (activity == null) {
            return;
        }
        String action = getApiParam2(0);
        String arg = getApiParam2(1);
        try {
            if ("close".equals(action)) {
                activity.finish();
            } else if ("toast".equals(action) && StringUtils.hasText(arg)) {
                Toast.makeText(activity, arg, Toast.LENGTH_SHORT).show();
            } else if ("copy".equals(action)) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", arg));
                }
            } else if ("openBrowser".equals(action) && StringUtils.hasText(arg)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)));
            }
        } catch (Exception e) {
            AppLogger.logWarning("MiscJsApi", "doJsApi " + action + " error", e);
        }
    }
}
