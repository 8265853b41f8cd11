/*
 * Provides blocking HTTP helpers on a companion object: a GET that returns the body as text, a
 * file download with progress, and a query-string builder. Both request methods share one flow:
 * report onStart, open and connect through openConnection2, treat only status 200 as success, then
 * report onSucess, onFail or onError, and finish with onEnd from a finally block. openConnection2
 * applies shared timeouts and headers per request type and connects before returning, so callers
 * can read the response code straight away.
 */
package app.core.download

import app.core.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class HttpClient {

   @NBSInstrumented
   companion object {

       /**
        * Streams the response body into the given file and reports progress only at whole
        * multiples of ten percent.
        */
       fun downloadFile(logger: Logger?,url: String, file: File, callback: DownloadCallback? ){
           // The file is opened before onStart and outside the try, so a failure here reaches the
           // caller and no callback runs; once open, the file is truncated even if the server
           // later answers with a non-200 code.
           val fos = FileOutputStream(file)
           callback?.onStart()
           var connection :HttpURLConnection?=null
           try {
               connection =  openConnection2(url, "DOWNLOAD")
               if (connection != null && connection.responseCode == 200) {
                   val length = connection.contentLength
                   val inputStream = connection.inputStream
                   var current = 0L
                   var precent = 0
                   val bytes = ByteArray(1024)
                   var offset = 0
                   while (inputStream.read(bytes).also { offset = it } != -1) {
                       fos.write(bytes, 0, offset)
                       current += offset
                       // Percent of the reported content length received so far, e.g. length 1000
                       // and current 150 gives 15, which is skipped, while current 200 gives 20,
                       // which is reported.
                       val temp = (current.toLong() * 100 / length).toInt()
                       if(temp > 0 && temp %10 == 0){
                           // Several reads can land on the same multiple of ten, so remembering
                           // the last reported value keeps each step from being sent more than
                           // once.
                           if (temp != precent) {
                               precent = temp
                               callback?.onProgress(precent, length)
                           }
                       }
                   }
                   // A download reports success with an empty string, because the result is the
                   // written file rather than a body.
                   callback?.onSucess("")
                   logger?.d("下载的文件的大小是----------------------------------------------:",length.toString(), null)
               }else{
                   callback?.onFail("code:${connection?.responseCode}")
               }
           } catch (e: Exception) {
               callback?.onError(e)
               e.printStackTrace()
           } finally {
               try {
                   fos.close()
                   connection?.disconnect()
               } catch (e: IOException) {
                   e.printStackTrace()
               }
               callback?.onEnd()
           }
       }

       /**
        * Sends a GET built from url and params and passes the whole body to onSucess.
        */
       fun httpGet(logger: Logger?,url: String?, params: Map<String, Any?>, callback: DownloadCallback? ){
           callback?.onStart()
           var connection :HttpURLConnection?=null
           var reader :BufferedReader?=null
           try {
               val sb = StringBuffer()
               val requsetUrl = buildUrl(url,params)
               logger?.d("http get","requsetUrl:$requsetUrl", null)
               connection =  openConnection2(requsetUrl, "GET")
               if (connection != null && connection.responseCode == 200) {
                   reader = BufferedReader(InputStreamReader(connection.inputStream,"utf-8"))
                   var line = reader.readLine()
                   while (line != null){
                       // readLine drops line terminators, so a body of several lines reaches the
                       // callback joined with no separators.
                       sb.append(line)
                       line = reader.readLine()
                   }
                   val response = sb.toString()
                   logger?.d("http get","response:$response", null)
                   callback?.onSucess(response)
               }else{
                   callback?.onFail("code:${connection?.responseCode}")
               }
           } catch (e: Exception) {
               e.printStackTrace()
               callback?.onError(e)
           } finally {
               try {
                   connection?.disconnect()
                   reader?.close()
                   callback?.onEnd()
               } catch (e: IOException) {
                   e.printStackTrace()
               }
           }
       }

       fun buildUrl(url:String?,params: Map<String, Any?>?): String {
           val sb = StringBuilder()
           sb.append(url)
           if(params != null && !params.isEmpty()){
               // The "?" is added before any entry is checked, so a map whose values are all null
               // still leaves a trailing "?".
               sb.append("?")
               var first = true
               for (entry in params.entries) {
                   if(entry.value != null) {
                       if (!first) {
                           sb.append("&")
                       }
                       first = false
                       sb.append(URLEncoder.encode(entry.key, "UTF-8")).append("=")
                       // Only String values are encoded; other values are appended through their
                       // toString form as they are.
                       if (entry.value is String)
                           sb.append(URLEncoder.encode(entry.value as String, "UTF-8"))
                       else
                           sb.append(entry.value)
                   }
               }
           }
           return sb.toString()
       }

       @Throws(Exception::class)
       fun openConnection2(url: String, type: String): HttpURLConnection? {
           val connection: HttpURLConnection
           val url1: URL? = URL(url)//设置请求URL
           // The connection is opened through an instrumentation wrapper and then cast, so the
           // result must be an HttpURLConnection.
           connection = NBSInstrumentation.openConnection(url1!!.openConnection()) as HttpURLConnection
           connection.readTimeout=15000//设置读取超时
           connection.connectTimeout=15000//设置连接超时
           connection.setRequestProperty("connection", "Keep-Alive")
           // A type other than the three listed gets no request method and no accept header, only
           // the shared timeouts and keep-alive header.
           when(type) {
               "POST" -> connection.apply {
                   requestMethod="POST"//设置请求方法
                   setRequestProperty("accept","*/*")
                   setRequestProperty("content-Type", "application/json");
               }
               //拼装在url中
               "GET" -> connection.apply {
                   requestMethod="GET"//设置请求方法
                   setRequestProperty("accept","*/*")
               }
               "DOWNLOAD" -> connection.apply {
                   requestMethod="GET"//设置请求方法
                   setRequestProperty("Charset", "utf-8");
               }
           }
           // Connecting here means the request is already sent when callers read responseCode.
           connection.connect()
           return connection
       }
   }
}
