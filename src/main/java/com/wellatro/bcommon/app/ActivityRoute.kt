package com.wellatro.bcommon.app

import android.content.Intent
import lib.core.router.route.NativeRouteHandler
import java.io.Serializable

/**
 * A native route that opens [activity] from the application context, with the route's
 * parameters as the "ParamsMap" extra (as the merchant center's routes do).
 */
class ActivityRoute(private val activity: Class<*>) : NativeRouteHandler {
    override fun open(map: Map<String, *>?) {
        val context = YdBaseApplication.context
        val intent = Intent(context, activity)
        if (map != null) {
            intent.putExtra("ParamsMap", HashMap(map) as Serializable)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
