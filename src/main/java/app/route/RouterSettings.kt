package app.route

/** The router's options: the logger its dispatching reports to (none by default). */
open class RouterSettings {
    var logger: Logger? = null

    interface Logger {
        fun debug(tag: String, message: String)
        fun warn(tag: String, message: String)
    }
}
