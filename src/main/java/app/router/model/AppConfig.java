/*
 * App configuration that extends XApp with a debug flag and a web root directory name, both set by
 * an initializer the caller supplies.
 */
package app.router.model;

import android.content.Context;

import app.core.XApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AppConfig extends XApp {

    public boolean debug;

    /**
     * Defaults to "www" unless the initializer changes it.
     */
    public String rootDir = "www";

    public final String getRootDir() {
        return this.rootDir;
    }

    public final boolean isDebug() {
        return this.debug;
    }

    public AppConfig(Context context, Function1<? super AppConfig, Unit> init) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "appContext");
        Intrinsics.checkNotNullParameter(init, "init");
        // Runs after super() and the field initializers, so the initializer can read or overwrite
        // any field, including the "www" default.
        init.invoke(this);
    }

    public final void setRootDir(String rootDir) {
        Intrinsics.checkNotNullParameter(rootDir, "<set-?>");
        this.rootDir = rootDir;
    }
}
