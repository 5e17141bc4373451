/*
 * Receives libGDX input, divides screen coordinates by the scale factors to get game coordinates,
 * and forwards touches to the current state of the world's state machine. Touch down and up also
 * record the position and pressed flag for pointers 0 to 7. Key, mouse-move and scroll events
 * return false and so are left unhandled.
 */
package com.ixnodor.bomber.android;

import com.badlogic.gdx.InputProcessor;

import java.util.HashMap;
import java.util.Map;

public class InputHandler implements InputProcessor {
	private GameWorld world;
	private float scaleFactorX;
	private float scaleFactorY;

	/**
	 * The constructor fills this with one entry for each pointer 0 to 7, so lookups for those
	 * pointers never return null.
	 */
	private Map<Integer, TouchInfo> touches = new HashMap<Integer, TouchInfo>();

	class TouchInfo {
		public float touchX = 0;
		public float touchY = 0;
		public boolean touched = false;
	}

	public InputHandler(final GameWorld world, final float scaleFactorX,
			final float scaleFactorY) {
		this.world = world;
		this.scaleFactorX = scaleFactorX;
		this.scaleFactorY = scaleFactorY;

		// loop through all 8 points of multi-touch
		for (int i = 0; i < 8; i++) {
			touches.put(i, new TouchInfo());
		}

	}

	@Override
	public boolean touchDown(final int screenX, final int screenY,
			final int pointer, final int button) {
		final int scaledX = scaleX(screenX);
		final int scaledY = scaleY(screenY);

		// Pointers 8 and above are neither recorded nor forwarded, though the event is still
		// reported as handled.
		if (pointer < 8) {
			touches.get(pointer).touchX = scaledX;
			touches.get(pointer).touchY = scaledY;
			touches.get(pointer).touched = true;
			world.getFsm().getCurrentState().touchDown(world,
					(int) touches.get(pointer).touchX,
					(int) touches.get(pointer).touchY);
		}

		return true;
	}

	@Override
	public boolean touchUp(final int screenX, final int screenY,
			final int pointer, final int button) {
		final int scaledX = scaleX(screenX);
		final int scaledY = scaleY(screenY);

		if (pointer < 8) {
			touches.get(pointer).touchX = scaledX;
			touches.get(pointer).touchY = scaledY;

			touches.get(pointer).touched = false;
			world.getFsm().getCurrentState().touchUp(world,
					(int) touches.get(pointer).touchX,
					(int) touches.get(pointer).touchY);
		}

		return true;
	}

	@Override
	public boolean touchDragged(final int screenX, final int screenY,
			final int pointer) {
		final int scaledX = scaleX(screenX);
		final int scaledY = scaleY(screenY);

		// Drags are forwarded for any pointer number and not recorded; returning false reports the
		// event as unhandled.
		world.getFsm().getCurrentState()
				.touchDragged(world, scaledX, scaledY);
		
		return false;
	}

	private int scaleX(final int screenX) {
		// The result is truncated toward zero; with a factor of 4, screen x 543 becomes 135.
		return (int) (screenX / scaleFactorX);
	}

	private int scaleY(final int screenY) {
		return (int) (screenY / scaleFactorY);
	}

	@Override
	public boolean keyDown(final int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(final int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(final char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(final int screenX, final int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(final int amount) {
		return false;
	}

}
