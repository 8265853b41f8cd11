package com.dormevio.zhiyue.android.model.meta.grab;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class GrabApplyResultMeta implements Serializable {

}
