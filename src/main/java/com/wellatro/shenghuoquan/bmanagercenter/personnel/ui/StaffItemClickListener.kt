/*
 * Shared item click handler for staff lists: the clicked position's data item, cast to
 * AccountUser, is sent under "staffInfo" to the staff info route.
 */
package com.wellatro.shenghuoquan.bmanagercenter.personnel.ui

import android.view.View
import com.wellatro.shenghuoquan.bmanagercenter.personnel.bean.AccountUser
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.core.router.Router

object StaffItemClickListener : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val user = adapter.data[position] as AccountUser
        Router.getInstance().go(
            "/b/manager_center/staff_info",
            hashMapOf("staffInfo" to user)
        )
    }
}
