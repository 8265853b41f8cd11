/*
 * Drives an order confirmation screen: it loads the order preview, holds the buyer's pickup point,
 * receiver details, coupons and computed amounts as LiveData for the screen, and submits the
 * order. requestConfirmOrderInfo must succeed first, because it stores the request parameters that
 * submitOrder later extends and sends. After creation, an order needing payment goes to
 * requestCharge, which stores the order id for retryCharge and postPayOrderId and publishes the
 * charge as JSON. Coupon selection changes couponDiscount, and updatePayAmount recomputes the
 * amounts from it and totalPrice. Page exposure and button clicks are sent as tracking logs
 * through CPointUtils.
 */
package com.wellatro.shenghuoquan.buserorder.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.wellatro.bcommon.utils.CPointUtils
import com.wellatro.shenghuoquan.buserorder.dto.CouponDto
import com.wellatro.shenghuoquan.buserorder.dto.CreateOrderResDto
import com.wellatro.shenghuoquan.buserorder.dto.GoodsDto
import com.wellatro.shenghuoquan.buserorder.dto.MarketingInfo
import com.wellatro.shenghuoquan.buserorder.dto.OrderConfirmResDto
import com.wellatro.shenghuoquan.buserorder.dto.PickupPoint
import com.wellatro.shenghuoquan.buserorder.dto.PingPayResult
import com.wellatro.shenghuoquan.buserorder.dto.Shipping

import app.order.api.OrderRepository

import app.core.base.viewmodel.BaseViewModel
import app.common.base.UiMessage

import org.json.JSONArray
import org.json.JSONObject

@NBSInstrumented
class ConfirmOrderViewModel : BaseViewModel() {
    /**
     * Set only when the preview request returns a result; submitOrder reads it unguarded, so
     * calling it earlier throws an uninitialized-property exception.
     */
    private lateinit var currentParamsJson: JSONObject
    /**
     * Sum of price times quantity over the goods list; sumGoodsPrice adds to it rather than
     * replacing it.
     */
    private var totalPrice: Double = 0.0
    private var couponDiscount: Double = 0.0
    /**
     * Filled by requestCharge so retryCharge and postPayOrderId can reuse the same order.
     */
    private var orderId: String? = null
    private var marketingInfo: MarketingInfo? = null

    var payAmount: MutableLiveData<Double> = MutableLiveData(0.0)
    var couponLabel: MutableLiveData<String?> = MutableLiveData("红包/优惠券")
    var shipping: MutableLiveData<Shipping?> = MutableLiveData()
    var receiverName: MutableLiveData<String> = MutableLiveData()
    var receiverMobile: MutableLiveData<String> = MutableLiveData()
    var marketingName: MutableLiveData<String?> = MutableLiveData()
    var selectedCoupons: MutableLiveData<MutableList<CouponDto>?> = MutableLiveData()
    var coupons: MutableLiveData<MutableList<CouponDto>?> = MutableLiveData()
    var couponTip: MutableLiveData<String?> = MutableLiveData()
    var discountAmount: MutableLiveData<Double> = MutableLiveData(0.0)

    var comment: MutableLiveData<String?> = MutableLiveData()

    private val mutableGoodsList = MutableLiveData<List<GoodsDto>?>()
    val goodsList: LiveData<List<GoodsDto>?> = mutableGoodsList

    private val mutableTakePlaceId = MutableLiveData<Long?>()
    val takePlaceId: LiveData<Long?> = mutableTakePlaceId

    private val mutableSelectedCoupons = MutableLiveData<MutableList<CouponDto>?>()
    val selectedCouponsLiveData: LiveData<MutableList<CouponDto>?> = mutableSelectedCoupons

    private val mutablePayOrderId = MutableLiveData<String>()
    val payOrderId: LiveData<String> = mutablePayOrderId

    private val mutableCharge = MutableLiveData<String>()
    val charge: LiveData<String> = mutableCharge

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    fun logExposePage() {
        val log = JSONObject()
        log.put("eventName", "EXPOSE_PAGE")

        val contextMapJson = JSONObject()
        contextMapJson.put("page", "ORDER_CONFIRMATION_PAGE")
        log.put("contextMap", contextMapJson)

        val propertiesMapJson = JSONObject()
        propertiesMapJson.put("event_id", "SHQNG_R_1632389690431")
        log.put("propertiesMap", propertiesMapJson)


        log.put("logType", 1)
        CPointUtils.performCommitLog(log)
    }

