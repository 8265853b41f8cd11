package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class BaseInfo implements Serializable {

}
