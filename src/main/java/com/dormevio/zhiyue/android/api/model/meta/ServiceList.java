/*
 * Serializable reply whose data field holds a DataBean: a list of LocalServiceResultBean articles
 * and an int next value.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class ServiceList implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<LocalServiceResultBean> articles;
        /**
         * next is an int here, unlike the String next fields of the other page types.
         */
        public int next;

        public List<LocalServiceResultBean> getArticles() {
            return articles;
        }

        public int getNext() {
            return next;
        }

    }
}
