/*
 * Uploads a file to KS3 object storage for a given scenario and forwards the upload's lifecycle to
 * an OnKS3TaskListener. On an HttpTaskManager task it first asks the server for a bucket and
 * object id, parsed with Gson into GetKsyObjectId, then posts a private putObject to the handler.
 * The shared Ks3Client that init creates signs requests by calling onCalculateAuth, which gets a
 * token from the server. Unlike XInsightImageUploadUtils, there is no size check, no storage
 * callback and no tag. Signing fields are also sent with snake_case keys.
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
import com.wellatro.framework.mobile.insight.storage.bean.GetKsyObjectId;
import com.wellatro.framework.mobile.insight.uitls.InsightUtlis;
import com.wellatro.framework.mobile.insight.uitls.YdLog;

import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import com.ksyun.ks3.exception.Ks3Error;
import com.wellatro.shenghuoquan.bmanagercenter.utils.KS3Core.OnKS3TaskListener;

/**
 * Acts as the client's AuthListener, so signing for uploads made through mKs3Client comes back to
 * this singleton.
 */
@NBSInstrumented
public class XInsightSaveUitls implements AuthListener {

    /**
     * Null until init runs. Uploads reach putObject through this field, so init must come first.
     */
    public Ks3Client mKs3Client;
    /**
     * Bound to the Looper of the thread that first builds the instance, and putObject runs on that
     * thread. Building it on a thread without a Looper throws.
     */
    public Handler handler = new Handler();
    /**
     * volatile, for the double-checked locking in getInstance.
     */
    public static volatile XInsightSaveUitls sXInsightSaveUitls;

    /**
     * Each call builds a new client with the default configuration and a fixed endpoint, replacing
     * any previous client.
     */
    private void Ks3RefreshToken(Context context) {
        //配置KS3
        mKs3Client = new Ks3Client(this, context);
        mKs3Client.setConfiguration(Ks3ClientConfiguration.getDefaultConfiguration());
        mKs3Client.setEndpoint("ks3-cn-beijing.ksyun.com");
    }

    public static XInsightSaveUitls getInstance() {
        if (sXInsightSaveUitls == null) {
            synchronized (XInsightSaveUitls.class) {
                if (sXInsightSaveUitls == null) {
                    sXInsightSaveUitls = new XInsightSaveUitls();
                }
            }
        }
        return sXInsightSaveUitls;
    }

    /**
     * Errors while creating the client are logged and swallowed, which leaves mKs3Client as it
     * was.
     */
    public void init(Context context) {
        try {
            Ks3RefreshToken(context);
        } catch (Exception ee) {
            YdLog.printStackTrace(ee);
        }
    }

    /**
     * Sends the six signing inputs under snake_case keys to the token endpoint and returns the
     * reply's "token" field. An empty reply, a reply without "token", or any exception returns a
     * single space instead of a signature.
     */
    @Override
    public String onCalculateAuth(String httpMethod, String contentType, String date, String contentMd5, String resource, String headers) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("http_method", httpMethod);
            map.put("date", date);
            map.put("resource", resource);
            map.put("content_type", contentType);
            map.put("content_md5", contentMd5);
            map.put("headers", headers);
            YdLog.errMsgHint("onCalculateAuth=======" + NBSJSONObjectInstrumentation.toString(new JSONObject(map)));
            // The returned string is parsed as the JSON reply; no callback is passed.
            String res = HttpUtils.postRequestbyHttp("/ksy/Ksyun/getToken", map, null, null);
            if (!TextUtils.isEmpty(res)) {
                JSONObject jsonObject = new JSONObject(res);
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
        return " ";
    }


