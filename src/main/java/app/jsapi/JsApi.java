/*
 * Base class for the named actions a WebView page can call from native code. parseParams stores
 * the URL-decoded positional values that follow element 0, plus the trailing query text;
 * getApiParam2 and getOtherApiParams read them back, and each subclass's doJsApi acts on them.
 * Replies go out as a javascript: URL loaded in the WebView, or to a ResultCallback2 once
 * setCallback3 has set one. The empty lifecycle hooks are defaults for subclasses that launch
 * activities or hold resources.
 */
package app.jsapi;

import android.content.Intent;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.util.HashMap;

import app.route.ResultCallback2;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.StringUtils;

public abstract class JsApi {
    public String apiName;
    /**
     * 除API本身参数外（如callback等）
     */
    public String otherParams;
    /**
     * otherParams as given to parseParams, before URL decoding.
     */
    private String rawOtherParams;
    public String[] apiParams;
    public boolean parsed = false;
    /**
     * Taken from the subclass's paramCount; parseParams needs at least this plus one elements.
     */
    public int requiredParamCount;
    public int apiParamCount;
    /**
     * When set, callBackToJs and executeToJsWithValue hand their value here instead of loading it
     * in a WebView.
     */
    public ResultCallback2 callback;

    public JsApi(String apiName, int apiParamCount) {
        this.apiName = apiName;
        this.requiredParamCount = apiParamCount;
    }

    public boolean isAsync() {
        return false;
    }

    public abstract void doJsApi();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    ;

    public void onPause() {
    }

    ;

    public void onResume() {
    }

    ;

    public void onDestroy() {
    }

    ;

    /**
     * val is pasted in as the whole argument list, so callers pass ready-made JS literals such as
     * 'abc' or 0,'x',1.5,2.5. Exceptions are logged and swallowed.
     */
    public void callBackToJs(WebView webView, String val) {
        try {
            HashMap<String, String> paramMap = getOtherApiParams();
            if (paramMap == null || (callback == null && webView == null)) {
                return;
            }
            // The function name comes from the callback entry of the query; this local shadows the
            // field, which is reached as this.callback below.
            String callback = paramMap.get("callback");
            if (StringUtils.isBlank(callback)) {
                AppLogger.logInfo("JsApi", "callBackToJs  callBack is null");
                return;
            }
            // Only dotted identifiers pass, e.g. app.onResult or $cb_1, not alert(1); the check
            // also applies when a ResultCallback2 is set, so a bad name stops delivery there too.
            if (!callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
                AppLogger.logInfo("JsApi", "callBackToJs  callBack is invalid");
                return;
            }
            AppLogger.logVerbose("JsApi", "callBackToJs javascript:" + callback + "(" + val + ")");

            if (this.callback == null) {
                webView.loadUrl("javascript:" + callback + "(" + val + ")");
            } else {
                this.callback.onResult(val);
            }
        } catch (Exception e) {
            AppLogger.logWarning("JsApi", "callBackToJs error ", e);
        }
    }


    /**
     * Returns false, changing nothing, when params is null or shorter than requiredParamCount + 1;
     * element 0 is never copied. With requiredParamCount 3, four elements give apiParamCount 3 and
     * six give 5.
     */
    public boolean parseParams(String[] params, String otherParams) {
        if (params == null) {
            return false;
        }
        if (params.length < this.requiredParamCount + 1) {
            return false;
        }
        this.otherParams = otherParams;
        // The undecoded copy lets getOtherApiParams split on & and = before decoding, while an
        // escaped %26 still looks like data.
        this.rawOtherParams = otherParams;
        this.apiParamCount = params.length - 1;
        this.apiParams = new String[this.apiParamCount];
        for (int i = 0; i < this.apiParamCount; i++) {
            AppLogger.logVerbose("JsApi:urlParams[" + (i + 1) + "]-->", params[1 + i]);
            // URLDecoder also turns + into a space, and a malformed % escape throws here before
            // parsed is set.
            this.apiParams[i] = URLDecoder.decode(params[1 + i]);
            AppLogger.logVerbose("JsApi:apiParams[" + i + "]-->", this.apiParams[i]);
        }
        this.otherParams = URLDecoder.decode(this.otherParams);
        this.parsed = true;
        return true;
    }

    public void checkAndLogTrace() {

        try {
            HashMap<String, String> paramMap = getOtherApiParams();
            if (paramMap == null) {
                return;
            }
            String trace = paramMap.get("trace");
            if (StringUtils.isBlank(trace)) {
                AppLogger.logInfo("JsApi", "trace is null");
                return;
            }
            UserActionLogger userActionLogger = new UserActionLogger();
            userActionLogger.commitNewLog(trace);
        } catch (Exception e) {
            AppLogger.logWarning("JsApi", "checkAndLogTrace error ", e);
        }
    }

    /**
     * 执行JS端方法
     *
     * @param webView
     * @param fnName
     */
    public void executeToJs(WebView webView, String fnName) {
        // fnName is used as is and carries its own call, so refresh() becomes
        // javascript:refresh(); this always targets the WebView, even with a ResultCallback2 set.
        try {
            if (StringUtils.isBlank(fnName)) {
                AppLogger.logInfo("JsApi", "executeToJs  fnName is null");
                return;
            }
            AppLogger.logVerbose("JsApi", "executeToJs javascript:" + fnName);
            webView.loadUrl("javascript:" + fnName);
        } catch (Exception e) {
            AppLogger.logWarning("JsApi", "executeToJs error ", e);
        }
    }

