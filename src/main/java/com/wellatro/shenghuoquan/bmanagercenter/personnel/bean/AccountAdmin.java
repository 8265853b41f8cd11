package com.wellatro.shenghuoquan.bmanagercenter.personnel.bean;

/**
 * The life account's manager (administrator). Passed to the manager screen as "managerInfo".
 */
public class AccountAdmin extends AccountUser {
}
