package com.ixnodor.bomber.android;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.mockito.invocation.Invocation;

/**
 * Boots the real game on libGDX's headless backend with GL and the screen mocked, and plays it
 * the way a player does: touches in screen pixels through the installed InputHandler, frames
 * through the game's render.
 */
final class Harness {
	static final int SCREEN_WIDTH = 408, SCREEN_HEIGHT = 612;
	/** Screen pixels per world unit: 408 / 136. */
	static final int SCALE = 3;
	static final float FRAME = 1 / 60f;

	// Button centres in world units, from GameWorld's layout and the atlas' region sizes.
	static final Vector2 PLAY = new Vector2(68, 72), ONE_PLAYER = new Vector2(68, 102),
			SHARE = new Vector2(68, 132), RATE = new Vector2(68, 162), MUSIC = new Vector2(17, 186),
			SOUND = new Vector2(45, 186);
	static final Vector2 P1_GOLD = new Vector2(38, 173), P1_GREEN = new Vector2(98, 173),
			P1_ATTACK = new Vector2(38, 141), P1_HEAL = new Vector2(98, 141),
			P2_GOLD = new Vector2(97, 16), P2_GREEN = new Vector2(38, 16),
			P2_ATTACK = new Vector2(98, 63), P2_HEAL = new Vector2(38, 63);
	static final Vector2 FINGER_LEFT = new Vector2(17, 42), FINGER_RIGHT = new Vector2(119, 42),
			LEVEL_LEFT = new Vector2(17, 112), LEVEL_RIGHT = new Vector2(119, 112),
			GO = new Vector2(68, 142), CPU_BACK = new Vector2(68, 172);
	static final Vector2 REPLAY = new Vector2(68, 144), BACK = new Vector2(68, 174);

	static BomberClass game;
	static ActionResolver resolver;
	static Net net;
	static InputProcessor processor;

	private Harness() {
	}

	/** Starts the application as the launcher would, up to the splash. */
	static void start() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.renderInterval = -1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);

		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl)
				.glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0,
				(int) call.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0)).when(gl)
				.glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = gl;
		Gdx.gl20 = gl;

		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(SCREEN_WIDTH);
		when(graphics.getHeight()).thenReturn(SCREEN_HEIGHT);
		when(graphics.getDeltaTime()).thenReturn(FRAME);
		Gdx.graphics = graphics;

		Input input = mock(Input.class);
		doAnswer(call -> processor = call.getArgument(0)).when(input).setInputProcessor(any());
		Gdx.input = input;
		Gdx.net = net = mock(Net.class);
		Gdx.app.getPreferences("2pBomber").clear();

		resolver = mock(ActionResolver.class);
		game = new BomberClass(resolver);
		game.create();
	}

	/** Starts the application and renders the splash until the game screen opens. */
	static void boot() {
		start();
		for (int i = 0; i < 2000 && !(game.getScreen() instanceof GameScreen); i++) {
			game.render();
		}
		if (!(game.getScreen() instanceof GameScreen)) {
			throw new AssertionError("the splash never opened the game screen");
		}
	}

	/** A new game screen on the start menu, with music and sound on, as after a fresh start. */
	static GameWorld newGame() {
		Assets.prefs.putBoolean("musicEnabled", true);
		Assets.prefs.putBoolean("soundEnabled", true);
		Assets.prefs.flush();
		game.goToGameScreen();
		return world();
	}

	static GameWorld world() {
		return ((GameScreen) game.getScreen()).getWorld();
	}

	static State<GameWorld> state() {
		return world().getFsm().getCurrentState();
	}

	static void frames(float seconds) {
		for (float t = 0; t < seconds; t += FRAME) {
			game.render();
		}
	}

	static void touchDown(Vector2 at, int pointer) {
		processor.touchDown((int) at.x * SCALE, (int) at.y * SCALE, pointer, 0);
	}

	static void touchUp(Vector2 at, int pointer) {
		processor.touchUp((int) at.x * SCALE, (int) at.y * SCALE, pointer, 0);
	}

	/** A press and release with one finger, then a frame for the world to react. */
	static void tap(Vector2 at) {
		touchDown(at, 0);
		touchUp(at, 0);
		game.render();
	}

	/** From the start menu to the first frame of a two-player round. */
	static void startDuel() {
		tap(PLAY);
		while (state() != GameState.IN_GAME) {
			game.render();
		}
	}

	/** Presses the right colour for each square in the player's walking order. */
	static void solve(int player) {
		for (int i = 0; i < 4; i++) {
			Square square = world().getSquares().get(player == 1 ? i : 3 - i);
			boolean gold = square.getSquareColor() == 0;
			tap(player == 1 ? (gold ? P1_GOLD : P1_GREEN) : (gold ? P2_GOLD : P2_GREEN));
		}
	}

	/** Swaps the drawing fonts for spies, so drawnTexts can tell what was written. */
	static void watchTexts() {
		Assets.bigWhite = spy(Assets.bigWhite);
		Assets.bigWhite2 = spy(Assets.bigWhite2);
	}

	/** The strings the current state writes on screen in one frame. */
	static List<String> drawnTexts() {
		SpriteBatch batch = mock(SpriteBatch.class);
		List<String> texts = new ArrayList<String>();
		state().Render(world(), batch, 0);
		for (BitmapFont font : new BitmapFont[] { Assets.bigWhite, Assets.bigWhite2 }) {
			for (Invocation call : mockingDetails(font).getInvocations()) {
				if (call.getMethod().getName().equals("draw") && call.getArgument(0) == batch) {
					texts.add(call.getArgument(1).toString());
				}
			}
		}
		return texts;
	}

	/** The regions the current state draws in one frame. */
	static List<TextureRegion> drawnRegions() {
		SpriteBatch batch = mock(SpriteBatch.class);
		state().Render(world(), batch, 0);
		List<TextureRegion> regions = new ArrayList<TextureRegion>();
		for (Invocation call : mockingDetails(batch).getInvocations()) {
			if (call.getArguments().length > 0 && call.getArgument(0) instanceof TextureRegion) {
				regions.add(call.getArgument(0));
			}
		}
		return regions;
	}
}
