package com.wellatro.xarc.xstorage

import android.content.Context

import app.storage2.MmkvHolder
import app.storage2.StorageApi

import kotlin.LazyThreadSafetyMode

/**
 * Storage facade that delegates to disk (MMKV) or memory storage.
 */
class XStorage {
    /**
     * Overwritten by every operation, which calls selectBackend first.
     */
    var backend: StorageApi? = null

    companion object {
        /**
         * Exposes a static getInstance() to Java callers.
         */
        @JvmStatic
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { XStorage() }
    }

    fun <T> get(forkey: String, type: YacStorageType, space: String?, value: T?, tclass: Class<T>): T? {
        selectBackend(type)
        return backend?.get(forkey,space, value, tclass)
    }

    /**
     * Only the disk backend needs setup, and it must run before DISK access.
     */
    fun init(context: Context) {
        MmkvHolder.mmkv.init(context)
    }

    fun clear(type: YacStorageType, space: String?) {
        selectBackend(type)
        backend?.removeAll(space)
    }

   fun remove(forkey: String, type: YacStorageType, space: String?) {
        selectBackend(type)
        backend?.remove(forkey,space)
    }

    fun <T> put(value: T?, forkey: String, type: YacStorageType, space: String?) {
        selectBackend(type)
        backend?.put2(value,forkey,space)
    }

    fun selectBackend(type: YacStorageType) {
        // Only DISK uses MMKV. Every other type goes to memory.
        backend = if (type == YacStorageType.DISK) MmkvHolder.mmkv else MemoryUtils.INSTANCE
    }
}
