package com.dormevio.zhiyue.android.model.manager;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpException;

/**
 * Whether the user likes (collected) each shop item, as asked of the server in batches and
 * changed by the user since.
 */
public class OrderStatusManager {

    /** The state of one item for the user. */
    public static class Status {
        public final boolean liked;

        public Status(boolean liked) {
            this.liked = liked;
        }

        public boolean isLiked() {
            return liked;
        }
    }

    public final ZhiyueFacade api;
    private final Map<String, Status> statuses = new HashMap<>();

    public OrderStatusManager(ZhiyueFacade api) {
        this.api = api;
    }

    /** Asks the server for the items' states ("1" liked) and keeps them. */
    public Map<String, String> query(List<String> ids) throws HttpException, DataParserException {
        Map<String, String> result = api.orderStatuses(ids);
        if (result != null) {
            synchronized (this) {
                for (Map.Entry<String, String> e : result.entrySet()) {
                    statuses.put(e.getKey(), new Status("1".equals(e.getValue())));
                }
            }
        }
        return result;
    }

    /** The kept state of an item; asked of the server when none is kept. */
    public Status get(String id) throws HttpException, DataParserException {
        synchronized (this) {
            Status status = statuses.get(id);
            if (status != null) {
                return status;
            }
        }
        List<String> ids = new ArrayList<>();
        ids.add(id);
        query(ids);
        synchronized (this) {
            Status status = statuses.get(id);
            return status != null ? status : new Status(false);
        }
    }

    public synchronized void set(String id, boolean liked) {
        statuses.put(id, new Status(liked));
    }
}
