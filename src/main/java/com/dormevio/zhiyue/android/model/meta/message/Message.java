/*
 * Models one message in a message list. Alongside the sender, time and text, it can carry an
 * article or a list of articles, a comment or audio comment, a contribution, an order, a red
 * packet, a coupon, subject details and update summaries. Each payload field is independent and
 * may be null, and the class does not check which ones are set; it only stores and returns values.
 * The nested classes give the shapes of the order, subject and update payloads.
 */
package com.dormevio.zhiyue.android.model.meta.message;

import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.ContribBvo;
import com.dormevio.zhiyue.android.api.model.meta.MsgLstArticle;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderMessageMeta;
import java.io.Serializable;
import java.util.List;

public class Message implements Serializable {
    /**
     * A raw int; this class maps it to nothing.
     */
    public int enumType;
    public VoUserMe user;
    public long time;
    public MsgLstArticle article;
    public String itemId;
    public String dsExt;
    public String url;
    public ContribBvo contrib;
    public String tabloidItemId;
    public CommentBvo comment;
    /**
     * A single string, not a list, unlike the articles field below.
     */
    public String images;
    public SubjectInfo subjectInfo;
    /**
     * Uses the same comment type as the comment field.
     */
    public CommentBvo audio;
    public String msg;
    /**
     * Uses the nested Order type; only its status enum comes from OrderMessageMeta.
     */
    public Order order;
    public RedPacketData redPacket;
    public String cmtId;
    /**
     * A separate flag; nothing here checks it against itemId.
     */
    public boolean itemIdValid;
    public CouponItemMeta coupon;
    public SubjectUpdate subjectUpdate;
    public FriendArticleUpdate friendArticleUpdate;
    public HotRecommend hotRecommend;
    public String linkType;
    public String msgId;
    public String reportType;
    /**
     * May be set together with the single article field; the class does not choose between them.
     */
    public List<MsgLstArticle> articles;
    public String id;
    public String userId;

    public int getEnumType() {
        return enumType;
    }

    public VoUserMe getUser() {
        return user;
    }

    public long getTime() {
        return time;
    }

    public MsgLstArticle getArticle() {
        return article;
    }

    public String getItemId() {
        return itemId;
    }

    public String getDsExt() {
        return dsExt;
    }

    public String getUrl() {
        return url;
    }

    public ContribBvo getContrib() {
        return contrib;
    }

    public String getTabloidItemId() {
        return tabloidItemId;
    }

    public CommentBvo getComment() {
        return comment;
    }

    public String getImages() {
        return images;
    }

    public SubjectInfo getSubjectInfo() {
        return subjectInfo;
    }

    public CommentBvo getAudio() {
        return audio;
    }

    public String getMsg() {
        return msg;
    }

    public Order getOrder() {
        return order;
    }

    public RedPacketData getRedPacket() {
        return redPacket;
    }

    public String getCmtId() {
        return cmtId;
    }

    public boolean isItemIdValid() {
        return itemIdValid;
    }

    public CouponItemMeta getCoupon() {
        return coupon;
    }

    public SubjectUpdate getSubjectUpdate() {
        return subjectUpdate;
    }

    public FriendArticleUpdate getFriendArticleUpdate() {
        return friendArticleUpdate;
    }

    public HotRecommend getHotRecommend() {
        return hotRecommend;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getReportType() {
        return reportType;
    }

    public List<MsgLstArticle> getArticles() {
        return articles;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Summarizes friend updates: the friends' names, the counts of friends and of updated
     * articles, and the update date as a string.
     */
    public static class FriendArticleUpdate implements Serializable {
        public List<String> name;
        public int updateFriendCnt;
        public int updateArticleCnt;
        public String updateDate;

        public List<String> getName() {
            return name;
        }

        public int getUpdateFriendCnt() {
            return updateFriendCnt;
        }

        public int getUpdateArticleCnt() {
            return updateArticleCnt;
        }

        public String getUpdateDate() {
            return updateDate;
        }

    }

    /**
     * A recommendation with a title, an article count and the sending user's id.
     */
    public static class HotRecommend implements Serializable {
        public String title;
        public int articleCnt;
        public String sendUserId;

        public String getTitle() {
            return title;
        }

        public int getArticleCnt() {
            return articleCnt;
        }

        public String getSendUserId() {
            return sendUserId;
        }

    }

    /**
     * Order payload. Its status is the only member with a setter, so it alone can be changed after
     * the message is built.
     */
    public static class Order implements Serializable {
        public String name;
        public OrderMessageMeta.OrderStatus enumStatus;
        public String id;

        public String getName() {
            return name;
        }

        public OrderMessageMeta.OrderStatus getEnumStatus() {
            return enumStatus;
        }

        public void setEnumStatus(OrderMessageMeta.OrderStatus enumStatus) {
            this.enumStatus = enumStatus;
        }

        public String getId() {
            return id;
        }

    }

    /**
     * Points to a subject by title, subject id and clip id.
     */
    public static class SubjectInfo implements Serializable {
        public String title;
        public String subjectId;
        public String clipId;

        public String getTitle() {
            return title;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getClipId() {
            return clipId;
        }

    }

    /**
     * Holds only a count of updated articles; FriendArticleUpdate carries the same count next to
     * its friend details.
     */
    public static class SubjectUpdate implements Serializable {
        public int updateArticleCnt;

        public int getUpdateArticleCnt() {
            return updateArticleCnt;
        }

    }
}
