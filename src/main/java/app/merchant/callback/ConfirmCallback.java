/*
 * Single hook that is invoked when the user confirms.
 */
package app.merchant.callback;

public interface ConfirmCallback {
  void onConfirm();
}
