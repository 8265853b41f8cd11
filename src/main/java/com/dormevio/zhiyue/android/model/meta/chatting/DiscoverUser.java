/*
 * Extends VoUserMe with title, content and dsExt strings, each exposed through a plain getter and
 * setter. WhoViewMeMeta lists these users, and each WhoCallMeMeta record holds one in its user
 * field.
 */
package com.dormevio.zhiyue.android.model.meta.chatting;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;

public class DiscoverUser extends VoUserMe {
    public String content;
    public String dsExt;
    public String title;

    public String getContent() {
        return content;
    }

    public String getDsExt() {
        return dsExt;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDsExt(String dsExt) {
        this.dsExt = dsExt;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
