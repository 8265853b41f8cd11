package app.storage2

/**
 * A key-value store of the storage module (on disk or in memory), in named spaces; a null space
 * is the store's default one.
 */
interface StorageApi {
    fun <T> put2(value: T?, key: String, space: String?)

    fun <T> get(key: String, space: String?, value: T?, tclass: Class<T>): T?

    fun remove(key: String, space: String?)

    fun removeAll(space: String?)
}
