/*
 * Defines error codes, each with a default message, that the verification flows pass to their
 * failure callbacks. The 9000xx codes cover face verification, recognition and upload steps, and
 * the 5000xx codes cover HTTP requests.
 */
package com.wellatro.framework.mobile.insight.config;

/**
 * 错误码
 */
public enum XinsightErrCode {

    LIVE_VERIFY_GET_BIZTOKEN_ERR(900001, "人脸识别获取BizToken失败"), //人脸识别获取BizToken失败
    LIVE_VERIFY_PREDETECT_ERR(900002, "人脸识别预处理失败"), //人脸识别预处理失败
    UPLOAD_RES_ERR(900003, "上传资源失败"), //上传资源失败
    IDENTITYCARD_VERIFY_ERR(900004, "身份证信息识别失败"), //身份证信息识别失败
    UPLOAD_GET_OBJECTKEY_ERR(900005, "获取上传素材名称失败"), //获取上传素材名称失败
    BUSINESS_VERIFY_ERR(900006, "营业执照信息识别失败"), //营业执照信息识别失败
    LIVE_VERIFY_ERR(900007, "人脸识别验证失败"), //人脸识别验证失败
    LIVE_VERIFY_STARTDETECT_ERR(900008, "人脸识别失败"), //人脸识别失败
    UPLOAD_IMAGE_SIZE_ERR(900009, "请上传大小合适的图片"), //请上传大小合适的图片
    UPLOAD_KS3_EXCEPTION_ERR(900010, "上传图片发送异常"), //上传图片发送异常
    UPLOAD_KS3_RESPONSE_DATA_ERR(900011, "图片名称获取失败"), //图片名称获取失败

    HTTP_BUSINESS_RESPONSE_ERR(500001, "业务数据请求失败"), //业务数据请求失败
    HTTP_RESPONSE_DATA_ERR(500002, "业务数据获取异常"), //业务数据获取异常
    HTTP_REQUEST_ERR(500003, "网络异常,请求失败"), //网络异常,请求失败
    HTTP_EXCEPTION_ERR(500004, "网络请求错误");//网络请求错误


    public static int ERR_DEFAULT_CODE = -1;
    /**
     * Public and non-final, so code and message can be changed directly as well as through the
     * setters.
     */
    public int code;
    public String errMsg;

    private XinsightErrCode(int code, String errMsg) {
        this.code = code;
        this.errMsg = errMsg;
    }

    public int getCode() {
        return this.code;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    /**
     * Each constant is a single shared instance, so a value set here is seen by every later caller
     * in the process.
     */
    public void setCode(int code) {
        this.code = code;

    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
