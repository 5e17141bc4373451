/*
 * Holds one player's health, win/loss record and progress through a four-square colour sequence.
 * Presses go through pressed to correct, which moves an index over the squares: player 1 counts up
 * from 0 to 3 and player 2 down from 3 to 0. Each move updates the arrow position and the colour
 * expected next, and a wrong press sends the index back to its start. A right press on the last
 * square sets isRight, raises the streak and zeroes the enemy's. setEnemy must be called before a
 * completed sequence or a death, since both use the enemy.
 */
package com.ixnodor.bomber.android;

public class Player {

	private GameWorld world;

	private float health;
	public static final float MAX_HEALTH = 100;

	private int arrowPosition;
	private boolean isRight;
	private boolean isPicking;

	private Player enemy;

	private int square0;
	private int square1;
	private int square2;
	private int square3;

	private int currentSquareColor;
	private int correct;
	private int streak;
	private int wins;
	private int losses;

	private boolean isPlayer2;
	private boolean isDead;
	private boolean isCPU;

	private TheFinger finger;

	/**
	 * Set by changePosition to the colour of the current square, not to an index.
	 */
	private int cpuPosition;
	
	private int playerNumber;

	public Player(final GameWorld world, final boolean isPlayer2) {

		setPlayer2(isPlayer2);

		isRight = false;
		health = MAX_HEALTH;

		setDead(false);
		this.world = world;

	}

	// what to do when player pressed button
	public void pressed(final int theButtonPressed) {

		// Presses count only while picking; at any other time they are ignored.
		if (theButtonPressed == currentSquareColor && isPicking) {
			correct(true);

		} else if (theButtonPressed != currentSquareColor && isPicking) {
			correct(false);

		}
	}

	/**
	 * Both blocks run, but only the one matching isPlayer2 can act. Player 1 needs four right
	 * presses from index 0: three step it up to 3, and the fourth, made at 3, completes the
	 * sequence. Player 2 does the same counting down from 3.
	 */
	private void correct(final boolean pressedRight) {

		if (pressedRight && isPlayer2 == false && correct != 3) {
			correct++;
			changePosition(correct);
			SoundManager.playSound(Assets.p1right);

		} else if (pressedRight && isPlayer2 == false && correct == 3) {
			isRight = true;
			SoundManager.playSound(Assets.p1sequence);
			streak++;
			enemy.setStreak(0);
			world.checkStreak(1, streak);
		} else if (!pressedRight && isPlayer2 == false) {
			correct = 0;
			changePosition(correct);
			SoundManager.playSound(Assets.p1wrong);

		}

		if (pressedRight && isPlayer2 && correct != 0) {
			correct--;
			changePosition(correct);
			SoundManager.playSound(Assets.p2right);

		} else if (pressedRight && isPlayer2 && correct == 0) {
			isRight = true;
			SoundManager.playSound(Assets.p2sequence);
			streak++;
			world.checkStreak(2, streak);
			enemy.setStreak(0);
		} else if (!pressedRight && isPlayer2) {
			correct = 3;
			changePosition(correct);
			SoundManager.playSound(Assets.p2wrong);

		}
	}

	/**
	 * Arrow slots are 32 apart on x (13, 45, 77, 109). An index outside 0 to 3 leaves everything
	 * unchanged.
	 */
	private void changePosition(final int position) {
		switch (position) {
		case 0:
			arrowPosition = 13;
			currentSquareColor = square0;
			setCpuPosition(currentSquareColor);
			break;
		case 1:
			arrowPosition = 45;
			currentSquareColor = square1;
			setCpuPosition(currentSquareColor);
			break;
		case 2:
			arrowPosition = 77;
			currentSquareColor = square2;
			setCpuPosition(currentSquareColor);
			break;
		case 3:
			arrowPosition = 109;
			currentSquareColor = square3;
			setCpuPosition(currentSquareColor);
			break;
		}
	}

