/*
 * Holds a decoded goods list reply: the items, a lastId string and a management URL. Equality and
 * hashing cover all three fields, and null values are allowed for each.
 */
package app.merchant.bridge;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 个人主页商品列表的返回数据
 */
public final class GoodsListResponse {

    /**
     * Equality on this list relies on CouponItem.equals for each element, in order.
     */
    public List<CouponItem> goodsList;
    public String lastId;
    public String goodsManageUrl;

    public final List<CouponItem> getGoodsList() {
        return this.goodsList;
    }

    public final String getGoodsManageUrl() {
        return this.goodsManageUrl;
    }

    public final String getLastId() {
        return this.lastId;
    }


    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GoodsListResponse) {
                GoodsListResponse that = (GoodsListResponse) other;
                if (Intrinsics.areEqual(this.goodsList, that.goodsList) && Intrinsics.areEqual(this.lastId, that.lastId) && Intrinsics.areEqual(this.goodsManageUrl, that.goodsManageUrl)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @Override
    public int hashCode() {
        // With all fields null the hash is 0. With only lastId set to "a" (hash 97), it is (0 +
        // 97) * 31 + 0 = 3007.
        int fieldHash = this.goodsList != null ? this.goodsList.hashCode() : 0;
        int result = fieldHash * 31;
        fieldHash = this.lastId != null ? this.lastId.hashCode() : 0;
        result = (result + fieldHash) * 31;
        fieldHash = this.goodsManageUrl != null ? this.goodsManageUrl.hashCode() : 0;
        return result + fieldHash;
    }


    @Override
    public String toString() {
        return "Response(goods_list=" + this.goodsList + ", last_id=" + this.lastId + ", goods_manage_url=" + this.goodsManageUrl + ")";
    }
}
