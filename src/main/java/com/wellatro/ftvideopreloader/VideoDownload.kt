/*
 * Pre-caches videos by requesting each URL through the local caching proxy and reading the
 * response, so the proxy stores the bytes. Each active call is kept in requestCalls under its
 * original URL. That entry blocks duplicate requests, drives hasPendingRequests, and is removed on
 * failure, on completion and by cancelAll. Progress goes both to the caller's callback, run on the
 * OkHttp thread under a lock on this object, and to the shared listeners through a main-thread
 * Handler. setConfig must be called before download, since config is lateinit.
 */
package com.wellatro.ftvideopreloader

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.api.request.ServerAddress
import app.core.videocache.ProxyCache
import app.videocache.ProxyConfig
import app.videocache.ProxyListener
import app.videocache.VideoLog
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly

class VideoDownload {
    private lateinit var config: ProxyConfig
    private var videoCacheListeners: CopyOnWriteArrayList<ProxyListener>? = null

    private val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.addInterceptor(ServerAddress.INSTANCE)
        NBSOkHttp3Instrumentation.builderInit(builder)
    }
    private val handler = DownloadHandler()
    /**
     * Keyed by the original URL, not the proxy URL. Every access locks the map because the
     * callbacks run on OkHttp threads.
     */
    private val requestCalls: HashMap<String, Call> by lazy {
        HashMap<String, Call>()
    }

    fun setConfig(config: ProxyConfig) {
        this.config = config
    }

    fun setVideoCacheListeners(videoCacheListeners: CopyOnWriteArrayList<ProxyListener>?) {
        this.videoCacheListeners = videoCacheListeners
    }

    fun hasPendingRequests(): Boolean {
        return synchronized(requestCalls) { requestCalls.size != 0 }
    }

    fun download(url: String, callback: ((status: Int, downloadLength: Long, isCached: Boolean) -> Unit)?) {
        // A URL that is already a proxy URL is reported at once as status 0, length 0, not cached,
        // and nothing is fetched.
        if (ProxyCache.isProxyUrl(url, config)) {
            callback?.invoke(0, 0L, false)
            return
        }
        val proxyUrl = cacheManager.getProxyUrl(url)
        // The length comes from the file that the name generator maps this URL to inside the cache
        // dir.
        if (!proxyUrl.startsWith("http")) {
            // 如果是file协议(即该url已经下载完成)，不做重复下载
            val videoFile = config.cacheDir
            val fileName = config.nameGenerator.generate(url)
            val file = File(videoFile, fileName)
            synchronized(this) {
                // 已经下载完成
                callback?.invoke(100, file.length(), true)
            }
            val msg = Message.obtain()
            msg.what = 100
            //把已经下载完成的回调给开发者
            msg.obj = VideoCacheBean(url, 100, file.length(), true)
            handler.sendMessage(msg)
            return
        }

        // 同一个url正在缓存时不重复添加
        if(synchronized(requestCalls) { requestCalls[url] }!=null){
            VideoLog.Companion.error(
                "VideoDownload",
                "该条视频正在缓存中，请勿重复添加！"
            )
            return

        }

        // The request targets the proxy URL, so the proxy server, not this class, writes the cache
        // file.
        val request = Request.Builder().url(proxyUrl).build()
        val call = client.newCall(request)
        synchronized(requestCalls) { requestCalls[url] = call }
        // Wraps the caller's callback so every report from ResponseCallback is also posted to the
        // main thread for the listeners.
        val finalCallback: (Int, Long, Boolean) -> Unit = { status: Int, length: Long, isCached: Boolean ->
            Message.obtain().apply {
                what = 100
                obj = VideoCacheBean(url, status, length, isCached)
                handler.sendMessage(this)
            }
            synchronized(this@VideoDownload) {
                callback?.invoke(status, length, isCached)
            }
        }
        call.enqueue(ResponseCallback(url, finalCallback))

    }

    /**
     * 取消视频缓存
     */
    fun cancelAll() {
        // Cancels every queued or running call of this client; those calls end in onFailure or in
        // the catch of onResponse. The map is then emptied so the same URLs can be downloaded
        // again.
        client.dispatcher.cancelAll()
        synchronized(requestCalls) { requestCalls.clear() }
    }

    inner class DownloadHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                100 -> {
                    val videoCacheBean = msg.obj as VideoCacheBean
                    videoCacheListeners?.forEach {
                        // A message with isCached true goes to onProgress with its url, status and
                        // length. A message with isCached false triggers onComplete with no
                        // arguments.
                        if (videoCacheBean.isCached) {
                            it.onProgress(videoCacheBean.url, videoCacheBean.status, videoCacheBean.length)
                        } else {
                            it.onComplete()
                        }
                    }
                }

                else -> super.handleMessage(msg)
            }
        }
    }

    /**
     * 视频缓存结果
     */
    class VideoCacheBean(val url: String, val status: Int, val length: Long, var isCached: Boolean) {
        fun setResult(result: Boolean) {
            isCached = result
        }
    }

    /**
     * 下载请求的回调，按进度通知调用方
     */
    inner class ResponseCallback(
        private val url: String,
        private val callback: ((status: Int, downloadLength: Long, isCached: Boolean) -> Unit)?
    ) : Callback {
        /**
         * Kept per call. Starting at 0 makes the first chunk report right away.
         */
        private var lastNotifyTime: Long = 0

        override fun onFailure(call: Call, e: IOException) {
            // A failed or cancelled call reports status 0, length 0, not cached, and frees the URL
            // for a new download.
            callback?.invoke(0, 0, false)
            synchronized(requestCalls) { requestCalls.remove(url) }
        }

        override fun onResponse(call: Call, response: Response) {
            //读取的长度
            var currentLength = 0L
            var status = 0
            try {
                // 响应体的输入流
                val inputStream = response.body!!.byteStream()
                // 这一个网络缓存的长度
                val length: Long = response.body!!.contentLength()
                val buffer = ByteArray(512)
                var read: Int
                while (true) {
                    read = inputStream.read(buffer)
                    if (read == -1) {
                        // End of stream reports status 100 with the total bytes read.
                        callback?.invoke(100, currentLength, true)
                        break
                    }
                    // 累计已读取的大小
                    currentLength += read
                    // 写入的百分比进度
                    status = (currentLength.toFloat() * 100 / length).toInt()
                    VideoLog.Companion.debug(
                        "VideoDownload",
                        "progress $status , current $currentLength , total $length"
                    )
                    // update 返回 true 时回调并停止读取
                    if (config.evictor.update(currentLength, length)) {
                        callback?.invoke(status, currentLength, true)
                        break
                    }
                    val curTime = System.currentTimeMillis()
                    // 每隔 500ms 回调一次进度
                    if (curTime - lastNotifyTime > 500) {
                        lastNotifyTime = curTime
                        callback?.invoke(status, currentLength, true)
                    }
                }
            } catch (e: Exception) {
                // Any exception while reading, including cancellation, reports the progress
                // reached so far with isCached false.
                callback?.invoke(status, currentLength, false)
                VideoLog.Companion.info("VideoDownload", e.message ?: "")
            } finally {
                // Runs on every path, so the URL is freed for a new download and the body, with
                // its stream, is closed.
                synchronized(requestCalls) { requestCalls.remove(url) }
                response.body?.closeQuietly()
            }
        }
    }
}
