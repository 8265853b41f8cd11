/*
 * Holds barrage text items with display defaults: a color parsed once per instance, a minimum text
 * size of 16 and a range of 0.5f. The setters replace these defaults.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import android.graphics.Color;

public class BarrageMeta {

	public String[] items;// 内容
	/**
	 * Color.parseColor turns the six-digit hex string into a fully opaque ARGB int when the object
	 * is constructed, so each new instance starts with this color.
	 */
	public int color = Color.parseColor("#eeeeee");;// 颜色
	public int minTextSize = 16;// 最小text
	public float range = 0.5f;

	public int getColor() {
		return color;
	}

	public String[] getItems() {
		return items;
	}

	public int getMinTextSize() {
		return minTextSize;
	}

	public float getRange() {
		return range;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public void setMinTextSize(int minTextSize) {
		this.minTextSize = minTextSize;
	}

	public void setRange(float range) {
		this.range = range;
	}
}
