package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class TokenMeta implements Serializable {

}
