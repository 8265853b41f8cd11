/*
 * An empty serializable type that declares no fields or methods of its own.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

public class BaseInfo implements Serializable {
}
