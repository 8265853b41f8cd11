/*
 * Serializable server answer: an int result, an int code, a message and a DataBean payload. Every
 * field is public; the getters only read. The nested DataBean carries a status, a type, the
 * starting, destination, phone, time and comment strings, and an item id.
 */
package com.dormevio.zhiyue.android.model.meta;

import java.io.Serializable;

public class PcInfoBean implements Serializable {
    /**
     * result and code are separate ints; nothing here reads either one.
     */
    public int result;
    public DataBean data;
    public String message;
    public int code;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Payload of the answer; it has getters only, so it is filled straight through its public
     * fields.
     */
    public static class DataBean implements Serializable {
        public int status;
        public int type;
        public String starting;
        public String destination;
        public String phone;
        public String time;
        public String comment;
        public String itemId;

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getStarting() {
            return starting;
        }

        public String getDestination() {
            return destination;
        }

        public String getPhone() {
            return phone;
        }

        public String getTime() {
            return time;
        }

        public String getComment() {
            return comment;
        }

        public String getItemId() {
            return itemId;
        }

    }
}
