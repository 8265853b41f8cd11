/*
 * Routes script calls that open applet pages, and provides helpers for talking to the applet web
 * view. The companion chooses the applet host by comparing the stored domain with the test host,
 * and posts named events to a page through postEventToJs. handleAction builds the page URL from
 * the call's url parameter plus app query values. It then starts AppletContainerActivity on the UI
 * thread of the current top activity. Every action, known or not, ends with
 * resolver.onResult(null), so the reply does not depend on whether the page opened.
 */
package app.applet

import android.content.Intent
import app.api.request.ZhiyueUrl
import app.channel.ChannelInfo
import app.config.ConfigKeys
import app.danmaku.ActivityManager
import app.route.ResultCallback2
import app.router.zap.ZapRouteHandler
import app.util.LogSwitch
import app.util.PreferenceStore
import com.dormevio.zhiyue.android.ZhiyueApplication
import com.dormevio.zhiyue.android.api.ApiHost
import com.dormevio.zhiyue.android.applet.AppletContainerActivity
import com.wellatro.xarc.xbrid.XWebView
import org.json.JSONObject

open class   AppletService: ZapRouteHandler(){
    companion object AppletHelper {

        @JvmStatic
        fun getAppletHost() : String  {
            // Returns the same value as getHostUrl; JvmStatic lets Java callers use it as a static
            // method.
            return getHostUrl()
        }

        fun sendEvent(xWebView : XWebView, event : String)  {
            // The event carries an empty JSON payload, so the page receives only the event name.
            xWebView.postEventToJs(event, JSONObject())
        }

        fun notifyLoginEvent(xWebView : XWebView, isLogined : Boolean){
            xWebView.postEventToJs("loginEvent", JSONObject().put("isLogined", isLogined))
        }

        fun getHostUrl() : String {
            val store = PreferenceStore(ZhiyueApplication.getInstance())
            // With no stored domain, the default is the test host when LogSwitch is on and the
            // release host otherwise, so a fresh install with logging on gets the test applet
            // host.
            val domain = store.getString(ConfigKeys.domainKey, (if(LogSwitch.enabled) ApiHost.Test else ApiHost.Release).getHost())

            // Only an exact match with the test host selects the test applet host; any other
            // stored domain maps to the release applet host.
            return  if(domain == (ApiHost.Test.getHost())){
                ZhiyueUrl.shqAppletHostTest
            }else{
                ZhiyueUrl.shqAppletHostRelease
            }

        }
    }

    override fun initialize(){

    }

    override fun handleAction(path: String, action: String, params: Any, options: Any, resolver: ResultCallback2) {
        // Params that are not a JSONObject throw ClassCastException here, before the resolver is
        // called.
        val param = params as JSONObject
        when (action) {
            "open" -> {
                var url = param.optString("url")
                // Picks the joiner so the extra values extend any existing query: a url already
                // holding '?x=1' gets '&appId=…', and one with no query gets '?appId=…'.
                url += if (url.contains("?")) "&" else "?"
                url += "appId=" + ZhiyueApplication.getInstance().getAppId() + "&channelId=" + ChannelInfo.getChannelId() + "&channelName=" + ChannelInfo.getChannelName()

                // The top activity is read again inside the runnable, so the intent uses whichever
                // activity is on top when the runnable runs.
                ActivityManager.getInstance().getTopActivity().runOnUiThread( Runnable {
                    var intent: Intent =    Intent(ActivityManager.getInstance().getTopActivity(), AppletContainerActivity::class.java)
                        .putExtra("url", url)
                    ActivityManager.getInstance().getTopActivity().startActivity(intent);
                })

            }
            "search" -> {
                var url = param.optString("url")
                url += if (url.contains("?")) "&" else "?"
                // The search variant adds appId and a cityName key with no value, and no channel
                // values.
                url += "appId=" + ZhiyueApplication.getInstance().getAppId() + "&cityName="

                ActivityManager.getInstance().getTopActivity().runOnUiThread( Runnable {
                    var intent: Intent =    Intent(ActivityManager.getInstance().getTopActivity(), AppletContainerActivity::class.java)
                            .putExtra("url", url).putExtra("keboardShow", true)
                    ActivityManager.getInstance().getTopActivity().startActivity(intent);
                })
            }
            "close" -> {
            }
        }
        // Reached for every action, including close and unknown ones, so each bridge call
        // completes with a null result.
        resolver.onResult(null)

    }

}
