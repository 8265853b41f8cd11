/*
 * Shows the order-confirmation screen and takes the user from the order summary through payment.
 * Route parameters from the intent become a JSONObject; their marketing id is stored and the view
 * model is asked for the order info. LiveData observers react to the results: they fill the goods
 * list, open the coupon or pickup-point pages, start a Ping++ payment from a charge string, and
 * open the order detail once an order id arrives. Choices made on the coupon and pickup pages come
 * back as event-bus events. The payment outcome comes back through onActivityResult.
 */
package com.wellatro.shenghuoquan.buserorder.ui

import android.content.Intent
import android.text.InputFilter
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.pingplusplus.android.Pingpp
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import com.wellatro.bcommon.utils.InputFilterUtil
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.CouponDto
import com.wellatro.shenghuoquan.buserorder.dto.GoodsDto
import com.wellatro.shenghuoquan.buserorder.dto.PickupPoint
import com.wellatro.shenghuoquan.buserorder.viewmodel.ConfirmOrderViewModel
import app.order.adapter.ConfirmCommodityAdapter
import order.databinding.ConfirmOrderBinding
import order.databinding.ConfirmOrderBindingImpl
import app.router.model.XBridHolder
import app.event.BaseEvent
import app.event.EventManagerHolder
import com.wellatro.common.dialog.ConfirmDialog2
import app.core.router.Router
import app.core.router.WebViewHost
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import timber.log.Timber

/**
 * 确认订单
 */
class ConfirmOrderActivity : BaseMvvmActivity<ConfirmOrderBinding, ConfirmOrderViewModel>(), WebViewHost, CommonTopBarView.Callback {

    override val layoutId: Int
        get() = R.layout.border_activity_confirm_order

    override val viewModel: ConfirmOrderViewModel by viewModels()

    /**
     * Null until handleOrderParams runs, and the pickup-point page opens only when it is set.
     * Because optInt returns 0 for a missing key, it then holds "0" rather than staying null.
     */
    private var marketingId: String? = null
    private val goodsAdapter: ConfirmCommodityAdapter by lazy { ConfirmCommodityAdapter() }

    override fun getPagePath(): String {
        return "/b/user_order/confirm_order"
    }

    fun releaseRouter() {
        Router.getInstance().back(null)
    }

    override fun initView() {
        binding.commonTopBar.setOnCommonTopBarCallback(this, null)
        // Registration lets onEvent receive choices from the coupon and pickup pages. It is undone
        // in onDestroy so the bus stops holding this activity.
        EventManagerHolder.getManager().register(this)

        initEditFilters()
        observeViewModel()
        initGoodsList()
        // This sends the first request, so the observers and filters above are already attached.
        parseIntentParams(intent)

        viewModel.logExposePage()
    }

