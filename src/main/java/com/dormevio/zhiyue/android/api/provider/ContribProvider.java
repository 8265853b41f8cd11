package com.dormevio.zhiyue.android.api.provider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ContribProvider implements Serializable {
    public enum ContribType { ALL, MYLIKE, NOTICE ;
    }
}
