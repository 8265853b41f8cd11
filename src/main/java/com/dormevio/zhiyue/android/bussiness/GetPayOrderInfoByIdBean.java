package com.dormevio.zhiyue.android.bussiness;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * The reply of the pay-order request: a list of key/value entries (e.g. "order" with the Ping++
 * charge). The entry class stood as the file GetPayOrderInfoByIdBean$Response.java (a compiled
 * nested class written out as its own file); it is built from here.
 */
public final class GetPayOrderInfoByIdBean {

    /**
     * Key/value pair; equality and hash use both fields, and either may be null.
     */
    public static final class Response implements Serializable {
        public String key;
        public Object value;

        public final String getKey() {
            return key;
        }

        public final Object getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Response) {
                    Response response = (Response) o;
                    // Intrinsics.areEqual treats two nulls as equal, so a pair with a null key can
                    // still match another.
                    if (Intrinsics.areEqual(key, response.key) && Intrinsics.areEqual(value, response.value)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String key = this.key;
            // A null field counts as 0, so the hash is 31 * keyHash + valueHash; with both null it is
            // 0.
            int result = (key != null ? key.hashCode() : 0) * 31;
            Object value = this.value;
            return result + (value != null ? value.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Response(k=" + key + ", v=" + value + ")";
        }
    }
}
