package com.wellatro.framework.mobile.insight.identity;

/**
 * Answer of the ID card OCR (/Identify/IdOcr/idCardOcr): the portrait side ("posit") and the
 * national emblem side ("back"), each with the completeness the server judged.
 */
public class IdentityCardResult {
    public Posit posit;
    public Back back;

    public static class Posit {
        public int completeness;
        public String name;
        public String gender;
        public String nationality;
        public String address;
        public String idcard_number;
    }

    public static class Back {
        public int completeness;
        public String issued_by;
        public String valid_date_start;
        public String valid_date_end;
    }
}
