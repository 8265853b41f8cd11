/*
 * Uploads local files to KS3 object storage through one shared client whose requests are signed by
 * a backend service rather than on the device. Each uploadObject overload first asks the backend
 * for a bucket and object id for a scenario. Only in that callback does it start a private-ACL
 * put, whose handler relays progress and outcome to the caller's listener. While sending, the SDK
 * calls onCalculateAuth, which forwards the signing inputs to the backend and returns its token.
 * The client is configured in the constructor, before any upload can run.
 */
package com.wellatro.shenghuoquan.bmanagercenter.utils

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.ksyun.ks3.model.acl.CannedAccessControlList
import com.ksyun.ks3.services.Ks3ClientConfiguration
import com.ksyun.ks3.services.request.PutObjectRequest
import com.wellatro.bcommon.app.YdBaseApplication
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetKSYunObjectIdBean
import com.wellatro.utils.MD5Util
import com.wellatro.yac.ftdevicefinger.core.getFtDeviceFingerManager

import app.auth.callback.KsYunObjectIdCallback
import app.merchant.auth.ShopAuthApi
import com.ksyun.ks3.exception.Ks3Error
import com.ksyun.ks3.services.AuthListener
import com.ksyun.ks3.services.Ks3Client
import com.ksyun.ks3.services.handler.PutObjectResponseHandler

import java.io.File
import java.util.HashMap

import cz.msebera.android.httpclient.Header
import com.ksyun.ks3.services.handler.PutObjectACLResponseHandler

/**
 * Passed to the Ks3Client as its AuthListener, so the client asks this object for request
 * signatures through onCalculateAuth.
 */
class KS3Core(val context: Context) : AuthListener {

