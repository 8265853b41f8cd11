/*
 * Wraps the FileDownloader library behind one process-wide instance. init configures the library
 * from the Application, and download builds a task for a URL and target path, tags it, and starts
 * it. Of the library's callbacks, only progress, completion and error reach the caller's
 * DownloadListener, and completion and error are also logged. init sets up the library that
 * download later takes its tasks from, so it belongs before the first download.
 */
package app.download;

import android.app.Application;

import app.util.AppLogger;
import app.download.listener.DownloadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.FileDownloader;

public class DownloadManager2 {

    /**
     * Volatile so a thread that sees a non-null value also sees a fully constructed object, which
     * the unlocked first check in getInstance relies on.
     */
    public static volatile DownloadManager2 instance;

    public DownloadManager2() {
        // Turns off the library's internal logging as a side effect of creating the instance.
        FileDownloadLog.NEED_LOG = false;
    }

    public static DownloadManager2 getInstance() {
        // The outer check skips locking once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public void init(Application context) {
        DownloadMgrInitialParams.InitCustomMaker okHttpClient = FileDownloader.setupOnApplicationOnCreate(context);
        // Makes the library open connections through its URL-connection creator; none of the
        // settings take effect until commit.
        okHttpClient.connectionCreator(new FileDownloadUrlConnection.Creator());
        okHttpClient.commit();
    }

    public void download(Object tag, String url, String path, DownloadListener listener) {
        BaseDownloadTask task = FileDownloader
                .getImpl()
                .create(url);
        task.setPath(path);
        // The tag travels with the task, so a listener that receives the BaseDownloadTask can tell
        // which caller's item it belongs to.
        task.setTag(tag);
        // warn, pending and paused are ignored, so the caller hears nothing for those states;
        // listener must be non-null because progress, completed and error call it without a check.
        task.setListener(new FileDownloadListener() {
            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                listener.onProgress(task, soFarBytes, totalBytes);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                AppLogger.logVerbose("file-download", "task: " + task.getId() + " ,complete: " + task.getPath());
                listener.onComplete(task);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                AppLogger.logVerbose("file-download", "task: " + task.getId() + " ,error: " + e.getMessage());
                listener.onError(task, e);
            }
        });
        task.start();
    }
}
