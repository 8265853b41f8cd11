/*
 * Answer about binding an account: whether binding is needed, the parameters to bind with, and the
 * request's own result and message. All fields are only read through getters.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class BindUser implements Serializable {
    public BindParamsVoBean bindParamsVo;
    public int needBindState;
    public int result;
    public String message;

    public BindParamsVoBean getBindParamsVo() {
        return bindParamsVo;
    }

    public int getNeedBindState() {
        return needBindState;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    /**
     * openId and unionId are text and provider an int; this code names none of provider's values,
     * and bindParamsVo may be null.
     */
    public static class BindParamsVoBean implements Serializable {
        public String openId;
        public int provider;
        public String unionId;

        public String getOpenId() {
            return openId;
        }

        public int getProvider() {
            return provider;
        }

        public String getUnionId() {
            return unionId;
        }

    }
}
