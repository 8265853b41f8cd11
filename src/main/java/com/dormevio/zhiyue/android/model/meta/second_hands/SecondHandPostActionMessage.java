/*
 * Extends ActionMessage with a data field that holds a nested Share: image id, title, id, share
 * text and cuttURL strings. The outer getter returns the Share as stored, so callers must check it
 * for null before reading its fields.
 */
package com.dormevio.zhiyue.android.model.meta.second_hands;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import java.io.Serializable;

/**
 * The answer to a new second-hand post, with what is needed to share it.
 */
public class SecondHandPostActionMessage extends ActionMessage {
    public Share data;

    public Share getData() {
        return data;
    }

    /**
     * Sharing details for the post. Every field is a String and has only a getter.
     */
    public static class Share implements Serializable {
        public String imageId;
        public String title;
        public String id;
        public String shareText;
        public String cuttURL;

        public String getImageId() {
            return imageId;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }

        public String getShareText() {
            return shareText;
        }

        public String getCuttURL() {
            return cuttURL;
        }

    }
}
