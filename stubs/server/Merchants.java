// Stand-in for the app's servers (see StandInServer): merchants on the modules' gateway (the life
// accounts of the merchant center, their authentication, stores and staff).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A life account is made when its user completes an authentication (personal: /merchant/auth/complete;
 * enterprise or individual business: the business licence, then its legal person) and is kept with its
 * members (the user who made it as its manager, role 1; staff added by phone number, role 2), its
 * stores and the authentication records it came from. The gateway's requests name their user by
 * user_id; the user's current life account is the last one a request of theirs named. Nothing is
 * audited: an authentication counts as soon as it is complete.
 */
final class Merchants {
    static final String ACCOUNTS = "lifeAccounts";
    static final String MEMBERS = "lifeAccountMembers";
    static final String PERSONAL = "personalAuths";
    static final String ENTERPRISE = "enterpriseAuths";
    static final String STORES = "merchantStores";
    /** The cloud store's objects given out (KS3Core uploads). */
    static final String OBJECTS = "cloudObjects";
    /** Each user's current life account. */
    static final String CURRENT = "lifeAccountCurrent";
    /** The gateway's answer when the request needs a signed-in user (HttpResultSubscriber signs in). */
    static final int SIGN_IN = 1104000;
    /** tag_key to tag_text: 1 enterprise, 2 individual business, 3 personal, 4 not authenticated. */
    private static final String[] TAGS = {"", "普通企业", "个体工商户", "个人认证", "未认证"};
    private static final String[] ROLES = {"", "管理员", "员工"};

    private Merchants() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        // The merchant center's tools (site.json "merchantCenter"); the app reads this answer sealed.
        server.on("/merchant/resource", call -> {
            call.sealed = true;
            JsonObject config = new JsonObject();
            config.addProperty("appid", call.get("appid"));
            config.addProperty("keyTag", call.get("keytag"));
            config.add("data", server.site.get("merchantCenter"));
            return Answers.gateway(config);
        });
        server.form("[]", "/merchant/auth/account_list", "/shop/shop/get_shop_list");
        server.form("{\"admin\":[],\"users\":[]}", "/merchant/enterprise/get_account_role_list");

        server.on("/merchant/auth/account_list", call -> {
            JsonObject user = user(store, call);
            if (user == null) {
                return Answers.failed(call, SIGN_IN, "");
            }
            JsonArray items = new JsonArray();
            for (JsonObject member : store.where(MEMBERS, m -> m.get("user_id").equals(user.get("id")))) {
                JsonObject account = store.find(ACCOUNTS, member.get("life_account_id").getAsString());
                if (account != null) {
                    items.add(item(account, member));
                }
            }
            return Answers.gateway(items);
        });

