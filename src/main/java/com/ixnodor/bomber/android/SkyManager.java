/*
 * Drives the sky colour by tweening three Value channels on a private TweenManager and copying
 * them into tweenColor each update. While its timer runs, update picks a new random palette colour
 * every TIMER_GOAL seconds and eases toward it over 5 s; setSkyBlack stops the timer and fades to
 * black. tweenWhiteToColor and tweenGreenToColor flash from a fixed colour back to the current
 * channels. Callers call update each frame and read getActualColor.
 */
package com.ixnodor.bomber.android;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;

import java.util.Random;

public class SkyManager {

	private Random randomNumber;
	private Color tweenColor;
	private Color goalColor;
	private boolean isTimerRunning;
	private static final float TWEEN_TIME = .2305f;
	private static final float TIMER_GOAL = 1.846f;

	private float delay;
	private boolean isEndGame;
	private TweenManager manager;
	private Value rValue;
	private Value gValue;
	private Value bValue;
	private Color[] endGameColors = new Color[0];
	/**
	 * Entries are only copied, into new Color objects or via goalColor.set, so picking a colour
	 * never alters the palette.
	 */
	private Color[] availableColors = {

			new Color(0.050980393f, 1.0f, 0.57254905f, 1f),
			new Color(0.63529414f, 0.90588236f, 0.047058824f, 1f),
			new Color(0.99607843f, 0.69411767f, 0.0f, 1f), // Orange
			new Color(0.90588236f, 0.19607843f, 0.047058824f, 1f),
			new Color(0.80784315f, 0.0f, 1.0f, 1f),

			new Color(0.92156863f, 0.90588236f, 0.5686275f, 1f), // LightYellow
			new Color(0.9607843f, 0.8f, 0.5921569f, 1f), // light Pink
			new Color(0.87058824f, 0.5803922f, 0.5921569f, 1f), // Pink
			new Color(0.7607843f, 0.5921569f, 0.9607843f, 1f), // Pink Violett
			new Color(0.6117647f, 0.79607844f, 0.92156863f, 1f),

			new Color(0.5764706f, 0.02745098f, 0.23137255f, 1f),
			new Color(0.19215687f, 0.03137255f, 0.6156863f, 1f),
			new Color(0.0f, 0.4f, 0.5254902f, 1f), // Dark Blue
			new Color(0.03137255f, 0.6156863f, 0.11764706f, 1f),
			new Color(0.5764706f, 0.54509807f, 0.0f, 1f), // Brown

	};

	public SkyManager(int finalScore) {
		// This is needed to run the tweens
		rValue = new Value();
		gValue = new Value();
		bValue = new Value();

		randomNumber = new Random();
		// This start colour is overwritten on the first update, because the channels begin at 1
		// from Value; the sky starts white and eases to goalColor over TWEEN_TIME.
		tweenColor = new Color(
				availableColors[randomNumber.nextInt(availableColors.length)]);
		goalColor = new Color(
				availableColors[randomNumber.nextInt(availableColors.length)]);
		isTimerRunning = true;
		setUpTween();
	}

	private void setUpTween() {
		// The registration is global to the tween engine and must precede any Tween on a Value,
		// including the one below.
		Tween.registerAccessor(Value.class, new ValueAccessor());
		manager = new TweenManager();
		tweenToColor(goalColor, TWEEN_TIME);
	}

	private void tweenToColor(Color color, float time) {
		Tween.to(rValue, -1, time).target(color.r)
				.ease(TweenEquations.easeOutExpo).start(manager);
		Tween.to(gValue, -1, time).target(color.g)
				.ease(TweenEquations.easeOutExpo).start(manager);
		Tween.to(bValue, -1, time).target(color.b)
				.ease(TweenEquations.easeOutExpo).start(manager);
	}
	
	public void tweenWhiteToColor(float time) {
		// Tween.from jumps each channel to 1 and eases it back to its value at start, giving a
		// white flash that settles on the current colour.
		Tween.from(rValue, -1, time).target(1)
				.ease(TweenEquations.easeOutQuad).start(manager);
		Tween.from(gValue, -1, time).target(1)
				.ease(TweenEquations.easeOutQuad).start(manager);
		Tween.from(bValue, -1, time).target(1)
				.ease(TweenEquations.easeOutQuad).start(manager);
	}
	
	public void tweenGreenToColor(float time){
		Tween.from(rValue, -1, time).target(0.74509805f)
		.ease(TweenEquations.easeOutQuad).start(manager);
		Tween.from(gValue, -1, time).target(0.85882354f)
				.ease(TweenEquations.easeOutQuad).start(manager);
		Tween.from(bValue, -1, time).target(0.22352941f)
				.ease(TweenEquations.easeOutQuad).start(manager);
	}

	public void update(float delta) {
		if (isTimerRunning) {
			delay += delta;
		}
		// After setSkyBlack, delay no longer grows, so no new colour is chosen.
		if (delay >= TIMER_GOAL) {
			getRandomColor();
			delay = 0;
		}
		// Channels are copied before manager.update, so getActualColor lags the tweens by one
		// frame.
		drawTransition();
		manager.update(delta);
	}

	private void drawTransition() {
		tweenColor.set(rValue.getValue(), gValue.getValue(), bValue.getValue(),
				1f);
	}

	public void getRandomColor() {
		isTimerRunning = true;
		delay = 0;
		// The end-game palette holds no colours yet, so end-game mode keeps the normal palette.
		if (isEndGame && endGameColors.length > 0) {
			goalColor.set(endGameColors[randomNumber
					.nextInt(endGameColors.length)]);
		} else {
			goalColor.set(availableColors[randomNumber
					.nextInt(availableColors.length)]);
		}
		tweenToColor(goalColor, 5);
	}

	public void setSkyBlack() {
		isTimerRunning = false;
		tweenToColor(Color.BLACK, 5);
	}

	public Color getActualColor() {
		return tweenColor;
	}

	public boolean isEndGame() {
		return isEndGame;
	}

	public void setEndGame(boolean isEndGame) {
		this.isEndGame = isEndGame;
	}
}
