/*
 * Envelope of two int codes, a URL string and a single ScoreTaskMete payload, the one-entry
 * counterpart of ScoreTaskListMain's list; every field is public and unchecked.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ScoreTaskMain implements Serializable {

    public int result;
    public int code;
    public String taskCenterUrl;
    /**
     * data reads as null until set, so check it before reading the task's fields.
     */
    public ScoreTaskMete data;

    public int getCode() {
        return code;
    }

    public ScoreTaskMete getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public String getTaskCenterUrl() {
        return taskCenterUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ScoreTaskMete data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTaskCenterUrl(String taskCenterUrl) {
        this.taskCenterUrl = taskCenterUrl;
    }
}
