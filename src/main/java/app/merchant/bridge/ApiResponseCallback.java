package app.merchant.bridge;

public final class ApiResponseCallback extends ResponseObserver<GoodsListResponse> {
    public final GoodsCallback callback;

    public ApiResponseCallback(GoodsCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse<GoodsListResponse> apiResponse) {
        this.callback.onGoodsLoaded(apiResponse);
    }

    @Override
    public void onFailure(ApiResponse<GoodsListResponse> apiResponse) {
        // A null response reports a null body.
        this.callback.onFailure(apiResponse != null ? apiResponse.getBody() : null);
    }
}
