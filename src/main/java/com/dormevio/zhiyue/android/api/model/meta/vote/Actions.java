package com.dormevio.zhiyue.android.api.model.meta.vote;

import java.io.Serializable;
import java.util.List;

public class Actions implements Serializable {
    public List<ActionsBean> actions;

    public List<ActionsBean> getActions() {
        return actions;
    }

    /** One button of a page's action sheet: its text, what a tap does (type) and its target. */
    public static class ActionsBean implements Serializable {
        public String text;
        /** 1 calls the page function named by callback, 2 opens callback as a link. */
        public int type;
        public String callback;

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }

        public String getCallback() {
            return callback;
        }
    }

}
