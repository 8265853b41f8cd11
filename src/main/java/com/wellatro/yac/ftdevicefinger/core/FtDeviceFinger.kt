/*
 * Gathers device identifiers and a broad property map by delegating to helper utilities, through
 * one lazily created instance. init must run first to store the context in FtFingerApp. Until
 * then, getImei, getMac and getDeviceInformation return null. The aaid, vaid and oaid ids are
 * requested through MSAUtils with a caller's callback. getDeviceInformation calls every helper
 * again on each call and returns only the entries whose value is non-null.
 */
package com.wellatro.yac.ftdevicefinger.core

import android.content.Context
import android.os.Build
import com.wellatro.yac.ftdevicefinger.core.utils.AInfoUtils
import com.wellatro.yac.ftdevicefinger.core.utils.BasicEquipmentUtils
import com.wellatro.yac.ftdevicefinger.core.utils.DeviceUtils
import com.wellatro.yac.ftdevicefinger.core.utils.FtFingerUtils
import com.wellatro.yac.ftdevicefinger.core.utils.GetMacAddressUtil
import com.wellatro.yac.ftdevicefinger.core.utils.IMdidCallback
import com.wellatro.yac.ftdevicefinger.core.utils.MSAUtils
import com.wellatro.yac.ftdevicefinger.core.utils.PropSysUtils
import kotlin.LazyThreadSafetyMode

class FtDeviceFinger {

