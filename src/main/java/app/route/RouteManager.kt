/*
 * Keeps registered route handlers and a path-to-route-name table, and dispatches a RouteTicket
 * through them. Interceptors run first, in registration order, and any of them can end dispatch by
 * changing the ticket's status. After that the ticket's path is looked up to a route name, the
 * handler is taken from instances, or built from classes the first time, and called with the
 * ticket's request and result callback. Trace records mark each phase.
 */
package app.route

import com.wellatro.xarc.xrouter.RouteTicket

class RouteManager {
    val relations: HashMap<String, String> = hashMapOf() // path -> route name
    val instances: HashMap<String, NamedHandler> = hashMapOf()
    val classes: HashMap<String, Any> = hashMapOf() // route classes, instantiated on first lookup
    val interceptors = arrayListOf<Dispatcher>()

    fun addRoute(route: NamedHandler): RouteManager {
        (Router.instance().options() as RouterSettings).logger?.debug("manager", "add route ${route.name} -> $route")
        // Registering again under the same name replaces the earlier handler, and the route's own
        // name always becomes a path to it.
        instances[route.name] = route
        // register default path
        mapPath(route.name, route.name)
        return this
    }

    /**
     * Adds an alias and overwrites any earlier mapping for the same path; the route name is not
     * checked here, so dispatch may find no handler for it.
     */
    fun mapPath(path: String, routeName: String): RouteManager {
        relations[path] = routeName
        return this
    }

    /**
     * Returns the live key set of relations, so paths added later by mapPath show up in it.
     */
    val paths: Set<String>
        get() = relations.keys

    fun getRoute(name: String): NamedHandler? {
        // A value in classes must be a Class with a no-argument constructor, or the cast or
        // newInstance throws; the object built is cached in instances, so it is created only once.
        if (instances.contains(name).not() && classes.contains(name)) {
            instances[name] = (classes[name] as Class<*>).newInstance() as NamedHandler
        }
        return instances[name]
    }

    fun dispatch(routeTicket: RouteTicket) {
        routeTicket.trace().record("before-ship")
        (Router.instance().options() as RouterSettings).logger?.debug("manager", routeTicket.toString())

        // stop as soon as an interceptor changes the ticket's status
        interceptors.forEach {
            routeTicket.trace().record("interceptor@$it-begin")

            it.dispatch(
                path = routeTicket.path(),
                request = routeTicket.request(),
                options = routeTicket.options()
            )
            routeTicket.trace().record("interceptor@$it-end")
            // Checked after each interceptor, so the first one that changes the status stops the
            // rest and the route handler.
            if (routeTicket.currentStatus() != RouteTicket.Status.Valid) {
                (Router.instance().options() as RouterSettings).logger?.warn("manager", "intercepted: $routeTicket by $it")
                return
            }
        }

        val path2Route = relations[routeTicket.path()]
        (Router.instance().options() as RouterSettings).logger?.debug("manager", "${routeTicket.path()} -> $path2Route")
        // An unknown path only emits a progress message; progress().begin() is never called for
        // it.
        if (path2Route == null) {
            routeTicket.progress().emit("${routeTicket.path()} \u4e0d\u5b58\u5728")
            return
        }

        routeTicket.progress().begin()

        routeTicket.trace().record("onRoute-begin")
        // If getRoute returns null or the handler is null, nothing is called, and the warning
        // below is logged.
        getRoute(path2Route)?.handler?.handle(
            path = routeTicket.path(),
            request = routeTicket.request(),
            result = routeTicket.resultCallback()
        )
        if (routeTicket.currentStatus() != RouteTicket.Status.Resulted) {
            (Router.instance().options() as RouterSettings).logger?.warn("manager", "handler: ${instances[path2Route]?.handler} do nothing for result")
        }
        routeTicket.trace().record("onRoute-end")
    }
}
