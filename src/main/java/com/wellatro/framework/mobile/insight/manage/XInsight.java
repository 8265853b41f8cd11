/*
 * Serves as the static entry point of the SDK. init stores the context, app id, config and crypto
 * provider in public static fields that the network and feature code read later, then sets up the
 * storage and image-upload helpers. Every other method first runs
 * InsightUtlis.checkBaseRequestIsNull and forwards to LiveVerify, IdentityCardVerify,
 * BusinessLicenseOcr or an upload helper only when that check returns false; otherwise it logs
 * INIT_ERR_MSG. init must therefore run before any other call, and each later init overwrites the
 * shared fields.
 */
package com.wellatro.framework.mobile.insight.manage;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.wellatro.framework.mobile.insight.config.IdentityCardType;
import com.wellatro.framework.mobile.insight.config.ScreenOrientation;
import com.wellatro.framework.mobile.insight.config.XDiamondProvide;
import com.wellatro.framework.mobile.insight.config.XinsightErrCode;
import com.wellatro.framework.mobile.insight.faceid.LiveVerify;
import com.wellatro.framework.mobile.insight.faceid.LiveVerifyCallBack;
import com.wellatro.framework.mobile.insight.identity.IdentityCardVerify;
import com.wellatro.framework.mobile.insight.identity.IdentityCardVerifyCallBack;
import com.wellatro.framework.mobile.insight.ocr.BusinessLicenseCallBack;
import com.wellatro.framework.mobile.insight.ocr.BusinessLicenseOcr;
import com.wellatro.framework.mobile.insight.storage.ImageUploadListener;
import com.wellatro.shenghuoquan.bmanagercenter.utils.KS3Core.OnKS3TaskListener;
import com.wellatro.framework.mobile.insight.storage.XInsightImageUploadUtils;
import com.wellatro.framework.mobile.insight.storage.XInsightSaveUitls;
import com.wellatro.framework.mobile.insight.uitls.InsightUtlis;
import com.wellatro.framework.mobile.insight.uitls.YdLog;

import java.io.File;

public class XInsight {
    /**
     * These mutable statics are shared by all callers, and HttpUtils reads appID, mXInsightConfig
     * and mXDiamondProvide while building every request, so they must be set before any request is
     * made.
     */
    public static Context mContext;
    public static String appID;
    public static XDiamondProvide mXDiamondProvide;
    public static XInsightConfig mXInsightConfig;
    /**
     * Logged whenever the base check fails, and also passed as the failure message to the two
     * upload listeners.
     */
    public static final String INIT_ERR_MSG = "XInsight init初始化失败请检查传入参数是否正确";

    /**
     * 初始化入口
     */
    public static void init(Context mContext, String appID, boolean isLogOpen, XInsightConfig mXInsightConfig, XDiamondProvide mXDiamondProvide) {
        // The fields are assigned before the check, so they stay set even when it fails and the
        // helpers below are left without their context.
        XInsight.appID = appID;
        XInsight.mContext = mContext;
        XInsight.mXDiamondProvide = mXDiamondProvide;
        XInsight.mXInsightConfig = mXInsightConfig;
        YdLog.setDebug(isLogOpen);
        //判断初始化必传参数是否缺失
        if (!InsightUtlis.checkBaseRequestIsNull()) {
            // This is the only place the two helper singletons receive the context, and the upload
            // methods below depend on that having happened.
            XInsightSaveUitls.getInstance().init(mContext);
            XInsightImageUploadUtils.getInstance().init(mContext);
            YdLog.w("XInsight init succeed............");
            YdLog.w("XInsight VersionIfno: XINSIGHT_SDK_VERSION : 1.1.7--XIDCARD_QUALITY_VERSION : 1.1.7");
        } else {
            YdLog.errMsgHint(INIT_ERR_MSG);
        }

    }

    /**
     * 开始人脸意愿检测
     *
     * @param context
     * @param idcard_number
     * @param idcard_username
     */
    public static void startLiveVerify(Context context, String idcard_number, String idcard_username, String live_session, LiveVerifyCallBack mLiveVerifyCallBack) {
        // When the check fails the callback is never invoked and the caller only gets the log
        // line; the same holds for each feature method here, but not for the two upload methods.
        if (!InsightUtlis.checkBaseRequestIsNull()) {
            LiveVerify.startLiveVerify(context, idcard_number, idcard_username, live_session, mLiveVerifyCallBack);
        } else {
            YdLog.errMsgHint(INIT_ERR_MSG);
        }
    }

