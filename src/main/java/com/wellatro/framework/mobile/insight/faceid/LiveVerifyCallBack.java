package com.wellatro.framework.mobile.insight.faceid;

import com.wellatro.framework.mobile.insight.faceid.bean.LiveVerityResult;

/**
 * Outcome of a live face check: the detection data uploaded, then verified by the server.
 */
public interface LiveVerifyCallBack {

    /** The detection data is stored at path "bucket/objectKey". */
    void onUploadTask(String path);

    /** result is null when the answer could not be parsed; json is the answer as received. */
    void onSucceed(LiveVerityResult result, String json);

    /** code and msg from XinsightErrCode; detail tells the step and the error. */
    void onFail(int code, String msg, String detail);
}
