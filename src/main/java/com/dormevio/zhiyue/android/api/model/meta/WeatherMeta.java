/*
 * Wraps a WeatherMetaData payload together with two int status fields, result and code. The
 * accessors store and return values unchanged, and data stays null until set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * 天气
 */

public class WeatherMeta implements Serializable {

    public int result;
    public int code;
    public WeatherMetaData data;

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

    public WeatherMetaData getData() {
        return data;
    }

    public void setData(WeatherMetaData data) {
        this.data = data;
    }


}
