package app.resource.files;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs an application context with a root directory name; both must be non-null.
 */
public final class RootContext {

    public final Context context;

    public final String dirRoot;

    public RootContext(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "dirRoot");
        this.context = context;
        this.dirRoot = str;
    }

    public final Context getContext() {
        return this.context;
    }
}
