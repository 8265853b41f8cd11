/*
 * Lets the user pick stores of the current life account and sends out the chosen sub-shop ids.
 * initData2 reads the earlier choice from the "ParamsMap" extra. The store list is fetched again
 * on every onResume, and entries whose sub_shop_id was chosen before are marked in advance. The
 * save button posts the ids of all selected rows as a BaseEvent on the shared event manager and
 * then closes the screen.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.store

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.adapter.ChooseStoreApter
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import app.event.BaseEvent
import app.event.EventManagerHolder
import app.merchant.auth.ShopAuthApi
import app.ui.binding.ActivityChooseStoreBinding
import app.common.ui.click
import app.core.ui.ext.invisible
import app.common.ui.visible
import app.core.router.Router

@NBSInstrumented
class ChooseStoreActivity : BaseActivity<ActivityChooseStoreBinding>() {

    private val chooseStoreAdapter by lazy { ChooseStoreApter() }
    /**
     * Sub-shop ids chosen on an earlier visit. This stays null when the extra is absent and is
     * only read when the list loads.
     */
    private var lastSelectStore: List<String>? = null

    override fun getPagePath(): String {
        return "/b/manager_center/choose_store"
    }

    @Suppress("UNCHECKED_CAST")
    override fun initData2(saveInstanceState: Bundle?) {
        super.initData2(saveInstanceState)
        val paramsMap = intent.getSerializableExtra("ParamsMap")
        if (paramsMap != null) {
            // The extra is cast unchecked to a map, and its "lastSelectStore" entry is cast to a
            // list of strings. A missing key leaves the field null.
            lastSelectStore = (paramsMap as HashMap<String, Any>)["lastSelectStore"] as List<String>?
        }
        initTitle()
        initClick()
        initRecyclerView()
    }

    override fun createViewBinding(): ActivityChooseStoreBinding {
        return ActivityChooseStoreBinding.inflate(layoutInflater)
    }

    private fun initTitle() {
        with(viewBind) {
            includedLayout.tvTitle.text = ""
            includedLayout.ivBack.click {
                Router.getInstance().back(null)
            }

            includedLayout.tvMenu.text = ""
            includedLayout.tvMenu.setTextColor(ContextCompat.getColor(this@ChooseStoreActivity, R.color.color_1852F1))
            includedLayout.tvMenu.click {
                val intent = Intent(this@ChooseStoreActivity, EditStoreActivity::class.java)
                intent.putExtra("from", "fromAddStore")
                startActivity(intent)
            }
        }
    }

    private fun initClick() {
        viewBind.tvSave.click {
            val saveStoreList = ArrayList<String>()

            // Selection state lives on the adapter's items, so the ids come from whichever rows
            // are marked when save is pressed. With none marked, an empty list is still posted.
            val chooseStores = chooseStoreAdapter.data.filter { it.isSelected }
            saveStoreList.addAll(chooseStores.map { it.sub_shop_id })

            val event = BaseEvent("", saveStoreList)
            EventManagerHolder.getManager().post(event)

            finish()
        }
    }

    private fun initRecyclerView() {
        viewBind.rvStore.adapter = chooseStoreAdapter
    }

    private fun requestStoreList() {
        val params = HashMap<String, String>()
        params["life_account_id"] = LifeAccountManager.getLifeAccountId()

        // An empty response swaps the list for the empty-page view. Otherwise the list is shown
        // again and the empty page is hidden before the items load.
        ShopAuthApi.companion.requestShopList(params) {
            if (it.isEmpty()) {
                viewBind.rvStore.invisible()
                viewBind.pvEmptyPage.visible()
            } else {
                viewBind.rvStore.visible()
                viewBind.pvEmptyPage.invisible()

                // Advance marking runs only for a non-empty earlier choice. Each item is set
                // selected exactly when its sub_shop_id appears there: earlier ids [a, c] against
                // fetched a, b, c select a and c and clear b. An empty or absent choice leaves the
                // flags as returned.
                if (lastSelectStore?.isNotEmpty() == true) {
                    it.forEach { item ->
                        item.isSelected = lastSelectStore!!.contains(item.sub_shop_id)
                    }
                }

                chooseStoreAdapter.setList(it)
            }
        }
    }

    /**
     * Fetching here reloads the list on every return to this screen, replacing the adapter's items
     * with a fresh set.
     */
    override fun onResume() {
        super.onResume()
        requestStoreList()
    }
}
