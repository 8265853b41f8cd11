/*
 * Signals success without data, or failure with a numeric code and a message.
 */
package app.auth.callback;

public interface ResultCodeCallback {
    void onResultSuccess();
    void onResultError(Integer resultCode, String errMsg);
}
