/*
 * Empty serializable type with no fields of its own.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ContribWithUserBvo implements Serializable {
}
