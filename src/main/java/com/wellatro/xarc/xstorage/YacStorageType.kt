package com.wellatro.xarc.xstorage

/**
 * Where XStorage keeps a value: on disk (MMKV) or in memory for this process.
 */
enum class YacStorageType {
    DISK, MEMORY
}
