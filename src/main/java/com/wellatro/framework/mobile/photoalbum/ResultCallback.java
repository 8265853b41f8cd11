package com.wellatro.framework.mobile.photoalbum;

/**
 * @ClassName ResultCallback
 * @Description 结果回调
 */
public interface ResultCallback {
    /**
     * 进度
     *
     * @param progress
     */
    void progress(float progress);

    /**
     * 成功
     *
     * @param videoPath 视频路径
     */
    void success(String videoPath);

    /**
     * 失败
     *
     * @param msg 错误信息
     */
    void fail(String msg);
}
