/*
 * Receives a download task's byte progress, its completion, or its failure with the cause.
 */
package app.download.listener;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface DownloadListener {
    void onProgress(BaseDownloadTask task, int progress, int total);
    void onComplete(BaseDownloadTask task);
    void onError(BaseDownloadTask task, Throwable throwable);
}
