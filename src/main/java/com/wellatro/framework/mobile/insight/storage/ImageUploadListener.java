package com.wellatro.framework.mobile.insight.storage;

import com.wellatro.framework.mobile.insight.storage.bean.ImageUploadBean;

/**
 * Progress of one image upload (XInsightImageUploadUtils.uploadObject). Every call carries the tag
 * the upload was started with, so concurrent uploads can be told apart.
 */
public interface ImageUploadListener {

    void onTaskStart(String tag);

    void onTaskProgress(Double progress, String tag);

    /** bean is the upload ticket the server gave; its image_id names the stored image. */
    void onTaskSuccess(String bucket, String objectKey, ImageUploadBean bean, String tag);

    void onTaskFailure(int errCode, String errMsg, String tag);

    void onTaskCancel(String tag);

    void onTaskFinish(String tag);
}
