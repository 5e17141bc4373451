/*
 * Shakes the renderer's camera by a random offset each tick, fading linearly from power to zero
 * over time seconds, then snaps it back to the start position.
 */
package com.ixnodor.bomber.android;

import com.badlogic.gdx.graphics.OrthographicCamera;

import java.util.Random;

public class Rumble {

	Random random = new Random();
	public float time = 0;
	float current_time = 0;
	float power = 0;
	float current_power = 0;
	float x, y;

	public void rumble(float power, float time) {
		this.power = power;
		this.time = time;
		current_time = 0;
	}

	public void tick(float delta, GameRenderer renderer) {

		OrthographicCamera cam = renderer.getCam();
		if (current_time <= time) {
			// With power 4 and time 1, at 0.5 s each axis moves by up to ±2; offsets add up until
			// the reset.
			current_power = power * ((time - current_time) / time); 
			x = (random.nextFloat() - 0.5f) * 2 * current_power;
			y = (random.nextFloat() - 0.5f) * 2 * current_power;
			cam.translate(-x, -y);
			current_time += delta;
			cam.update();
		} else {
			cam.position.set(renderer.getCamStart().x, renderer.getCamStart().y,
					0);
			cam.update();
		}
	}

}
