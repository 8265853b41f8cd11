package app.route

/** A route: the handler registered under a name (also its default path). */
class NamedHandler(val name: String, val handler: RouteHandler?) {
    override fun toString(): String = "NamedHandler($name, $handler)"
}
