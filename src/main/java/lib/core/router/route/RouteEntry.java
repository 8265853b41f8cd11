package lib.core.router.route;

/** One entry of the route table: a path, its kind ("native") and the handler that opens it. */
public class RouteEntry {
    public final String path;
    public final String type;
    public final NativeRouteHandler handler;

    public RouteEntry(String path, String type, NativeRouteHandler handler) {
        this.path = path;
        this.type = type;
        this.handler = handler;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public NativeRouteHandler getHandler() {
        return handler;
    }
}
