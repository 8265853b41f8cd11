/*
 * Maps three string actions from a bridge call onto the life account id held by
 * LifeAccountManager: storing it, reading it back, or clearing it. Only the read action answers
 * through the resolver. Saving and deleting return without a result, and any other action is
 * ignored.
 */
package app.merchant.bridge2;

import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager;

import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class LifeAccountIdBridgeHandler extends ZapRouteHandler {

    @Override
    public void initialize() {
    }

    @Override
    public void handleAction(@NotNull String path, @NotNull String action, @NotNull Object params, @NotNull Object options, @NotNull ResultCallback2 resolver) throws JSONException {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        switch (action) {
            case "saveLifeAccountId":
                // params must be a JSONObject here, or the cast throws ClassCastException; the id
                // is read from its lifeAccountId key.
                LifeAccountManager.INSTANCE.setLifeAccountId(((JSONObject) params).optString("lifeAccountId"));
                return;
            case "getLifeAccountId":
                // The reply puts the stored id under the same lifeAccountId key that saving reads
                // from.
                resolver.onResult(new JSONObject().put("lifeAccountId", LifeAccountManager.INSTANCE.getLifeAccountId()));
                return;
            case "deleteLifeAccountId":
                LifeAccountManager.INSTANCE.clearLifeAccountId();
                return;
            default:
                return;
        }
    }
}
