/*
 * Holds an order's receiver and pickup-place details, read from JSON by Gson and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * seven fields in the same order, because a Parcel is read back in sequence with no keys. The
 * pickup-place fields are var, so they can change after construction.
 */
package com.wellatro.shenghuoquan.buserorder.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Shipping(
    @SerializedName("receiver_mobile")
    val receiverMobile: String? = null,
    @SerializedName("receiver_name")
    val receiverName: String? = null,
    @SerializedName("take_place_id")
    var takePlaceId: Long? = null,
    @SerializedName("take_place_name")
    var takePlaceName: String? = null,
    @SerializedName("contact_name")
    var contactName: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("location")
    var location: String? = null,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(receiverMobile)
            writeString(receiverName)
            // A flag marks whether the nullable id follows
            takePlaceId?.let { takePlaceId ->
                writeInt(1)
                writeLong(takePlaceId)
            } ?: run {
                // A null id writes only this 0 flag, so takePlaceName comes right after it.
                writeInt(0)
            }
            writeString(takePlaceName)
            writeString(contactName)
            writeString(phone)
            writeString(location)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Shipping> {
            override fun createFromParcel(parcel: Parcel): Shipping {
                with(parcel) {
                    return Shipping(
                        readString(),
                        readString(),
                        readInt().takeIf { it != 0 }?.let {
                            readLong()
                        },
                        readString(),
                        readString(),
                        readString(),
                        readString()
                    )
                }
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<Shipping?> {
                return arrayOfNulls(size)
            }
        }
    }
}
