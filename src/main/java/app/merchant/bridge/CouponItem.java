/*
 * Holds one goods entry as Gson fills it from a decoded reply; GoodsListResponse keeps a list of
 * these. All fields are public and mutable and may be null, except totalAmountSold, which is 0
 * when absent. Equality and hashing cover all fifteen fields in declaration order, and toString
 * labels them with snake_case keys instead of the field names.
 */
package app.merchant.bridge;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 商品列表中的一项
 */
public final class CouponItem {

    /**
     * Default Gson matches JSON keys to these field names exactly, since no naming annotation is
     * present.
     */
    public String spuId;
    public String skuId;
    public String goodsName;
    public String descPicUrl;
    /**
     * This is the only numeric field. Prices and inventory stay strings exactly as received, so no
     * number parsing happens here.
     */
    public int totalAmountSold;
    public String inventoryRest;
    public String originalPrice;
    public String price;
    public String auditStatus;
    public String onlineStatus;
    public String desc;
    /**
     * The list compares element by element in order through List.equals.
     */
    public List<String> descPicUrlList;
    public String nativeJumpUrl;
    public String leftTagName;
    public String leftTagColor;

    /**
     * Getters exist for only some fields; the others are read directly.
     */
    public final String getDesc() {
        return this.desc;
    }

    public final List<String> getDescPicUrlList() {
        return this.descPicUrlList;
    }

    public final String getGoodsName() {
        return this.goodsName;
    }

    public final String getSkuId() {
        return this.skuId;
    }

    public final String getLeftTagColor() {
        return this.leftTagColor;
    }

    public final String getLeftTagName() {
        return this.leftTagName;
    }

    public final String getNativeJumpUrl() {
        return this.nativeJumpUrl;
    }

    public final String getOriginalPrice() {
        return this.originalPrice;
    }

    public final String getPrice() {
        return this.price;
    }

    public final int getTotalAmountSold() {
        return this.totalAmountSold;
    }


    /**
     * After an identity shortcut, the other object must be a CouponItem; the class is final, so
     * instanceof is enough. Intrinsics.areEqual treats two nulls as equal, so two items with all
     * fields null and a count of 0 are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CouponItem) {
                CouponItem that = (CouponItem) other;
                if (Intrinsics.areEqual(this.spuId, that.spuId) && Intrinsics.areEqual(this.skuId, that.skuId) && Intrinsics.areEqual(this.goodsName, that.goodsName) && Intrinsics.areEqual(this.descPicUrl, that.descPicUrl) && this.totalAmountSold == that.totalAmountSold && Intrinsics.areEqual(this.inventoryRest, that.inventoryRest) && Intrinsics.areEqual(this.originalPrice, that.originalPrice) && Intrinsics.areEqual(this.price, that.price) && Intrinsics.areEqual(this.auditStatus, that.auditStatus) && Intrinsics.areEqual(this.onlineStatus, that.onlineStatus) && Intrinsics.areEqual(this.desc, that.desc) && Intrinsics.areEqual(this.descPicUrlList, that.descPicUrlList) && Intrinsics.areEqual(this.nativeJumpUrl, that.nativeJumpUrl) && Intrinsics.areEqual(this.leftTagName, that.leftTagName) && Intrinsics.areEqual(this.leftTagColor, that.leftTagColor)) {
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
        // Uses the usual multiplier 31 over every field, with null counting as 0. An item with all
        // fields null and a count of 0 hashes to 0. Overflow wraps as normal int arithmetic, and
        // equal items still produce equal hashes.
        int fieldHash = this.spuId != null ? this.spuId.hashCode() : 0;
        int result = fieldHash * 31 + (this.skuId != null ? this.skuId.hashCode() : 0);
        result *= 31;
        fieldHash = this.goodsName != null ? this.goodsName.hashCode() : 0;
        result += fieldHash;
        result *= 31;
        fieldHash = this.descPicUrl != null ? this.descPicUrl.hashCode() : 0;
        result += fieldHash;
        // The count is added as its own hash value.
        result = result * 31 + this.totalAmountSold;
        result *= 31;
        fieldHash = this.inventoryRest != null ? this.inventoryRest.hashCode() : 0;
        result += fieldHash;
        result *= 31;
        fieldHash = this.originalPrice != null ? this.originalPrice.hashCode() : 0;
        result += fieldHash;
        result *= 31;
        fieldHash = this.price != null ? this.price.hashCode() : 0;
        result += fieldHash;
        result *= 31;
        fieldHash = this.auditStatus != null ? this.auditStatus.hashCode() : 0;
        result += fieldHash;
        result *= 31;
        fieldHash = this.onlineStatus != null ? this.onlineStatus.hashCode() : 0;
        result += fieldHash;
        result *= 31;
        fieldHash = this.desc != null ? this.desc.hashCode() : 0;
        result += fieldHash;
        result *= 31;
        fieldHash = this.descPicUrlList != null ? this.descPicUrlList.hashCode() : 0;
        result += fieldHash;
        result *= 31;
        fieldHash = this.nativeJumpUrl != null ? this.nativeJumpUrl.hashCode() : 0;
        result += fieldHash;
        result *= 31;
        fieldHash = this.leftTagName != null ? this.leftTagName.hashCode() : 0;
        result += fieldHash;
        result *= 31;
        fieldHash = this.leftTagColor != null ? this.leftTagColor.hashCode() : 0;
        return result + fieldHash;
    }


    @Override
    public String toString() {
        // The labels are the snake_case keys and differ from the field names.
        return "CouponItem(goods_spu_id=" + this.spuId + ", goods_sku_id=" + this.skuId + ", goods_name=" + this.goodsName + ", desc_pic_url=" + this.descPicUrl + ", total_amount_sold=" + this.totalAmountSold + ", inventory_rest=" + this.inventoryRest + ", original_price=" + this.originalPrice + ", price=" + this.price + ", audit_status=" + this.auditStatus + ", online_status=" + this.onlineStatus + ", desc=" + this.desc + ", desc_pic_url_list=" + this.descPicUrlList + ", native_jump_url=" + this.nativeJumpUrl + ", left_tag_name=" + this.leftTagName + ", left_tag_color=" + this.leftTagColor + ")";
    }
}
