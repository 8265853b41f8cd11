/*
 * Declares no fields or methods; it only supplies a Serializable type under this name.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import java.io.Serializable;

public class GrabSettingsMeta implements Serializable {
}
