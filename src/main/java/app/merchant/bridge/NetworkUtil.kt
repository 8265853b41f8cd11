/*
 * Maps the active connection to wifi, 4g, 3g, 2g or unknown, using the connectivity service and,
 * for mobile links, the radio subtype and roaming flag. No active network also yields unknown.
 * Subtypes not listed, such as HSPA or NR, stay unknown.
 */
package app.merchant.bridge

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

class NetworkUtil {
    companion object NetworkHelper {
        fun getNetworkTypeName(context: Context): String {
            // Stays as the result for no network, non-wifi non-mobile transports and unlisted or
            // roaming-excluded subtypes.
            var typeName : String = "unknown"

            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var networkInfo = connectivityManager.activeNetworkInfo

            if (networkInfo != null) {
                if(networkInfo.type == ConnectivityManager.TYPE_WIFI){
                    typeName =  "wifi"
                }else if(networkInfo.type == ConnectivityManager.TYPE_MOBILE){
                    var subType = networkInfo.subtype
                    var telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // Subtypes LTE, EVDO_0 and CDMA count only when not roaming. While roaming they stay
                    // "unknown".
                    if(subType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming){

                        typeName = "4g"
                    } else if((subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || (subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming   ))){

                        // UMTS and HSDPA count as 3g even when roaming; only EVDO_0 needs the
                        // roaming check.
                        typeName = "3g"
                    }else if((subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE || (subType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming   ))){

                        // GPRS and EDGE count as 2g even when roaming, so EDGE abroad still
                        // reports 2g while CDMA abroad reports unknown.
                        typeName =  "2g"
                    }

                }

            }


            return typeName;
        }

    }
}
