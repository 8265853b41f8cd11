/*
 * Generic envelope that carries a typed payload along with reqid, secret and ts values. reqid and
 * secret follow a non-null contract: their getters throw an uninitialized-property exception if
 * read before being set, and their setters reject null.
 */
package com.wellatro.bcommon.http;

import kotlin.jvm.internal.Intrinsics;

public final class HttpDecryptResult<T> {
    /**
     * Unlike reqid and secret, data has no null check on read or write.
     */
    public T data;
    public String reqid;
    public String secret;
    /**
     * Defaults to 0 until setTs is called.
     */
    public long ts;

    public final T getData() {
        return data;
    }

    public final String getReqid() {
        String value = reqid;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("reqid");
        throw null;
    }

    public final String getSecret() {
        String value = secret;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("secret");
        throw null;
    }

    public final long getTs() {
        return ts;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final void setReqid(String reqid) {
        Intrinsics.checkNotNullParameter(reqid, "<set-?>");
        this.reqid = reqid;
    }

    public final void setSecret(String secret) {
        Intrinsics.checkNotNullParameter(secret, "<set-?>");
        this.secret = secret;
    }

    public final void setTs(long ts) {
        this.ts = ts;
    }
}
