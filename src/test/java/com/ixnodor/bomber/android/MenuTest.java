/*
 * Checks the start menu through Harness. Over frames the title grows and the sky changes colour.
 * The music and sound buttons switch and store their preferences, and share and rate pass the
 * app's store address to the resolver and to Gdx.net. Music is swapped for a mock before each new
 * game so that the menu's play call can be verified.
 */
package com.ixnodor.bomber.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.Color;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2, 12, 13, 14 and 15: the start menu and its buttons. */
public class MenuTest {
	private GameWorld world;

	@BeforeClass
	public static void boot() {
		// Runs once for the class. No watchTexts is needed, because these tests read only drawn
		// regions.
		Harness.boot();
	}

	@Before
	public void newGame() {
		// The mock is set before newGame, whose menu starts the music, so the play call reaches
		// it.
		Assets.music = mock(Music.class);
		world = Harness.newGame();
	}

	@Test
	public void menuGrowsTheTitleEasesTheSkyDrawsParticlesAndPlaysMusic() {
		verify(Assets.music).play();
		// The title starts below full scale; seven seconds of frames bring both scales to exactly
		// 1.
		assertTrue(world.getTitleScaleX() < 1 && world.getTitleScaleY() < 1);
		Harness.game.render();
		// A copy fixes this frame's colour for the comparison made after seven seconds.
		Color sky = new Color(world.getSkyManager().getActualColor());
		assertTrue(world.isDrawBg1Particle() && world.isDrawBg2Particle() && world.isDrawP1StreakFx());

		Harness.frames(7);
		assertEquals(1, world.getTitleScaleX(), 0.001f);
		assertEquals(1, world.getTitleScaleY(), 0.001f);
		assertNotEquals(sky, world.getSkyManager().getActualColor());

		// In end-game mode the sky keeps changing colour too.
		world.getSkyManager().setEndGame(true);
		sky.set(world.getSkyManager().getActualColor());
		Harness.frames(7);
		assertNotEquals(sky, world.getSkyManager().getActualColor());
	}

	@Test
	public void musicButtonStopsAndStartsTheMusicAndIsRemembered() {
		Harness.tap(Harness.MUSIC);
		verify(Assets.music).stop();
		// Reading the preferences file anew shows the setting was flushed and is not only held in
		// memory.
		assertFalse(new HeadlessPreferences("2pBomber", ".prefs/").getBoolean("musicEnabled", true));

		// After a restart the menu shows the music-off icon and plays nothing.
		Harness.game.loadAssets();
		// The mock goes in after loadAssets and before goToGameScreen, which is where the music
		// would start.
		Assets.music = mock(Music.class);
		Harness.game.goToGameScreen();
		verify(Assets.music, never()).play();
		// The icon follows the stored preference: music-off now, music-on after the next tap.
		assertTrue(Harness.drawnRegions().contains(Assets.getRegion("btnMusicOffUp")));

		Harness.tap(Harness.MUSIC);
		verify(Assets.music).play();
		assertTrue(Assets.prefs.getBoolean("musicEnabled"));
		assertTrue(Harness.drawnRegions().contains(Assets.getRegion("btnMusicOnUp")));
	}

	@Test
	public void soundButtonSilencesTheEffectsAndIsRemembered() {
		Harness.tap(Harness.SOUND);
		// With sound off, the countdown of the duel below plays no blip.
		assertFalse(new HeadlessPreferences("2pBomber", ".prefs/").getBoolean("soundEnabled", true));
		assertTrue(Harness.drawnRegions().contains(Assets.getRegion("btnSoundOffUp")));
		Assets.blip = mock(Sound.class);
		Harness.startDuel();
		verify(Assets.blip, never()).play();

		// newGame resets sound to on, so the first SOUND tap turns it off and the second turns it
		// back on. The next countdown then plays three blips.
		Harness.newGame();
		Harness.tap(Harness.SOUND);
		Harness.tap(Harness.SOUND);
		assertTrue(Harness.drawnRegions().contains(Assets.getRegion("btnSoundOnUp")));
		Harness.startDuel();
		verify(Assets.blip, times(3)).play();
	}

	@Test
	public void shareHandsThePlatformTheTextAndTheStoreAddress() {
		Harness.tap(Harness.SHARE);
		// The share text joins the title line with the store address from GameWorld.
		verify(Harness.resolver).share("2 Player Hit Heal", "get it on Android - " + GameWorld.APP_STORE_URL);
	}

	@Test
	public void rateOpensTheStoreAddress() {
		Harness.tap(Harness.RATE);
		verify(Harness.net).openURI(GameWorld.APP_STORE_URL);
	}
}
