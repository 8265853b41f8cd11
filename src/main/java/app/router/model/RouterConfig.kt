/*
 * Reads a resource configuration: a version and a routers array, each element turned into a
 * ResourceEntry once at construction. resolveUrl maps an id to the matching entry's local path or
 * remote URL and keeps the id's query or fragment.
 */
package app.router.model

import android.text.TextUtils
import app.core.json.JsonDelegate
import org.json.JSONArray
import org.json.JSONObject

// {x_resource_version: "...", routers: [...]}
class RouterConfig(val json: JSONObject) {
    private val versionDelegate = JsonDelegate<String>(json, "x_resource_version")
    val version: String by versionDelegate

    private val routersDelegate = JsonDelegate<JSONArray?>(json, "routers")
    val routersJsArray: JSONArray? by routersDelegate

    val routes = mutableListOf<ResourceEntry>()

    /**
     * Runs after the delegates above are set up, because property initializers and init blocks run
     * in declaration order.
     */
    init {
        routersJsArray?.apply {
            for (i in 0.until(length())) {
                // Every element must be an object with string name, local_path, remote_url and
                // operation_url, or construction throws.
                val value = get(i) as JSONObject
                routes.add(
                    ResourceEntry(
                        value["name"] as String,
                        value["local_path"] as String,
                        value["remote_url"] as String,
                        value["operation_url"] as String
                    )
                )
            }
        }
    }

    fun resolveLocalUrl(id: String): String? {
        return resolveUrl(id, true)
    }

    fun resolveRemoteUrl(id: String): String? {
        return resolveUrl(id, false)
    }

    // Splits off the query or fragment, matches the rest against a route
    // and appends it again to that route's local or remote URL.
    fun resolveUrl(id: String, isLocal: Boolean): String? {
        val delimiter = "?"
        val prefix = "#"
        // The earlier of '?' and '#' splits the id: "page?a=1#x" gives "page" and "?a=1#x", and
        // "page#x?y" gives "page" and "#x?y".
        val (key, queryString) = if (id.contains(delimiter).or(id.contains(prefix))) {
            var index = id.indexOf(delimiter)
            val index2 = id.indexOf(prefix)
            if (index == -1 || (index2 != -1 && index >= index2)) {
                index = index2
            }

            id.substring(0, index) to id.substring(index)
        } else {
            id to ""
        }

        // Ids starting with "http" are matched by operation URL, all others by name.
        val isInternal = id.startsWith("http").not()
        val matches = routes.filter { key == if (isInternal) it.name else it.operationUrl }
        // The first matching entry wins; if its chosen URL is empty, null is returned without
        // trying later matches.
        if (matches.isNotEmpty()) {
            val resource = matches.first()
            val local = resource.localPath
            val remote = resource.remoteUrl
            if (isLocal && !TextUtils.isEmpty(local)) {
                return "$local$queryString"
            }

            if (!isLocal && !TextUtils.isEmpty(remote)) {
                return "$remote$queryString"
            }
        }
        return null
    }

}
