/*
 * Tests the game rules one call at a time, mostly on GameWorld and Player directly instead of
 * through taps. The rules are sequence presses, damage and healing, the random multiplier, which
 * action buttons are drawn, streak effects and pop-ups, how often ads are requested, square colour
 * codes, touch scaling in InputHandler and the sound switches. The boot runs once for the class,
 * and each test gets a fresh start-menu world. Where a rule needs a known input, the random
 * source, the current state or Assets' music is replaced by a fake.
 */
package com.ixnodor.bomber.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: presses, damage and heal, streaks, ads, squares, touch and sound. */
public class RulesTest {
	private GameWorld world;
	private Player p1;
	private Player p2;

	@BeforeClass
	public static void boot() {
		Harness.boot();
	}

	@Before
	public void newGame() {
		world = Harness.newGame();
		p1 = world.getP1();
		p2 = world.getP2();
	}

	/** Gives both players the sequence gold, green, gold, green. */
	private void sequence() {
		// Colours alternate 0, 1, 0, 1 by index. Both players get the same four squares with
		// picking on, so their presses count.
		List<Square> squares = world.getSquares();
		for (int i = 0; i < 4; i++) {
			squares.get(i).setSquareColor(i % 2);
		}
		for (Player player : new Player[] { p1, p2 }) {
			player.isPicking(true);
			player.setSequence(squares.get(0), squares.get(1), squares.get(2), squares.get(3));
		}
	}

	@Test
	public void presses() {
		sequence();
		// Player 1 walks from square 0, player 2 from square 3; a wrong press returns to the start.
		p1.pressed(0);
		// Two right presses take player 1 to 77, square 2. A press of 1 there, on colour 0, is
		// wrong and sends it to 13. Player 2 goes 109 -> 77 -> 45, then a 0 on square 1, which is
		// colour 1, sends it back to 109.
		p1.pressed(1);
		assertEquals(77, p1.getArrowPosition());
		p1.pressed(1);
		assertEquals(13, p1.getArrowPosition());
		p2.pressed(1);
		p2.pressed(0);
		assertEquals(45, p2.getArrowPosition());
		p2.pressed(0);
		assertEquals(109, p2.getArrowPosition());

		// Only a right press on the last square completes the sequence.
		p2.pressed(1);
		// Player 2 presses 1, 0, 1 to reach square 0, then 0 on square 0 completes the sequence
		// and starts a streak of 1.
		p2.pressed(0);
		p2.pressed(1);
		assertFalse(p2.isRight());
		p2.pressed(0);
		assertTrue(p2.isRight());
		assertEquals(1, p2.getStreak());

		// Presses are ignored while a player is not picking.
		p1.isPicking(false);
		p1.pressed(0);
		assertEquals(13, p1.getArrowPosition());
	}

	@Test
	public void damageAndHeal() {
		p2.setHealth(20);
		// 20 - 10 - 10 reaches 0 exactly. Death records a loss for player 2 and a win for player
		// 1.
		p2.takeDamage(10);
		assertEquals(10, p2.getHealth(), 0);
		assertFalse(p2.isDead());
		p2.takeDamage(10);
		assertEquals(0, p2.getHealth(), 0);
		assertTrue(p2.isDead());
		assertEquals(1, p2.getLosses());
		assertEquals(1, p1.getWins());

		p1.setHealth(10);
		// Damage beyond the remaining health stops at 0 rather than going below it.
		p1.takeDamage(50);
		assertEquals(0, p1.getHealth(), 0);
		assertTrue(p1.isDead());

		p1.setHealth(50);
		// Healing adds up to a cap of 100: 50 + 10 gives 60, and 95 + 10 gives 100.
		p1.heal(10);
		assertEquals(60, p1.getHealth(), 0);
		p1.setHealth(95);
		p1.heal(10);
		assertEquals(100, p1.getHealth(), 0);
	}

	@Test
	public void everyRollGivesItsMultiplier() throws Exception {
		// nextInt(100) results and their multipliers; rolls 80, 95, 98 and 99 follow other values.
		final int[] rolls = { 0, 49, 50, 78, 79, 93, 94, 96, 97, 0, 98, 99 };
		// Read against the rolls, the pairs show where each band ends: 0 and 49 give 2, 50 and 78
		// give 3, 79 and 93 give 4, 94 and 96 give 5, and 97, 98 and 99 give 10.
		int[] multipliers = { 2, 2, 3, 3, 4, 4, 5, 5, 10, 2, 10, 10 };
		// Reflection replaces the private field rn with a Random whose nextInt ignores the bound
		// and returns the rolls in order.
		Field random = GameWorld.class.getDeclaredField("rn");
		random.setAccessible(true);
		random.set(world, new Random() {
			private int next;

			@Override
			public int nextInt(int bound) {
				return rolls[next++];
			}
		});
		for (int multiplier : multipliers) {
			assertEquals(multiplier, world.getRandomMultiplier());
		}
	}

