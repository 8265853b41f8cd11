/*
 * Stateless shared click listener; any click calls the router's back with null.
 */
package com.wellatro.shenghuoquan.bmanagercenter.personnel.ui

import android.view.View
import app.core.router.Router

object ClearRouteClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        Router.getInstance().back(null)
    }
}
