/*
 * Shows the orders the user took part in as a paged list, with pull-to-refresh, load-more, and
 * tabs for all orders or refunded ones. initView builds the adapter, registers the list observer,
 * and then wires up the refresh layout and the two tabs. onResume starts a refresh each time the
 * page is shown. Refresh and load-more reach the view model only while its requestState is
 * "REQUEST_COMPLETE". Each emitted list stops any running animation, fills the adapter and toggles
 * the empty view.
 */
package com.wellatro.shenghuoquan.buserorder.ui

import android.graphics.Typeface
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import app.common.ui.TitleBarHelper
import app.order.adapter.OrderWebAdapter
import order.databinding.OrderListBinding
import order.decoration.SpacingItemDecoration
import order.ui.OrderListViewModel
import app.core.router.WebViewHost
import app.statusbar.StatusBarUtil
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.app.bean.OrderWebData
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.HashMap
import timber.log.Timber

/**
 * 我参与的订单列表页面
 */
class OrderListActivity : BaseMvvmActivity<OrderListBinding, OrderListViewModel>(),
    WebViewHost, OnRefreshListener, OnLoadMoreListener {
    private val mViewModel by viewModels<OrderListViewModel>()
    private lateinit var listAdapter: OrderWebAdapter
    override val layoutId = R.layout.border_activity_order_list

    override val viewModel: OrderListViewModel get() = mViewModel

    override fun initView() {
        TitleBarHelper.initTitleBar(this, binding.orderListToolbar, binding.tvTitle, "参与的")
        StatusBarUtil.setStatusBarDark(this)
        binding.orderListToolbar.setNavigationIcon(R.drawable.bcommon_icon_back)
        // The list observer is registered here in initView, so it is already in place before
        // onResume's first refresh.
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
        // Forced back to "REQUEST_COMPLETE" because onLoadMore and onRefresh act only on that value; a request
        // cut off by leaving the page would otherwise block both for good.
        mViewModel.requestState = "REQUEST_COMPLETE"
        if (binding.smartRefresh.isRefreshing()) {
            binding.smartRefresh.finishRefresh()
        }

        if (binding.smartRefresh.isLoading()) {
            binding.smartRefresh.finishLoadMore()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first show, so the list reloads whenever the user
        // returns; autoRefresh puts the layout into its refreshing state, which calls onRefresh
        // below.
        binding.smartRefresh.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // While a request is in flight this does nothing; the load-more animation then keeps
        // running until the observer or onPause finishes it.
        if (mViewModel.requestState == "REQUEST_COMPLETE") {
            mViewModel.loadMore(HashMap())
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (mViewModel.requestState == "REQUEST_COMPLETE") {
            mViewModel.refresh(HashMap())
        }
    }

    /**
     * 绑定tab的监听器
     */
    fun bindTabListeners() {
        binding.smartRefresh.setOnRefreshListener(this)
        binding.smartRefresh.setOnLoadMoreListener(this)
        binding.tvRefunded.setOnClickListener {
            //如果正在刷新则不能切换tab
            if (binding.smartRefresh.isLoading()) {
                return@setOnClickListener
            }
            if (binding.smartRefresh.isRefreshing()) {
                return@setOnClickListener
            }
            // Both tabs follow the same order. They bail out while the layout is loading or
            // refreshing, then set the type and restyle both tabs so only one is bold with the
            // underline drawable. Last, autoRefresh reloads the list for the new type. Tapping the
            // tab that is already selected still reloads.
            if (mViewModel.requestState != "REQUESTING") {
                mViewModel.setOrderType("REFUND")
                binding.tvRefunded.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                val drawable = getDrawable(R.drawable.icon_react_under_text)
                // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds
                // are first set to its intrinsic size.
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                binding.tvRefunded.setCompoundDrawables(null, null, null, drawable)
                binding.tvOrderAll.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.tvOrderAll.setCompoundDrawables(null, null, null, null)
                binding.smartRefresh.autoRefresh()
            }
        }
        binding.tvOrderAll.setOnClickListener {
            //如果正在刷新则不能切换tab
            if (binding.smartRefresh.isLoading()) {
                return@setOnClickListener
            }
            if (binding.smartRefresh.isRefreshing()) {
                return@setOnClickListener
            }
            if (mViewModel.requestState != "REQUESTING") {
                // Mirror of the refunded tab with the styling swapped; "NORMAL" is the type sent
                // for the all-orders tab.
                mViewModel.setOrderType("NORMAL")
                binding.tvRefunded.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.tvRefunded.setCompoundDrawables(null, null, null, null)
                binding.tvOrderAll.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                val drawable = getDrawable(R.drawable.icon_react_under_text)
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                binding.tvOrderAll.setCompoundDrawables(null, null, null, drawable)
                binding.smartRefresh.autoRefresh()
            }
        }
    }

    /**
     * 设置列表适配器
     */
    fun setupListAdapter() {
        listAdapter = OrderWebAdapter()
        binding.rvOrderList.adapter = listAdapter
        //添加间隔距离
        val spacing = resources.getDimensionPixelSize(R.dimen.dp10)
        binding.rvOrderList.addItemDecoration(SpacingItemDecoration(spacing))
        mViewModel.getOrderList().observe(this, object : Observer<List<OrderWebData>> {
            override fun onChanged(list: List<OrderWebData>) {
                Timber.tag("OrderListObsver").w(">>>>>>>>>>>>>>>>>>>>>>>>")
                // Either animation may be running, depending on whether this list came from a
                // refresh or a load-more, so both are checked and only the running one is
                // finished.
                if (binding.smartRefresh.isRefreshing()) {
                    binding.smartRefresh.finishRefresh()
                }

                if (binding.smartRefresh.isLoading()) {
                    binding.smartRefresh.finishLoadMore()
                }
                listAdapter.setList(list)
                // Checked after setList so the empty view follows what the adapter now holds.
                if (listAdapter.itemCount == 0) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.GONE
                }
            }
        })
    }
}
