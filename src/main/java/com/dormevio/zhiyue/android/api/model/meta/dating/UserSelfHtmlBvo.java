/*
 * Pairs an HTML string with an integer height, both returned unchanged by getters.
 */
package com.dormevio.zhiyue.android.api.model.meta.dating;

import java.io.Serializable;

public class UserSelfHtmlBvo implements Serializable {
    public String html;
    public int height;

    public String getHtml() {
        return html;
    }

    public int getHeight() {
        return height;
    }

}
