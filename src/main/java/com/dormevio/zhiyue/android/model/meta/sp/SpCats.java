package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SpCats implements Serializable {

}
