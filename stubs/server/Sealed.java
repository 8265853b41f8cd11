// Stand-in for the app's servers (see StandInServer): the modules' gateway's sealed parameters and answers.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;

/**
 * In its remote mode (RunConfig.remoteServer, which the app's start sets) the gateway's client
 * (HttpParamsUtils) sends its private parameters sealed, {"": urlBase64(rsa(json))}, and reads a
 * success's result sealed the same way: urlBase64(rsa({reqid, ts, secret: sign(reqid + ts), data})).
 * The XDiamond library that seals is itself a stand-in here (ShadowSecretUtil: RSA passes the bytes
 * through, a signature is the SHA-256 digest); this is its other side.
 */
final class Sealed {
    private Sealed() {
    }

    /** Opens the call's sealed parameters into its parameters. */
    static void open(Call call) {
        String sealed = call.params.remove("");
        if (sealed == null || sealed.isEmpty()) {
            return;
        }
        JsonElement json;
        try {
            json = Call.parseJson(new String(Base64.getUrlDecoder().decode(sealed), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return;
        }
        if (json == null || !json.isJsonObject()) {
            return;
        }
        call.sealed = true;
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (!e.getKey().isEmpty()) {
                call.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    /** The answer with a success's result sealed, when the call is sealed. */
    static Object close(Call call, Object answer) {
        if (!call.sealed || answer instanceof Answers.Status || answer instanceof Store.Upload) {
            return answer;
        }
        JsonElement tree = answer instanceof String ? Call.parseJson((String) answer)
                : answer instanceof JsonElement ? (JsonElement) answer : StandInServer.GSON.toJsonTree(answer);
        if (tree == null || !tree.isJsonObject()) {
            return answer;
        }
        JsonObject sealed = tree.getAsJsonObject().deepCopy();
        JsonElement code = sealed.get("code");
        JsonElement result = sealed.get("result");
        if (code == null || !code.isJsonPrimitive() || code.getAsInt() != 0 || result == null || result.isJsonNull()) {
            return answer;
        }
        long ts = System.currentTimeMillis() / 1000;
        JsonObject open = new JsonObject();
        open.addProperty("reqid", call.get("reqid"));
        open.addProperty("ts", ts);
        open.addProperty("secret", Base64.getEncoder().encodeToString(digest(call.get("reqid") + ts)));
        open.add("data", result);
        sealed.addProperty("result", Base64.getUrlEncoder().withoutPadding()
                .encodeToString(open.toString().getBytes(StandardCharsets.UTF_8)));
        return sealed;
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
