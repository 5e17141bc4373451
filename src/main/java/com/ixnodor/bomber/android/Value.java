/*
 * Mutable float that tweens animate, starting at 1 until set.
 */
package com.ixnodor.bomber.android;

public class Value {
	private float val = 1;

	public float getValue() {
		return val;
	}

	public void setValue(float newVal) {
		val = newVal;
	}
}
