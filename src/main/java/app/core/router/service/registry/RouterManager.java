package app.core.router.service.registry;

import app.route.RouteHandler;
import app.router.zap.ServiceRegistry;

/** The services the modules register by name: the bridge services of ServiceRegistry, where AppletCommand finds them. */
public class RouterManager {
    public static final RouterManager instance = new RouterManager();

    public static RouterManager getInstance() {
        return instance;
    }

    public void register(String name, RouteHandler service) {
        ServiceRegistry.getInstance().register(name, service);
    }

    public Object getService(String name) {
        return ServiceRegistry.getInstance().get(name);
    }
}
