/*
 * Wraps a response as an int code, an int result and a MutualNamsData payload, with plain
 * accessors and no checks that link code, result and data.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

//封装Json数据的Bean类
public class MutualNamsClazz implements Serializable{

        public int code;

        /**
         * Null until set; getData returns it as stored.
         */
        public MutualNamsData data;

        public int result;

        public int getCode() {
            return code;
        }

        public MutualNamsData getData() {
            return data;
        }

        public int getResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(MutualNamsData data) {
            this.data = data;
        }

        public void setResult(int result) {
            this.result = result;
        }


}
