/*
 * Describes one article item inside a tabloid, holding its ids, title, head image, count and
 * optional vote. It adds fields only for display: a showDate flag with date, year, title and
 * join-count text for past topics. It can also reference the parent TabloidBean and hold its own
 * hot comments. All fields are public and are also reachable through getters and setters.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.bean;

import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;

import java.util.List;

public class TabloidItemArticleBean {

    public long           articleId;
    public long           tabloidId;
    public long           tabloidItemId;
    public String         title;
    public String         headImage;
    public int            count;
    /**
     * The vote is null when the item has none. Any code that reads its options must check for that
     * first.
     */
    public TabloidItemVote vote;
    // 往期话题 标题，日期，参与人数
    public boolean        showDate;
    public String         tabloidDate;
    public String         tabloidYear;
    public String         tabloidTitle;
    /**
     * The join count is kept as text, separate from the numeric count field above. Nothing here
     * keeps the two in step.
     */
    public String         tabloidJoinCount;
    // 话题参数
    public TabloidBean    tabloidBean;
    /**
     * This list is a field of its own. Nothing in this class copies it to or from tabloidBean's
     * hotComments.
     */
    public List<CommentBvo> hotComments;

    public long getArticleId() {
        return articleId;
    }

    public int getCount() {
        return count;
    }

    public String getHeadImage() {
        return headImage;
    }

    public List<CommentBvo> getHotComments() {
        return hotComments;
    }

    public TabloidBean getTabloidBean() {
        return tabloidBean;
    }

    public String getTabloidDate() {
        return tabloidDate;
    }

    public long getTabloidId() {
        return tabloidId;
    }

    public long getTabloidItemId() {
        return tabloidItemId;
    }

    public String getTabloidJoinCount() {
        return tabloidJoinCount;
    }

    public String getTabloidTitle() {
        return tabloidTitle;
    }

    public String getTabloidYear() {
        return tabloidYear;
    }

    public String getTitle() {
        return title;
    }

    public TabloidItemVote getVote() {
        return vote;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setHotComments(List<CommentBvo> hotComments) {
        this.hotComments = hotComments;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setTabloidBean(TabloidBean tabloidBean) {
        this.tabloidBean = tabloidBean;
    }

    public void setTabloidDate(String tabloidDate) {
        this.tabloidDate = tabloidDate;
    }

    public void setTabloidId(long tabloidId) {
        this.tabloidId = tabloidId;
    }

    public void setTabloidItemId(long tabloidItemId) {
        this.tabloidItemId = tabloidItemId;
    }

    public void setTabloidJoinCount(String tabloidJoinCount) {
        this.tabloidJoinCount = tabloidJoinCount;
    }

    public void setTabloidTitle(String tabloidTitle) {
        this.tabloidTitle = tabloidTitle;
    }

    public void setTabloidYear(String tabloidYear) {
        this.tabloidYear = tabloidYear;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVote(TabloidItemVote vote) {
        this.vote = vote;
    }
}
