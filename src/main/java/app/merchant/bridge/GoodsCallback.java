/*
 * Reports a goods load: the decoded list reply, a failure message, or a bare success.
 */
package app.merchant.bridge;

public interface GoodsCallback {
    void onGoodsLoaded(ApiResponse<GoodsListResponse> goodsListResponseApiResponse);
    void onFailure(String message);
    void onSuccess();
}
