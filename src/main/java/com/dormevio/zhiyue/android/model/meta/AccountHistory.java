package com.dormevio.zhiyue.android.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AccountHistory implements Serializable {

    // AM-GEN-BEGIN
    public void setE(Exception arg0) {}
    // AM-GEN-END
}
