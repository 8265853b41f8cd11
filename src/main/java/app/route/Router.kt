package app.route

/** Gives the route module its options: those of the AppScope it was initialised with. */
class Router private constructor() {

    private val defaults = RouterSettings()

    fun options(): RouterSettings = CallbackRegistryHolder.registry.get() ?: defaults

    companion object {
        private val INSTANCE = Router()

        @JvmStatic
        fun instance(): Router = INSTANCE
    }
}
