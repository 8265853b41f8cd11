/*
 * Forwards get, put, remove and clear to a backend chosen per call from the storage type. Each
 * call names its own backend and none depends on selectBackend having run.
 */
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
     * Overwritten by selectBackend; operations resolve their own backend.
     */
    var backend: StorageApi? = null

    companion object {
        @JvmStatic
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { XStorage() }
    }

    fun <T> get(forkey: String, type: YacStorageType, space: String?, value: T?, tclass: Class<T>): T? {
        val store = backendFor(type)
        return store?.get(forkey,space, value, tclass)
    }

    /**
     * Only the backend held by MmkvHolder is initialized; the memory backend needs no setup.
     */
    fun init(context: Context) {
        MmkvHolder.mmkv.init(context)
    }

    fun clear(type: YacStorageType, space: String?) {
        val store = backendFor(type)
        store?.removeAll(space)
    }

   fun remove(forkey: String, type: YacStorageType, space: String?) {
        val store = backendFor(type)
        store?.remove(forkey,space)
    }

    fun <T> put(value: T?, forkey: String, type: YacStorageType, space: String?) {
        val store = backendFor(type)
        store?.put2(value,forkey,space)
    }

    fun selectBackend(type: YacStorageType) {
        backend = backendFor(type)
    }

    /**
     * DISK maps to MmkvHolder.mmkv; every other YacStorageType value maps to the MemoryUtils
     * singleton.
     */
    private fun backendFor(type: YacStorageType): StorageApi? {
        return if (type == YacStorageType.DISK) MmkvHolder.mmkv else MemoryUtils.INSTANCE
    }
}
