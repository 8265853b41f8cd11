/*
 * Shows the wallet screen, where initData2 sets up the header and then wires the two text buttons
 * to router routes for the transaction list and for identity verification. The header's icon menu
 * opens a fixed help web page in the shared web-view screen, and back asks the router to go back.
 * The lifecycle overrides call tracing hooks before their super call, and some call them after it
 * as well, so each hook must stay on its own side of super.
 */
package com.wellatro.shenghuoquan.bmanagercenter.wallet.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.common.ui.gone
import app.core.common.ui.setOnSingleClick
import app.common.ui.visible
import app.ui.binding.MyWalletBinding
import app.core.router.Router
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.webview.PublicWebViewActivity
import com.wellatro.shenghuoquan.bmanagercenter.R

@NBSInstrumented
class MyWalletActivity : BaseActivity<MyWalletBinding>() {
    /**
     * The title bar is set up before the clicks are wired. Both steps only touch viewBinding, so
     * the binding has to be usable by the time this runs.
     */
    override fun initData2(bundle: Bundle?) {
        super.initData2(bundle)
        initTitleBar()
        initClick()
    }

    /**
     * Builds the binding from this activity's layoutInflater, with no parent view.
     */
    override fun createViewBinding(): MyWalletBinding {
        return MyWalletBinding.inflate(layoutInflater)
    }
    /**
     * Neither router call passes arguments, so the target pages receive nothing from this screen.
     */
    fun initClick(){
        viewBinding.tvTransactionDetails.setOnSingleClick {
            Router.getInstance().navigate("/b/manager_center/transaction_list", null);
        }
        // Withdrawing starts with the identity check (an SMS code), which then opens the WeChat
        // authorization.
        viewBinding.tvWithdraw.setOnSingleClick {
            Router.getInstance().navigate("/b/manager_center/verify_identity", null);
        }
    }
    /**
     * Uses the shared header, hiding its text menu and showing the icon menu with the FAQ drawable
     * in its place.
     */
    fun initTitleBar() {
        viewBinding.header.tvTitle.setText("我的钱包")
        // BackClickListener is a single object, so it keeps no reference to this activity and
        // leaves navigation to the router.
        viewBinding.header.ivBack.setOnClickListener(BackClickListener)
        viewBinding.header.tvMenu.gone()
        viewBinding.header.ivMenu.visible()
        viewBinding.header.ivMenu.setImageResource(R.drawable.icon_faq)
        // Inside this anonymous object, this is the listener that is handed to the enter hook, so
        // the activity has to be named as this@MyWalletActivity to serve as the Context.
        viewBinding.header.ivMenu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // The page address is built into this call, so changing the help page means
                // editing it here.
                PublicWebViewActivity.start(
                    this@MyWalletActivity,
                    "https://www.appgc.cn/plugins/privacy/content?type=privacy&appId=YOUR_APP_ID&ver=210601"
                )
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    @NBSInstrumented
    object BackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            NBSActionInstrumentation.onClickEventEnter(v, this)
            Router.getInstance().goBack(null)
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * The route string of this screen, written in the same form as the targets used in initClick.
     */
    override fun getPagePath(): String {
        return "/b/manager_center/my_wallet"
    }

    /**
     * Tracing starts before super.onCreate so that the creation work inside it falls within the
     * trace, and the end hook marks its finish.
     */
    public override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(MyWalletActivity::class.java.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Records the key press and then returns whatever the default handling decides.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyWalletActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyWalletActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyWalletActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyWalletActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Stopping only reports to the state monitor before super and has no end hook.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyWalletActivity::class.java.name)
        super.onStop()
    }
}
