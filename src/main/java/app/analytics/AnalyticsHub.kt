package app.analytics

import app.task.UserActionLogger
import org.json.JSONObject

/**
 * The app's event log: an event type with its page, event and common parameters, sent as one JSON
 * record through the user action log (eid = the event type).
 */
class AnalyticsHub {

    companion object {
        @JvmStatic
        fun track(type: String?, pageInfo: Map<*, *>?, eventInfo: Map<*, *>?, meta: Map<*, *>?) {
            val record = JSONObject()
            record.put("event_type", type ?: "")
            record.put("page_info", json(pageInfo))
            record.put("event_info", json(eventInfo))
            record.put("common_params", json(meta))
            UserActionLogger().commitOriginLog(type ?: "", record.toString())
        }

        private fun json(map: Map<*, *>?): JSONObject {
            return if (map == null) JSONObject() else JSONObject(HashMap<Any?, Any?>(map))
        }
    }

    object EventTracker {
        @JvmStatic
        fun track(type: String?, pageInfo: Map<*, *>?, eventInfo: Map<*, *>?, meta: Map<*, *>?) {
            AnalyticsHub.track(type, pageInfo, eventInfo, meta)
        }

        @JvmStatic
        fun commit(type: String?, pageInfo: Map<*, *>?, eventInfo: Map<*, *>?, meta: Map<*, *>?) {
            AnalyticsHub.track(type, pageInfo, eventInfo, meta)
        }

        @JvmStatic
        fun trackEvent(type: String?, pageInfo: Map<*, *>?, eventInfo: Map<*, *>?, meta: Map<*, *>?) {
            AnalyticsHub.track(type, pageInfo, eventInfo, meta)
        }
    }
}
