/*
 * Mutable holder for a merchant authentication form. It keeps the business license image as a URL,
 * a bucket, an object key and an uploaded flag. It also holds a registration name and code, an
 * auth record id, a modify flag, a merchant type and a set of short-named string fields. Each
 * field can be written directly or through its setter, and neither path validates anything.
 * clearData puts every field back to the value its declaration gives, so a cleared instance
 * matches a new one.
 */
package com.wellatro.shenghuoquan.bmanagercenter.bean;

public final class LifeAccountMerchantAuthData {
    public String addr;
    /**
     * -1 is both the starting value and the value clearData restores. Code that tests whether an
     * id is set must compare with -1, not 0.
     */
    public long authRecordId = -1L;
    /**
     * Bucket, object key and URL are each set on their own. The class does not tie them to one
     * another or to isBusinessLicenseUpload.
     */
    public String businessLicenseBucket;
    public String businessLicenseObjectKey;
    public String businessLicenseUrl;
    public String comp;
    public String date;
    public String dateIssue;
    public String form;
    public String funding;
    /**
     * The boolean getters follow bean naming: the getter is isAuthInfoModify and the setter is
     * setAuthInfoModify.
     */
    public boolean isAuthInfoModify;
    public boolean isBusinessLicenseUpload;
    /**
     * 0 at construction and after clearData. setMerchantType takes any int without a range check.
     */
    public int merchantType = 0;
    public String num;
    public String organizer;
    public String pers;
    public String regi;
    public String registrationCode;
    public String registrationName;
    public String scope;
    public String time;
    public String type;

    /**
     * Resets in place rather than replacing the object, so every holder of this reference sees the
     * cleared values. All 22 fields are covered, strings to null, booleans to false, the type to 0
     * and the record id to -1, and the order does not matter.
     */
    public final void clearData() {
        this.merchantType = 0;
        this.isBusinessLicenseUpload = false;
        this.businessLicenseUrl = null;
        this.businessLicenseBucket = null;
        this.businessLicenseObjectKey = null;
        this.registrationName = null;
        this.registrationCode = null;
        // The int literal widens to long -1L, matching the declared default.
        this.authRecordId = -1;
        this.isAuthInfoModify = false;
        this.type = null;
        this.addr = null;
        this.pers = null;
        this.scope = null;
        this.time = null;
        this.regi = null;
        this.organizer = null;
        this.date = null;
        this.comp = null;
        this.num = null;
        this.form = null;
        this.funding = null;
        this.dateIssue = null;
    }

    public final String getAddr() {
        return this.addr;
    }

    /**
     * Returns -1 when no id has been set or after clearData.
     */
    public final long getAuthRecordId() {
        return this.authRecordId;
    }

    public final String getBusinessLicenseBucket() {
        return this.businessLicenseBucket;
    }

    public final String getBusinessLicenseObjectKey() {
        return this.businessLicenseObjectKey;
    }

    public final String getBusinessLicenseUrl() {
        return this.businessLicenseUrl;
    }

    public final String getComp() {
        return this.comp;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDateIssue() {
        return this.dateIssue;
    }

    public final String getForm() {
        return this.form;
    }

    public final String getFunding() {
        return this.funding;
    }

    /**
     * Returns 0 until a type is set; the class attaches no meaning to any particular value.
     */
    public final int getMerchantType() {
        return this.merchantType;
    }

    public final String getNum() {
        return this.num;
    }

    public final String getOrganizer() {
        return this.organizer;
    }

    public final String getPers() {
        return this.pers;
    }

    public final String getRegi() {
        return this.regi;
    }

    public final String getRegistrationCode() {
        return this.registrationCode;
    }

    public final String getRegistrationName() {
        return this.registrationName;
    }

    public final String getScope() {
        return this.scope;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isAuthInfoModify() {
        return this.isAuthInfoModify;
    }

    /**
     * Reports only what was last stored. Setting businessLicenseUrl does not change this flag.
     */
    public final boolean isBusinessLicenseUpload() {
        return this.isBusinessLicenseUpload;
    }

    public final void setAddr(String addr) {
        this.addr = addr;
    }

    public final void setAuthInfoModify(boolean isAuthInfoModify) {
        this.isAuthInfoModify = isAuthInfoModify;
    }

    /**
     * Accepts any long, including -1, which then looks the same as an unset id.
     */
    public final void setAuthRecordId(long authRecordId) {
        this.authRecordId = authRecordId;
    }

    public final void setBusinessLicenseBucket(String businessLicenseBucket) {
        this.businessLicenseBucket = businessLicenseBucket;
    }

    public final void setBusinessLicenseObjectKey(String businessLicenseObjectKey) {
        this.businessLicenseObjectKey = businessLicenseObjectKey;
    }

    public final void setBusinessLicenseUpload(boolean isBusinessLicenseUpload) {
        this.isBusinessLicenseUpload = isBusinessLicenseUpload;
    }

    public final void setBusinessLicenseUrl(String businessLicenseUrl) {
        this.businessLicenseUrl = businessLicenseUrl;
    }

    public final void setComp(String comp) {
        this.comp = comp;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setDateIssue(String dateIssue) {
        this.dateIssue = dateIssue;
    }

    public final void setForm(String form) {
        this.form = form;
    }

    public final void setFunding(String funding) {
        this.funding = funding;
    }

    /**
     * No range check; the stored value is used as given.
     */
    public final void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public final void setNum(String num) {
        this.num = num;
    }

    public final void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public final void setPers(String pers) {
        this.pers = pers;
    }

    public final void setRegi(String regi) {
        this.regi = regi;
    }

    public final void setRegistrationCode(String registrationCode) {
        this.registrationCode = registrationCode;
    }

    public final void setRegistrationName(String registrationName) {
        this.registrationName = registrationName;
    }

    public final void setScope(String scope) {
        this.scope = scope;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    /**
     * Like the other string setters, this stores the reference as given, and null is allowed.
     */
    public final void setType(String type) {
        this.type = type;
    }
}
