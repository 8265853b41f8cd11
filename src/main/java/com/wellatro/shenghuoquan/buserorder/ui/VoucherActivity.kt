/*
 * Lists the coupons the launching screen passed in the "couponList" entry of its "ParamsMap"
 * extra; nothing is fetched, and the view model has no part in it. If the list is empty, the empty
 * view is shown and the list is hidden; otherwise the adapter gets the coupons. If "ParamsMap" is
 * missing, nothing is set up. Any exception while reading the parameters or building the list is
 * logged and swallowed, so the screen keeps its layout defaults. The lifecycle overrides wrap
 * their super calls with NBS tracing calls.
 */
package com.wellatro.shenghuoquan.buserorder.ui

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.activity.viewModels
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.adapter.VoucherAdapter
import com.wellatro.shenghuoquan.buserorder.dto.CouponDto
import order.databinding.VoucherListBinding
import order.decoration.SpacingItemDecoration
import order.ui.OrderEmptyViewModel
import app.core.router.WebViewHost
import app.common.ui.gone
import app.common.ui.visible

@NBSInstrumented
class VoucherActivity : BaseMvvmActivity<VoucherListBinding, OrderEmptyViewModel>(), WebViewHost {
    override val layoutId = R.layout.border_activity_voncher
    override val viewModel: OrderEmptyViewModel by viewModels()
    private val listAdapter by lazy { VoucherAdapter() }

    override fun initView() {
        initCouponList()
    }

    /**
     * Runs once from initView, so the spacing decoration is added only once.
     */
    private fun initCouponList() {
        try {
            (intent.getSerializableExtra("ParamsMap") as HashMap<String, Any?>?)?.let { params ->
                val list = params["couponList"] as List<CouponDto>
                // Spaces items by the pixel size of the dp10 dimension resource.
                binding.voucherList.addItemDecoration(
                    SpacingItemDecoration(
                        resources.getDimensionPixelSize(
                            (R.dimen.dp10)
                        )
                    )
                )
                // The adapter is attached before the branch, so it is set even when the empty view
                // is shown.
                binding.voucherList.adapter = listAdapter
                if (list.isNullOrEmpty()) {
                    binding.emptyView.visible()
                    binding.voucherList.gone()
                } else {
                    binding.emptyView.gone()
                    binding.voucherList.visible()
                    // Hands the whole passed list to the adapter in one call; there is no paging.
                    listAdapter.setList(list)
                }
            }
        } catch (e: Exception) {
            // The error is logged under the tag "bizapp" and not rethrown, so the activity stays
            // open.
            Log.e("bizapp", "VoucherActivity initRecycleView error ", e)
        }
    }

    /**
     * Route path by which this screen is addressed.
     */
    override fun getPagePath(): String = "/b/user_order/choose_voucher"

    /**
     * Tracing starts before super.onCreate so that the whole creation is measured.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(VoucherActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VoucherActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VoucherActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VoucherActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VoucherActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VoucherActivity::class.java.name)
        super.onStop()
    }
}
