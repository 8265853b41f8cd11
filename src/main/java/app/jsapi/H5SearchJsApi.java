/*
 * Opens a user's home page from a page call registered as "h5Profile", then records a view
 * statistic. Parameter 0 is the user identifier, 1 a position, 2 a title, 3 an image and 4 a
 * source. Title, image and source are copied into the profile parameters only when they have text.
 * Nothing happens when parameter 0 is blank.
 */
package app.jsapi;

import android.app.Activity;

import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

public class H5SearchJsApi extends JsApi {

    public static int apiType = 2;

    public Activity activity;

    public H5SearchJsApi(Activity activity) {
        super("h5Profile", apiType);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        String url = getQuery();
        if (StringUtils.hasText(url)) {
            UserProfileParams params = new UserProfileParams(url);
            if (StringUtils.hasText(getTitle()))
                params.setTitle(getTitle());
            if (StringUtils.hasText(getImage()))
                params.setImage(getImage());
            if (StringUtils.hasText(getSource()))
                params.setSource(getSource());
            // The last argument, false, is passed through unchanged, together with the assembled
            // UserProfileParams.
            PersonalHomeIntents.openUserHomeSimple(activity, url, false, params);
            // Source defaults to 0 and keeps that value when the position is missing or not a
            // number. For example, "3" gives 3 and "abc" gives 0.
            int source = 0;
            try {
                source = Integer.parseInt(getPosition());
            } catch (Exception ignored) {
            }
            // The statistic is committed as a home-page view with the tag "h5Search", even though
            // the call is registered as "h5Profile".
            StatisticalUtil.commit(ViewArticleCommiter.buildStatLog(ViewArticleCommiter.ArticleClip.HOME_PAGE.getValue(), url, source, "h5Search"));

        }

    }

    public String getSource() {
        return getApiParam2(4);
    }

    public String getTitle() {
        return getApiParam2(2);
    }

    public String getImage() {
        return getApiParam2(3);
    }

    public String getQuery() {
        return getApiParam2(0);
    }

    public String getPosition() {
        return getApiParam2(1);
    }


}
