/*
 * Gates Android log output on one static switch that starts as true. The nested Companion forwards
 * isEnabled and setEnabled to the outer statics. It also offers debug, error and info helpers that
 * return early when the switch is off.
 */
package app.videocache;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class VideoLog {
    public static boolean enabled = true;
    public static final Companion Companion = new Companion();

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final void setEnabled(boolean enabled) {
        VideoLog.enabled = enabled;
    }

    public static final class Companion {

        public Companion() {
        }

        public final boolean isEnabled() {
            return VideoLog.isEnabled();
        }

        public final void setEnabled(boolean enabled) {
            VideoLog.setEnabled(enabled);
        }

        public static void debug(String tag, String msg) {
            // Both arguments are null-checked before the switch is read, so a null tag or message
            // throws even while logging is disabled; error and info behave the same.
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(msg, "msg");
            if (!VideoLog.isEnabled()) {
                return;
            }
            Log.d(tag, msg);
        }

        public static void error(String tag, String msg) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(msg, "msg");
            if (!VideoLog.isEnabled()) {
                return;
            }
            Log.e(tag, msg);
        }

        public static void info(String tag, String msg) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(msg, "msg");
            if (!VideoLog.isEnabled()) {
                return;
            }
            Log.i(tag, msg);
        }
    }
}
