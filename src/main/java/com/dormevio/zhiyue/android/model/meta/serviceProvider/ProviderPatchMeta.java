package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ProviderPatchMeta implements Serializable {

    // AM-GEN-BEGIN
    public void setApp_id(String arg0) {}
    public void setDescription(String arg0) {}
    public void setLandline(Object arg0) {}
    public void setTelephone(String arg0) {}
    // AM-GEN-END
}
