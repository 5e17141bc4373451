package com.ixnodor.bomber.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

/**
 * Joins the world, its renderer and the touch input for a world 136 units wide, as tall as the
 * screen's aspect allows.
 */
public class GameScreen implements Screen {
	private GameWorld world;
	private GameRenderer renderer;
	private float runTime;

	public GameScreen(BomberClass game) {
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		// For example, 408 x 612 gives a world 136 x 204 with midPointY 102.
		float gameWidth = 136;
		float gameHeight = screenHeight / (screenWidth / gameWidth);
		int midPointY = (int) (gameHeight / 2);

		world = new GameWorld(midPointY, 1, game);
		renderer = new GameRenderer(world, (int) gameHeight, midPointY);
		Gdx.input.setInputProcessor(new InputHandler(world, screenWidth / gameWidth,
				screenHeight / gameHeight));
	}

	@Override
	public void render(float delta) {
		runTime += delta;
		world.update(delta);
		renderer.render(runTime);
	}

	public GameWorld getWorld() {
		return world;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
