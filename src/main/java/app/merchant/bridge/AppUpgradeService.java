package app.merchant.bridge;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.io.File;

import app.danmaku.ActivityStack;
import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;
import app.update2.UpdateController;

/**
 * Registered as AppUpgradeService: the merchant modules' "checkAppUpgrade" runs the app's own quiet
 * update check on the screen in front (a newer version is offered there) and answers at once.
 */
public final class AppUpgradeService extends ZapRouteHandler {

    @Override
    public void initialize() {
    }

    @Override
    public void handleAction(String path, String action, Object params, Object options, ResultCallback2 resolver) {
        if ("checkAppUpgrade".equals(action)) {
            ZhiyueApplication app = ZhiyueApplication.getInstance();
            File updateDir = app.getDeviceInfo().getUpdateDir();
            if (updateDir != null) {
                new UpdateController(app, updateDir.toString())
                        .checkUpdate(app.getUserPrefs(), false, ActivityStack.getInstance().getTopActivity());
            }
            resolver.onResult(null);
        }
    }
}
