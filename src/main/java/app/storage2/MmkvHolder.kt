package app.storage2

import com.wellatro.xarc.xstorage.MMKVUtil

/** The disk store of the storage module (MMKV). */
object MmkvHolder {
    @JvmStatic
    val mmkv: MMKVUtil
        get() = MMKVUtil.INSTANCE
}
