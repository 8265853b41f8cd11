package com.wellatro.framework.mobile.insight.storage;

/**
 * Progress of one private-object upload to KS3 (XInsightSaveUitls.uploadObject).
 */
public interface OnKS3TaskListener {

    void onTaskStart();

    void onTaskProgress(Double progress);

    /** bucket and objectKey name the stored object; "bucket/objectKey" is its path. */
    void onTaskSuccess(String bucket, String objectKey);

    void onTaskFailure(int errCode, String errMsg);

    void onTaskCancel();

    /** After the upload ended, whether cancelled, failed or done. */
    void onTaskFinish();
}
