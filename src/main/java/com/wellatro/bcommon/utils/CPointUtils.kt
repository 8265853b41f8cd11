package com.wellatro.bcommon.utils

import app.router.zap.AppletCommand
import org.json.JSONObject

/**
 * Buried-point logs of the customer pages: each log (eventName, contextMap, entitiesMap,
 * propertiesMap, logType) goes to the host's cBuriedPointService as a commitCPointLog action.
 */
object CPointUtils {

    fun performCommitLog(log: JSONObject) {
        val command = AppletCommand("cBuriedPointService")
        command.setAction("commitCPointLog")
        command.setParams(log)
        command.execute()
    }
}
