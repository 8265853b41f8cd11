// Stand-in for the app's servers (see StandInServer): grabs (建楼发红包, red-packet floor events).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The grabs users apply for, kept as the grab article the lists read (Article: status 0 until its
 * red packets are paid; the stand-in marks nothing paid, so an application stays there): the
 * applicant's "my grabs", cancelling an unpaid one, and a grab's result (its packets; winners only
 * once it has run). The boards of winners and floor builders hold none while no grab runs.
 */
final class Grabs {
    static final String GRABS = "grabs";
    static final int UNPAID = 0;

    private Grabs() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("/api/grab/apply", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.failed(call, 1, "请先登录");
            }
            JsonObject grab = new JsonObject();
            grab.add("userId", user.get("id"));
            grab.addProperty("title", call.get("event"));
            grab.addProperty("summary", call.get("content"));
            grab.addProperty("grabInfo", call.get("grabInfo"));
            grab.addProperty("name", call.get("name"));
            grab.addProperty("mobilePhone", call.get("mobilePhone"));
            grab.addProperty("addr", call.get("addr"));
            grab.addProperty("money", call.getInt("money", 0));
            grab.addProperty("count", call.getInt("count", 0));
            JsonArray imageIds = new JsonArray();
            for (String image : call.get("images").split(";")) {
                if (!image.isEmpty()) {
                    imageIds.add(image);
                }
            }
            grab.add("imageIds", imageIds);
            if (imageIds.size() > 0) {
                grab.add("imageId", imageIds.get(0));
            }
            grab.addProperty("cat", 7);
            grab.addProperty("status", UNPAID);
            grab.addProperty("articleTime", System.currentTimeMillis() / 1000);
            store.add(GRABS, grab);
            grab.add("itemId", grab.get("id"));
            return Answers.done();
        });
        // The signed-in user's grabs: "0" (sent as userId) the ones applied for, newest first;
        // "1" the ones taken part in, which needs a running grab (none).
        server.on("/api/my/grabs", call -> {
            String me = call.userId();
            JsonArray items = new JsonArray();
            if ("0".equals(call.get("userId"))) {
                store.where(GRABS, g -> g.get("userId").getAsString().equals(me)).forEach(items::add);
            }
            JsonObject answer = Answers.done();
            answer.add("items", items);
            answer.addProperty("next", "-1");
            return answer;
        });
        server.on("/api/grab/cancel", call -> {
            JsonObject grab = store.find(GRABS, call.get("articleId"));
            if (grab == null || !grab.get("userId").getAsString().equals(call.userId())
                    || grab.get("status").getAsInt() != UNPAID) {
                return Answers.failed(call, 1, "该抢楼不能取消");
            }
            store.remove(GRABS, grab.get("id").getAsString());
            return Answers.done();
        });
        // A grab's result by its item id (idx) or id (grabType).
        server.on("/api/grab/result", call -> {
            JsonObject grab = store.find(GRABS, call.any("idx", "grabType"));
            if (grab == null) {
                return Answers.failed(call, 1, "没有这个抢楼");
            }
            JsonObject answer = Answers.done();
            answer.add("title", grab.get("title"));
            answer.add("count", grab.get("count"));
            answer.add("money", grab.get("money"));
            answer.add("winners", new JsonArray());
            return answer;
        });
        server.form("{\"code\":0,\"data\":{\"winners\":{\"items\":[],\"next\":\"-1\"},\"doers\":{\"items\":[],\"next\":\"-1\"}}}",
                "/api/grab/winDetail");
    }
}
