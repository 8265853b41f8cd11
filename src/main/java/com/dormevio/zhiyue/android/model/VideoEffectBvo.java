/*
 * A serializable reply: a code and a list of entries, each with an id, a file address, a name, a
 * picture and a select flag that, unlike the other fields, has a setter.
 */
package com.dormevio.zhiyue.android.model;

import java.io.Serializable;
import java.util.List;

public class VideoEffectBvo implements Serializable {
    public Integer code;
    public List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        public int id;
        public String fileUrl;
        public String name;
        public String img;
        /**
         * Starts false; setSelect is its only writer in this class.
         */
        public boolean select;

        public int getId() {
            return id;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

    }
}
