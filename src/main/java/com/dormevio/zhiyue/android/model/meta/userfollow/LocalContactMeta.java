/*
 * A Serializable type with no fields or methods of its own.
 */
package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;

public class LocalContactMeta implements Serializable {
}