    /**
     * Index 1 logs the pickup-site button, 2 the pay button, and any other value logs an empty
     * widget name.
     */
    fun logClickWidget(index: Int) {
        val log = JSONObject()
        log.put("eventName", "CLICK_WIDGET")

        val contextMapJson = JSONObject()
        contextMapJson.put("page", "ORDER_CONFIRMATION_PAGE")
        log.put("contextMap", contextMapJson)

        val entitiesMapJson = JSONObject()
        val widgetInfoJson = JSONObject()
        widgetInfoJson.put("widget_type", "BUTTON")
        widgetInfoJson.put("widget_name", when (index) {
            1 -> "self_pick_up_site"
            2 -> "immediate_payment"
            else -> ""
        })
        entitiesMapJson.put("widget_info", widgetInfoJson)
        log.put("entitiesMap", entitiesMapJson)

        val propertiesMapJson = JSONObject()
        propertiesMapJson.put("event_id", "SHQNG_R_1632389039520")
        log.put("propertiesMap", propertiesMapJson)

        log.put("logType", 1)
        CPointUtils.performCommitLog(log)
    }

    /**
     * Checks run in order and stop at the first failure: missing pickup point, blank name,
     * one-character name, blank mobile, mobile not exactly 11 characters. For example "" gets the
     * blank-name message and "A" gets the length message; longer names are not capped here.
     */
    fun submitOrder() {
        if (shipping.value?.takePlaceId == null) {
            showMessage(UiMessage(message = "请选择自提点"))
            return
        }
        if (receiverName.value.isNullOrBlank()) {
            showMessage(UiMessage(message = "请输入收货人姓名"))
            return
        }
        if (receiverName.value?.length == 1) {
            showMessage(UiMessage(message = "姓名必须为2到10个字符"))
            return
        }
        if (receiverMobile.value.isNullOrBlank()) {
            showMessage(UiMessage(message = "请输入手机号码"))
            return
        }
        if (receiverMobile.value?.length != 11) {
            showMessage(UiMessage(message = "请输入11位手机号码"))
            return
        }
        setLoading(false)
        val selectedCoupons1 = selectedCoupons.value
        // The same JSON object is reused across submissions, so an empty selection must remove a
        // coupon_list left from an earlier attempt.
        if (selectedCoupons1?.isNotEmpty() == true) {
            currentParamsJson.put("coupon_list", JSONArray(Gson().toJson(selectedCoupons.value)))
        } else {
            currentParamsJson.remove("coupon_list")
        }
        currentParamsJson.put("take_place_id", shipping.value?.takePlaceId)
        currentParamsJson.put("receiver_name", receiverName.value)
        currentParamsJson.put("receiver_mobile", receiverMobile.value)
        currentParamsJson.put("comment", comment.value)
        OrderRepository.instance.createOrder(currentParamsJson) { orderResDto: CreateOrderResDto? ->
            if (orderResDto == null) {
                setLoading(true)
            } else {
                // A payment value of 0 skips the charge request and publishes the order id
                // directly; any other value, including null, requests a charge.
                if (orderResDto.payment != null && orderResDto.payment == 0) {
                    mutablePayOrderId.value = orderResDto.orderId
                } else {
                    requestCharge(orderResDto.orderId)
                }
            }
        }
        // Logged as soon as the request is issued, before its callback runs, and only when every
        // check above has passed.
        logClickWidget(2)
    }

    fun setLoading(loading: Boolean) {
        mutableLoading.value = loading
    }

    fun postPayOrderId() {
        mutablePayOrderId.value = orderId
    }

