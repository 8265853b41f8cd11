package app.helper.init

import android.app.Application
import app.init.ApplicationInitHelper

/** Starts the merchant center module (its routes and services) with the application. */
class AppHelperInit {
    companion object {
        fun init(application: Application) {
            ApplicationInitHelper.companion.init(application)
        }
    }
}
