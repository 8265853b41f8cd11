/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

public class ServiceCategoryRespMeta implements Serializable {
}
