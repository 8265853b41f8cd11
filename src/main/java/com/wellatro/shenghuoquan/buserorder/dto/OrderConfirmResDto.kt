/*
 * Holds an order confirmation response (coupons, goods, marketing info and shipping), parsed from
 * JSON by Gson and passed between Android components as a Parcelable. Each field is written as an
 * int presence flag followed, when present, by its data, and lists add an element count before
 * their items. The private constructor reads these back in the same field order, handing each
 * element to its type's CREATOR.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

// 确认订单信息
data class OrderConfirmResDto(
    @SerializedName("coupon_list") val couponList: List<CouponDto>? =null,
    @SerializedName("goods_list")val goodsList: List<GoodsDto>? = null,
    @SerializedName("marketing_info") val marketingInfo: MarketingInfo? = null,
    @SerializedName("shipping") val shipping: Shipping? = null
) : Parcelable {
    @SuppressLint("ParcelClassLoader")
    private constructor(parcel: Parcel) : this(
        couponList = parcel.readInt().takeIf { it != 0 }?.let {
            val list = arrayListOf<CouponDto>()
            repeat(parcel.readInt()) {
                list.add(CouponDto.CREATOR.createFromParcel(parcel))
            }
            list
        },
        goodsList  = parcel.readInt().takeIf { it != 0 }?.let {
            val list = arrayListOf<GoodsDto>()
            repeat(parcel.readInt()) {
                list.add(GoodsDto.CREATOR.createFromParcel(parcel))
            }
            list
        },
        marketingInfo = parcel.readInt().takeIf { it != 0 }?.let {
            MarketingInfo.CREATOR.createFromParcel(parcel)
        },
        shipping = parcel.readInt().takeIf { it != 0 }?.let {
            Shipping.CREATOR.createFromParcel(parcel)
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, two coupons write 1, then 2, then both coupon records, while a null list
        // writes only 0.
        couponList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                it.writeToParcel(dest, 0)
            }
        }?: run {
            dest.writeInt(0)
        }
        goodsList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                it.writeToParcel(dest, 0)
            }
        }?:run {
            dest.writeInt(0)
        }
        // Marketing info and shipping write just the flag and then the object's own fields, with
        // no count.
        marketingInfo?.let {
            dest.writeInt(1)
            it.writeToParcel(dest,0)
        } ?:run {
            dest.writeInt(0)
        }
        shipping?.let {
            dest.writeInt(1)
            it.writeToParcel(dest,0)
        } ?: run {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderConfirmResDto> {
        override fun createFromParcel(parcel: Parcel): OrderConfirmResDto {
            return OrderConfirmResDto(parcel)
        }

        override fun newArray(size: Int): Array<OrderConfirmResDto?> {
            return arrayOfNulls(size)
        }
    }
}
