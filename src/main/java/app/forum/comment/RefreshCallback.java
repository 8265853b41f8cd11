/*
 * Callback interface with a single no-argument onRefresh2 notification.
 */
package app.forum.comment;

public interface RefreshCallback {
    void onRefresh2();
}
