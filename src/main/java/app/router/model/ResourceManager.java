/*
 * Manages the web resource package the app serves: it seeds the package from bundled assets, loads
 * its config.json into a RouterConfig, and maps route names and URLs to loadable addresses. All
 * settings come from the AppConfig in ConfigRegistryHolder, which must be registered before
 * construction, because the constructor reads the platform id and app version. checkVersion must
 * run first: until it finds config.json, config stays null, getFileUrl returns null and resolveUrl
 * throws for xbrid or http URLs. An UpdateManager supplies the target path and is asked for
 * updates once the config has loaded.
 */
package app.router.model;

import static app.router.model.ConfigRegistryHolder.getRegistry;

import android.content.Context;

import app.core.Logger;
import app.resource.files.AssetCopier;
import app.resource.files.ResourceStore;
import app.resource.files.RootContext;

import com.wellatro.xarc.xbase.update.FileType;
import com.wellatro.xarc.xbase.utils.AppUtils;

import java.io.File;
import java.util.Map;

import kotlin.text.StringsKt;

import org.json.JSONObject;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import xupdate.upgrade.UpdateManager;

public final class ResourceManager {

    public final String logTag = "resource-manager";

    public UpdateManager loader;
    public final ResourceStore store;

    public RouterConfig config;

    /**
     * Strips any query or fragment, then maps the URL to a route name. An xbrid URL must equal a
     * route name, and an http URL must equal a route's operation URL; other prefixes and unmatched
     * URLs give null.
     */
    public final String resolveUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (StringsKt.contains(url, "?", false) || StringsKt.contains(url, "#", false)) {
            int queryIndex = StringsKt.indexOf(url, "?", 0, false);
            int hashIndex = StringsKt.indexOf(url, "#", 0, false);
            if (queryIndex == -1 || (hashIndex != -1 && queryIndex >= hashIndex)) {
                queryIndex = hashIndex;
            }
            url = url.substring(0, queryIndex);
            Intrinsics.checkNotNullExpressionValue(url, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        }
        if (StringsKt.startsWith(url, "xbrid", false)) {
            RouterConfig routerConfig = this.config;
            Intrinsics.checkNotNull(routerConfig);
            for (ResourceEntry resourceEntry : routerConfig.getRoutes()) {
                if (Intrinsics.areEqual(resourceEntry.getName(), url)) {
                    return resourceEntry.getName();
                }
            }
        } else if (StringsKt.startsWith(url, "http", false)) {
            RouterConfig routerConfig2 = this.config;
            Intrinsics.checkNotNull(routerConfig2);
            for (ResourceEntry resourceEntry2 : routerConfig2.getRoutes()) {
                if (Intrinsics.areEqual(resourceEntry2.getOperationUrl(), url)) {
                    return resourceEntry2.getName();
                }
            }
        }
        return null;
    }

    /**
     * Builds a fresh mutable map of app and device identifiers on each call; it is passed to
     * checkUpdate.
     */
    public final Map<String, Object> buildCommonParams() {
        return MapsKt.mutableMapOf(
                TuplesKt.to("platform_id", ((AppConfig) getRegistry().getValue()).getPlatformId()),
                TuplesKt.to("app_id", ((AppConfig) getRegistry().getValue()).getAppId()),
                TuplesKt.to("app_version", ((AppConfig) getRegistry().getValue()).getAppVersion()),
                TuplesKt.to("package_version", ((AppConfig) getRegistry().getValue()).getPackageVersion()),
                TuplesKt.to("system_version", AppUtils.Companion.getInstance().getOsVersion()),
                TuplesKt.to("platform", ((AppConfig) getRegistry().getValue()).getPlatform()),
                TuplesKt.to("device_finger", ((AppConfig) getRegistry().getValue()).getDeviceFinger()),
                TuplesKt.to("device_brand", AppUtils.Companion.getInstance().getBrand()),
                TuplesKt.to("android_channel", ((AppConfig) getRegistry().getValue()).getAndroidChannel()));
    }

