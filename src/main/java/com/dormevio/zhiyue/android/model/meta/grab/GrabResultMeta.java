package com.dormevio.zhiyue.android.model.meta.grab;

import java.io.Serializable;
import java.util.List;

/**
 * How a grab ended: its title, the red packets it gave (count and total amount in fen) and the
 * winners with their floors and amounts.
 */
public class GrabResultMeta implements Serializable {
    public int code;
    public String message;
    public String title;
    public int count;
    public int money;
    public List<GrabWinnerMeta> winners;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getMoney() {
        return money;
    }

    public List<GrabWinnerMeta> getWinners() {
        return winners;
    }
}