        // Personal authentication: the identity card, the live check, then completion makes the account.
        server.on("/merchant/auth/authentication", call -> {
            JsonObject user = user(store, call);
            if (user == null) {
                return Answers.failed(call, SIGN_IN, "");
            }
            JsonObject personal = personal(store, user);
            // A user with no personal record yet has none: the result is missing (the app reads it as null).
            if (personal == null) {
                return Answers.gateway(null);
            }
            JsonObject answer = new JsonObject();
            answer.add("full_name", personal.get("name"));
            for (String field : new String[] {"id_card", "gender", "occupation", "address", "nationality",
                    "issued_by", "posit_image_url", "back_image_url", "live_identity_status", "create_time"}) {
                answer.add(field, personal.get(field));
            }
            answer.add("validity_start_time", personal.get("valid_date_start"));
            answer.add("validity_end_time", personal.get("valid_date_end"));
            answer.add("front_id_card_url", personal.get("posit_image_url"));
            answer.add("back_id_card_url", personal.get("back_image_url"));
            answer.addProperty("auth", accountOf(store, user, 3) == null ? 0 : 1);
            // The app reads each text of the record as a string, "" where none was given.
            for (String field : new String[] {"full_name", "id_card", "gender", "occupation", "address", "nationality",
                    "issued_by", "posit_image_url", "back_image_url", "create_time", "validity_start_time",
                    "validity_end_time", "front_id_card_url", "back_id_card_url"}) {
                if (!answer.has(field) || answer.get(field).isJsonNull()) {
                    answer.addProperty(field, "");
                }
            }
            return Answers.gateway(answer);
        });
        server.on("/merchant/auth/personal_check", call -> {
            JsonObject user = user(store, call);
            if (user == null) {
                return Answers.failed(call, SIGN_IN, "");
            }
            if (call.get("id_card").isEmpty() || call.get("name").isEmpty()) {
                return Answers.failed(call, 1, "请补全身份证信息");
            }
            JsonObject personal = personal(store, user);
            if (personal == null) {
                personal = new JsonObject();
                personal.add("user_id", user.get("id"));
                personal.addProperty("live_identity_status", 0);
                personal.addProperty("create_time", now());
                store.add(PERSONAL, personal);
            }
            for (String field : new String[] {"id_card", "name", "gender", "occupation", "address", "nationality",
                    "valid_date_start", "valid_date_end", "issued_by", "posit_image_url", "back_image_url"}) {
                personal.addProperty(field, call.get(field));
            }
            return Answers.gateway(null);
        });
        server.on("/merchant/auth/live_identity", call -> {
            JsonObject user = user(store, call);
            JsonObject personal = user == null ? null : personal(store, user);
            if (personal == null) {
                return Answers.failed(call, 1, "请先上传身份证");
            }
            personal.addProperty("live_identity_status", 1);
            return Answers.gateway(null);
        });
        server.on("/merchant/auth/complete", call -> {
            JsonObject user = user(store, call);
            if (user == null) {
                return Answers.failed(call, SIGN_IN, "");
            }
            JsonObject personal = personal(store, user);
            JsonObject account = store.find(ACCOUNTS, call.get("life_account_id"));
            if (account == null || member(store, account, user) == null) {
                account = newAccount(store, user, user.get("name").getAsString());
            }
            account.addProperty("tag_key", 3);
            account.addProperty("id_type", 0);
            if (personal != null) {
                account.add("legal_person", personal.get("name"));
                account.add("id_card", personal.get("id_card"));
                account.add("occupation", personal.get("occupation"));
            }
            JsonObject answer = new JsonObject();
            answer.add("life_account_id", account.get("id"));
            answer.add("life_account_name", account.get("name"));
            answer.add("full_name", account.get("legal_person"));
            answer.add("id_card", account.get("id_card"));
            answer.add("occupation", account.get("occupation"));
            return Answers.gateway(answer);
        });

