/*
 * Holds five int counters with plain accessors; a counter never set reads as 0, and no setter
 * rejects negative values.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ProfileStat implements Serializable {
    /**
     * Counts are int, so nothing above 2147483647 can be stored; setters keep whatever they are
     * given, including negatives.
     */
    public int posts;
    public int tickets;
    public int jobs;
    public int exposes;
    public int localServiceCnt;

    public int getExposes() {
        return exposes;
    }

    public int getJobs() {
        return jobs;
    }

    public int getLocalServiceCnt() {
        return localServiceCnt;
    }

    public int getPosts() {
        return posts;
    }

    public int getTickets() {
        return tickets;
    }

    public void setExposes(int exposes) {
        this.exposes = exposes;
    }

    public void setJobs(int jobs) {
        this.jobs = jobs;
    }

    public void setLocalServiceCnt(int localServiceCnt) {
        this.localServiceCnt = localServiceCnt;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }
}
