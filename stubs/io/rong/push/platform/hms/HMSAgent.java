// Stand-in for the RongCloud push module (not served): no push service here; answers nothing.
package io.rong.push.platform.hms;

public class HMSAgent {
    /** Told the result code of a token deletion. */
    public interface DeleteTokenHandler {
        void onResult(int resultCode);
    }

    public static class Push {
        /** No push service: nothing to delete and no answer. */
        public static void deleteToken(String token, DeleteTokenHandler handler) {
        }
    }
}
