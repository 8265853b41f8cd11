/*
 * Generic serializable envelope: result, code, message and jsapi fields beside a payload of type
 * T, each with a getter and setter that store and return the value as is.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * The envelope most newer endpoints answer with: result/code/message and the payload in data.
 */
public class CommonResponseWrapper<T> implements Serializable {
    public int result;
    public int code;
    public String message;
    public String jsapi;
    /**
     * The payload type is fixed by the type argument; setData accepts only a T, and nothing here
     * checks result or code before data is read.
     */
    public T data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJsapi() {
        return jsapi;
    }

    public void setJsapi(String jsapi) {
        this.jsapi = jsapi;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
