package com.wellatro.bcommon.utils

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {

    /**
     * Text of the asset file [fileName]; empty when it cannot be read.
     */
    fun file2JsonStr(context: Context, fileName: String): String =
        try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            ""
        }

    /**
     * The object as a map; nested objects become maps and arrays lists, JSON null becomes null.
     */
    fun parseJSON2Map(json: JSONObject): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = toValue(json.opt(key))
        }
        return map
    }

    private fun toValue(value: Any?): Any? = when (value) {
        is JSONObject -> parseJSON2Map(value)
        is JSONArray -> (0 until value.length()).map { toValue(value.opt(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}
