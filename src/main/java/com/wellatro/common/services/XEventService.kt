/*
 * Handles the routed "postEvent" action by sending one named event to three receivers: the
 * in-process event manager, a "flutter-event" applet command, and the XBrid holder. The resolver
 * is answered right after all three posts are issued. It does not wait for the applet command,
 * whose result or loss is only logged.
 */
package com.wellatro.common.services

import android.util.Log
import app.event.BaseEvent
import app.event.EventManagerHolder
import app.router.model.XBridHolder
import app.route.ResultCallback2
import app.router.zap.AppletResult as RouteResult
import app.router.zap.AppletCommand
import app.router.zap.ZapRouteHandler
import org.json.JSONObject

class XEventService : ZapRouteHandler() {
    
    companion object {
        private val TAG = "XEventService"
    }

    override fun initialize() {
    }

    override fun handleAction(
        path: String,
        action: String,
        params: Any,
        options: Any,
        resolver: ResultCallback2
    ) {
        // Only "postEvent" is handled. Any other action falls through without calling the
        // resolver.
        when (action) {
            "postEvent" -> {
                // params must be a JSONObject with a string "name". A missing key makes
                // JSONObject.get throw, a non-string name fails the cast, and in both cases the
                // resolver gets no answer.
                val javaObject = params as JSONObject
                val name = javaObject["name"] as String
                val body = javaObject["body"]

                EventManagerHolder.getManager().post(BaseEvent(name, body))

                val command = AppletCommand("flutter-event")
                command.action = "handleEvent"
                // The whole object, name and body together, is forwarded as the command's params.
                command.params = javaObject
                command.setOnLost { result: RouteResult ->
                    Log.d(TAG, "onLost: $result")
                }
                command.setOnResult { result: RouteResult ->
                    Log.d(TAG, "flutter-event+onResult: $result")
                }
                command.execute()

                XBridHolder.getXbrid().postEvent(name, body, null)
                resolver.onResult("事件已发送")
            }
        }
    }
}
