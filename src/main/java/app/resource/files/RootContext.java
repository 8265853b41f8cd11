/*
 * Pairs an Android context with a root directory name; both are checked non-null and fixed at
 * construction.
 */
package app.resource.files;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class RootContext {

    public final Context context;

    public final String dirRoot;

    public RootContext(Context context, String dirRoot) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dirRoot, "dirRoot");
        this.context = context;
        this.dirRoot = dirRoot;
    }

    public final Context getContext() {
        return this.context;
    }
}
