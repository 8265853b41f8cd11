/*
 * Pairs one RomeoTipBvo with one RomeoUserInfoBvo as a single result. Either may be null
 * independently of the other, and the accessors only store and return the references.
 */
package com.dormevio.zhiyue.android.api.model.meta.dating;

import java.io.Serializable;

/**
 * romeo的结果集，包含用户信息和备注
 */
public class RomeoUserInfoResult implements Serializable {

    public RomeoTipBvo tip;
    public RomeoUserInfoBvo user;

    public RomeoTipBvo getTip() {
        return tip;
    }

    public void setTip(RomeoTipBvo tip) {
        this.tip = tip;
    }

    public RomeoUserInfoBvo getUser() {
        return user;
    }

    public void setUser(RomeoUserInfoBvo user) {
        this.user = user;
    }


}
