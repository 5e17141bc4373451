/*
 * Pair of callbacks, isDown and isUp, for a button's press and release.
 */
package com.ixnodor.bomber.android;

public interface SimpleButtonEvent {
	void isDown();

	void isUp();
}
