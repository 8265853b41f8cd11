// Stand-in for the app's servers (see StandInServer): posts and feeds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Posts the app publishes into a column (clip) or one of its sub-columns (the clip's tags), kept as the
 * article the app reads (VoArticleDetail); a column's feed, the author's list and the friends' new posts
 * of the author's followers show them, newest first, and a post's detail carries its comments; likes and
 * favourites are kept per user and counted, and the likes list the users on both sides.
 */
final class Posts {
    static final String POSTS = "posts";
    static final String LIKES = "likes";
    static final String FAVOURITES = "favourites";
    private static final Pattern IMAGE_TAG = Pattern.compile("\\[image=([^\\]]*)\\]");

    private Posts() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The post form's video rules: none are configured.
        server.form("[]", "/api/video/ruleDefineList");
        server.on("/api/clip/post", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.failed(call, 1, "");
            }
            String text = call.get("text");
            JsonObject post = new JsonObject();
            post.addProperty("clipId", call.get("clipId"));
            for (JsonElement clip : server.site.get("startup").getAsJsonObject().getAsJsonArray("clips")) {
                if (clip.getAsJsonObject().get("id").getAsString().equals(call.get("clipId"))) {
                    post.add("clipName", clip.getAsJsonObject().get("name"));
                }
            }
            post.addProperty("tagId", call.get("tagId"));
            post.addProperty("title", call.get("title"));
            JsonArray imageIds = new JsonArray();
            JsonArray images = new JsonArray();
            Matcher tags = IMAGE_TAG.matcher(text);
            while (tags.find()) {
                imageIds.add(tags.group(1));
                JsonObject image = new JsonObject();
                image.addProperty("imageId", tags.group(1));
                images.add(image);
            }
            post.addProperty("summary", IMAGE_TAG.matcher(text).replaceAll("").trim());
            post.add("imageIds", imageIds);
            post.add("images", images);
            if (imageIds.size() > 0) {
                post.add("imageId", imageIds.get(0));
            }
            post.add("creator", creator(user));
            // A second-hand post (the second-hand form) carries its trade.
            if (!call.get("tradeType").isEmpty()) {
                JsonObject trade = new JsonObject();
                trade.addProperty("tradeType", call.getInt("tradeType", 0));
                trade.addProperty("salePrice", call.get("salePrice").isEmpty() ? "0" : call.get("salePrice"));
                trade.addProperty("oldPrice", call.get("oldPrice").isEmpty() ? "0" : call.get("oldPrice"));
                trade.addProperty("qualityLevel", call.getInt("qualityLevel", 0));
                trade.addProperty("tradeStatus", 0);
                post.add("secondHand", trade);
            }
            long now = System.currentTimeMillis();
            post.addProperty("articleTime", now / 1000);
            post.addProperty("updateTime", now);
            post.addProperty("share", 1);
            JsonObject stat = new JsonObject();
            stat.addProperty("likes", 0);
            stat.addProperty("agrees", 0);
            stat.addProperty("comments", 0);
            post.add("stat", stat);
            store.add(POSTS, post);
            post.add("itemId", post.get("id"));
            // The link a share of the post sends: its page on the site.
            post.addProperty("cuttURL", "https://" + call.host + "/article/" + post.get("id").getAsString());
            JsonObject data = new JsonObject();
            data.add("articleId", post.get("id"));
            data.add("itemId", post.get("id"));
            JsonObject answer = Answers.done();
            answer.add("data", data);
            return answer;
        });
        // A column's feed: its posts, newest first, on one page; with a sub-column (the clip's tag the page
        // selected, which the app sends as abCode) only the posts published to it.
        server.on("/api/clip/mixFeed", call -> {
            JsonArray articles = new JsonArray();
            String tag = call.get("abCode");
            for (JsonObject post : store.where(POSTS, p -> p.get("clipId").getAsString().equals(call.get("clipId"))
                    && (tag.isEmpty() || tag.equals(p.get("tagId").getAsString())))) {
                articles.add(item(view(store, post, call.userId())));
            }
            JsonObject feed = Answers.done();
            feed.add("articles", articles);
            feed.addProperty("itemCount", articles.size());
            feed.addProperty("next", "-1");
            return feed;
        });
        // The friends' new posts: the posts of the users the user follows, newest first, 20 a page from the
        // cursor (the count of posts already sent; "-1" after the last page).
        server.on("/api/userLife/friendNewPosts", call -> {
            String userId = call.get("userId");
            List<JsonObject> posts = store.where(POSTS, p -> store.first(Accounts.FOLLOWS, f -> f.get("userId").getAsString().equals(userId)
                    && f.get("targetId").equals(p.getAsJsonObject("creator").get("userId"))) != null);
            int from = Math.max(call.getInt("nextCursor", 0), 0);
            JsonArray articles = new JsonArray();
            for (JsonObject post : posts.subList(Math.min(from, posts.size()), Math.min(from + 20, posts.size()))) {
                articles.add(item(view(store, post, call.userId())));
            }
            JsonObject feed = Answers.done();
            feed.add("articles", articles);
            feed.addProperty("next", from + 20 < posts.size() ? String.valueOf(from + 20) : "-1");
            return feed;
        });
        // A post, or a job (whose row opens it by the job's id), with its comments (hot: the newest first,
        // items: all), by id or item id.
        StandInServer.Handler detail = call -> {
            JsonObject post = store.find(POSTS, call.any("articleId", "itemId"));
            JsonObject answer = post != null ? view(store, post, call.userId()) : Jobs.article(store, call.any("articleId", "itemId"));
            if (answer == null) {
                return Answers.NOT_FOUND;
            }
            List<JsonObject> comments = store.where(Comments.COMMENTS, c -> c.get("articleId").getAsString().equals(answer.get("id").getAsString()));
            JsonObject cmts = new JsonObject();
            JsonArray rows = new JsonArray();
            comments.forEach(rows::add);
            cmts.add("items", rows);
            cmts.add("hot", rows.deepCopy());
            cmts.addProperty("total", String.valueOf(rows.size()));
            cmts.addProperty("next", "-1");
            answer.add("cmts", cmts);
            return answer;
        };
        server.on("/api/article/detailJSONFromId", detail);
        server.on("/api/article/detailJSONFromItemId", detail);
        // A like or a favourite is turned on or off for the signed-in user (whatever state the app sends).
        server.on("/api/article/agree", call -> toggle(store, call, LIKES));
        server.on("/api/article/star", call -> toggle(store, call, FAVOURITES));
        // My collection: the posts the signed-in user keeps, newest first, on one page.
        server.on("/api/my/likedFeed", call -> {
            JsonArray articles = new JsonArray();
            for (JsonObject mark : store.where(FAVOURITES, f -> f.get("userId").getAsString().equals(call.userId()))) {
                articles.add(item(view(store, store.find(POSTS, mark.get("articleId").getAsString()), call.userId())));
            }
            JsonObject feed = Answers.done();
            feed.add("articles", articles);
            feed.addProperty("next", "-1");
            return feed;
        });
        // The author's list on the profile page: the user's posts, newest first, on one page; with classify
        // "reply;agree" (my comments) the user's comments and likes, each with its post.
        server.on("/api/user/activities", call -> {
            JsonArray items = new JsonArray();
            if (call.get("classify").contains("reply")) {
                for (JsonObject mark : store.where(Comments.COMMENTS, c -> c.get("userId").getAsString().equals(call.get("uid")))) {
                    items.add(activity(store, "comment", mark));
                }
                for (JsonObject mark : store.where(LIKES, l -> l.get("userId").getAsString().equals(call.get("uid")))) {
                    items.add(activity(store, "agree", mark));
                }
            }
            for (JsonObject post : store.where(POSTS, p -> !call.get("classify").contains("reply")
                    && p.getAsJsonObject("creator").get("userId").getAsString().equals(call.get("uid")))) {
                items.add(item(view(store, post, call.userId())));
            }
            JsonObject page = Answers.done();
            page.add("items", items);
            page.addProperty("total", String.valueOf(items.size()));
            page.addProperty("next", "0");
            return page;
        });
        // Likes between users, each user once, newest first, on one page: agree_me "0" the users who liked
        // the user's posts, otherwise the authors of the posts the user liked.
        server.on("/api/user/agreeUsers", call -> {
            boolean likedMe = "0".equals(call.get("agree_me"));
            Set<String> ids = new LinkedHashSet<>();
            for (JsonObject like : store.where(LIKES, l -> true)) {
                JsonObject post = store.find(POSTS, like.get("articleId").getAsString());
                String author = post == null ? "" : post.getAsJsonObject("creator").get("userId").getAsString();
                if ((likedMe ? author : like.get("userId").getAsString()).equals(call.get("userId"))) {
                    ids.add(likedMe ? like.get("userId").getAsString() : author);
                }
            }
            JsonArray items = new JsonArray();
            for (String id : ids) {
                JsonObject user = store.find(Store.USERS, id);
                if (user != null) {
                    items.add(creator(user));
                }
            }
            JsonObject page = Answers.done();
            page.add("items", items);
            page.addProperty("next", "-1");
            return page;
        });
        // Tabloids are published by the site, and none is configured.
        server.on("/api/tabloid/detail", call -> Answers.NOT_FOUND);
    }

    /** A comment (its time in seconds) or like of the user, as an item of its activities, with its post and column. */
    private static JsonObject activity(Store store, String type, JsonObject mark) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        JsonObject copy = mark.deepCopy();
        copy.addProperty("createTime", mark.get("createTime").getAsLong() / ("comment".equals(type) ? 1000 : 1));
        item.add(type, copy);
        JsonObject post = store.find(POSTS, mark.get("articleId").getAsString());
        JsonObject article = new JsonObject();
        for (String field : new String[] {"id", "itemId", "title", "imageId"}) {
            article.add(field, post.get(field));
        }
        item.add("refArticle", article);
        JsonObject clip = new JsonObject();
        clip.add("clipId", post.get("clipId"));
        clip.add("name", post.get("clipName"));
        item.add("clip", clip);
        return item;
    }

    /** The post as the user (id, or "") sees it: its author as now, its likes counted, whether the user liked or keeps it. */
    /** A feed item of the mixed feeds' form holding the post's view. */
    static JsonObject item(JsonObject article) {
        JsonObject item = new JsonObject();
        item.addProperty("type", "article");
        item.add("article", article);
        return item;
    }

    static JsonObject view(Store store, JsonObject post, String userId) {
        JsonObject answer;
        synchronized (post) {
            answer = post.deepCopy();
        }
        String id = post.get("id").getAsString();
        JsonObject author = store.find(Store.USERS, post.getAsJsonObject("creator").get("userId").getAsString());
        if (author != null) {
            answer.add("creator", creator(author));
        }
        List<JsonObject> likes = store.where(LIKES, l -> l.get("articleId").getAsString().equals(id));
        JsonArray agreeUsers = new JsonArray();
        for (JsonObject like : likes) {
            JsonObject user = store.find(Store.USERS, like.get("userId").getAsString());
            if (user != null) {
                agreeUsers.add(creator(user));
            }
        }
        answer.add("agreeUsers", agreeUsers);
        answer.getAsJsonObject("stat").addProperty("agrees", likes.size());
        answer.getAsJsonObject("stat").addProperty("likes", likes.size());
        answer.addProperty("agreed", likes.stream().anyMatch(l -> l.get("userId").getAsString().equals(userId)));
        answer.addProperty("starred", store.first(FAVOURITES, f -> mark(f, id, userId)) != null);
        return answer;
    }

    private static boolean mark(JsonObject mark, String articleId, String userId) {
        return mark.get("articleId").getAsString().equals(articleId) && mark.get("userId").getAsString().equals(userId);
    }

    /** Turns the signed-in user's mark (like or favourite) of the post on or off; a LikeResult. */
    private static JsonObject toggle(Store store, Call call, String table) {
        String userId = call.userId();
        JsonObject post = store.find(POSTS, call.any("articleId", "itemId"));
        if (userId.isEmpty() || post == null) {
            return Answers.failed(call, 1, "");
        }
        String id = post.get("id").getAsString();
        synchronized (store) {
            JsonObject mark = store.first(table, m -> mark(m, id, userId));
            if (mark != null) {
                store.remove(table, mark.get("id").getAsString());
            } else {
                mark = new JsonObject();
                mark.addProperty("articleId", id);
                mark.addProperty("userId", userId);
                mark.addProperty("createTime", System.currentTimeMillis());
                store.add(table, mark);
            }
        }
        return Answers.done();
    }

    /** The user as a post or comment names its author (UserInfo). */
    static JsonObject creator(JsonObject user) {
        JsonObject creator = new JsonObject();
        creator.add("userId", user.get("id"));
        creator.add("name", user.get("name"));
        JsonElement avatar = user.get("avatar");
        if (avatar != null) {
            creator.add("avatar", avatar);
        }
        return creator;
    }
}
