package app.auth.callback;

/**
 * Retry outcome: success carries no data, failure carries the reason text.
 */
public interface RetryCallback {
    /**
     * 方法调用成功
     */
    void onRetrySuccess();

    /**
     * 方法调用失败
     *
     * @param failedReason 失败原因
     */
    void onRetryFailure(String failedReason);
}
