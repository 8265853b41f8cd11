package com.brarolia.library.http.model;

/** An answer of the key service: code (0 success), message and data. */
public class Resp<T> {
    public int code;
    public String msg;
    public T data;

    public Resp(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