        // Enterprise and individual business: the licence makes a record, its legal person completes it.
        server.on("/merchant/enterprise/business", call -> {
            JsonObject user = user(store, call);
            if (user == null) {
                return Answers.failed(call, SIGN_IN, "");
            }
            if (call.get("name").isEmpty() || call.get("code").isEmpty()) {
                return Answers.failed(call, 1, "请补全营业执照信息");
            }
            JsonObject record = store.find(ENTERPRISE, call.get("enterprise_auth_record_id"));
            if (record == null || !record.get("user_id").equals(user.get("id"))) {
                record = new JsonObject();
                record.add("user_id", user.get("id"));
                record.addProperty("live_identity_status", 0);
                store.add(ENTERPRISE, record);
            }
            for (String field : new String[] {"code", "name", "type", "addr", "pers", "scope", "time", "regi",
                    "organizer", "date", "comp", "num", "form", "funding", "issue_date", "entterprise_image_url",
                    "data_type", "life_account_id"}) {
                record.addProperty(field, call.get(field));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("enterprise_auth_record_id", record.get("id").getAsLong());
            return Answers.gateway(answer);
        });
        server.on("/merchant/enterprise/employed", call -> {
            JsonObject record = record(store, call);
            if (record == null) {
                return Answers.failed(call, 1, "请先提交营业执照");
            }
            legalPerson(record, call);
            return Answers.gateway(null);
        });
        server.on("/merchant/enterprise/live", call -> {
            JsonObject record = record(store, call);
            if (record == null) {
                return Answers.failed(call, 1, "请先提交营业执照");
            }
            record.addProperty("live_identity_status", 1);
            return Answers.gateway(null);
        });
        // Enterprise (tag 1) and individual business (tag 2): the record's life account, made if needed.
        StandInServer.Handler legal = call -> {
            JsonObject user = user(store, call);
            JsonObject record = record(store, call);
            if (user == null || record == null) {
                return Answers.failed(call, 1, "请先提交营业执照");
            }
            boolean enterprise = call.path.endsWith("/legal");
            if (!enterprise) {
                legalPerson(record, call);
            }
            JsonObject account = store.find(ACCOUNTS, call.get("life_account_id").isEmpty()
                    ? record.get("life_account_id").getAsString() : call.get("life_account_id"));
            if (account == null || member(store, account, user) == null) {
                account = newAccount(store, user, record.get("name").getAsString());
            }
            record.add("life_account_id", account.get("id"));
            account.addProperty("tag_key", enterprise ? 1 : 2);
            account.addProperty("id_type", enterprise ? 2 : 1);
            account.add("enterprise_auth_record_id", record.get("id"));
            for (String field : new String[] {"name", "code", "legal_person"}) {
                account.add(field, record.get(field));
            }
            account.add("id_card", record.get("legal_id_card"));
            JsonObject answer = new JsonObject();
            answer.add("life_account_id", account.get("id"));
            for (String field : new String[] {"name", "code", "legal_person", "legal_id_card"}) {
                answer.add(field, record.get(field));
            }
            return Answers.gateway(answer);
        };
        server.on("/merchant/enterprise/legal", legal);
        server.on("/merchant/enterprise/employed_complate", legal);
        // The licence and legal person on record (for the account named, else the user's latest).
        server.on("/merchant/enterprise/check", call -> {
            JsonObject user = user(store, call);
            if (user == null) {
                return Answers.failed(call, SIGN_IN, "");
            }
            JsonObject account = account(store, call, user);
            List<JsonObject> records = store.where(ENTERPRISE, r -> r.get("user_id").equals(user.get("id"))
                    && (account == null || account.get("id").equals(r.get("life_account_id"))));
            JsonObject answer = new JsonObject();
            if (!records.isEmpty()) {
                JsonObject record = records.get(0);
                answer = record.deepCopy();
                answer.addProperty("enterprise_auth_record_id", record.get("id").getAsLong());
                answer.addProperty("data_type", record.get("data_type").getAsString().isEmpty() ? 0
                        : Integer.parseInt(record.get("data_type").getAsString()));
                answer.add("enterprice_type", record.get("type"));
                answer.add("enterprice_address", record.get("addr"));
                answer.add("businesss_scope", record.get("scope"));
                answer.add("business_image_url", record.get("entterprise_image_url"));
            }
            return Answers.gateway(answer);
        });

        // The account's name (creating it, or renaming it) and its details.
        server.on("/merchant/enterprise/check_life", call -> {
            JsonObject user = user(store, call);
            JsonObject account = user == null ? null : account(store, call, user);
            if (account == null) {
                return Answers.failed(call, 1, "生活号不存在");
            }
            if (call.get("life_account_name").trim().isEmpty()) {
                return Answers.failed(call, 1, "请输入生活号名称");
            }
            account.addProperty("name", call.get("life_account_name").trim());
            return Answers.gateway(null);
        });
        server.on("/merchant/enterprise/get_account_by_lid", call -> {
            JsonObject user = user(store, call);
            JsonObject account = user == null ? null : account(store, call, user);
            if (account == null) {
                return Answers.failed(call, 1, "生活号不存在");
            }
            JsonObject answer = item(account, member(store, account, user));
            for (String field : new String[] {"id_type", "name", "code", "legal_person", "id_card", "occupation"}) {
                answer.add(field, account.get(field));
            }
            return Answers.gateway(answer);
        });

        // Where the identity card, live check or licence pictures go in the cloud store (KS3Core): a
        // new object of the scenario's bucket.
        server.on("/Ksy/ksyun/buildObectid", call -> {
            JsonObject object = new JsonObject();
            object.addProperty("scenario", call.get("scenario"));
            store.add(OBJECTS, object);
            JsonObject answer = new JsonObject();
            answer.addProperty("bucket", call.get("scenario"));
            answer.addProperty("objectId", object.get("id").getAsString());
            return Answers.gateway(answer);
        });

        // Stores of a life account.
        server.on("/shop/shop/add_shop", call -> saveStore(store, call, null));
        server.on("/shop/shop/update_shop", call -> saveStore(store, call, store.find(STORES, call.get("sub_shop_id"))));
        server.on("/shop/shop/get_shop_list", call -> {
            JsonObject user = user(store, call);
            JsonObject account = user == null ? null : account(store, call, user);
            JsonArray stores = new JsonArray();
            if (account != null) {
                store.where(STORES, s -> s.get("life_account_id").equals(account.get("id"))).forEach(stores::add);
            }
            return Answers.gateway(stores);
        });

        // Staff: the manager and the staff of an account, added by phone number and code.
        server.on("/merchant/enterprise/get_account_role_list", call -> {
            JsonObject user = user(store, call);
            JsonObject account = user == null ? null : account(store, call, user);
            JsonObject answer = new JsonObject();
            answer.add("admin", new JsonArray());
            answer.add("users", new JsonArray());
            if (account != null) {
                for (JsonObject member : store.where(MEMBERS, m -> m.get("life_account_id").equals(account.get("id")))) {
                    JsonObject person = store.find(Store.USERS, member.get("user_id").getAsString());
                    JsonObject staff = new JsonObject();
                    staff.addProperty("userId", Long.parseLong(person.get("id").getAsString()));
                    staff.add("nickName", person.get("name"));
                    staff.add("mobile", person.get("phone"));
                    JsonArray roles = new JsonArray();
                    roles.add(ROLES[member.get("role_type").getAsInt()]);
                    staff.add("roleList", roles);
                    answer.getAsJsonArray(member.get("role_type").getAsInt() == 1 ? "admin" : "users").add(staff);
                }
            }
            return Answers.gateway(answer);
        });
        server.on("/merchant/enterprise/add_user", call -> {
            JsonObject user = user(store, call);
            JsonObject account = user == null ? null : account(store, call, user);
            if (account == null || !isManager(store, account, user)) {
                return Answers.failed(call, 1, "没有管理权限");
            }
            if (call.get("mobile").isEmpty() || call.get("code").isEmpty()) {
                return Answers.failed(call, 1, "请输入手机号和验证码");
            }
            JsonObject staff = userOfPhone(store, call.get("mobile"));
            if (member(store, account, staff) != null) {
                return Answers.failed(call, 1, "该账号已是生活号成员");
            }
            addMember(store, account, staff, 2);
            return Answers.gateway(null);
        });
        server.on("/merchant/enterprise/delete_life_user", call -> {
            JsonObject user = user(store, call);
            JsonObject account = user == null ? null : account(store, call, user);
            JsonObject staff = account == null ? null : member(store, account, store.find(Store.USERS, call.get("delete_user_id")));
            if (account == null || !isManager(store, account, user) || staff == null
                    || staff.get("role_type").getAsInt() == 1) {
                return Answers.failed(call, 1, "没有管理权限");
            }
            store.remove(MEMBERS, staff.get("id").getAsString());
            return Answers.gateway(null);
        });
        server.on("/merchant/enterprise/check_mobile_code", call -> call.get("mobile").isEmpty() || call.get("code").isEmpty()
                ? Answers.failed(call, 1, "验证码错误") : Answers.gateway(null));
        // The manager hands the account to the phone number's user, and leaves it.
        server.on("/merchant/enterprise/change_role", call -> {
            JsonObject user = user(store, call);
            JsonObject account = user == null ? null : account(store, call, user);
            if (account == null || !isManager(store, account, user)) {
                return Answers.failed(call, 1, "没有管理权限");
            }
            if (call.get("mobile").isEmpty() || call.get("code").isEmpty()) {
                return Answers.failed(call, 1, "请输入手机号和验证码");
            }
            JsonObject manager = userOfPhone(store, call.get("mobile"));
            JsonObject old = member(store, account, manager);
            if (old != null) {
                store.remove(MEMBERS, old.get("id").getAsString());
            }
            store.remove(MEMBERS, member(store, account, user).get("id").getAsString());
            addMember(store, account, manager, 1);
            return Answers.gateway(null);
        });
    }

