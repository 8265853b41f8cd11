/*
 * Runs an app-update flow through one shared instance. init connects the platform downloader and
 * the APK installer to the host app's context. checkAppUpdate then queries for an update and hands
 * the parsed result to the caller, and download and installApk drive the APK updater. Without
 * init, or without an app context, checkAppUpdate does nothing and no callback fires. installApk
 * and removeCallback act only after download has created an updater.
 */
package com.wellatro.yac.pm.appupdate

import com.wellatro.xarc.xbase.utils.AppUtils
import com.wellatro.yac.pm.base.UpdateInfo
import java.io.File
import kotlin.LazyThreadSafetyMode
import kotlin.concurrent.thread
import app.core.download.DownloadCallback
import app.core.download.UpdateCallback
import xupdate.upgrade.UpdateDownloader
import sdk.update.installer.apk.callback.listener.CompleteUpdateCallback

class YDAppUpdate private constructor() {
    private var manger: UpdateDownloader? = null
    var isUpgrade = false
    private var mUpgradeApp: PmUpdateApp? = null
    private var mUpgradeInfo: AppUpdateInfo<AppUpdateEchoData>? = null
    private var apkUpdater: ApkUpdater? = null

    /**
     * 初始化YDAppUpdate
     */
    fun init(upgradeapp: PmUpdateApp) {
        mUpgradeApp = upgradeapp
        // With no app context, neither the installer nor the downloader is set up, so manger stays
        // null.
        upgradeapp.appContext?.let {
            ApkUpdater.init(it, mUpgradeApp?.fileProvider)
            // The !! asserts throw if the app supplies no logger or no online value.
            manger = UpdateDownloader(it, mUpgradeApp?.logger()!!, mUpgradeApp?.online!!)
        }
    }

    private fun getUpgradeParameters(upgradeApp: PmUpdateApp): Map<String, Any?> {
        return mapOf(
            "platform_id" to upgradeApp.platformId,
            "app_id" to upgradeApp.appId,
            "app_version" to upgradeApp.appVersion,
            "package_version" to upgradeApp.packageVersion,
            "system_version" to AppUtils.instance.getOsVersion(),
            "platform" to upgradeApp.platform,
            "device_finger" to upgradeApp.deviceFinger,
            "device_brand" to AppUtils.instance.getBrand(),
            "android_channel" to upgradeApp.androidChannel
        )
    }

    fun checkAppUpdate(
        checkCallback: UpdateCallback
    ) {
        // Raised as soon as a check is requested, before any result arrives.
        isUpgrade = true
        mUpgradeApp?.let { upgradeapp ->
            thread(start = true) {
                manger?.checkUpgrade(getUpgradeParameters(upgradeapp), object : DownloadCallback {
                    override fun onError(exception: Exception) {
                        // An exception without a message is reported by its string form.
                        checkCallback.onMessage(
                            exception.message ?: exception.toString()
                        )
                    }

                    override fun onSucess(result: String) {
                        // The parsed result replaces any earlier info; if parsing yields null,
                        // neither callback is called and the caller gets no reply.
                        mUpgradeInfo =
                            AppUpdateInfo.parse<AppUpdateEchoData>(
                                result, AppUpdateEchoData::class
                                .java
                            )
                        mUpgradeInfo?.let {
                            // A non-empty result marks the info as having an update; otherwise the
                            // info still goes to onUpdate, just without being marked here.
                            if (!it.result.isNullOrEmpty()) {
                                it.setHasUpdate(true)
                            }
                            checkCallback.onUpdate(mUpgradeInfo as UpdateInfo<Any>)
                        }
                    }

                    override fun onFail(msg: String) {
                        checkCallback.onMessage(msg)
                    }
                })
            }
        }
    }

    fun download(updateInfo: AppUpdateInfo<AppUpdateEchoData>, completeUpdateCallback: CompleteUpdateCallback, forceDownImmediate: Boolean = true) {
        mUpgradeInfo = updateInfo
        // Each call builds a fresh updater, so removeCallback and installApk reach only the one
        // from the latest download.
        apkUpdater = ApkUpdater.Builder().setCallback(completeUpdateCallback).create()
        apkUpdater?.checkDownload(updateInfo, forceDownImmediate)
    }

    /**
     * 安装app
     */
    fun installApk(file: File?) {
        // Does nothing until download has created an updater.
        apkUpdater?.onInstallApk(file);
    }

    fun removeCallback(){
        apkUpdater?.removeCallback()
    }

    companion object {
        @JvmStatic
        val INSTANCE: YDAppUpdate by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            YDAppUpdate()
        }
    }
}
