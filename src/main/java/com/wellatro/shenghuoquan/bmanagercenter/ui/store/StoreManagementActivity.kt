/*
 * Shows the merchant's stores for the current life account and opens EditStoreActivity to add a
 * new one. The list is fetched again on every onResume, so a store added or edited on another
 * screen appears on return. If the list is empty, the empty page is shown in place of the list.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.store

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import app.common.ui.hide
import app.common.ui.show
import app.career.StoreAdapter
import app.merchant.auth.ShopAuthApi
import app.ui.binding.StoreManagementBinding

class StoreManagementActivity : BaseActivity<StoreManagementBinding>() {

    private lateinit var adapter: StoreAdapter

    override fun getPagePath(): String {
        return "/b/manager_center/store_management"
    }

    override fun createViewBinding(): StoreManagementBinding {
        return StoreManagementBinding.inflate(layoutInflater)
    }

    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        getViewBinding().storeList.layoutManager = layoutManager
        adapter = StoreAdapter(this)
        getViewBinding().storeList.adapter = adapter

        getViewBinding().addStoreBtn.setOnClickListener {
            val intent = Intent(this, EditStoreActivity::class.java)
            // EditStoreActivity reads this "from" extra to tell adding apart from other uses.
            intent.putExtra("from", "fromAddStore")
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs in onResume and not in initData2, so the list refreshes each time the screen comes
        // back into view.
        ShopAuthApi.companion.requestShopList(
            hashMapOf<String?, String?>().apply {
                put("life_account_id", LifeAccountManager.getLifeAccountId())
            },
            { list ->
                if (list.isEmpty()) {
                    getViewBinding().storeList.hide()
                    getViewBinding().emptyPage.show()
                } else {
                    getViewBinding().storeList.show()
                    getViewBinding().emptyPage.hide()
                    adapter.setData(list)
                }
            }
        )
    }
}
