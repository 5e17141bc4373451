/*
 * Plays whole two-player rounds through Harness taps and frames: the countdown after PLAY,
 * sequence presses, attack and heal, streaks and game over. Sounds are replaced by Mockito mocks
 * where their plays are counted, and calls to the shared ad resolver mock are checked. Each test
 * gets a fresh start-menu world and its two players from newGame. Most tests begin with startDuel,
 * which leaves the world on its first IN_GAME frame.
 */
package com.ixnodor.bomber.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 to 10 and 16: a two-player round from READY to game over. */
public class DuelTest {
	private GameWorld world;
	private Player p1;
	private Player p2;

	@BeforeClass
	public static void boot() {
		// Runs once for the class; watchTexts lets drawnTexts read the fonts' draw calls.
		Harness.boot();
		Harness.watchTexts();
	}

	@Before
	public void newGame() {
		world = Harness.newGame();
		p1 = world.getP1();
		p2 = world.getP2();
	}

	@Test
	public void playCountsDownThreeBlipsThenStartsTheRound() {
		// The sounds are swapped for mocks before PLAY so that every countdown play() is counted.
		Assets.blip = mock(Sound.class);
		Assets.start = mock(Sound.class);
		Harness.tap(Harness.PLAY);
		assertSame(GameState.READY, Harness.state());
		assertFalse(p2.getCPU());
		assertTrue(Harness.drawnTexts().containsAll(Arrays.asList("3", "READY")));

		// Just over a second of frames takes the ready count from 3 to 2. Two more seconds bring
		// it to 0, by which time blip has played three times.
		Harness.frames(1.05f);
		assertEquals(2, world.getReadyInt());
		Harness.frames(2);
		assertEquals(0, world.getReadyInt());
		verify(Assets.blip, times(3)).play();
		// One more second passes the 0 and starts the round with the start sound, with both
		// players picking.
		Harness.frames(1);
		assertSame(GameState.IN_GAME, Harness.state());
		verify(Assets.start).play();
		assertTrue(p1.getPicking() && p2.getPicking());
	}

	@Test
	public void rightPressesWalkTheArrowAndAWrongOneSendsItBack() {
		Harness.startDuel();
		// Each right press steps an arrow 32 units: player 1 goes 13 -> 45, player 2 goes 109 ->
		// 77.
		assertEquals(13, p1.getArrowPosition());
		assertEquals(109, p2.getArrowPosition());
		int first = world.getSquares().get(0).getSquareColor();
		// Colour 0 is gold. The press for square 1 takes the opposite colour on purpose, a wrong
		// press, which returns the arrow to 13.
		Harness.tap(first == 0 ? Harness.P1_GOLD : Harness.P1_GREEN);
		assertEquals(45, p1.getArrowPosition());
		int second = world.getSquares().get(1).getSquareColor();
		Harness.tap(second == 0 ? Harness.P1_GREEN : Harness.P1_GOLD);
		assertEquals(13, p1.getArrowPosition());

		// Player 2 walks from square 3, so its first right press uses square 3's colour.
		int last = world.getSquares().get(3).getSquareColor();
		Harness.tap(last == 0 ? Harness.P2_GOLD : Harness.P2_GREEN);
		assertEquals(77, p2.getArrowPosition());

		// solve(1) walks player 1 from square 0, which the reset above allows.
		Harness.solve(1);
		assertTrue(p1.isRight());
		assertFalse(p1.getPicking() || p2.getPicking());
		// Picking has ended for player 2 too: its presses move nothing now.
		Harness.tap(Harness.P2_GOLD);
		Harness.tap(Harness.P2_GREEN);
		assertEquals(77, p2.getArrowPosition());
	}

	@Test
	public void attackDamagesTheOtherPlayerWithEffectsAndANewSequence() {
		Harness.startDuel();
		Harness.solve(1);
		Harness.tap(Harness.P1_ATTACK);
		// Damage is a multiple of 5 from 5 to 50. The first text drawn is "x" and the damage over
		// 5, so a 25-point hit shows x5.
		float damage = 100 - p2.getHealth();
		assertTrue(damage >= 5 && damage <= 50 && damage % 5 == 0);
		assertEquals(100, p1.getHealth(), 0);
		// The burst's texture is kept so that its release can be checked after the effect ends.
		assertEquals(1, world.getForegroundParticles().size());
		Texture burst = world.getForegroundParticles().get(0).getEmitters().first().getSprite()
				.getTexture();
		assertEquals(2, world.getPopUpText().size());
		assertTrue(p1.getPicking() && p2.getPicking());
		assertEquals("x" + (int) damage / 5, Harness.drawnTexts().get(0));

		// One render lets the attack's flash reach the sky: every channel above 0.9, near white.
		Harness.game.render();
		Color sky = world.getSkyManager().getActualColor();
		assertTrue(sky.r > 0.9f && sky.g > 0.9f && sky.b > 0.9f);
		// The health bars follow: 59 units at full health.
		assertEquals(p2.getHealth() * 59 / 100, world.getP2HealthBar().getWidth(), 0.001f);
		// Player 1 was not hit, so its bar keeps the full width.
		assertEquals(59, world.getP1HealthBar().getWidth(), 0.001f);

		// The burst ends and is dropped with its texture; the pop-ups fly out and are dropped too.
		Harness.frames(2);
		// libGDX sets a texture's handle to 0 when the texture is disposed, so a 0 here shows the
		// burst released its texture.
		assertTrue(world.getForegroundParticles().isEmpty());
		assertEquals(0, burst.getTextureObjectHandle());
		assertTrue(world.getPopUpText().isEmpty());
	}

