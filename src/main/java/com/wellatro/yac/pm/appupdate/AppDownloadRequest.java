/*
 * Holds the settings for one download and turns them into an Android DownloadManager.Request. The
 * Builder writes into a single AppDownloadRequest instance, and both create and getRequestApp
 * return that same object, so setter calls made after create still change it. getDownloadRequest
 * reads the fields at call time, so it reflects whatever was last set.
 */
package com.wellatro.yac.pm.appupdate;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public final class AppDownloadRequest {

    public String downloadUrl = "";

    public String fileName = "";

    public String title = "";

    public String description = "";

    /**
     * Optional explicit destination; when null, the download goes to the app's external Downloads
     * folder instead.
     */
    public File file;

    public boolean allowedNetworkMobile;

    public boolean useExternalDire;

    public AppDownloadRequest() {
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final DownloadManager.Request getDownloadRequest(Context context) {
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // The external folder wins when useExternalDire is set or no file was given, and the file
        // is then saved under fileName; otherwise the file's own URI is used.
        if (useExternalDire || file == null) {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        } else {
            request.setDestinationUri(Uri.fromFile(file));
        }
        // When allowedNetworkMobile is false the download is restricted to Wi-Fi only.
        if (allowedNetworkMobile) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        } else {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }

        request.setNotificationVisibility(1);
        // title and description must not be null because length() is called on them; an empty
        // string leaves DownloadManager's default text in place.
        if (title.length() > 0) {
            request.setTitle(title);
        }
        if (description.length() > 0) {
            request.setDescription(description);
        }
        // Roaming is refused in every case, even when mobile networks are allowed.
        request.setAllowedOverRoaming(false);

        return request;
    }

    public static final class Builder {

        /**
         * The one instance that every setter mutates and that create hands out.
         */
        public final AppDownloadRequest requestApp = new AppDownloadRequest();

        public final Builder setDownloadUrl(String url) {
            requestApp.downloadUrl = url;
            return this;
        }

        public final Builder setFileName(String fileName) {
            requestApp.fileName = fileName;
            return this;
        }

        public final Builder setTitle(String title) {
            requestApp.title = title;
            return this;
        }

        public final Builder setDescription(String description) {
            requestApp.description = description;
            return this;
        }

        public final Builder setFile(File file) {
            requestApp.file = file;
            return this;
        }

        public final Builder setAllowedNetworkMobile(boolean allowedNetwork) {
            requestApp.allowedNetworkMobile = allowedNetwork;
            return this;
        }

        public final Builder useExternalDire(boolean useExternal) {
            requestApp.useExternalDire = useExternal;
            return this;
        }

        public final AppDownloadRequest getRequestApp() {
            return requestApp;
        }

        /**
         * Returns the shared instance rather than a copy, exactly like getRequestApp.
         */
        public final AppDownloadRequest create() {
            return requestApp;
        }
    }
}
