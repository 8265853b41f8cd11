package app.download;

import android.app.Application;

import app.AppLog;
import app.download.listener.DownloadListener;
import i.u.a.a;
import i.u.a.i_2;
import i.u.a.d0.b;
import i.u.a.j0.c;
import i.u.a.l0.d;
import i.u.a.q_2;

/**
 * Process-wide singleton. The double-checked lock depends on instance being volatile so other
 * threads never see a half-built object.
 */
public class DownloadManager2 {

    public static volatile DownloadManager2 instance;

    public DownloadManager2() {
        d.a = false;
    }

    public static DownloadManager2 getInstance() {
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
        c.a okHttpClient = q_2.g(context);
        okHttpClient.b(new b.c());
        okHttpClient.a();
    }

    public void download(Object tag, String url, String path, DownloadListener listener) {
        a task = q_2
                .c()
                .b(url);
        task.setPath(path);
        task.y(tag);
        // Only h, b and d are forwarded to listener, and every other callback is dropped. listener
        // must be non-null, because those three call it directly.
        task.t(new i_2() {
            @Override
            public void k(a task) {
            }

            @Override
            public void f(a task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void g(a task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void h(a task, int soFarBytes, int totalBytes) {
                listener.onProgress(task, soFarBytes, totalBytes);
            }

            @Override
            public void b(a task) {
                AppLog.logVerbose("file-download", "task: " + task.getId() + " ,complete: " + task.getPath());
                listener.onComplete(task);
            }

            @Override
            public void d(a task, Throwable e) {
                AppLog.logVerbose("file-download", "task: " + task.getId() + " ,error: " + e.getMessage());
                listener.onError(task, e);
            }
        });
        task.start();
    }
}
