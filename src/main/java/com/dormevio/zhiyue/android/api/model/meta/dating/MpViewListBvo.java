package com.dormevio.zhiyue.android.api.model.meta.dating;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MpViewListBvo implements Serializable {

}
