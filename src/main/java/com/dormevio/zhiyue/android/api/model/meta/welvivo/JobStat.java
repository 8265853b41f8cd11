/*
 * Holds per-job counters for applies, contacts, exposures and views, plus the jobId they belong
 * to, with plain accessors; JobBvo nests one as its stat field. Setters store any int, negative
 * included, without checks.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;

public class JobStat implements Serializable {

    public int apply;
    public int contact;
    public int expose;
    public long jobId;
    public int view;

    public int getApply() {
        return apply;
    }

    public int getContact() {
        return contact;
    }

    public int getExpose() {
        return expose;
    }

    public long getJobId() {
        return jobId;
    }

    public int getView() {
        return view;
    }

    public void setApply(int apply) {
        this.apply = apply;
    }

    public void setContact(int contact) {
        this.contact = contact;
    }

    public void setExpose(int expose) {
        this.expose = expose;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public void setView(int view) {
        this.view = view;
    }
}