    /** The user the gateway request is sent for (its user_id), or null. */
    static JsonObject user(Store store, Call call) {
        return store.find(Store.USERS, call.get("user_id"));
    }

    /** The account the request names, else the user's current one, else their latest; the user must be its member. */
    static JsonObject account(Store store, Call call, JsonObject user) {
        JsonObject named = store.find(ACCOUNTS, call.get("life_account_id"));
        if (named != null && member(store, named, user) != null) {
            setCurrent(store, user, named);
            return named;
        }
        JsonObject current = store.first(CURRENT, c -> c.get("user_id").equals(user.get("id")));
        current = current == null ? null : store.find(ACCOUNTS, current.get("life_account_id").getAsString());
        if (current != null && member(store, current, user) != null) {
            return current;
        }
        List<JsonObject> members = store.where(MEMBERS, m -> m.get("user_id").equals(user.get("id")));
        return members.isEmpty() ? null : store.find(ACCOUNTS, members.get(0).get("life_account_id").getAsString());
    }

    private static JsonObject member(Store store, JsonObject account, JsonObject user) {
        return user == null ? null : store.first(MEMBERS, m -> m.get("life_account_id").equals(account.get("id"))
                && m.get("user_id").equals(user.get("id")));
    }

    private static boolean isManager(Store store, JsonObject account, JsonObject user) {
        JsonObject member = member(store, account, user);
        return member != null && member.get("role_type").getAsInt() == 1;
    }

