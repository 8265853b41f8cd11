/*
 * Holds the settings given to XInsight.init, which keeps them in the static
 * XInsight.mXInsightConfig for HttpUtils to read. device_finger becomes part of each request id,
 * and isEncryption (true by default) decides between the signed tok request form and plain
 * parameters, and also whether responses are decrypted. serverUrlConfig supplies the base address
 * that getURL builds on.
 */
package com.wellatro.framework.mobile.insight.manage;

import com.wellatro.framework.mobile.insight.config.ServerUrlConfig;

public class XInsightConfig {

    public String cv;
    public String device_finger;
    public ServerUrlConfig serverUrlConfig;
    public String version;
    public boolean isEncryption = true; //是否加解密，默认加解密
    public String distribution;

    public boolean isEncryption() {
        return isEncryption;
    }

    public void setEncryption(boolean encryption) {
        isEncryption = encryption;
    }

    public String getDistribution() {
        return distribution;
    }

    //传入的版本不生效
    public void setVersion(String version) {
    }

    public String getVersion() {
        return version;
    }

    public String getDevice_finger() {
        return device_finger;
    }

    public void setDevice_finger(String device_finger) {
        this.device_finger = device_finger;
    }

    public ServerUrlConfig getServerUrlConfig() {
        return serverUrlConfig;
    }

    public void setServerUrlConfig(ServerUrlConfig serverUrlConfig) {
        this.serverUrlConfig = serverUrlConfig;
    }

    public String getCv() {
        return cv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }
}
