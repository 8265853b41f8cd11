/*
 * Serializable group of new-friend entries: an outer sortkey string with a list of ItemsBean, each
 * an all-string record. Items define equality by userId alone, so list operations that rely on
 * equals, such as contains, indexOf or remove, treat two entries with the same userId as one.
 */
package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;
import java.util.List;

public class NewFriendsMeta implements Serializable {

    /**
     * Lowercase k here, unlike sortKey in ItemsBean; the two are separate fields and no code keeps
     * them in step.
     */
    public String sortkey;
    public List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public String getSortkey() {
        return sortkey;
    }

    public void setSortkey(String sortkey) {
        this.sortkey = sortkey;
    }

    public static class ItemsBean implements Serializable{

        public String userId;
        public String bottom;
        public String icon;
        public String mobile;
        public String head;
        public String focus;
        public String sortKey;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getBottom() {
            return bottom;
        }

        public void setBottom(String bottom) {
            this.bottom = bottom;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getFocus() {
            return focus;
        }

        public void setFocus(String focus) {
            this.focus = focus;
        }

        public String getSortKey() {
            return sortKey;
        }

        public void setSortKey(String sortKey) {
            this.sortKey = sortKey;
        }

        /**
         * Only userId is compared: items with userId "7" but different mobile or focus are equal.
         * A null or non-ItemsBean argument returns false, and the other item's userId may be null,
         * giving false, but this item's userId must be non-null before the call.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj!=null &&obj instanceof ItemsBean){
                ItemsBean newFriendsMeta= (ItemsBean) obj;
               if (this.getUserId().equals(newFriendsMeta.getUserId()))
                return true;
            }

            return false;
        }
    }
}
