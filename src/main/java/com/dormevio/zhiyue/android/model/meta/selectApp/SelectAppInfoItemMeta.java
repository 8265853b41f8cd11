package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SelectAppInfoItemMeta implements Serializable {

}
