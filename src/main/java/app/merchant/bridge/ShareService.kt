/*
 * Handles the wxShare action, sharing a title, text, link and optional image or mini program
 * through ShareToSNSAction. shareToWeChat reads the fields from the call's JSON and builds a
 * TextShareInfo. It adds a WXMiniProgramObject when one is given, then starts the share from the
 * top activity. The resolver is called only from the result listener, so the reply arrives when
 * the share reports back. Other actions get no reply.
 */
package app.merchant.bridge

import app.activity.DStackActivityManager
import app.route.ResultCallback2
import app.router.zap.ZapRouteHandler
import app.share.ShareToSNSAction
import app.util.AppLogger
import app.util2.HtmlUtils
import com.dormevio.zhiyue.android.ZhiyueApplication
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo
import com.dormevio.zhiyue.android.view.activity.community.TextShareInfo
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import org.json.JSONObject

@NBSInstrumented
class ShareService: ZapRouteHandler(){

    val tag = "ShareService";

    override fun initialize(){

    }

   override  fun handleAction(path: String, action: String, params: Any, options: Any, resolver: ResultCallback2) {
        when (action) {
            "wxShare" -> {
                shareToWeChat(params as JSONObject, resolver)
            }
        }
    }

    fun shareToWeChat(jsonObject: JSONObject, resolver: ResultCallback2) {

        // Using get with a String cast means a missing title, content or url throws JSONException,
        // and a non-string value throws ClassCastException, before any reply is sent.
        val title: String = jsonObject.get("title") as String
        val dscp: String = jsonObject.get("content") as String
        val url: String = jsonObject.get("url") as String

        // The share text is the description, the bracket mark, then the url, with no closing mark:
        // content "Hi" with url "u" gives "Hi【u".
        var shareText = "$dscp【$url"
        var app_logo = jsonObject.optString("imageUrl")




        var miniProgramObj: WXMiniProgramObject? = null
        if (jsonObject.has("miniprogram")) {
            // has checks only that the key exists; a non-object value makes this null, yet the
            // mini program object is still created and attached, with type 0 and null fields.
            val miniprogamejsonObject: JSONObject? = jsonObject.optJSONObject("miniprogram")
            AppLogger.logWarn(tag, "title : " + miniprogamejsonObject.toString())

            miniProgramObj = WXMiniProgramObject()
            miniProgramObj.miniprogramType = miniprogamejsonObject?.optInt("miniprogramType") ?: 0
            miniProgramObj.webpageUrl = miniprogamejsonObject?.optString("webpageUrl")
            miniProgramObj.userName = miniprogamejsonObject?.optString("userName")
            miniProgramObj.path = miniprogamejsonObject?.optString("path")
        }

        AppLogger.logWarn(tag, "title : $title")
        AppLogger.logWarn(tag, "description : $dscp")
        AppLogger.logWarn(tag, "shareText : $shareText")
        AppLogger.logWarn(tag, "url : $url")
        AppLogger.logWarn(tag, "imageUrl : $app_logo")
        // A blank imageUrl means no image list is attached and no image address, so the app icon is
        // the thumbnail.
        val images = if (HtmlUtils.isNotBlank(app_logo)) ShareInfo.toImageInfos(app_logo) else null
        var shareInfo = TextShareInfo(title, "", shareText, 0,  url, images, ZhiyueApplication.getInstance().getAppConfig().getAppName(), dscp, shareText)
        shareInfo.setImageUrl(if (HtmlUtils.isNotBlank(app_logo)) app_logo else null)
        // Takes the top activity from DStackActivityManager, a different tracker from the
        // ActivityManager used in AppletService.
        var shareToSNSAction = ShareToSNSAction(DStackActivityManager.getInstance().getTopActivity(), ZhiyueApplication.getInstance() , shareInfo, -1, null, null, -1, null)
        shareToSNSAction.setResultListener(object : ShareToSNSAction.ShareResultListener {
                override fun onResult(isSuccess: Boolean) {

                    if (isSuccess) {
                        // Success replies with code 0 and failure with code 1, each carrying the
                        // same text in msg and tips.
                        resolver.onResult(JSONObject().put("code", 0).put("msg", "分享成功").put("tips", "分享成功"))
                    } else {
                        resolver.onResult(JSONObject().put("code", 1).put("msg", "分享失败").put("tips", "分享失败"))
                    }
                }
        })

        // A mini program, when given, goes out in place of the web page.
        shareToSNSAction.miniProgram = miniProgramObj
        // Called only after the listener and the mini program are set, so the share uses them and
        // its result reaches the resolver.
        shareToSNSAction.shareToWechat(false)

    }

}
