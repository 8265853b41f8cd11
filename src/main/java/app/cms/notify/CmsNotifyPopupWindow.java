/*
 * A PopupWindow that loads a notification's URL into a transparent JsWebView and places the window
 * along the top or bottom of the activity window. show sizes the window from the notification's
 * height and picks an offset from its top or bottom value. Only when the window is actually shown
 * does it register with the EventBus, so that it can close itself when a PageRemoveEvent carries
 * the same jsApiTag as its web view. The overridden setOnDismissListener wraps every listener, so
 * dismissal unregisters the popup before the caller's listener runs.
 */
package app.cms.notify;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dormevio.zhiyue.android.utils.im.NotifyDataMeta;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.StringUtils;

import app.event.PageRemoveEvent;

import io.rong.eventbus.EventBus;

import com.dormevio.zhiyue.android.utils.DisplayUtils;

public class CmsNotifyPopupWindow extends PopupWindow {

    private static String LOG_TAG = "CmsNotifyPopupWindow";

    private NotifyDataMeta notifyData;
    private Activity activity;
    private JsWebView webView;
    private View contentView;

    public NotifyDataMeta getNotifyData() {
        return notifyData;
    }

    public CmsNotifyPopupWindow(Activity context) {
        activity = context;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_cms_notify_popup, null);
        webView = (JsWebView) contentView.findViewById(R.id.lcnp_web);
        // Color 0 plus a zero background alpha keep the web page's transparent areas see-through
        // over the activity.
        webView.setBackgroundColor(0);
        if(webView.getBackground() != null){
            webView.getBackground().setAlpha(0);
        }
        //设置popupwindow外布局
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Passes through the override below, so even without a caller's listener, dismissal
        // unregisters the popup; a later setOnDismissListener call replaces this one.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().unregister(this);
            }
        });
    }

    /**
     * x is always 0 and the anchor is the decor view, so the window spans the screen width and
     * only its vertical offset varies.
     */
    private void showAtOffset(int gravity, int y){
        showAtLocation(activity.getWindow().getDecorView(), gravity, 0, y);
        // Registered only once shown, since only dismissing a shown popup unregisters it
        EventBus.getDefault().register(this);
    }

    /**
     * topOfset and bottomOfset are added only when the notification's base is not "screen".
     */
    public void show(NotifyDataMeta notifyData, int topOfset, int bottomOfset) {
        if (notifyData == null)
            return;
        try {
            if (activity == null || activity.isDestroyed() || activity.isFinishing())
                return;
            this.notifyData = notifyData;
            String url = notifyData.getUrl();
            AppLogger.logVerbose(LOG_TAG, "show url: " + url);
            webView.loadUrl(url);
            int[] size = DisplayUtils.getScreenSize(activity);
            int popWidth = size[0];
            int popHeight = 0;

            // Example: "30%" on a 2000 px tall screen gives 600 px, and "120" becomes 120 dp in
            // pixels. A null or non-numeric height throws, is caught below, and nothing is shown.
            if(notifyData.getHeight().contains("%")){
                int percent = Integer.valueOf(notifyData.getHeight().replace("%", ""));
                popHeight = size[1] * percent / 100;
            }else {
                popHeight = DensityUtils.dp2px(activity, Integer.valueOf(notifyData.getHeight()));
            }

            AppLogger.logVerbose(LOG_TAG, "show popWidth " + popWidth + "   popHeight: " +popHeight);

            //设置弹出窗体的宽高
            this.setWidth(size[0]);
            this.setHeight(popHeight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(popWidth, popHeight);

            webView.setLayoutParams(params);

            //实例化一个ColorDrawable颜色为透明
            ColorDrawable dw = new ColorDrawable(0x00000000);
            //设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            setFocusable(false);
            setTouchable(true);//为true可以监听touch事件，为false，popWindow内部view不能响应touch事件
            setOutsideTouchable(false);//点击外部是否可取消
            // Applies the size, background and touch settings to the window.
            update();

            int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
            int dataTop = -1;
            int dataBottom = -1;

            // A top value wins; bottom is read only when top is empty, and with neither set both
            // stay -1 and no branch below shows the window.
            if(StringUtils.hasText(notifyData.getTop())){
                dataTop = DensityUtils.dp2px(activity, Integer.valueOf(notifyData.getTop()));
            }else if(StringUtils.hasText(notifyData.getBottom())){
                dataBottom = DensityUtils.dp2px(activity, Integer.valueOf(notifyData.getBottom()));
            }

            AppLogger.logVerbose(LOG_TAG, "show dataTop "+dataTop+"   dataBottom: "+dataBottom);

            // A window already showing keeps its position, even though the new URL and size above
            // have already been applied.
            if(isShowing())
                return;
            // With base "screen", the offsets are measured from the screen edges. Otherwise the
            // caller's offsets are added; for example, top "10" places the window at 10 dp in
            // pixels plus 75. Bottom placement always adds the status bar height.
            if("screen".equalsIgnoreCase(notifyData.getBase())){
                if(dataTop >= 0){
                    showAtOffset(Gravity.TOP, dataTop);
                }else if(dataBottom >= 0){
                    showAtOffset(Gravity.BOTTOM, dataBottom + statusBarHeight);
                }
            }else {
                if(dataTop >= 0){
                    showAtOffset(Gravity.TOP, dataTop + topOfset);
                }else if(dataBottom >= 0){
                    showAtOffset(Gravity.BOTTOM, dataBottom + bottomOfset +statusBarHeight);
                }
            }

        } catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "show error ", e);
        }
    }

    /**
     * Tags are compared case-insensitively; an event whose tag is null throws, which is caught,
     * and the popup stays open.
     */
    public void onEventMainThread(final Object event) {
        try {
            if(event instanceof PageRemoveEvent){
                AppLogger.logVerbose(LOG_TAG, "CmsNotifyPopupWindow  event jsApiTag: " +((PageRemoveEvent)event).getJsApiTag());
                AppLogger.logVerbose(LOG_TAG, "CmsNotifyPopupWindow  jsWebView jsApiTag: " +webView.getJsApiTag());
                if(((PageRemoveEvent)event).getJsApiTag().equalsIgnoreCase(webView.getJsApiTag())) {
                    this.dismiss();
                }
            }
        }catch (Exception e) {
            AppLogger.logWarning(LOG_TAG, "onEventMainThread error ", e);
        }
    }

    // 关闭时先注销 EventBus 订阅，再回调传入的监听
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This is the popup object that showAtOffset registered.
                EventBus.getDefault().unregister(CmsNotifyPopupWindow.this);
                listener.onDismiss();
            }
        });
    }
}
