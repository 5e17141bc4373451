package com.ixnodor.bomber.android;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Lets the tween engine animate a Value: every tween of the game uses one value, whatever its type.
 */
public class ValueAccessor implements TweenAccessor<Value> {

	@Override
	public int getValues(Value target, int tweenType, float[] returnValues) {
		returnValues[0] = target.getValue();
		return 1;
	}

	@Override
	public void setValues(Value target, int tweenType, float[] newValues) {
		target.setValue(newValues[0]);
	}
}
