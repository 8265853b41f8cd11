/*
 * Reports a single success-or-failure outcome as one boolean flag.
 */
package app.auth.callback;

public interface BooleanCallback {
    void onBooleanResult(boolean isSuccess);
}
