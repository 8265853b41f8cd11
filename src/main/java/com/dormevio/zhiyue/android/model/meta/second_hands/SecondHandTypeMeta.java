/*
 * Empty serializable type; it declares no fields or methods.
 */
package com.dormevio.zhiyue.android.model.meta.second_hands;

import java.io.Serializable;

public class SecondHandTypeMeta implements Serializable {
}