    // 操作提货点或者优惠券选择 结束的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BaseEvent?) {
        // A null event or an unknown name matches no branch and is ignored.
        when (event?.name) {
            "confirm_order_choose_point_success" -> {
                // The body must really be a PickupPoint (and at 73 a MutableList<Int>), or the
                // cast throws.
                val pickupPoint = event?.body as PickupPoint
                viewModel.setPickupPoint(pickupPoint)
            }
            "confirm_order_choose_coupon_success" -> {
                val coupons = event?.body as MutableList<Int>
                viewModel.selectCoupons(coupons)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventManagerHolder.getManager().unregister(this)
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseIntentParams(intent: Intent?) {
        // A missing extra returns early and no order info is requested. An extra that is not a
        // HashMap throws instead.
        val params = intent?.getSerializableExtra("ParamsMap") as HashMap<String, Any?>? ?: return
        handleOrderParams(JSONObject(params))
    }

    private fun initGoodsList() {
        binding.goodsList.adapter = goodsAdapter
    }

    private fun observeViewModel() {
        viewModel.goodsList.observe(this, Observer<List<GoodsDto>?> {
            goodsAdapter.setList(it)
        })

        // 打开优惠券选择页面
        viewModel.selectedCouponsLiveData.observe(this, Observer<MutableList<CouponDto>?> {
            // Every new value opens the voucher page again, passing the current selection as
            // "couponList".
            val params = hashMapOf<String, Any?>(
                    "couponList" to it
            )
            Router.getInstance().open("/b/user_order/choose_voucher", params)
        })

        viewModel.takePlaceId.observe(this, Observer<Long?> {
            val params = hashMapOf<String, Any?>(
                    "pickupPointId" to it,
                    "marketingId" to marketingId
            )
            // The pickup-point page and the click log (widget 1) only happen once marketingId has
            // been set from the intent.
            if(null != marketingId) {
                Router.getInstance().open("/b/user_order/pick_up_point", params)
                viewModel.logClickWidget(1)
            }
        })

        //提交订单的回调
        viewModel.payOrderId.observe(this, Observer<String> {
            // The refresh event is posted and this screen finishes before the detail page opens,
            // so back navigation skips the confirmation page.
            notifyRefreshAndFinish()
            // 订单详情页面
            val params = hashMapOf<String, Any?>("order_id" to it)
            Router.getInstance().open("/b/user_order/order_detail", params)
        })

        viewModel.charge.observe(this, Observer<String> {
            // Ping++ starts its own payment screen, and its result returns to onActivityResult
            // with REQUEST_CODE_PAYMENT.
            Pingpp.createPayment(this, it)
            Timber.tag("确认订单").i("支付charge：$it")
        })

        viewModel.loading.observe(this, Observer<Boolean> {
            // The price symbol is clickable exactly while loading is true.
            binding.priceSymbol.isClickable = it
        })
    }

    private fun handleOrderParams(params: JSONObject) {
        Timber.tag("确认订单").i("订单请求参数JSON：$params")

        params.apply {
            // For example, {"marketing_id": 12} gives "12", while an absent or non-numeric value
            // gives "0".
            marketingId = this.optInt("marketing_id").toString()
        }

        submitOrderParams(params)
    }

    private fun submitOrderParams(params: JSONObject) {
        viewModel.requestConfirmOrderInfo(params)
    }

    private fun initEditFilters() {
        // The filter keeps only numbers and Chinese characters, with names capped at 10 characters
        // and remarks at 50. The binding is cast to its Impl class to reach remarkInput.
        binding.receiverNameInput.filters = arrayOf(InputFilterUtil.getNumbersAndChineseFilter(), InputFilter.LengthFilter(10))
        (binding as ConfirmOrderBindingImpl).remarkInput.filters = arrayOf(InputFilterUtil.getNumbersAndChineseFilter(), InputFilter.LengthFilter(50))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            data?.extras?.run {
                val result = getString("pay_result")
                val errorMsg = getString("error_msg") // 错误信息
                val extraMsg = getString("extra_msg")
                // equals on a null String? is false, so a missing pay_result is treated as a
                // failure.
                if (result.equals("success")) {
                    viewModel.postPayOrderId()
                } else {
                    Timber.tag("确认订单").i("支付失败，错误原因：$errorMsg \n $extraMsg")
                    ConfirmDialog2(this@ConfirmOrderActivity, "交易失败，是否继续支付？", listOf("取消", "确定"),
                        object : ConfirmDialog2.ConfirmDialogListener {
                            override fun onCancel() {
                                // Cancelling the retry dialog closes the page, just like a
                                // finished order would.
                                notifyRefreshAndFinish()
                            }

                            override fun onConfirm() {
                                // Confirming asks the view model for another charge. If a new
                                // charge is emitted, the observer at 126 starts payment again.
                                viewModel.retryCharge()
                            }
                        }).show()
                }
            }
        }

    }

    private fun notifyRefreshAndFinish() {
        // Posts the named event with no payload so listening pages can refresh, then closes this
        // one.
        XBridHolder.getXbrid().postEvent("notify_refresh_group_meal_event_details", null, null)
        finish()
    }

}
