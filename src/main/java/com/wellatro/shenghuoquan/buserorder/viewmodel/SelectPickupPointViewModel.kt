/*
 * Builds the request parameters and asks OrderRepository for pickup points, then sends the answer
 * to one of two LiveData depending on the load type. A success with SEARCH goes to pickupPointList
 * and a success with REFRESH goes to refreshPickupPointList, even when the dto is null. A failure
 * with REFRESH posts null. A failure with SEARCH shows a message and leaves pickupPointList as it
 * was. Observers see only the read-only LiveData, never the private mutable ones.
 */
package com.wellatro.shenghuoquan.buserorder.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.base.UiMessage
import app.core.base.viewmodel.BaseViewModel
import app.order.api.OrderRepository
import com.wellatro.shenghuoquan.buserorder.dto.PickupPointListDto
import order.callback.PickupPointListCallback

/**
 * Pickup points of a marketing activity near a position, optionally filtered by keywords. A
 * search answers through pickupPointList; a pull-to-refresh through refreshPickupPointList, which
 * gets null when the request failed so the refresh can end as failed.
 */
class SelectPickupPointViewModel : BaseViewModel() {

    enum class LoadType {
        SEARCH, REFRESH
    }

    private val mutablePickupPointList = MutableLiveData<PickupPointListDto?>()
    val pickupPointList: LiveData<PickupPointListDto?> = mutablePickupPointList

    private val mutableRefreshPickupPointList = MutableLiveData<PickupPointListDto?>()
    val refreshPickupPointList: LiveData<PickupPointListDto?> = mutableRefreshPickupPointList

    fun requestPickupPointList(marketingId: String, longitude: Double, latitude: Double, keywords: String?, loadType: LoadType) {
        // Coordinates are sent as their Double.toString, e.g. 121.47 becomes "121.47".
        val params = hashMapOf(
            "marketing_id" to marketingId,
            "longitude" to longitude.toString(),
            "latitude" to latitude.toString()
        )
        // Null or blank keywords leave the key out entirely; for example, "  " sends no
        // "keywords".
        if (!keywords.isNullOrBlank()) {
            params["keywords"] = keywords
        }
        OrderRepository.instance.fetchPickupPoints(object : PickupPointListCallback {
            override fun onSuccess(pickupPointListDto: PickupPointListDto?) {
                if (loadType == LoadType.REFRESH) {
                    // A null dto on success also lands here, so a refresh observer sees the same
                    // null as on failure.
                    mutableRefreshPickupPointList.value = pickupPointListDto
                } else {
                    mutablePickupPointList.value = pickupPointListDto
                }
            }

            override fun onFail(message: String?) {
                if (loadType == LoadType.REFRESH) {
                    mutableRefreshPickupPointList.value = null
                } else {
                    // Uses the repository's message, or a fixed fallback text when that message is
                    // null.
                    showMessage(UiMessage(message = message ?: "获取自提点失败"))
                }
            }
        }, params)
    }
}
