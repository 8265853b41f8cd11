/*
 * Wraps a response of an int code, an int result and a nested DataBean that pairs a HelpUser with
 * an isWarmUser string, matching the shape shown in the field comments. All parts implement
 * Serializable and expose their fields through pass-through accessors.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

/**
 * 技术认证
 */
public class SkillResBean implements Serializable {

    /**
     * code : 0
     * data : {"helpUser":{"agreedCnt":11,"helpCnt":0,"memo":"我住的社区欢迎你的到来","position":393,"tags":[{"name":"","tagId":""},{"name":"","tagId":""}],"word":""},"isWarmUser":"0"}
     * result : 1
     */

    public int code;
    /**
     * Null until set, so getData().getHelpUser() needs a null check on data first.
     */
    public DataBean data;
    public int result;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public static class DataBean implements Serializable {
        /**
         * helpUser : {"agreedCnt":11,"helpCnt":0,"memo":"我住的社区欢迎你的到来","position":393,"tags":[{"name":"","tagId":""},{"name":"","tagId":""}],"word":""}
         * isWarmUser : 0
         */

        public HelpUser helpUser;
        /**
         * Kept as a String, so the value in the example is the text "0", not a number, and must be
         * compared as a string.
         */
        public String isWarmUser;

        public HelpUser getHelpUser() {
            return helpUser;
        }

        public String getIsWarmUser() {
            return isWarmUser;
        }

        public void setHelpUser(HelpUser helpUser) {
            this.helpUser = helpUser;
        }

        public void setIsWarmUser(String isWarmUser) {
            this.isWarmUser = isWarmUser;
        }

    }
}
