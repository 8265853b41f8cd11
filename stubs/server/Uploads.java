// Stand-in for the app's servers (see StandInServer): uploaded files, kept and served back.
package server;

import com.google.gson.JsonObject;

/**
 * An uploaded picture is kept under the key its answer gives (upload/<n>.<ext>); the app shows it
 * from the image host (ApiUrls.resolveImageUrl: https://<qnHost>/<key>), which serves the kept file.
 */
final class Uploads {
    private Uploads() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("/api/upload/image", call -> {
            if (call.files.isEmpty()) {
                return Answers.failed(call, 1, "");
            }
            JsonObject answer = Answers.done();
            answer.addProperty("message", "upload/" + store.keep(call.files.get(0)));
            return answer;
        });
        server.on("/upload/*", call -> {
            Store.Upload upload = store.upload(call.path.substring("/upload/".length()));
            return upload == null ? Answers.NOT_FOUND : upload;
        });
    }
}
