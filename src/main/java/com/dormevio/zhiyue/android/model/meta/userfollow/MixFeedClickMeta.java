/*
 * Three public fields (follow, userId and cPostion) with no accessors at all.
 */
package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;

public class MixFeedClickMeta implements Serializable {
    public int follow;
    public String userId;
    public int cPostion;
}
