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

    private void setCurrent(String key, String value) {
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

    /** The current square (street, group) item. */
    public void setCurrentSq(String key, String value) {
        setCurrent(key, value);
    }

    /** The current street choice; null clears it. */
    public void setCurruntSt(String key, String value) {
        setCurrent(key, value);
    }

    /** The current clip list item. */
    public void setCurrentCl(String key, String value) {
        setCurrent(key, value);
    }

    /** The current shop item. */
    public void setCurrentShope(String key, String value) {
        setCurrent(key, value);
    }

    /** The current group-buying item. */
    public void setCurrentGp(String key, String value) {
        setCurrent(key, value);
    }

    /** The current user-centre page; null clears it. */
    public void setCurrentCenter(String key, String value) {
        setCurrent(key, value);
    }

    /** Forgets every current id, as when the user starts over from the city list. */
    public void flush() {
        synchronized (current) {
            current.clear();
        }
        currentArticle = null;
    }
}
