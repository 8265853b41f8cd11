/*
 * Two-way outcome: a bare success signal, or a failure carrying a text reason.
 */
package app.auth.callback;

public interface SimpleErrorCallback {
    void onSimpleSuccess();
    void onSimpleFailure(String reason);
}