    private static void addMember(Store store, JsonObject account, JsonObject user, int role) {
        JsonObject member = new JsonObject();
        member.add("life_account_id", account.get("id"));
        member.add("user_id", user.get("id"));
        member.addProperty("role_type", role);
        store.add(MEMBERS, member);
    }

    /** A new life account, not yet authenticated, with the user as its manager. */
    private static JsonObject newAccount(Store store, JsonObject user, String name) {
        JsonObject account = new JsonObject();
        account.addProperty("name", name);
        account.addProperty("tag_key", 4);
        account.addProperty("create_time", now());
        store.add(ACCOUNTS, account);
        addMember(store, account, user, 1);
        setCurrent(store, user, account);
        return account;
    }

    private static void setCurrent(Store store, JsonObject user, JsonObject account) {
        JsonObject current = store.first(CURRENT, c -> c.get("user_id").equals(user.get("id")));
        if (current == null) {
            current = new JsonObject();
            current.add("user_id", user.get("id"));
            store.add(CURRENT, current);
        }
        current.add("life_account_id", account.get("id"));
    }

    /** The user's account of this tag, if any. */
    private static JsonObject accountOf(Store store, JsonObject user, int tag) {
        for (JsonObject member : store.where(MEMBERS, m -> m.get("user_id").equals(user.get("id")))) {
            JsonObject account = store.find(ACCOUNTS, member.get("life_account_id").getAsString());
            if (account != null && account.get("tag_key").getAsInt() == tag) {
                return account;
            }
        }
        return null;
    }

