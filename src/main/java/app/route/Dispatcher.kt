package app.route

/** Sees every route request before it is handled (an interceptor). */
interface Dispatcher {
    fun dispatch(path: String, request: RouteRequest?, options: Any?)
}
