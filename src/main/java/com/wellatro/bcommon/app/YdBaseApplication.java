/*
 * Keeps one process-wide Application reference in a static field so code without a Context can
 * reach it. The Companion wraps the static getter and setter with Kotlin-style null checks.
 * Nothing in this class assigns the field, so setInstance or Companion.setContext must run before
 * Companion.getContext is called.
 */
package com.wellatro.bcommon.app;

import android.app.Application;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class YdBaseApplication extends Application {

    /**
     * Read and written by both the static accessors and the Companion, and null until first set.
     */
    public static Application context;


    public static final Companion Companion = new Companion(null);

    static {
        new ArrayList<>();
    }

    public static final Application getInstance() {
        return context;
    }

    public static final void setInstance(Application application) {
        context = application;
    }

    public static final class Companion {

        public Companion() {
        }

        public final void setContext(Application application) {
            Intrinsics.checkNotNullParameter(application, "<set-?>");
            YdBaseApplication.setInstance(application);
        }

        /**
         * Throws an uninitialized-property exception instead of returning null.
         */
        public final Application getContext() {
            Application application = YdBaseApplication.getInstance();
            if (application != null) {
                return application;
            }
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
