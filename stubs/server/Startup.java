// Stand-in for the app's servers (see StandInServer): the start-up answer from the site's configuration.
package server;

import com.google.gson.JsonObject;

/** app/startup: the app's clips (navigation columns) and what else site.json's "startup" holds, with the signed-in user. */
final class Startup {
    private Startup() {
    }

    static void register(StandInServer server) {
        server.on("/api/app/startup", call -> {
            JsonObject startup = server.site.get("startup").getAsJsonObject();
            JsonObject user = call.user();
            if (user != null) {
                startup.add("user", user.deepCopy());
            }
            return Answers.done(startup);
        });
    }
}
