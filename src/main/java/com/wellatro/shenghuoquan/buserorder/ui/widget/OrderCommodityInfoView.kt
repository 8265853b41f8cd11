/*
 * Shows an order's commodity list and reacts to values emitted by the bound OrderCancelViewModel.
 * A phone number opens the dialer after a call-permission request. An order id opens a refund
 * confirmation, a cancel result shows a toast, and a marketing id routes to a web page. The layout
 * and list are set up during construction, and the observers are registered in init, so both exist
 * before setCommodityInfo supplies the data and listener. Until setCommodityInfo runs, every
 * listener callback is skipped because the listener is null.
 */
package com.wellatro.shenghuoquan.buserorder.ui.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import order.databinding.OrderDetailBinding2
import order.ui.OrderCancelViewModel
import app.core.router.Router
import com.wellatro.common.dialog.ConfirmDialog2
import com.wellatro.bcommon.utils.ToastUtils
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.adapter.OrderDetailCommodityListAdapter
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus
import com.tbruyelle.rxpermissions3.RxPermissions

class OrderCommodityInfoView : ConstraintLayout {

    private var listener: OrderCommodityInfoListener? = null

    /**
     * Created on first use, which happens in init when observeViewModel registers its observers.
     */
    private val viewModel by lazy { OrderCancelViewModel() }

    private val adapter by lazy { OrderDetailCommodityListAdapter(null) }

    /**
     * Declared before init so the layout is inflated before the observers are registered; the
     * apply block also forces the lazy adapter to be created here.
     */
    private val binding = DataBindingUtil.inflate<OrderDetailBinding2>(
        LayoutInflater.from(context), R.layout.border_view_order_commodity_info, this, true
    ).apply {
        itemList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        itemList.adapter = adapter
        itemList.addItemDecoration(OrderDetailCommodityListAdapter.TopSpaceItemDecoration())
    }


    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        observeViewModel()
    }

    private fun observeViewModel() {
        // The hosting context must be both a LifecycleOwner and a FragmentActivity, or these casts
        // throw. The observers follow that owner's lifecycle rather than this view's.
        viewModel.phone.observe(context as LifecycleOwner, { phone ->
            // Ask for the call permission before opening the dialer
            RxPermissions(context as FragmentActivity).request(Manifest.permission.CALL_PHONE)
                .subscribe {
                    if (it) {
                        val intent = Intent(Intent.ACTION_DIAL).also {
                            it.data = Uri.parse("tel:$phone")
                        }
                        context.startActivity(intent)
                    } else {
                        ToastUtils.showShortSafe("请在设置里同意相关权限")
                    }

                }
            // Fires as soon as the permission request is started, whether or not the permission is
            // granted.
            listener?.onCallPhone()
        })

        viewModel.orderId.observe(context as LifecycleOwner, { orderId ->
            ConfirmDialog2(
                context, "您是要申请退款吗？", arrayListOf<String>("取消", "确定"),
                object : ConfirmDialog2.ConfirmDialogListener {
                    override fun onConfirm() {
                        viewModel.cancelOrder(orderId)
                    }

                    override fun onCancel() {

                    }
                },
                null,
                R.color.color_FD7823
            ).show()
            // Fires when the dialog is opened, whatever the user later chooses; only onConfirm
            // goes on to call cancelOrder.
            listener?.onRefundRequest()
        })

        // Only a true result is handled; a false result gives no toast and no callback.
        viewModel.cancelResult.observe(context as LifecycleOwner, { success ->
            if (success) {
                ToastUtils.showShortSafe("已申请退款")
                listener?.onRefundSuccess()
            }
        })

        viewModel.time.observe(context as LifecycleOwner, { marketingId ->
            val url = "xbrid_pindan_group-meal-detail?marketing_id=${marketingId}"
            Router.getInstance().navigate(
                "/b/xbird_business/common_web_view", mutableMapOf(
                    Pair("page_url", url)
                )
            )
            listener?.onGroupMealClick()
        })
    }

    fun setCommodityInfo(
        status: OrderStatus,
        info: OrderDetailDto,
        listener: OrderCommodityInfoListener?,
    ) {
        binding.setPresenter(viewModel)
        binding.setOrderStatus(status)
        binding.setOrderDetail(info)
        this.listener = listener
        // Replaces the adapter's whole list, so repeated calls show only the latest order's items.
        adapter.replaceData(info.mergeOrderItemList)
    }

    interface OrderCommodityInfoListener {
        fun onCallPhone()
        fun onRefundRequest()
        fun onRefundSuccess()
        fun onGroupMealClick()
    }
}
