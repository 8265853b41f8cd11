package app.route

/** What is sent along a route: for a service, a JSONObject {action, params, options}. */
class RouteRequest(val body: Any?)
