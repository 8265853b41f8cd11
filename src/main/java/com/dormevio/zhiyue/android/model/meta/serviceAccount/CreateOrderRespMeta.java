/*
 * Empty serializable type; it declares no fields or methods.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

public class CreateOrderRespMeta implements Serializable {
}
