package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class LastUpdateTime implements Serializable {

    // AM-GEN-BEGIN
    public void setTime(long arg0) {}
    public LastUpdateTime(String arg0, long arg1) {}
    public LastUpdateTime() {}
    // AM-GEN-END
}
