/*
 * Pairs a type string with one TopicListBean subject; unlike its sibling beans it does not
 * implement Serializable.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

public class TopicListMainMeteBean {
    public TopicListBean subject;
    public String type;

    public TopicListBean getSubject() {
        return this.subject;
    }

    public String getType() {
        return this.type;
    }

    public void setSubject(TopicListBean subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }
}
