package app.merchant.bridge;

import java.util.List;

/**
 * Adapts a pay order reply to PayOrderCallback. A null response yields null instead of throwing.
 */
public final class OrderListCallback extends ResponseObserver<List<Object>> {
    public final PayOrderCallback callback;

    public OrderListCallback(PayOrderCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse<List<Object>> apiResponse) {
        this.callback.onOrdersLoaded(apiResponse != null ? (List) apiResponse.getResult() : null);
    }

    @Override
    public void onFailure(ApiResponse<List<Object>> apiResponse) {
        this.callback.onError(apiResponse != null ? apiResponse.getBody() : null);
    }
}
