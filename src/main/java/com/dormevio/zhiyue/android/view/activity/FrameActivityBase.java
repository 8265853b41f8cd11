package com.dormevio.zhiyue.android.view.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A swipe-back screen with lists: it hands out the list footers its pages show (loading, empty,
 * nothing more, load failed with a retry button). The list footer (loading, empty, nothing more, of
 * whatever getter) is one view per screen, so a list can remove the footer it added before through
 * any of the getters; the text "-" leaves the footer as it is. The job lists' text footers, which
 * tabs of one screen show side by side, keep their own.
 */
public class FrameActivityBase extends ZhiyueSlideActivity {

    public final Map<String, View> footers = new HashMap<>();

    /** Reloads the screen's data; the load-failed footer's button calls it. */
    public void reloadData() {
    }

    public void onReload() {
        reloadData();
    }

    public final View footer(String kind, String text, String hint) {
        View view = footers.get(kind);
        if (view == null) {
            view = newFooter();
            footers.put(kind, view);
        }
        LinearLayout layout = (LinearLayout) view;
        if (text != null && !"-".equals(text)) {
            ((TextView) layout.getChildAt(0)).setText(text);
        }
        if (hint != null) {
            layout.getChildAt(1).setVisibility(View.VISIBLE);
            ((TextView) layout.getChildAt(1)).setText(hint);
        } else if (text != null && !"-".equals(text)) {
            layout.getChildAt(1).setVisibility(View.GONE);
        }
        return layout;
    }

    /** A footer of its own: a centred text with a hint below it that shows once set. */
    public final View newFooter() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        TextView hintView = new TextView(this);
        hintView.setGravity(Gravity.CENTER);
        hintView.setVisibility(View.GONE);
        layout.addView(hintView);
        return layout;
    }

    public View getFooterView(String text) {
        return footer("more", text, null);
    }

    /** The load-failed footer of a list that retries through its own listener on bt_dle_action. */
    public View getFooterView() {
        return failedView("retry");
    }

    public View createFooterView(String text) {
        return footer("more", text, null);
    }

    public View getCollectFooterView(String text) {
        return footer("more", text, null);
    }

    public View getTextFooter(String text) {
        return footer("text", text, null);
    }

    public View getLoadingFooter(String text) {
        return footer("more", text, null);
    }

    public View getEmptyFooterView(String text) {
        return footer("more", text, null);
    }

    public View getEmptyFooter(String text) {
        return footer("more", text, null);
    }

    public View createEmptyFooterView(String text) {
        return footer("more", text, null);
    }

    public View getEmptyTextFooter(String text) {
        return footer("empty", text, null);
    }

    /** A new empty view each time: each list that shows one as its header has its own. */
    public View getEmptyView() {
        return newFooter();
    }

    public View getDefaultHeader() {
        return footer("header", null, null);
    }

    public View buildFooterView(String text, String hint) {
        return footer("more", text, hint);
    }

    public View createFeedFooterView(String text) {
        return footer("more", text, null);
    }

    public View getActivityFooterView(String text) {
        return footer("more", text, null);
    }

    public View getActivityEmptyFooterView(String text, String hint, String action, View.OnClickListener listener) {
        return emptyFooter("more", text, hint, action, listener);
    }

    public View createServiceFooterView(String text) {
        return footer("more", text, null);
    }

    public View getServiceFooterView(String text) {
        return footer("more", text, null);
    }

    public View getTicketFooterView(String text) {
        return footer("more", text, null);
    }

    public View getTicketEmptyFooterView(String text, String hint, String action, View.OnClickListener listener) {
        return emptyFooter("more", text, hint, action, listener);
    }

    public View getJobFooterView(String text) {
        return footer("more", text, null);
    }

    public View getJobEmptyFooterView(String text, String hint, String action, View.OnClickListener listener) {
        return emptyFooter("more", text, hint, action, listener);
    }

    /** An empty footer with a title, a hint and, when action is given, a button. */
    public final View emptyFooter(String kind, String text, String hint, String action, View.OnClickListener listener) {
        LinearLayout layout = (LinearLayout) footer(kind, text, hint);
        if (action != null && layout.getChildCount() == 2) {
            Button button = new Button(this);
            button.setText(action);
            button.setOnClickListener(listener);
            layout.addView(button);
        }
        return layout;
    }

    /** The load-failed footer; its button (bt_dle_action) retries with reloadData. */
    public View getLoadFailedFooter() {
        return failedView("failed");
    }

    /** A load-failed view of its own kind, so that a list can show one as header and one as footer. */
    public final View failedView(String kind) {
        View view = footers.get(kind);
        if (view == null) {
            LinearLayout layout = (LinearLayout) footer(kind, getString(R.string.load_data_failed), null);
            Button retry = new Button(this);
            retry.setId(R.id.bt_dle_action);
            retry.setText(R.string.product_reload);
            retry.setOnClickListener(v -> onReload());
            layout.addView(retry);
            view = layout;
        }
        return view;
    }

    /** The load-failed view a list shows as its header (the footers are the other kind). */
    public View getLoadFailView() {
        return failedView("loadFail");
    }

    public View getLoadErrorView() {
        return getLoadFailedFooter();
    }

    public View getErrorView() {
        return getLoadFailedFooter();
    }
}
