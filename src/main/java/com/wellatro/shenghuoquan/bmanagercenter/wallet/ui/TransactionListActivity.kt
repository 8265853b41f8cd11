/*
 * Lists transactions in a RecyclerView inside a refresh layout. initData2 runs three steps in
 * order: toolbar setup, which also asks reloadData for a refresh; adapter attachment with an
 * empty-state layout; and the refresh and load-more listeners. reloadData receives true for a
 * refresh and false for a load-more. Tapping a row casts the adapter item to
 * TransactionListItemDto and shows a toast.
 */
package com.wellatro.shenghuoquan.bmanagercenter.wallet.ui

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.Toolbar
import app.common.ui.TitleBarHelper
import app.ui.binding.TransactionListBinding
import app.wallet.transaction.TransactionListAdapter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.wallet.bean.TransactionListItemDto
import com.wellatro.utils.ToastUtil

@NBSInstrumented
class TransactionListActivity : BaseActivity<TransactionListBinding>() {
    /**
     * A single adapter is created with the activity, before any binding exists, and is attached
     * later in initRecyclerView.
     */
    private val adapter = TransactionListAdapter()

    override fun createViewBinding(): TransactionListBinding {
        return TransactionListBinding.inflate(layoutInflater)
    }
    /**
     * The flag is true for the first load and for pull-to-refresh, and false for load-more.
     */
    fun reloadData(isRefresh: Boolean) {

    }

    /**
     * The title is an empty string. reloadData(true) runs here, before initRecyclerView attaches
     * the adapter, so this first load happens before the list is wired.
     */
    fun initView() {
        // 初始化toolbar
        val mToolbar: Toolbar = viewBinding.includedBinding.toolbar;
        val tvTitle = viewBinding.includedBinding.tvTitle;
        var title = "";
        TitleBarHelper.setupToolbar(this, mToolbar, tvTitle, title);
        reloadData(true)
    }
    /**
     * The order matters: the first load is requested before the adapter is attached and before the
     * refresh listeners exist.
     */
    override fun initData2(bundle: Bundle?) {
        super.initData2(bundle)
        initView()
        initRecyclerView()
        initRefreshLayout()
    }

    /**
     * Both gestures are turned on; pulling down calls reloadData(true) and pulling up calls
     * reloadData(false).
     */
    fun initRefreshLayout() {
        viewBinding.smartRefreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshListener {
                reloadData(true)
            }
            setOnLoadMoreListener {
                reloadData(false)
            }
        }
    }

    fun initRecyclerView() {
        viewBinding.rvList.adapter = adapter
        // The empty-state layout comes from R.layout.empty_view.
        adapter.setEmptyView(R.layout.empty_view)

        // The lambda's adapter parameter shadows the field of the same name. The as cast throws a
        // ClassCastException if the item at that position is not a TransactionListItemDto.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as TransactionListItemDto
            ToastUtil.showToast(this, "携带交易数据进入交易详情");
        }
    }
    /**
     * The route string of this screen, matching the path that the wallet screen navigates to.
     */
    override fun getPagePath(): String {
        return "/b/manager_center/transaction_list"
    }

    /**
     * Tracing starts before super.onCreate, and the end hook follows it.
     */
    public override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(TransactionListActivity::class.java.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TransactionListActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TransactionListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TransactionListActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TransactionListActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Stopping only reports to the state monitor before super.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TransactionListActivity::class.java.name)
        super.onStop()
    }
}
