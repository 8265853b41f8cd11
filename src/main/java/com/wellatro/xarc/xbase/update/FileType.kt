package com.wellatro.xarc.xbase.update

/**
 * What an update downloads: an app package, or a zip of resources that is unpacked.
 */
enum class FileType {
    APK, ZIP;

    /** The file name extension: "apk" or "zip". */
    fun extension(): String = name.lowercase()
}
