/*
 * Wraps a JSON route body; name must be present and a string.
 */
package app.router.model

import org.json.JSONObject

class RouteDescriptor(val body: JSONObject) {
    val name = body["name"] as String
    val params: Any? = body["params"]
}
