/*
 * Declares no fields or methods; it only supplies a Serializable type under this name.
 */
package com.dormevio.zhiyue.android.model.meta.image;

import java.io.Serializable;

public class QiniuMeta implements Serializable {
}
