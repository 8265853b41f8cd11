package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean;

/**
 * Answer of the business licence submission: the auth record the next step (legal person) is filed under.
 */
public final class AuthBusinessLicenseCommitBean {

    public static final class Response {
        private long enterprise_auth_record_id;

        public long getEnterprise_auth_record_id() {
            return enterprise_auth_record_id;
        }
    }
}
