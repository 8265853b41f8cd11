package com.wellatro.shenghuoquan.buserorder.ui

import android.graphics.Typeface
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.core.common.title.TitleBarHelper
import app.order.adapter.OrderWebAdapter
import order.databinding.OrderListBinding
import order.decoration.SpacingItemDecoration
import order.ui.OrderListViewModel
import app.core.route.WebViewHost
import app.statusbar.StatusBarUtil
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.app.bean.OrderWebData
import i.d0.a.b.b.a.f_2
import i.d0.a.b.b.c.e_2
import i.d0.a.b.b.c.g_2
import java.util.HashMap

/**
 * 我参与的订单列表页面
 */
class OrderListActivity : BaseMvvmActivity<OrderListBinding, OrderListViewModel>(),
    WebViewHost, g_2, e_2 {
    /**
     * getViewModel returns this same instance, so the base class and this page share one view
     * model.
     */
    private val mViewModel by viewModels<OrderListViewModel>()
    private lateinit var listAdapter: OrderWebAdapter
    override fun getLayoutId() = R.layout.border_activity_order_list

    override fun getViewModel(): OrderListViewModel = mViewModel

    override fun initView() {
        TitleBarHelper.initTitleBar(this, binding.orderListToolbar, binding.tvTitle, "参与的")
        StatusBarUtil.setStatusBarDark(this)
        binding.orderListToolbar.setNavigationIcon(R.drawable.bcommon_icon_back)
        setupListAdapter()
        bindTabListeners()
    }

    override fun getPagePath(): String {
        return "/b/user_order/order_list"
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Forced back to "REQUEST_COMPLETE" because G0 and v0 act only on that value; a request
        // cut off by leaving the page would otherwise block both for good.
        mViewModel.requestState = "REQUEST_COMPLETE"
        if (binding.smartRefresh.I()) {
            binding.smartRefresh.z()
        }

        if (binding.smartRefresh.H()) {
            binding.smartRefresh.u()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.smartRefresh.s()
    }

    override fun G0(refreshLayout: f_2) {
        // Gated on the same state as the refresh path, so a second request is dropped while one is
        // marked in progress, not queued.
        if (mViewModel.requestState == "REQUEST_COMPLETE") {
            mViewModel.loadMore(HashMap())
        }
    }

    override fun v0(refreshLayout: f_2) {
        if (mViewModel.requestState == "REQUEST_COMPLETE") {
            mViewModel.refresh(HashMap())
        }
    }

    /**
     * 绑定tab的监听器
     */
    fun bindTabListeners() {
        binding.smartRefresh.Q(this)
        binding.smartRefresh.P(this)
        binding.tvRefunded.setOnClickListener {
            //如果正在刷新则不能切换tab
            if (binding.smartRefresh.H()) {
                return@setOnClickListener
            }
            if (binding.smartRefresh.I()) {
                return@setOnClickListener
            }
            // A tap during "REQUESTING" is dropped silently; the tab, its style and the order type
            // all stay as they were.
            if (mViewModel.requestState != "REQUESTING") {
                mViewModel.setOrderType("REFUND")
                binding.tvRefunded.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                val drawable = getDrawable(R.drawable.icon_react_under_text)
                // setCompoundDrawables draws nothing unless bounds are set first, so the intrinsic
                // size is applied here. The !! throws if the drawable cannot be loaded.
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                binding.tvRefunded.setCompoundDrawables(null, null, null, drawable)
                // Exactly one tab stays bold and underlined; the other is reset to normal with no
                // drawable.
                binding.tvOrderAll.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.tvOrderAll.setCompoundDrawables(null, null, null, null)
                binding.smartRefresh.s()
            }
        }
        binding.tvOrderAll.setOnClickListener {
            //如果正在刷新则不能切换tab
            if (binding.smartRefresh.H()) {
                return@setOnClickListener
            }
            if (binding.smartRefresh.I()) {
                return@setOnClickListener
            }
            if (mViewModel.requestState != "REQUESTING") {
                mViewModel.setOrderType("NORMAL")
                binding.tvRefunded.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.tvRefunded.setCompoundDrawables(null, null, null, null)
                binding.tvOrderAll.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                val drawable = getDrawable(R.drawable.icon_react_under_text)
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                binding.tvOrderAll.setCompoundDrawables(null, null, null, drawable)
                binding.smartRefresh.s()
            }
        }
    }

    /**
     * 设置列表适配器
     */
    fun setupListAdapter() {
        listAdapter = OrderWebAdapter()
        binding.rcvOrderList.adapter = listAdapter
        //添加间隔距离
        val spacing = resources.getDimensionPixelSize(R.dimen.dp10)
        binding.rcvOrderList.addItemDecoration(SpacingItemDecoration(spacing))
        mViewModel.getOrderList().observe(this, object : Observer<List<OrderWebData>> {
            override fun onChanged(list: List<OrderWebData>?) {
                z.a.a.c("OrderListObsver").h(">>>>>>>>>>>>>>>>>>>>>>>>")
                if (binding.smartRefresh.I()) {
                    binding.smartRefresh.z()
                }

                if (binding.smartRefresh.H()) {
                    binding.smartRefresh.u()
                }
                listAdapter.submitList(list)
                // The empty view follows the adapter's item count after submission, not the size
                // of the list passed in.
                if (listAdapter.itemCount == 0) {
                    binding.orderlistEmptyView.visibility = View.VISIBLE
                } else {
                    binding.orderlistEmptyView.visibility = View.GONE
                }
            }
        })
    }
}
