/*
 * Serializable wrapper around one ActionMessage held in its public data field.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class GetOpenTheDoor implements Serializable {
    public ActionMessage data;
}
