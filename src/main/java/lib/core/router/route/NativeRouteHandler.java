package lib.core.router.route;

import java.util.Map;

/** A route that opens a native screen with the route's parameters. */
public interface NativeRouteHandler {
    void open(Map<String, ?> params);
}
