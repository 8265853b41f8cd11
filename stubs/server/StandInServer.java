// Stand-in for the app's servers (its host's api/... paths, the modules' gateway, uploads, logs),
// which can't be had here: one small HTTP server on this machine (the JDK's com.sun.net.httpserver).
// The app reaches it through the setting app.api.request.ServerAddress (system property app.server);
// the host a request was meant for comes in its Host header. It holds the site's configuration in one
// data file (site.json beside this file), keeps what the app sends (Store) and answers each request in
// the form its caller parses; a request no area handles gets the empty answer of its form.
//
// How an area adds its handlers: write stubs/server/<Area>.java with
//     static void register(StandInServer server) { server.on("/api/foo/bar", call -> ...); ... }
// (see Posts.java), and add one line "Area::register" to AREAS below. on(path, handler) takes an exact
// path; a path ending in "*" takes every path under it. A handler returns the answer: a JsonElement, a
// bean, a Map or List (written with Gson), a String (sent as it is) or a Store.Upload (its bytes);
// Answers has the envelope of each client family (done/wrapped for the app host, gateway(...) for the
// modules' Retrofit services) and the refusals (NOT_FOUND, NOT_SIGNED_IN). A path whose empty answer is
// not the family's plain success (a list, a bean whose fields the caller reads) gets it with
// form(json, paths...). Call has the request's parameters, uploaded files and signed-in user (user());
// Store keeps the records (one table per kind), Site reads site.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class StandInServer {

    /** Answers one request. */
    public interface Handler {
        Object answer(Call call) throws Exception;
    }

    /** The areas whose handlers the server has: one line each. */
    static final List<Consumer<StandInServer>> AREAS = List.of(
            Startup::register,
            SiteLists::register,
            Accounts::register,
            Accounts::registerProfile,
            Uploads::register,
            Posts::register,
            Comments::register,
            Merchants::register,
            Shops::register,
            LiveRooms::register,
            Messages::register,
            Social::register,
            Dating::register,
            Tickets::register,
            Grabs::register,
            Help::register,
            Carpool::register,
            Jobs::register,
            Orders::register);

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StandInServer running;

    public final Store store = new Store();
    public final Site site;
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final Map<String, String> forms = new LinkedHashMap<>();
    private final boolean log = Boolean.getBoolean("app.server.log");
    private HttpServer http;

    public StandInServer(Site site) {
        this.site = site;
        for (Consumer<StandInServer> area : AREAS) {
            area.accept(this);
        }
    }

    /** Handles path (or, ending in "*", every path that starts with what comes before it). */
    public void on(String path, Handler handler) {
        if (path.endsWith("*")) {
            prefixes.put(path.substring(0, path.length() - 1), handler);
        } else {
            exact.put(path, handler);
        }
    }

    /** The empty answer (JSON text) of these paths when no handler answers them, e.g. [] for a list. */
    public void form(String json, String... paths) {
        for (String path : paths) {
            forms.put(path, json);
        }
    }

    /** Starts the one server of this JVM (once) on the port and returns its address. */
    public static synchronized String start(int port) throws IOException {
        if (running == null) {
            StandInServer server = new StandInServer(Site.load());
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            server.http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            server.http.createContext("/", server::serve);
            server.http.start();
            running = server;
        }
        InetSocketAddress address = running.http.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    /** Runs the stand-in on its own: java server.StandInServer [port]; the app then runs with -Dapp.server=<address>. */
    public static void main(String[] args) throws IOException {
        System.out.println("stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8123));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, store);
            Object answer;
            Handler handler = handler(call.path);
            try {
                answer = handler == null ? emptyAnswer(call) : handler.answer(call);
            } catch (Exception e) {
                e.printStackTrace();
                answer = Answers.failed(call, 1, String.valueOf(e.getMessage()));
            }
            answer = Sealed.close(call, answer);
            byte[] body;
            int status = 200;
            String type = "application/json; charset=utf-8";
            if (answer instanceof Answers.Status) {
                status = ((Answers.Status) answer).code;
                body = new byte[0];
            } else if (answer instanceof Store.Upload) {
                body = ((Store.Upload) answer).bytes;
                type = ((Store.Upload) answer).type;
            } else {
                String text = answer instanceof String ? (String) answer
                        : answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
                body = text.getBytes(StandardCharsets.UTF_8);
            }
            if (log) {
                System.out.println("stand-in: " + call.method + " " + call.host + call.path + " " + call.params
                        + (handler == null ? " (empty)" : "") + " -> "
                        + (answer instanceof Store.Upload ? type : status + " " + new String(body, StandardCharsets.UTF_8)));
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private Handler handler(String path) {
        Handler handler = exact.get(path);
        if (handler == null) {
            String best = null;
            for (String prefix : prefixes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            handler = best == null ? null : prefixes.get(best);
        }
        return handler;
    }

    /** The empty answer of the request's form: success with no rows. */
    Object emptyAnswer(Call call) {
        if (forms.containsKey(call.path)) {
            return forms.get(call.path);
        }
        return Answers.isGateway(call) ? Answers.gateway(null) : Answers.done();
    }
}
