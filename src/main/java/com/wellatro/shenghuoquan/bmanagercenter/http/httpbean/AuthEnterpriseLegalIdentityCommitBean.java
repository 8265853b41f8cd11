package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean;

/**
 * Answer of the enterprise legal-person identity submission: the life account it created or updated and the data it was filed with.
 */
public final class AuthEnterpriseLegalIdentityCommitBean {

    public static final class Response {
        private String life_account_id;
        private String name;
        private String code;
        private String legal_person;
        private String legal_id_card;

        public String getLife_account_id() {
            return life_account_id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getLegal_person() {
            return legal_person;
        }

        public String getLegal_id_card() {
            return legal_id_card;
        }
    }
}
