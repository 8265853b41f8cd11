// Stand-in for the app's servers (see StandInServer): tickets (coupons a shop issues) and their clerks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * Tickets their owners create, edit and open or close for sale (VoTicket, ticketId its id); the
 * owner's list, the list of tickets on sale, a ticket's detail as its viewer sees it (buyStatus and
 * sellId of the viewer's own sell), getting one (a sell: a free ticket is got at once, a paid one
 * waits unpaid for its payment), the owner's report of its sells, and the clerks (users by phone
 * number) the owner adds. The app reads these answers as the bean itself.
 */
final class Tickets {
    static final String TICKETS = "tickets";
    static final String SELLS = "ticketSells";
    static final String CLERKS = "ticketClerks";
    /** A sell's status: not paid yet, got (paid or free), used, refunded. */
    static final int UNPAID = 0, GOT = 1;
    private static final String[] FIELDS = {"title", "slogan", "introduce", "images", "shopName", "address", "lbs", "telephone"};

    private Tickets() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("/api/ticket/create", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Answers.failed(call, 1, "请先登录");
            }
            JsonObject ticket = new JsonObject();
            ticket.add("userId", user.get("id"));
            ticket.addProperty("status", 1);
            ticket.addProperty("createDate", System.currentTimeMillis());
            store.add(TICKETS, ticket);
            ticket.addProperty("ticketId", Long.parseLong(ticket.get("id").getAsString()));
            edit(ticket, call, true);
            return Answers.done();
        });
        server.on("/api/ticket/editInfo", call -> {
            JsonObject ticket = owned(store, call);
            if (ticket == null) {
                return Answers.NOT_FOUND;
            }
            edit(ticket, call, false);
            return Answers.done();
        });
        server.on("/api/open/ticket", call -> {
            JsonObject ticket = owned(store, call);
            if (ticket == null) {
                return Answers.NOT_FOUND;
            }
            ticket.addProperty("status", call.getInt("status", 0) == 1 ? 1 : 0);
            return Answers.done();
        });
        server.on("/api/ticket/getTicket", call -> {
            JsonObject ticket = store.find(TICKETS, call.get("ticketId"));
            return ticket == null ? Answers.NOT_FOUND : Answers.done(view(store, ticket, call.userId()));
        });
        // The tickets of a user (corporateId), newest first, on one page.
        server.on("/api/corporate/ticketsList", call -> {
            JsonArray items = new JsonArray();
            for (JsonObject ticket : store.where(TICKETS, t -> t.get("userId").getAsString().equals(call.get("corporateId")))) {
                items.add(view(store, ticket, call.userId()));
            }
            JsonObject answer = Answers.done();
            answer.add("items", items);
            answer.addProperty("next", "0");
            answer.addProperty("total", String.valueOf(items.size()));
            return answer;
        });
        // The tickets on sale, newest first.
        server.on("/api/ticket/recommend", call -> {
            JsonArray tickets = new JsonArray();
            for (JsonObject ticket : store.where(TICKETS, t -> t.get("status").getAsInt() == 1)) {
                tickets.add(view(store, ticket, call.userId()));
            }
            JsonObject answer = Answers.done();
            answer.add("tickets", tickets);
            return answer;
        });
        server.on("/api/ticket/buy", call -> {
            JsonObject user = call.user();
            JsonObject ticket = store.find(TICKETS, call.get("ticketId"));
            if (user == null || ticket == null || ticket.get("status").getAsInt() != 1) {
                return Answers.failed(call, 1, ticket == null ? "" : "该券已停止发放");
            }
            float price = ticket.get("price").getAsFloat();
            JsonObject sell = new JsonObject();
            sell.add("ticketId", ticket.get("ticketId"));
            sell.add("userId", user.get("id"));
            sell.add("userName", user.get("name"));
            sell.add("title", ticket.get("title"));
            sell.add("images", ticket.get("images"));
            sell.addProperty("price", price);
            sell.addProperty("buyDate", System.currentTimeMillis());
            sell.addProperty("status", price > 0 ? UNPAID : GOT);
            store.add(SELLS, sell);
            sell.add("sellId", sell.get("id"));
            JsonObject answer = Answers.done();
            answer.add("sellId", sell.get("id"));
            answer.addProperty("price", price);
            answer.add("shopName", ticket.get("shopName"));
            return answer;
        });
        // The owner's report of a ticket's sells: got (1, every sell not left unpaid), used (2) or
        // refunded (3); today's and all got sells counted and summed.
        server.on("/api/ticket/reportList", call -> {
            JsonObject ticket = owned(store, call);
            if (ticket == null) {
                return Answers.NOT_FOUND;
            }
            int status = call.getInt("status", 1);
            List<JsonObject> got = store.where(SELLS, s -> s.get("ticketId").equals(ticket.get("ticketId"))
                    && s.get("status").getAsInt() != UNPAID);
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonArray items = new JsonArray();
            int count = 0;
            float money = 0, moneys = 0;
            for (JsonObject sell : got) {
                moneys += sell.get("price").getAsFloat();
                if (sell.get("buyDate").getAsLong() >= today) {
                    count++;
                    money += sell.get("price").getAsFloat();
                }
                if (status == GOT || sell.get("status").getAsInt() == status) {
                    items.add(sell);
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("count", count);
            info.addProperty("money", money);
            info.addProperty("total", got.size());
            info.addProperty("moneys", moneys);
            JsonObject answer = Answers.done();
            answer.add("info", info);
            answer.add("items", items);
            answer.addProperty("next", 0);
            answer.addProperty("total", items.size());
            return answer;
        });
        server.on("/api/ticket/clerks", call -> {
            JsonArray clerks = new JsonArray();
            store.where(CLERKS, c -> c.get("ownerId").getAsString().equals(call.userId())).forEach(clerks::add);
            JsonObject answer = Answers.done();
            answer.add("data", clerks);
            return answer;
        });
        // A clerk is a user (by the phone number they signed in with) of the owner's.
        server.on("/api/tickets/addClerk", call -> {
            String owner = call.userId();
            JsonObject clerk = store.first(Store.USERS, u -> u.get("phone").getAsString().equals(call.get("phone").trim()));
            if (owner.isEmpty() || clerk == null) {
                return clerkRefused("该手机号还未注册生活圈");
            }
            String clerkId = clerk.get("id").getAsString();
            if (store.first(CLERKS, c -> c.get("ownerId").getAsString().equals(owner) && c.get("clerkUserid").getAsString().equals(clerkId)) != null) {
                return clerkRefused("该店员已添加");
            }
            JsonObject row = new JsonObject();
            row.addProperty("ownerId", owner);
            row.addProperty("clerkUserid", Long.parseLong(clerkId));
            row.add("name", clerk.get("name"));
            row.add("phone", clerk.get("phone"));
            store.add(CLERKS, row);
            return Answers.done(row.deepCopy());
        });
        server.on("/api/tickets/removeClerk", call -> {
            JsonObject row = store.first(CLERKS, c -> c.get("ownerId").getAsString().equals(call.userId())
                    && c.get("clerkUserid").getAsString().equals(call.get("userId")));
            if (row != null) {
                store.remove(CLERKS, row.get("id").getAsString());
            }
            return Answers.done();
        });
    }

    /** The ticket (ticketId) if the request's user owns it, else null. */
    static JsonObject owned(Store store, Call call) {
        JsonObject ticket = store.find(TICKETS, call.get("ticketId"));
        return ticket != null && ticket.get("userId").getAsString().equals(call.userId()) ? ticket : null;
    }

    /** Takes the sent fields: all of them for a new ticket, the ones sent with a value for an edit. */
    static void edit(JsonObject ticket, Call call, boolean all) {
        for (String field : FIELDS) {
            if (all || !call.get(field).isEmpty()) {
                ticket.addProperty(field, call.get(field));
            }
        }
        if (all || !call.get("introduce").isEmpty()) {
            ticket.addProperty("rawIntroduce", call.get("introduce"));
        }
        for (String field : new String[] {"price", "rawPrice"}) {
            if (all || !call.get(field).isEmpty()) {
                float value;
                try {
                    value = Float.parseFloat(call.get(field));
                } catch (NumberFormatException e) {
                    value = 0;
                }
                ticket.addProperty(field, value);
            }
        }
        if (all || !call.get("canBuy").isEmpty()) {
            ticket.addProperty("canBuy", call.getInt("canBuy", 0));
        }
        ticket.addProperty("editDate", System.currentTimeMillis());
    }

    /** The ticket as the viewer sees it: how many got it, and the viewer's own latest sell. */
    static JsonObject view(Store store, JsonObject ticket, String viewer) {
        JsonObject view = ticket.deepCopy();
        List<JsonObject> got = store.where(SELLS, s -> s.get("ticketId").equals(ticket.get("ticketId"))
                && s.get("status").getAsInt() != UNPAID);
        view.addProperty("sellOutCnt", got.size());
        view.addProperty("buyCount", got.size());
        List<JsonObject> mine = store.where(SELLS, s -> s.get("ticketId").equals(ticket.get("ticketId"))
                && s.get("userId").getAsString().equals(viewer) && s.get("status").getAsInt() != UNPAID);
        view.addProperty("buyStatus", mine.isEmpty() ? 0 : mine.get(0).get("status").getAsInt());
        if (!mine.isEmpty()) {
            view.add("sellId", mine.get(0).get("sellId"));
        }
        return view;
    }

    private static JsonObject clerkRefused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        answer.addProperty("msg", message);
        return answer;
    }
}