	@Test
	public void aCompletedSequenceGivesTheActionButtonsToThatPlayerAlone() {
		Harness.startDuel();
		// IsRight is called directly to mark player 1's sequence as complete, without any presses.
		world.IsRight(1);
		List<TextureRegion> drawn = Harness.drawnRegions();
		assertTrue(drawn.contains(Assets.btnP1AttackUp) && drawn.contains(Assets.btnP1HealUp));
		assertFalse(drawn.contains(Assets.btnP2AttackUp) || drawn.contains(Assets.btnP2HealUp));
		assertFalse(p1.getPicking() || p2.getPicking());

		// A later IsRight(2) gives the buttons to player 2 and takes them from player 1.
		world.IsRight(2);
		drawn = Harness.drawnRegions();
		assertTrue(drawn.contains(Assets.btnP2AttackUp) && drawn.contains(Assets.btnP2HealUp));
		assertFalse(drawn.contains(Assets.btnP1AttackUp) || drawn.contains(Assets.btnP1HealUp));
	}

	@Test
	public void streakEffectsAt3And5() {
		// A streak of 3 for the player who is right turns on only the bg2 particles; player 2's
		// streak of 2 adds nothing.
		p1.setStreak(3);
		p2.setStreak(2);
		world.IsRight(1);
		assertTrue(world.isDrawBg2Particle());
		assertFalse(world.isDrawP1StreakFx() || world.isDrawBg1Particle() || world.isDrawP2StreakFx());
		// At a streak of 5 for both, player 1's streak effect, the bg1 particles and player 2's
		// streak effect all turn on.
		p1.setStreak(5);
		p2.setStreak(5);
		world.IsRight(1);
		assertTrue(world.isDrawBg2Particle() && world.isDrawP1StreakFx());
		assertTrue(world.isDrawBg1Particle() && world.isDrawP2StreakFx());
	}

	@Test
	public void streakPopUpsAt3_5_10_15AndFrom20() {
		// Six of these ten streaks get a pop-up: 3, 5, 10, 15, 20 and 27. 2, 4, 9 and 19 get none.
		int[] streaks = { 2, 3, 4, 5, 9, 10, 15, 19, 20, 27 };
		for (int streak : streaks) {
			world.checkStreak(1, streak);
		}
		assertEquals(6, world.getPopUpText().size());
	}

	@Test
	public void adsOnTheFirstGameThenEverySecond() {
		ActionResolver resolver = Harness.resolver;
		// The shared mock is cleared first. The first call requests an ad, the second does not,
		// the third does, the fourth does not and the fifth does.
		clearInvocations(resolver);
		world.ShowAds();
		verify(resolver, times(1)).showOrLoadInterstital();
		world.ShowAds();
		verify(resolver, times(1)).showOrLoadInterstital();
		world.ShowAds();
		verify(resolver, times(2)).showOrLoadInterstital();
		world.ShowAds();
		world.ShowAds();
		verify(resolver, times(3)).showOrLoadInterstital();
	}

	@Test
	public void squareColourCodes() {
		// A new square reads 1. Setting 7, like setting 0, reads back as 0.
		Square square = new Square(0, 0);
		assertEquals(1, square.getSquareColor());
		square.setSquareColor(0);
		assertEquals(0, square.getSquareColor());
		square.setSquareColor(7);
		assertEquals(0, square.getSquareColor());
		square.setSquareColor(1);
		assertEquals(1, square.getSquareColor());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void touchesAreScaledAndOnlyEightPointersCount() {
		// A mock state in the state machine receives the touch in world units: 300 / 2.5 = 120,
		// and 100 / 3 = 33.3 cut to 33.
		State<GameWorld> state = mock(State.class);
		world.getFsm().changeState(state);
		InputHandler input = new InputHandler(world, 2.5f, 3f);
		input.touchDown(300, 100, 7, 0);
		verify(state).touchDown(world, 120, 33);
		input.touchUp(300, 100, 7, 0);
		verify(state).touchUp(world, 120, 33);
		// Pointer 8 reaches neither touchDown nor touchUp, so each of them was still called only
		// once, for pointer 7.
		input.touchDown(300, 100, 8, 0);
		input.touchUp(300, 100, 8, 0);
		verify(state, times(1)).touchDown(eq(world), anyInt(), anyInt());
		verify(state, times(1)).touchUp(eq(world), anyInt(), anyInt());
	}

	@Test
	public void soundAndMusicObeyThePreferences() {
		Sound sound = mock(Sound.class);
		// toggleSound(false) makes playSound skip the sound; toggleSound(true) lets it play.
		Assets.toggleSound(false);
		SoundManager.playSound(sound);
		verify(sound, never()).play();
		Assets.toggleSound(true);
		SoundManager.playSound(sound);
		verify(sound).play();

		Assets.music = mock(Music.class);
		// The music reports that it is playing. With musicEnabled false, playMusic stops it and
		// does not start it; with musicEnabled true, the music is set to loop and played.
		when(Assets.music.isPlaying()).thenReturn(true);
		Assets.prefs.putBoolean("musicEnabled", false);
		SoundManager.playMusic(true);
		verify(Assets.music).stop();
		verify(Assets.music, never()).play();
		Assets.prefs.putBoolean("musicEnabled", true);
		SoundManager.playMusic(true);
		verify(Assets.music).setLooping(true);
		verify(Assets.music).play();
	}
}