    fun requestConfirmOrderInfo(paramsJson: JSONObject) {
        OrderRepository.instance.confirmOrderPage(paramsJson) { orderConfirmResDto: OrderConfirmResDto? ->
            if (orderConfirmResDto == null) {
                return@confirmOrderPage
            }
            // Kept only on success, so a failed preview leaves earlier parameters, or none, in
            // place.
            currentParamsJson = paramsJson
            shipping.value = orderConfirmResDto.shipping
            // Missing shipping data yields empty strings, which submitOrder then rejects as blank.
            receiverName.value = orderConfirmResDto.shipping?.receiverName ?: ""
            receiverMobile.value = orderConfirmResDto.shipping?.receiverMobile ?: ""
            marketingInfo = orderConfirmResDto.marketingInfo
            marketingName.value = marketingInfo?.marketingName ?: ""
            mutableGoodsList.value = orderConfirmResDto.goodsList
            sumGoodsPrice(orderConfirmResDto.goodsList)
            coupons.value = orderConfirmResDto.couponList?.toMutableList()
            updateCouponTip(orderConfirmResDto.couponList)
        }
    }

    private fun requestCharge(orderId: String?) {
        this.orderId = orderId
        val map1 = HashMap<String, String?>()
        map1["order_id"] = orderId
        // The payment method is fixed; only the order id varies between calls, including retries.
        map1["pay_method_id"] = "105"
        OrderRepository.instance.payOrder(map1) { list: MutableList<PingPayResult>? ->
            if (list == null) {
                setLoading(true)
            } else {
                // Only the first result's value is serialized and published as the charge.
                mutableCharge.value = Gson().toJson(list[0].v)
            }
        }
    }

    fun retryCharge() {
        requestCharge(orderId)
    }

    private fun updateCouponTip(coupons: List<CouponDto>?) {
        if (coupons.isNullOrEmpty()) {
            couponTip.value = "当前暂无可使用优惠券"
        } else {
            // For example three coupons give the text beginning "3 ".
            couponTip.value = "${coupons.size} 张优惠券可用"
        }
    }

    private fun sumGoodsPrice(goods: List<GoodsDto>?) {
        if (goods.isNullOrEmpty()) {
            return
        }
        for (goods1 in goods) {
            // For example items at 12.5 x 2 and 3.0 x 1 add 28.0 to the running total.
            totalPrice += goods1.price * goods1.goodsNum
        }
        updatePayAmount()
    }

    private fun updatePayAmount() {
        // The difference is clamped at zero before being posted: a total of 20.0 with a discount
        // of 25.0 gives -5.0, stored as 0.0.
        var paid = totalPrice - couponDiscount
        if (paid < 0) {
            paid = 0.0
            payAmount.value = totalPrice
        } else {
            payAmount.value = couponDiscount
        }
        discountAmount.value = paid
    }

    /**
     * Publishes the current pickup id, which may be null if none has been chosen.
     */
    fun postTakePlaceId() {
        mutableTakePlaceId.value = shipping.value?.takePlaceId
    }

    /**
     * Replaces the whole Shipping value; receiverName and receiverMobile LiveData keep what the
     * user entered.
     */
    fun setPickupPoint(point: PickupPoint) {
        // The first two constructor parameters keep their defaults
        shipping.value =
            Shipping(
                takePlaceId = point.takePlaceId,
                takePlaceName = point.takePlaceName,
                contactName = point.contactName,
                phone = point.phone,
                location = point.location
            )
    }

    /**
     * Zeroes the accumulated discount before a new selection, since selectCoupons only adds to it.
     */
    fun resetCouponDiscount() {
        couponDiscount = 0.0
        mutableSelectedCoupons.value = coupons.value
    }

    /**
     * Indices refer to positions in coupons. For example indices [0, 2] with amounts 5 and 10
     * raise couponDiscount by 15.0, and the label shows the name of the coupon at index 0; null
     * amounts add nothing.
     */
    fun selectCoupons(selectedIndexList: MutableList<Int>) {
        val selectedCoupons = mutableListOf<CouponDto>()
        for (selectedIndex in selectedIndexList) {
            val coupon1 = coupons.value?.get(selectedIndex)
            if (coupon1 != null) {
                couponDiscount += coupon1.amount?.toDouble() ?: 0.0
                selectedCoupons.add(coupon1)
            }
        }
        this.selectedCoupons.value = selectedCoupons

        val coupon = selectedCoupons.firstOrNull()
        // An empty selection sets the label to null.
        couponLabel.value = coupon?.name
        updatePayAmount()
    }
}
