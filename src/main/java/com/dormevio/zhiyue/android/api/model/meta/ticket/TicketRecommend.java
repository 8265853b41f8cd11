/*
 * Groups a list of VoTicket entries with named tabs, headlines, a clip and a dynamic location; it
 * shares the clip, location and headline types with TicketItemsNewBvo but lists tickets directly
 * instead of mixed feed articles.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;

import java.io.Serializable;
import java.util.List;

public class TicketRecommend implements Serializable {

    public ClipInfo clip;
    public DynamicLocation dynamicLocation;
    public List<HeadLine> headlines;
    /**
     * Each tab is a TicketRecommendTab with a name and an int id.
     */
    public List<TicketRecommendTab> tabs;
    /**
     * Declared as VoTicket, so MyTicket entries also fit.
     */
    public List<VoTicket> tickets;

    public ClipInfo getClip() {
        return clip;
    }

    public DynamicLocation getDynamicLocation() {
        return dynamicLocation;
    }

    public List<HeadLine> getHeadlines() {
        return headlines;
    }

    public List<TicketRecommendTab> getTabs() {
        return tabs;
    }

    public List<VoTicket> getTickets() {
        return tickets;
    }

    public void setClip(ClipInfo clip) {
        this.clip = clip;
    }

    public void setDynamicLocation(DynamicLocation dynamicLocation) {
        this.dynamicLocation = dynamicLocation;
    }

    public void setHeadlines(List<HeadLine> headlines) {
        this.headlines = headlines;
    }

    public void setTabs(List<TicketRecommendTab> tabs) {
        this.tabs = tabs;
    }

    public void setTickets(List<VoTicket> tickets) {
        this.tickets = tickets;
    }
}
