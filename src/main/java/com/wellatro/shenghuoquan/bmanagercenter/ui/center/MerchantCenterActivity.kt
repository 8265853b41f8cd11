/*
 * Shows a merchant management center screen whose content is rebuilt on every pull-to-refresh. The
 * refresh handler runs a common-config applet command, then fetches the life account list, picks
 * which account to show, and binds the title, wallet and filtered service groups. The chosen
 * account lives in lifeAccount, and bindCenterData fills the function route, parameter and
 * permission maps that onFunctionClick later reads. A tapped function either opens its mapped page
 * or shows a dialog chosen by the account's tag. Event-bus registration happens in initData2 and
 * is undone in onDestroy, and the switch dialog's show and dismiss events recolour the top bar.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.center

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.router.zap.AppletCommand
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.bean.LifeAccountItemBean
import com.wellatro.bcommon.http.bean.GetCommonConfigBean
import com.wellatro.bcommon.sdk.ClientType
import com.wellatro.bcommon.widget.CommonTopBarView
import app.event.BaseEvent
import app.event.EventManagerHolder
import com.wellatro.common.dialog.ConfirmDialog2
import app.core.common.client.AppTypeResolver
import app.core.router.Router
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.adapter.MerchantServiceFunctionAdapter
import com.wellatro.shenghuoquan.bmanagercenter.adapter.MerchantServiceGroupAdapter
import app.merchant.auth.ShopAuthApi
import app.auth.callback.LifeAccountItemsCallback
import app.auth.callback.MerchantCheckCallback
import app.ui.binding.MerchantCenterBinding
import app.merchant.tagmap.MerchantSwitchDialog
import i.h0.h.b.i.bottom.AuthHintDialog
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthMerchantCheckBean
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import app.enums.MenuFunctionMapper
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountTitleView
import com.wellatro.shenghuoquan.bmanagercenter.widget.MerchantAssetView
import com.wellatro.utils.ToastUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import timber.log.Timber

/**
 * The activity is itself the listener for the title view, auth hint dialog, switch dialog,
 * merchant check, function adapter, top bar, refresh layout and dialog show/dismiss events, so all
 * those callbacks arrive here.
 */