    /**
     * Returns without any listener call if file is null or missing. Otherwise the listener gets
     * onTaskFailure then onTaskFinish for problems found before the upload, and the KS3 handler's
     * events after it. BusinessLicenseOcr starts recognition from onTaskSuccess.
     */
    public void uploadObject(final File file, final String scenario, final OnKS3TaskListener actionCallBack) {
        if (file == null || !file.exists()) {
            YdLog.errMsgHint("金山云上传file不能为null");
            return;
        }
        HttpTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final OnKS3TaskListener finalActionCallBack = actionCallBack;
                    HashMap<String, Object> map = new HashMap<>();
                    InsightUtlis.setValueExcludeNull(map, "scenario", scenario);
                    // The scenario, for example "business_license" from BusinessLicenseOcr, is the
                    // only parameter of the request for an upload target.
                    HttpUtils.getRequestbyHttp("/Ksy/ksyun/buildObectid", map, null, new HttpUtils.ReqCallBack() {
                        @Override
                        public void onFail(int httpCode, String res) {
                            YdLog.i("金山云获取bucket失败............." + InsightUtlis.isEmpty(res));
                            // HTTP failures while getting the target become
                            // UPLOAD_GET_OBJECTKEY_ERR. The HTTP code and body are only logged.
                            finalActionCallBack.onTaskFailure(XinsightErrCode.UPLOAD_GET_OBJECTKEY_ERR.getCode(), XinsightErrCode.UPLOAD_GET_OBJECTKEY_ERR.getErrMsg());
                            finalActionCallBack.onTaskFinish();
                        }

                        @Override
                        public void onSucceed(String res) {
                            if (!TextUtils.isEmpty(res)) {
                                try {
                                    Gson gson = new Gson();
                                    final GetKsyObjectId getKsyObjectId = NBSGsonInstrumentation.fromJson(gson, res, GetKsyObjectId.class);
                                    // Request building and putObject run on the handler's thread.
                                    // The catch below covers only parsing and the post itself.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both bucket and objectId must be present, and a null
                                            // parse result also ends up in this branch.
                                            if (getKsyObjectId == null || getKsyObjectId.bucket == null || getKsyObjectId.objectId == null) {
                                                //上传时候获取bucket失败
                                                finalActionCallBack.onTaskFailure(XinsightErrCode.UPLOAD_KS3_RESPONSE_DATA_ERR.getCode(), XinsightErrCode.UPLOAD_KS3_RESPONSE_DATA_ERR.getErrMsg());
                                                finalActionCallBack.onTaskFinish();
                                            } else {
                                                PutObjectRequest request = new PutObjectRequest(getKsyObjectId.bucket, getKsyObjectId.objectId, file);
                                                // The object is stored private rather than publicly
                                                // readable.
                                                request.setCannedAcl(CannedAccessControlList.Private);
                                                mKs3Client.putObject(request, new PutObjectResponseHandler() {
                                                    @Override
                                                    public void onTaskCancel() {
                                                        finalActionCallBack.onTaskCancel();
                                                    }

                                                    @Override
                                                    public void onTaskFailure(int i, Ks3Error a, Header[] response, String s, Throwable throwable) {
                                                        // The KS3 numeric code passes through with the
                                                        // error's message, and the other arguments are
                                                        // dropped.
                                                        finalActionCallBack.onTaskFailure(i, a.getErrorMessage());
                                                    }

                                                    @Override
                                                    public void onTaskFinish() {
                                                        finalActionCallBack.onTaskFinish();
                                                    }

                                                    @Override
                                                    public void onTaskProgress(double v) {
                                                        finalActionCallBack.onTaskProgress(v);
                                                    }

                                                    @Override
                                                    public void onTaskStart() {
                                                        finalActionCallBack.onTaskStart();
                                                    }

                                                    @Override
                                                    public void onTaskSuccess(int i, Header[] response) {
                                                        // Success reports the bucket and object id from the
                                                        // server's reply, which BusinessLicenseOcr joins as
                                                        // "bucket/objectId".
                                                        finalActionCallBack.onTaskSuccess(getKsyObjectId.bucket, getKsyObjectId.objectId);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } catch (Throwable e) {
                                    // Exceptions from Gson parsing or posting report
                                    // UPLOAD_KS3_EXCEPTION_ERR, then finish.
                                    finalActionCallBack.onTaskFailure(XinsightErrCode.UPLOAD_KS3_EXCEPTION_ERR.getCode(), XinsightErrCode.UPLOAD_KS3_EXCEPTION_ERR.getErrMsg());
                                    finalActionCallBack.onTaskFinish();
                                    YdLog.printStackTrace(e);
                                }
                            } else {
                                // An empty success body is treated as bad response data.
                                finalActionCallBack.onTaskFailure(XinsightErrCode.UPLOAD_KS3_RESPONSE_DATA_ERR.getCode(), XinsightErrCode.UPLOAD_KS3_RESPONSE_DATA_ERR.getErrMsg());
                                finalActionCallBack.onTaskFinish();
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Exceptions before the request is sent are only logged, and the listener
                    // hears nothing.
                    YdLog.printStackTrace(e);
                }
            }
        });
    }
}
