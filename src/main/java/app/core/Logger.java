/*
 * Defines a two-level logging contract, debug and warning, where each call takes a tag, a message
 * and an optional throwable. Static helpers call these methods with the throwable dropped when the
 * mask asks for it.
 */
package app.core;

public interface Logger {

    void d(String tag, String message, Throwable throwable);

    void w(String tag,String message, Throwable throwable);

    // default-argument helpers: bit 4 of the mask leaves the throwable out
    static final class LoggerDefaults {

        /**
         * A non-null marker means a super call with default arguments, which is rejected.
         * Otherwise, mask 4 with an exception passed still logs the message, but without the
         * exception.
         */
        public static  void debugWithDefaults(Logger logger, String tag, String message, Throwable throwable, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: d");
            } else {
                if ((mask & 4) != 0) {
                    throwable = null;
                }

                logger.d(tag, message, throwable);
            }
        }

        /**
         * Same rule as the debug helper, but the call is routed to w.
         */
        public static void warnWithDefaults(Logger logger, String tag, String message, Throwable throwable, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: w");
            } else {
                if ((mask & 4) != 0) {
                    throwable = null;
                }

                logger.w(tag, message, throwable);
            }
        }
    }
}
