package com.wellatro.shenghuoquan.bmanagercenter.personnel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A staff member of the life account, with the names of the roles given to them. Passed to the
 * staff screens as "staffInfo".
 */
public class AccountUser implements Serializable {
    private Long userId;
    private String nickName;
    private String mobile;
    private List<String> roleList;

    public Long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public List<String> getRoleList() {
        return roleList;
    }
}
