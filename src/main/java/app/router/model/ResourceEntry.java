package app.router.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * One route: its name, a local path, a remote URL, and the operation URL that "http" links are
 * matched against. All four are required.
 */
public final class ResourceEntry {

    public String localPath;

    public String name;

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

    public ResourceEntry(String str, String str2, String str3, String str4) {
        Intrinsics.checkNotNullParameter(str, "name");
        Intrinsics.checkNotNullParameter(str2, "localPath");
        Intrinsics.checkNotNullParameter(str3, "remoteUrl");
        Intrinsics.checkNotNullParameter(str4, "operationUrl");
        this.name = str;
        this.localPath = str2;
        this.remoteUrl = str3;
        this.operationUrl = str4;
    }
}
