/*
 * Models a paged interaction response: a code and msg, plus an Interaction payload. The payload
 * holds a GetInteractionCounts summary, a list of Item records, a next value and a total. Item
 * carries one interaction's text, image, video, comment and user fields, and isDelete is its only
 * method that computes a result. None of these classes implements Serializable, so Java object
 * serialization does not write them.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

public class GetInteraction {

    /**
     * code and msg are returned as they were set; no success value is derived from code here.
     */
    public int code;
    public Interaction data;
    public String msg;

    /**
     * Item is static, so it is built without an enclosing GetInteraction. Its object fields start
     * as null and its numeric fields as 0.
     */
    public static class Item {
        public String clipId;
        /**
         * commentId and parentCommentId are longs, so an unset parentCommentId reads 0 and cannot
         * be told apart from an explicit 0.
         */
        public long commentId;
        public String dsExt;
        public int follow;
        public String interactionContent;
        public String interactionImage;
        public String interactionTitle;
        public String interactionVideoCover;
        public String interactionVideoUrl;
        public String itemContent;
        public String itemId;
        public String itemImage;
        /**
         * getItemStatus returns itemStatus raw, and isDelete interprets it. No other method maps
         * its values.
         */
        public int itemStatus;
        public String itemTitle;
        /**
         * This msg belongs to Item and is separate from the outer GetInteraction.msg, so the two
         * getMsg methods read different data.
         */
        public String msg;
        public int msgType;
        public String name;
        public long parentCommentId;
        public String partnerContent;
        /**
         * time is a long returned exactly as set, with no unit conversion.
         */
        public long time;
        public String titleIcon;
        public int type;
        public String userId;
        public String videoUrl;

        public String getClipId() {
            return clipId;
        }

        public long getCommentId() {
            return commentId;
        }

        public String getDsExt() {
            return dsExt;
        }

        /**
         * follow is returned as a raw int with no boolean conversion, and 0 is also its unset
         * default.
         */
        public int getFollow() {
            return follow;
        }

        public String getInteractionContent() {
            return interactionContent;
        }

        public String getInteractionImage() {
            return interactionImage;
        }

        public String getInteractionTitle() {
            return interactionTitle;
        }

        public String getInteractionVideoCover() {
            return interactionVideoCover;
        }

        public String getInteractionVideoUrl() {
            return interactionVideoUrl;
        }

        public String getItemContent() {
            return itemContent;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemImage() {
            return itemImage;
        }

        public int getItemStatus() {
            return itemStatus;
        }

        /**
         * True only when itemStatus is exactly 1. For example, itemStatus 1 gives true, while 0
         * (the unset default) or 2 gives false.
         */
        public boolean isDelete() {
            return itemStatus == 1;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public String getMsg() {
            return msg;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getName() {
            return name;
        }

        public long getParentCommentId() {
            return parentCommentId;
        }

        public String getPartnerContent() {
            return partnerContent;
        }

        public long getTime() {
            return time;
        }

        public String getTitleIcon() {
            return titleIcon;
        }

        public int getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setClipId(String clipId) {
            this.clipId = clipId;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        public void setDsExt(String dsExt) {
            this.dsExt = dsExt;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public void setInteractionContent(String interactionContent) {
            this.interactionContent = interactionContent;
        }

        public void setInteractionImage(String interactionImage) {
            this.interactionImage = interactionImage;
        }

        public void setInteractionTitle(String interactionTitle) {
            this.interactionTitle = interactionTitle;
        }

        public void setInteractionVideoCover(String interactionVideoCover) {
            this.interactionVideoCover = interactionVideoCover;
        }

        public void setInteractionVideoUrl(String interactionVideoUrl) {
            this.interactionVideoUrl = interactionVideoUrl;
        }

        public void setItemContent(String itemContent) {
            this.itemContent = itemContent;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemImage(String itemImage) {
            this.itemImage = itemImage;
        }

        public void setItemStatus(int itemStatus) {
            this.itemStatus = itemStatus;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentCommentId(long parentCommentId) {
            this.parentCommentId = parentCommentId;
        }

        public void setPartnerContent(String partnerContent) {
            this.partnerContent = partnerContent;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTitleIcon(String titleIcon) {
            this.titleIcon = titleIcon;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

    }

    /**
     * Interaction is the data payload. info and items stay null until they are set, so an unset
     * item list is null rather than empty.
     */
    public static class Interaction {
        public GetInteractionCounts info;
        public List<Item> items;
        /**
         * next is a long and total an int. Both default to 0 when unset, so a real 0 cannot be
         * told apart from a missing value.
         */
        public long next;
        public int total;

        public GetInteractionCounts getInfo() {
            return info;
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes to it are seen
         * through this Interaction.
         */
        public List<Item> getItems() {
            return items;
        }

        public long getNext() {
            return next;
        }

        public int getTotal() {
            return total;
        }

        public void setInfo(GetInteractionCounts info) {
            this.info = info;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setNext(long next) {
            this.next = next;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the payload as stored. It is null until setData is called, so callers must check it
     * before reading items.
     */
    public Interaction getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Interaction data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
