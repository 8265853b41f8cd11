/*
 * Single hook that is invoked once something is ready.
 */
package app.merchant.callback;

public interface ReadyCallback {
  void onReady();
}
