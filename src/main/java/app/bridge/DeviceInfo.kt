/*
 * Reads device, locale, network and screen facts straight from Android APIs, reading fresh values
 * on each call with no caching. The network and screen methods use AppGlobal.mContext, so it must
 * be set before they are called. getAppLabel takes its own Context instead.
 */
package app.bridge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import app.session.AppGlobal
import java.util.Locale

object DeviceInfo {

    fun getAppLabel(context: Context, defName: String): String {
        var appLabel = defName
        // defName is returned whenever the lookup fails, because the catch swallows every
        // Exception.
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                // a missing label throws here and falls back to defName
                appLabel = packageInfo?.applicationInfo?.loadLabel(packageManager)!!.toString()
            }
        } catch (e: Exception) {
        }

        return appLabel
    }

    fun getBrand() : String{
        return  Build.BRAND
    }

    fun getLanguage() : String {
        return Locale.getDefault().getLanguage()
    }

    fun getModel() : String {
        return Build.MODEL
    }

    fun getNetworkType() : String {
        // 需要权限  <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
        val connectMgr = AppGlobal.mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var networkinfo: NetworkInfo? = connectMgr.activeNetworkInfo
        // A null active network and an unavailable one both count as offline.
        if (networkinfo == null || !networkinfo.isAvailable) {
            return "offline"
        }
        if (networkinfo.type == ConnectivityManager.TYPE_WIFI){
            return "wifi"
        }
        if (networkinfo.type == ConnectivityManager.TYPE_MOBILE) {
            return "cellular"
        }

        // Any other transport type, such as ethernet, lands here.
        return "unknown"
    }

    fun getScreenWidth() : Int{
        // Raw pixels from the app resources' display metrics, not dp.
        return AppGlobal.mContext.getResources().getDisplayMetrics().widthPixels
    }

    fun getScreenHeight() : Int{
        return AppGlobal.mContext.getResources().getDisplayMetrics().heightPixels
    }

    fun getScreenRatio() : Float{
        val displayMetrics = AppGlobal.mContext.getResources().getDisplayMetrics()
        // Width divided by height as floats, e.g. 1080 by 2340 gives about 0.4615; a zero height
        // gives Infinity instead of throwing.
        return displayMetrics.widthPixels.toFloat() / displayMetrics.heightPixels
    }

    fun getOsVersion() : String {
        return Build.VERSION.RELEASE
    }

}
