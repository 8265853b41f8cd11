/*
 * Registers the module's screens with the router when the app starts in its main process. init can
 * also be called with any Application; onCreate calls it with itself.
 */
package com.wellatro.shenghuoquan.buserorder.app

import android.app.Application
import app.core.router.Router
import app.init2.RouteTable
import app.util3.ProcessUtil
import com.wellatro.bcommon.app.ActivityRoute
import com.wellatro.bcommon.app.YdBaseApplication
import lib.core.router.route.RouteEntry

/**
 * Application entry of the user order module: its screens (RouteTable) become native routes.
 */
class BUserOrderApplication : YdBaseApplication() {

    companion object {
        fun init(context: Application) {
            YdBaseApplication.setInstance(context)
            // Each (path, activity) pair of RouteTable becomes a "native" RouteEntry, with the
            // activity wrapped in an ActivityRoute.
            Router.getInstance().register(RouteTable.routes.map { (path, activity) ->
                RouteEntry(path, "native", ActivityRoute(activity))
            })
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Other processes skip init, so they get neither the base instance nor these routes.
        if (ProcessUtil.isMainProcess(this)) {
            init(this)
        }
    }
}
