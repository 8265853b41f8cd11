package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class GroupMetas implements Serializable {

}
