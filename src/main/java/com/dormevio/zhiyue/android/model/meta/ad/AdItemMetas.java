package com.dormevio.zhiyue.android.model.meta.ad;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AdItemMetas implements Serializable {

}
