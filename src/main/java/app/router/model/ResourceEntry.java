/*
 * Plain record for one route: a name plus its local path, remote URL and operation URL, each
 * checked non-null at construction.
 */
package app.router.model;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceEntry {

    public String localPath;

    public String name;

    /**
     * ResourceManager.resolveUrl compares http URLs against this to find the route name.
     */
    public String operationUrl;

    public String remoteUrl;

    public final String getLocalPath() {
        return this.localPath;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOperationUrl() {
        return this.operationUrl;
    }

    public final String getRemoteUrl() {
        return this.remoteUrl;
    }

    public ResourceEntry(String name, String localPath, String remoteUrl, String operationUrl) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(localPath, "localPath");
        Intrinsics.checkNotNullParameter(remoteUrl, "remoteUrl");
        Intrinsics.checkNotNullParameter(operationUrl, "operationUrl");
        this.name = name;
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
        this.operationUrl = operationUrl;
    }
}
