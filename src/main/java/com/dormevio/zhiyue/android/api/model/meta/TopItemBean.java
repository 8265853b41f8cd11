/*
 * Holds one HTML string, which getHtml returns unchanged.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class TopItemBean implements Serializable {
    public String html;

    public String getHtml() {
        return html;
    }

}
