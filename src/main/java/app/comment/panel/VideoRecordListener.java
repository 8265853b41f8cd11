package app.comment.panel;

/**
 * <p>录制视频监听</p>
 */
public interface VideoRecordListener {
    //录制结果
    void onResult(boolean result, int msgCode);

    //录制进度
    void onProgress(int currentMs, boolean isShort);

    //录制取消
    void onCancel();
}
