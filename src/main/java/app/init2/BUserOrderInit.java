/*
 * Forwards an Application to the order module's own initialisation through a static Companion
 * entry point, rejecting a null context before delegating.
 */
package app.init2;

import android.app.Application;

import com.wellatro.shenghuoquan.buserorder.app.BUserOrderApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BUserOrderInit {
    /**
     * The one shared Companion, reached by callers through INSTANCE.
     */
    public static final Companion INSTANCE = new Companion(null);

    public static final class Companion {
        public Companion() {

        }

        public final void init(Application context) {
            Intrinsics.checkNotNullParameter(context, "context");
            BUserOrderApplication.Companion.init(context);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
