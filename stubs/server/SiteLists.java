// Stand-in for the app's servers (see StandInServer): the lists screens pick from, from the site's configuration.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The service categories (site.json "categories": id, name, sons), the service home page and the kinds of help. */
final class SiteLists {
    private SiteLists() {
    }

    static void register(StandInServer server) {
        // The mutual-help column's kinds of help (site.json "helpSorts"), each with the users who
        // help in it: none is kept.
        server.on("/api/helpUser/users", call -> {
            JsonArray sorts = server.site.list("helpSorts");
            for (JsonElement sort : sorts) {
                sort.getAsJsonObject().add("sorts", new JsonArray());
            }
            return sorts;
        });
        server.on("/api/sp/catList", call -> {
            JsonObject answer = Answers.done();
            answer.add("sons", server.site.list("categories"));
            return answer;
        });
        // The service home page: its header's categories to pick from (no pictures), no topics or specials.
        server.form("{\"data\":[],\"page\":{\"curPage\":1,\"totalCount\":0}}", "/api/call/homeTopic");
        server.form("{\"data\":[]}", "/api/call/homeSpecial");
        server.on("/api/call/homeHeader", call -> {
            JsonArray categories = new JsonArray();
            for (JsonElement e : server.site.list("categories")) {
                JsonObject category = new JsonObject();
                category.add("categoryId", e.getAsJsonObject().get("id"));
                category.add("name", e.getAsJsonObject().get("name"));
                categories.add(category);
            }
            JsonObject data = new JsonObject();
            data.add("categoryList", categories);
            data.add("imageList", new JsonArray());
            return Answers.wrapped(data);
        });
    }
}
