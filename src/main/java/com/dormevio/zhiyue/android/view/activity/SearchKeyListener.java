/*
 * Turns the Enter key in the SquareSearchResultActivity search box into a submit. It clicks the
 * hint view, hides the keyboard and logs a SEARCH statistics event.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.StatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SearchKeyListener implements View.OnKeyListener {
    final SquareSearchResultActivity activity;
    final TextView hintView;
    final EditText editText;

    SearchKeyListener(SquareSearchResultActivity activity, TextView hintView, EditText editText) {
        this.activity = activity;
        this.hintView = hintView;
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so one Enter press, which also sends ACTION_UP, submits and
        // tracks once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // performClick runs hintView's click listener synchronously, before the tracking below
            // reads activity.keyword.
            hintView.performClick();
            KeyboardUtils.hideSoftInput(editText, activity, true);

            try {
                JSONObject params = new JSONObject();
                params.putOpt("page", "OnlinePage.SEARCH_LIST_PAGE");
                params.putOpt("from_id", activity.clipId);
                JSONObject onlineSearchInfo = new JSONObject();
                onlineSearchInfo.putOpt("keyword", activity.keyword);
                onlineSearchInfo.putOpt("search_from", "user_input_sug");
                params.putOpt("OnlineSearchInfo", onlineSearchInfo);
                // JSON errors while building the payload are only printed and don't undo the click
                // or keyboard hiding above.
                StatisticsUtils.Custom.track("SEARCH", params, new JSONObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Returning false leaves the key event unconsumed, so the EditText still gets its default
        // Enter handling.
        return false;
    }
}
