package app.merchant.bridge;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;
import app.task.LogoutTask;
import app.util.ToastUtils2;

/**
 * Registered as SettingService: the merchant modules' "ActionLogout" signs the user out through the
 * app's own logout (as the settings screen does) and answers whether it did.
 */
public final class SettingService extends ZapRouteHandler {

    @Override
    public void initialize() {
    }

    @Override
    public void handleAction(String path, String action, Object params, Object options, ResultCallback2 resolver) {
        if ("ActionLogout".equals(action)) {
            ZhiyueApplication app = ZhiyueApplication.getInstance();
            new LogoutTask(app).setCallback((startup, error) -> {
                if (error != null) {
                    ToastUtils2.showError(app, error);
                }
                resolver.onResult(error == null);
            }).execute();
        }
    }
}
