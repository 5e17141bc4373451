/*
 * Drives the one-player mode through Harness. Taps on the CPU setup screen's arrows and buttons
 * choose a finger and a level. Frames of play then let the finger act for player 2, while a lone
 * TheFinger is stepped directly to time its taps and find where it moves. The boot runs once for
 * the class, and newGame gives each test a fresh start-menu world.
 */
package com.ixnodor.bomber.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 11: one player against the CPU finger, its setup and how it chooses where to tap. */
public class CpuTest {
	private GameWorld world;

	/**
	 * Runs once for the class. watchTexts comes after boot so that it wraps the fonts as loaded,
	 * which lets drawnTexts read them.
	 */
	@BeforeClass
	public static void boot() {
		Harness.boot();
		Harness.watchTexts();
	}

	@Before
	public void newGame() {
		world = Harness.newGame();
	}

	@Test
	public void setupPicksTheFingerAndLevelThenTheFingerPlaysPlayerTwo() {
		// ONE_PLAYER opens CPU_SETUP and CPU_BACK returns to the start menu, so the second
		// ONE_PLAYER below starts the setup afresh.
		Harness.tap(Harness.ONE_PLAYER);
		assertSame(GameState.CPU_SETUP, Harness.state());
		Harness.tap(Harness.CPU_BACK);
		assertSame(GameState.START_MENU, Harness.state());

		Harness.tap(Harness.ONE_PLAYER);
		assertTrue(world.getP2().getCPU());
		assertTrue(Harness.drawnTexts().containsAll(Arrays.asList("FINGER", "LEVEL", "0")));
		// The pickers start at 0, as pickersWrapBothWays shows, so two right taps move the finger
		// picker and one moves the level before GO.
		Harness.tap(Harness.FINGER_RIGHT);
		Harness.tap(Harness.FINGER_RIGHT);
		Harness.tap(Harness.LEVEL_RIGHT);
		assertTrue(Harness.drawnRegions().contains(Assets.getRegion("finger20")));
		Harness.tap(Harness.GO);
		assertSame(GameState.READY, Harness.state());

		// At full health the finger always attacks once it has walked player 2's sequence.
		for (float t = 0; t < 60 && world.getP1().getHealth() == 100; t += 1) {
			// Each pass renders a second of frames. The loop gives up after 60 passes, so a finger
			// that never attacks fails the next assertion instead of running forever.
			Harness.frames(1);
		}
		assertTrue(world.getP1().getHealth() < 100);
		// The picked finger is still drawn during play, as finger20 or finger21 in the frame
		// sampled.
		List<?> drawn = Harness.drawnRegions();
		assertTrue(drawn.contains(Assets.getRegion("finger20")) || drawn.contains(Assets.getRegion("finger21")));
	}

	@Test
	public void pickersWrapBothWays() {
		Harness.tap(Harness.ONE_PLAYER);
		// One left tap from 0 wraps to 8 and a right tap from 8 wraps back to 0; the level picker
		// does the same between 0 and 9.
		Harness.tap(Harness.FINGER_LEFT);
		assertEquals(8, world.getFingerPicker());
		Harness.tap(Harness.FINGER_RIGHT);
		assertEquals(0, world.getFingerPicker());
		Harness.tap(Harness.LEVEL_LEFT);
		assertEquals(9, world.getLevelPicker());
		Harness.tap(Harness.LEVEL_RIGHT);
		assertEquals(0, world.getLevelPicker());
	}

	/** Seconds from the finger's next tap to the one after it. */
	private float tapInterval(TheFinger finger) {
		// The first loop runs up to the next tap, so that the timing below starts at a tap and not
		// part way through an interval.
		finger.setPlayer(world.getP2());
		do {
			finger.update(Harness.FRAME);
		} while (!finger.isTapping());
		float time = 0;
		do {
			finger.update(Harness.FRAME);
			time += Harness.FRAME;
		} while (!finger.isTapping());
		return time;
	}

	@Test
	public void levelsSetTheTapInterval() {
		TheFinger finger = new TheFinger(50, 10f);
		// Level 0 gives 1.25 s between taps and level 9 gives 0.21875 s. The tolerance of two
		// frames, about 0.033 s, allows for measuring in FRAME steps.
		finger.setLevel(0);
		assertEquals(1.25f, tapInterval(finger), 2 * Harness.FRAME);
		finger.setLevel(9);
		assertEquals(0.21875f, tapInterval(finger), 2 * Harness.FRAME);
		// A level outside 0 to 9 keeps the interval.
		finger.setLevel(10);
		assertEquals(0.21875f, tapInterval(finger), 2 * Harness.FRAME);
	}

	/** Where the finger settles after its next tap, for player 2 in the given situation. */
	private Vector2 nextSpot(boolean picking, int colour, float health) {
		Player p2 = world.getP2();
		// Picking, square colour and health are the three inputs that the four cases below vary.
		p2.isPicking(picking);
		p2.setCurrentSquareColor(colour);
		p2.setHealth(health);
		TheFinger finger = new TheFinger(50, 10f);
		tapInterval(finger);
		// The position is read after about 1.1 seconds of frames past the measured tap.
		for (float t = 0; t < 1.1f; t += Harness.FRAME) {
			finger.update(Harness.FRAME);
		}
		return finger.getPosition();
	}

	@Test
	public void fingerGoesToTheRightColourThenAttacksOrHeals() {
		// Colour 0 is gold in Harness.solve: while picking, the finger goes to x 99 on P2_GOLD's
		// side (97) for gold and to x 20 for green. Once picking ends, full health sends it near
		// P2_ATTACK (98, 63) and zero health to x 30, on P2_HEAL's side (38).
		assertEquals(new Vector2(99, 20), nextSpot(true, 0, 100));
		assertEquals(new Vector2(20, 20), nextSpot(true, 1, 100));
		assertEquals(new Vector2(99, 69), nextSpot(false, 0, 100));
		assertEquals(new Vector2(30, 69), nextSpot(false, 0, 0));
	}
}
