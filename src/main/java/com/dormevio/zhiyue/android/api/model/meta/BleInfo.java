/*
 * Plain holder for an int status, a list of granted strings and a salt string. It does not
 * implement Serializable, unlike the serializable models here, and the setter stores the given
 * list reference without copying it.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

/**
 * 蓝牙信息
 */
public class BleInfo {
    /**
     * 状态
     */
    public int status;

    /**
     * 授权列表
     */
    public List<String> granted;

    /**
     * 盐值
     */
    public String salt;

    public List<String> getGranted() {
        return granted;
    }

    public String getSalt() {
        return salt;
    }

    public int getStatus() {
        return status;
    }

    public void setGranted(List<String> granted) {
        this.granted = granted;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
