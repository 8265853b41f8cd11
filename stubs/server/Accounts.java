// Stand-in for the app's servers (see StandInServer): accounts. Signing in is a plain stand-in: the
// phone number given signs in as its own user with any code or password it is given.
package server;

import com.google.gson.JsonObject;

/** The SMS code, sign-in by code or password, the signed-in user and signing out. */
final class Accounts {
    private Accounts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The code is "sent" to any phone number; signing in takes any code that is not empty.
        server.on("/api/member/sendSms", call -> call.get("token").isEmpty() ? Answers.failed(call, 1, "") : Answers.done());
        server.on("/api/member/codeLogin", call -> signIn(store, call, call.get("account"), call.get("password")));
        server.on("/api/login", call -> signIn(store, call, call.get("username"), call.get("password")));
        server.on("/login/logout", call -> Answers.done());
        // The user's messages: one page, none kept yet.
        server.form("{\"items\":[],\"next\":\"-1\"}", "/api/user/messages");
        // The user asked for (userId), else the signed-in user; nobody without a session.
        server.on("/api/user", call -> {
            JsonObject session = call.user();
            JsonObject user = store.find(Store.USERS, call.get("userId"));
            user = user != null ? user : session;
            if (user == null) {
                return Answers.NOT_SIGNED_IN;
            }
            JsonObject answer = user.deepCopy();
            if (user == session) {
                answer.addProperty("token", call.get("token"));
            }
            return answer;
        });
    }

    /** The phone number's user (made on its first sign-in) with a new session, as a start-up answer; empty input is refused. */
    static JsonObject signIn(Store store, Call call, String phone, String secret) {
        if (phone.isEmpty() || secret.isEmpty()) {
            return Answers.failed(call, 1, "");
        }
        JsonObject user = store.first(Store.USERS, u -> phone.equals(u.get("phone").getAsString()));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("binded", true);
            user.addProperty("name", phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            user = store.add(Store.USERS, user);
        }
        JsonObject signedIn = user.deepCopy();
        signedIn.addProperty("token", store.signIn(user.get("id").getAsString()));
        JsonObject answer = Answers.done();
        answer.addProperty("auth", 0);
        answer.add("user", signedIn);
        return answer;
    }
}
