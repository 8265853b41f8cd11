package com.dormevio.zhiyue.android.api.request;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ContribQuery implements Serializable {
    public enum Scope { ALL }
}
