/*
 * Keeps one Gson instance behind a lazily created shared instance. Parsing and serialization go
 * through the instrumentation helper's fromJson and toJson instead of calling Gson directly.
 */
package com.wellatro.xarc.xbase.utils

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.lang.reflect.Type
import kotlin.LazyThreadSafetyMode

@NBSInstrumented
class GsonUtils {

    private val gson = Gson()

    /**
     * T is not checked against type, so the caller must pass a Type that matches the expected
     * result.
     */
    fun <T> fromJson(json: String?, type : Type?):T {
        return NBSGsonInstrumentation.fromJson(gson, json, type)
    }

    fun toJson(src: Any?): String {
        return NBSGsonInstrumentation.toJson(gson, src)
    }

    companion object {
        @JvmStatic
        val instance: GsonUtils
            get() = instanceLazy.value
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GsonUtils() }
    }


}
