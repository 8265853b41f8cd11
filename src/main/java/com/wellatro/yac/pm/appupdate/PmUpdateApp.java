/*
 * XApp subclass that passes the context to XApp and then runs a caller-supplied init function on
 * itself, so that function can set fields such as fileProvider.
 */
package com.wellatro.yac.pm.appupdate;

import android.content.Context;

import app.core.XApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PmUpdateApp extends XApp {

    public String fileProvider;

    public PmUpdateApp(Context appContext, Function1<? super XApp, Unit> init) {
        super(appContext);
        // init runs only after the XApp constructor has finished, and fileProvider stays null
        // unless init or the setter assigns it.
        init.invoke(this);
    }

    public final String getFileProvider() {
        return fileProvider;
    }

    public final void setFileProvider(String fileProvider) {
        this.fileProvider = fileProvider;
    }
}
