/*
 * Registers the common web page routes with the router when the app starts in its main process.
 * init can also be called with any Application; onCreate calls it with itself.
 */
package com.wellatro.shenghuoquan.bxbirdbusiness.app

import android.app.Application
import app.core.router.Router
import app.util3.ProcessUtil
import app.webbinding.route.CommonWebRoutes
import com.wellatro.bcommon.app.ActivityRoute
import com.wellatro.bcommon.app.YdBaseApplication
import lib.core.router.route.RouteEntry

/**
 * Application entry of the web business module: the common web page (CommonWebRoutes) becomes a
 * native route.
 */
class XBirdBusinessApplication : YdBaseApplication() {

    companion object {
        fun init(context: Application) {
            YdBaseApplication.setInstance(context)
            // Each (path, activity) pair of CommonWebRoutes becomes a "native" RouteEntry, with
            // the activity wrapped in an ActivityRoute.
            Router.getInstance().register(CommonWebRoutes.routes.map { (path, activity) ->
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
