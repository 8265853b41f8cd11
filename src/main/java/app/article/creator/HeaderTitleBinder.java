/*
 * Writes text into the header_title view of the bound activity, finding that view again on each
 * call, so both setters do nothing when the current layout lacks it.
 */
package app.article.creator;

import android.app.Activity;
import android.widget.TextView;

import com.guanquan.R;

/**
 * 标题栏文字绑定
 */
public class HeaderTitleBinder {

    public final Activity activity;

    public HeaderTitleBinder(Activity activity) {
        this.activity = activity;
    }

    public void setTitleRes(int resid) {
        TextView view = (TextView) activity.findViewById(R.id.header_title);
        if (view == null)
            return;

        // A zero resource id shows char_null instead of leaving the earlier text in place.
        if (resid != 0) {
            view.setText(resid);
        } else {
            view.setText(R.string.char_null);
        }
    }

    public void setTitle(String title) {
        TextView view = (TextView) activity.findViewById(R.id.header_title);
        if (view == null)
            return;

        // Null and empty titles get the same char_null fallback as a zero id.
        if (title != null && title.length() > 0) {
            view.setText(title);
        } else {
            view.setText(R.string.char_null);
        }
    }
}
