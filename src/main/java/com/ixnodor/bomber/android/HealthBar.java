/*
 * Turns a player's health into a bar width for drawing; update recalculates it and getWidth reads
 * it back.
 */
package com.ixnodor.bomber.android;

public class HealthBar {
	private float barPercent;
	private float targetwidth;
	private float currentWidth;
	private float xPosition;
	private float maxAmount = 100;
	private float maxWidth = 59;
	private boolean rightToLeft;
	private Player player;

	public HealthBar(final Player player, final boolean rightToLeft) {
		this.player = player;
		this.rightToLeft = rightToLeft;

	}

	public float getWidth() {
		return currentWidth;
	}

	public float getX() {
		return xPosition;
	}

	/**
	 * Width is health as a share of maxAmount times maxWidth, so health 50 gives 50 percent and a
	 * width of 29.5. Both branches compute the same width, so the drawing direction is left to the
	 * caller. Health above 100 would give a width above 59.
	 */
	public void update(final float delta) {
		if (rightToLeft) {
			// health bar that adds from right to left
			barPercent = (player.getHealth() / maxAmount) * 100;

			targetwidth = (barPercent * maxWidth) / 100;

			currentWidth = targetwidth;

		} else {

			// health bar that adds from left to right
			barPercent = (player.getHealth() / maxAmount) * 100;

			targetwidth = (barPercent * maxWidth) / 100;

			currentWidth = targetwidth;
		}
	}
}