    /**
     * 执行JS端方法并携带参数
     *
     * @param webView
     * @param fnName  方法名称
     * @param val     方法携带的json参数
     */
    public void executeToJsWithValue(WebView webView, String fnName, String val) {
        try {
            if (StringUtils.isBlank(fnName)) {
                AppLogger.logInfo("JsApi", "executeToJs  fnName is null");
                return;
            }
            if (val == null) {
                AppLogger.logInfo("JsApi", "executeToJs  val is null");
                return;
            }
            // Same rule as callBackToJs, but the name comes from the caller; with a
            // ResultCallback2 set, only val is passed on and fnName is unused.
            if (!fnName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
                AppLogger.logInfo("JsApi", "executeToJs  fnName is invalid");
                return;
            }
            AppLogger.logVerbose("JsApi", "executeToJs javascript:" + fnName + "(" + val + ")");
            if (callback == null) {
                webView.loadUrl("javascript:" + fnName + "(" + val + ")");
            } else {
                callback.onResult(val);
            }
        } catch (Exception e) {
            AppLogger.logWarning("JsApi", "executeToJs error ", e);
        }
    }


    public String getApiName() {
        return apiName;
    }

    public int getApiParamCount() {
        return this.apiParamCount;
    }

    public boolean isParsed() {
        return this.parsed;
    }

    /**
     * 获取参数，除callback等外
     *
     * @param index
     * @return
     */
    public String getApiParam2(int index) {
        // Never returns null: no array, an index outside the array or a blank value all give an
        // empty string.
        if (this.apiParams == null) {
            return "";
        }
        if (0 <= index && index < this.apiParams.length) {
            if (StringUtils.isBlank(this.apiParams[index])) {
                return "";
            }
            return this.apiParams[index];
        } else {
            return "";
        }
    }

    /**
     * 获取第index个参数，且不包含该API没如callback等其他参数
     *
     * @param index
     * @return
     */
    public String getApiParamNoOtherApiParam(int index) {
        try {
            if (this.apiParams == null) {
                return "";
            }
            if (0 <= index && index < this.apiParams.length) {
                if (StringUtils.isBlank(this.apiParams[index])) {
                    return "";
                }
                String apiParam = this.apiParams[index];
                // Cuts at the first ?, so page.html?id=7 gives page.html.
                if (apiParam.contains("?")) {
                    apiParam = apiParam.substring(0, apiParam.indexOf("?"));
                }
                return apiParam;
            } else {
                return "";
            }
        } catch (Exception e) {
            AppLogger.logWarning("JsApi", "getApiParamNoOtherApiParam  error ", e);
            return "";
        }
    }


    /**
     * 获取参数，除API自身外其他参数
     *
     * @return
     */
    public HashMap<String, String> getOtherApiParams() {
        // Pairs split on & and then on the first =; pieces without = are dropped and a repeated
        // key keeps its last value. Returns null when nothing was stored or on any error.
        try {
            HashMap<String, String> data = new HashMap<String, String>();
            if (otherParams == null) {
                AppLogger.logVerbose("JsApi", "getOtherApiParam otherParams == null");
                return null;
            }
            AppLogger.logVerbose("JsApi", "getOtherApiParam par : " + otherParams);
            // This rewrites the field, so later calls see the text already cut after the ?.
            if (otherParams.contains("?")) {
                otherParams = otherParams.substring(otherParams.indexOf("?") + 1);
            }
            String par = this.otherParams;
            // rawOtherParams is null only when otherParams was assigned directly instead of by
            // parseParams; that text is then split without decoding.
            boolean encoded = rawOtherParams != null;
            if (encoded) {
                // Example: raw x?callback=cb&trace=a%26b splits into callback=cb and trace=a%26b,
                // and only then does trace decode to a&b.
                par = rawOtherParams.contains("?") ? rawOtherParams.substring(rawOtherParams.indexOf("?") + 1) : rawOtherParams;
            }
            AppLogger.logVerbose("JsApi", "getOtherApiParam par2 : " + par);
            if (par.contains("&")) {
                String[] ss = par.split("&");
                if (ss != null) {
                    for (String s : ss) {
                        AppLogger.logVerbose("JsApi", "getOtherApiParam s : " + s);
                        // The limit of 2 keeps later = signs in the value, so k=a=b maps k to a=b.
                        String[] split = s.split("=", 2);
                        if (split != null) {
                            if (split.length > 1) {
                                data.put(decodePart(split[0], encoded), decodePart(split[1], encoded));
                            }
                        }
                    }
                }
            } else {
                String[] split = par.split("=", 2);
                if (split != null) {
                    if (split.length > 1) {
                        data.put(decodePart(split[0], encoded), decodePart(split[1], encoded));
                    }
                }
            }
            AppLogger.logVerbose("JsApi", "getOtherApiParam data : " + data);
            return data;
        } catch (Exception e) {
            AppLogger.logWarning("JsApi", "getOtherApiParam error ", e);
            return null;
        }
    }

    public void setCallback3(ResultCallback2 callback) {
        this.callback = callback;
    }

    private static String decodePart(String s, boolean encoded) {
        return encoded ? URLDecoder.decode(s) : s;
    }
}
