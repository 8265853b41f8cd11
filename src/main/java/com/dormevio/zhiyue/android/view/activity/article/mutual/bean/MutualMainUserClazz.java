/*
 * Serializable holder for one named group of users: an id, a display name, and the list of
 * VoUserMe entries that belong to it, each reached through plain getters and setters.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual.bean;

import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;

import java.io.Serializable;
import java.util.List;

public class MutualMainUserClazz implements Serializable {
    public String sortId;
    public String sortName;
    /**
     * Stays null until it is set. getSorts returns this same list reference rather than a copy.
     */
    public List<VoUserMe> sorts;

    public String getSortId() {
        return sortId;
    }

    public String getSortName() {
        return sortName;
    }

    public List<VoUserMe> getSorts() {
        return sorts;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setSorts(List<VoUserMe> sorts) {
        this.sorts = sorts;
    }
}
