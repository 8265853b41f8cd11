package com.wellatro.framework.mobile.insight.identity;

/**
 * Outcome of an ID card check: both sides uploaded, then read by the OCR.
 */
public interface IdentityCardVerifyCallBack {

    /** Both sides are stored; each path is "bucket/objectKey". */
    void onUploadTask(String positPath, String backPath);

    /** result is null when the answer could not be parsed; json is the answer as received. */
    void onSucceed(IdentityCardResult result, String json);

    /** code and msg from XinsightErrCode; detail tells the step and the server's error. */
    void onFail(int code, String msg, String detail);
}