    /** The account as its lists show it (LifeAccountItemBean.Response), with the member's role. */
    private static JsonObject item(JsonObject account, JsonObject member) {
        JsonObject item = new JsonObject();
        item.add("life_account_id", account.get("id"));
        item.add("life_account_name", account.get("name"));
        item.add("create_time", account.get("create_time"));
        item.add("role_type", member == null ? null : member.get("role_type"));
        int tag = account.get("tag_key").getAsInt();
        item.addProperty("life_account_auth_status", tag == 4 ? 0 : 1);
        item.addProperty("life_account_status", 1);
        JsonObject tagObject = new JsonObject();
        tagObject.addProperty("tag_key", tag);
        tagObject.addProperty("tag_text", TAGS[tag]);
        item.add("tag", tagObject);
        JsonElement record = account.get("enterprise_auth_record_id");
        if (record != null) {
            item.addProperty("enterprise_auth_record_id", record.getAsLong());
        }
        return item;
    }

    private static JsonObject personal(Store store, JsonObject user) {
        return store.first(PERSONAL, p -> p.get("user_id").equals(user.get("id")));
    }

    /** The user's enterprise record the request names (record_id). */
    private static JsonObject record(Store store, Call call) {
        JsonObject user = user(store, call);
        JsonObject record = store.find(ENTERPRISE, call.any("record_id", "enterprise_auth_record_id"));
        return user == null || record == null || !record.get("user_id").equals(user.get("id")) ? null : record;
    }

    private static void legalPerson(JsonObject record, Call call) {
        record.addProperty("legal_person", call.get("name"));
        record.addProperty("legal_id_card", call.get("idcard_number"));
        record.addProperty("mobile", call.get("mobile"));
        record.addProperty("legal_address", call.get("address"));
        record.addProperty("legal_nationality", call.get("nationality"));
        record.addProperty("legal_issued_by", call.get("issued_by"));
        record.addProperty("legal_validity_start_time", call.get("valid_date_start"));
        record.addProperty("legal_validity_end_time", call.get("valid_date_end"));
        record.addProperty("legal_front_id_card_url", call.get("posit_image_url"));
        record.addProperty("legal_back_id_card_url", call.get("back_image_url"));
    }

    /** Adds a store to the user's account (store null) or changes the store. */
    private static JsonObject saveStore(Store store, Call call, JsonObject shop) {
        JsonObject user = user(store, call);
        JsonObject account = user == null ? null : account(store, call, user);
        if (account == null || member(store, account, user) == null
                || shop != null && !shop.get("life_account_id").equals(account.get("id"))) {
            return Answers.failed(call, 1, "门店不存在");
        }
        if (call.get("shop_name").trim().isEmpty() || call.get("address").isEmpty()) {
            return Answers.failed(call, 1, "请填写门店名称和地址");
        }
        if (shop == null) {
            shop = new JsonObject();
            shop.add("life_account_id", account.get("id"));
            store.add(STORES, shop);
            shop.add("shop_id", shop.get("id"));
            shop.add("sub_shop_id", shop.get("id"));
        }
        for (String field : new String[] {"shop_name", "address", "phone", "latitude", "longitude"}) {
            shop.addProperty(field, call.get(field));
        }
        return Answers.gateway(null);
    }

    /** The user of the phone number, made as signing in makes it when there is none yet. */
    private static JsonObject userOfPhone(Store store, String phone) {
        JsonObject user = store.first(Store.USERS, u -> phone.equals(u.get("phone").getAsString()));
        if (user == null) {
            user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("binded", true);
            user.addProperty("name", phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            user = store.add(Store.USERS, user);
        }
        return user;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
