/*
 * Turns connectivity-change broadcasts into connect and disconnect events for subclasses, and
 * offers helpers to query and register. The receiver reads the broadcast's NetworkInfo extra. A
 * single connected flag in the outer companion is shared by every receiver and keeps repeated
 * Wi-Fi connects from being reported twice. registerReceiver and unregisterReceiver keep each
 * receiver's isRegister flag in step with its registration.
 */
package com.wellatro.yac.pm.appupdate.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build

class NetWorkStateUtil {
    abstract class ConnectivityChangeReceiver : BroadcastReceiver() {

        var isRegister = false
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts with no extras, or with no networkInfo entry, are ignored.
            val extras = intent.extras ?: return
            val info = extras.getParcelable<NetworkInfo>("networkInfo")
            info?.let { networkInfo ->
                val type = networkInfo.type
                if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
                    if (networkInfo.isConnected) {
                        // Wi-Fi is reported only on the change from not connected, so a repeated
                        // Wi-Fi broadcast is dropped. Mobile is reported every time and clears the
                        // flag, so a later Wi-Fi connect is reported again. Other connected types
                        // produce no event.
                        if (type == ConnectivityManager.TYPE_WIFI && !connected) {
                            connected = true
                            onConnected(type)
                        } else if (type == ConnectivityManager.TYPE_MOBILE) {
                            connected = false
                            onConnected(type)
                        }
                    } else {
                        connected = false
                        // A lost network is reported only if no other network is active, so losing
                        // Wi-Fi while mobile data is up gives no onDisconnected.
                        if (!isNetworkConnected(context)) {
                            onDisconnected(type)
                        }
                    }
                }
            }

        }

        /**
         * 连接上网络
         */
        abstract fun onConnected(type: Int);

        /**
         * 断开网络
         */
        abstract fun onDisconnected(type: Int);

        companion object {
            private val FILTER = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            val filter: IntentFilter
                get() = FILTER
        }
    }

    companion object{
        private var connected = false

        fun getConnectivityManager(context: Context): ConnectivityManager {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.getSystemService(ConnectivityManager::class.java)
            } else {
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            }
        }

        fun isNetworkConnected(context: Context): Boolean {
            val manager = getConnectivityManager(context)
            val activeNetworkInfo = manager.activeNetworkInfo;
            return activeNetworkInfo != null && activeNetworkInfo.isConnected;
        }

        fun registerReceiver(
            context: Context,
            receiver: ConnectivityChangeReceiver
        ): Intent? {
            receiver.isRegister = true
            // The flag is set before registering; the return value is the sticky broadcast, if
            // any, as Context.registerReceiver gives it.
            return context.registerReceiver(receiver, ConnectivityChangeReceiver.filter)
        }

        fun unregisterReceiver(
            context: Context,
            receiver: ConnectivityChangeReceiver
        ) {
            // If the platform throws here for a receiver that is not registered, isRegister is
            // left unchanged.
            context.unregisterReceiver(receiver)
            receiver.isRegister = false
        }
    }
}
