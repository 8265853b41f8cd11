/*
 * Sets up this module's navigation and shared services when the app starts. onCreate runs the base
 * setup and then, only in the main process, hands the application to the static AppInitializer.
 * The initializer registers each route path with its handler in Router, then three named bridge
 * handlers in ServiceRegistry, and finally gives the context to NightModeUtils and DensityUtil.
 * The route handlers it registers are the ones that start the module's screens.
 */
package com.wellatro.shenghuoquan.bmanagercenter.app;

import android.app.Application;

import com.wellatro.bcommon.app.YdBaseApplication;
import com.wellatro.utils.DensityUtil;

import java.util.Arrays;

import app.merchant.bridge2.LifeAccountIdBridgeHandler;
import app.merchant.bridge2.MerchantBridgeHandler;
import lib.core.business.center.bridge.StoreBridgeHandler;
import app.core.router.Router;
import lib.core.router.route.RouteEntry;
import app.router.zap.ServiceRegistry;
import app.util3.ProcessUtil;
import app.theme.core.NightModeUtils;

public final class BManagerCenterApplication extends YdBaseApplication {
    /**
     * Groups the startup steps so they can be run through the static companion field; onCreate
     * only calls init, which runs the other two.
     */
    public static final class AppInitializer {

        public AppInitializer() {
        }

        /**
         * Receives the Application itself from onCreate, so the context handed to NightModeUtils
         * and DensityUtil lives as long as the process.
         */
        public final void init(Application context) {
            registerRoutes();
            registerServices();
            NightModeUtils.setContext(context);
            DensityUtil.init(context);
        }

        /**
         * Callers look services up by these exact strings, such as selectStoreService, so renaming
         * a key here breaks every lookup that uses the old name.
         */
        public final void registerServices() {
            // 生活号列表服务
            ServiceRegistry.getInstance().register("LifeNumberListService", new MerchantBridgeHandler());
            ServiceRegistry.getInstance().register("selectStoreService", new StoreBridgeHandler());
            ServiceRegistry.getInstance().register("LifeAccountManagerService", new LifeAccountIdBridgeHandler());
        }

        /**
         * Binds 28 paths under /b/manager_center/ to handler instances, all of type native; for
         * example /b/manager_center/add_staff maps to an AddStaffRoute. A new screen needs both a
         * handler class and an entry here. Callers must use the path strings exactly as written,
         * including the lifeAccount_personal_auth_complete spelling.
         */
        public final void registerRoutes() {
            // 注册路由
            Router.getInstance().register(Arrays.asList(new RouteEntry[]{new RouteEntry("/b/manager_center/store_management", "native", new StoreManagementRoute()), new RouteEntry("/b/manager_center/choose_store", "native", new ChooseStoreRoute()), new RouteEntry("/b/manager_center/life_account_identity", "native", new LifeAccountIdentityRoute()), new RouteEntry("/b/manager_center/life_account_auth", "native", new LifeAccountAuthRoute()), new RouteEntry("/b/manager_center/life_account_personal_auth", "native", new LifeAccountPersonalAuthRoute()), new RouteEntry("/b/manager_center/life_account_enterprise_auth", "native", new LifeAccountEnterpriseAuthRoute()), new RouteEntry("/b/manager_center/lifeAccount_personal_auth_complete", "native", new LifeAccountPersonalAuthCompleteRoute()), new RouteEntry("/b/manager_center/life_account_enterprise_auth_complete", "native", new LifeAccountEnterpriseAuthCompleteRoute()), new RouteEntry("/b/manager_center/life_account_create", "native", new LifeAccountCreateRoute()), new RouteEntry("/b/manager_center/life_account_create_complete", "native", new LifeAccountCreateCompleteRoute()), new RouteEntry("/b/manager_center/choose_career", "native", new ChooseCareerRoute()), new RouteEntry("/b/manager_center/my_staff", "native", new MyStaffRoute()), new RouteEntry("/b/manager_center/manager_info", "native", new ManagerInfoRoute()), new RouteEntry("/b/manager_center/manager_change", "native", new ManagerChangeRoute()), new RouteEntry("/b/manager_center/staff_info", "native", new StaffInfoRoute()), new RouteEntry("/b/manager_center/staff_manage", "native", new StaffManageRoute()), new RouteEntry("/b/manager_center/add_staff", "native", new AddStaffRoute()), new RouteEntry("/b/manager_center/merchant_center", "native", new MerchantCenterRoute()), new RouteEntry("/b/manager_center/life_account_info", "native", new MerchantInfoRoute()), new RouteEntry("/b/manager_center/life_account_modify_name", "native", new LifeAccountModifyNameRoute()), new RouteEntry("/b/manager_center/life_account_auth_info", "native", new MerchantAuthInfoRoute()), new RouteEntry("/b/manager_center/my_wallet", "native", new MyWalletRoute()), new RouteEntry("/b/manager_center/verify_identity", "native", new VerifyIdentityRoute()), new RouteEntry("/b/manager_center/wechat_auth", "native", new WeChatAuthRoute()), new RouteEntry("/b/manager_center/withdraw", "native", new WithdrawRoute()), new RouteEntry("/b/manager_center/transaction_list", "native", new TransactionListRoute()), new RouteEntry("/b/manager_center/transaction_details", "native", new TransactionDetailsRoute()), new RouteEntry("/b/manager_center/auth_management", "native", new MerchantAuthManagementRoute())}));
        }
    }

    /**
     * A single initializer shared by the whole process; being static, it exists before onCreate
     * runs.
     */
    public static final BManagerCenterApplication.AppInitializer companion = new BManagerCenterApplication.AppInitializer();

    @Override
    public void onCreate() {
        // Base-class setup runs before this module registers anything.
        super.onCreate();
        // Other processes of the app also create this Application; the check keeps routes,
        // services and UI helpers from being set up outside the main one.
        if (ProcessUtil.isMainProcess(this)) {
            companion.init(this);
        }
    }
}