    /**
     * 身份证ocr识别
     *
     * @param activity
     * @param mScreenOrientation
     * @param mIdentityCardType
     * @param mRequestCode
     */
    public static void startIdentityCardOcr(Activity activity, ScreenOrientation mScreenOrientation, IdentityCardType mIdentityCardType,
                                            int mRequestCode) {
        if (!InsightUtlis.checkBaseRequestIsNull()) {
            IdentityCardVerify.startIdentityCardOcr(activity, mScreenOrientation, mIdentityCardType, mRequestCode);
        } else {
            YdLog.errMsgHint(INIT_ERR_MSG);
        }
    }

    /**
     * 身份证ocr识别
     *
     * @param fragment
     * @param mScreenOrientation
     * @param mIdentityCardType
     * @param mRequestCode
     */
    public static void startIdentityCardOcr(Fragment fragment, ScreenOrientation mScreenOrientation, IdentityCardType mIdentityCardType,
                                            int mRequestCode) {
        if (!InsightUtlis.checkBaseRequestIsNull()) {
            IdentityCardVerify.startIdentityCardOcr(fragment, mScreenOrientation, mIdentityCardType, mRequestCode);
        } else {
            YdLog.errMsgHint(INIT_ERR_MSG);
        }
    }


    /**
     * 身份证ocr和照片识别
     *
     * @param mIdentityCardType
     * @param file
     * @param resultListener
     */
    public static void identityCardVerify(IdentityCardType mIdentityCardType, File file, final IdentityCardVerifyCallBack resultListener) {
        if (!InsightUtlis.checkBaseRequestIsNull()) {
            // This overload takes one image tagged with its card type, while the overload below
            // sends two images in a single call.
            IdentityCardVerify.identityCardVerify(mIdentityCardType, file, resultListener);
        } else {
            YdLog.errMsgHint(INIT_ERR_MSG);
        }
    }

    /**
     * Sends two card images together, with the same check and failure handling as the single-file
     * overload.
     */
    public static void identityCardVerify(File file1, File file2, final IdentityCardVerifyCallBack resultListener) {
        if (!InsightUtlis.checkBaseRequestIsNull()) {
            IdentityCardVerify.identityCardVerify(file1, file2, resultListener);
        } else {
            YdLog.errMsgHint(INIT_ERR_MSG);
        }


    }

    /**
     * 营业执照ocr识别
     *
     * @param file
     * @param resultListener
     */
    public static void getBusinessLicenseOcrInfo(File file, final BusinessLicenseCallBack resultListener) {
        if (!InsightUtlis.checkBaseRequestIsNull()) {
            BusinessLicenseOcr.getBusinessLicenseVerify(file, resultListener);
        } else {
            YdLog.errMsgHint(INIT_ERR_MSG);
        }
    }


    /**
     * 上传图像
     *
     * @param file                     需要上传的图像
     * @param customFullResultFileName 文件名称
     */
    public static void uploadImage(File file, String customFullResultFileName, final ImageUploadListener imageUploadListener, String saveKeyPre) {
        // The upload methods repeat the init check, because init only prepared the helpers when
        // its check passed.
        if (!InsightUtlis.checkBaseRequestIsNull()) {
            XInsightImageUploadUtils.getInstance().uploadObject(file, customFullResultFileName, imageUploadListener, saveKeyPre);
        } else {
            YdLog.errMsgHint(INIT_ERR_MSG);
            // A failed check still finishes the listener's sequence by calling onTaskFailure with
            // UPLOAD_RES_ERR and then onTaskFinish, both carrying saveKeyPre so the caller can
            // match them to its upload.
            imageUploadListener.onTaskFailure(XinsightErrCode.UPLOAD_RES_ERR.getCode(), INIT_ERR_MSG, saveKeyPre);
            imageUploadListener.onTaskFinish(saveKeyPre);
        }
    }

    /**
     * 上传私有文件
     *
     * @param file     需要上传的文件
     * @param fileName 文件名称
     */
    public static void uploadPrivateObject(File file, String fileName, final OnKS3TaskListener onS3TaskListener) {
        if (!InsightUtlis.checkBaseRequestIsNull()) {
            XInsightSaveUitls.getInstance().uploadObject(file, fileName, onS3TaskListener);
        } else {
            YdLog.errMsgHint(INIT_ERR_MSG);
            // Ends with the same two calls as uploadImage, except that no key is passed because
            // these listener callbacks take none.
            onS3TaskListener.onTaskFailure(XinsightErrCode.UPLOAD_RES_ERR.getCode(), INIT_ERR_MSG);
            onS3TaskListener.onTaskFinish();
        }
    }

}
