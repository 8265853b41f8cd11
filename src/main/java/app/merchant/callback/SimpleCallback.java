/*
 * Single hook that is invoked when an operation completes.
 */
package app.merchant.callback;

public interface SimpleCallback {
  void onComplete();
}
