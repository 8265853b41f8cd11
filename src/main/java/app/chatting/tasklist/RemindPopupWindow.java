/*
 * A popup that shows a reminder in a web view. The content comes from an HTML string when one has
 * text, otherwise from a URL loaded with the application's HTTP headers. The web view's height is
 * taken from the constructor value, and updateContent replaces the height and content together.
 * HTML is loaded against the site base URL, so its relative links resolve there.
 */
package app.chatting.tasklist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
import com.wellatro.xarc.xbrid.XBrid;

import app.api.request.ApiUrls;
import app.util.StringUtils;

public class RemindPopupWindow extends PopupWindow {

    public Context context;
    public String url;
    public String html;
    public int height;

    public View rootView;
    public JsWebView contentWebView;

    public RemindPopupWindow(Context mContext, String url, String html, int height) {
        this.context = mContext;
        this.url = url;
        this.html = html;
        this.height = height;

        initView();
    }

    public final void setPopupView(View view) {
        setContentView(view);
        setOutsideTouchable(false);
        setFocusable(false);
    }

    public final void initView() {
        // The layout is inflated with no parent, so it gets no parent layout params.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_chatting_remind_pop, null);

        rootView = view.findViewById(R.id.rl_root);
        contentWebView = (JsWebView) view.findViewById(R.id.icrp_wv_content);
        // The view found in the layout goes to obtainView, and the returned view replaces it. All
        // later steps work on that returned view.
        contentWebView = (JsWebView) XBrid.getInstance().obtainView(context, "ChattingRemindPopupWindow", contentWebView);
        contentWebView.setBackgroundColor(Color.parseColor("#00ffffff"));// 设置背景色
        if (contentWebView.getBackground() != null) {
            contentWebView.getBackground().setAlpha(0);// 设置填充透明度 范围：0-255
        }

        // The popup is neither outside-touchable nor focusable, so it does not take key focus from
        // the window below.
        setPopupView(view);

        // The web view is a child inside the inflated layout, so its layout params exist and can
        // be resized in place.
        contentWebView.getLayoutParams().height = height;

        // HTML wins over the URL when both are set. If both are blank, nothing is loaded.
        if (StringUtils.hasText(html)) {
            contentWebView.loadDataWithBaseURL(ApiUrls.siteBase(), html, "text/html", "UTF-8", null);
        } else if (StringUtils.hasText(url)) {
            contentWebView.loadUrl(url, ZhiyueApplication.getInstance().getHttpHeaders());
        }
    }

    /**
     * Stores the new values and resizes and reloads the existing web view. When both html and url
     * are blank, the previously loaded page stays shown.
     */
    public void updateContent(String url, String html, int height) {
        this.url = url;
        this.html = html;
        this.height = height;

        contentWebView.getLayoutParams().height = height;
        if (StringUtils.hasText(html)) {
            contentWebView.loadDataWithBaseURL(ApiUrls.siteBase(), html, "text/html", "UTF-8", null);
        } else if (StringUtils.hasText(url)) {
            contentWebView.loadUrl(url, ZhiyueApplication.getInstance().getHttpHeaders());
        }
    }

}