class MerchantCenterActivity : BaseActivity<MerchantCenterBinding>(), LifeAccountTitleView.LifeAccountLabelCallback,
    AuthHintDialog.AuthDialogListener, MerchantSwitchDialog.ItemSelectListener, MerchantCheckCallback,
    MerchantServiceFunctionAdapter.FunctionClickListener, CommonTopBarView.OnCommonTopBarCallback, OnRefreshListener,
    DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Created on first use, which is the first config response with code 0. It turns the
     * JSONObject result into GetCommonConfigResponse.
     */
    private val gson by lazy {
        Gson()
    }

    /**
     * Read once from the "ParamsMap" intent extra, and null when the extra is absent. Only its
     * "lifeAccountAuthFrom" entry is read, in the fallback branch of onRefresh.
     */
    private val params by lazy {
        intent.getSerializableExtra("ParamsMap") as HashMap<String, Any?>?
    }

    /**
     * Account currently displayed. It is null until a refresh or switch sets it, and then the
     * dialog and auth actions send a null life_account_id.
     */
    private var lifeAccount: LifeAccountItemBean.Response? = null

    /**
     * Function id to route path. It is assigned in bindCenterData only when MenuFunctionMapper
     * returns a map, otherwise it keeps the previous map.
     */
    private lateinit var functionPageMap: HashMap<Int, String>

    /**
     * Function id to the parameters passed with that route. It is assigned in bindCenterData under
     * the same non-null rule.
     */
    private lateinit var functionParamsMap: HashMap<Int, HashMap<String, Any?>>

    /**
     * Ids of functions that may be opened directly. onFunctionClick shows a tag-specific dialog
     * for every other id.
     */
    private lateinit var functionPermissionList: ArrayList<Int>

    override fun createViewBinding(): MerchantCenterBinding {
        return MerchantCenterBinding.inflate(layoutInflater)
    }

    override fun getPagePath(): String {
        return "/b/manager_center/merchant_center"
    }

    /**
     * Views and listeners are set up before initData calls autoRefresh, so onRefresh is already
     * attached when the automatic refresh fires.
     */
    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        initView()
        initListener()
        initData()

        EventManagerHolder.getManager().register(this)
    }

    /**
     * The lifeAccountId argument is not used. The info page opens with no parameters.
     */
    override fun onLifeAccountInfoClick(lifeAccountId: String) {
        Router.getPage().dispatchToPage("/b/manager_center/life_account_info", null)
    }

    /**
     * Fetches a fresh account list on each tap. The dialog appears only for a non-null list, and a
     * failed fetch does nothing.
     */
    override fun onLifeAccountSwitchClick() {
        ShopAuthApi.companion.fetchLifeAccountList(object : LifeAccountItemsCallback {
            override fun onLifeAccountItemsSuccess(responses: ArrayList<LifeAccountItemBean.Response>?) {
                responses?.let {
                    // The current id is passed, or "" when no account is set yet. The activity
                    // receives both the selection callback and the show/dismiss events.
                    val dialog = MerchantSwitchDialog(
                        this@MerchantCenterActivity, lifeAccount?.life_account_id
                            ?: "", responses, this@MerchantCenterActivity
                    )
                    dialog.setOnShowListener(this@MerchantCenterActivity)
                    dialog.setOnDismissListener(this@MerchantCenterActivity)
                    dialog.show()
                }
            }

            override fun onLifeAccountItemsFailure(msg: String?) {}
        })
    }

    /**
     * The id argument is not used here either. The page opens with no parameters.
     */
    override fun onLifeAccountAuthManagementClick(lifeAccountId: String) {
        Router.getPage().dispatchToPage("/b/manager_center/auth_management", null)
    }

    /**
     * Stores the picked account and starts a refresh, which reloads the config and the account
     * list and binds again.
     */
    override fun onAccountSelected(data: LifeAccountItemBean.Response) {
        lifeAccount = data
        viewBind.refreshLayout.autoRefresh()
    }

    /**
     * Upgrade button of AuthHintDialog leads to the auth page for the current account.
     */
    override fun onUpgrade() {
        gotoAuth()
    }

    /**
     * Modify button goes through the merchant check, whose success callback opens the enterprise
     * auth page.
     */
    override fun onModify() {
        openLifeAccountInfo()
    }

    private fun initView() {
        // The back button shows only for ClientType.MERCHANT_C. The action button stays hidden
        // until a refresh finds more than one account.
        val clientType = AppTypeResolver.resolveClientType(packageName)
        if (clientType == ClientType.MERCHANT_C) {
            viewBind.topBar.setBackVisibility(true)
        } else {
            viewBind.topBar.setBackVisibility(false)
        }
        viewBind.topBar.setActionVisibility(false)
        viewBind.topBar.setOnCommonTopBarCallback(null, this@MerchantCenterActivity)

        viewBind.recyclerView.layoutManager = LinearLayoutManager(this@MerchantCenterActivity)
        viewBind.recyclerView.addItemDecoration(MerchantServiceGroupAdapter.ItemSpaceDecoration())
        // The adapter starts with no group data. filterServiceGroups supplies it after each bind.
        viewBind.recyclerView.adapter = MerchantServiceGroupAdapter(this@MerchantCenterActivity, null, this)
    }

    private fun initListener() {
        viewBind.titleView.setOnLifeAccountLabelCallback(this@MerchantCenterActivity)
        viewBind.merchantAsset.setOnClickWalletCallback(WalletClickCallback())
        viewBind.refreshLayout.setOnRefreshListener(this@MerchantCenterActivity)
        // Only pull-to-refresh is used. Load-more is turned off.
        viewBind.refreshLayout.setEnableLoadMore(false)
    }

    private fun initData() {
        // autoRefresh calls onRefresh through the listener set in initListener.
        viewBind.refreshLayout.autoRefresh()
    }

    /**
     * Delivered on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onEvent(baseEvent: BaseEvent?) {
        // A login success reloads everything. A name change updates only the title text, with the
        // body read as the new name String.
        when (baseEvent?.name) {
            "client_c_login_success" -> viewBind.refreshLayout.autoRefresh()
            "lifeAccountNameModify" -> {
                val lifeAccountName = baseEvent.body as String
                viewBind.titleView.setLifeAccountName(lifeAccountName)
            }
        }
    }

    /**
     * A permitted function opens its mapped page with its mapped params, and nothing happens if it
     * has no route. An unpermitted one shows a dialog picked by the account tag. For example,
     * NOT_AUTH shows close/goto-auth buttons, and confirm calls gotoAuth. Tags outside the four
     * handled cases show nothing.
     */
    override fun onFunctionClick(view: View, position: Int, data: GetCommonConfigBean.Function) {
        if (functionPermissionList.contains(data.functionId)) {
            functionPageMap[data.functionId]?.let {
                Router.getPage().dispatchToPage(it, functionParamsMap[data.functionId])
            }
        } else {
            when (LifeAccountManager.getLifeAccountTag(lifeAccount?.tag?.tag_key)) {
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_NOT_AUTH -> {
                    val title = resources.getString(R.string.auth_to_use_more_tool)
                    val cancelText = resources.getString(R.string.close)
                    val confirmText = resources.getString(R.string.goto_auth)

                    // Options are ordered cancel then confirm. Cancel has no extra action, and
                    // neither button gets a custom colour.
                    showOptionDialog(title, arrayListOf(cancelText, confirmText),
                        null,
                        { gotoAuth() },
                        null,
                        null)
                }
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT -> {
                    val title = resources.getString(R.string.auth_apply_reject)
                    val cancelText = resources.getString(R.string.close)
                    val confirmText = resources.getString(R.string.modify_auth)

                    // The same two-button layout is used, with the confirm button coloured from a
                    // colour resource and confirm leading to the merchant check.
                    showOptionDialog(title, arrayListOf(cancelText, confirmText),
                        null,
                        { openLifeAccountInfo() },
                        null,
                        R.color.color_FF3A3A)
                }
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_AUDIT_UNDER -> {
                    val title = resources.getString(R.string.audit_urgent)
                    val confirmText = resources.getString(R.string.close)

                    // A single option, the close text, is passed with no listeners, so the dialog
                    // only informs.
                    showOptionDialog(title, arrayListOf(confirmText), null, null, null, null)
                }
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_PERSONAL_AUTH -> {
                    val title = resources.getString(R.string.upgrade_to_use_more_tool)
                    val cancelText = resources.getString(R.string.close)
                    val confirmText = resources.getString(R.string.goto_upgrade)

                    // Confirm calls openAccountSettings, which sends the same merchant check as
                    // openLifeAccountInfo.
                    showOptionDialog(title, arrayListOf(cancelText, confirmText),
                        null,
                        { openAccountSettings() },
                        null,
                        null)
                }
                else -> {}
            }
        }
    }

    /**
     * Two chained requests run: the config command first, then the account list only if the config
     * code is 0. Each path calls finishRefresh exactly once: true after the list arrives, and
     * false on a non-zero code, a command failure or a list failure.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val getCommonConfigCommand = AppletCommand("GeneralAbilityService").apply {
            method = "getTowerProCommonConfig"
            onSuccess { response ->
                if (response.code == 0) {
                    Timber.tag("BManagerCenter").w("get common config success, result: ${response.result}")
                    // The result is treated as a JSONObject, turned back into a string and parsed
                    // by Gson into the response bean.
                    val getCommonConfigBean = gson.fromJson((response.result as JSONObject).toString(),
                        GetCommonConfigBean.GetCommonConfigResponse::class.java)
                    ShopAuthApi.companion.fetchLifeAccountList(object : LifeAccountItemsCallback {
                        override fun onLifeAccountItemsSuccess(responses: ArrayList<LifeAccountItemBean.Response>?) {
                            // The refresh ends before the list is examined, so the spinner stops
                            // even on the logout path.
                            viewBind.refreshLayout.finishRefresh(true)

                            // Only an empty list leads to the toast and logout. A null list skips
                            // this and falls into the next branch.
                            if (responses != null && responses.size == 0) {
                                ToastUtil.showToast(this@MerchantCenterActivity,
                                    resources.getString(R.string.no_life_account))

                                requestLogout()
                                return
                            }

                            responses?.let {
                                // The switch action shows only with more than one account. With a
                                // null list it keeps its previous visibility.
                                viewBind.topBar.setActionVisibility(it.size > 1)
                            }

                            val lifeAccountIds = responses?.map {
                                it.life_account_id
                            }
                            val localCachedLifeAccountId = LifeAccountManager.getLifeAccountId()
                            // When the cached id is in the list, or the list is null, only the
                            // matching account is bound and the "fromC" check is skipped. For
                            // example, ids [A, B] with cached B set lifeAccount to B and bind B. A
                            // null list binds nothing.
                            if (responses == null || lifeAccountIds == null || lifeAccountIds.contains(localCachedLifeAccountId)) {
                                responses?.forEach {
                                    if (localCachedLifeAccountId == it.life_account_id) {
                                        lifeAccount = it
                                        getCommonConfigBean?.let { bean ->
                                            bindCenterData(it, bean.data)
                                        }
                                    }
                                }

                                return
                            }

                            // Reached only with a non-null list lacking the cached id. The first
                            // account is chosen and cached, so the next refresh takes the branch
                            // above.
                            lifeAccount = responses[0]
                            LifeAccountManager.setLifeAccountId(responses[0].life_account_id)

                            getCommonConfigBean?.data?.let {
                                bindCenterData(responses[0], it)
                            }

                            // Runs only in this fallback branch, when the screen was opened with
                            // lifeAccountAuthFrom "fromC". It opens the auth page for the account
                            // just chosen.
                            if (this@MerchantCenterActivity.params?.let { it["lifeAccountAuthFrom"] as String? } == "fromC") {
                                Router.getPage().dispatchToPage("/b/manager_center/life_account_auth", hashMapOf(
                                    "lifeAccountId" to lifeAccount?.life_account_id
                                ))
                            }
                        }

                        override fun onLifeAccountItemsFailure(msg: String?) {
                            viewBind.refreshLayout.finishRefresh(false)
                        }
                    })
                } else {
                    Timber.tag("BManagerCenter").i("get common config fail, message: ${response.reason}")
                    viewBind.refreshLayout.finishRefresh(false)
                }
            }
            onFailure { response ->
                Timber.tag("BManagerCenter").i("get common config fail, message: ${response.reason}")
                viewBind.refreshLayout.finishRefresh(false)
            }
        }
        getCommonConfigCommand.execute()
    }

    /**
     * The title uses the response argument, while the maps and filtering read lifeAccount. Both
     * callers set lifeAccount to the same account just before calling this.
     */
    private fun bindCenterData(response: LifeAccountItemBean.Response, data: GetCommonConfigBean.Data) {
        viewBind.titleView.visibility = View.VISIBLE
        viewBind.titleView.setLifeAccountData(response)

        // The wallet shows only when isShowWallet is 1, with both amounts set to "0.00".
        if (data.merchantManagerCenter.isShowWallet == 1) {
            viewBind.merchantAsset.visibility = View.VISIBLE
            viewBind.merchantAsset.setMerchantAssetData("0.00", "0.00")
        } else {
            viewBind.merchantAsset.visibility = View.GONE
        }

        // May pop an AuthHintDialog on every bind, not just the first.
        showAuthDialog(response)

        // The client type is resolved again for each mapper call from the package name, as in
        // initView.
        MenuFunctionMapper.buildRouteMap(data.merchantManagerCenter.items, AppTypeResolver.resolveClientType(packageName))?.let {
            functionPageMap = it
        }

        MenuFunctionMapper.buildManagerCenterParams(data, lifeAccount, AppTypeResolver.resolveClientType(packageName))?.let {
            functionParamsMap = it
        }

        // Visibility depends on both the configured items and the current account's tag.
        MenuFunctionMapper.getVisibleFunctionIds(data.merchantManagerCenter.items,
            LifeAccountManager.getLifeAccountTag(lifeAccount?.tag?.tag_key), AppTypeResolver.resolveClientType(packageName))?.let {
            functionPermissionList = it
        }

        // Mutates the config's item list in place before giving it to the adapter.
        filterServiceGroups(data.merchantManagerCenter.items)
    }

    /**
     * The result comes back through onMerchantCheckSuccess or onMerchantCheckFailure on this
     * activity.
     */
    private fun openLifeAccountInfo() {
        ShopAuthApi.companion.submitMerchantCheck(this, hashMapOf("life_account_id" to lifeAccount?.life_account_id))
    }

    private fun openAccountSettings() {
        // to upgrade
        ShopAuthApi.companion.submitMerchantCheck(this, hashMapOf("life_account_id" to lifeAccount?.life_account_id))
    }

    /**
     * isAuthModify is true only for an AUTH_REJECT tag. The check response is forwarded as
     * authData.
     */
    override fun onMerchantCheckSuccess(response: AuthMerchantCheckBean.Response?) {
        Router.getPage().dispatchToPage("/b/manager_center/life_account_enterprise_auth", hashMapOf(
            Pair("life_account_id", lifeAccount?.life_account_id),
            Pair("authData", response),
            Pair("isAuthModify", LifeAccountManager.getLifeAccountTag(lifeAccount?.tag?.tag_key)
                    == LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT)
        ))
    }

    /**
     * Check failures are ignored, so the user stays on this screen.
     */
    override fun onMerchantCheckFailure(msg: String?) {
    }

    /**
     * Returns early while the activity is finishing or destroyed, because a dialog cannot be shown
     * on a window that is going away. Any exception from building or showing the dialog is caught
     * and printed. The parameter shadows the lifeAccount field.
     */
    private fun showAuthDialog(lifeAccount: LifeAccountItemBean.Response) {
        try {
            if (isFinishing || isDestroyed) {
                return
            }

            when (LifeAccountManager.getLifeAccountTag(lifeAccount.tag.tag_key)) {
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_NOT_AUTH -> {
                    // NOT_AUTH accounts get dialog type 1. AUTH_REJECT accounts get type 2 unless
                    // role_type is 2.
                    val authDialog = AuthHintDialog(this, 1, this)
                    authDialog.show()
                }
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT -> {
                    if (lifeAccount.role_type != 2) {
                        val auditUnderDialog = AuthHintDialog(this, 2, this)
                        auditUnderDialog.show()
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The source marker "fromBManagerCenter" differs from the "fromC" value that onRefresh checks.
     */
    private fun gotoAuth() {
        Router.getPage().dispatchToPage("/b/manager_center/life_account_auth", hashMapOf(
            "lifeAccountAuthFrom" to "fromBManagerCenter",
            "lifeAccountId" to lifeAccount?.life_account_id
        ))
    }

    /**
     * Called when the account list is empty. It navigates to login only when the command's result,
     * read as a Boolean, is true.
     */
    private fun requestLogout() {
        val command = AppletCommand("SettingService").apply {
            method = "ActionLogout"
            onSuccess { response ->
                if (response.result as Boolean) {
                    Router.getPage().dispatchToPage("/b/setting/login", null)
                }
            }
        }

        command.execute()
    }

    /**
     * Wraps the nullable button actions in a ButtonClickCallback. Colours are resource ids or
     * null.
     */
    private fun showOptionDialog(
        title: String,
        options: ArrayList<String>,
        cancelClickListener: (() -> Unit)?,
        confirmClickListener: (() -> Unit)?,
        cancelColor: Int?,
        confirmColor: Int?
    ) {
        val dialog = ConfirmDialog2(this, title, options,
            ButtonClickCallback(cancelClickListener, confirmClickListener),
            cancelColor,
            confirmColor)
        dialog.show()
    }

    /**
     * Each button runs its lambda only if one was given. A null lambda adds no action.
     */
    private class ButtonClickCallback(
        val cancelClickListener: (() -> Unit)?,
        val confirmClickListener: (() -> Unit)?
    ) :
        ConfirmDialog2.ConfirmDialogListener {

        override fun onCancel() {
            cancelClickListener?.invoke()
        }

        override fun onConfirm() {
            confirmClickListener?.invoke()
        }
    }

    /**
     * Nested, not inner, so it holds no reference to the activity. It forwards the balance string
     * from the asset view to the wallet page.
     */
    private class WalletClickCallback : MerchantAssetView.OnClickWalletCallback {
        override fun onClickWallet(balance: String) {
            Router.getPage().dispatchToPage("/b/manager_center/my_wallet", hashMapOf("balance" to balance))
        }
    }

    /**
     * Uses iterators so groups and functions can be removed while walking the list. Group 2 is
     * dropped for a PERSONAL_AUTH tag or role_type 2, and in group 3 function 305 is dropped for
     * role_type 2. For example, role_type 2 with groups [1, 2, 3{301, 305}] becomes [1, 3{301}].
     */
    private fun filterServiceGroups(datas: List<GetCommonConfigBean.Item>?) {
        val it = (datas as ArrayList<GetCommonConfigBean.Item>).iterator()
        while (it.hasNext()) {
            val item = it.next()
            if (item.groupId == 2) {
                if (LifeAccountManager.getLifeAccountTag(lifeAccount?.tag?.tag_key) == LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_PERSONAL_AUTH) {
                    it.remove()
                } else if (lifeAccount?.role_type == 2) {
                    it.remove()
                }
            }

            if (item.groupId == 3) {
                if (lifeAccount?.role_type == 2) {
                    val functionIterator = (item.functions as ArrayList<GetCommonConfigBean.Function>).iterator()
                    while (functionIterator.hasNext()) {
                        val function = functionIterator.next()
                        if (function.functionId == 305) {
                            functionIterator.remove()
                        }
                    }
                }
            }
        }

        (viewBind.recyclerView.adapter as MerchantServiceGroupAdapter).setGroupData(datas)
    }

    /**
     * The top bar turns white while the switch dialog is open.
     */
    override fun onShow(dialog: DialogInterface?) {
        viewBind.topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * The top bar returns to transparent once the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        viewBind.topBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
    }

    /**
     * Pairs with the register call in initData2, so events stop reaching this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventManagerHolder.getManager().unregister(this)
    }
}
