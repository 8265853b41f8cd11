/*
 * Wraps a response made of an int code, an int message and a Data that holds ShowCase items and an
 * int next value.
 */
package com.dormevio.zhiyue.android.model.meta.showcase;

import com.dormevio.zhiyue.android.api.model.meta.ShowCase;
import java.io.Serializable;
import java.util.List;

public class ShowCaseBean implements Serializable {
    public int code;
    public Data data;
    /**
     * message is an int, not text, and reads 0 when unset.
     */
    public int message;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public int getMessage() {
        return message;
    }

    public static class Data implements Serializable {
        public List<ShowCase> items;
        /**
         * next is returned exactly as stored; nothing here uses it to load further items.
         */
        public int next;

        public List<ShowCase> getItems() {
            return items;
        }

        public int getNext() {
            return next;
        }

    }
}
