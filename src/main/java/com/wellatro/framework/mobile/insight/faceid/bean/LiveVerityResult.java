/*
 * Serializable holder for one liveness check result: a single Boolean verify_result, null until
 * set, with a getter, a setter and a toString that prints the value.
 */
package com.wellatro.framework.mobile.insight.faceid.bean;

import java.io.Serializable;

/**
 * 活体检测实体类
 */
public class LiveVerityResult implements Serializable {

    // 检测结果
    public Boolean verify_result;

    public Boolean getVerify_result() {
        return verify_result;
    }

    public void setVerify_result(Boolean verify_result) {
        this.verify_result = verify_result;
    }

    @Override
    public String toString() {
        return "LiveVerityResult{" +
                "verify_result=" + verify_result +
                '}';
    }
}
