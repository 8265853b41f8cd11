package app.router.zap;

import java.util.concurrent.ConcurrentHashMap;

import app.route.RouteHandler;

/** The bridge services of the app by name (e.g. "cClientInfoService"), for AppletCommand. */
public class ServiceRegistry {

    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final ConcurrentHashMap<String, RouteHandler> services = new ConcurrentHashMap<>();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    /** A second service under the same name replaces the first. */
    public void register(String name, RouteHandler service) {
        services.put(name, service);
    }

    public RouteHandler get(String name) {
        return name == null ? null : services.get(name);
    }
}
