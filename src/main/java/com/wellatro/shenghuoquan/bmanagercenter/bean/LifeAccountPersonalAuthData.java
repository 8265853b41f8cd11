/*
 * Mutable holder for a personal identity verification flow. It holds the person's name, ID number,
 * phone and occupation, plus the text fields read from an ID card. Each of the two card sides,
 * portrait face and national emblem face, has its own URL, bucket, object key, uploaded flag and
 * completeness value. Live detection has a biz token, bucket and object key, alongside a
 * face-auth-pass flag and a privacy-agreement flag. Fields are written directly or through setters
 * with no checks, and clearData restores every field to its declared default.
 */
package com.wellatro.shenghuoquan.bmanagercenter.bean;

public final class LifeAccountPersonalAuthData {
    public String address;
    public String gender;
    public String idCardNationalEmblemFaceBucket;
    /**
     * Starts at -1 and clearData returns it to -1. The setter accepts any int, so -1 is the only
     * value the class itself ever assigns here.
     */
    public int idCardNationalEmblemFaceCompleteness = -1;
    public String idCardNationalEmblemFaceObjectKey;
    public String idCardNationalEmblemFaceUrl;
    public String idCardNum;
    public String idCardPortraitFaceBucket;
    /**
     * Same rule as the emblem side: -1 at construction and after clearData, with no range check on
     * set.
     */
    public int idCardPortraitFaceCompleteness = -1;
    public String idCardPortraitFaceObjectKey;
    public String idCardPortraitFaceUrl;
    /**
     * clearData resets this to false along with the identity fields, so the flag must be set again
     * after a clear.
     */
    public boolean isAgreePrivacyAgreement;
    /**
     * Stored on its own: setting the live detection fields does not change it, and setting it does
     * not need them.
     */
    public boolean isFaceAuthPass;
    public boolean isIDCardNationalEmblemFaceUpload;
    public boolean isIDCardPortraitFaceUpload;
    public String issuedBy;
    /**
     * Token, bucket and object key are set separately; the class does not require all three
     * together.
     */
    public String liveDetectBizToken;
    public String liveDetectBucket;
    public String liveDetectObjectKey;
    public String nationality;
    public String occupation;
    public String phoneNum;
    public String realName;
    /**
     * The validity dates are plain strings with no parsing. Nothing checks that the end date
     * follows the start date.
     */
    public String validDateEnd;
    public String validDateStart;

