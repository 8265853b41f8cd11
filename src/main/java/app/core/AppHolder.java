/*
 * Holds one XApp-derived instance, set through setValue and read through getValue, which throws
 * through the Kotlin null check if nothing has been set yet.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AppHolder<T extends XApp> {

    public T value;

    public final T getValue() {
        T value = this.value;
        Intrinsics.checkNotNull(value);
        return value;
    }

    public final void setValue(@NotNull T app) {
        Intrinsics.checkNotNullParameter(app, "app");
        this.value = app;
    }
}
