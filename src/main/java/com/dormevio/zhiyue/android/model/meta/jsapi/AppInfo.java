package com.dormevio.zhiyue.android.model.meta.jsapi;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppInfo implements Serializable {

    // AM-GEN-BEGIN
    public void setDebug(Object arg0) {}
    public void setDevice_user_id(String arg0) {}
    // AM-GEN-END
}
