/*
 * An empty serializable type that carries no fields or behavior.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class AccountWithdrawQuotaMeta implements Serializable {
}
