/*
 * Forms a tree: each node has a name, a long tagId and a list of child nodes of the same type,
 * which stays null unless set.
 */
package com.dormevio.zhiyue.android.api.model.meta.localservice;

import java.io.Serializable;
import java.util.List;

public class ServiceTypeMeta implements Serializable {
    public List<ServiceTypeMeta> children;
    public String name;
    public long tagId;

    public List<ServiceTypeMeta> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public long getTagId() {
        return tagId;
    }

}
