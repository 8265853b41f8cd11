/*
 * Shows the detail screen for one transaction. initData2 sets up a toolbar with a fixed title and
 * then reads the launching Intent. parseIntentParams looks for a serializable HashMap under
 * "ParamsMap" and takes the TransactionListItemDto stored under "TransactionListItemDto". The
 * lifecycle overrides put tracing hooks around their super calls in the same way as the wallet
 * screen.
 */
package com.wellatro.shenghuoquan.bmanagercenter.wallet.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.Toolbar
import app.common.ui.TitleBarHelper
import app.ui.binding.TransactionDetailsBinding
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.shenghuoquan.bmanagercenter.wallet.bean.TransactionListItemDto

@NBSInstrumented
class TransactionDetailsActivity : BaseActivity<TransactionDetailsBinding>() {
    /**
     * The toolbar is set up first and the intent is parsed second. getIntent() returns the intent
     * that started this activity.
     */
    override fun initData2(bundle: Bundle?) {
        super.initData2(bundle)
        initToolbar();
        parseIntentParams(getIntent());
    }


    override fun createViewBinding(): TransactionDetailsBinding {
        return TransactionDetailsBinding.inflate(layoutInflater)
    }
    /**
     * A null intent or a missing "ParamsMap" extra returns without doing anything. If the extra is
     * some other Serializable, the cast to HashMap throws a ClassCastException.
     */
    fun parseIntentParams(intent: Intent?) {
        var serializableExtra = intent?.getSerializableExtra("ParamsMap");
        if (serializableExtra != null) {
            var paramsMap =
                (serializableExtra as HashMap<*, *>)
            // 单独处理特定的参数

            var transactionListItemDto = paramsMap[
                    "TransactionListItemDto"] as TransactionListItemDto;

        }
    }

    /**
     * TitleBarHelper receives this activity, the included toolbar and its title view, along with
     * the fixed title.
     */
    fun initToolbar() {
        // 初始化toolbar
        val mToolbar: Toolbar = viewBinding.includedBinding.toolbar;
        val tvTitle = viewBinding.includedBinding.tvTitle;
        var title = "交易明细"
        TitleBarHelper.setupToolbar(this, mToolbar, tvTitle, title);
    }
    /**
     * The route string of this screen, written in the same form as the other wallet routes.
     */
    override fun getPagePath(): String {
        return "/b/manager_center/transaction_details"
    }

    /**
     * Tracing starts before super.onCreate so the creation work is measured, and the end hook
     * follows it.
     */
    public override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(TransactionDetailsActivity::class.java.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TransactionDetailsActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TransactionDetailsActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TransactionDetailsActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TransactionDetailsActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Stopping only reports to the state monitor before super and has no end hook.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TransactionDetailsActivity::class.java.name)
        super.onStop()
    }
}
