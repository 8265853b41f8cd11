/*
 * Holds a response with a numeric code, a message and a data part that carries the resume and the
 * category list.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;

public class JobResumeBean implements Serializable {
    public int code;
    public JobResumeData data;
    public String message;

    public int getCode() {
        return code;
    }

    public JobResumeData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
