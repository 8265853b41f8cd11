package com.wellatro.framework.mobile.insight.ocr;

/**
 * Answer of the business licence OCR (/Identify/BusLicense/businessLicenseOcr).
 */
public class BusinessLicenseResult {
    /** registered name */
    public String name;
    /** unified social credit code */
    public String code;
    public String type;
    public String addr;
    /** legal person */
    public String pers;
    public String scope;
    /** term of operation */
    public String time;
    /** registered capital */
    public String regi;
    public String organizer;
    /** date of establishment */
    public String date;
    /** registration authority */
    public String comp;
    public String num;
    public String form;
    public String funding;
    public String date_issue;
}
