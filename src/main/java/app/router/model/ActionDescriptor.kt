/*
 * Wraps a JSON action body; reading name and action throws unless both are present strings.
 */
package app.router.model

import org.json.JSONObject

class ActionDescriptor(val body: JSONObject) {
    val name = body["name"] as String
    val params: Any? = body["params"]
    val action = body["action"] as String
    val options: Any? = body["options"]
}
