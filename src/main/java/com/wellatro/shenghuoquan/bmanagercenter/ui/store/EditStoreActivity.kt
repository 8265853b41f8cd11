/*
 * Form for creating a store or editing an existing one under the current life account. initData2
 * picks the mode from the "from" extra, either blanking the form or filling it and the Store
 * holder from the intent, and then wires the listeners. The address picker opens only after
 * location permissions are granted, and its address and coordinates come back through
 * onActivityResult into the same Store. The top bar's right action validates the fields and sends
 * an add or an update request. The screen closes only when that request reports success.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.store

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.tbruyelle.rxpermissions3.RxPermissions
import com.wellatro.bcommon.base.BaseActivity
import com.wellatro.bcommon.utils.EditTextUtils
import com.wellatro.bcommon.utils.ToastUtils
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import app.merchant.auth.ShopAuthApi
import app.ui.binding.StoreEditBinding
import app.common.ui.TitleBarHelper

@NBSInstrumented
class EditStoreActivity : BaseActivity<StoreEditBinding>(), CommonTopBarView.OnCommonTopBarCallback {

    /**
     * Chooses between addStore and updateStore in onRightClick. It stays false when the "from"
     * extra matches neither known value.
     */
    private var isAddMode = false
    /**
     * Holds the request values not typed into fields: the address title and coordinates from the
     * picker or intent, plus the ids used by updates. Name and phone are read straight from the
     * inputs instead.
     */
    private var store : Store = Store("", "", "", "", "")

    override fun getPagePath(): String {
        return ""
    }

    override fun initData2(saveInstanceState: Bundle?) {
        intent?.let {
            // Any other or missing "from" value skips both branches, leaving the form and title
            // untouched, but the listeners are still attached.
            when (it.getSerializableExtra("from")) {
                "fromAddStore" -> {
                    isAddMode = true
                    viewBind.bvTopBar.setTitle("")
                    // Called without an intent, so the text fields, ids and coordinates are
                    // cleared for a new store.
                    fillFromIntent()
                }
                "fromEditStore" -> {
                    isAddMode = false
                    viewBind.bvTopBar.setTitle("")
                    fillFromIntent(it)
                }
            }

            initListeners()
        }
    }

    override fun createViewBinding(): StoreEditBinding {
        return StoreEditBinding.inflate(layoutInflater)
    }

    private fun addStore() {
        if (!validateInput()) return

        val params = HashMap<String, String>()
        params["life_account_id"] = LifeAccountManager.getLifeAccountId()
        params["phone"] = viewBind.storePhoneNum.text.toString()
        params["shop_name"] = viewBind.storeName.text.toString()
        params["latitude"] = store.latitude
        params["longitude"] = store.longitude
        params["address"] = store.title
        // Add sends no shop or sub-shop id. On a false result the screen stays open and the input
        // is kept.
        ShopAuthApi.companion.requestBoolean(params, {
            if (it) {
                ToastUtils.showLongSafe("")
                finish()
            }
        })
    }

    private fun updateStore() {
        if (!validateInput()) return

        val params = HashMap<String, String>()
        // Unlike add, update also sends sub_shop_id and shop_id copied from the intent, and it
        // goes through requestBooleanResult.
        params["sub_shop_id"] = store.sub_shop_id
        params["life_account_id"] = LifeAccountManager.getLifeAccountId()
        params["phone"] = viewBind.storePhoneNum.text.toString()
        params["shop_id"] = store.shop_id
        params["shop_name"] = viewBind.storeName.text.toString()
        params["latitude"] = store.latitude
        params["longitude"] = store.longitude
        params["address"] = store.title
        ShopAuthApi.companion.requestBooleanResult(params, {
            if (it) {
                ToastUtils.showLongSafe("")
                finish()
            }
        })
    }

    override fun onRightClick() {
        // Closes the soft keyboard first, then dispatches on the mode fixed in initData2.
        TitleBarHelper.hideKeyboard(this)

        if (isAddMode) {
            addStore()
        } else {
            updateStore()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result code of 200 with non-null data is applied. The visible address and the
        // Store title take the same "title" extra, and a missing coordinate becomes an empty
        // string.
        if (resultCode == 200 && data != null) {
            viewBind.storeAddressEdit.setText(data.getStringExtra("title"))
            store.title = data.getStringExtra("title") ?: ""
            store.latitude = data.getStringExtra("latitude") ?: ""
            store.longitude = data.getStringExtra("longitude") ?: ""
        }
    }

    /**
     * Checks name, then address, then phone, and stops at the first blank one with its own toast,
     * so each attempt shows one message. The address check reads the visible address field, not
     * the Store title.
     */
    private fun validateInput(): Boolean {
        val name = viewBind.storeName.text.toString()
        val phone = viewBind.storePhoneNum.text.toString()
        
        when {
            name.isBlank() -> {
                ToastUtils.showShortSafe("")
                return false
            }
            viewBind.storeAddressEdit.text.isBlank() -> {
                ToastUtils.showShortSafe("请选择门店地址")
                return false
            }
            phone.isBlank() -> {
                ToastUtils.showShortSafe("")
                return false
            }
        }
        return true
    }

    private fun initListeners() {
        viewBind.bvTopBar.setOnCommonTopBarCallback(null, this)

        //地址选择
        viewBind.addressLayout.setOnClickListener {
            // Both location permissions are requested together. RxPermissions emits true only when
            // all of them are granted, and only then is the picker started with request code 200.
            RxPermissions(this@EditStoreActivity)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe {
                    if(it) {
                        startActivityForResult(Intent(this@EditStoreActivity, SelectAddressActivity::class.java), 200)
                    } else {
                        ToastUtils.showShort("需要授予位置权限才能使用该功能")
                    }
                }
        }

        // 清除按钮功能
        EditTextUtils.clearEditText(viewBind.storeName, viewBind.ivClearName)
        EditTextUtils.clearEditText(viewBind.storePhoneNum, viewBind.ivClearPhone)
    }

    /**
     * A null intent means add mode: the three text fields, both ids and the coordinates are
     * cleared. Otherwise each field and Store value is copied from the same-named extra. A missing
     * extra shows as blank in a field or is stored as an empty string.
     */
    private fun fillFromIntent(intent: Intent? = null) {
        if (intent == null) {
            viewBind.storePhoneNum.setText("")
            viewBind.storeAddressEdit.setText("")
            viewBind.storeName.setText("")
            store.shop_id = ""
            store.sub_shop_id = ""
            store.latitude = ""
            store.longitude = ""
        } else {
            viewBind.storePhoneNum.setText(intent.getStringExtra("phone"))
            viewBind.storeAddressEdit.setText(intent.getStringExtra("address"))
            viewBind.storeName.setText(intent.getStringExtra("shop_name"))
            store.title = intent.getStringExtra("address") ?: ""
            store.shop_id = intent.getStringExtra("shop_id") ?: ""
            store.sub_shop_id = intent.getStringExtra("sub_shop_id") ?: ""
            store.latitude = intent.getStringExtra("latitude") ?: ""
            store.longitude = intent.getStringExtra("longitude") ?: ""
        }
    }

    /**
     * Mutable, so the picker result and the intent can each change single values in place.
     */
    data class Store(
        var title: String,
        var latitude: String,
        var longitude: String,
        var shop_id: String,
        var sub_shop_id: String
    )
}
