package com.dormevio.zhiyue.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the user is, for the statistics reports: the ids of the current page, shop, street,
 * group and so on (set as the user moves), and the ids of the current tracked action.
 */
public class DataStatistic {

    public String serialNum;
    public String entranceId;
    public String goodId;
    public String actionId;
    public String currentArticle;

    /** Current ids by key ("sq_street", "cl_list", "gp_column", ...). */
    public final Map<String, String> current = new HashMap<>();

    public String getCurrent(String key) {
        synchronized (current) {
            return current.get(key);
        }
    }

    /** Sets the current id under key (square, street, list, shop, group-buying, user centre); null clears it. */
    public void setCurrent(String key, String value) {
        synchronized (current) {
            if (value == null) {
                current.remove(key);
            } else {
                current.put(key, value);
            }
        }
    }

    public void setCurrentArticle(String articleId) {
        this.currentArticle = articleId;
    }

    /** Forgets every current id, as when the user starts over from the city list. */
    public void flush() {
        synchronized (current) {
            current.clear();
        }
        currentArticle = null;
    }
}
