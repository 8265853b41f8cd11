/*
 * Wraps UMShareAPI for third-party login. checkIsAuth asks whether the given platform is already
 * authorized for the activity, and toAuthorize requests the platform's user info, passing the
 * resulting map to the caller's callback only when the request completes.
 */
package com.wellatro.bcommon.utils

import android.app.Activity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.wellatro.utils.ToastUtil

object AuthUtils {
    fun checkIsAuth(activity: Activity, platform: SHARE_MEDIA) =
        UMShareAPI.get(activity).isAuthorize(activity, platform)


    fun toAuthorize(activity: Activity, platform: SHARE_MEDIA, onUserInfo: (Map<String, String>) -> Unit) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, object : UMAuthListener {
            // Nothing needs to happen when the request starts.
            override fun onStart(share_media: SHARE_MEDIA) {
            }

            // The platform's map goes to onUserInfo unchanged, and the action code is ignored.
            override fun onComplete(share_media: SHARE_MEDIA, action: Int, map: MutableMap<String, String>) {
                onUserInfo(map)

            }

            override fun onError(share_media: SHARE_MEDIA, action: Int, throwable: Throwable) {
                // Errors and cancellation only show a toast; onUserInfo is not called.
                ToastUtil.showToast(activity, throwable.message)
            }

            override fun onCancel(share_media: SHARE_MEDIA, action: Int) {
                ToastUtil.showToast(activity, "用户已取消")
            }
        })
    }
}
