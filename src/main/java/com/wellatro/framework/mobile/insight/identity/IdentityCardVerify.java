/*
 * Static helpers run an ID card capture and recognition flow in two stages. The start methods save
 * orientation and card-type settings and put a new license manager into the shared static field.
 * They then launch IDCardDetectActivity at once when a cached license exists, or first fetch a
 * license on a background thread. The verify methods upload one or two image files, turn each
 * stored object into a bucket/objectId string, and send those strings to a cloud OCR request.
 * Results reach the caller only through IdentityCardVerifyCallBack: onUploadTask after the
 * uploads, then onSucceed or onFail.
 */
package com.wellatro.framework.mobile.insight.identity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.megvii.demo.activity.IDCardDetectActivity;
import com.megvii.demo.utils.Configuration;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.wellatro.framework.mobile.insight.config.IdentityCardType;
import com.wellatro.framework.mobile.insight.config.ScreenOrientation;
import com.wellatro.framework.mobile.insight.config.XinsightErrCode;
import com.wellatro.framework.mobile.insight.net.HttpTaskManager;
import com.wellatro.framework.mobile.insight.net.HttpUtils;
import com.wellatro.shenghuoquan.bmanagercenter.utils.KS3Core.OnKS3TaskListener;
import com.wellatro.framework.mobile.insight.storage.XInsightSaveUitls;
import com.wellatro.framework.mobile.insight.uitls.InsightUtlis;
import com.wellatro.framework.mobile.insight.uitls.YdLog;

import java.io.File;
import java.util.HashMap;

public class IdentityCardVerify {
    // 当前SDK授权接口
    public static IDCardQualityLicenseManager mIdCardLicenseManager;

