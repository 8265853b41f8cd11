package app.route

import java.util.concurrent.atomic.AtomicReference

/** Holds the AppScope the router was initialised with. */
object CallbackRegistryHolder {
    @JvmField
    val registry = AtomicReference<AppScope>()
}
