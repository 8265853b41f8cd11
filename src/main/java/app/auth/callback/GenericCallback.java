/*
 * Signals success without data, or failure with a text reason.
 */
package app.auth.callback;

public interface GenericCallback {
    void onCallSuccess();
    void onCallFailure(String reason);
}
