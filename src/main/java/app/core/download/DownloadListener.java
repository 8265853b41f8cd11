/*
 * Download lifecycle callbacks: start, progress, success with the resulting file, failure and end.
 */
package app.core.download;

import java.io.File;

public interface DownloadListener {

    public void onStart();

    public void onProgress(int size, int total);

    public void onSuccess(File file);

    public void onFail();

    public void onEnd();

}
