/*
 * Holds a vote post's issuer id, title, issuer content and name, which are set together through
 * its only constructor.
 */
package com.dormevio.zhiyue.android.api.model.meta.vote;

import java.io.Serializable;

public class PostVoteBean implements Serializable {
    public long issuerId;
    public String title;
    public String issuerContent;
    public String name;

    public String getIssuerContent() {
        return issuerContent;
    }

    public long getIssuerId() {
        return issuerId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Declaring this constructor removes the implicit no-argument one, and the int id is widened
     * into the long issuerId. Java deserialization still works, because Object is the first
     * non-serializable superclass.
     */
    public PostVoteBean(int id, String title, String issuerContent, String name) {
        issuerId = id;
        this.title = title;
        this.issuerContent = issuerContent;
        this.name = name;
    }

    public void setIssuerContent(String issuerContent) {
        this.issuerContent = issuerContent;
    }

    public void setIssuerId(int id) {
        issuerId = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
