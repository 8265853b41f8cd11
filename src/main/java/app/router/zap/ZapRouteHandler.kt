/*
 * Base class for route handlers that run a one-time initialize, then read an action name, params
 * and options from the request's JSON body and pass them to handleAction. Subclasses supply
 * initialize and handleAction.
 */
package app.router.zap

import app.route.ResultCallback2
import app.route.RouteHandler
import app.route.RouteRequest
import com.wellatro.yac.core.zap.Status
import com.wellatro.yac.core.zap.Type
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

abstract class ZapRouteHandler: RouteHandler() {
    val type: Type = Type.InitWhenDispatch
    private var status: Status = Status.Initialize
    init {
        if (type == Type.InitImmediately) {
            ensureStarted()
        }
    }
    override fun handle(path: String, request: RouteRequest, result: ResultCallback2) {
        // Called on every dispatch, so the first handle triggers initialize.
        ensureStarted()
        // The body must be a JSONObject with a string action; params and options fall back to an
        // empty object when absent or not objects.
        val descriptor = request.body as JSONObject
        val actionName = descriptor["action"] as String
        val params = descriptor.optJSONObject("params") ?: JSONObject()
        val options = descriptor.optJSONObject("options") ?: JSONObject()
        handleAction(path, actionName, params, options, result)
    }

    /**
     * Synchronized, so concurrent first calls run initialize once; status becomes Running only
     * after initialize returns, so a call that throws leaves it to be retried.
     */
    @Synchronized
    fun ensureStarted() {
        if (status == Status.Initialize) {
            initialize()
            status = Status.Running
        }
    }

    abstract fun initialize()

    @Throws(IOException::class, JSONException::class)
    abstract fun handleAction(path: String, action: String, params: Any, options: Any, result: ResultCallback2)
}
