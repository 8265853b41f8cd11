// Stand-in for SafeWebViewBridge's InjectedChromeClient (not served by any registry): once a page
// has loaded past a quarter it injects window[name] with one function per public static method of
// the given class (first parameter a WebView); a call goes through prompt() and is answered here.
package cn.pedant.SafeWebViewBridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Bridges the page to the given class's public static methods, each taking a WebView first,
 * through prompt(). A call is matched by method name and argument count only, and a function
 * passed from the page reaches Java as null, because JSON.stringify turns it into null.
 * SafeWebViewBridge, by contrast, also matches on argument types and hands functions over as
 * JsCallback objects.
 */
public class InjectedChromeClient extends WebChromeClient {

    private final String injectedName;
    private final Class<?> injectedCls;
    private final String injectJs;
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class<?> injectedCls) {
        this.injectedName = injectedName;
        this.injectedCls = injectedCls;
        Set<String> names = new LinkedHashSet<>();
        for (Method m : injectedCls.getDeclaredMethods()) {
            if (isCallable(m)) {
                names.add(m.getName());
            }
        }
        injectJs = "javascript:(function(){var o=window[" + JSONObject.quote(injectedName) + "]||{};"
                + new JSONArray(names) + ".forEach(function(m){o[m]=function(){var r=prompt(JSON.stringify("
                + "{method:m,args:Array.prototype.slice.call(arguments)}));return r?JSON.parse(r).result:null;};});"
                + "window[" + JSONObject.quote(injectedName) + "]=o;})()";
    }

    private static boolean isCallable(Method m) {
        Class<?>[] types = m.getParameterTypes();
        return Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers())
                && types.length > 0 && types[0] == WebView.class;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl(injectJs);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject call = new JSONObject(message);
            String method = call.getString("method");
            JSONArray args = call.getJSONArray("args");
            for (Method m : injectedCls.getDeclaredMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (isCallable(m) && m.getName().equals(method) && types.length == args.length() + 1) {
                    Object[] values = new Object[types.length];
                    values[0] = view;
                    for (int i = 1; i < types.length; i++) {
                        values[i] = convert(args.opt(i - 1), types[i]);
                    }
                    Object ret = m.invoke(null, values);
                    result.confirm(new JSONObject().put("result", ret == null ? JSONObject.NULL : ret).toString());
                    return true;
                }
            }
            result.confirm(new JSONObject().put("error", injectedName + "." + method + " not found").toString());
        } catch (Exception e) {
            result.confirm("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
        return true;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            return type.isPrimitive() ? (type == boolean.class ? Boolean.FALSE : (Object) 0) : null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        return value;
    }
}
