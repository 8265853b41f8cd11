/*
 * Registers ZapRouteHandler services by name or path in the shared xRouter and looks them up there
 * again. init sets up xRouter with an AppScope built from the context and the setup block.
 */
package com.wellatro.yac.core.zap

import android.content.Context
import com.wellatro.xarc.xrouter.instance as xRouter
import app.route.AppScope
import app.route.NamedHandler
import app.router.zap.ZapRouteHandler
import kotlin.LazyThreadSafetyMode

class ZapManager {

    companion object {

        @JvmStatic
        val instance: ZapManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ZapManager() }

    }


    inline fun <reified TService : ZapRouteHandler> registerService(
        nameOrPath: String,
        service: TService
    ): ZapManager {
        xRouter.addNodes(NamedHandler(nameOrPath, service))
        // Returning this lets registrations be chained.
        return this
    }

    fun init(context: Context, init: AppScope.() -> Unit) {
        xRouter.init4(AppScope(context, init))
    }

    inline fun <reified TService : ZapRouteHandler> getService(nameOrPath: String): TService? {
        val handlerByName =
            xRouter.findNode(nameOrPath)
        val zapRouteHandler = handlerByName?.handler
        // The handler is started before the type check, so a handler of another type is still
        // started even though the cast below then gives null.
        if (zapRouteHandler is ZapRouteHandler) {
            zapRouteHandler.ensureStarted()
        }
        return zapRouteHandler as? TService
    }



}
