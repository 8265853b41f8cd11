package app.router.zap;

import com.wellatro.xarc.xrouter.XRouter;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.NamedHandler;
import app.route.ResultCallback2;
import app.route.RouteHandler;
import app.route.RouteRequest;
import app.util.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Calls an action of a bridge service by the service's name: execute() sends
 * {action, params, options} to the service registered under that name (ServiceRegistry, else the
 * router's node of that name) and hands its answer to the callbacks. A success (code 0) goes to
 * the success, result and callback listeners; an error, or a service that does not exist, goes to
 * the failure and lost listeners. A service that answers at once does so before execute returns.
 */
public class AppletCommand {

    private final String name;
    private String action;
    private Object params;
    private Object options;
    private Function1<AppletResult, Unit> callback;
    private Function1<AppletResult, Unit> onSuccess;
    private Function1<AppletResult, Unit> onFailure;
    private Function1<AppletResult, Unit> onResult;
    private Function1<AppletResult, Unit> onLost;

    public AppletCommand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /** The action is also called the method. */
    public String getMethod() {
        return action;
    }

    public void setMethod(String method) {
        this.action = method;
    }

    public void setMethodName(String method) {
        this.action = method;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public Object getOptions() {
        return options;
    }

    public void setOptions(Object options) {
        this.options = options;
    }

    public Function1<AppletResult, Unit> getCallback() {
        return callback;
    }

    /** Hears a success. */
    public void setCallback(Function1<AppletResult, Unit> callback) {
        this.callback = callback;
    }

    public AppletCommand onSuccess(Function1<AppletResult, Unit> listener) {
        this.onSuccess = listener;
        return this;
    }

    public AppletCommand onFailure(Function1<AppletResult, Unit> listener) {
        this.onFailure = listener;
        return this;
    }

    public AppletCommand onResult(Function1<AppletResult, Unit> listener) {
        this.onResult = listener;
        return this;
    }

    public void setOnResult(Function1<AppletResult, Unit> listener) {
        this.onResult = listener;
    }

    /** Hears a failure, or that no service answers to the name. */
    public void setOnLost(Function1<AppletResult, Unit> listener) {
        this.onLost = listener;
    }

    public void send() {
        execute();
    }

    public void execute() {
        RouteHandler service = ServiceRegistry.getInstance().get(name);
        if (service == null) {
            NamedHandler node = XRouter.Companion.getInstance().findNode(name);
            service = node != null ? node.getHandler() : null;
        }
        if (service == null) {
            fail(new AppletResult(-1, null, "service " + name + " not found", ""));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("action", action);
            body.put("params", params != null ? params : new JSONObject());
            body.put("options", options != null ? options : new JSONObject());
        } catch (JSONException e) {
            fail(new AppletResult(-1, null, e.getMessage(), ""));
            return;
        }
        final boolean[] answered = {false};
        try {
            service.handle(name, new RouteRequest(body), new ResultCallback2() {
                @Override
                public void onResult(Object result) {
                    answered[0] = true;
                    succeed(new AppletResult(0, result, "", ""));
                }

                @Override
                public void onError(int code, String message, String tips) {
                    answered[0] = true;
                    fail(new AppletResult(code, null, message, tips));
                }
            });
        } catch (Exception e) {
            AppLogger.logWarning("AppletCommand", name + "." + action + " error ", e);
            if (!answered[0]) fail(new AppletResult(-1, null, e.getMessage(), ""));
        }
    }

    private void succeed(AppletResult result) {
        if (onSuccess != null) onSuccess.invoke(result);
        if (onResult != null) onResult.invoke(result);
        if (callback != null) callback.invoke(result);
    }

    private void fail(AppletResult result) {
        if (onFailure != null) onFailure.invoke(result);
        if (onLost != null) onLost.invoke(result);
    }
}
