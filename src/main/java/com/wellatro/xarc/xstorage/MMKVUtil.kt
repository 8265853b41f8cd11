/*
 * Implements StorageApi on MMKV key-value files: a null space means the file named by mmkvId, and
 * otherwise space names the file. put2 writes Int, String, Boolean, Float, Long and ByteArray
 * natively and any other value as a Gson JSON string. get picks the matching reader from tclass
 * and falls back to parsing that JSON string. init must run first, since MMKV has to be
 * initialized before a file is opened.
 */
package com.wellatro.xarc.xstorage

import android.content.Context

import app.storage2.StorageApi

import com.tencent.mmkv.MMKV

import kotlin.LazyThreadSafetyMode

/**
 * MMKV类型，磁盘
 */
class MMKVUtil private constructor() : StorageApi {
    companion object {
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MMKVUtil() }
    }

    /**
     * File used whenever a caller passes a null space; changing it redirects later calls.
     */
    var mmkvId: String = "default"

    override fun <T> put2(value: T?, key: String, space: String?) {
        val mmkv = if (space == null) MMKV.mmkvWithID(mmkvId) else MMKV.mmkvWithID(space)
        if (value is Int) {
            mmkv?.putInt(key, value)
        } else if (value is String) {
            mmkv?.putString(key, value)
        } else if (value is Boolean) {
            mmkv?.putBoolean(key, value)
        } else if (value is Float) {
            mmkv?.putFloat(key, value)
        } else if (value is Long) {
            mmkv?.putLong(key, value)
        } else if (value is ByteArray) {
            mmkv?.putBytes(key, value)
        } else {
            // Values of other types, including null, go through Gson, so a null value is stored as
            // the JSON text null.
            val json = GsonUtils.INSTANCE.toJson(value)
            mmkv?.putString(key, json)
        }
    }


    /**
     * remove and removeAll open the store in single-process mode via openMmkv, as put2 and get do.
     */
    override fun remove(key: String, space: String?) {
        openMmkv(space)?.removeValueForKey(key)
    }

    override fun removeAll(space: String?) {
        openMmkv(space)?.clearAll()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String, space: String?, value: T?, tclass: Class<T>): T? {
        try {
            val mmkv = if (space == null) MMKV.mmkvWithID(mmkvId) else MMKV.mmkvWithID(space)
            // Branches compare against Int::class.java and the like, which are the primitive
            // classes, and are tried in order. A supertype such as Any or CharSequence therefore
            // lands in the String branch.
            when {
                tclass.isAssignableFrom(Int::class.java) -> {
                    // A non-null value is the default for a missing key; otherwise the default is
                    // 0, and the later branches use null, false, 0.0f or 0L the same way.
                    return value?.let { mmkv?.getInt(key, it as Int) } as T
                        ?: mmkv?.getInt(key, 0) as T
                }
                tclass.isAssignableFrom(String::class.java) -> {
                    return value?.let { mmkv?.getString(key, it as String?) } as T ?: mmkv?.getString(key, null) as T
                }
                tclass.isAssignableFrom(Boolean::class.java) -> {
                    return value?.let { mmkv?.getBoolean(key, it as Boolean) } as T
                        ?: mmkv?.getBoolean(key, false) as T
                }
                tclass.isAssignableFrom(Float::class.java) -> {
                    return value?.let { mmkv?.getFloat(key, it as Float) } as T
                        ?: mmkv?.getFloat(key, 0.0f) as T
                }
                tclass.isAssignableFrom(Long::class.java) -> {
                    return value?.let { mmkv?.getLong(key, it as Long) } as T
                        ?: mmkv?.getLong(key, 0L) as T
                }
                tclass.isAssignableFrom(ByteArray::class.java) -> {
                    return value?.let { mmkv?.getBytes(key, it as ByteArray) } as T ?: mmkv?.getBytes(key, null) as T
                }
            }
            // Other types are stored as JSON strings
            mmkv?.getString(key, null)?.let {
                // An empty stored string, a missing key, unparsable JSON or any other exception
                // all yield the caller's value.
                if (it.isEmpty()) {
                    return value
                }
                val json = it
                return GsonUtils.INSTANCE.fromJson(json, tclass)
            }
        } catch (e: Exception) {
            return value
        }
        return value
    }

    fun openMmkv(space: String?): MMKV? {
        return if (space == null) MMKV.mmkvWithID(mmkvId, MMKV.SINGLE_PROCESS_MODE) else MMKV.mmkvWithID(
            space,
            MMKV.SINGLE_PROCESS_MODE
        )
    }

    fun init(context: Context) {
        MMKV.initialize(context)
    }
}
