package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of topics (a topic search or list): the topics and the next offset, -1 at the end.
 */
public class TopicListBeans implements Serializable {
    public List<TopicListBean> items;
    public int next;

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
}
