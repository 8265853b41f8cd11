/*
 * Opens the resume creation screen, prefilled with the resume held by the first
 * WelvivoMainActivity found on ActivityStack. An empty ResumeBvo is used instead when no such
 * activity is found or reading the resume fails. Errors from the launch itself are caught and
 * logged.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.api.model.meta.welvivo.ResumeBvo;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.seeker.CreationResumeActivity;

import app.danmaku.ActivityStack;
import app.util.AppLogger;

/**
 * 新建简历页面
 */
public class PostResumeJsApi extends JsApi {
    public Activity activity;
    public WebView webView;
    /**
     * Never assigned, so the base constructor receives 0.
     */
    public static int paramCount;

    public PostResumeJsApi(Activity activity, WebView webView) {
        super("postResume", paramCount);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        try {
            AppLogger.logVerbose("PostResumeJsApi", "doJsApi ");
           ResumeBvo resumeBvo = null;
           try {
                // The resume is taken from the first WelvivoMainActivity on the stack. Any failure
                // while reading it is logged and treated as no resume.
                Iterable<Activity> activities = ActivityStack.getInstance().getActivities();
                for (Activity activity1 : activities) {
                    if( activity1 instanceof WelvivoMainActivity ){
                        resumeBvo = ((WelvivoMainActivity) activity1).getPageController().getHomeBvo().getResume();
                        break;
                    }
                }
            }catch ( Exception e ){
               AppLogger.logWarning("PostResumeJsApi","doJsApi error ",e);
           }
            // A null here can come from finding no matching activity, from an exception caught
            // above, or from a null resume; in every case a new ResumeBvo is created, so the
            // creation screen always receives an object.
            if( resumeBvo == null ){
                AppLogger.logVerbose("PostResumeJsApi", "doJsApi resumeBvo == null");
                resumeBvo = new ResumeBvo();
            }else {
                AppLogger.logVerbose("PostResumeJsApi", "doJsApi resumeBvo not null");
            }
            // 10096 is the request code that this screen is launched with.
            CreationResumeActivity.launchWithResume(activity, 10096, resumeBvo);
        }catch ( Exception e ){
            AppLogger.logWarning("PostResumeJsApi","doJsApi error ",e);
        }
    }

}
