// Stand-in for the app's servers (see StandInServer): uploaded files, kept and served back.
package server;

import com.google.gson.JsonObject;

/**
 * An uploaded picture or video (a signed-in user's) is kept under the key its answer gives
 * (upload/<n>.<ext>); the app shows it from the image host (ApiUrls.resolveImageUrl:
 * https://<qnHost>/<key>), which serves the kept file.
 */
final class Uploads {
    private Uploads() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        StandInServer.Handler keep = call -> {
            if (call.files.isEmpty()) {
                return Answers.failed(call, 1, "");
            }
            JsonObject answer = Answers.done();
            answer.addProperty("message", "upload/" + store.keep(call.files.get(0)));
            return answer;
        };
        server.on("/api/upload/image", keep);
        server.on("/api/upload/video", call -> call.user() == null ? Answers.NOT_SIGNED_IN : keep.answer(call));
        server.on("/upload/*", call -> {
            Store.Upload upload = store.upload(call.path.substring("/upload/".length()));
            return upload == null ? Answers.NOT_FOUND : upload;
        });
    }
}
