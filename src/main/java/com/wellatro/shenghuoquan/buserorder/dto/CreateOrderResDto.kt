/*
 * Holds the order id and payment returned when an order is created, and writes them to an Android
 * Parcel. The layout is orderId as a string, then an int flag, then payment only when that flag is
 * 1. createFromParcel reads in exactly that order.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CreateOrderResDto(
        @SerializedName("order_id")
        val orderId: String? = null,
        @SerializedName("payment")
        val payment: Int? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderId)
        // Presence flag, followed by the value when present
        if (payment != null) {
            dest.writeInt(1)
            dest.writeInt(payment)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<CreateOrderResDto> {
        override fun createFromParcel(source: Parcel): CreateOrderResDto {
            // If payment was null, only flag 0 was written and the result holds null. If payment
            // was 500, the values 1 and then 500 were written, and 500 is read back.
            return CreateOrderResDto(source.readString(), if (source.readInt() != 0) {
                source.readInt()
            } else {
                null
            })
        }

        override fun newArray(size: Int): Array<CreateOrderResDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateOrderResDto> = Creator()
    }
}
