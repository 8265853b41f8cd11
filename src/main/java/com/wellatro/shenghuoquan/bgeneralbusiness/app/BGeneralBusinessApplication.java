/*
 * Sets up the application when it starts in the main process. Application.onCreate runs in every
 * process of the app, so the process check keeps this setup to a single process. init first stores
 * the application context. It then registers four service objects with the router under fixed
 * string keys. Last, it installs process-wide default header and footer factories for
 * SmartRefreshLayout. The context is stored before the services are created, so anything they do
 * at construction can already read it.
 */
package com.wellatro.shenghuoquan.bgeneralbusiness.app;

import android.app.Application;
import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.wellatro.bcommon.app.YdBaseApplication;
import com.wellatro.shenghuoquan.bgeneralbusiness.service.GeneralAbilityService;
import com.wellatro.shenghuoquan.bgeneralbusiness.service.ImageService;

import i.h0.h.bridge.SecretBridge;
import i.h0.h.bridge.http.HttpBridge;
import app.core.router.service.registry.RouterManager;
import app.util3.ProcessUtil;

public final class BGeneralBusinessApplication extends YdBaseApplication {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        /**
         * Singleton footer factory that SmartRefreshLayout calls to build a footer for a layout
         * that has none of its own.
         */
        public static final class RefreshFooterCreator implements DefaultRefreshFooterCreator {
            public static final RefreshFooterCreator INSTANCE = new RefreshFooterCreator();

            @Override
            public final RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
                // This changes the layout passed in, not the footer: load-more can then fire even
                // when the list is too short to fill the view.
                refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                // android.R.color.transparent
                classicsFooter.setBackgroundResource(17170445);
                classicsFooter.setDrawableSize(20.0f);
                // FixedBehind keeps the footer still behind the content, which slides up to reveal
                // it.
                classicsFooter.setSpinnerStyle(SpinnerStyle.FixedBehind);
                return classicsFooter;
            }
        }

        /**
         * Singleton header factory; it also sets the primary colors on the layout that asked for
         * the header.
         */
        public static final class RefreshHeaderCreator implements DefaultRefreshHeaderCreator {
            public static final RefreshHeaderCreator INSTANCE = new RefreshHeaderCreator();

            @Override
            public final RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                // android.R.color.transparent
                refreshLayout.setPrimaryColorsId(17170445);
                return new ClassicsHeader(context);
            }
        }

        /**
         * Installs the two singletons as the static defaults that SmartRefreshLayout falls back
         * to.
         */
        public final void initRefreshCreators() {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator.INSTANCE);
            SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator.INSTANCE);
        }

        /**
         * Callers look services up by these exact key strings, so a renamed key breaks every
         * lookup that uses the old one.
         */
        public final void registerServices() {
            RouterManager.getInstance().register("BNAHttpReq", new HttpBridge());
            RouterManager.getInstance().register("GeneralAbilityService", new GeneralAbilityService());
            RouterManager.getInstance().register("EncryptService", new SecretBridge());
            RouterManager.getInstance().register("imageService", new ImageService());
        }

        public final void init(Application application) {
            YdBaseApplication.Companion.setContext(application);
            registerServices();
            initRefreshCreators();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip init, so they get no stored context, no router
        // registrations and no refresh defaults.
        if (ProcessUtil.isMainProcess(this)) {
            Companion.init(this);
        }
    }
}