    /**
     * Resets all 25 fields in place: strings and references to null, the four booleans to false
     * and both completeness values to -1. Every holder of this instance sees the cleared state.
     */
    public final void clearData() {
        this.realName = null;
        this.idCardNum = null;
        this.phoneNum = null;
        this.occupation = null;
        this.idCardPortraitFaceUrl = null;
        this.idCardNationalEmblemFaceUrl = null;
        this.idCardPortraitFaceObjectKey = null;
        this.idCardNationalEmblemFaceObjectKey = null;
        this.idCardPortraitFaceBucket = null;
        this.idCardNationalEmblemFaceBucket = null;
        this.isIDCardPortraitFaceUpload = false;
        this.isIDCardNationalEmblemFaceUpload = false;
        this.idCardPortraitFaceCompleteness = -1;
        this.idCardNationalEmblemFaceCompleteness = -1;
        this.liveDetectBizToken = null;
        this.liveDetectObjectKey = null;
        this.liveDetectBucket = null;
        this.isFaceAuthPass = false;
        this.isAgreePrivacyAgreement = false;
        this.gender = null;
        this.address = null;
        this.nationality = null;
        this.validDateStart = null;
        this.validDateEnd = null;
        this.issuedBy = null;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getGender() {
        return this.gender;
    }

    public final String getIdCardNationalEmblemFaceBucket() {
        return this.idCardNationalEmblemFaceBucket;
    }

    /**
     * Returns -1 when nothing has been stored since construction or the last clearData.
     */
    public final int getIdCardNationalEmblemFaceCompleteness() {
        return this.idCardNationalEmblemFaceCompleteness;
    }

    public final String getIdCardNationalEmblemFaceObjectKey() {
        return this.idCardNationalEmblemFaceObjectKey;
    }

    public final String getIdCardNationalEmblemFaceUrl() {
        return this.idCardNationalEmblemFaceUrl;
    }

    public final String getIdCardNum() {
        return this.idCardNum;
    }

    public final String getIdCardPortraitFaceBucket() {
        return this.idCardPortraitFaceBucket;
    }

    /**
     * Returns -1 when unset, the same rule as the emblem side.
     */
    public final int getIdCardPortraitFaceCompleteness() {
        return this.idCardPortraitFaceCompleteness;
    }

    public final String getIdCardPortraitFaceObjectKey() {
        return this.idCardPortraitFaceObjectKey;
    }

    public final String getIdCardPortraitFaceUrl() {
        return this.idCardPortraitFaceUrl;
    }

    public final String getIssuedBy() {
        return this.issuedBy;
    }

    public final String getLiveDetectBizToken() {
        return this.liveDetectBizToken;
    }

    public final String getLiveDetectBucket() {
        return this.liveDetectBucket;
    }

    public final String getLiveDetectObjectKey() {
        return this.liveDetectObjectKey;
    }

    public final String getNationality() {
        return this.nationality;
    }

    public final String getOccupation() {
        return this.occupation;
    }

    public final String getPhoneNum() {
        return this.phoneNum;
    }

    public final String getRealName() {
        return this.realName;
    }

    public final String getValidDateEnd() {
        return this.validDateEnd;
    }

    public final String getValidDateStart() {
        return this.validDateStart;
    }

    public final boolean isAgreePrivacyAgreement() {
        return this.isAgreePrivacyAgreement;
    }

    /**
     * Reflects only the last stored value; no field is derived from the others.
     */
    public final boolean isFaceAuthPass() {
        return this.isFaceAuthPass;
    }

    /**
     * This flag and its URL, key and bucket are independent. A true flag does not mean a URL has
     * been stored.
     */
    public final boolean isIDCardNationalEmblemFaceUpload() {
        return this.isIDCardNationalEmblemFaceUpload;
    }

    public final boolean isIDCardPortraitFaceUpload() {
        return this.isIDCardPortraitFaceUpload;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setAgreePrivacyAgreement(boolean isAgreePrivacyAgreement) {
        this.isAgreePrivacyAgreement = isAgreePrivacyAgreement;
    }

    public final void setFaceAuthPass(boolean isFaceAuthPass) {
        this.isFaceAuthPass = isFaceAuthPass;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The flag setters spell IDCard in capitals, while the string and int setters spell IdCard;
     * both families write fields of the same card side.
     */
    public final void setIDCardNationalEmblemFaceUpload(boolean isIDCardNationalEmblemFaceUpload) {
        this.isIDCardNationalEmblemFaceUpload = isIDCardNationalEmblemFaceUpload;
    }

    public final void setIDCardPortraitFaceUpload(boolean isIDCardPortraitFaceUpload) {
        this.isIDCardPortraitFaceUpload = isIDCardPortraitFaceUpload;
    }

    public final void setIdCardNationalEmblemFaceBucket(String idCardNationalEmblemFaceBucket) {
        this.idCardNationalEmblemFaceBucket = idCardNationalEmblemFaceBucket;
    }

    /**
     * Accepts any int, including -1, which then looks the same as a cleared value.
     */
    public final void setIdCardNationalEmblemFaceCompleteness(int idCardNationalEmblemFaceCompleteness) {
        this.idCardNationalEmblemFaceCompleteness = idCardNationalEmblemFaceCompleteness;
    }

    public final void setIdCardNationalEmblemFaceObjectKey(String idCardNationalEmblemFaceObjectKey) {
        this.idCardNationalEmblemFaceObjectKey = idCardNationalEmblemFaceObjectKey;
    }

    public final void setIdCardNationalEmblemFaceUrl(String idCardNationalEmblemFaceUrl) {
        this.idCardNationalEmblemFaceUrl = idCardNationalEmblemFaceUrl;
    }

    public final void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public final void setIdCardPortraitFaceBucket(String idCardPortraitFaceBucket) {
        this.idCardPortraitFaceBucket = idCardPortraitFaceBucket;
    }

    /**
     * No range check, like the emblem-side setter.
     */
    public final void setIdCardPortraitFaceCompleteness(int idCardPortraitFaceCompleteness) {
        this.idCardPortraitFaceCompleteness = idCardPortraitFaceCompleteness;
    }

    public final void setIdCardPortraitFaceObjectKey(String idCardPortraitFaceObjectKey) {
        this.idCardPortraitFaceObjectKey = idCardPortraitFaceObjectKey;
    }

    public final void setIdCardPortraitFaceUrl(String idCardPortraitFaceUrl) {
        this.idCardPortraitFaceUrl = idCardPortraitFaceUrl;
    }

    public final void setIssuedBy(String issuedBy) {
        this.issuedBy = issuedBy;
    }

    /**
     * Stores the token reference as given; null is allowed and reads back as null.
     */
    public final void setLiveDetectBizToken(String liveDetectBizToken) {
        this.liveDetectBizToken = liveDetectBizToken;
    }

    public final void setLiveDetectBucket(String liveDetectBucket) {
        this.liveDetectBucket = liveDetectBucket;
    }

    public final void setLiveDetectObjectKey(String liveDetectObjectKey) {
        this.liveDetectObjectKey = liveDetectObjectKey;
    }

    public final void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public final void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    /**
     * No format check on the phone number string.
     */
    public final void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public final void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Stored as given, with no comparison against validDateStart.
     */
    public final void setValidDateEnd(String validDateEnd) {
        this.validDateEnd = validDateEnd;
    }

    public final void setValidDateStart(String validDateStart) {
        this.validDateStart = validDateStart;
    }
}
