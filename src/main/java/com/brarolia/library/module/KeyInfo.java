/*
 * Mutable holder for a key code and a key property integer, exposed both as public fields and
 * through matching getters and setters.
 */
package com.brarolia.library.module;

public class KeyInfo {

	public int keyCode;
	public int keyProperty;

	public int getKeyCode() {
		return keyCode;
	}

	public int getKeyProperty() {
		return keyProperty;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	public void setKeyProperty(int keyProperty) {
		this.keyProperty = keyProperty;
	}
}