    companion object {

        const val TAG = "KS3Core"

        /**
         * The upload methods below do not use this; they take the bucket from the backend
         * response.
         */
        const val DEFAULT_BUCKET_NAME = "bp-wellatro"

        /**
         * Set on the client in setupClient as the host for its requests.
         */
        const val DEFAULT_END_POINT = "ks3-cn-beijing.ksyun.com"

        /**
         * Appended to the backend object id when an ObjectType is given, e.g. id "a1b2" becomes
         * key "a1b2.mp4".
         */
        const val VIDEO_SUFFIX = ".mp4"

        const val IMAGE_SUFFIX = ".jpg"

        /**
         * Built on first access with the application context, so it holds no activity;
         * SYNCHRONIZED makes threads racing on first access share one instance.
         */
        val INSTANCE: KS3Core by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KS3Core(YdBaseApplication.context) }

    }

    /**
     * After a failed object-id request, onTaskFailure gets -1 and is followed by onTaskFinish;
     * after a failed put it gets the status code from the SDK. onTaskSuccess receives the bucket
     * and full key the file was stored under.
     */
    interface OnKS3TaskListener {
        fun onTaskStart()
        fun onTaskFinish()
        fun onTaskProgress(progress: Double)
        fun onTaskCancel()
        fun onTaskSuccess(bucket: String?, objectKey: String?)
        fun onTaskFailure(errorCode: Int, errorMessage: String?)
    }

    enum class ObjectType {
        VIDEO, IMAGE
    }

    /**
     * Each value's string is sent to the backend under the "scenario" key when an object id is
     * requested, e.g. "id_card" for ID_CARD.
     */
    enum class ScenarioType(val scenario: String) {
        ID_CARD("id_card"), ALIVE_DETECT("living_data"), BUSINESS_LICENSE("business_license")
    }

    /**
     * Declared lazy, but init reaches it through setupClient, so it is in fact built during
     * construction.
     */
    private val client: Ks3Client by lazy {
        Ks3Client(this, context)
    }

    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this must stay below
     * the client delegate; moved above it, setupClient would read an uninitialized delegate.
     */
    init {
        setupClient()
    }

    /**
     * Hashes the path joined with this device's fingerprint into an upper-case 32-character MD5,
     * then adds the type's suffix, so one file on one device always gives the same key while other
     * devices get different keys.
     */
    private fun getLocalObjectKey(path: String, type: ObjectType) =
        MD5Util.md5Encrypt32Upper(path + getFtDeviceFingerManager().getDeviceFinger()) + getObjectKeySuffix(type)

    /**
     * The when covers every ObjectType, so adding a value forces a new branch here.
     */
    private fun getObjectKeySuffix(type: ObjectType) = when (type) {
        ObjectType.VIDEO -> VIDEO_SUFFIX
        ObjectType.IMAGE -> IMAGE_SUFFIX
    }

    private fun setupClient() = with(client) {
        setConfiguration(Ks3ClientConfiguration.getDefaultConfiguration())
        setEndpoint(DEFAULT_END_POINT)
    }

    // The request signature is computed by the backend and returned as a token.
    override fun onCalculateAuth(
        httpMethod: String,
        contentType: String,
        date: String,
        contentMD5: String,
        resource: String,
        headers: String
    ): String? {
        // Writes every signing input to the debug log before the backend call.
        Log.d(
            TAG, "KSYun calculate auth, httpMethod: " + httpMethod
            + ", contentType: " + contentType
            + ", date: " + date
            + ", contentMD5: " + contentMD5
            + ", resource: " + resource
            + ", headers: " + headers
        )
        // Each SDK argument is passed through unchanged under the field name the backend expects.
        val params = HashMap<String, String>().apply {
            put("http_method", httpMethod)
            put("date", date)
            put("resource", resource)
            put("content_md5", contentMD5)
            put("content_type", contentType)
            put("headers", headers)
        }
        // The backend's token string is returned as the signature; if the response, its result or
        // the token is null, null is returned.
        return ShopAuthApi.companion.fetchKsYunToken(params)?.result?.token
    }

    /**
     * The key is the object id plus the suffix for type. The same key goes to the handler, so
     * onTaskSuccess reports exactly where the file was stored.
     */
    fun uploadObject(path: String, type: ObjectType, scenario: ScenarioType, listener: OnKS3TaskListener) {
        // The put has to wait for this callback because the bucket and object id come from the
        // backend.
        ShopAuthApi.companion.submitObjectIdRequest(object : KsYunObjectIdCallback {
            override fun getKSYunObjectIdSuccess(response: GetKSYunObjectIdBean.Response?) {
                Log.d(
                    TAG,
                    "request getKSYun objectId success, objectId: " + response?.objectId
                        .toString() + ", bucket: " + response?.bucket.toString()
                )
                // Request and handler both take bucket and key from the same response, so the
                // reported location matches the upload.
                client.putObject(
                    PutObjectRequest(
                        response?.bucket,
                        response?.objectId + getObjectKeySuffix(type),
                        File(path)
                    ).apply {
                        // The object is stored without public read access.
                        setCannedAcl(CannedAccessControlList.Private)
                    },
                    KS3CorePutObjectResponseHandler(
                        response?.bucket,
                        response?.objectId + getObjectKeySuffix(type),
                        listener
                    )
                )
            }

            // Logs and reports the failure to the listener, then finishes the task.
            override fun getKSYunObjectIdFailure(message: String?) {
                Log.e(TAG, "request get KSYun objectId fail, message: " + message.toString())
                listener.onTaskFailure(-1, message)
                listener.onTaskFinish()
            }

        }, hashMapOf(Pair("scenario", scenario.scenario)))
    }

    /**
     * Same flow as the path-and-type overload, but the key is the bare object id with no suffix.
     */
    fun uploadObject(path: String, scenario: ScenarioType, listener: OnKS3TaskListener) {
        ShopAuthApi.companion.submitObjectIdRequest(object : KsYunObjectIdCallback {
            override fun getKSYunObjectIdSuccess(response: GetKSYunObjectIdBean.Response?) {
                Log.d(
                    TAG,
                    "request getKSYun objectId success, objectId: " + response?.objectId
                        .toString() + ", bucket: " + response?.bucket.toString()
                )
                client.putObject(
                    PutObjectRequest(response?.bucket, response?.objectId, File(path)).apply {
                        setCannedAcl(CannedAccessControlList.Private)
                    },
                    KS3CorePutObjectResponseHandler(
                        response?.bucket,
                        response?.objectId, listener
                    )
                )
            }

            // Reports -1 because no put was started and so no status code exists, then sends
            // onTaskFinish.
            override fun getKSYunObjectIdFailure(message: String?) {
                Log.e(TAG, "request get KSYun objectId fail, message: " + message.toString())
                listener.onTaskFailure(-1, message)
                listener.onTaskFinish()
            }

        }, hashMapOf(Pair("scenario", scenario.scenario)))
    }

    /**
     * Like the path version, but takes a File directly; the key is the bare object id.
     */
    fun uploadObject(file: File, scenario: ScenarioType, listener: OnKS3TaskListener) {
        ShopAuthApi.companion.submitObjectIdRequest(object : KsYunObjectIdCallback {
            override fun getKSYunObjectIdSuccess(response: GetKSYunObjectIdBean.Response?) {
                Log.d(
                    TAG,
                    "request getKSYun objectId success, objectId: " + response?.objectId
                        .toString() + ", bucket: " + response?.bucket.toString()
                )
                client.putObject(
                    PutObjectRequest(response?.bucket, response?.objectId, file).apply {
                        setCannedAcl(CannedAccessControlList.Private)
                    },
                    KS3CorePutObjectResponseHandler(
                        response?.bucket,
                        response?.objectId, listener
                    )
                )
            }

            // Same handling as the other overloads: -1 before any put starts, then onTaskFinish.
            override fun getKSYunObjectIdFailure(message: String?) {
                Log.e(TAG, "request get KSYun objectId fail, message: " + message.toString())
                listener.onTaskFailure(-1, message)
                listener.onTaskFinish()
            }

        }, hashMapOf(Pair("scenario", scenario.scenario)))
    }

    /**
     * File version of the first overload: the key is the object id plus the suffix for type, and
     * the handler reports that same key.
     */
    fun uploadObject(file: File, type: ObjectType, scenario: ScenarioType, listener: OnKS3TaskListener) {
        ShopAuthApi.companion.submitObjectIdRequest(object : KsYunObjectIdCallback {
            override fun getKSYunObjectIdSuccess(response: GetKSYunObjectIdBean.Response?) {
                Log.d(
                    TAG,
                    "request getKSYun objectId success, objectId: " + response?.objectId
                        .toString() + ", bucket: " + response?.bucket.toString()
                )
                client.putObject(
                    PutObjectRequest(
                        response?.bucket,
                        response?.objectId + getObjectKeySuffix(type),
                        file
                    ).apply {
                        setCannedAcl(CannedAccessControlList.Private)
                    },
                    KS3CorePutObjectResponseHandler(
                        response?.bucket,
                        response?.objectId + getObjectKeySuffix(type),
                        listener
                    )
                )
            }

            // Reports -1 and then onTaskFinish, as the other overloads do when the object-id
            // request fails.
            override fun getKSYunObjectIdFailure(message: String?) {
                Log.e(TAG, "request get KSYun objectId fail, message: " + message.toString())
                listener.onTaskFailure(-1, message)
                listener.onTaskFinish()
            }

        }, hashMapOf(Pair("scenario", scenario.scenario)))
    }

    /**
     * Only logs the outcome of a put; start, progress, cancel and finish are ignored and no
     * listener is told anything.
     */
    private val putObjectResponseHandler by lazy {
        object : PutObjectResponseHandler() {

            override fun onTaskFailure(
                statusCode: Int, error: Ks3Error?, headers: Array<Header>?, responseString: String?, throwable: Throwable?
            ) {
                Log.e(TAG, "put object fail:, errorMsg: " + error?.getErrorMessage())
            }

            override fun onTaskSuccess(statusCode: Int, headers: Array<Header>?) {
                Log.d(TAG, "put object success.")
            }

            override fun onTaskCancel() {}

            override fun onTaskProgress(progress: Double) {}

            override fun onTaskStart() {}

            override fun onTaskFinish() {}

        }
    }

    /**
     * Only logs whether an ACL change on an object succeeded or failed.
     */
    private val putObjectACLResponseHandler by lazy {
        object : PutObjectACLResponseHandler() {

            override fun onFailure(statusCode: Int, error: Ks3Error?, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                Log.e(TAG, "put object acl fail:, errorMsg: " + error?.getErrorMessage())
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?) {
                Log.d(TAG, "put object acl success.")
            }

        }
    }

    /**
     * A nested class, not an inner one, so it holds no reference to KS3Core; each instance carries
     * the bucket and key of one put and relays every SDK event to one listener.
     */
    class KS3CorePutObjectResponseHandler(
        private val bucket: String?,
        private val objectKey: String?,
        val listener: OnKS3TaskListener
    ) : PutObjectResponseHandler() {

        override fun onTaskFailure(
            statusCode: Int,
            error: Ks3Error?,
            headers: Array<Header>?,
            responseString: String?,
            throwable: Throwable?
        ) {
            Log.e(TAG, "put object fail:, errorMsg: " + error?.getErrorMessage())
            // The SDK's status code goes out as errorCode, so callers can tell a failed put apart
            // from the -1 of a failed object-id request.
            listener.onTaskFailure(statusCode, error?.getErrorMessage())
        }

        override fun onTaskSuccess(statusCode: Int, headers: Array<Header>?) {
            Log.d(TAG, "put object success.")
            // Reports the bucket and key given at construction, not values read from the response.
            listener.onTaskSuccess(bucket, objectKey)
        }

        override fun onTaskCancel() {
            listener.onTaskCancel()
        }

        override fun onTaskProgress(progress: Double) {
            listener.onTaskProgress(progress)
        }

        override fun onTaskStart() {
            listener.onTaskStart()
        }

        /**
         * Forwarded as a separate event; the success and failure paths in this handler never call
         * it themselves.
         */
        override fun onTaskFinish() {
            listener.onTaskFinish()
        }

    }

}
