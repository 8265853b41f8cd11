package com.wellatro.shenghuoquan.bmanagercenter.personnel.bean;

import java.util.List;

/**
 * Members of a life account: its manager(s) first, then the staff.
 */
public class AccountListDto {
    private List<AccountAdmin> admin;
    private List<AccountUser> users;

    public List<AccountAdmin> getAdmin() {
        return admin;
    }

    public List<AccountUser> getUsers() {
        return users;
    }
}
