/*
 * Envelope of two int codes and a list of ScoreTaskMete entries; the list is held by reference and
 * reads as null until set, so an absent list is distinct from an empty one.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class ScoreTaskListMain implements Serializable {

    public int result;
    public int code;
    public List<ScoreTaskMete> data;

    public int getCode() {
        return code;
    }

    public List<ScoreTaskMete> getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<ScoreTaskMete> data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
