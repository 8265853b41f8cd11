/*
 * Keeps the current session id in one static field that starts as an empty string.
 */
package app.tracking;

public class SessionStore {
    public static String sessionId = "";

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        SessionStore.sessionId = sessionId;
    }
}
