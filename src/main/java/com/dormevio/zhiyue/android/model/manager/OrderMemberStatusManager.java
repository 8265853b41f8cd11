/*
 * Caches whether each user is a member, as fetched from the server. `query` sends a batch of user
 * ids and turns each returned value into a Status, which is true only for the string "1". It
 * stores each Status by user id. `get` returns a cached Status, or else runs a one-id query. The
 * map is guarded by the instance lock, but the network call runs outside it, so two threads may
 * both query the same id.
 */
package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * Whether users are members of the shop, as asked of the server in batches.
 */
public class OrderMemberStatusManager {

    /** The member state of one user. */
    public static class Status {
        public final boolean member;

        public Status(boolean member) {
            this.member = member;
        }

        public boolean isMember() {
            return member;
        }
    }

    public final ZhiyueFacade api;
    private final Map<String, Status> statuses = new HashMap<>();

    public OrderMemberStatusManager(ZhiyueFacade api) {
        this.api = api;
    }

    /** Asks the server for the users' states ("1" member) and keeps them. */
    public Map<String, String> query(List<String> userIds) throws HttpException, DataParserException {
        Map<String, String> result = api.orderMemberStatuses(userIds);
        if (result != null) {
            synchronized (this) {
                for (Map.Entry<String, String> e : result.entrySet()) {
                    // Any value other than "1", null included, gives a non-member, and an id
                    // already kept is overwritten.
                    statuses.put(e.getKey(), new Status("1".equals(e.getValue())));
                }
            }
        }
        return result;
    }

    public Status get(String userId) throws HttpException, DataParserException {
        synchronized (this) {
            Status status = statuses.get(userId);
            if (status != null) {
                return status;
            }
        }
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        query(ids);
        synchronized (this) {
            Status status = statuses.get(userId);
            // If the answer was null or lacked this id, a new non-member Status is returned but
            // not kept, so the next get asks again.
            return status != null ? status : new Status(false);
        }
    }
}
