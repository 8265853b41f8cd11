package com.dormevio.zhiyue.android.model.meta.personal;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class Message2MeListBvo implements Serializable {

}
