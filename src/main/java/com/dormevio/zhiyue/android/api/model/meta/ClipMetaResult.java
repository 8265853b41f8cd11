/*
 * Serializable wrapper pairing an int result with a list of ClipMetaResultData entries. The list
 * is stored and returned by reference, so changes made through either side are shared, and it
 * stays null when unset.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class ClipMetaResult implements Serializable {
    public List<ClipMetaResultData> data;
    public int result;

    public List<ClipMetaResultData> getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setData(List<ClipMetaResultData> data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
