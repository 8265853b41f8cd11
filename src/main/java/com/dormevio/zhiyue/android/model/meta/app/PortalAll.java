package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PortalAll implements Serializable {

    // AM-GEN-BEGIN
    public PortalAll(List<com.dormevio.zhiyue.android.model.meta.app.PortalAllItem> arg0) {}
    public PortalAll() {}
    // AM-GEN-END
}
