package app.core.router.service.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The services the modules register by name, looked up by that exact name. */
public class RouterManager {
    public static final RouterManager instance = new RouterManager();

    public final Map<String, Object> services = new ConcurrentHashMap<>();

    public static RouterManager getInstance() {
        return instance;
    }

    public void register(String name, Object service) {
        services.put(name, service);
    }

    public Object getService(String name) {
        return services.get(name);
    }
}
