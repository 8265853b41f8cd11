/*
 * Holds one share text in weibo, read through getWeibo.
 */
package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;

public class AppShareText implements Serializable {
    public String weibo;

    public String getWeibo() {
        return weibo;
    }

}
