/*
 * Holds one process-wide AppHolder for the AppConfig, which JsResponse and ResourceManager read
 * through getRegistry.
 */
package app.router.model;

import app.core.AppHolder;

public final class ConfigRegistryHolder {

    public static final AppHolder<AppConfig> registry = new AppHolder<>();

    public static final AppHolder<AppConfig> getRegistry() {
        return registry;
    }
}
