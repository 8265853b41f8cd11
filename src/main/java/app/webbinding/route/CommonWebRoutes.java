/*
 * Exposes a route table that maps one path to the common web view activity class. The table is a
 * single-entry map built once when the class loads, and getRoutes returns that same map.
 */
package app.webbinding.route;

import com.wellatro.shenghuoquan.bxbirdbusiness.ui.CommonWebViewActivity;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * description: common_web_view 相关路由
 */
public final class CommonWebRoutes {

    public static final CommonWebRoutes INSTANCE = new CommonWebRoutes();
    public static final Map<String, Class<CommonWebViewActivity>> routes = MapsKt.mapOf(TuplesKt.to("/b/xbird_business/common_web_view", CommonWebViewActivity.class));

    @NotNull
    public final Map<String, Class<CommonWebViewActivity>> getRoutes() {
        return routes;
    }
}
