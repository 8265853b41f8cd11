package app.merchant.bridge;

import android.app.Application;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.homepage.ux.UxPersonalHomePageActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.guanquan.R;
import com.wellatro.bcommon.app.YdBaseApplication;
import com.wellatro.xpage.XPage;
import app.session.AppHolder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.applet.AppletService;
import app.binding.init.ApplicationInitHelper;
import app.config3.AppConfig;
import app.danmaku.ActivityStack;
import app.helper.init.AppHelperInit;
import app.init2.BUserOrderInit;
import app.router.zap.AppletCommand;
import app.router.zap.ServiceRegistry;
import app.util3.DisplayUtil;
import app.webbinding.route.WebAppInitializer;
import lib.common.page.node.PageNode;
import lib.core.router.route.NativeRouteHandler;

/**
 * Startup wiring for the merchant bridge: library init, bridge services and native XPage routes.
 */
public class AppInitializer {

    public static void initClientServices() {
        try {
            AppletCommand env = new AppletCommand("GeneralAbilityService");
            // clientCInit is executed before lazyInit on the same service name.
            env.setAction("clientCInit");
            JSONObject jbody = new JSONObject().put("env", AppConfig.testHost ? "test" : "prod")
                    .put("authority", ZhiyueApplication.getInstance().getResources().getString(R.string.pkgName) + ".cuttFileProvider");
            env.setParams(jbody);
            env.execute();

            AppletCommand lazyinit = new AppletCommand("GeneralAbilityService");
            lazyinit.setAction("lazyInit");
            lazyinit.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void initLibraries(Application application) {
        DisplayUtil.init(application);
        AppHolder.init(application);
        YdBaseApplication.setInstance(application);
        AppHelperInit.Companion.init(application);
        ApplicationInitHelper.Companion.init(application);
        BUserOrderInit.INSTANCE.init(application);
        WebAppInitializer.companion.init(application);
    }

    public static void registerXPages(Application application) {
        // Libraries are initialised before any service or route is registered.
        initLibraries(application);
        ServiceRegistry.getInstance().register("cClientInfoService", new MerchantBridgePlugin());
        ServiceRegistry.getInstance().register("shareService", new ShareService());
        // These names are the keys callers use to reach each handler. For example,
        // cBuriedPointService reaches CommitLogHandler.
        ServiceRegistry.getInstance().register("cBuriedPointService", new CommitLogHandler());
        // The app answers the modules' applets, logout and upgrade check itself.
        ServiceRegistry.getInstance().register("SHQAppletService", new AppletService());
        ServiceRegistry.getInstance().register("SettingService", new SettingService());
        ServiceRegistry.getInstance().register("AppUpgradeService", new AppUpgradeService());

        XPage xpage = XPage.getInstance();
        // XPage is initialised before any addNode call.
        xpage.init(application);
        xpage.addNode(new PageNode("/FixNavActivity", "native", new NativeRouteHandler() {
            @Override
            public void open(Map<String, ?> params) {
                Intent intent = new Intent(application, FixNavActivity.class);
                // Needed because the activity is started from the application context, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("NAVI_TYPE", 2);
                application.startActivity(intent);
            }

        }));

        xpage.addNode(new PageNode("/SimpleBrowser", "native", new NativeRouteHandler() {
            @Override
            public void open(Map<String, ?> params) {
                Intent intent = new Intent(application, SimpleBorwser.class);
                if (params != null) {
                    // String.valueOf turns a missing url into the text "null" rather than leaving
                    // the extra unset. The userId route below behaves the same.
                    intent.putExtra("url", String.valueOf(params.get("url")));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }

        }));

        // The modules' login page (after a logout or an expired session) is the app's login screen.
        xpage.addNode(new PageNode("/b/setting/login", "native",
                params -> VipLoginActivity.start(ActivityStack.getInstance().getTopActivity())));

        xpage.addNode(new PageNode("/personalcenter/PersonalPage", "native", new NativeRouteHandler() {
            @Override
            public void open(Map<String, ?> params) {
                Intent intent = new Intent(application, UxPersonalHomePageActivity.class);
                if (params != null) {
                    intent.putExtra("userId", String.valueOf(params.get("userId")));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }

        }));
    }
}
