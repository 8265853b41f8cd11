/*
 * Lets the user rename a life account. The id and current name arrive in the launching intent's
 * "ParamsMap" extra, and the name is prefilled into an edit view that has a length filter and an
 * emoji filter. The top-bar action submits the id and the new name through ShopAuthApi. The
 * activity itself is the callback for the top bar, the edit view, the length filter and the
 * boolean result. On a true result it posts a "lifeAccountNameModify" event with the new name and
 * goes back, and the lifecycle overrides add tracing around the super calls.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.center

import android.os.Bundle
import android.view.KeyEvent
import app.event.BaseEvent
import app.event.EventManagerHolder
import app.merchant.auth.ShopAuthApi
import app.auth.callback.BooleanCallback
import app.ui.binding.LifeAccountModifyNameBinding
import app.core.router.Router
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.utils.InputFilterUtil
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthIdentityInfoEditView

@NBSInstrumented
class LifeAccountModifyNameActivity: BaseActivity<LifeAccountModifyNameBinding>(),
    CommonTopBarView.OnCommonTopBarCallback, LifeAccountAuthIdentityInfoEditView.IdentityInfoEditCallback,
    BooleanCallback, InputFilterUtil.OnLengthFilterCallback {
    override fun getPagePath(): String {
        return "/b/manager_center/life_account_modify_name"
    }

    /**
     * Set only by initData from the intent, and stays null when no ParamsMap extra was passed.
     */
    var lifeAccountId: String? = null
    var lifeAccountName: String? = null

    /**
     * Receives the outcome of the submit started in onRightClick. A false result leaves the page
     * open and shows no message. On true, the event is posted before back(), so it carries the
     * name read from the edit view while the page is still alive.
     */
    override fun onBooleanResult(result: Boolean) {
        if (result) {
            EventManagerHolder.getManager().post(
                BaseEvent(
                    "lifeAccountNameModify",
                    viewBind.evLifeAccountName.getContent()
                )
            )
            Router.getInstance().back(null)
        }
    }

    /**
     * Clearing the field turns the top-bar action off, and any later content change turns it on
     * again in onContentChanged.
     */
    override fun onClear(from: LifeAccountAuthIdentityInfoEditView) {
        viewBind.topBar.setActionEnable(false)
    }

    override fun onContentChanged(from: LifeAccountAuthIdentityInfoEditView, text: String) {
        viewBind.topBar.setActionEnable(true)
    }

    /**
     * The id goes through toString(), so both map values are Strings. This activity is passed as
     * the BooleanCallback that receives the result.
     */
    override fun onRightClick() {
        val paramsMap = hashMapOf(
            Pair("life_account_id", lifeAccountId.toString()),
            Pair("life_account_name", viewBind.evLifeAccountName.getContent())
        )
        ShopAuthApi.companion.submitBooleanAction(this, paramsMap)
    }

    /**
     * Called by the length filter set up in initView, which gets this activity as its callback.
     * maxLength is not used here, and the tip text comes from resources.
     */
    override fun onLengthOverrun(maxLength: Int) {
        viewBind.evLifeAccountName.showErrorTips(resources
            .getString(R.string.life_account_name_overrun_error_tips))
    }

    /**
     * The order matters: the action starts disabled and the filters are set before initListener
     * registers the callbacks and initData writes the prefilled name.
     */
    override fun initData2(bundle: Bundle?) {
        super.initData2(bundle)
        initView()
        initListener()
        initData()
    }

    override fun createViewBinding(): LifeAccountModifyNameBinding {
        return LifeAccountModifyNameBinding.inflate(layoutInflater)
    }

    fun initView() {
        viewBind.topBar.setActionEnable(false)
        // 24 is the limit given to the length filter, and this activity is the callback for
        // overruns.
        viewBind.evLifeAccountName.setInputFilters(
            InputFilterUtil.getLengthFilter(
                24, this), InputFilterUtil.getEmojiFilter())
    }

    fun initListener() {
        viewBind.topBar.setOnCommonTopBarCallback(null, this)
        viewBind.evLifeAccountName.setOnLifeAccountAuthIdentityInfoEditViewCallback(this)
    }

    fun initData() {
        val paramsMap = intent.getSerializableExtra("ParamsMap")
        if (paramsMap != null) {
            // When the extra is present, both keys must hold Strings, because the non-null casts
            // throw otherwise.
            lifeAccountId = (paramsMap as HashMap<*, *>)["life_account_id"] as String
            lifeAccountName = paramsMap["life_account_name"] as String
        }
        viewBind.evLifeAccountName.setContent(lifeAccountName)
        viewBind.evLifeAccountName.requestInputFocus()
    }

    
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(classname)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, classname)
        return super.onKeyDown(keyCode, event)
    }

    
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(classname)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    
    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(classname)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    
    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(classname)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(classname)
        super.onStop()
    }

    
    /**
     * Initialized during construction, so it is already set before onCreate and every lifecycle
     * override can use it, even though it is declared last.
     */
    private val classname :String = javaClass.name
}
