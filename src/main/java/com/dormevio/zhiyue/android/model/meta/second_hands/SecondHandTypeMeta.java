package com.dormevio.zhiyue.android.model.meta.second_hands;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SecondHandTypeMeta implements Serializable {

}
