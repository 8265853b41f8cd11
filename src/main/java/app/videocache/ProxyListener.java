/*
 * Callback for progress per URL, with percent and total cached, and for completion.
 */
package app.videocache;

public interface ProxyListener {
    void onProgress(String url, int percent, long totalCache);

    void onComplete();
}
