/*
 * Runs a face liveness check from start to finish: it fetches a biz token from the backend, runs
 * the Megvii SDK pre-detection and detection, uploads the captured data file, and then asks the
 * backend to verify it. Each stage starts from the success callback of the one before, so the
 * steps run strictly in that order, and the network calls go through HttpTaskManager.execute. The
 * SDK model file is copied from assets into the disk cache on first use, and its path is kept in a
 * static field so later calls skip the copy. Failures at the token, pre-detection, detection,
 * upload and verify steps each reach the caller's LiveVerifyCallBack with their own
 * XinsightErrCode. The temporary upload file is deleted once the upload fails or verification
 * answers.
 */
package com.wellatro.framework.mobile.insight.faceid;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.wellatro.framework.mobile.insight.config.XinsightErrCode;
import com.wellatro.framework.mobile.insight.faceid.bean.BizTokenRsp;
import com.wellatro.framework.mobile.insight.faceid.bean.LiveVerityResult;
import com.wellatro.framework.mobile.insight.net.HttpTaskManager;
import com.wellatro.framework.mobile.insight.net.HttpUtils;
import com.wellatro.shenghuoquan.bmanagercenter.utils.KS3Core.OnKS3TaskListener;
import com.wellatro.framework.mobile.insight.storage.XInsightSaveUitls;
import com.wellatro.framework.mobile.insight.uitls.InsightUtlis;
import com.wellatro.framework.mobile.insight.uitls.YdLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 活体检测验证
 */
public class LiveVerify {

    /**
     * Shared by all calls in the process; holds the model path after a successful copy.
     */
    public static String modelPath = "";

    /**
     * Copies faceidmodel.bin only while the cached value is empty. TextUtils.isEmpty treats both
     * the initial empty string and a null from a failed copy as not yet copied, so a failed copy
     * is tried again on the next call.
     */
    public static String getModelPath(Context context) {
        if (TextUtils.isEmpty(modelPath)) {
            modelPath = saveAssets(context, "faceidmodel.bin", "model");
        }
        return modelPath;
    }

