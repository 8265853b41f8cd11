/*
 * Serializable record of a host string plus verify and result strings, each with a getter and a
 * setter that store and return the value as is.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class HostItem implements Serializable {
    public String host;
    public String verify;
    public String result;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
