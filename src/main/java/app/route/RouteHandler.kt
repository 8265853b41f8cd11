package app.route

/** Handles the requests dispatched to one route and answers through the result callback. */
abstract class RouteHandler {
    abstract fun handle(path: String, request: RouteRequest, result: ResultCallback2)
}
