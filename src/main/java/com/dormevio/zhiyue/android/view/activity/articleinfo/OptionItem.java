/*
 * One dialog option: a display name that can be changed later, and a typeId fixed at construction
 * that OptionDialog stores as the row's tag.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

public class OptionItem {
    String name;
    Integer typeId;

    public OptionItem(String name, Integer typeId) {
        this.name = name;
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTypeId() {
        return typeId;
    }

}
