package com.dormevio.zhiyue.android.view.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.PopUpBvo;

import java.util.HashMap;
import java.util.Map;

import app.feed.ui.PopController;
import app.jsapi.JsApi;

/**
 * The page asks for one of the server's popups: its params name the popup (popupId), the page it
 * belongs on (positionValue: "103" square, "201" article details) and the jump it leads to (type,
 * view, id, uniqueId). PopController shows it when no popup is showing and that page is open.
 */
public class PopupJsApi extends JsApi {

    public static int typeCode = 0;

    public Activity activity;
    public WebView webView;

    public PopupJsApi(Activity activity, WebView webView) {
        super("popup", typeCode);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        HashMap<String, String> params = getOtherApiParams();
        if (params == null) {
            return;
        }
        PopUpBvo popup = new PopUpBvo();
        popup.positionValue = params.get("positionValue");
        try {
            popup.popupId = Long.parseLong(params.get("popupId"));
        } catch (NumberFormatException e) {
            popup.popupId = 0;
        }
        Map<String, Object> jump = new HashMap<String, Object>(params);
        PopController.showPopup(activity, jump, popup, ZhiyueApplication.getInstance().getZhiyueModel(), null);
    }
}
