package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * One task of the user's task centre. The app reads none of
 * its fields yet; the parser skips what the server sends.
 */
public class UserMeTaskCenterTasks implements Serializable {
}
