package lib.core.business.center.bridge;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.router.Router;
import app.event.BaseEvent;
import app.event.EventManagerHolder;
import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;

/**
 * "selectStoreService": opens the store choice page of the current life account with the stores
 * chosen before ("lastSelectStore" of the params) and answers with the ids the user saved there
 * ({"storeIds": [...]}).
 */
public final class StoreBridgeHandler extends ZapRouteHandler {
    public ResultCallback2 resolver;

    @Override
    public void initialize() {
    }

    @Override
    public void handleAction(String path, String action, Object params, Object options, ResultCallback2 resolver) {
        this.resolver = resolver;
        ArrayList<String> lastSelected = new ArrayList<>();
        JSONArray last = params instanceof JSONObject ? ((JSONObject) params).optJSONArray("lastSelectStore") : null;
        for (int i = 0; last != null && i < last.length(); i++) {
            lastSelected.add(last.optString(i));
        }
        HashMap<String, Object> pageParams = new HashMap<>();
        pageParams.put("lastSelectStore", lastSelected);
        if (!EventManagerHolder.getManager().isRegistered(this)) {
            EventManagerHolder.getManager().register(this);
        }
        Router.getInstance().navigate("/b/manager_center/choose_store", pageParams);
    }

    /** The choice page posts the saved store ids as the body of a BaseEvent. */
    @Subscribe
    public void onEvent(BaseEvent event) throws JSONException {
        if (!(event.getBody() instanceof List)) {
            return;
        }
        EventManagerHolder.getManager().unregister(this);
        if (resolver != null) {
            resolver.onResult(new JSONObject().put("storeIds", new JSONArray((List<?>) event.getBody())));
            resolver = null;
        }
    }
}
