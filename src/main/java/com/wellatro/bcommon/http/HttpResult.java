/*
 * Generic response envelope with a numeric code, a reason, a status string and a typed result. It
 * holds only fields with getters and setters and does no checks, so unset fields read as null, or
 * 0 for code.
 */
package com.wellatro.bcommon.http;

public final class HttpResult<T> {
    public int code;
    public String reason;
    public T result;
    public String status;

    public final int getCode() {
        return code;
    }

    public final String getReason() {
        return reason;
    }

    public final T getResult() {
        return result;
    }

    public final String getStatus() {
        return status;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final void setResult(T result) {
        this.result = result;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
