package com.ixnodor.bomber.android;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Button in world units drawn with an up and a down region. A touch inside presses it and calls
 * isDown; a release inside while pressed calls isUp.
 */
public class SimpleButton {
	private Vector2 position;
	private Rectangle bounds;
	private TextureRegion buttonUp;
	private TextureRegion buttonDown;
	private SimpleButtonEvent event;
	private boolean isPressed = false;

	public SimpleButton(float x, float y, float width, float height,
			TextureRegion buttonUp, TextureRegion buttonDown) {
		position = new Vector2(x, y);
		bounds = new Rectangle(x, y, width, height);
		this.buttonUp = buttonUp;
		this.buttonDown = buttonDown;
	}

	public void draw(SpriteBatch batcher) {
		batcher.draw(isPressed ? buttonDown : buttonUp, bounds.x, bounds.y,
				bounds.width, bounds.height);
	}

	public void isTouchDown(int x, int y) {
		if (bounds.contains(x, y)) {
			isPressed = true;
			event.isDown();
		}
	}

	public void isTouchUp(int x, int y) {
		// Any release ends the press, but only one inside the button counts as a click.
		if (bounds.contains(x, y) && isPressed) {
			event.isUp();
		}
		isPressed = false;
	}

	public void setEvent(SimpleButtonEvent event) {
		this.event = event;
	}

	public void setButtonUp(TextureRegion buttonUp) {
		this.buttonUp = buttonUp;
	}

	public void setButtonDown(TextureRegion buttonDown) {
		this.buttonDown = buttonDown;
	}

	public Vector2 getPosition() {
		return position;
	}
}
