// Stand-in for the app's servers (see StandInServer): what the app sent, kept in memory while the server runs.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * Kept records by table (users, posts, comments, likes, follows, favourites, ...), each a JSON object
 * with an "id" given here; sessions (token to user id) and uploaded files by key.
 */
public final class Store {
    public static final String USERS = "users";

    /** An uploaded file: its form field, file name, content type and bytes. */
    public static final class Upload {
        public final String field;
        public final String name;
        public final String type;
        public final byte[] bytes;

        public Upload(String field, String name, String type, byte[] bytes) {
            this.field = field;
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();

    /** Keeps the record under a new id (which it sets) and returns it. */
    public synchronized JsonObject add(String table, JsonObject record) {
        String id = String.valueOf(ids.incrementAndGet());
        record.addProperty("id", id);
        table(table).put(id, record);
        return record;
    }

    public synchronized JsonObject find(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    public synchronized JsonObject remove(String table, String id) {
        return table(table).remove(id);
    }

    /** The table's records that match, newest first. */
    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> match) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table).values()) {
            if (match.test(row)) {
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    public synchronized JsonObject first(String table, Predicate<JsonObject> match) {
        for (JsonObject row : table(table).values()) {
            if (match.test(row)) {
                return row;
            }
        }
        return null;
    }

    /** A new session of the user; returns its token. */
    public synchronized String signIn(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    public synchronized JsonObject userOfToken(String token) {
        return find(USERS, sessions.get(token));
    }

    /** Keeps an uploaded file; returns the key it is served under. */
    public synchronized String keep(Upload upload) {
        String name = upload.name == null ? "" : upload.name;
        String key = ids.incrementAndGet() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        uploads.put(key, upload);
        return key;
    }

    public synchronized Upload upload(String key) {
        return uploads.get(key);
    }

    private Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }
}
