/*
 * Shows one order's details, with pull-to-refresh as the only way data is loaded. The order id
 * comes from the route's ParamsMap. Refreshing asks the view model for the detail, and the
 * observer ends the refresh and passes the mapped status and data to each section view. The widget
 * listener callbacks log clicks, or reload after a successful refund.
 */
package com.wellatro.shenghuoquan.buserorder.ui

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderCommodityInfoView
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderPickupPointInfoView
import order.databinding.OrderDetailBinding
import order.status.OrderStatusMapper
import order.ui.OrderDetailViewModel
import app.core.router.Router
import app.core.router.WebViewHost

/**
 * 订单详情页
 */
class OrderDetailActivity : BaseMvvmActivity<OrderDetailBinding, OrderDetailViewModel>(), WebViewHost, CommonTopBarView.Callback,
    OrderPickupPointInfoView.OrderPickupPointInfoListener,
    OrderCommodityInfoView.OrderCommodityInfoListener {

    // 从路由参数中读取订单id
    private val orderId: String? by lazy {
        (intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?)?.get("order_id") as String?
    }

    override val layoutId: Int
        get() = R.layout.border_activity_order_detail

    override val viewModel: OrderDetailViewModel by viewModels()

    override fun initView() {
        binding.topBar.setOnCommonTopBarCallback(this, null)
        initRefreshLayout()

        viewModel.orderDetail.observe(this, Observer<OrderDetailDto> {
            // A null detail ends the refresh as failed and leaves the section views unchanged.
            binding.refreshLayout.finishRefresh(it != null)
            it ?: return@Observer

            // The raw status is mapped once and the same value is shared by all section views.
            val orderStatus = OrderStatusMapper.INSTANCE.toOrderStatus(it.orderStatus)
            binding.statusView.setOrderStatus(orderStatus, it)
            binding.pickupPointInfoView.setPickupPoint(it.placeList, this)
            binding.consigneeInfoView.setConsigneeInfo(orderStatus, it.orderShippingInfo)
            binding.commodityInfoView.setCommodityInfo(orderStatus, it, this)
            binding.orderInfoView.setOrderInfo(orderStatus, it)
        })
        // This runs after the observer is attached, and it triggers the refresh listener that
        // makes the first load.
        binding.refreshLayout.autoRefresh()

        viewModel.trackPageExposure()
    }

    private fun initRefreshLayout() {
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener {
            // With no order id in the route, a refresh sends no request.
            orderId?.apply {
                viewModel.loadOrderDetail(this)
            }
        }
    }

    override fun getPagePath(): String {
        return "/b/user_order/order_detail"
    }

    fun releaseRouter() {
        Router.getInstance().back(null)
    }

    override fun onRefundSuccess() {
        // This reloads through the refresh listener so the sections show the order after the
        // refund.
        binding.refreshLayout.autoRefresh()
    }

    override fun onCallPhone() {
        // Each callback here only logs a click under its own widget name; onGroupMealClick does
        // nothing.
        viewModel.trackWidgetClick("call_up")
    }

    override fun onGroupMealClick() {}

    override fun onRefundRequest() {
        viewModel.trackWidgetClick("apply_refund")
    }

    override fun onCallPhone2() {
        viewModel.trackWidgetClick("contact_seller")
    }
}
