package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the topics a user follows: the topics, the next offset (-1 at the end) and how
 * many topics the user follows in all.
 */
public class TopicAttentionMain implements Serializable {
    public List<TopicListBean> items;
    public int next;
    public int followedCnt;

    public List<TopicListBean> getItems() {
        return items;
    }

    public void setItems(List<TopicListBean> items) {
        this.items = items;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getFollowedCnt() {
        return followedCnt;
    }

    public void setFollowedCnt(int followedCnt) {
        this.followedCnt = followedCnt;
    }
}
