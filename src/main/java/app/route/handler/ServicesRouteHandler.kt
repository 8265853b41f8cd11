/*
 * Answers any route request with the router's known paths as a JSON array in sorted string order;
 * a null path collection yields an empty array.
 */
package app.route.handler

import app.route.ResultCallback2
import app.route.RouteHandler
import app.route.RouteRequest
import com.wellatro.xarc.xrouter.XRouter
import org.json.JSONArray

/** "/internal/manager": answers with the paths the router knows. */
class ServicesRouteHandler(private val router: XRouter) : RouteHandler() {
    override fun handle(path: String, request: RouteRequest, result: ResultCallback2) {
        result.onResult(JSONArray(router.paths?.sorted() ?: emptyList<String>()))
    }
}
