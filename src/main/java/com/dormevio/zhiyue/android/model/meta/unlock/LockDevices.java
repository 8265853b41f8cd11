/*
 * Groups five values for one device record (cipher_id, mac, model, protocol_version and time) in
 * public fields, with matching accessors that do no parsing or validation.
 */
package com.dormevio.zhiyue.android.model.meta.unlock;

import java.io.Serializable;

public class LockDevices implements Serializable {

    public String cipher_id;

    public String mac;

    public String model;

    public String protocol_version;

    /**
     * The only numeric field, a long that defaults to 0 until set; this class does not fix its
     * unit.
     */
    public long time;

    public String getCipher_id() {
        return cipher_id;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getProtocol_version() {
        return protocol_version;
    }

    public long getTime() {
        return time;
    }

    public void setCipher_id(String cipher_id) {
        this.cipher_id = cipher_id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProtocol_version(String protocol_version) {
        this.protocol_version = protocol_version;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
