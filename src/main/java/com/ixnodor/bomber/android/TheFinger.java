/*
 * Animates a finger that moves itself between four fixed spots and taps on a timer. update reads
 * the player's health and picking flag, counts tapTimer down to set isTapping for one frame, and
 * on the next update picks a spot from the player's state; goTo tweens xPos and yPos there on a
 * private TweenManager and setPos copies them into position for draw. setPlayer must come before
 * the first tap, since choosing a spot reads the player.
 */
package com.ixnodor.bomber.android;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class TheFinger {

	private boolean isRight;
	private int correctPercent;
	private float tapSpeed;
	private float moveSpeed;
	private float tapTimer;
	private float tapDelay1;
	private float tapDuration;
	private boolean isTapping;
	private boolean startTapTimer;

	private boolean alreadyTap;

	private boolean isOnTheMove;
	private boolean destinationReached;
	private Vector2 position;
	private Vector2 destination;
	private boolean isPicking;
	private Random rn = new Random();

	TextureRegion fingerTap;
	TextureRegion finger;
	private int hitHealPick;
	private float life;

	private int square0;
	private int square1;
	private int square2;
	private int square3;
	private int currentSquareColor;
	private int answer;
	private int correct;
	private int cpuPos;
	private Player player;
	private float testDelay;

	private Value xPos;
	private Value yPos;

	private TweenManager manager;

	public TheFinger(int correctPercent, float tapSpeed) {

		this.correctPercent = correctPercent;
		// tapSpeed sets the tap interval. Movement always takes 1 s. For example, 8 gives a tap
		// every second.
		this.tapSpeed = tapSpeed;
		position = new Vector2();
		destination = new Vector2();
		xPos = new Value();
		yPos = new Value();
		setUpTween();

		this.moveSpeed = 1f;
		// A tapSpeed of 4 gives a tap every 0.5 s.
		tapDuration = tapSpeed / 8f;

		tapTimer = tapDuration;

	}

	public void update(float delta) {

		if (player != null) {
			life = player.getHealth();
			if (player.getPicking()) {
				isRight = false;
			} else
				isRight = true;
		}

		// A tap set on the previous update is consumed here, so isTapping lasts exactly one draw
		// before the finger heads for its next spot.
		if (isTapping) {
			isTapping = false;
			nextPosition();
		}

		tapTimer -= delta;
		if (tapTimer <= 0) {
			tapTimer = tapDuration;
			startTapTimer = false;
			tap();
		}

		// isOnTheMove limits destinationReached to the one update on which the tweened position
		// first equals the destination exactly.
		if (position.x == destination.x && position.y == destination.y
				&& isOnTheMove) {
			destinationReached = true;
			isOnTheMove = false;
			startTapTimer = true;
		} else
			destinationReached = false;

		manager.update(delta);
		setPos();
	}

	private void tap() {

		isTapping = true;

	}

	private void hitOrHeal() {

		float xFactor = rn.nextFloat();
		// With a health ratio of 0.75 and a draw of 0.4, spot 3 is chosen; lower health favours
		// spot 2.
		float hitChance = player.getHealth() / Player.MAX_HEALTH;
		if (hitChance > xFactor) {
			pick(3);
		} else {
			pick(2);

		}

	}

	private void nextPosition() {
		int rightAnswer = player.getCurrentSquareColor();

		// While the player picks, the finger goes to the spot for the player's square colour, 0 at
		// (99, 20) or 1 at (20, 20); otherwise hitOrHeal picks spot 2 or 3.
		if (rightAnswer == 0 && isRight == false) {
			pick(0);
		} else if (rightAnswer == 1 && isRight == false) {
			pick(1);
		} else if (isRight) {
			hitOrHeal();

		}
	}

	public void goTo(int x, int y) {
		tweenToPosition(x, y);
		destination.x = x;
		destination.y = y;
		isOnTheMove = true;
	}

	private void setPos() {
		position.x = xPos.getValue();
		position.y = yPos.getValue();
	}

	public void draw(SpriteBatch batcher, float runTime) {

		if (isTapping) {
			batcher.draw(fingerTap, position.x, position.y);
		} else {
			// The shadow is drawn one unit down-left only in the resting pose.
			batcher.draw(Assets.getRegion("fingerShadow"), position.x - 1,
					position.y - 1);
			batcher.draw(finger, position.x, position.y);
		}

	}

	private void setUpTween() {
		Tween.registerAccessor(Value.class, new ValueAccessor());
		manager = new TweenManager();
		// destination is still (0, 0), so a new finger eases from Value's initial (1, 1) to the
		// origin.
		tweenToPosition(destination.x, destination.y);
	}

	private void tweenToPosition(float posX, float posY) {
		Tween.to(xPos, -1, moveSpeed).target(posX)
				.ease(TweenEquations.easeOutExpo).start(manager);
		Tween.to(yPos, -1, moveSpeed).target(posY)
				.ease(TweenEquations.easeOutExpo).start(manager);
	}

	public void setSequence(Square sq0, Square sq1, Square sq2, Square sq3) {

		this.square0 = sq0.getSquareColor();
		this.square1 = sq1.getSquareColor();
		this.square2 = sq2.getSquareColor();
		this.square3 = sq3.getSquareColor();

		this.currentSquareColor = square0;
		// Start at the position of square 3
		pick(square3);

	}

	/**
	 * Other picker values are ignored and the finger stays put.
	 */
	private void pick(int picker) {
		switch (picker) {
		case 0:
			goTo(99, 20);
			break;
		case 1:
			goTo(20, 20);
			break;
		case 2:
			goTo(30, 69);
			break;
		case 3:
			goTo(99, 69);
			break;

		}

	}

	public boolean isTapping() {
		return isTapping;
	}

	public void setTapping(boolean isTapping) {
		this.isTapping = isTapping;
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}

	public float getLife() {
		return life;
	}

	public void setLife(float health) {
		this.life = health;
	}

	public boolean isPicking() {
		return isPicking;
	}

	public void setPicking(boolean isPicking) {
		this.isPicking = isPicking;
	}

	public void rightAnswer(int answer) {
		this.answer = answer;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public void setFingerTextureRegion(String region) {
		// A base name "finger" selects "finger0" for resting and "finger1" for the tap.
		this.finger = Assets.getRegion(region +0);
		this.fingerTap = Assets.getRegion(region +1);
	}
	
	public void setLevel(int levelPicker){
		switch (levelPicker) {
		
		case 0:
			tapSpeed = 10.0f;
			break;
		case 1:
			tapSpeed = 9.0f;
			break;
		case 2:
			tapSpeed = 8.0f;
			break;
		case 3:
			tapSpeed = 7.0f;
			break;
		case 4:
			tapSpeed = 6.0f;
			break;
		case 5:
			tapSpeed = 5.0f;
			break;
		case 6:
			tapSpeed = 4.0f;
			break;
		case 7:
			tapSpeed = 3.0f;
			break;
		case 8:
			tapSpeed = 2.0f;
			break;
		case 9:
			tapSpeed = 1.75f;
			break;
		
		}
		// Level 0 gives a tap every 1.25 s, level 9 every 0.21875 s; other levels keep tapSpeed.
		// tapTimer is not reset, so the new interval starts after the current countdown.
		tapDuration = tapSpeed / 8f;


	}

}
