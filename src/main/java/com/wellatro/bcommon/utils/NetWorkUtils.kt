/*
 * Classifies the current connection as one of the label constants or "unknown". getNetWorkType
 * reads the active network from ConnectivityManager, and for mobile networks it maps the radio
 * subtype to a generation, checking TelephonyManager's roaming flag for some subtypes.
 * isWifiConnected only compares that result with the Wi-Fi label.
 */
package com.wellatro.bcommon.utils

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

class NetWorkUtils {

    companion object {

        const val NET_TYPE_WIFI = "wifi"
        const val NET_TYPE_2G = "2g"
        const val NET_TYPE_3G = "3g"
        const val NET_TYPE_4G = "4g"
        const val NET_TYPE_5G = "5g"

        fun getNetWorkType(context: Context): String {
            // Stays "unknown" when there is no active network, when the network is neither Wi-Fi
            // nor mobile, or when no subtype branch matches.
            var netType = "unknown"
            val connectivityService: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityService.activeNetworkInfo

            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    netType = NET_TYPE_WIFI
                } else if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    val nSubType: Int = activeNetworkInfo.subtype
                    val mTelephonyManager: TelephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                    // NR gives 5g whatever the roaming state.
                    if (nSubType == TelephonyManager.NETWORK_TYPE_NR) {
                        netType = NET_TYPE_5G
                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephonyManager.isNetworkRoaming) {
                        netType = NET_TYPE_4G

                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephonyManager.isNetworkRoaming
                    ) {
                        // Because && binds tighter than ||, the roaming check applies only to
                        // EVDO_0; UMTS or HSDPA give 3g even when roaming.
                        netType = NET_TYPE_3G

                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephonyManager.isNetworkRoaming
                    ) {
                        // Likewise, only CDMA is excluded when roaming; GPRS and EDGE always give
                        // 2g.
                        netType = NET_TYPE_2G
                    }
                }
            }
            return netType
        }


        /**
         * 是否为wifi网络连接
         */
        fun isWifiConnected(context: Context): Boolean {
            return NET_TYPE_WIFI == getNetWorkType(context)
        }

    }
}