	public int getArrowPosition() {
		return arrowPosition;
	}

	/**
	 * Starting to pick clears isRight, so a finished sequence stays flagged only until the next
	 * pick begins.
	 */
	public void isPicking(final boolean isPicking) {
		if (isPicking) {
			isRight = false;
		}
		this.isPicking = isPicking;

	}

	public void setPlayer2(final boolean isPlayer2) {
		this.isPlayer2 = isPlayer2;

		// Both players start at index 3 here, and reset later moves player 1 to 0. This also runs
		// from the constructor before world is set, which changePosition does not need.
		correct = 3;
		changePosition(correct);

	}

	public void setSequence(final Square firstSquare,
			final Square secondSquare, final Square thirdSquare,
			final Square fourthSquare) {

		square0 = firstSquare.getSquareColor();
		square1 = secondSquare.getSquareColor();
		square2 = thirdSquare.getSquareColor();
		square3 = fourthSquare.getSquareColor();

		// correct(false) just below overwrites this. It resets the index to the player's start (0
		// or 3), reloads the colour from that square and plays the wrong-press sound.
		currentSquareColor = square0;

		correct(false);

	}

	public float getHealth() {
		return health;
	}

	public void setHealth(final float health) {
		this.health = health;
	}

	public boolean getPicking() {
		return isPicking;
	}

	public boolean isRight() {
		return isRight;
	}

	public void takeDamage(final int damageAmount) {
		// A hit equal to the remaining health is fatal: health 10 and damage 10 give 0, a loss
		// here and a win for the enemy.
		if (health <= damageAmount) {
			health = 0;
			losses++;
			enemy.setWins(enemy.getWins() + 1);
			setDead(true);

		} else if (health > damageAmount) {
			health -= damageAmount;
		}
	}

	public boolean isDead() {
		return isDead;
	}

	public void setDead(final boolean isDead) {
		this.isDead = isDead;
	}

	public void heal(final int healAmount) {
		// Health is capped at MAX_HEALTH; 95 healed by 10 becomes 100.
		if (healAmount + health >= MAX_HEALTH) {
			health = MAX_HEALTH;
		} else if (health + healAmount < MAX_HEALTH) {
			health += healAmount;
		}
	}

	public void reset() {
		// correct(false) runs first to put the index back at the start square. setStreak(0) shows
		// a LOSS STREAK pop-up if the old streak was 3 or more.
		correct(false);
		isDead = false;
		setStreak(0);
		isPicking = true;
		isRight = false;
		health = MAX_HEALTH;
	}

	public void setCPU(final boolean isCPU, final TheFinger finger) {
		this.isCPU = isCPU;
		this.finger = finger;
	}

	public boolean getCPU() {
		return isCPU;
	}

	public int getCurrentSquareColor() {
		return currentSquareColor;
	}

	public void setCurrentSquareColor(final int currentSquareColor) {
		this.currentSquareColor = currentSquareColor;
	}

	public int getCpuPosition() {
		return cpuPosition;
	}

	public void setCpuPosition(final int cpuPosition) {
		this.cpuPosition = cpuPosition;
	}

	public int getCorrect() {
		return correct;
	}

	public int getStreak() {
		return streak;
	}

	public void setStreak(final int streak) {
		// The old streak is checked before it is overwritten, so the pop-up, shown under this
		// player's number, marks the end of a streak of 3 or more.
		if (this.streak >= 3) {

			world.addPopUp(playerNumber, "LOSS STREAK");

		}
		this.streak = streak;

	}

	public void setEnemy(final Player enemy) {
		this.enemy = enemy;
	}

	public void setPlayerNumber(final int playerNumber) {
		this.playerNumber = playerNumber;
	}

	public int getWins() {
		return wins;
	}

	public void setWins(final int wins) {
		this.wins = wins;
	}

	public int getLosses() {
		return losses;
	}

	public void setLosses(final int losses) {
		this.losses = losses;
	}
}
