/*
 * Lets a caller react when an action starts and when it finishes.
 */
package app.merchant.callback;

public interface ActionCallback {
  void onStart();
  void onFinish();
}
