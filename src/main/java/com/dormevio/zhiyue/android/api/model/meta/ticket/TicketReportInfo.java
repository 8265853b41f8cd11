/*
 * Holds four report figures as a Serializable value object: two float amounts, money and moneys,
 * and two int counts, count and total. Its public fields and getter/setter pairs read and write
 * the same storage.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class TicketReportInfo implements Serializable {
	public float money; 
	public int count; 
	public float moneys; 
	public int total;

	public int getCount() {
		return count;
	}

	public float getMoney() {
		return money;
	}

	public float getMoneys() {
		return moneys;
	}

	public int getTotal() {
		return total;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public void setMoneys(float moneys) {
		this.moneys = moneys;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
