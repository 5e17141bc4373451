/*
 * Draws one frame of the world per call. It clears to black and fills the sky with the sky
 * manager's current color. Then, inside one sprite batch, it ticks the rumble, draws the enabled
 * background particles, lets the world's current state render, and draws the foreground particles
 * on top. The constructor hands the renderer to the world through setRenderer.
 */
package com.ixnodor.bomber.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;

public class GameRenderer {
	private GameWorld world;
	private OrthographicCamera cam;
	private Vector2 camStart;
	private SpriteBatch batcher;
	private ShapeRenderer shapeRenderer;
	private Rumble rumble;

	private int gameHeight, midPointY;

	public GameRenderer(GameWorld world, int gameHeight, int midPointY) {
		this.world = world;
		this.gameHeight = gameHeight;
		this.midPointY = midPointY;
		cam = new OrthographicCamera();
		// A y-down camera 136 units wide and gameHeight tall, which is why the fonts in Assets use
		// a negative y scale.
		cam.setToOrtho(true, 136, gameHeight);
		// The centre of the view: a gameHeight of 204 gives (68, 102), and integer division drops
		// the half for odd heights.
		camStart = new Vector2(68f, gameHeight / 2);
		rumble = new Rumble();

		batcher = new SpriteBatch();
		batcher.setProjectionMatrix(cam.combined);
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(cam.combined);
		world.setRenderer(this);
	}

	public void render(float runTime) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(world.getSkyManager().getActualColor());
		shapeRenderer.rect(0, 0, 136, (midPointY * 2) + 10);
		shapeRenderer.end();

		batcher.begin();
		rumble.tick(runTime, this);
		
		// The streak effects are drawn first, so the background particles and the state's drawing
		// cover them.
		if (world.isDrawP2StreakFx()) {
			world.getBackgroundParticles().get(3).draw(batcher);
		}
		if (world.isDrawP1StreakFx()) {
			world.getBackgroundParticles().get(2).draw(batcher);
		}
		if (world.isDrawBg1Particle()) {
			world.getBackgroundParticles().get(0).draw(batcher);
		}
		if (world.isDrawBg2Particle()) {
			world.getBackgroundParticles().get(1).draw(batcher);
		}
		world.getFsm().getCurrentState().Render(world, batcher, runTime);
		
		for (ParticleEffect p : world.getForegroundParticles()) {
			p.draw(batcher);
		}

		// Setting the matrix while the batch is drawing flushes the earlier draws first, so the
		// matrix affects only later draws.
		batcher.setProjectionMatrix(cam.combined);
		batcher.end();
	}

	public OrthographicCamera getCam() {
		return cam;
	}

	public void setCam(OrthographicCamera cam) {
		this.cam = cam;
	}

	public Vector2 getCamStart() {
		return camStart;
	}

	public void setCamStart(Vector2 camStart) {
		this.camStart = camStart;
	}

	public Rumble getRumble() {
		return rumble;
	}

	public void setRumble(Rumble rumble) {
		this.rumble = rumble;
	}
}
