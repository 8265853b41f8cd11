/*
 * Forwards initialization with an Application to the companion init of XBirdBusinessApplication.
 * The call goes through a static companion instance, so callers write
 * WebAppInitializer.companion.init(app). The argument is null-checked before forwarding.
 */
package app.webbinding.route;

import android.app.Application;

import com.wellatro.shenghuoquan.bxbirdbusiness.app.XBirdBusinessApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * description: 初始化入口，交给 XBirdBusinessApplication 完成
 */
public final class WebAppInitializer {

    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    public static final class Companion {

        public final void init(@NotNull Application context) {
            Intrinsics.checkNotNullParameter(context, "context");
            XBirdBusinessApplication.Companion.init(context);
        }

        public Companion() {
        }

        /**
         * Only delegates to the no-argument constructor; the static field passes null for the
         * marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
