/*
 * Describes one report entry, either through five string fields plus an EventInfoBean or through a
 * key and a JSONObject. Its equals and hashCode treat two entries with the same non-null key as
 * the same, so such entries collapse into one in hash-based sets and maps.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.util.Objects;

import org.json.JSONObject;

public class ReportedData {

    public String ct;//频道id	channel id to be reported
    public String et;//事件类型	events type
    public String rs;//上报子事件描述		Report child event description
    public String eid;//上报的实体对象id		Reported entity object ID
    public String net;//上报的实体类型		    Reported entity type
    public EventInfoBean ei;
    public String reportJsonKey;
    public JSONObject reportJson;

    /**
     * Sets only the key; every other field stays null until a setter or direct assignment fills
     * it.
     */
    public ReportedData(String reportJsonKey) {
        this.reportJsonKey = reportJsonKey;
    }

    public ReportedData() {
    }

    @Override
    public boolean equals(Object o) {
        // When this key is non-null, the result reduces to key equality: a matching key returns
        // true here, and a different key fails the full comparison below, which also checks the
        // key. For example, two entries keyed "k" with different ct values are equal.
        if (this == o) return true;
        if (o == null || ReportedData.class != o.getClass()) return false;
        ReportedData that = (ReportedData) o;
        if (reportJsonKey != null && reportJsonKey.equals(that.reportJsonKey)) return true;
        // Reached when this key is null or differs; with a null key on this side, the other entry
        // must also have a null key and match on every remaining field, including ei and
        // reportJson.
        return Objects.equals(ct, that.ct) &&
                Objects.equals(net, that.net) &&
                Objects.equals(rs, that.rs) &&
                Objects.equals(eid, that.eid) &&
                Objects.equals(et, that.et) &&
                Objects.equals(ei, that.ei) &&
                Objects.equals(reportJsonKey, that.reportJsonKey) &&
                Objects.equals(reportJson, that.reportJson);
    }

    @Override
    public int hashCode() {
        // Hashes the key alone when present, matching the key-only shortcut in equals, so entries
        // keyed alike get the same hash whatever their other fields hold.
        if (reportJsonKey != null) return reportJsonKey.hashCode();
        return Objects.hash(ct, net, rs, eid, et, ei,reportJsonKey,reportJson);
    }

    public String getCt() {
        return ct;
    }

    public EventInfoBean getEi() {
        return ei;
    }

    public String getEid() {
        return eid;
    }

    public String getEt() {
        return et;
    }

    public String getNet() {
        return net;
    }

    public JSONObject getReportJson() {
        return reportJson;
    }

    public String getReportJsonKey() {
        return reportJsonKey;
    }

    public String getRs() {
        return rs;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setEi(EventInfoBean ei) {
        this.ei = ei;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setReportJson(JSONObject reportJson) {
        this.reportJson = reportJson;
    }

    public void setReportJsonKey(String reportJsonKey) {
        this.reportJsonKey = reportJsonKey;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }
}
