/*
 * Forwards analytics events from script to AnalyticsFacade. handleAction reads eventId and data,
 * turns data into a map with toMap, logs it as an ONLINE event and answers "success". Any other
 * action gets no resolver call.
 */
package app.bridge

import app.router.zap.ZapRouteHandler
import app.route.ResultCallback2
import app.util.AppLogger
import analytics.api.AnalyticsFacade
import com.wellatro.framework.mobile.analysis.capture.help.LogType
import org.json.JSONException
import org.json.JSONObject

class EventService : ZapRouteHandler(){
    override fun initialize(){

    }

    override fun handleAction(path: String, action: String, params: Any, options: Any, resolver: ResultCallback2) {
        val param = params as JSONObject
        // A missing eventId gives an empty string; missing or non-object data gives null, which
        // toMap turns into an empty map.
        val eventid = param.optString("eventId")
        val data = param.optJSONObject("data");
        val logType = param.optInt("logType");
        when (action) {
            "event" -> {
                AnalyticsFacade.logEvent(eventid, toMap(data), LogType.ONLINE)
                resolver.onResult("success")
            }
        }
    }

    /**
     * Copies the top-level entries into a HashMap. Nested objects and arrays stay as JSONObject or
     * JSONArray values, and JSONObject.NULL entries stay as that sentinel. Null input or a
     * JSONException yields an empty map, and any entries copied so far are dropped.
     */
    fun toMap(json: JSONObject?): HashMap<String, Any> {
        if (json == null) {
            return hashMapOf()
        } else {
            try {
                val map = HashMap<String, Any>()
                val keysItr = json.keys()
                while (keysItr.hasNext()) {
                    val key = keysItr.next()
                    val value = json.get(key)
                    map[key] = value
                }
                return map
            } catch (e: JSONException) {
                AppLogger.logWarning("StatisticService" , "toMap error ",e)
            }
        }
        return hashMapOf()
    }
}
