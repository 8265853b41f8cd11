/*
 * Fills a header text view or button with text supplied by the web page and gives it a click
 * action. Parameters are read by index: 0 is the action type, 1 the text, 2 the target URL and 3
 * the full-screen flag. The view must be handed in through setHeaderView before doJsApi runs,
 * otherwise the call does nothing. At click time only the url action type is acted on: a URL with
 * a /jsapi/ path is handled through the JsApiController, and any other URL opens in a full-screen
 * web view or a simple browser.
 */
package app.jsapi;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.menu.action.MenuAction;
import app.util.AppLogger;
import app.util.StringUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.FullscreenWebviewActivity;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.jsapi.JsApiController;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 调整 标题栏显示内容（文字/按钮）
 */

public class HeaderMenuJsApi extends JsApi {

    public Activity activity;
    public static int apiId = 5;
    public View headerView;
    public JsApiController controller;


    public HeaderMenuJsApi(Activity activity,JsApiController controller) {
        super("headerMenu", apiId);
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void doJsApi() {
        if (headerView != null) {
            // A Button is also a TextView, so for a Button both branches run and set the same
            // text.
            if (headerView instanceof TextView) {
                headerView.setVisibility(View.VISIBLE);
                ((TextView) headerView).setText(getText());
            }
            if (headerView instanceof Button) {
                headerView.setVisibility(View.VISIBLE);
                ((Button) headerView).setText(getText());
            }
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {
                        // The parameters are read when the click happens, not when doJsApi runs.
                        if ("url".equals(getActionType())) {
                            String extra = getExtra();
                            String url = getTarget();

                            Uri uri = Uri.parse(url);
                            String path = uri.getPath();
                            if (!TextUtils.isEmpty(url) && url.startsWith("http") && !TextUtils.isEmpty(path) &&  path.startsWith("/jsapi/")){

                                String jsApiId = url.substring(url.indexOf("/jsapi/")+7);

                                //执行其他jsapi
                                if (controller.isJsApiAvailable(jsApiId) && ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous()) {
                                    //游客先登录
                                    VipLoginActivity.startForResult(activity, MenuAction.FALLBACK_REQUEST_CODE);
                                } else {
                                    // Reached when the id is not available or the user is signed
                                    // in; only an available id requested by an anonymous user
                                    // leads to login, with MenuAction's fallback request code.
                                    controller.runJsApiUrl(jsApiId);}

                            } else {
                                // Only an extra of exactly 1 opens full screen; any other value,
                                // including empty, uses the simple browser with an empty title,
                                // and a blank URL opens nothing.
                                if ("1".equals(extra)) {//全屏
                                    if (StringUtils.hasText(url)) {
                                       FullscreenWebviewActivity.openUrl(activity, url);
                                    }
                                } else {
                                    if (StringUtils.hasText(url)) {
                                       SimpleBorwser.startBrowser(activity, "", url);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure inside the click is logged here, and because the catch sits
                        // before the exit call, the instrumentation exit still runs.
                        AppLogger.logWarning("HeaderMenuJsApi", "textView onClick error ", ex);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
    //文字
    public String getText() {
        return getApiParam2(1);
    }
    //动作类型
    public String getActionType() {
        return getApiParam2(0);
    }
    //url
    public String getTarget() {
        return getApiParam2(2);
    }
    //是否全屏展示(1 全屏)
    public String getExtra() {
        return getApiParam2(3);
    }

    //标题菜单
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }


}