    public final String getFileUrl(String tid) {
        String fileUrl;
        Intrinsics.checkNotNullParameter(tid, "tid");
        RouterConfig routerConfig = this.config;
        if (routerConfig != null) {
            String localPath = routerConfig.resolveLocalUrl(tid);
            if (localPath != null) {
                fileUrl = "file:///" + this.store.resolveRelativePath(localPath);
            } else {
                fileUrl = routerConfig.resolveRemoteUrl(tid);
                if (fileUrl == null) {
                    return null;
                }
            }
            return fileUrl;
        }
        return null;
    }

    public final void checkVersion(Function1<? super String, Unit> onNewVersion) {
        Intrinsics.checkNotNullParameter(onNewVersion, "onNewVersion");
        // Seeds from assets when refreshAppVersion returns true, or when the store root at the
        // loader's target path does not exist on disk.
        if (this.loader.refreshAppVersion() || !new File(new ResourceStore(((AppConfig) getRegistry().getValue()).getAppContext(), this.loader.getTargetPath(), false).rootPath()).exists()) {
            Logger logger = ((AppConfig) getRegistry().getValue()).getLogger();
            if (logger != null) {
                Logger.LoggerDefaults.debugWithDefaults(logger, this.logTag, "no main version, copy assets to main", null, 4, null);
            }
            // Copies the asset tree named by the config's rootDir into the target path under the
            // external files directory.
            new AssetCopier(((AppConfig) getRegistry().getValue()).getAppContext()).new AssetDirCopier(((AppConfig) getRegistry().getValue()).getRootDir()).copyFromAssets(this.loader.getTargetPath());
        }
        // Read from the store's root, after any seeding, so it sees freshly copied files; a
        // missing or unreadable file skips loading and the update check.
        JSONObject readJson = this.store.new FileJsonReader("config.json").readJson();
        if (readJson != null) {
            // The temp version is restored only once a local config.json has been found.
            this.loader.restoreTempVersion();
            this.config = new RouterConfig(readJson);
            ((AppConfig) getRegistry().getValue()).setPackageVersion(this.config != null ? this.config.getVersion() : null);
            Logger logger2 = ((AppConfig) getRegistry().getValue()).getLogger();
            if (logger2 != null) {
                Logger.LoggerDefaults.debugWithDefaults(logger2, this.logTag, "init: " + ((AppConfig) getRegistry().getValue()), null, 4, null);
            }
            // Runs after setPackageVersion, so the update parameters carry the version just
            // loaded.
            this.loader.checkUpdate(buildCommonParams(), null, null);
        }
    }

    /**
     * Needs a registered AppConfig with a non-null platform id and app version; checkNotNull
     * throws otherwise.
     */
    public ResourceManager() {
        Integer platformId = ((AppConfig) getRegistry().getValue()).getPlatformId();
        Intrinsics.checkNotNull(platformId);
        String appVersion = ((AppConfig) getRegistry().getValue()).getAppVersion();
        Intrinsics.checkNotNull(appVersion);
        UpdateManager manager = new UpdateManager(((AppConfig) getRegistry().getValue()).getAppContext(), platformId, appVersion, ((AppConfig) getRegistry().getValue()).getDebug(), ((AppConfig) getRegistry().getValue()).getOnline(), "xbrid", ((AppConfig) getRegistry().getValue()).getRootDir(), FileType.ZIP, true);
        this.loader = manager;
        new RootContext(((AppConfig) getRegistry().getValue()).getAppContext(), ((AppConfig) getRegistry().getValue()).getRootDir());
        Context appContext = ((AppConfig) getRegistry().getValue()).getAppContext();
        String targetPath = this.loader.getTargetPath();
        // Passes mask 4, so useCacheDir defaults to false and the store sits under the external
        // files directory at the loader's target path.
        this.store = new ResourceStore(appContext, targetPath, false, 4, null);
        new ResourceStore(((AppConfig) getRegistry().getValue()).getAppContext(), this.loader.getTempPath() + "/" + ((AppConfig) getRegistry().getValue()).getRootDir(), false, 4, null);
    }
}
