package app.userhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;

/**
 * Opens a web page in the app's browser screen (SimpleBorwser), with the title shown in its
 * header. The ...ForResult forms start it for a result under the given request code.
 */
public class WebPageLauncher {

    public static void open(Context context, String url, String title) {
        SimpleBorwser.startBrowser(context, title, url);
    }

    public static void openUrl(Context context, String url, String title) {
        open(context, url, title);
    }

    /** share, cookie and image are the page's options; the browser screen reads none of them. */
    public static void open(Context context, String title, String url, boolean share, boolean needCookie,
                            String imageUrl, boolean fileAccess) {
        SimpleBorwser.startBrowserWithFileAccess(context, title, url, fileAccess);
    }

    public static void openUrl(Context context, String title, String url, boolean share, boolean needCookie,
                               String imageUrl, boolean fileAccess) {
        open(context, title, url, share, needCookie, imageUrl, fileAccess);
    }

    public static void openWebPage(Context context, String title, String url, boolean share, boolean needCookie,
                                   String imageUrl, boolean fileAccess) {
        open(context, title, url, share, needCookie, imageUrl, fileAccess);
    }

    public static void openWebPage(Context context, String url, String title, boolean fileAccess) {
        SimpleBorwser.startBrowserWithFileAccess(context, title, url, fileAccess);
    }

    public static void openWebPage(Context context, String url, boolean share, boolean fileAccess) {
        SimpleBorwser.startBrowserWithFileAccess(context, "", url, fileAccess);
    }

    /** bound: whether the account is bound already; the page itself shows that state. */
    public static void launch(Activity activity, String title, String url, boolean bound, boolean needCookie) {
        SimpleBorwser.startBrowser(activity, title, url);
    }

    public static void open(Activity activity, String title, String url, int requestCode, boolean needCookie) {
        startForResult(activity, title, url, requestCode, needCookie);
    }

    public static void startForResult(Activity activity, String title, String url, int requestCode, boolean needCookie) {
        Intent intent = SimpleBorwser.createIntent(activity, title, url, 0, null, "", "", false);
        activity.startActivityForResult(intent, requestCode);
    }
}
