package app.router.model;

import android.content.Context;

import app.core.XApp;

import p.Unit;
import p.p.b.Function1;
import p.p.c.Intrinsics;

public final class AppConfig extends XApp {

    public boolean debug;

    /**
     * Asset folder and update root, "www" unless init changes it.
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
        Intrinsics.e(context, "appContext");
        Intrinsics.e(init, "init");
        // init runs last, after the superclass constructor, so it can override rootDir and debug.
        init.invoke(this);
    }

    public final void setRootDir(String str) {
        Intrinsics.e(str, "<set-?>");
        this.rootDir = str;
    }
}
