package app.route.handler

import app.route.ResultCallback2
import app.route.RouteHandler
import app.route.RouteRequest

/** "/internal/ping": answers with the current time in milliseconds. */
class TimeRouteHandler : RouteHandler() {
    override fun handle(path: String, request: RouteRequest, result: ResultCallback2) {
        result.onResult(System.currentTimeMillis())
    }
}
