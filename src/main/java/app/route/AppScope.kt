package app.route

import android.content.Context

/** The app the router runs in, with its settings; init configures it (e.g. sets the logger). */
class AppScope(val context: Context, init: AppScope.() -> Unit) : RouterSettings() {
    init {
        init()
    }
}
