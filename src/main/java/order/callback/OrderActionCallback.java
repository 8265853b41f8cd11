/*
 * Reports the outcome of an order action that returns no data: success, or failure with a message.
 */
package order.callback;

public interface OrderActionCallback {
    void onSuccess();

    void onFail(String message);
}
