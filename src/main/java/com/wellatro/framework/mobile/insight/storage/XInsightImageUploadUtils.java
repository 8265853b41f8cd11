/*
 * Uploads a file to KS3 object storage in two server-assisted steps and reports to an
 * ImageUploadListener, handing the caller's tag back on each call. First, on an HttpTaskManager
 * task, it asks the server for an ImageUploadBean for a scenario: bucket, object key, allowed size
 * range, and the callback the storage service should make. It then checks the file size against
 * that range and posts putObject to the handler. The Ks3Client signs requests by calling back into
 * onCalculateAuth, which fetches a signature from the server. init must run first so the client
 * exists, and problems found after the server replies are reported as onTaskFailure followed by
 * onTaskFinish.
 */
package com.wellatro.framework.mobile.insight.storage;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.Ks3ClientConfiguration;
import com.ksyun.ks3.services.request.PutObjectRequest;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wellatro.framework.mobile.insight.config.XinsightErrCode;
import com.wellatro.framework.mobile.insight.net.HttpTaskManager;
import com.wellatro.framework.mobile.insight.net.HttpUtils;
import com.wellatro.framework.mobile.insight.storage.bean.ImageUploadBean;
import com.wellatro.framework.mobile.insight.uitls.InsightUtlis;
import com.wellatro.framework.mobile.insight.uitls.YdLog;

import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.ksyun.ks3.exception.Ks3Error;

/**
 * Implements AuthListener, so the Ks3Client built here hands request signing back to this shared
 * instance.
 */
@NBSInstrumented
public class XInsightImageUploadUtils implements AuthListener {

    /**
     * Null until init runs. uploadObject reaches putObject through this field, so init must come
     * first.
     */
    public Ks3Client mKs3Client;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, and
     * putObject runs on that thread. Building it on a thread without a Looper throws.
     */
    public Handler handler = new Handler();
    /**
     * volatile, so threads passing the unlocked check in getInstance never see a half-built
     * instance.
     */
    public static volatile XInsightImageUploadUtils sXInsightSaveUitls;

    /**
     * Each call builds a new client with the default configuration and a fixed regional endpoint,
     * replacing any earlier client.
     */
    private void Ks3RefreshToken(Context context) {
        //配置KS3
        mKs3Client = new Ks3Client(this, context);
        mKs3Client.setConfiguration(Ks3ClientConfiguration.getDefaultConfiguration());
        mKs3Client.setEndpoint("ks3-cn-beijing.ksyun.com");
    }

