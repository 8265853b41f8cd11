// Stand-in for the app's servers (see StandInServer): the site's configuration, read from one data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The site's configuration: stubs/server/site.json (or the file the system property app.server.site
 * names), a JSON object of named sections (the start-up's columns, areas, categories, ...) that the
 * areas' handlers answer from.
 */
public final class Site {
    public final JsonObject data;

    Site(JsonObject data) {
        this.data = data;
    }

    static Site load() throws IOException {
        String file = System.getProperty("app.server.site", "stubs/server/site.json");
        return new Site(JsonParser.parseString(Files.readString(Paths.get(file), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** A copy of the section (null when the file has none), so that answers never change the configuration. */
    public JsonElement get(String section) {
        JsonElement value = data.get(section);
        return value == null ? null : value.deepCopy();
    }

    public JsonArray list(String section) {
        JsonElement value = get(section);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