	@Test
	public void healRestoresHealthWithAGreenFlash() {
		Harness.startDuel();
		// Health is lowered to 40 first so that even a 50-point heal, 40 + 50 = 90, stays under
		// the 100 cap and shows its full amount.
		p2.setHealth(40);
		Harness.solve(2);
		Harness.tap(Harness.P2_HEAL);
		float healed = p2.getHealth() - 40;
		assertTrue(healed >= 5 && healed <= 50 && healed % 5 == 0);
		assertEquals(1, world.getForegroundParticles().size());
		// After a heal the sky flashes green instead, about (0.745, 0.859, 0.224) within 0.1 per
		// channel.
		Harness.game.render();
		Color sky = world.getSkyManager().getActualColor();
		assertEquals(0.745f, sky.r, 0.1f);
		assertEquals(0.859f, sky.g, 0.1f);
		assertEquals(0.224f, sky.b, 0.1f);
	}

	@Test
	public void streaksShowPopUpsAndEffectsAndABrokenStreakShowsALoss() {
		Harness.startDuel();
		// Healing rather than attacking leaves player 2's health as it is, so five rounds cannot
		// end the game.
		for (int i = 0; i < 3; i++) {
			Harness.solve(1);
			Harness.tap(Harness.P1_HEAL);
		}
		assertEquals(3, p1.getStreak());
		assertTrue(Harness.drawnTexts().contains("3 STREAK"));
		assertTrue(world.isDrawBg2Particle());
		// Two more rounds bring the streak to 5, which also turns on player 1's streak effect.
		for (int i = 0; i < 2; i++) {
			Harness.solve(1);
			Harness.tap(Harness.P1_HEAL);
		}
		assertTrue(Harness.drawnTexts().contains("5 STREAK"));
		assertTrue(world.isDrawP1StreakFx());

		// A sequence completed by player 2 breaks player 1's streak, resets it to 0 and hides the
		// bg2 particles.
		Harness.solve(2);
		assertEquals(0, p1.getStreak());
		assertTrue(Harness.drawnTexts().contains("LOSS STREAK"));
		assertFalse(world.isDrawBg2Particle());
	}

	@Test
	public void gameOverShowsTheRecordThenReplayOrBackAndAsksForAds() {
		// The resolver mock is shared by every test, so its earlier calls are cleared before
		// counting.
		clearInvocations(Harness.resolver);
		Harness.startDuel();
		// At 5 health any attack, at least 5 points, ends the game on the next render.
		p2.setHealth(5);
		Harness.solve(1);
		Harness.tap(Harness.P1_ATTACK);
		Harness.game.render();
		assertSame(GameState.GAME_OVER, Harness.state());
		assertEquals(1, world.getWinner());
		List<String> texts = Harness.drawnTexts();
		// Each player's record is shown: player 1 won 1 - 0 and player 2 lost 0 - 1.
		assertTrue(texts.containsAll(Arrays.asList("WIN", "LOSE", "1 - 0", "0 - 1")));
		assertTrue(world.isDrawBg2Particle() && world.isDrawP1StreakFx());

		// REPLAY restores full health and makes the first request for an ad.
		Harness.tap(Harness.REPLAY);
		assertSame(GameState.READY, Harness.state());
		assertEquals(100, p2.getHealth(), 0);
		verify(Harness.resolver).showOrLoadInterstital();

		// The second exit from game over asks for no ad, the third does.
		world.gameOver(2);
		Harness.tap(Harness.BACK);
		assertSame(GameState.START_MENU, Harness.state());
		verify(Harness.resolver).showOrLoadInterstital();
		world.gameOver(2);
		Harness.tap(Harness.BACK);
		verify(Harness.resolver, times(2)).showOrLoadInterstital();
	}

	@Test
	public void bothPlayersPressAtOnceWithTwoFingers() {
		Harness.startDuel();
		// Pointers 0 and 1 are held at the same time and released in order. Each press counts for
		// its own player, so both arrows move one step.
		boolean p1Gold = world.getSquares().get(0).getSquareColor() == 0;
		boolean p2Gold = world.getSquares().get(3).getSquareColor() == 0;
		Harness.touchDown(p1Gold ? Harness.P1_GOLD : Harness.P1_GREEN, 0);
		Harness.touchDown(p2Gold ? Harness.P2_GOLD : Harness.P2_GREEN, 1);
		Harness.touchUp(p1Gold ? Harness.P1_GOLD : Harness.P1_GREEN, 0);
		Harness.touchUp(p2Gold ? Harness.P2_GOLD : Harness.P2_GREEN, 1);
		assertEquals(45, p1.getArrowPosition());
		assertEquals(77, p2.getArrowPosition());
	}
}
