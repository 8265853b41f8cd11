package app.download.listener;

import i.u.a.a;

/**
 * Receives events for tasks started by DownloadManager2.download. progress and total are byte
 * counts.
 */
public interface DownloadListener {
    void onProgress(a task, int progress, int total);
    void onComplete(a task);
    void onError(a task, Throwable throwable);
}
