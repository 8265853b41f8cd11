/*
 * Turns the page's "jump" call into a LinkBvo and hands it to LinkJumper. Parameter 0 is the link
 * type and parameter 1 is the value. Any parameters from index 2 onward become an extra list.
 * Exceptions are logged and dropped.
 */
package app.jsapi;

import android.app.Activity;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import app.comment.LinkJumper;
import app.util.AppLogger;

public class JumpJsApi extends JsApi {

    public static int type = 1;
    public Activity activity;

    public JumpJsApi(Activity activity) {
        super("jump", type);
        this.activity = activity;
    }

    @Override
    public void doJsApi() {
        try {
            String linkType = getLinkType();
            // A null value becomes an empty string, so neither decoding nor LinkBvo ever sees
            // null.
            String linkValue = getLinkValue() == null ? "" : getLinkValue();

            if (TextUtils.isEmpty(linkType)) return; // mustn't be empty

            if ("url".equals(linkType)) {
                try {
                    linkValue = java.net.URLDecoder.decode(linkValue, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }
            }

            LinkBvo link = null;
            // With 4 parameters, indexes 2 and 3 form the list; with 2 or fewer, the two-argument
            // constructor is used instead.
            if (getApiParamCount() > 2) {
                List<String> paramList = new ArrayList<>();
                for (int i = 2; i < getApiParamCount(); i++)
                    paramList.add(getApiParam2(i));
                link = new LinkBvo(linkType, linkValue, paramList);
            } else {
                link = new LinkBvo(linkType, linkValue);
            }

            LinkJumper.jump(activity, link);
        } catch (Exception e) {
            AppLogger.logWarning("JumpJsApi", "doJsApi error ", e);
        }
    }

    public String getLinkValue() {
        return getApiParam2(1);
    }

    public String getLinkType() {
        return getApiParam2(0);
    }

}