    companion object {

        /**
         * Built on first access of INSTANCE, and the synchronized lazy keeps concurrent first
         * callers on one object. The brand field below is read from Build.BRAND once, when that
         * object is constructed.
         */
        @JvmStatic
        val INSTANCE: FtDeviceFinger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FtDeviceFinger() }

    }

    /***********************************标识符**********************************************/
    /**
     * 当前手机 设备id
     */
    fun getEquipmentId(): String = DeviceUtils.getEquipmentId()

    /**
     * 当前手机 驱动序列号
     */
    fun getSerial(): String = DeviceUtils.getSerial()

    /**
     * 当前手机 androidId
     */
    fun getAndroidId(): String = DeviceUtils.getAndroidId()

    /**
     * 当前手机 imei号码
     */
    fun getImei(): String? = (FtFingerApp.context?.let { DeviceUtils.getImei(it, 0) })


    /**
     * 当前手机 MAC
     */
    fun getMac(): String? = (FtFingerApp.context?.let { GetMacAddressUtil.getMacFromDevice(it) })


    /**
     * 当前手机 getAaid
     */
    fun getAaid(callback: IMdidCallback) {
        MSAUtils.INSTANCE.getAaid(callback)
    }


    /**
     * 当前手机 getVaid
     */
    fun getVaid(callback: IMdidCallback) {
        MSAUtils.INSTANCE.getVaid(callback)
    }

    /**
     * 当前手机 getOaid
     */
    fun getOaid(callback: IMdidCallback?) {
        // Unlike getAaid and getVaid, this method accepts a null callback, which matches the null
        // callbacks passed inside getDeviceInformation.
        MSAUtils.INSTANCE.getOaid(callback)
    }

    /**
     * 当前手机 指纹id
     */
    fun getDeviceFinger(): String = (FtFingerUtils.INSTANCE.getDeviceFinger())

    /**
     * 当前手机 品牌
     */
    val brand: String = Build.BRAND

    /**
     * 当前手机 设备信息
     */
    fun getDeviceInformation(): Map<String, Any>? {

        // With no stored context the whole block is skipped, and the method returns null rather
        // than an empty map. Otherwise every helper below runs on each call, and this class caches
        // nothing.
        val map = FtFingerApp.context?.let {
            // mutableMapOf keeps insertion order, so both this map and the filtered copy list
            // their entries in the order written here. yd_device_id and serial_P reuse this
            // class's getDeviceFinger and getSerial. The oaid, vaid and aaid entries call MSAUtils
            // with a null callback and store whatever it returns.
            mutableMapOf(
                "abtmac" to BasicEquipmentUtils.abtmac(it),
                "yd_device_id" to getDeviceFinger(),
                "aps" to BasicEquipmentUtils.getAps(it),
                "band" to BasicEquipmentUtils.band(),
                "batteryLevel" to BasicEquipmentUtils.batteryLevel(it),
                "up" to BasicEquipmentUtils.up(),
                "boot" to BasicEquipmentUtils.boot(),
                "active" to BasicEquipmentUtils.active(),
                "currentTime" to BasicEquipmentUtils.currentTime(),
                "brightness" to BasicEquipmentUtils.brightness(it),
                "bssid" to BasicEquipmentUtils.bssid(),
                "cell" to BasicEquipmentUtils.cell(it),
                "cpuFreq" to BasicEquipmentUtils.cpuFreq(),
                "cpuModel" to BasicEquipmentUtils.cpuModel(),
                "cpuVendor" to BasicEquipmentUtils.cpuVendor(),
                "debugger" to BasicEquipmentUtils.debuggable(it),
                "allowMockLocation" to BasicEquipmentUtils.allowMockLocation(it),
                "emu" to BasicEquipmentUtils.emu(it),
                "is_super_account" to BasicEquipmentUtils.isSuperAccount(),
                "iccid" to BasicEquipmentUtils.iccid(it),
                "imsi" to BasicEquipmentUtils.imsi(it),
                "operator" to BasicEquipmentUtils.operator(it),
                "sensor" to BasicEquipmentUtils.sensor(it),
                "ssid" to BasicEquipmentUtils.ssid(it),
                "t" to BasicEquipmentUtils.t(),
                "ip" to BasicEquipmentUtils.ip(it),
                "longitude" to BasicEquipmentUtils.longitude(it),
                "latitude" to BasicEquipmentUtils.latitude(it),
                "appinfo" to BasicEquipmentUtils.appinfo(it),
                "apkMD5" to BasicEquipmentUtils.apkMD5(it),
                "signMD5" to BasicEquipmentUtils.signMD5(it),
                "totalStorage" to BasicEquipmentUtils.totalStorage(),
                "availableStorage" to BasicEquipmentUtils.availableStorage(),
                "totalMemory" to BasicEquipmentUtils.totalMemory(it),
                "availableMemory" to BasicEquipmentUtils.availableMemory(it),
                "processor_count" to BasicEquipmentUtils.processorCount(),
                "batteryStatus" to BasicEquipmentUtils.batteryStatus(it),
                "phoneNumber" to BasicEquipmentUtils.phoneNumber(it),
                "bundle_version" to BasicEquipmentUtils.bundleVersion(it),
                "imei" to BasicEquipmentUtils.imei(it),
                "imei_2" to BasicEquipmentUtils.imei2(it),
                "os" to BasicEquipmentUtils.os(),
                "os_version" to BasicEquipmentUtils.osVersion(),
                "serviceProvider" to BasicEquipmentUtils.serviceProvider(it),
                "device_name" to BasicEquipmentUtils.deviceName(),
                "brand" to BasicEquipmentUtils.brand(),
                "screen_density" to BasicEquipmentUtils.screenDensity(),
                "screen_width" to BasicEquipmentUtils.screenWidth(it),
                "screen_height" to BasicEquipmentUtils.screenHeight(it),
                "language" to BasicEquipmentUtils.language(it),
                "country" to BasicEquipmentUtils.country(it),
                "tm_zone" to BasicEquipmentUtils.tmZone(),
                "net_name" to BasicEquipmentUtils.netName(it),
                //METHODS
                "oaid" to MSAUtils.INSTANCE.getOaid(null),
                "vaid" to MSAUtils.INSTANCE.getVaid(null),
                "aaid" to MSAUtils.INSTANCE.getAaid(null),

                //MAPS
                "sim_state" to PropSysUtils.simState(it),
                "display" to PropSysUtils.display(),
                "tags" to PropSysUtils.tags(),
                "host" to PropSysUtils.host(),
                "serial_P" to getSerial(),
                "board" to PropSysUtils.board(),
                "manufacturer" to PropSysUtils.manufacturer(),

                //AinfoUtils

                "abi" to AInfoUtils.getCPUABI(),
                "boot_id" to AInfoUtils.getBootId(),
                "is_vpn" to AInfoUtils.isVpn(it),
                "root" to AInfoUtils.root(),
                "tmpr_fw" to AInfoUtils.tmprFw(it)

            )
        }

        // The raw map may hold nulls from helpers that return null. Copying only the non-null
        // entries gives the non-nullable Map<String, Any> that the signature promises.
        var params: MutableMap<String, Any>? = null
        if (map != null) {
            params = mutableMapOf()
            for ((key, value) in map) {
                // For example, if imsi(it) returns null, the result simply has no "imsi" key,
                // while every non-null entry is copied unchanged.
                if (value != null) {
                    params.put(key, value)
                }
            }
        }


        // Null here means no context was set. An empty map comes back only when every helper
        // returned null.
        return params
    }


    /**
     * 初始化
     * @param context Context
     * @return Unit
     */

    fun init(context: Context) {
        // Overwrites any earlier context. It must run before the context-reading methods above,
        // because calls made earlier return null.
        FtFingerApp.context = context
    }

}

/**
 * The process-wide fingerprint manager (FtDeviceFinger.INSTANCE).
 */
fun getFtDeviceFingerManager(): FtDeviceFinger = FtDeviceFinger.INSTANCE
