package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;

public class DiscoverGroupManager implements Serializable {
}
