/*
 * Keeps values in a concurrent map of spaces, each a concurrent map of key to value. Every call
 * resolves its space from the argument or currentSpace and then writes that space back to
 * currentSpace. A space passed once therefore becomes the default for later calls with null.
 */
package com.wellatro.xarc.xstorage

import app.storage2.StorageApi

import java.util.concurrent.ConcurrentHashMap

import kotlin.LazyThreadSafetyMode

/**
 * In-memory storage, grouped by space.
 */
class MemoryUtils private constructor() : StorageApi {
    private var store = ConcurrentHashMap<String, ConcurrentHashMap<String, Any>>()
    var currentSpace = "default"

    companion object {
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MemoryUtils() }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> put2(value: T?, key: String, space: String?) {
        val s = space ?: currentSpace
        currentSpace = s
        val memory = store.getOrPut(s) { ConcurrentHashMap() }
        // A null value removes the key, since ConcurrentHashMap rejects null values.
        if (value == null) {
            memory.remove(key)
        } else {
            (memory as MutableMap<String, T?>)[key] = value
        }
        store[s] = memory
    }

    override fun remove(key: String, space: String?) {
        val s = space ?: currentSpace
        currentSpace = s
        val space = store[s] ?: return
        space.remove(key)
    }

    override fun removeAll(space: String?) {
        val s = space ?: currentSpace
        currentSpace = s
        store.remove(s)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String, space: String?, value: T?, tclass: Class<T>): T? {
        try {
            val s = space ?: currentSpace
            currentSpace = s
            // A missing space or a missing key both return value. The cast to T is unchecked, so a
            // stored value of another type is returned as is and fails only where the caller uses
            // it.
            store[s]?.let { d ->
                d[key]?.let {
                    return it as T
                }
            } ?: return value
        } catch (e: Exception) {
            return value
        }
        return value
    }
}
