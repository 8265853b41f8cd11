package com.wellatro.framework.mobile.insight.ocr;

/**
 * Outcome of a business licence check: the image uploaded, then read by the OCR.
 */
public interface BusinessLicenseCallBack {

    /** The image is stored at path "bucket/objectKey". */
    void onUploadTask(String path);

    /** result is null when the answer could not be parsed; json is the answer as received. */
    void onSucceed(BusinessLicenseResult result, String json);

    /** code and msg from XinsightErrCode; detail tells the step and the server's error. */
    void onFail(int code, String msg, String detail);
}
