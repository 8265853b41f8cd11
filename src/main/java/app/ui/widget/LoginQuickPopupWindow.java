/*
 * A popup window holding a quick-login view, shown as a bar pinned to the bottom of an activity.
 * The constructor stores the context and login request code, then initView() inflates the layout,
 * refreshes the LoginQuickView, passes it the request code and configures the popup.
 * showAtBottom() sizes the bar and positions it above the navigation bar. Errors from showing or
 * hiding are logged and not rethrown.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dormevio.zhiyue.android.view.widget.LoginQuickView;
import com.guanquan.R;

import app.util.ScreenUtils;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.SystemBarUtils;

public class LoginQuickPopupWindow extends PopupWindow {
    public Context context;
    public LoginQuickView quickView;

    /**
     * Must be set before initView() runs, because initView() passes it to the view; the
     * constructor assigns it first for this reason.
     */
    public int requestCode = 0;
    public View contentView = null;

    /**
     * @param context     上下文环境
     * @param requestCode 登录请求码
     */
    public LoginQuickPopupWindow(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
        initView();
    }

    /**
     * 隐藏popview
     */

    public void hide() {
        // Checks isShowing() before dismissing, and logs any exception as a warning instead of
        // throwing it.
        try {
            if (this.isShowing()) {
                this.dismiss();
            }
        } catch (Exception e) {
            AppLogger.logWarning("LoginQuickPopupWindow", "hidePopupWindow error ", e);
        }
    }

    public final void setupPopup(View contentView) {
        this.setContentView(contentView);
        // The empty ColorDrawable gives the popup a transparent background.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setOutsideTouchable(false);
        // Not focusable and not touchable from outside, so the underlying window keeps key focus
        // and touches outside the bar do not dismiss it; touches on the bar itself still work.
        this.setFocusable(false);
        this.setTouchable(true);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_login_quick_popview, null);
        quickView = (LoginQuickView) contentView.findViewById(R.id.main_square_login);
        quickView.refresh();
        quickView.setLoginRequestCode(requestCode);
        setupPopup(contentView);
    }

    /**
     * 在底部显示
     */
    public void showAtBottom(int bottomPadding) {
        try {
            this.setWidth(ScreenUtils.getScreenSize(context)[0]);
            // The bar is a fixed 70 dp high, converted to pixels for the current density.
            int bottomHeight = DensityUtils.dp2px(context, 70.0F);
            this.setHeight(bottomHeight);
            // The context must be an Activity; otherwise the cast throws, and the catch block logs
            // the error instead of showing the bar.
            Activity activity = (Activity) context;
            int navHeight = SystemBarUtils.getNavigationBarHeight(activity);
            // bottomPadding is in dp. For example, 10 places the bar 10 dp plus the navigation-bar
            // height above the bottom, while 0 or a negative value falls back to 8 dp.
            if (bottomPadding > 0) {
                this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, DensityUtils.dp2px(context, bottomPadding) + navHeight);
            } else {
                this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 8.0F) + navHeight);
            }
        } catch (Exception e) {
            AppLogger.logInfo("LoginQuickPopupWindow", "订阅弹窗 error:" + e);
        }

    }
}
