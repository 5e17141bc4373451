/*
 * Loading screen: show scales the logo to one eighth of the screen width, centres it and queues
 * asset loading, and render draws it with a progress line while advancing the loader. Once
 * Assets.update reports completion, a 0.25 s timer runs down, then render finishes asset setup,
 * switches to the game screen and frees the logo texture.
 */
package com.ixnodor.bomber.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Splash implements Screen{
	private BomberClass game;

	private float timer;
	private static final float SPLASH_DELAY = .25f;
	
	private float width, height, desiredWidth, scale;
	private Texture texture;
	private Sprite sprite;
	private SpriteBatch batcher;
	private BitmapFont font;
	
	public Splash(BomberClass bomberClass) {
		this.game = bomberClass;
		this.timer = SPLASH_DELAY;
		texture = new Texture(Gdx.files.internal("data/logo.png"));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(.26f, .27f, .29f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batcher.begin();
		sprite.draw(batcher);
		
		// Progress 0.456 rounds to "loaded 46%", centred on the screen width 15 units below the
		// logo.
		String text = "loaded "+Math.round(Assets.manager.getProgress()*100)+"%";
		font.draw(batcher, text, width/2-font.getBounds(text).width/2, sprite.getY()-15);
		batcher.end();
		
		// The timer is checked before this frame's loader step, so the switch comes on the frame
		// after the countdown reaches zero.
		if (timer <= 0) {
			Assets.setTexture();
			game.loadAssets();
			game.goToGameScreen();
			// A splash is not shown again once it has opened the game, so its logo is released.
			dispose();
		}
		
		if(Assets.update()){
			timer -= Gdx.graphics.getDeltaTime();
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		sprite = new Sprite(texture);
		this.width = Gdx.graphics.getWidth();
		this.height = Gdx.graphics.getHeight();
		
		desiredWidth = width*0.125f;
		// On an 800-wide screen desiredWidth is 100; a 400-wide logo gets scale 0.25, keeping its
		// aspect ratio.
		scale = desiredWidth/sprite.getWidth();
		
		sprite.setSize(sprite.getWidth()*scale, sprite.getHeight()*scale);
		sprite.setPosition(width/2-sprite.getWidth()/2, height/2-sprite.getHeight()/2);
		
		batcher = new SpriteBatch();
		font = new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"));
		font.setScale(.5f, .5f);
		Assets.queueLoading();
		
	}

	@Override
	public void hide() {
		// show creates the batch and font again, so they are released each time the splash hides.
		batcher.dispose();
		font.dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		texture.dispose();
	}

}