    /**
     * Returns true when size must not block the upload. A null bean, a negative minimum or a
     * non-positive maximum turns the check off. Otherwise the file must exist and its size must
     * lie strictly between the bounds: with min 0 and max 5000, a size of 4000 passes, while 5000
     * or 0 fails. A missing file or any exception gives false.
     */
    final boolean checkSizeLegal(File file, ImageUploadBean bean) {
        try {
            if (bean == null || bean.min_image_size < 0 || bean.max_image_size <= 0) {
                return true;
            }
            if (file != null && file.exists()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    // The size is read once from available() on a new stream, which
                    // try-with-resources closes.
                    long size = fis.available();

                    // Both bounds are exclusive, so a file exactly at either limit is rejected.
                    if (bean.min_image_size < size && size < bean.max_image_size) {
                        YdLog.errMsgHint("file size大小======" + size + "   要求size范围 ===（" + bean.min_image_size + "~~~" + bean.max_image_size + ")");
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Double-checked locking builds the one instance on first use. Later calls skip the lock once
     * the field is set.
     */
    public static XInsightImageUploadUtils getInstance() {
        if (sXInsightSaveUitls == null) {
            synchronized (XInsightImageUploadUtils.class) {
                if (sXInsightSaveUitls == null) {
                    sXInsightSaveUitls = new XInsightImageUploadUtils();
                }
            }
        }
        return sXInsightSaveUitls;
    }

    public void init(Context context) {
        try {
            Ks3RefreshToken(context);
        } catch (Exception ee) {
            YdLog.printStackTrace(ee);
        }
    }

    /**
     * The Ks3Client calls this for each request it signs. The six request parts go to the server's
     * signature endpoint under camelCase keys, and the "token" field of the JSON reply is returned
     * as the signature. An empty reply, a reply without "token", or any exception returns the
     * empty string.
     */
    @Override
    public String onCalculateAuth(String httpMethod, String contentType, String date, String contentMd5, String resource, String headers) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("httpMethod", httpMethod);
            map.put("date", date);
            map.put("resource", resource);
            map.put("contentType", contentType);
            map.put("contentMd5", contentMd5);
            map.put("headers", headers);
            YdLog.errMsgHint("onCalculateAuth=======" + NBSJSONObjectInstrumentation.toString(new JSONObject(map)));
            // The returned string is parsed as the JSON reply; no callback is passed.
            String res = HttpUtils.postRequestbyHttp("/ksy/ks3api/signature", map, null, null);
            if (!TextUtils.isEmpty(res)) {
                JSONObject jsonObject = new JSONObject(res);
                // A reply that parses but has no "token" falls through to the empty-string return
                // without logging a failure.
                if (jsonObject.has("token")) {
                    String token = jsonObject.optString("token");
                    YdLog.e("KS3Yun.token获取成功...............");
                    return token;
                }
            } else {
                YdLog.e("KS3Yun.token获取失败........");
            }
        } catch (Throwable e) {
            YdLog.printStackTrace(e);
        }
        return "";
    }


    /**
     * If file is null or missing, the method returns without calling the listener, so the caller
     * sees neither failure nor finish. scenario selects which target and limits the server
     * returns. tag is handed back unchanged on every listener call, so one listener can track
     * several uploads.
     */
    public void uploadObject(final File file, final String scenario, ImageUploadListener listener, final String tag) {
        if (file == null || !file.exists()) {
            YdLog.errMsgHint("金山云上传file不能为null");
            return;
        }
        final ImageUploadListener finalActionCallBack = listener;
        HttpTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    InsightUtlis.setValueExcludeNull(map, "scenario", scenario);
                    // The request for bucket, key and limits runs off the calling thread on an
                    // HttpTaskManager task.
                    HttpUtils.getRequestbyHttp("/ksy/ks3api/gen", map, null, new HttpUtils.ReqCallBack() {
                        @Override
                        public void onFail(int httpCode, String res) {
                            YdLog.i("金山云获取bucket失败............." + InsightUtlis.isEmpty(res));
                            // A failed request for the upload target reports
                            // UPLOAD_GET_OBJECTKEY_ERR and then finish. The HTTP code and body
                            // only go to the log.
                            finalActionCallBack.onTaskFailure(XinsightErrCode.UPLOAD_GET_OBJECTKEY_ERR.getCode(), XinsightErrCode.UPLOAD_GET_OBJECTKEY_ERR.getErrMsg(), tag);
                            finalActionCallBack.onTaskFinish(tag);
                        }

                        @Override
                        public void onSucceed(String res) {
                            if (!TextUtils.isEmpty(res)) {
                                try {
                                    Gson gson = new Gson();
                                    final ImageUploadBean bean = NBSGsonInstrumentation.fromJson(gson, res, ImageUploadBean.class);
                                    // The size check runs before any field check. A null bean
                                    // passes here and is reported below as
                                    // UPLOAD_KS3_RESPONSE_DATA_ERR instead.
                                    if (!checkSizeLegal(file, bean)) {
                                        finalActionCallBack.onTaskFailure(XinsightErrCode.UPLOAD_IMAGE_SIZE_ERR.getCode(), XinsightErrCode.UPLOAD_IMAGE_SIZE_ERR.getErrMsg(), tag);
                                        finalActionCallBack.onTaskFinish(tag);
                                        return;
                                    }
                                    // Posting moves request building and putObject onto the
                                    // handler's thread. The catch below covers only parsing, the
                                    // size check and the post itself.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (bean == null || bean.bucket == null || bean.object_key == null) {
                                                //上传时候获取bucket失败
                                                finalActionCallBack.onTaskFailure(XinsightErrCode.UPLOAD_KS3_RESPONSE_DATA_ERR.getCode(), XinsightErrCode.UPLOAD_KS3_RESPONSE_DATA_ERR.getErrMsg(), tag);
                                                finalActionCallBack.onTaskFinish(tag);
                                            } else {
                                                PutObjectRequest request = new PutObjectRequest(bean.bucket, bean.object_key, file);
                                                // The object is stored private rather than publicly
                                                // readable.
                                                request.setCannedAcl(CannedAccessControlList.Private);
                                                JSONObject jsonObject = new JSONObject();
                                                InsightUtlis.setValueExcludeNull(jsonObject, "type", bean.type);
                                                InsightUtlis.setValueExcludeNull(jsonObject, "access_key", bean.access_key);
                                                Map<String, String> metaData = new HashMap<>();
                                                // This map is set as the headers of the storage
                                                // service's callback, not as object metadata.
                                                metaData.put("x-kss-callbackauth", "1");
                                                request.setCallBackUrl(bean.callback_url);
                                                // The ${key}, ${objectSize} and ${bucket}
                                                // placeholders stay literal here; they are for the
                                                // storage service to fill when it calls callback_url
                                                // after the upload. extend carries the bean's type
                                                // and access_key as a JSON string.
                                                request.setCallBackBody("object_key=${key}&object_size=${objectSize}&bucket=${bucket}&extend=" + NBSJSONObjectInstrumentation.toString(jsonObject));
                                                request.setCallBackHeaders(metaData);
                                                mKs3Client.putObject(request, new PutObjectResponseHandler() {
                                                    @Override
                                                    public void onTaskCancel() {
                                                        finalActionCallBack.onTaskCancel(tag);
                                                    }

                                                    @Override
                                                    public void onTaskFailure(int errCode, Ks3Error clientException, Header[] response, String uploadId, Throwable cause) {
                                                        // The KS3 error code passes through with the error's
                                                        // message, and the other arguments are dropped.
                                                        // Finish arrives separately through onTaskFinish
                                                        // below.
                                                        finalActionCallBack.onTaskFailure(errCode, clientException.getErrorMessage(), tag);
                                                    }

                                                    @Override
                                                    public void onTaskFinish() {
                                                        finalActionCallBack.onTaskFinish(tag);
                                                    }

                                                    @Override
                                                    public void onTaskProgress(double progress) {
                                                        finalActionCallBack.onTaskProgress(progress, tag);
                                                    }

                                                    @Override
                                                    public void onTaskStart() {
                                                        finalActionCallBack.onTaskStart(tag);
                                                    }

                                                    @Override
                                                    public void onTaskSuccess(int statusCode, Header[] response) {
                                                        // Success reports the bucket and key from the
                                                        // server's bean, plus the bean itself, rather than
                                                        // anything from the upload response headers.
                                                        finalActionCallBack.onTaskSuccess(bean.bucket, bean.object_key, bean, tag);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } catch (Throwable e) {
                                    // Exceptions from parsing, the size check or posting are
                                    // reported as UPLOAD_KS3_EXCEPTION_ERR followed by finish.
                                    finalActionCallBack.onTaskFailure(XinsightErrCode.UPLOAD_KS3_EXCEPTION_ERR.getCode(), XinsightErrCode.UPLOAD_KS3_EXCEPTION_ERR.getErrMsg(), tag);
                                    finalActionCallBack.onTaskFinish(tag);
                                    YdLog.printStackTrace(e);
                                }
                            } else {
                                // An empty body from a successful request counts as bad response
                                // data.
                                finalActionCallBack.onTaskFailure(XinsightErrCode.UPLOAD_KS3_RESPONSE_DATA_ERR.getCode(), XinsightErrCode.UPLOAD_KS3_RESPONSE_DATA_ERR.getErrMsg(), tag);
                                finalActionCallBack.onTaskFinish(tag);
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Exceptions while starting the request are only logged, so the listener
                    // receives nothing.
                    YdLog.printStackTrace(e);
                }
            }
        });
    }
}