    /**
     * 身份证识别请求授权
     *
     * @param activity    对应Activity
     * @param requestCode 请求码
     */
    public static void getLicense(final Activity activity, final int requestCode) {
        // Runs on the worker thread created by a start method and reads the static
        // mIdCardLicenseManager, which that start method assigns first. Any throwable from the
        // license steps is only logged, so the caller gets no result callback from this path.
        try {
            // network license
            Manager manager = new Manager(activity, true);
            // Registration comes before takeLicenseFromNetwork, and the request context passed to
            // it is built from the UUID that Configuration returns for this activity.
            manager.registerLicenseManager(mIdCardLicenseManager);
            String uuid = Configuration.getUUID(activity);
            manager.takeLicenseFromNetwork(mIdCardLicenseManager.getContext(uuid));
            // The cached license is checked again after the fetch; only a positive value launches
            // capture, and any other value ends the method silently.
            if (mIdCardLicenseManager.checkCachedLicense() > 0) {
                // The launch is posted to the UI thread because this method runs on a background
                // thread; the capture result returns to the activity's onActivityResult under
                // requestCode.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, IDCardDetectActivity.class);
                        activity.startActivityForResult(intent, requestCode);
                        YdLog.e("联网授权成功");
                    }
                });
            }
        } catch (Throwable e) {
            YdLog.printStackTrace(e);
        }
    }

    /**
     * 调用云端接口识别身份证信息
     *
     * @param posit_image_url          身份证正面图片地址
     * @param back_image_url           身份证背面图片地址
     * @param identityCardVerifyCallBack 回调接口
     */
    public static void identifyOcrVerity(final String posit_image_url, final String back_image_url, final IdentityCardVerifyCallBack
            identityCardVerifyCallBack) {
        // The request is built and sent inside a task handed to HttpTaskManager, so this method
        // returns at once and the outcome arrives only through the callback.
        HttpTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                // Both sides go through setValueExcludeNull because the single-side flow passes
                // null for the missing side, for example PORTRAIT sends back_image_url as null.
                HashMap<String, Object> postParameterMap = new HashMap<>();
                InsightUtlis.setValueExcludeNull(postParameterMap, "posit_image_url", posit_image_url);
                InsightUtlis.setValueExcludeNull(postParameterMap, "back_image_url", back_image_url);
                HttpUtils.getRequestbyHttp("/Identify/IdOcr/idCardOcr", postParameterMap, null, new HttpUtils.ReqCallBack() {
                    @Override
                    public void onFail(int errorCode, final String errorMsg) {
                        // Any HttpUtils failure is reported as IDENTITYCARD_VERIFY_ERR; the
                        // original errorCode and message survive only inside the third, detail
                        // string.
                        identityCardVerifyCallBack.onFail(XinsightErrCode.IDENTITYCARD_VERIFY_ERR.getCode(),
                                XinsightErrCode.IDENTITYCARD_VERIFY_ERR.getErrMsg(), "身份证信息识别失败code:" + errorCode + "   ErrMsg -> " + InsightUtlis.isEmpty(errorMsg));
                    }

                    @Override
                    public void onSucceed(String result) {
                        // If parsing throws, parsed stays null and onSucceed still fires with it,
                        // so callers must handle a null result and can fall back to the raw JSON
                        // in result.
                        Gson gson = new Gson();
                        IdentityCardResult parsed = null;
                        try {
                            parsed = NBSGsonInstrumentation.fromJson(gson, result, IdentityCardResult.class);
                        } catch (Throwable e) {
                            YdLog.printStackTrace(e);
                        }
                        identityCardVerifyCallBack.onSucceed(parsed, result);
                    }
                });
            }
        });
    }

    /**
     * 上传身份证正面和背面并识别
     *
     * @param minObjectIdFile          身份证正面文件
     * @param nationalEmblemObjectId   身份证背面文件
     * @param identityCardVerifyCallBack 回调接口
     */
    public static void identityCardVerify(final File minObjectIdFile, final File nationalEmblemObjectId, final IdentityCardVerifyCallBack identityCardVerifyCallBack) {
        // Front and back are uploaded one after another: success of the front upload starts
        // upLoadIdBack, whose success starts OCR, so one call can end in onFail from either upload
        // or from the OCR request.
        try {
            // Both sides use the "id_card" category; this try only catches errors thrown while
            // starting the upload, and asynchronous failures arrive in onTaskFailure.
            XInsightSaveUitls.getInstance().uploadObject(minObjectIdFile, "id_card", new OnKS3TaskListener() {
                @Override
                public void onTaskCancel() {
                    YdLog.i("portrait----------onTaskCancel");
                }

                @Override
                public void onTaskFailure(int errCode, final String msg) {
                    YdLog.e("portrait----------onTaskFailure----" + InsightUtlis.isEmpty(msg));
                    // A front failure ends the chain here: the back is never uploaded and no OCR
                    // request is made.
                    identityCardVerifyCallBack.onFail(XinsightErrCode.UPLOAD_RES_ERR.getCode(),
                            XinsightErrCode.UPLOAD_RES_ERR.getErrMsg(), "身份证正面上传失败code:" + errCode + "   ErrMsg -> " + InsightUtlis.isEmpty(msg));
                }

                @Override
                public void onTaskFinish() {
                    YdLog.i("portrait----------onTaskFinish");
                }

                @Override
                public void onTaskProgress(double progressValue) {
                }

                @Override
                public void onTaskStart() {
                    YdLog.i("portrait----------onTaskStart");
                }

                @Override
                public void onTaskSuccess(String s1, String s2) {
                    // s1 and s2 are the front image's bucket name and object id, as upLoadIdBack
                    // names them, carried forward so OCR can send both sides together.
                    YdLog.i("portrait----------onTaskSuccess");
                    // 正面上传成功后开始上传身份证背面
                    upLoadIdBack(nationalEmblemObjectId, s1, s2, identityCardVerifyCallBack);
                }
            });
        } catch (Throwable e) {
            YdLog.printStackTrace(e);
        }
    }


    /**
     * 修改配置
     *
     * @param context            上下文
     * @param screenOrientation  是否竖屏  参照{@link ScreenOrientation}
     * @param identityCardType   证件类型  参照{@link IdentityCardType}
     */
    public static void setIdentityCardConfig(Context context, boolean screenOrientation, int identityCardType) {
        // Stored before the license manager is created, so the settings are in place before
        // IDCardDetectActivity can start; a failure here is only logged and the start continues.
        try {
            Configuration.setIsVertical(context, screenOrientation);
            Configuration.setCardType(context, identityCardType);
        } catch (Throwable e) {
            YdLog.printStackTrace(e);
        }
    }

    /**
     * 调起身份证识别
     *
     * @param activity           启动Activity
     * @param screenOrientation  屏幕方向 参照{@link ScreenOrientation}
     * @param identityCardType   证件正反面类型 参照{@link IdentityCardType}
     * @param requestCode        回调code
     */
    public static void startIdentityCardOcr(final Activity activity, ScreenOrientation screenOrientation, IdentityCardType identityCardType, final int requestCode) {
        // CAMERA is checked only from API 23 on, where runtime permissions exist; 0 is
        // PERMISSION_GRANTED, and if it is missing the method logs a hint and returns without
        // requesting it or notifying the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (0 != activity.checkSelfPermission(Manifest.permission.CAMERA)) {
                YdLog.errMsgHint("此功能需要借助摄像头进行识别，请用户授权Manifest.permission.CAMERA权限");
                return;
            }
        }


        try {


            // The enum arguments are converted to the boolean vertical flag and the int card type
            // that Configuration stores.
            boolean setScreenOrientation = ScreenOrientation.getScreenOrientation(screenOrientation);
            int setIdentityCardType = IdentityCardType.getIdentityCardType(identityCardType);
            setIdentityCardConfig(activity.getApplicationContext(), setScreenOrientation, setIdentityCardType);

            // Each start replaces the static license manager, and getLicense later reads this same
            // instance from its worker thread.
            mIdCardLicenseManager = new IDCardQualityLicenseManager(activity);

            //判断是否有缓存的授权信息
            boolean remote = false;
            long time = 0;
            try {
                // Any positive result counts as a cached license; zero, a negative value or a
                // thrown error (time stays 0) send the flow to the network path.
                time = mIdCardLicenseManager.checkCachedLicense();
            } catch (Throwable e) {
                YdLog.printStackTrace(e);
            }
            if (time > 0) {
                remote = true;
            }
            if (remote) {
                // With a cached license, capture starts straight away on the calling thread and
                // its result returns to this activity under requestCode.
                Intent intent = new Intent(activity, IDCardDetectActivity.class);
                activity.startActivityForResult(intent, requestCode);
                YdLog.e("身份证识别授权成功");
            } else {
                YdLog.e("没有缓存的授权信息，开始授权");
                // The network license fetch runs on a new plain thread so the caller's thread is
                // not blocked; getLicense then moves back to the UI thread to launch capture.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            getLicense(activity, requestCode);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Throwable e) {
            YdLog.printStackTrace(e);
        }
    }

    /**
     * 上传身份证背面，成功后调用云端识别接口
     *
     * @param file                     身份证背面拍摄照片文件
     * @param fBucket                  身份证正面拍摄照片文件的bucket
     * @param fObjectId                身份证正面拍摄照片文件的objectId
     * @param identityCardVerifyCallBack 回调接口
     */
    public static void upLoadIdBack(File file, final String fBucket, final String fObjectId, final IdentityCardVerifyCallBack identityCardVerifyCallBack) {
        // Called only after the front upload succeeds; fBucket and fObjectId identify the front
        // image that is already stored.
        try {
            XInsightSaveUitls.getInstance().uploadObject(file, "id_card", new OnKS3TaskListener() {

                @Override
                public void onTaskStart() {
                    YdLog.i("nationalEmblem----------onTaskStart");
                }


                @Override
                public void onTaskSuccess(String bucketName, String objectId) {
                    YdLog.i("nationalEmblem----------onTaskSuccess");
                    // Both credentials go to onUploadTask in bucket/objectId form before OCR
                    // starts; for example bucket b1 with object o1 becomes "b1/o1", and the same
                    // strings become posit_image_url and back_image_url.
                    identityCardVerifyCallBack.onUploadTask(fBucket + "/" + fObjectId, bucketName + "/" + objectId);
                    //正面背面图片上传成功开始调用云端解析接口 传入bucketName/ObjectId格式的凭证
                    identifyOcrVerity(fBucket + "/" + fObjectId, bucketName + "/" + objectId, identityCardVerifyCallBack);
                }

                @Override
                public void onTaskFinish() {
                    YdLog.i("nationalEmblem----------onTaskFinish");
                }

                @Override
                public void onTaskProgress(double progressValue) {

                }

                @Override
                public void onTaskFailure(int errCode, final String message) {
                    YdLog.e("nationalEmblem----------onTaskFailure----" + InsightUtlis.isEmpty(message));
                    // A back failure reports UPLOAD_RES_ERR; the front image is already uploaded
                    // and is not referenced again.
                    identityCardVerifyCallBack.onFail(XinsightErrCode.UPLOAD_RES_ERR.getCode(),
                            XinsightErrCode.UPLOAD_RES_ERR.getErrMsg(), "身份证背面上传失败code:" + errCode + "   ErrMsg -> " + InsightUtlis.isEmpty(message));
                }

                @Override
                public void onTaskCancel() {
                    YdLog.i("nationalEmblem----------onTaskCancel");
                }
            });
        } catch (Throwable e) {
            YdLog.printStackTrace(e);
        }
    }


    /**
     * 身份证识别(正面人像面或者背面国徽面)
     *
     * @param identityCardType          身份证枚举类型 {@link IdentityCardType}
     * @param file                      身份证文件
     * @param identityCardVerifyCallBack  回调接口
     */
    public static void identityCardVerify(final IdentityCardType identityCardType, File file, final IdentityCardVerifyCallBack identityCardVerifyCallBack) {
        // Single-side variant: one upload, then an OCR request with only one side set.
        try {
            XInsightSaveUitls.getInstance().uploadObject(file, "id_card", new OnKS3TaskListener() {

                @Override
                public void onTaskStart() {
                    YdLog.i("nationalEmblem----------onTaskStart");
                }


                @Override
                public void onTaskSuccess(String bucketName, String objectId) {
                    YdLog.i("nationalEmblem----------onTaskSuccess");
                    // PORTRAIT fills the front slot, and every other IdentityCardType is treated
                    // as the back, so onUploadTask and the OCR request both get null for the other
                    // slot.
                    if (identityCardType == IdentityCardType.PORTRAIT) {
                        identityCardVerifyCallBack.onUploadTask(bucketName + "/" + objectId, null);
                        //身份证正面上传成功开始调用云端解析接口 传入bucketName/ObjectId格式的凭证
                        identifyOcrVerity(bucketName + "/" + objectId, null, identityCardVerifyCallBack);
                    } else {
                        identityCardVerifyCallBack.onUploadTask(null, bucketName + "/" + objectId);
                        identifyOcrVerity(null, bucketName + "/" + objectId, identityCardVerifyCallBack);
                    }
                }

                @Override
                public void onTaskFinish() {
                    YdLog.i("nationalEmblem----------onTaskFinish");
                }

                @Override
                public void onTaskProgress(double progressValue) {

                }

                @Override
                public void onTaskFailure(int errCode, final String message) {
                    YdLog.e("nationalEmblem----------onTaskFailure----" + InsightUtlis.isEmpty(message));
                    // Uses the same error code as the two-sided flow, and the detail message does
                    // not say which side failed.
                    identityCardVerifyCallBack.onFail(XinsightErrCode.UPLOAD_RES_ERR.getCode(),
                            XinsightErrCode.UPLOAD_RES_ERR.getErrMsg(), "身份证信息上传失败code:" + errCode + "   ErrMsg -> " + InsightUtlis.isEmpty(message));

                }

                @Override
                public void onTaskCancel() {
                    YdLog.i("nationalEmblem----------onTaskCancel");
                }
            });
        } catch (Throwable e) {
            YdLog.printStackTrace(e);
        }
    }



    /**
     * 调起身份证识别
     *
     * @param fragment           启动fragment
     * @param screenOrientation  屏幕方向
     * @param identityCardType   正反面类型
     * @param requestCode        回调code
     */
    public static void startIdentityCardOcr(final Fragment fragment, ScreenOrientation screenOrientation, IdentityCardType identityCardType, final int requestCode) {
        // Returns with only a log hint when the fragment or its host activity is missing, since
        // the permission check, settings and license manager all need the activity.
        if (null == fragment || null == fragment.getActivity()) {
            YdLog.errMsgHint("startIdentityCardOcr 请完成fragment初始化");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (0 != fragment.getActivity().checkSelfPermission(Manifest.permission.CAMERA)) {
                YdLog.errMsgHint("此功能需要借助摄像头进行识别，请用户授权Manifest.permission.CAMERA权限");
                return;
            }
        }

        try {

            boolean setScreenOrientation = ScreenOrientation.getScreenOrientation(screenOrientation);
            int setIdentityCardType = IdentityCardType.getIdentityCardType(identityCardType);
            setIdentityCardConfig(fragment.getActivity().getApplicationContext(), setScreenOrientation, setIdentityCardType);

            // The license manager is built from the host activity, not the fragment, and is stored
            // in the same static field as in the Activity variant.
            mIdCardLicenseManager = new IDCardQualityLicenseManager(fragment.getActivity());

            //判断是否有缓存的授权信息
            boolean remote = false;
            long time = 0;
            try {
                time = mIdCardLicenseManager.checkCachedLicense();
            } catch (Throwable e) {
                YdLog.printStackTrace(e);
            }
            if (time > 0) {
                remote = true;
            }
            if (remote) {
                // Unlike the Activity variant, the intent is started through the fragment, so the
                // result goes to the fragment's onActivityResult.
                Intent intent = new Intent(fragment.getActivity(), IDCardDetectActivity.class);
                fragment.startActivityForResult(intent, requestCode);
                YdLog.e("身份证识别授权成功");
            } else {
                YdLog.e("没有缓存的授权信息，开始授权");
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // getActivity() is read again on the worker thread, and getLicense
                            // launches capture through that activity, so on this no-cache path the
                            // result goes to the activity rather than the fragment.
                            getLicense(fragment.getActivity(), requestCode);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Throwable e) {
            YdLog.printStackTrace(e);
        }
    }
}
