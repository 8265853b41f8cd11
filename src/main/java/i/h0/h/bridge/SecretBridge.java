/*
 * Route handler that exposes SecretUtil's AES and RSA operations by action name: each call reads
 * strings from a JSONObject params argument and resolves with a one-key JSON object, or reports an
 * error for an unknown action. The constructor registers the new instance with BCommonManager, so
 * creating a SecretBridge has a side effect beyond building the object.
 */
package i.h0.h.bridge;

import app.route.ResultCallback2;
import app.router.zap.ZapRouteHandler;
import app.core.common.client.BCommonService;

import com.wellatro.bcommon.sdk.BCommonManager;
import com.wellatro.framework.mobile.xdiamond.SecretUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecretBridge extends ZapRouteHandler  implements BCommonService {
    public SecretBridge() {
        // initService runs once per constructed instance, so every SecretBridge created is handed
        // to BCommonManager, not just the first.
        BCommonManager.INSTANCE.initService(this);
    }

    // Runs the requested SecretUtil operation on params.src and resolves {"result": ...}
    @Override
    public void handleAction(String path, String action, Object params, Object options, ResultCallback2 resolver) throws JSONException {
        String result ;
        // Every supported case casts params to JSONObject, so any other type throws
        // ClassCastException out of handleAction; optString gives an empty string when a key is
        // missing.
        switch (action) {
            case "AESEncrypt":
                result = SecretUtil.INSTANCE.aesEncrypt(((JSONObject) params).optString("src"));
                resolver.onResult(new JSONObject().put("result", result));
                break;
            case "RSAEncrypt":
                result = SecretUtil.INSTANCE.rsaEncrypt(((JSONObject) params).optString("src"));
                resolver.onResult(new JSONObject().put("result", result));
                break;
            case "AESDecrypt":
                result = SecretUtil.INSTANCE.aesDecrypt(((JSONObject) params).optString("src"));
                resolver.onResult(new JSONObject().put("result", result));
                break;
            case "RSADecrypt" :
                result = SecretUtil.INSTANCE.rsaDecrypt(((JSONObject) params).optString("src"));
                resolver.onResult(new JSONObject().put("result", result));
                break;
            case "RSASign":
                result = SecretUtil.INSTANCE.sign(((JSONObject) params).optString("src"));
                resolver.onResult(new JSONObject().put("result", result));
                break;
            case "RSAVerifySign" :
                JSONObject json = (JSONObject) params;
                // This case alone reads a second key, sign, and resolves a boolean, so callers get
                // {"result": true} or {"result": false} instead of a string.
                boolean verifySign = SecretUtil.INSTANCE.verifySign(json.optString("src"), json.optString("sign"));
                resolver.onResult(new JSONObject().put("result", verifySign));
                break;
            default:
                // Matching is exact, so a variant such as "aesencrypt" lands here with code -1000,
                // an English message naming the action and a second, Chinese message.
                resolver.onError(-1000, "unsupported action: " + action, "不支持的操作");
                break;
        }
    }

    /**
     * Nothing to set up here, because registration already happens in the constructor.
     */
    @Override
    public void initialize() {
    }
}