    /**
     * Copies the asset named soName into the path subfolder of the megvii disk cache directory and
     * returns the copy's absolute path. It returns null if the folder cannot be made or any read
     * or write fails. The target file is rewritten on every call, because FileOutputStream
     * truncates an existing file.
     */
    public static String saveAssets(Context context, String soName, String path) {
        try {
            File dir = new File(InsightUtlis.getDiskCachePath(context, "megvii"), path);
            // mkdirs also creates missing parent folders; a false result means the folder could
            // not be made, so no copy is tried.
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return null;
                }
            }
            File soFile = new File(dir, soName);
            // Copies in 1024-byte chunks: a 2500-byte asset takes reads of 1024, 1024 and 452
            // bytes before read returns -1.
            byte[] buffer = new byte[1024];
            FileOutputStream out = null;
            InputStream inputStream = null;
            try {
                // The output file is opened before the asset, so a missing asset leaves an empty
                // file behind and the method returns null.
                out = new FileOutputStream(soFile);
                inputStream = context.getAssets().open(soName);
                int n;
                while ((n = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // This return sits inside the try, so the finally block still closes both streams
                // before the caller gets the path.
                return soFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Close errors are only printed and do not change the value already chosen for
                // return.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            // The outer catch covers errors outside the copy itself, such as building the cache
            // path, and also returns null.
            YdLog.printStackTrace(e);
            return null;
        }
    }


    /**
     * 活体检测验证
     *
     * @param context           上下文
     * @param id_number         身份证号码
     * @param id_card_name      身份证姓名
     * @param liveness_type     活体类型
     * @param liveVerifyCallBack 回调函数
     */
    public static void startLiveVerify(final Context context, final String id_number, final String id_card_name,
                                       final String liveness_type, final LiveVerifyCallBack liveVerifyCallBack) {
        // From API 23 the camera permission is granted at run time. Without it the method only
        // logs a hint and returns, and no callback is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                YdLog.errMsgHint("此功能需要借助摄像头进行识别，请用户授权Manifest.permission.CAMERA权限");
                return;
            }
        }
        // The token request and everything after it run inside a Runnable passed to
        // HttpTaskManager.execute, not directly in this method.
        HttpTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> formData = new HashMap<>();
                    InsightUtlis.setValueExcludeNull(formData, "id_number", id_number);
                    InsightUtlis.setValueExcludeNull(formData, "id_card_name", id_card_name);
                    InsightUtlis.setValueExcludeNull(formData, "liveness_type", liveness_type);
                    // Requests a biz token from /Identify/IdOcr/getBizToken with the caller's
                    // three values. The token is needed for SDK pre-detection and again for the
                    // final verify call.
                    HttpUtils.getRequestbyHttp("/Identify/IdOcr/getBizToken", formData, null, new HttpUtils.ReqCallBack() {
                        @Override
                        public void onFail(int errorCode, String errMsg) {
                            // A token failure maps to LIVE_VERIFY_GET_BIZTOKEN_ERR. As in every
                            // failure branch below, the underlying code and message go only into
                            // the third, detail argument.
                            liveVerifyCallBack.onFail(XinsightErrCode.LIVE_VERIFY_GET_BIZTOKEN_ERR.getCode()
                                    , XinsightErrCode.LIVE_VERIFY_GET_BIZTOKEN_ERR.getErrMsg()
                                    , "获取BizToken失败" + "code:" + errorCode + "   ErrMsg -> " + InsightUtlis.isEmpty(errMsg));
                        }

                        @Override
                        public void onSucceed(String data) {
                            // An empty response, or JSON without a biz_token, ends the flow here
                            // without calling back.
                            if (!TextUtils.isEmpty(data)) {
                                Gson gson = new Gson();
                                BizTokenRsp rsp = gson.fromJson(data, BizTokenRsp.class);
                                if (rsp != null && rsp.biz_token != null) {
                                    // Starts SDK pre-detection with the token, the zh language
                                    // code, the Megvii API host and the local model path.
                                    // getModelPath may copy the model file at this point on first
                                    // use.
                                    MegLiveManager.getInstance().preDetect(context, rsp.biz_token, "zh", "https://api.megvii.com",
                                            getModelPath(context), new PreCallback() {
                                                @Override
                                                public void onPreStart() {
                                                    YdLog.i("LiveVerify----------onPreStart" + "活体检测预处理");
                                                }

                                                @Override
                                                public void onPreFinish(final String token, int errorCode, String errorMessage) {
                                                    // The code treats 1000 as success at both the
                                                    // pre-detection and the detection stage; any other
                                                    // value goes to the matching failure branch.
                                                    if (errorCode == 1000) {
                                                        YdLog.i("LiveVerify----------onPreStart" + "活体检测预处理成功");
                                                        // Set before startDetect so the setting is in place
                                                        // when detection begins.
                                                        MegLiveManager.getInstance().setVerticalDetectionType(0);
                                                        MegLiveManager.getInstance().startDetect(new DetectCallback() {
                                                            @Override
                                                            public void onDetectFinish(String token, int errorCode, String errorMessage,
                                                                                       final String data) {
                                                                //活体检测返回
                                                                if (errorCode == 1000) {
                                                                    // On detection success the SDK hands back the
                                                                    // captured data string, which is written to a file
                                                                    // so it can be uploaded.
                                                                    YdLog.i("LiveVerify----------onDetectFinish" + "活体检测成功");
                                                                    final File file = InsightUtlis.saveFile(context, "xinsight", "xinsightlivemegvii", data);
                                                                    // Uploads the file with the living_data argument.
                                                                    // Only the success and failure methods of the
                                                                    // listener move the flow on; start, finish and
                                                                    // cancel just log.
                                                                    XInsightSaveUitls.getInstance().uploadObject(file, "living_data", new OnKS3TaskListener() {
                                                                        @Override
                                                                        public void onTaskStart() {
                                                                            YdLog.i("LiveVerify----------onTaskStart");
                                                                        }

                                                                        @Override
                                                                        public void onTaskProgress(double progress) {
                                                                        }

                                                                        @Override
                                                                        public void onTaskSuccess(final String bucket, final String objectKey) {
                                                                            YdLog.i("LiveVerify----------onTaskSuccess");

                                                                            // Reports the stored location as bucket/objectKey
                                                                            // (bucket b and key k give b/k). This happens before
                                                                            // verification starts, so the caller gets it even if
                                                                            // verify fails later.
                                                                            liveVerifyCallBack.onUploadTask(bucket + "/" + objectKey);

                                                                            // Verification is scheduled as a separate
                                                                            // HttpTaskManager task instead of running inside the
                                                                            // upload listener.
                                                                            HttpTaskManager.execute(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    HashMap<String, Object> formData = new HashMap<>();
                                                                                    // meglive_url carries the same bucket/objectKey path
                                                                                    // that was given to onUploadTask.
                                                                                    InsightUtlis.setValueExcludeNull(formData, "meglive_url", bucket + "/" + objectKey);
                                                                                    // token here is the onDetectFinish parameter, which
                                                                                    // shadows the token from onPreFinish.
                                                                                    InsightUtlis.setValueExcludeNull(formData, "biz_token", token);

                                                                                    // Second backend call: sends the uploaded data
                                                                                    // location and the biz token to
                                                                                    // /Identify/IdOcr/verify.
                                                                                    HttpUtils.getRequestbyHttp("/Identify/IdOcr/verify", formData, null, new HttpUtils.ReqCallBack() {
                                                                                        @Override
                                                                                        public void onFail(int errorCode, String errMsg) {
                                                                                            // A failed verify request is reported as
                                                                                            // LIVE_VERIFY_ERR, and the temporary file is removed
                                                                                            // afterwards.
                                                                                            liveVerifyCallBack.onFail(XinsightErrCode.LIVE_VERIFY_ERR.getCode()
                                                                                                    , XinsightErrCode.LIVE_VERIFY_ERR.getErrMsg()
                                                                                                    , "人脸识别验证失败" + "code:" + errorCode + "   ErrMsg -> " + InsightUtlis.isEmpty(errMsg));
                                                                                            InsightUtlis.deleteFile(file);
                                                                                        }

                                                                                        @Override
                                                                                        public void onSucceed(String msg) {
                                                                                            // Reuses the Gson from the token step. If parsing
                                                                                            // fails, quResult stays null, so onSucceed can
                                                                                            // receive null together with the raw response text.
                                                                                            LiveVerityResult quResult = null;
                                                                                            try {
                                                                                                quResult = gson.fromJson(msg, LiveVerityResult.class);
                                                                                            } catch (Throwable e) {
                                                                                                YdLog.printStackTrace(e);
                                                                                            }
                                                                                            liveVerifyCallBack.onSucceed(quResult, msg);

                                                                                            // Deleted only after the caller's onSucceed returns,
                                                                                            // so the file is still on disk during that callback.
                                                                                            InsightUtlis.deleteFile(file);
                                                                                        }
                                                                                    });
                                                                                }
                                                                            });
                                                                        }

                                                                        @Override
                                                                        public void onTaskFailure(int errorCode, String errorMsg) {
                                                                            // An empty upload error message is replaced with a
                                                                            // fixed text before it is logged and reported.
                                                                            if (TextUtils.isEmpty(errorMsg)) {
                                                                                errorMsg = "上传金山云失败.....";
                                                                            }
                                                                            YdLog.i("LiveVerify----------" + "onTaskFailure----" + errorMsg);
                                                                            // An upload failure maps to UPLOAD_RES_ERR, and no
                                                                            // verify request is sent.
                                                                            liveVerifyCallBack.onFail(XinsightErrCode.UPLOAD_RES_ERR.getCode()
                                                                                    , XinsightErrCode.UPLOAD_RES_ERR.getErrMsg()
                                                                                    , "人脸识别上传失败" + "code:" + errorCode + "   ErrMsg -> " + InsightUtlis.isEmpty(errorMsg));
                                                                            InsightUtlis.deleteFile(file);
                                                                        }

                                                                        @Override
                                                                        public void onTaskFinish() {
                                                                            YdLog.i("LiveVerify----------onTaskFinish");
                                                                        }

                                                                        @Override
                                                                        public void onTaskCancel() {
                                                                            YdLog.i("LiveVerify----------onTaskCancel");
                                                                        }
                                                                    });
                                                                } else {
                                                                    // An empty SDK message gets a fixed text, so the log
                                                                    // line and the detail string are not blank.
                                                                    if (TextUtils.isEmpty(errorMessage)) {
                                                                        errorMessage = "活体认证预处理失败";
                                                                    }
                                                                    YdLog.i("LiveVerify----------" + "startDetect 活体启动失败：" + InsightUtlis.isEmpty(errorMessage));
                                                                    // A detection failure maps to
                                                                    // LIVE_VERIFY_STARTDETECT_ERR; nothing has been
                                                                    // saved yet, so there is no file to delete.
                                                                    liveVerifyCallBack.onFail(XinsightErrCode.LIVE_VERIFY_STARTDETECT_ERR.getCode()
                                                                            , XinsightErrCode.LIVE_VERIFY_STARTDETECT_ERR.getErrMsg()
                                                                            , "人脸识别启动失败" + "code:" + errorCode + "   ErrMsg -> " + InsightUtlis.isEmpty(errorMessage));
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // A pre-detection failure maps to
                                                        // LIVE_VERIFY_PREDETECT_ERR and ends the flow before
                                                        // detection starts.
                                                        YdLog.i("LiveVerify----------" + "preDetect 活体预处理失败：" + InsightUtlis.isEmpty(errorMessage));
                                                        liveVerifyCallBack.onFail(XinsightErrCode.LIVE_VERIFY_PREDETECT_ERR.getCode()
                                                                , XinsightErrCode.LIVE_VERIFY_PREDETECT_ERR.getErrMsg()
                                                                , "人脸识别预处理失败" + "code:" + errorCode + "   ErrMsg -> " + InsightUtlis.isEmpty(errorMessage));
                                                    }
                                                }
                                            });

                                }
                            }
                        }
                    });
                } catch (Throwable e) {
                    // Throwables raised inside this Runnable are only logged; the caller's
                    // callback is not called.
                    YdLog.printStackTrace(e);
                }
            }
        });
    }
}
