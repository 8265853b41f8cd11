package app.image.okhttp;

/**
 * 进度监听
 */
public interface ProgressListener {
    /**
     * @param progress 百分比
     */
    void onProgress(int progress);
}
