// Stand-in for the app's servers (see StandInServer): dating (the zennetra cards).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.Predicate;

/**
 * The dating profiles users save (one each; saving makes the user a dating user of that gender), the
 * cards (the other users' profiles not yet swiped), likes, dislikes and super likes with their undo,
 * and the like lists and counts read from them. A profile is sent as the app reads it
 * (ZennetraItemsBean): its id is its user's id, relations what that user did to the viewer.
 */
final class Dating {
    static final String PROFILES = "datingProfiles";
    static final String LIKES = "datingLikes";
    static final int LIKE = 1, DISLIKE = 2, SUPER_LIKE = 3;
    private static final int PAGE = 20;

    private Dating() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The tags a profile picks from (site.json "datingTags"), and the sample cards a new user's guide
        // is swiped on (site.json "datingGuide": like one, dislike one, open the last one's pictures).
        server.on("/api/dating/listTag", call -> Answers.wrapped(server.site.list("datingTags")));
        server.on("/api/dating/guide", call -> Answers.wrapped(server.site.list("datingGuide")));
        server.on("/api/dating/post", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.failed(call, 1, "请先登录");
            }
            String userId = user.get("id").getAsString();
            JsonObject profile = profile(store, userId);
            if (profile == null) {
                profile = new JsonObject();
                profile.addProperty("userId", userId);
                profile.addProperty("joinAppTime", System.currentTimeMillis());
                profile.addProperty("sex", call.getInt("gender", 0));
                store.add(PROFILES, profile);
                user.addProperty("isDatingUser", 1);
                user.addProperty("gender", call.get("gender"));
            }
            profile.addProperty("clipId", call.get("clipId"));
            profile.addProperty("name", call.get("name"));
            profile.addProperty("birthday", call.get("birthday"));
            profile.addProperty("description", call.get("desc"));
            profile.addProperty("imageId", call.get("imageId"));
            JsonArray tags = new JsonArray();
            for (JsonElement tag : server.site.list("datingTags")) {
                if (("," + call.get("tagId") + ",").contains("," + tag.getAsJsonObject().get("tagId").getAsString() + ",")) {
                    tags.add(tag);
                }
            }
            profile.add("tags", tags);
            return Answers.done();
        });
        server.on("/api/dating/me", call -> {
            String me = call.userId();
            if (me.isEmpty()) {
                return Answers.NOT_SIGNED_IN;
            }
            JsonObject profile = profile(store, me);
            if (profile == null) {
                return Answers.done();
            }
            JsonObject item = item(store, profile, me);
            JsonObject counts = new JsonObject();
            counts.addProperty("likeNum", likeList(store, me, 1).size());
            counts.addProperty("likeMeNum", likeList(store, me, 2).size());
            counts.addProperty("likeSuperNum", likeList(store, me, 3).size());
            counts.addProperty("likeEachNum", likeList(store, me, 4).size());
            item.add("extInfo", counts);
            JsonObject answer = Answers.done();
            answer.add("data", item);
            return answer;
        });
        server.on("/api/dating/datingUser", call -> {
            JsonObject profile = profile(store, call.get("userId"));
            if (profile == null) {
                return Answers.NOT_FOUND;
            }
            JsonObject answer = Answers.done();
            answer.add("data", item(store, profile, call.userId()));
            return answer;
        });
        // The cards: the other users' profiles the viewer has not swiped yet, newest first.
        server.on("/api/dating/feed", call -> {
            String me = call.userId();
            List<JsonObject> profiles = store.where(PROFILES, p -> !p.get("userId").getAsString().equals(me)
                    && like(store, me, p.get("userId").getAsString()) == null);
            int offset = Math.max(call.getInt("offset", 0), 0);
            JsonArray items = new JsonArray();
            for (JsonObject profile : profiles.subList(Math.min(offset, profiles.size()), Math.min(offset + PAGE, profiles.size()))) {
                items.add(item(store, profile, me));
            }
            JsonObject data = new JsonObject();
            data.addProperty("next", offset + PAGE < profiles.size() ? String.valueOf(offset + PAGE) : "-1");
            data.add("items", items);
            JsonObject answer = Answers.done();
            answer.add("data", data);
            return answer;
        });
        // A like (1), dislike (2) or super like (3) replaces what the user did to that user before;
        // data names the other user when the like is mutual.
        server.on("/api/dating/setIsLike", call -> {
            String me = call.userId();
            String other = call.get("isLikeUserId");
            int kind = call.getInt("isLike", 0);
            if (me.isEmpty() || profile(store, other) == null || kind < LIKE || kind > SUPER_LIKE) {
                return Answers.failed(call, 1, "");
            }
            revoke(store, me, other);
            JsonObject like = new JsonObject();
            like.addProperty("from", me);
            like.addProperty("to", other);
            like.addProperty("isLike", kind);
            like.addProperty("likeTime", System.currentTimeMillis());
            store.add(LIKES, like);
            JsonObject answer = Answers.done();
            JsonObject back = like(store, other, me);
            if (kind != DISLIKE && back != null && back.get("isLike").getAsInt() != DISLIKE) {
                answer.add("data", profile(store, other).get("name"));
            }
            return answer;
        });
        server.on("/api/dating/revoke", call -> {
            revoke(store, call.userId(), call.get("userId"));
            return Answers.done();
        });
        server.on("/api/dating/likeList", call -> {
            String me = call.userId();
            List<JsonObject> rows = likeList(store, me, call.getInt("type", 1));
            int page = Math.max(call.getInt("page", 0), 0);
            int size = Math.max(call.getInt("size", PAGE), 1);
            JsonArray items = new JsonArray();
            rows.subList(Math.min(page * size, rows.size()), Math.min((page + 1) * size, rows.size())).forEach(items::add);
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("next", (page + 1) * size < rows.size() ? page + 1 : -1);
            return Answers.wrapped(data);
        });
        server.on("/api/dating/likeCounts", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("datingLikeMeNum", likeList(store, call.userId(), 2).size() + likeList(store, call.userId(), 5).size());
            return Answers.wrapped(data);
        });
    }

    static JsonObject profile(Store store, String userId) {
        return store.first(PROFILES, p -> p.get("userId").getAsString().equals(userId));
    }

    /** What from did to to (the latest like, dislike or super like), or null. */
    static JsonObject like(Store store, String from, String to) {
        return store.first(LIKES, l -> l.get("from").getAsString().equals(from) && l.get("to").getAsString().equals(to));
    }

    static void revoke(Store store, String from, String to) {
        JsonObject like = like(store, from, to);
        if (like != null) {
            store.remove(LIKES, like.get("id").getAsString());
        }
    }

    /**
     * A like list of the user, newest first: 1 whom I liked, 2 who liked me, 3 whom I super-liked,
     * 4 who and I like each other, 5 who super-liked me; greetings (6) are none.
     */
    static List<JsonObject> likeList(Store store, String me, int type) {
        boolean mine = type == 1 || type == 3 || type == 4;
        Predicate<JsonObject> kind = type == 1 || type == 2 ? l -> l.get("isLike").getAsInt() == LIKE
                : type == 3 || type == 5 ? l -> l.get("isLike").getAsInt() == SUPER_LIKE
                : type == 4 ? l -> l.get("isLike").getAsInt() != DISLIKE && isLiked(store, me, l.get("to").getAsString())
                : l -> false;
        List<JsonObject> likes = store.where(LIKES, l -> l.get(mine ? "from" : "to").getAsString().equals(me) && kind.test(l));
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject like : likes) {
            JsonObject profile = profile(store, like.get(mine ? "to" : "from").getAsString());
            if (profile != null) {
                JsonObject item = item(store, profile, me);
                item.add("likeTime", like.get("likeTime"));
                rows.add(item);
            }
        }
        return rows;
    }

    private static boolean isLiked(Store store, String by, String of) {
        JsonObject like = like(store, of, by);
        return like != null && like.get("isLike").getAsInt() != DISLIKE;
    }

    /** The profile as the viewer sees it: with its age and what its user did to the viewer (1 liked, 3 super-liked). */
    static JsonObject item(Store store, JsonObject profile, String viewer) {
        JsonObject item = profile.deepCopy();
        item.add("id", profile.get("userId"));
        try {
            LocalDate birth = LocalDate.parse(profile.get("birthday").getAsString(), DateTimeFormatter.BASIC_ISO_DATE);
            item.addProperty("age", Period.between(birth, LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            item.addProperty("age", 0);
        }
        JsonObject like = like(store, profile.get("userId").getAsString(), viewer);
        item.addProperty("relations", like == null || like.get("isLike").getAsInt() == DISLIKE ? 0 : like.get("isLike").getAsInt());
        return item;
    }
}
