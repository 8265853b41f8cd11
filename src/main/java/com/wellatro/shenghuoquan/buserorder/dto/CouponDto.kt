/*
 * Carries a nullable coupon summary that Gson fills from JSON and that can be written to an
 * Android Parcel. writeToParcel writes the seven strings and then status in a fixed order.
 * Creator.createFromParcel reads them back in that same order through the constructor, so an added
 * or reordered field must change in both places. CREATOR in the companion object is the static
 * field Android looks up to rebuild instances.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CouponDto(
        @SerializedName("coupon_id")
        val couponId: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("amount")
        val amount: String? = null,
        @SerializedName("desc")
        val desc: String? = null,
        @SerializedName("scope_use")
        val scopeUse: String? = null,
        @SerializedName("start_time")
        val startTime: String? = null,
        @SerializedName("end_time")
        val endTime: String? = null,
        @SerializedName("status")
        val status: Int? = null
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(couponId)
        dest.writeString(name)
        dest.writeString(amount)
        dest.writeString(desc)
        dest.writeString(scopeUse)
        dest.writeString(startTime)
        dest.writeString(endTime)
        // Presence flag, followed by the value when present
        if (status != null) {
            dest.writeInt(1)
            dest.writeInt(status)
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<CouponDto> {
        override fun createFromParcel(source: Parcel): CouponDto {
            return CouponDto(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) {
                        // Reached only when the flag just read is non-zero. For example, status 2
                        // was written as 1 and then 2, so this reads 2.
                        source.readInt()
                    } else {
                        // A flag of 0 means no status int follows, so nothing more is read.
                        null
                    }
            )
        }

        /**
         * Slots stay null until Android fills them.
         */
        override fun newArray(size: Int): Array<CouponDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a real static field, which the Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CouponDto> = Creator()
    }
}
