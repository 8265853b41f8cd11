package app.merchant.bridge;

public final class SimpleApiCallback extends ResponseObserver<String> {
    public final GoodsCallback callback;

    public SimpleApiCallback(GoodsCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse<String> apiResponse) {
        // The response content is ignored; success only signals completion.
        this.callback.onSuccess();
    }

    @Override
    public void onFailure(ApiResponse<String> apiResponse) {
        // A null response reports a null body.
        this.callback.onFailure(apiResponse != null ? apiResponse.getBody() : null);
    }
}
