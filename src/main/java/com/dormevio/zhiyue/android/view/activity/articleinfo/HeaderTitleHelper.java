/*
 * Sets the text of the activity's header_title view from a string resource or a plain string, and
 * falls back to char_null when given nothing.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.app.Activity;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

public class HeaderTitleHelper {
    private final Activity activity;

    public HeaderTitleHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A resource id of 0 counts as no title and shows char_null; when the header view is absent
     * the call does nothing.
     */
    public void setTitleRes(int text) {
        TextView titleTV = (TextView) this.activity.findViewById(R.id.header_title);
        if (titleTV == null) {
            return;
        }

        if (text != 0) {
            titleTV.setText(text);
        } else {
            titleTV.setText(R.string.char_null);
        }
    }

    /**
     * Both null and an empty string fall back to char_null.
     */
    public void setTitleText(String text) {
        TextView titleTV = (TextView) this.activity.findViewById(R.id.header_title);
        if (text != null && text.length() > 0) {
            titleTV.setText(text);
        } else {
            titleTV.setText(R.string.char_null);
        }
    }
}
