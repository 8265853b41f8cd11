/*
 * Closes up to a requested number of activities from the top of the app's activity stack, then
 * optionally opens a link passed as a "target" extra parameter. The count comes from the first
 * plain parameter. The target is URL-decoded, wrapped as a url-type link and handed to LinkJumper
 * together with whatever activity is on top of the stack at that moment. Any failure, including a
 * count that is not a number, is caught and logged.
 */
package app.jsapi;

import android.app.Activity;

import app.comment.LinkJumper;
import app.danmaku.ActivityStack;
import app.util.AppLogger;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class DismissJsApi extends JsApi {

    /**
     * 关闭页面
     */
    public static int apiType = 1;
    public Activity activity;

    public DismissJsApi(Activity activity) {
        super("dismiss", apiType);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        try {
            String countS = getCount();
            AppLogger.logVerbose("DismissJsApi", "doJsApi  Count: " + countS);
            // A missing or blank count stops here, so neither any activity is closed nor any
            // target link is opened.
            if (StringUtils.isBlank(countS)) {
                return;
            }
            // A non-numeric value throws NumberFormatException, which the catch below logs.
            int count = Integer.valueOf(countS);
            List<Activity> activityList = ActivityStack.getInstance().getActivities();
            //从现在到起的栈，判断当前栈前面的情况
            for (int i = activityList.size() - 1; i >= 1; i--) {
                // The walk runs from the top of the list down to index 1, so the bottom activity
                // at index 0 is never finished. For example, with count 2 and stack [A, B, C, D],
                // D and C are finished and the loop stops at B.
                Activity activity1 = activityList.get(i);
                // Reaching a FixNavActivity ends the walk even if count is not used up, so nothing
                // beneath it is closed.
                if (activity1 instanceof FixNavActivity) {
                    AppLogger.logVerbose("DismissJsApi", "doJsApi  activity1 is FixNavActivity break ");
                    //如果是首页pageraivity，则不关闭了
                    break;
                }
                // A count of zero or less closes nothing.
                if (count > 0) {
                    //关闭
                    activity1.finish();
                    count--;
                } else {
                    break;
                }
            }
            // The target link is optional; without extra parameters the method ends after closing
            // pages.
            HashMap<String, String> otherParams = getOtherApiParams();
            if (otherParams == null) {
                AppLogger.logVerbose("DismissJsApi", "doJsApi  params is null");
                return;
            }
            String targetString = otherParams.get("target");
            if (StringUtils.hasText(targetString)) {
                AppLogger.logVerbose("DismissJsApi", "doJsApi 1 target : " + targetString);
                targetString = URLDecoder.decode(targetString);
                AppLogger.logVerbose("DismissJsApi", "doJsApi 2 target : " + targetString);

                LinkBvo linkBvo = new LinkBvo("url", targetString);
                LinkJumper.jump(ActivityStack.getInstance().getTopActivity(), linkBvo);

            }

        } catch (Exception e) {
            AppLogger.logWarning("DismissJsApi", "doJsApi error ", e);
        }
    }

    /**
     * The count is the first plain parameter, read through getApiParamNoOtherApiParam.
     */
    public String getCount() {
        return getApiParamNoOtherApiParam(0);
    }


}
