package com.dormevio.zhiyue.android.model.meta.clip;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A clip: one column of the app (a feed, a page, a shop, a function), as the app's clip list
 * describes it. columnType says what opening it does; sub what kind of list a feed column is.
 */
public class ClipMeta implements Serializable {
    public int columnType;
    public int type;
    public String template;
    public String id;
    public String name;
    public String desc;
    public String itemId;
    public String firstTag;
    public String sort;
    public int sub;
    public boolean lbs;
    public List<Tag> tags;
    public Map<String,String> params;
    public int role;
    public String url;
    public LinkBvo typeAndDataBvo;
    public String firstTagR;
    public String headgearImageId;
    public int showType;
    public String bg;
    public String image;
    public String icon;
    public List<Tab> tabs;
    public int jobHelper;
    public int showRed;
    public int isVideoClip;
    public String htext;
    public int contrib;
    public PostTip postTip;
    private static final Set<Integer> BUILT_IN_TYPES = new HashSet<>(Arrays.asList(2, 3, 4, 6, 10, 16, 17, 20));
    public static final int COLUMN_TYPE_SHOP = 11;
    public String other;

    public int getColumnType() {
        return columnType;
    }

    public int getType() {
        return type;
    }

    public String getTemplate() {
        return template;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getItemId() {
        return itemId;
    }

    public String getFirstTag() {
        return firstTag;
    }

    public String getSort() {
        return sort;
    }

    public int getSub() {
        return sub;
    }

    public boolean isLbs() {
        return lbs;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public Map<String,String> getParams() {
        return params;
    }

    public int getRole() {
        return role;
    }

    public String getUrl() {
        return url;
    }

    public LinkBvo getTypeAndDataBvo() {
        return typeAndDataBvo;
    }

    public String getFirstTagR() {
        return firstTagR;
    }

    public String getHeadgearImageId() {
        return headgearImageId;
    }

    public int getShowType() {
        return showType;
    }

    public String getBg() {
        return bg;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public int getJobHelper() {
        return jobHelper;
    }

    public int getShowRed() {
        return showRed;
    }

    public int getIsVideoClip() {
        return isVideoClip;
    }

    public String getHtext() {
        return htext;
    }

    public int getContrib() {
        return contrib;
    }

    public PostTip getPostTip() {
        return postTip;
    }

    /** Column types the app draws with its own placeholder images. */

    /** Column type of a shop column. */


    /** A clip type the app owner defined, i.e. not one the app draws itself. */
    public static boolean userDefinedType(int type) {
        return !BUILT_IN_TYPES.contains(type);
    }

    public static SubType toSubType(int sub) {
        SubType[] values = SubType.values();
        return sub >= 0 && sub < values.length ? values[sub] : SubType.NO_SUB;
    }

    /** sub as the server writes it, a number; anything else is NO_SUB. */
    public static SubType toSubType(String sub) {
        if (sub == null || sub.length() == 0) {
            return SubType.NO_SUB;
        }
        try {
            return toSubType(Integer.parseInt(sub.trim()));
        } catch (NumberFormatException e) {
            return SubType.NO_SUB;
        }
    }

    public void setOther(String other) {
        this.other = other;
    }

    public boolean isShop() {
        return columnType == COLUMN_TYPE_SHOP;
    }

    public boolean isProduct() {
        SubType subType = toSubType(sub);
        return subType == SubType.PRODUCT || subType == SubType.NEW_PRODUCT;
    }

    /** The feed has no "all" tag: its first tag is a real filter. */
    public boolean isNoneAll() {
        return tags != null && !tags.isEmpty() && tags.get(0) != null && !tags.get(0).getHidden()
                && "none".equals(firstTag);
    }

    /**
     * What a feed column lists, by the number the server sends as sub (its position here).
     */
    public static enum SubType {
        NO_SUB, ORDER, COUPON, GROUP, SP, PRODUCT, NEW_PRODUCT, CHATTING_GROUP, JOB, SECONDHAND;
    }

    /**
     * A filter tag of a feed column.
     */
    public static class Tag implements Serializable {
        public boolean hidden;
        public String id;
        public String name;
        public String icon;

        public boolean getHidden() {
            return hidden;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public Tag() {
        }

        public Tag(String id, String name) {
            this.id = id;
            this.name = name;
        }

    }

    /**
     * A tab of a column page.
     */
    public static class Tab implements Serializable {
        public String name;
        public String sort;
        public int isDefault;
        public String leftImageId;
        public String rightImageId;

        public String getName() {
            return name;
        }

        public String getSort() {
            return sort;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getLeftImageId() {
            return leftImageId;
        }

        public String getRightImageId() {
            return rightImageId;
        }

    }

    /**
     * The hint shown over a column's publish button and where it leads.
     */
    public static class PostTip implements Serializable {
        public String text;
        public String frontIcon;
        public String rearIcon;
        public LinkBvo link;

        public String getText() {
            return text;
        }

        public String getFrontIcon() {
            return frontIcon;
        }

        public String getRearIcon() {
            return rearIcon;
        }

        public LinkBvo getLink() {
            return link;
        }

    }
}
