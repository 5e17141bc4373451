/*
 * Draws a line of text with a one-unit drop shadow and slides it horizontally between points
 * beyond x = 0 or x = 136 and a spot centred on x = 68. setPosition supplies the y, isFlipped
 * picks the second font pair, and tweenRightToLeft or tweenFlyOut animate positionXValue on the
 * world's TweenManager. draw reads the two Value holders, so the text moves only while that
 * manager is updated. Both tweens mark the world's lane busy when they start, then free it and set
 * isComplete from their completion callback.
 */
package com.ixnodor.bomber.android;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class PopUpText {
	private Vector2 position;

	private boolean flip;

	private TweenManager tweenManager;
	private GameWorld world;
	private SkyManager skyManager;

	private Value positionXValue;
	private Value positionYValue;
	/**
	 * Assigned true only in the tween callbacks and never reset, so each instance reports one
	 * finished animation.
	 */
	private boolean isComplete;

	private String text;
	private BitmapFont font;
	private BitmapFont shadow;
	private BitmapFont font2;
	private BitmapFont shadow2;

	public PopUpText(GameWorld myWorld, String text) {
		this.world = myWorld;
		tweenManager = myWorld.getManager();
		skyManager = myWorld.getSkyManager();
		positionXValue = new Value();
		positionYValue = new Value();
		this.text = text;
		position = new Vector2();

		isComplete = false;

		font = Assets.bigWhite;
		shadow = Assets.bigBlack;
		font2 = Assets.bigWhite2;
		shadow2 = Assets.bigBlack2;
	}

	public void update(float delta) {

	}

	/**
	 * The shadow is drawn first and one unit lower, so the main text is painted over it.
	 */
	public void draw(SpriteBatch batcher) {
		if (flip) {
			shadow2.draw(batcher, text, positionXValue.getValue(),
					positionYValue.getValue() - 1);
			font2.draw(batcher, text, positionXValue.getValue(),
					positionYValue.getValue());
		} else {
			shadow.draw(batcher, text, positionXValue.getValue(),
					positionYValue.getValue() - 1);
			font.draw(batcher, text, positionXValue.getValue(),
					positionYValue.getValue());
		}

	}

	public boolean isComplete() {
		return isComplete;
	}

	public void tweenRightToLeft(boolean appear) {
		world.setLaneFree(false);
		float pos = 0;
		// Widths come from font even when flipped: a 40-wide string gives posX 48 (centred on 68),
		// a right start of 176 and a left start of -40.
		float posX = 68f - font.getBounds(text).width
				/ 2;
		float stickyOutRight = 136f + font.getBounds(text).width;
		float stickyOutLeft = 0 - font.getBounds(text).width;
		if (appear) {
			positionXValue.setValue(stickyOutRight);
			// y is read from position only here, so setPosition must come before the tween call;
			// later calls do not move the text.
			positionYValue.setValue(position.y);
			pos = posX;
		} else if (!appear) {
			positionXValue.setValue(stickyOutLeft);
			positionYValue.setValue(position.y);
			pos = 68f + font.getBounds(text).width
					/ 2;
		}
		// Eases to pos in 1 s, waits 0.5 s, then plays back to the start once via repeatYoyo, so
		// the callback fires after the return, about 2.5 s in.
		Tween.to(positionXValue, -1, 1f).target(pos)
				.ease(TweenEquations.easeOutBack).repeatYoyo(1, .5f)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						world.setLaneFree(true);

						isComplete = true;
					}
				}).start(tweenManager);

	}

	public void tweenFlyOut(boolean appear) {
		world.setLaneFree(false);
		float pos = 0;
		float posX = 68f - font.getBounds(text).width
				/ 2;
		float stickyOutRight = 136f + font.getBounds(text).width;
		float stickyOutLeft = 0 - font.getBounds(text).width;
		if (appear) {
			positionXValue.setValue(posX);
			positionYValue.setValue(position.y);
			pos = stickyOutRight;
		} else if (!appear) {
			positionXValue.setValue(font.getBounds(text).width / 2
					+ 68f);
			positionYValue.setValue(position.y);
			pos = stickyOutLeft;
		}
		// Waits 0.25 s, then accelerates from the centre to past the right or left edge; unlike
		// tweenRightToLeft it plays once and does not come back.
		Tween.to(positionXValue, -1, 1f).target(pos).delay(.25f)
				.ease(TweenEquations.easeInExpo).setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						isComplete = true;
						world.setLaneFree(true);

					}
				}).start(tweenManager);

	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public void isFlipped(boolean flipped) {
		this.flip = flipped;
	}

}
