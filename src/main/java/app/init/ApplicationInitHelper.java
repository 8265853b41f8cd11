/*
 * Passes application startup on to the init method of BManagerCenterApplication's companion.
 * Callers go through the static companion instance, as in
 * ApplicationInitHelper.companion.init(app).
 */
package app.init;

import android.app.Application;

import com.wellatro.shenghuoquan.bmanagercenter.app.BManagerCenterApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 应用初始化类
 *
 */
public final class ApplicationInitHelper {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public final void init( Application  application) {
            // A null application throws, and the error reports the parameter name "context".
            Intrinsics.checkNotNullParameter(application, "context");
            BManagerCenterApplication.companion.init(application);
        }

        public Companion() {
        }

        /**
         * The marker argument is ignored, and this constructor just delegates to the no-arg one.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
