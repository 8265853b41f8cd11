/*
 * Creates the single ResourceManager when this class is first initialized, so the AppConfig
 * registry must be filled before first access.
 */
package app.router.model;

public final class ResourceManagerHolder {

    public static final ResourceManager instance = new ResourceManager();

    public static final ResourceManager getInstance() {
        return instance;
    }
}
