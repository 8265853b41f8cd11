/*
 * Holds the content of a share as four strings (title, description, url and image) read through
 * getters; Java-serializable.
 */
package com.dormevio.zhiyue.android.model.meta.user.master;

import java.io.Serializable;

public class MasterHomeShare implements Serializable {
    public String title;
    public String desc;
    public String url;
    public String image;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

}
