package com.ixnodor.bomber.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the splash loads the assets, opens the start menu, and closing releases the assets. */
public class StartAndExitTest {

	@Test
	public void splashLoadsThenOpensTheMenuAndExitReleasesTheAssets() {
		Harness.start();
		assertTrue(Harness.game.getScreen() instanceof Splash);

		// The splash stays a quarter second after the queue has loaded.
		int framesAfterLoading = 0;
		while (Harness.game.getScreen() instanceof Splash) {
			if (Assets.manager.getProgress() == 1) {
				framesAfterLoading++;
			}
			Harness.game.render();
		}
		assertTrue(framesAfterLoading >= 0.25f / Harness.FRAME);
		assertTrue(Harness.game.getScreen() instanceof GameScreen);
		assertSame(GameState.START_MENU, Harness.state());
		assertTrue(Assets.manager.getLoadedAssets() > 0);

		Harness.game.dispose();
		assertEquals(0, Assets.manager.getLoadedAssets());
	}
}
