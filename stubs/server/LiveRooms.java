// Stand-in for the app's servers (see StandInServer): live rooms (onlive/...), the anchor application
// and the live sign-in. The streams themselves are not served: the RTC and players are stand-ins.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

/**
 * A room created (the live list's create screen: appId, title, mode, coverUrl; the older setting
 * screen: clipId, roomName, maxUser) is kept with its host, viewers, mic seats and applications;
 * the room list, entering, viewers, seats and closing (with its figures: distinct viewers, minutes)
 * answer from it. An anchor application is kept with its video's address; the stand-in has no reviewer, so a
 * user whose application is kept may create rooms (auth 1), one without may apply (auth 0).
 */
final class LiveRooms {
    static final String ROOMS = "liveRooms";
    static final String ANCHORS = "anchorApplications";
    static final String LIVE_SIGNS = "liveSigns";

    private LiveRooms() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("/api/anchor/apply", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.NOT_SIGNED_IN;
            }
            if (call.get("videoPath").isEmpty() || call.get("phone").isEmpty()) {
                return Answers.failed(call, 1, "");
            }
            JsonObject application = new JsonObject();
            application.add("userId", user.get("id"));
            application.addProperty("direct", call.get("direct"));
            application.addProperty("phone", call.get("phone"));
            application.addProperty("video", call.get("videoPath"));
            store.add(ANCHORS, application);
            return Answers.done();
        });
        server.on("/api/onlive/auth", call -> {
            String userId = call.userId();
            if (userId.isEmpty()) {
                return Answers.NOT_SIGNED_IN;
            }
            JsonObject answer = Answers.done();
            answer.addProperty("data", store.first(ANCHORS, a -> a.get("userId").getAsString().equals(userId)) == null ? 0 : 1);
            return answer;
        });
        server.on("/api/onlive/room/createRoom", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.NOT_SIGNED_IN;
            }
            String name = call.any("title", "roomName");
            if (name.isEmpty()) {
                return Answers.failed(call, 1, "");
            }
            JsonObject room = new JsonObject();
            room.addProperty("clipId", call.any("appId", "clipId"));
            room.addProperty("roomName", name);
            String cover = call.get("coverUrl");
            room.addProperty("img", cover.isEmpty() || cover.startsWith("http") ? cover : "http://" + call.host + "/" + cover);
            // The create screen opens a video room and sends mode 1, the code of a video room
            // (UserConsole.RoomEnum); the older screen's rooms are video conferences.
            room.addProperty("type", call.getInt("mode", 1));
            room.addProperty("micNum", call.getInt("maxUser", 0));
            room.add("creator", user.get("id"));
            room.addProperty("status", 0);
            room.addProperty("playback", 0);
            room.addProperty("createTime", System.currentTimeMillis());
            room.add("viewers", new JsonArray());
            room.add("visitors", new JsonArray());
            room.add("seats", new JsonArray());
            room.add("applies", new JsonArray());
            store.add(ROOMS, room);
            String id = room.get("id").getAsString();
            room.addProperty("roomId", id);
            room.addProperty("rcRoomId", id);
            room.addProperty("qnRoomName", "room" + id);
            room.addProperty("roomToken", UUID.randomUUID().toString().replace("-", ""));
            room.addProperty("pushFlow", "rtmp://" + call.host + "/live/" + id);
            room.addProperty("pullFlow", "rtmp://" + call.host + "/live/" + id);
            return withData(bean(store, room));
        });
        server.on("/api/onlive/room/listRoom", call -> {
            String clipId = call.get("appId");
            List<JsonObject> rooms = store.where(ROOMS, r -> clipId.isEmpty() || clipId.equals(r.get("clipId").getAsString()));
            JsonArray items = new JsonArray();
            int offset = Math.max(call.getInt("offset", 0), 0);
            int size = call.getInt("size", 20);
            for (int i = offset; i < rooms.size() && i < offset + size; i++) {
                items.add(bean(store, rooms.get(i)));
            }
            return withData(page(items, offset + size < rooms.size() ? offset + size : -1));
        });
        // Entering: the room with the viewer in it, or the figures of a closed one.
        server.on("/api/onlive/room/enterRoom", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.NOT_SIGNED_IN;
            }
            JsonObject room = room(store, call);
            if (room == null) {
                return Answers.NOT_FOUND;
            }
            // The older room screen names the room by id and reads the room itself as the data.
            boolean older = call.get("roomId").isEmpty();
            JsonObject data = new JsonObject();
            if (room.get("status").getAsInt() != 0) {
                data.add("stat", figures(store, room));
                return older ? Answers.failed(call, 1, "") : withData(data);
            }
            JsonElement userId = user.get("id");
            if (!userId.equals(room.get("creator"))) {
                addOnce(room.getAsJsonArray("viewers"), userId);
                addOnce(room.getAsJsonArray("visitors"), userId);
            }
            JsonObject entered = bean(store, room);
            entered.add("selfUser", liveUser(store, userId.getAsString()));
            entered.add("viewers", users(store, room.getAsJsonArray("viewers")));
            entered.add("micUsers", seats(store, room));
            entered.add("applyMicUsers", applies(store, room));
            entered.addProperty("videoPlayer", room.get("pullFlow").getAsString());
            data.add("room", entered);
            return withData(older ? entered : data);
        });
        server.on("/api/onlive/room/getRoomToken", call -> {
            JsonObject room = room(store, call);
            return room == null ? Answers.NOT_FOUND : withData(room.get("roomToken"));
        });
        server.on("/api/onlive/room/leaveRoom", call -> {
            JsonObject room = room(store, call);
            if (room != null) {
                leave(room, call.userId());
            }
            return Answers.done();
        });
        StandInServer.Handler viewers = call -> {
            JsonObject room = room(store, call);
            if (room == null) {
                return Answers.NOT_FOUND;
            }
            JsonArray all = users(store, room.getAsJsonArray("viewers"));
            JsonArray items = new JsonArray();
            int offset = Math.max(call.getInt("offset", 0), 0);
            int size = call.getInt("size", 20);
            for (int i = offset; i < all.size() && i < offset + size; i++) {
                items.add(all.get(i));
            }
            return withData(page(items, offset + size < all.size() ? offset + size : -1));
        };
        server.on("/api/onlive/room/viewers", viewers);
        server.on("/api/onlive/room/userInfo", call -> {
            JsonObject user = store.find(Store.USERS, call.get("userId"));
            if (user == null) {
                return Answers.NOT_FOUND;
            }
            JsonObject bean = liveUser(store, call.get("userId"));
            JsonObject room = room(store, call);
            bean.addProperty("applyMic", room != null && indexOf(room.getAsJsonArray("applies"), call.get("userId")) >= 0);
            return withData(bean);
        });
        // The mic seats: applying, agreeing, inviting, taking and leaving a seat, muting.
        server.on("/api/onlive/room/micUsers", call -> {
            JsonObject room = room(store, call);
            return room == null ? Answers.NOT_FOUND : withData(seats(store, room));
        });
        server.on("/api/onlive/room/applyMicUsers", call -> {
            JsonObject room = room(store, call);
            return room == null ? Answers.NOT_FOUND : withData(page(applies(store, room), -1));
        });
        server.on("/api/onlive/room/applyMic", call -> {
            JsonObject room = room(store, call);
            String userId = call.userId();
            if (room == null || userId.isEmpty()) {
                return Answers.failed(call, 1, "");
            }
            JsonArray applies = room.getAsJsonArray("applies");
            if (indexOf(applies, userId) < 0) {
                applies.add(seat(userId, call.getInt("micIndex", -1)));
            }
            return Answers.done();
        });
        server.on("/api/onlive/room/agreeApplyMic", call -> {
            JsonObject room = room(store, call);
            String userId = call.get("userId");
            int apply = room == null ? -1 : indexOf(room.getAsJsonArray("applies"), userId);
            if (apply < 0) {
                return Answers.failed(call, 1, "");
            }
            JsonObject seat = room.getAsJsonArray("applies").remove(apply).getAsJsonObject();
            takeSeat(room, userId, seat.get("index").getAsInt());
            return Answers.done();
        });
        server.on("/api/onlive/room/inviteMic", call -> {
            JsonObject room = room(store, call);
            return room == null || store.find(Store.USERS, call.get("userId")) == null ? Answers.failed(call, 1, "")
                    : Answers.done();
        });
        server.on("/api/onlive/room/userOnMic", call -> {
            // The older room sends its id and the status; the current one the user and the seat.
            String userId = call.userId();
            JsonObject room = call.get("id").isEmpty() ? roomOf(store, userId) : store.find(ROOMS, call.get("id"));
            if (room == null || room.get("status").getAsInt() != 0) {
                return Answers.failed(call, 1, "");
            }
            JsonObject seat = takeSeat(room, userId, call.getInt("micIndex", -1));
            JsonObject data = new JsonObject();
            data.add("pushFlow", room.get("pushFlow"));
            data.add("roomToken", room.get("roomToken"));
            data.add("index", seat.get("index"));
            return withData(data);
        });
        server.on("/api/onlive/room/userDownMic", call -> {
            String userId = call.get("userId").isEmpty() ? call.userId() : call.get("userId");
            JsonObject room = call.any("roomId", "id").isEmpty() ? roomOf(store, userId) : room(store, call);
            if (room != null) {
                JsonArray seats = room.getAsJsonArray("seats");
                int seat = indexOf(seats, userId);
                if (seat >= 0) {
                    seats.remove(seat);
                }
            }
            return Answers.done();
        });
        server.on("/api/onlive/room/muteUser", call -> setSeat(store, call, "micStatus", call.any("mute", "status")));
        server.on("/api/onlive/room/video", call -> setSeat(store, call, "videoStatus", call.get("video")));
        server.on("/api/onlive/room/kickUser", call -> {
            JsonObject room = room(store, call);
            if (room == null || !room.get("creator").getAsString().equals(call.userId())) {
                return Answers.failed(call, 1, "");
            }
            leave(room, call.any("kickUserId", "userId"));
            return Answers.done();
        });
        // Closing, by its host: the figures of the room and the other rooms that are live.
        server.on("/api/onlive/room/closeRoom", call -> {
            JsonObject room = room(store, call);
            if (room == null) {
                return Answers.NOT_FOUND;
            }
            if (!room.get("creator").getAsString().equals(call.userId())) {
                return Answers.failed(call, 1, "");
            }
            if (room.get("status").getAsInt() == 0) {
                room.addProperty("status", 1);
                room.addProperty("closeTime", System.currentTimeMillis());
                room.add("viewers", new JsonArray());
                room.add("seats", new JsonArray());
                room.add("applies", new JsonArray());
            }
            return withData(figures(store, room));
        });
        // No sensitive words are configured: every text may be sent.
        server.form("{\"result\":0,\"code\":0,\"data\":false}", "/api/onlive/risk/sensitive");
        // The live sign-in: once a day, counted.
        server.on("/api/onlive/sign/peroidIndex", call -> {
            String userId = call.userId();
            if (userId.isEmpty()) {
                return Answers.NOT_SIGNED_IN;
            }
            String today = LocalDate.now().toString();
            List<JsonObject> signs = store.where(LIVE_SIGNS, s -> s.get("userId").getAsString().equals(userId));
            JsonObject data = new JsonObject();
            data.addProperty("count", signs.size());
            data.addProperty("todaySign", signs.stream().anyMatch(s -> s.get("day").getAsString().equals(today)));
            return withData(data);
        });
        server.on("/api/onlive/sign/sign", call -> {
            String userId = call.userId();
            if (userId.isEmpty()) {
                return Answers.NOT_SIGNED_IN;
            }
            String today = LocalDate.now().toString();
            if (store.first(LIVE_SIGNS, s -> s.get("userId").getAsString().equals(userId) && s.get("day").getAsString().equals(today)) == null) {
                JsonObject sign = new JsonObject();
                sign.addProperty("userId", userId);
                sign.addProperty("day", today);
                store.add(LIVE_SIGNS, sign);
            }
            return Answers.done();
        });
    }

    /** The room the request names (roomId, or id in the older requests). */
    static JsonObject room(Store store, Call call) {
        return store.find(ROOMS, call.any("roomId", "id"));
    }

    /** The live room the user is in (as a viewer or on a seat), or null. */
    static JsonObject roomOf(Store store, String userId) {
        return store.first(ROOMS, r -> r.get("status").getAsInt() == 0 && (indexOf(r.getAsJsonArray("viewers"), userId) >= 0
                || indexOf(r.getAsJsonArray("seats"), userId) >= 0));
    }

    /** A room as the app reads it (LiveRoomBean), with its host. */
    static JsonObject bean(Store store, JsonObject room) {
        JsonObject bean = room.deepCopy();
        for (String own : new String[] {"viewers", "visitors", "seats", "applies", "createTime", "closeTime"}) {
            bean.remove(own);
        }
        JsonObject host = liveUser(store, room.get("creator").getAsString());
        host.addProperty("index", 0);
        host.addProperty("micStatus", 1);
        host.addProperty("videoStatus", 1);
        bean.add("homeUser", host);
        return bean;
    }

    /** The figures of a room's live: distinct viewers, minutes, and the other rooms that are live. */
    static JsonObject figures(Store store, JsonObject room) {
        long end = room.has("closeTime") ? room.get("closeTime").getAsLong() : System.currentTimeMillis();
        JsonObject stat = new JsonObject();
        stat.addProperty("distinctCount", room.getAsJsonArray("visitors").size());
        stat.addProperty("minutes", (end - room.get("createTime").getAsLong()) / 60000);
        stat.add("roomId", room.get("id"));
        stat.addProperty("playback", false);
        JsonArray others = new JsonArray();
        for (JsonObject other : store.where(ROOMS, r -> r.get("status").getAsInt() == 0 && r.get("clipId").equals(room.get("clipId")))) {
            others.add(bean(store, other));
        }
        stat.add("rooms", others);
        return stat;
    }

    /** A user as the live screens read one (LiveUserBean); also the older LiveUserInfo. */
    static JsonObject liveUser(Store store, String userId) {
        JsonObject user = store.find(Store.USERS, userId);
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", userId);
        if (user != null) {
            bean.add("nickname", user.get("name"));
            for (String[] field : new String[][] {{"headImg", "avatar"}, {"sex", "gender"}, {"region", "regionName"}}) {
                if (user.has(field[1])) {
                    bean.add(field[0], user.get(field[1]));
                }
            }
        }
        return bean;
    }

    static JsonArray users(Store store, JsonArray userIds) {
        JsonArray users = new JsonArray();
        for (JsonElement id : userIds) {
            users.add(liveUser(store, id.getAsString()));
        }
        return users;
    }

    /** The users on the room's seats (LiveMicUserBean). */
    static JsonArray seats(Store store, JsonObject room) {
        return withUsers(store, room.getAsJsonArray("seats"));
    }

    static JsonArray applies(Store store, JsonObject room) {
        return withUsers(store, room.getAsJsonArray("applies"));
    }

    private static JsonArray withUsers(Store store, JsonArray seats) {
        JsonArray users = new JsonArray();
        for (JsonElement e : seats) {
            JsonObject user = liveUser(store, e.getAsJsonObject().get("userId").getAsString());
            for (String field : new String[] {"index", "micStatus", "videoStatus"}) {
                user.add(field, e.getAsJsonObject().get(field));
            }
            users.add(user);
        }
        return users;
    }

    static JsonObject seat(String userId, int index) {
        JsonObject seat = new JsonObject();
        seat.addProperty("userId", userId);
        seat.addProperty("index", index);
        seat.addProperty("micStatus", 1);
        seat.addProperty("videoStatus", 1);
        return seat;
    }

    /** Puts the user on the seat (the first free one when none is named); returns the seat. */
    static JsonObject takeSeat(JsonObject room, String userId, int index) {
        JsonArray seats = room.getAsJsonArray("seats");
        int taken = indexOf(seats, userId);
        if (taken >= 0) {
            return seats.get(taken).getAsJsonObject();
        }
        if (index < 1) {
            index = 1;
            for (JsonElement e : seats) {
                index = Math.max(index, e.getAsJsonObject().get("index").getAsInt() + 1);
            }
        }
        JsonObject seat = seat(userId, index);
        seats.add(seat);
        return seat;
    }

    private static Object setSeat(Store store, Call call, String field, String value) {
        JsonObject room = room(store, call);
        String userId = call.get("userId");
        if (room == null) {
            room = roomOf(store, userId);
        }
        int seat = room == null ? -1 : indexOf(room.getAsJsonArray("seats"), userId);
        if (seat < 0) {
            return Answers.failed(call, 1, "");
        }
        room.getAsJsonArray("seats").get(seat).getAsJsonObject().addProperty(field, Integer.parseInt(value.isEmpty() ? "0" : value));
        return Answers.done();
    }

    private static void leave(JsonObject room, String userId) {
        for (String list : new String[] {"viewers", "seats", "applies"}) {
            JsonArray users = room.getAsJsonArray(list);
            int at = indexOf(users, userId);
            if (at >= 0) {
                users.remove(at);
            }
        }
    }

    /** Where the user is in a list of user ids or of seats (userId), -1 when absent. */
    static int indexOf(JsonArray users, String userId) {
        for (int i = 0; i < users.size(); i++) {
            JsonElement e = users.get(i);
            String id = e.isJsonObject() ? e.getAsJsonObject().get("userId").getAsString() : e.getAsString();
            if (id.equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    private static void addOnce(JsonArray users, JsonElement userId) {
        if (indexOf(users, userId.getAsString()) < 0) {
            users.add(userId);
        }
    }

    static JsonObject page(JsonArray items, int next) {
        JsonObject page = new JsonObject();
        page.add("items", items);
        page.addProperty("next", next);
        return page;
    }

    /** BaseResponse (code, message) with its data. */
    static JsonObject withData(Object data) {
        return Answers.wrapped(data);
    }
}
