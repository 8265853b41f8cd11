/*
 * Wraps a grab win detail payload with a numeric code and a message field, both typed int; each
 * field is read through a getter only.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import java.io.Serializable;

public class GrabWinDetailMeta implements Serializable {
    public GrabWinDetailDataMeta data;
    public int code;
    public int message;

    public GrabWinDetailDataMeta getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public int getMessage() {
        return message;
    }

}
