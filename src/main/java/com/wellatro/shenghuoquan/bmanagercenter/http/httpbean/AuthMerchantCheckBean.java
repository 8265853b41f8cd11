package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean;

import java.io.Serializable;

/**
 * Answer of the merchant (enterprise / individual business) auth check: the stored business
 * licence data and the legal person's identity data. Passed between screens as "authData".
 */
public final class AuthMerchantCheckBean {

    public static final class Response implements Serializable {
        public long enterprise_auth_record_id;
        /** 1 individual business, 2 enterprise. */
        public int data_type;
        public String name;
        public String code;
        public String enterprice_type;
        public String enterprice_address;
        public String businesss_scope;
        public String term_time;
        public String registered_capital;
        public String organizer;
        public String establishment_date;
        public String registration_authority;
        public String num;
        public String form;
        public String funding;
        public String issue_date;
        public String business_image_url;
        public String entterprise_image_url;
        public String pers;
        public String legal_person;
        public String legal_id_card;
        public String mobile;
        /** 1 when the legal person passed the live face check. */
        public int live_identity_status;
        public String legal_address;
        public String legal_nationality;
        public String legal_issued_by;
        public String legal_validity_start_time;
        public String legal_validity_end_time;
        public String posit_image_url;
        public String back_image_url;
        public String legal_front_id_card_url;
        public String legal_back_id_card_url;

        public int getData_type() {
            return data_type;
        }
    }
}
