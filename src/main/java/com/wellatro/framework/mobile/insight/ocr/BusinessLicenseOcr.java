/*
 * Uploads a business-license image to KS3 storage, then asks the server to recognize it, and
 * reports both steps through a BusinessLicenseCallBack. The upload goes through the
 * XInsightSaveUitls singleton with the scenario "business_license". Only that upload's success
 * callback starts the second stage. The second stage runs on an HttpTaskManager task, sends the
 * stored "bucket/objectKey" path to the recognition endpoint, and parses the reply with Gson into
 * a BusinessLicenseResult. Upload failures and recognition failures reach onFail with different
 * error codes, while cancel, start, finish and progress are only logged or ignored.
 */
package com.wellatro.framework.mobile.insight.ocr;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.wellatro.framework.mobile.insight.config.XinsightErrCode;
import com.wellatro.framework.mobile.insight.net.HttpTaskManager;
import com.wellatro.framework.mobile.insight.net.HttpUtils;
import com.wellatro.shenghuoquan.bmanagercenter.utils.KS3Core.OnKS3TaskListener;
import com.wellatro.framework.mobile.insight.storage.XInsightSaveUitls;
import com.wellatro.framework.mobile.insight.uitls.InsightUtlis;
import com.wellatro.framework.mobile.insight.uitls.YdLog;

import java.io.File;
import java.util.HashMap;

public class BusinessLicenseOcr {
    /**
     * If file is null or missing, uploadObject returns early and the caller gets no callback at
     * all. An exception thrown while starting the upload is logged and also produces no callback.
     */
    public static void getBusinessLicenseVerify(File file, final BusinessLicenseCallBack alipayCallBack) {
        try {
            XInsightSaveUitls.getInstance().uploadObject(file, "business_license", new OnKS3TaskListener() {
                /**
                 * 上传取消回调
                 */
                @Override
                public void onTaskCancel() {
                    YdLog.i("BusinessLicense----------onTaskCancel");
                }

                /**
                 * 上传失败回调
                 *
                 * @param errCode
                 * @param errMsg
                 */
                @Override
                public void onTaskFailure(int errCode, String errMsg) {
                    YdLog.e("BusinessLicense----------onTaskFailure----" + InsightUtlis.isEmpty(errMsg));
                    // Upload failures carry UPLOAD_RES_ERR's code and message, and the uploader's
                    // own code and message are added to the detail text so the caller sees both.
                    alipayCallBack.onFail(XinsightErrCode.UPLOAD_RES_ERR.getCode(), XinsightErrCode.UPLOAD_RES_ERR.getErrMsg(), "营业执照上传失败code:" + errCode + "   ErrMsg -> " + InsightUtlis.isEmpty(errMsg));
                }

                /**
                 * 上传完成(取消，失败，成功)回调
                 */
                @Override
                public void onTaskFinish() {
                    YdLog.i("BusinessLicense----------onTaskFinish");
                }

                /**
                 * 上传开始回调
                 */
                @Override
                public void onTaskStart() {
                    YdLog.i("BusinessLicense----------onTaskStart");
                }

                /**
                 * 上传成功
                 *
                 * @param bucket
                 * @param objectKey
                 */
                @Override
                public void onTaskSuccess(final String bucket, final String objectKey) {
                    YdLog.i("BusinessLicense----------onTaskSuccess");
                    // Example: bucket "b" and key "k/1.jpg" give "b/k/1.jpg". The same string is
                    // sent as business_image_url below, so the caller learns the stored path
                    // before recognition finishes.
                    alipayCallBack.onUploadTask(bucket + "/" + objectKey);
                    // The recognition request runs on an HttpTaskManager task instead of inside
                    // the upload callback.
                    HttpTaskManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HashMap<String, Object> map = new HashMap<>();
                                InsightUtlis.setValueExcludeNull(map, "business_image_url", bucket + "/" + objectKey);
                                HttpUtils.getRequestbyHttp("/Identify/BusLicense/businessLicenseOcr", map, null, new HttpUtils.ReqCallBack() {
                                    @Override
                                    public void onFail(int httpCode, String res) {
                                        // Recognition failures use BUSINESS_VERIFY_ERR, so the
                                        // caller can tell them apart from upload failures. The
                                        // HTTP code is appended to the detail text.
                                        alipayCallBack.onFail(XinsightErrCode.BUSINESS_VERIFY_ERR.getCode(), XinsightErrCode.BUSINESS_VERIFY_ERR.getErrMsg(), "营业执照识别失败code:" + httpCode + "   ErrMsg -> " + InsightUtlis.isEmpty(res));
                                    }

                                    @Override
                                    public void onSucceed(String res) {

                                        Gson gson = new Gson();
                                        BusinessLicenseResult licenseCallBack = null;
                                        try {
                                            // If the body does not parse into
                                            // BusinessLicenseResult, the exception is logged and
                                            // the result stays null. onSucceed is still called,
                                            // with null and the raw response text.
                                            licenseCallBack = NBSGsonInstrumentation.fromJson(gson, res, BusinessLicenseResult.class);
                                        } catch (Throwable e) {
                                            YdLog.printStackTrace(e);
                                        }
                                        // res is passed on unchanged, so the caller can read
                                        // fields the result class does not map.
                                        alipayCallBack.onSucceed(licenseCallBack, res);
                                    }
                                });
                            } catch (Throwable e) {
                                // Exceptions while building or sending the request are only
                                // logged. After onUploadTask, the caller hears nothing more.
                                YdLog.printStackTrace(e);
                            }
                        }
                    });
                }

                /**
                 * 上传进度回调
                 *
                 * @param progress
                 */
                @Override
                public void onTaskProgress(double progress) {
                }
            });
        } catch (Throwable e) {
            YdLog.printStackTrace(e);
        }
    }
}
