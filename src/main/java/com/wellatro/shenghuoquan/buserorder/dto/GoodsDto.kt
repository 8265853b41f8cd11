/*
 * Goods line item, filled by Gson from JSON and passed between Android components as a Parcelable.
 * writeToParcel and Creator.createFromParcel must handle the five fields in the same order.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GoodsDto(
    @SerializedName("goods_sku_id")
    val goodsSkuId: String? = null,
    @SerializedName("goods_name")
    val goodsName: String? = null,
    @SerializedName("price")
    val price: Double,
    @SerializedName("goods_sku_num")
    val goodsNum: Int,
    @SerializedName("desc_pic_url_list")
    val picUrl: String
) : Parcelable {

    /**
     * Writes the fields in constructor order; writeString accepts the two nullable ids and names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(goodsSkuId)
        parcel.writeString(goodsName)
        parcel.writeDouble(price)
        parcel.writeInt(goodsNum)
        parcel.writeString(picUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GoodsDto> {
        override fun createFromParcel(parcel: Parcel): GoodsDto {
            // picUrl is non-null in the constructor, so its read is asserted with !!.
            return GoodsDto(
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GoodsDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsDto> = Creator()
    }
}
