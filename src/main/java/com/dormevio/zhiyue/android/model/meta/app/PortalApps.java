/*
 * Serializable type with no members of its own.
 */
package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;

public class PortalApps implements Serializable {
}
