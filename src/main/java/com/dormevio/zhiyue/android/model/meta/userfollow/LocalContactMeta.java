package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class LocalContactMeta implements Serializable {

}
