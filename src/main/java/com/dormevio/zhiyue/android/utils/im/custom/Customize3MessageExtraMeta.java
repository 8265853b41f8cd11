/*
 * Holds the parsed extra JSON of a type-3 message: the card's top and bottom titles, the outLink
 * opened by the title and footer, the category that selects task handling on footer taps, the task
 * tag passed to statistics, and the item list.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;

import java.util.List;

public class Customize3MessageExtraMeta {
    public String topTitle;
    public String bottomTitle;
    /**
     * The value "task" makes footer taps log a task click and may rewrite msgBox url links.
     */
    public String catagory;

    public String task;  // 任务

    public LinkBvo outLink; // 底部

    /**
     * Each entry becomes one row in the card; a null or empty list renders titles only.
     */
    public List<Customize3ItemMeta> links;

    public String getBottomTitle() {
        return bottomTitle;
    }

    public String getCatagory() {
        return catagory;
    }

    public List<Customize3ItemMeta> getLinks() {
        return links;
    }

    public LinkBvo getOutLink() {
        return outLink;
    }

    public String getTask() {
        return task;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public void setCatagory(String catagory) {
        this.catagory = catagory;
    }

    public void setLinks(List<Customize3ItemMeta> links) {
        this.links = links;
    }

    public void setOutLink(LinkBvo outLink) {
        this.outLink = outLink;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }
}
