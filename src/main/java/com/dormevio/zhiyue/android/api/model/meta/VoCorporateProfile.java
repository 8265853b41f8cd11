/*
 * Wraps a VoCorporate with its stats, a list of VoTicket entries, a more-tickets flag and an auth
 * URL, as a Serializable bean of public fields.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;

import java.io.Serializable;
import java.util.ArrayList;

public class VoCorporateProfile implements Serializable {
    public String authUrl;
    /**
     * Int flag rather than boolean; 0 when never set.
     */
    public int hasMoreTicket;
    public VoCorporate corporate;
    public ProfileStat stat;
    public ArrayList<VoTicket> tickets;
    public String uid;



    public VoCorporate getCorporate() {
        return corporate;
    }

    public void setCorporate(VoCorporate corporate) {
        this.corporate = corporate;
    }

    public ProfileStat getStat() {
        return stat;
    }

    public void setStat(ProfileStat stat) {
        this.stat = stat;
    }

    public ArrayList<VoTicket> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<VoTicket> tickets) {
        this.tickets = tickets;
    }

    /**
     * Derived from corporate, not from the uid field. A null corporate gives "", and otherwise
     * corporate.getOwnerId() is returned as is, including null. setUid stores into uid, which this
     * getter does not read.
     */
    public String getUid() {
        return corporate == null ? "" : corporate.getOwnerId();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getHasMoreTicket() {
        return hasMoreTicket;
    }

    public void setHasMoreTicket(int hasMoreTicket) {
        this.hasMoreTicket = hasMoreTicket;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }
}
