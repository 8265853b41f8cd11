package com.wellatro.framework.mobile.insight.storage.bean;

/**
 * Upload ticket of /ksy/ks3api/gen: where to put the image, the callback the storage calls after
 * the upload, and the size range allowed (a bound below 0 or 0 means unchecked).
 */
public class ImageUploadBean {
    public String bucket;
    public String object_key;
    public String image_id;
    public String type;
    public String access_key;
    public String callback_url;
    public long min_image_size;
    public long max_image_size;
}
