/*
 * Pairs a bonus and a floors value, both stored as Strings, in a Serializable holder. Arithmetic
 * on either value requires parsing it first.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import java.io.Serializable;

public class GrabWinnerFloorMeta implements Serializable {
	public String bonus;
	public String floors;

	public String getBonus() {
		return bonus;
	}

	public String getFloors() {
		return floors;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public void setFloors(String floors) {
		this.floors = floors;
	}
}
