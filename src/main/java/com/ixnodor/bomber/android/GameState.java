/*
 * Runs five game screens as a state machine over GameWorld: each constant's enter and exit hooks
 * run on transitions, Update and Render run every frame, and the touch callbacks get coordinates
 * already scaled by InputHandler. The screens share state through the world. Update turns particle
 * and streak-effect flags on, and exit turns them off. Each screen draws a button list and passes
 * touches to the same list. READY is the only screen here that calls changeState directly, moving
 * to IN_GAME when its countdown ends. Layout centres on x = 68 of a 136-wide view, and y positions
 * are offsets from the world's mid-point.
 */
package com.ixnodor.bomber.android;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public enum GameState implements State<GameWorld> {

	START_MENU() {
		@Override
		public void enter(final GameWorld world) {
			world.tweenTitle();
		}

		@Override
		public void exit(final GameWorld world) {
			// Clear the flags that Update keeps switching on, so the next screen starts with them
			// off unless it sets them itself.
			world.setDrawBg1Particle(false);
			world.setDrawBg2Particle(false);
			world.setDrawP1StreakFx(false);
		}

		@Override
		public void Update(final GameWorld world, final float delta) {

			// The flags are rechecked every frame rather than set once in enter, so they come back
			// on if anything else clears them while this screen is active.
			if (!world.isDrawBg1Particle()) {
				world.setDrawBg1Particle(true);
			}
			if (!world.isDrawBg2Particle()) {
				world.setDrawBg2Particle(true);
			}
			if (!world.isDrawP1StreakFx()) {
				world.setDrawP1StreakFx(true);
			}

		}

		@Override
		public void Render(final GameWorld world, final SpriteBatch batcher,
				final float runTime) {

			final TextureRegion title = Assets.getRegion("title");

			// The title is centred on x = 68 and offset by -76 from the mid-point on y. The scale
			// origin is the region's centre, so scaling keeps it centred, and the last argument is
			// rotation. For example, a 100-wide region starts at x = 18.
			batcher.draw(title, 68 - title.getRegionWidth() / 2,
					world.getMidPointY() - title.getRegionHeight() / 2 - 76,
					title.getRegionWidth() / 2, title.getRegionHeight() / 2,
					title.getRegionWidth(), title.getRegionHeight(),
					world.getTitleScaleX(), world.getTitleScaleY(), 0);

			for (final SimpleButton btn : world.getStartButtons()) {
				btn.draw(batcher);
			}

		}

		@Override
		public void touchDown(final GameWorld world, final int x, final int y) {

			// Each touch goes to every start button with the same scaled coordinates; whether a
			// button reacts is up to SimpleButton.
			for (final SimpleButton btn : world.getStartButtons()) {
				btn.isTouchDown(x, y);
			}

		}

		@Override
		public void touchUp(final GameWorld world, final int x, final int y) {

			for (final SimpleButton btn : world.getStartButtons()) {
				btn.isTouchUp(x, y);
			}

		}

		@Override
		public void touchDragged(final GameWorld world, final int screenX,
				final int screenY) {

		}

	},
	IN_GAME() {
		@Override
		public void enter(final GameWorld world) {
			// New square colours are chosen on entry; Render draws gold for colour 0 and blue for
			// any other value.
			world.randomizeSquares();
		}

		@Override
		public void exit(final GameWorld world) {
			world.setDrawBg1Particle(false);
			world.setDrawBg2Particle(false);
			world.setDrawP2StreakFx(false);
			world.setDrawP1StreakFx(false);
		}

		@Override
		public void Update(final GameWorld world, final float delta) {

			// A player who has completed a sequence (isRight, set in Player.correct) is reported
			// to the world by number on every frame while that flag stays set.
			if (world.getP1().isRight()) {
				world.IsRight(1);
			}
			if (world.getP2().isRight()) {
				world.IsRight(2);
			}
			if (world.getP1().getPicking()) {
				world.setActionButtons(world.getP1(), false);

			}
			if (world.getP2().getPicking()) {
				world.setActionButtons(world.getP2(), false);

			}
			// Bar widths are recomputed from current health every frame, so Render always draws
			// the latest value.
			world.getP1HealthBar().update(delta);
			world.getP2HealthBar().update(delta);

			world.randomizeMultiplier(10);

			// Player 1 dying makes player 2 the winner, and the other way round. Both checks run,
			// so if both players die in one frame gameOver is called twice, first with 2 and then
			// with 1.
			if (world.getP1().isDead()) {
				world.gameOver(2);
			}
			if (world.getP2().isDead()) {
				world.gameOver(1);
			}

			// The finger only advances when player 2 is CPU. Its tapping state still reaches the
			// in-game buttons every frame: while tapping it presses at its position, and otherwise
			// it releases there.
			if (world.getP2().getCPU()) {
				world.getFinger().update(delta);
			}
			if (world.getFinger().isTapping()) {

				for (final SimpleButton btn : world.getInGameButtons()) {
					btn.isTouchDown((int) world.getFinger().getPosition().x,
							(int) world.getFinger().getPosition().y);
				}

			} else {
				for (final SimpleButton btn : world.getInGameButtons()) {
					btn.isTouchUp((int) world.getFinger().getPosition().x,
							(int) world.getFinger().getPosition().y);
				}
			}

			// The finger is pointed at player 2 again on every frame.
			world.getFinger().setPlayer(world.getP2());
		}

		@Override
		public void Render(final GameWorld world, final SpriteBatch batcher,
				final float runTime) {

			// The middle band is stretched to the full 136 width and centred vertically on the
			// mid-point.
			batcher.draw(Assets.midBg, 0,
					world.getMidPointY() - Assets.midBg.getRegionHeight() / 2,
					136, Assets.midBg.getRegionHeight());
			batcher.draw(Assets.p1HealthBg, 67, world.getMidPointY() + 15);
			batcher.draw(Assets.p2HealthBg, 0, world.getMidPointY() - 29);
			// Player 1's bar starts at x = 75 and extends rightward by its width.
			batcher.draw(Assets.healthBar, 75, world.getMidPointY() + 17,
					world.getP1HealthBar().getWidth(), 5);
			// Player 2's bar starts at 61 minus its width, so its right end stays at 61 and it
			// shrinks toward it. At full width 59 it starts at 2; at half width 29.5 it starts at
			// 31.5.
			batcher.draw(Assets.healthBar, 61 - world.getP2HealthBar()
					.getWidth(), world.getMidPointY() - 21, world.getP2HealthBar().getWidth(), 5);

			for (final Square s : world.getSquares()) {
				if (s.getSquareColor() == 0) {
					batcher.draw(Assets.goldLight, s.getPosition().x, s
							.getPosition().y);
				} else {
					batcher.draw(Assets.blueLight, s.getPosition().x, s
							.getPosition().y);
				}
			}
			batcher.draw(Assets.p1Arrow, world.getP1().getArrowPosition(), world
					.getMidPointY() + 7);
			batcher.draw(Assets.p2Arrow, world.getP2().getArrowPosition(), world
					.getMidPointY() - 15);

			for (final SimpleButton btn : world.getInGameButtons()) {
				btn.draw(batcher);
			}
			if (world.getP2().getCPU()) {
				world.getFinger().draw(batcher, runTime);
			}

			// Pop-up text is drawn last so it sits above the buttons and the finger.
			for (final PopUpText p : world.getPopUpText()) {
				p.draw(batcher);
			}

		}

		@Override
		public void touchDown(final GameWorld world, final int x, final int y) {
			for (final SimpleButton btn : world.getInGameButtons()) {

				btn.isTouchDown(x, y);

			}

		}

		@Override
		public void touchUp(final GameWorld world, final int x, final int y) {

			for (final SimpleButton btn : world.getInGameButtons()) {

				btn.isTouchUp(x, y);

			}

		}

		@Override
		public void touchDragged(final GameWorld world, final int screenX,
				final int screenY) {

		}

	},
	READY() {
		@Override
		public void enter(final GameWorld world) {
			// Both players are reset (health, streak, picking, sequence index) before the
			// countdown timer starts at 3.
			world.getP1().reset();
			world.getP2().reset();
			world.setCountDown(3);
		}

		@Override
		public void exit(final GameWorld world) {

		}

		@Override
		public void Update(final GameWorld world, final float delta) {
			// Whenever the timer is at or below zero and readyInt is still positive, setReadyInt
			// is called and a blip plays. Once the timer is out and readyInt is no longer
			// positive, the game moves to IN_GAME with the start sound. Neither branch runs while
			// the timer is above zero.
			world.countDown(delta);
			if (world.getCountDown() <= 0 && world.getReadyInt() > 0) {
				world.setReadyInt();
				SoundManager.playSound(Assets.blip);
			} else if (world.getCountDown() <= 0 && world.getReadyInt() <= 0) {
				world.getFsm().changeState(GameState.IN_GAME);
				SoundManager.playSound(Assets.start);

			}

		}

		@Override
		public void Render(final GameWorld world, final SpriteBatch batcher,
				final float runTime) {
			// A one-pixel black line across the full width marks the mid-point.
			batcher.draw(Assets.black, 0, world.getMidPointY(),
					136, 1);
			// The number and READY are each drawn twice, mirrored about the mid-point. The
			// bigBlack2/bigWhite2 pair sits at negative offsets, anchored at 68 + width / 2. The
			// bigBlack/bigWhite pair sits at positive offsets, anchored at 68 - width / 2.
			String string = "" + world.getReadyInt();
			String string2 = "READY";

			final float width = Assets.bigBlack.getBounds(string).width;
			final float height = Assets.bigBlack.getBounds(string).height;
			final float width2 = Assets.bigBlack.getBounds(string2).width;
			final float height2 = Assets.bigBlack.getBounds(string2).height;

			// Each black copy is drawn first and one unit off the white copy, so the white text
			// lands on top with a black edge showing.
			Assets.bigBlack2.draw(batcher, string, 68 + width / 2, world
					.getMidPointY()
					- height / 2 - 40 + height - 1);
			Assets.bigWhite2.draw(batcher, string, 68 + width / 2, world
					.getMidPointY()
					- height / 2 - 40 + height);
			Assets.bigBlack2.draw(batcher, string2, 68 + width2 / 2, world
					.getMidPointY()
					- height2 / 2 - 20 + height2 - 1);
			Assets.bigWhite2.draw(batcher, string2, 68 + width2 / 2, world
					.getMidPointY()
					- height2 / 2 - 20 + height2);

			Assets.bigBlack.draw(batcher, string, 68 - width / 2, world
					.getMidPointY()
					- height / 2 + 40 - 1);
			Assets.bigWhite.draw(batcher, string, 68 - width / 2, world
					.getMidPointY()
					- height / 2 + 40);

			Assets.bigBlack.draw(batcher, string2, 68 - width2 / 2, world
					.getMidPointY()
					- height2 / 2 + 20 - 1);
			Assets.bigWhite.draw(batcher, string2, 68 - width2 / 2, world
					.getMidPointY()
					- height / 2 + 20);

		}

		@Override
		public void touchDown(final GameWorld world, final int x, final int y) {

		}

		@Override
		public void touchUp(final GameWorld world, final int x, final int y) {

		}

		@Override
		public void touchDragged(final GameWorld world, final int screenX,
				final int screenY) {

		}

	},
	GAME_OVER() {
		@Override
		public void enter(final GameWorld world) {

		}

		@Override
		public void exit(final GameWorld world) {
			world.setDrawBg1Particle(false);
			world.setDrawP2StreakFx(false);
			world.setDrawBg2Particle(false);
			world.setDrawP1StreakFx(false);
			// ShowAds is called every time this screen is left, after all four effect flags are
			// cleared.
			world.ShowAds();
		}

		@Override
		public void Update(final GameWorld world, final float delta) {
			// Winner 1 lights player 1's background and streak effects; any other winner value
			// lights player 2's. The flags are set every frame, so exit must clear them.
			if (world.getWinner() == 1) {
				world.setDrawBg2Particle(true);
				world.setDrawP1StreakFx(true);
			} else {
				world.setDrawBg1Particle(true);
				world.setDrawP2StreakFx(true);
			}

		}

		@Override
		public void Render(final GameWorld world, final SpriteBatch batcher,
				final float runTime) {
			// Records read as wins - losses, e.g. 3 - 1; takeDamage updates both counts when a
			// player dies.
			final String player1Record = world.getP1().getWins() + " - "
					+ world.getP1().getLosses();
			final String player2Record = world.getP2().getWins() + " - "
					+ world.getP2().getLosses();
			int gap = 15;

			String p1String;
			String p2String;

			// Any winner value other than 1 counts as a player 2 win, the same rule Update uses.
			if (world.getWinner() == 1) {
				p1String = "WIN";
				p2String = "LOSE";
			} else {
				p1String = "LOSE";
				p2String = "WIN";
			}

			final float width = Assets.bigBlack.getBounds(p1String).width;
			final float width2 = Assets.bigBlack.getBounds(p2String).width;
			final float width3 = Assets.bigBlack.getBounds(player1Record).width;
			final float height = Assets.bigBlack.getBounds(p1String).height;
			final float height2 = Assets.bigBlack.getBounds(p2String).height;

			// Player 1's lines sit at positive offsets from the mid-point (gap, then 30). Player
			// 2's sit at the matching negative offsets with the second font pair. Each black copy
			// is one unit off its white copy as a shadow.
			Assets.bigBlack.draw(batcher, p1String, 68 - width / 2, world
					.getMidPointY()
					+ height / 2 + gap - 1);
			Assets.bigWhite.draw(batcher, p1String, 68 - width / 2, world
					.getMidPointY()
					+ height / 2 + gap);

			Assets.bigBlack2.draw(batcher, p2String, 68 + width2 / 2, world
					.getMidPointY()
					- height2 / 2 - gap + 1);
			Assets.bigWhite2.draw(batcher, p2String, 68 + width2 / 2, world
					.getMidPointY()
					- height2 / 2 - gap);

			Assets.bigBlack.draw(batcher, player1Record, 68 - width3 / 2, world
					.getMidPointY()
					+ height / 2 + 30 - 1);
			Assets.bigWhite.draw(batcher, player1Record, 68 - width3 / 2, world
					.getMidPointY()
					+ height / 2 + 30);

			// Both records are placed horizontally using width3, which is measured from player 1's
			// record.
			Assets.bigBlack2.draw(batcher, player2Record, 68 + width3 / 2,
					world.getMidPointY() - height2 / 2 - 30 + 1);
			Assets.bigWhite2.draw(batcher, player2Record, 68 + width3 / 2,
					world.getMidPointY() - height2 / 2 - 30);

			for (final SimpleButton b : world.getGameOverButtons()) {

				b.draw(batcher);

			}
			// The dividing line is drawn after the text and buttons, so it lies on top of them.
			batcher.draw(Assets.black, 0, world.getMidPointY(),
					136, 1);

		}

		@Override
		public void touchDown(final GameWorld world, final int x, final int y) {
			for (final SimpleButton b : world.getGameOverButtons()) {
				b.isTouchDown(x, y);
			}

		}

		@Override
		public void touchUp(final GameWorld world, final int x, final int y) {
			for (final SimpleButton b : world.getGameOverButtons()) {
				b.isTouchUp(x, y);
			}

		}

		@Override
		public void touchDragged(final GameWorld world, final int screenX,
				final int screenY) {

		}

	},
	CPU_SETUP() {
		@Override
		public void enter(final GameWorld world) {

		}

		@Override
		public void exit(final GameWorld world) {

		}

		@Override
		public void Update(final GameWorld world, final float delta) {

		}

		@Override
		public void Render(final GameWorld world, final SpriteBatch batcher,
				final float runTime) {

			for (final SimpleButton btn : world.getCpuSetupButtons()) {
				btn.draw(batcher);
			}
			// The sprite name is built from the picker value; for example, picker 2 gives the
			// region "finger20".
			final TextureRegion fingerSprite = Assets
					.getRegion("finger"+world.getFingerPicker()+"0");

			// The shadow is drawn one unit lower on both axes than the sprite (x - 1, and y 34
			// against 35).
			batcher.draw(Assets.getRegion("fingerShadow"), 68 - fingerSprite.getRegionWidth()
					/ 2 - 1, 34);
			batcher.draw(fingerSprite, 68 - fingerSprite.getRegionWidth() / 2,
					35);

			String string = "FINGER";

			// Each label is centred on x = 68 using bigWhite's bounds, with its black copy two
			// units lower on y than the white one.
			Assets.bigBlack.draw(batcher, string, 68 - Assets.bigWhite
					.getBounds(string).width / 2, 8);
			Assets.bigWhite.draw(batcher, string, 68 - Assets.bigWhite
					.getBounds(string).width / 2, 10);
			
			string = "LEVEL";
			
			Assets.bigBlack.draw(batcher, string, 68 - Assets.bigWhite
					.getBounds(string).width / 2, 78);
			Assets.bigWhite.draw(batcher, string, 68 - Assets.bigWhite
					.getBounds(string).width / 2, 80);

			
			string = "" + world.getLevelText();

			Assets.bigBlack.draw(batcher, string, 68 - Assets.bigWhite
					.getBounds(string).width / 2, 108);
			Assets.bigWhite.draw(batcher, string, 68 - Assets.bigWhite
					.getBounds(string).width / 2, 110);
		}

		@Override
		public void touchDown(final GameWorld world, final int x, final int y) {
			
			for (final SimpleButton btn : world.getCpuSetupButtons()) {
				btn.isTouchDown(x, y);
			}

		}

		@Override
		public void touchUp(final GameWorld world, final int x, final int y) {
			for (final SimpleButton btn : world.getCpuSetupButtons()) {
				btn.isTouchUp(x, y);
			}
		}

		@Override
		public void touchDragged(final GameWorld world, final int screenX,
				final int screenY) {

		}

	},;

}
