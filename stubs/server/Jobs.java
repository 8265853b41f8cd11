// Stand-in for the app's servers (see StandInServer): jobs (the recruiting pages, api/welvivo/..., and a
// company's profile, api/corporate/...).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A company profile is kept per user (its owner); a job the user posts names that company; a résumé is
 * kept per user; an application keeps the job and the applicant's résumé. The job lists, a company's
 * jobs, the jobs a user applied to (sent résumés) and the résumés a company's jobs received answer
 * from them. The job categories and the posting form's benefits are the site's (site.json "jobCategories",
 * "jobForm").
 */
final class Jobs {
    static final String COMPANIES = "companies";
    static final String JOBS = "jobs";
    static final String RESUMES = "resumes";
    static final String APPLICATIONS = "applications";

    private Jobs() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("/api/job/category", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", server.site.list("jobCategories"));
            return answer;
        });
        server.on("/api/welvivo/form/job", call -> Answers.done(server.site.get("jobForm").getAsJsonObject()));

        // The signed-in user's company: created or changed (NormalResultCode).
        server.on("/api/corporate/update", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.failed(call, 1, "");
            }
            JsonObject company = companyOf(store, user.get("id").getAsString());
            if (company == null) {
                company = new JsonObject();
                company.add("ownerId", user.get("id"));
                company.addProperty("status", 0);
                store.add(COMPANIES, company);
            }
            company.addProperty("name", call.get("shopName"));
            company.addProperty("shortName", call.get("shopNameShort"));
            for (String field : new String[] {"logo", "desc", "address", "lbs", "telephone"}) {
                company.addProperty(field, call.get(field));
            }
            company.add("userName", user.get("name"));
            company.addProperty("editTime", System.currentTimeMillis());
            JsonObject corp = corp(user);
            corp.addProperty("name", company.get("name").getAsString());
            corp.addProperty("corpId", company.get("id").getAsLong());
            return Answers.done();
        });
        // Whether a user has a company: their home page is then the company's.
        server.on("/api/user/getUserExt", call -> {
            JsonObject ext = Answers.done();
            ext.addProperty("isCorporate", companyOf(store, call.get("userId")) != null ? 1 : 0);
            return ext;
        });
        // A company by its id or its owner's user id.
        server.on("/api/corporate/profile", call -> {
            String id = call.get("corporateId");
            JsonObject company = store.find(COMPANIES, id);
            company = company != null ? company : companyOf(store, id);
            if (company == null) {
                return Answers.NOT_FOUND;
            }
            JsonObject profile = Answers.done();
            profile.add("corporate", company.deepCopy());
            profile.add("uid", company.get("ownerId"));
            profile.add("tickets", new JsonArray());
            String owner = string(company, "ownerId");
            JsonObject stat = new JsonObject();
            stat.addProperty("jobs", store.where(JOBS, job -> string(job, "creator").equals(owner)).size());
            stat.addProperty("tickets", store.where(Tickets.TICKETS, ticket -> string(ticket, "userId").equals(owner)).size());
            profile.add("stat", stat);
            return profile;
        });

        // A job the signed-in user posts (JobBvo as the JSON body), for the user's company.
        server.on("/api/welvivo/job/save", call -> {
            JsonObject user = call.user();
            JsonElement sent = call.body == null ? null : Call.parseJson(call.body);
            if (user == null || sent == null || !sent.isJsonObject()) {
                return Answers.failed(call, 1, "");
            }
            JsonObject job = sent.getAsJsonObject();
            long now = System.currentTimeMillis();
            job.addProperty("creator", user.get("id").getAsLong());
            job.addProperty("createTime", now);
            job.addProperty("updateTime", now);
            job.addProperty("status", 0);
            // The poster's name and title (JobUser), which the user's company also takes.
            JsonObject sentCreator = job.getAsJsonObject("creatorInfo");
            if (sentCreator != null) {
                JsonObject creator = new JsonObject();
                JsonObject corp = corp(user);
                for (String field : new String[] {"displayName", "workTitle"}) {
                    creator.addProperty(field, string(sentCreator, field));
                    corp.addProperty(field, string(sentCreator, field));
                }
                job.add("creatorInfo", creator);
            }
            JsonObject category = category(server, string(job, "categoryId"));
            if (category != null) {
                job.add("categoryName", category.get("name"));
            }
            store.add(JOBS, job);
            job.addProperty("jobId", job.get("id").getAsLong());
            JsonObject answer = Answers.done();
            answer.add("data", job.get("id"));
            return answer;
        });
        // Live jobs, newest first: of a kind (p1 0 full-time, 1 part-time), of a category (cateId).
        server.on("/api/welvivo/job/items", call -> {
            String kind = call.get("p1");
            String category = call.get("cateId");
            return feed(store.where(JOBS, job -> string(job, "status").equals("0")
                    && (!kind.equals("0") && !kind.equals("1") || kind.equals(string(job, "type")))
                    && (category.isEmpty() || category.equals("0") || category.equals(string(job, "categoryId")))),
                    job -> jobItem(store, job));
        });
        // The signed-in user's own jobs (the tabs of the received résumés).
        server.on("/api/welvivo/job/posts", call -> {
            String userId = call.userId();
            JsonArray jobs = new JsonArray();
            for (JsonObject job : store.where(JOBS, job -> string(job, "creator").equals(userId))) {
                jobs.add(withCompany(store, job));
            }
            return Answers.wrapped(jobs);
        });
        // The company's jobs on its home page.
        server.on("/api/life/accountJobItems", call -> {
            String owner = call.get("lifeAccountId");
            return feed(store.where(JOBS, job -> string(job, "creator").equals(owner)), job -> jobItem(store, job));
        });

        // The signed-in user's résumé, created or changed (a form: name, birth, ..., school).
        server.on("/api/welvivo/resume/saveNew", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.failed(call, 1, "");
            }
            JsonObject resume = resumeOf(store, user.get("id").getAsString());
            if (resume == null) {
                resume = new JsonObject();
                resume.addProperty("userId", user.get("id").getAsLong());
                resume.addProperty("createTime", System.currentTimeMillis());
                store.add(RESUMES, resume);
            }
            for (String field : new String[] {"name", "birth", "phone", "gender", "categoryIds", "experience"}) {
                resume.addProperty(field, call.get(field));
            }
            resume.addProperty("status", call.getInt("status", 0));
            resume.addProperty("flag", call.getInt("flag", 0));
            JsonObject info = new JsonObject();
            info.addProperty("type", call.getInt("type", -1));
            for (String field : new String[] {"expectedSalary", "workYears", "education", "school"}) {
                info.addProperty(field, call.get(field));
            }
            resume.add("info", info);
            JsonArray categories = new JsonArray();
            for (String id : call.get("categoryIds").split(",")) {
                JsonObject category = category(server, id.trim());
                if (category != null) {
                    JsonObject named = new JsonObject();
                    named.addProperty("categoryId", category.get("categoryId").getAsLong());
                    named.add("name", category.get("name"));
                    categories.add(named);
                }
            }
            resume.add("categories", categories);
            resume.addProperty("updateTime", System.currentTimeMillis());
            user.addProperty("resume", 1);
            return Answers.done();
        });
        // Whether the résumé is shown to other employers.
        server.on("/api/welvivo/resume/setFlag", call -> {
            JsonObject resume = resumeOf(store, call.userId());
            if (resume == null) {
                return Answers.failed(call, 1, "");
            }
            resume.addProperty("flag", call.getInt("flag", 0));
            return Answers.done();
        });
        // The recruiting home page of the signed-in user: the user's company and résumé.
        server.on("/api/welvivo/home", call -> {
            JsonObject user = call.user();
            JsonObject home = new JsonObject();
            String userId = user == null ? "" : user.get("id").getAsString();
            JsonObject resume = resumeOf(store, userId);
            home.addProperty("isCorp", companyOf(store, userId) == null ? 0 : 1);
            home.addProperty("isResume", resume == null ? 0 : 1);
            if (user != null && user.has("corp")) {
                home.add("corp", user.get("corp").deepCopy());
            }
            if (resume != null) {
                home.add("resume", resume.deepCopy());
            }
            return Answers.wrapped(home);
        });

        // The signed-in user applies to a job with the user's résumé.
        server.on("/api/welvivo/job/apply", call -> {
            JsonObject resume = resumeOf(store, call.userId());
            JsonObject job = store.find(JOBS, call.get("jobId"));
            if (resume == null || job == null) {
                return Answers.failed(call, 1, "");
            }
            if (store.first(APPLICATIONS, a -> string(a, "jobId").equals(string(job, "id"))
                    && string(a, "userId").equals(call.userId())) == null) {
                JsonObject application = new JsonObject();
                application.add("jobId", job.get("id"));
                application.addProperty("userId", call.userId());
                application.addProperty("time", System.currentTimeMillis());
                store.add(APPLICATIONS, application);
            }
            return Answers.done();
        });
        // Sent résumés: the jobs the signed-in user applied to (of a category, p1), newest first.
        server.on("/api/welvivo/job/his", call -> {
            String category = call.get("p1");
            return feed(applied(store, call.userId()), application -> {
                JsonObject job = store.find(JOBS, string(application, "jobId"));
                return job == null || !(category.isEmpty() || category.equals("0") || category.equals(string(job, "categoryId")))
                        ? null : jobItem(store, job);
            });
        });
        // The categories of the jobs the signed-in user applied to (the tabs of the sent résumés).
        server.on("/api/welvivo/job/myCats", call -> {
            JsonArray categories = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonObject application : applied(store, call.userId())) {
                JsonObject job = store.find(JOBS, string(application, "jobId"));
                if (job != null && job.has("categoryName") && seen.add(string(job, "categoryId"))) {
                    JsonObject category = new JsonObject();
                    category.addProperty("categoryId", job.get("categoryId").getAsLong());
                    category.add("name", job.get("categoryName"));
                    categories.add(category);
                }
            }
            return Answers.wrapped(categories);
        });
        // Received résumés: the résumés sent to the signed-in user's jobs (of one job, p1), newest first.
        server.on("/api/welvivo/resume/his", call -> {
            String userId = call.userId();
            String jobId = call.get("p1");
            return feed(store.where(APPLICATIONS, a -> true), application -> {
                JsonObject job = store.find(JOBS, string(application, "jobId"));
                JsonObject resume = resumeOf(store, string(application, "userId"));
                if (job == null || resume == null || !string(job, "creator").equals(userId)
                        || !(jobId.isEmpty() || jobId.equals("0") || jobId.equals(string(job, "id")))) {
                    return null;
                }
                JsonObject sent = resume.deepCopy();
                sent.add("job", job.deepCopy());
                sent.addProperty("actionTime", String.valueOf(application.get("time").getAsLong()));
                JsonObject item = new JsonObject();
                item.addProperty("type", "resume");
                item.add("resume", sent);
                return item;
            });
        });
    }

    /** A feed (MixFeedBvo) of the rows, each made an item (null: left out), on one page. */
    static JsonObject feed(List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> item) {
        JsonArray articles = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject made = item.apply(row);
            if (made != null) {
                articles.add(made);
            }
        }
        JsonObject feed = Answers.done();
        feed.add("articles", articles);
        feed.addProperty("next", "-1");
        return feed;
    }

    static JsonObject jobItem(Store store, JsonObject job) {
        JsonObject item = new JsonObject();
        item.addProperty("type", "job");
        item.add("job", withCompany(store, job));
        return item;
    }

    /** A copy of the job with the company of its poster (VoCorporate) and its id. */
    static JsonObject withCompany(Store store, JsonObject job) {
        JsonObject copy = job.deepCopy();
        JsonObject company = companyOf(store, string(job, "creator"));
        if (company != null) {
            copy.add("corporate", company.deepCopy());
            copy.addProperty("corpId", company.get("id").getAsLong());
        }
        return copy;
    }

    /**
     * A job as the article its row opens (VoArticleDetail): its title, its description as the text, its
     * poster, and the job itself (jobInfo); null when no job has the id.
     */
    static JsonObject article(Store store, String id) {
        JsonObject job = store.find(JOBS, id);
        if (job == null) {
            return null;
        }
        JsonObject article = new JsonObject();
        article.add("id", job.get("id"));
        article.add("itemId", job.get("id"));
        article.add("title", job.get("title"));
        article.add("summary", job.get("desc"));
        JsonObject poster = store.find(Store.USERS, string(job, "creator"));
        if (poster != null) {
            article.add("creator", Posts.creator(poster));
        }
        article.addProperty("articleTime", job.get("createTime").getAsLong() / 1000);
        article.add("updateTime", job.get("updateTime"));
        article.addProperty("share", 1);
        JsonObject stat = new JsonObject();
        for (String field : new String[] {"likes", "agrees", "comments"}) {
            stat.addProperty(field, 0);
        }
        article.add("stat", stat);
        article.add("jobInfo", withCompany(store, job));
        return article;
    }

    static List<JsonObject> applied(Store store, String userId) {
        return store.where(APPLICATIONS, a -> string(a, "userId").equals(userId));
    }

    static JsonObject companyOf(Store store, String ownerId) {
        return store.first(COMPANIES, c -> string(c, "ownerId").equals(ownerId));
    }

    static JsonObject resumeOf(Store store, String userId) {
        return store.first(RESUMES, r -> string(r, "userId").equals(userId));
    }

    /** The user's CorpBvo (its company's name and id, the poster's name and title), made when missing. */
    static JsonObject corp(JsonObject user) {
        if (!user.has("corp") || !user.get("corp").isJsonObject()) {
            user.add("corp", new JsonObject());
        }
        return user.getAsJsonObject("corp");
    }

    /** A job category of the site (at any depth), by id. */
    static JsonObject category(StandInServer server, String id) {
        return find(server.site.list("jobCategories"), id);
    }

    private static JsonObject find(JsonArray categories, String id) {
        for (JsonElement e : categories) {
            JsonObject category = e.getAsJsonObject();
            if (string(category, "categoryId").equals(id)) {
                return category;
            }
            JsonElement children = category.get("children");
            JsonObject found = children != null && children.isJsonArray() ? find(children.getAsJsonArray(), id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The field as text, "" when missing or null. */
    static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
