/*
 * Wraps a list of winner rows under a single data field, which stays null until assigned.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import java.io.Serializable;
import java.util.List;

public class GrabWinnerMetas implements Serializable {
    public List<GrabWinnerMeta> data;

    public List<GrabWinnerMeta> getData() {
        return data;
    }

}
