/*
 * Carries a marketing campaign's id and name, read from JSON through the Gson key names, and
 * passes them between Android components as a Parcelable of two strings, either of which may be
 * null.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

// 营销活动信息
 data class MarketingInfo(
    @SerializedName("marketing_id") val marketingId: String? = null,
    @SerializedName("marketing_name") val marketingName: String? = null
) : Parcelable {
    @SuppressLint("ParcelClassLoader")
    private constructor(parcel: Parcel) : this(
        marketingId = parcel.readString(),
        marketingName = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the id and then the name, and the private constructor reads them back in that same
     * order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(marketingId)
        dest.writeString(marketingName)
    }

    companion object CREATOR : Parcelable.Creator<MarketingInfo> {
        override fun createFromParcel(parcel: Parcel): MarketingInfo {
            return MarketingInfo(parcel)
        }

        override fun newArray(size: Int): Array<MarketingInfo?> {
            return arrayOfNulls(size)
        }
    }
}
