/*
 * Holds the whole state of a two-player tap duel and the touch buttons that drive it across the
 * start menu, CPU setup, in-game and game-over screens, with a state machine switching between
 * them. Each round, randomizeSquares colours four squares and hands the same sequence to both
 * players, and to theFinger when player 2 is the CPU. When IsRight is called for a player, that
 * player's attack and heal buttons light up, and pressing one scales damage or healing by a random
 * multiplier and starts the next round. update advances tweens, the sky, the current state,
 * particles and pop-up texts once per frame. setRenderer must be called before any attack press,
 * because the attack handlers reach the rumble through the renderer.
 */
package com.ixnodor.bomber.android;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class GameWorld {

	/**
	 * Used twice: as the tail of the share message and as the address the rate button opens.
	 */
	protected static final String APP_STORE_URL = "https://play.google.com/store/apps/details?id=com.ixnodor.bomber.android.android";
	/**
	 * The finger picker buttons wrap over the nine values 0 to 8.
	 */
	protected static final int TOTAL_FINGERS = 9;
	/**
	 * levelPicker wraps over 0 to HIGHEST_LEVEL inclusive, which gives ten levels.
	 */
	protected static final int HIGHEST_LEVEL = 9;
	/**
	 * Counts calls to ShowAds. It starts at 0 so that the first call shows an interstitial.
	 */
	private int adCounter;
	private final static int GAMES_BETWEEN_ADS = 2;
	/**
	 * When false, getRandomMultiplier still rolls a value but adds no "xN" pop-ups. The
	 * constructor sets it to true.
	 */
	private boolean isLaneFree;
	// event timer --------------
	protected int readyInt;
	/**
	 * Seconds left in the current one-second tick of the countdown. See countDown for how it
	 * resets.
	 */
	private float readyCountDownTimer;
	private SkyManager skyManager;

	/**
	 * Vertical middle of the screen. Player 1 controls are laid out from midPointY * 2 (the far
	 * edge) and player 2 controls from y near 0, so the two players face each other across this
	 * line.
	 */
	private int midPointY;
	private Player p1;
	private Player p2;
	private HealthBar p1HealthBar;
	private HealthBar p2HealthBar;
	private int heal;
	private int attack;
	private SimpleButton btnP1Attack;
	private SimpleButton btnP2Attack;
	private SimpleButton btnP2Heal;
	private SimpleButton btnP1Heal;
	private SimpleButton btnP1Gold;
	private SimpleButton btnP1Green;
	private SimpleButton btnP2Gold;
	private SimpleButton btnP2Green;
	private Square sq1;
	private Square sq2;
	private Square sq3;
	private Square sq4;
	/**
	 * Set true when squares are re-rolled and false once a player is right.
	 */
	private boolean isPicking;
	/**
	 * Holds the four squares in left-to-right order, at x 5, 37, 69 and 101.
	 */
	private ArrayList<Square> squares;
	/**
	 * Player number passed to gameOver.
	 */
	private int winner;
	/**
	 * Title scale factors animated by tweenTitle toward 1 and read back through getTitleScaleX and
	 * getTitleScaleY.
	 */
	private Value titleScaleXValue = new Value();
	private Value titleScaleYValue = new Value();

	/**
	 * The three iterators are reassigned at each update and only used within that call.
	 */
	private Iterator<ParticleEffect> particleIterator;
	private Iterator<ParticleEffect> foregroundParticleIterator;
	private Iterator<PopUpText> popUpIterator;
	private ArrayList<SimpleButton> inGameButtons;
	private ArrayList<SimpleButton> gameOverButtons;
	private ArrayList<SimpleButton> startButtons;
	private ArrayList<SimpleButton> cpuSetupButtons;
	private ArrayList<SimpleButton> p1ActionButtons;
	private ArrayList<SimpleButton> p2ActionButtons;

	private ParticleEffect bg1Particle;
	private ParticleEffect bg2Particle;
	/**
	 * IsRight recomputes these flags from streaks. The effects themselves keep updating in update
	 * whatever the flags say.
	 */
	private boolean drawBg2Particle;
	private boolean drawBg1Particle;
	private boolean drawP1StreakFx;
	private boolean drawP2StreakFx;

	private StateMachine<GameWorld> fsm;

	/**
	 * Index chosen on the CPU setup screen. The Go and Back handlers apply it to theFinger as the
	 * texture name "finger" + index.
	 */
	protected int fingerPicker;
	protected int levelPicker;

	/**
	 * Created in setUpTween and advanced first in every update.
	 */
	private TweenManager tweenManager;
	private Random rn = new Random();

	private float gameSpeed;
	private BomberClass game;
	/**
	 * Background effects that loop: update restarts each one as soon as it completes, and they are
	 * never removed.
	 */
	private ArrayList<ParticleEffect> particles;

	/**
	 * One-shot effects made by each attack or heal press. update disposes and removes each one
	 * once it completes.
	 */
	private ArrayList<ParticleEffect> foregroundParticles;
	private ArrayList<PopUpText> popUpTexts;
	/**
	 * Last value rolled by getRandomMultiplier or randomizeMultiplier.
	 */
	private int multiplier;
	/**
	 * Handed to player 2 by setCPU, and given the square sequence in randomizeSquares only while
	 * player 2 is the CPU.
	 */
	private TheFinger theFinger;
	/**
	 * Stored by setRumbler. The attack handlers take their rumble from the renderer instead.
	 */
	private Rumble rumble;
	private GameRenderer renderer;
	private ParticleEffect p1StreakFx;
	private ParticleEffect p2StreakFx;

	/**
	 * Order matters here. midPointY is set before setupButtons and setUpSquares, which place
	 * everything from it. The squares and particle lists exist before they are filled. The tween
	 * accessor is registered before any Value tween. Assets must already be loaded, since
	 * setupButtons reads regions from it.
	 */
	public GameWorld(int midY, float gameSpeed, BomberClass g) {
		this.setMidPointY(midY);
		this.gameSpeed = gameSpeed;
		game = g;
		popUpTexts = new ArrayList<PopUpText>();
		setSquares(new ArrayList<Square>());
		particles = new ArrayList<ParticleEffect>();
		foregroundParticles = new ArrayList<ParticleEffect>();
		setupButtons();
		setUpTween();
		skyManager = new SkyManager(0);
		setUpSquares();
		// The players are built after the buttons. That is fine because the button handlers only
		// read p1 and p2 when pressed.
		p1 = new Player(this, false);
		p2 = new Player(this, true);
		p1.setEnemy(p2);
		p2.setEnemy(p1);
		this.p1.setPlayerNumber(1);
		this.p2.setPlayerNumber(2);
		p1HealthBar = new HealthBar(p1, true);
		p2HealthBar = new HealthBar(p2, false);
		theFinger = new TheFinger(50, 10.0f);

		// The start menu state is entered only after players, health bars and the finger exist.
		fsm = new StateMachine<GameWorld>(this);
		fsm.changeState(GameState.START_MENU);
		SoundManager.playMusic(true);
		addStreakParticles();
		setLaneFree(true);
	
	}

	/**
	 * Player 1's text sits below the middle line, unflipped. Player 2's sits 31 units above it and
	 * is flipped to read from the top edge. Any other playerInt still adds a text, at its default
	 * position and with no tween set.
	 */
	public void addSidePopUp(int playerInt, String text) {

		PopUpText t = new PopUpText(this, text);
		if (playerInt == 1) {
			t.isFlipped(false);
			t.setPosition(136.0f, midPointY + 31);
			t.tweenRightToLeft(true);
		} else if (playerInt == 2) {
			t.isFlipped(true);
			t.setPosition(136.0f, midPointY - 31);
			t.tweenRightToLeft(false);
		}

		popUpTexts.add(t);
	}

	/**
	 * Same placement as addSidePopUp, but the text flies out instead of sliding across.
	 */
	public void addPopUp(int playerInt, String text) {

		PopUpText t = new PopUpText(this, text);
		if (playerInt == 1) {
			t.isFlipped(false);
			t.setPosition(136.0f, midPointY + 31);
			t.tweenFlyOut(true);
		} else if (playerInt == 2) {
			t.isFlipped(true);
			t.setPosition(136.0f, midPointY - 31);
			t.tweenFlyOut(false);
		}

		popUpTexts.add(t);
	}

	/**
	 * Builds four looping effects, starts them all, and adds them to the background list, then
	 * clears every draw flag so none shows until a streak sets it.
	 */
	private void addStreakParticles() {
		bg1Particle = new ParticleEffect();
		bg1Particle.load(Gdx.files.internal("data/particles/fParticle"), Gdx.files.internal("data/particles"));
		bg1Particle.flipY();
		// Lifted by the emitter's maximum spawn height so the effect ends at the middle line,
		// while bg2Particle starts from it.
		bg1Particle.setPosition(
				140.0f,
				midPointY
						- bg1Particle.getEmitters().first().getSpawnHeight().getHighMax());
		particles.add(bg1Particle);
		bg1Particle.start();

		bg2Particle = new ParticleEffect();
		bg2Particle.load(Gdx.files.internal("data/particles/fParticle"), Gdx.files.internal("data/particles"));
		bg2Particle.flipY();
		bg2Particle.setPosition(140.0f, midPointY);
		particles.add(bg2Particle);
		bg2Particle.start();
		
		p1StreakFx = new ParticleEffect();
		p1StreakFx.load(Gdx.files.internal("data/particles/electricParticle"), Gdx.files.internal("data/particles"));
		p1StreakFx.flipY();
		// Player 1's effect sits on the far edge at midPointY * 2 and is flipped. Player 2's sits
		// at y 0 and is not flipped.
		p1StreakFx.setPosition(0, midPointY*2);
		particles.add(p1StreakFx);
		p1StreakFx.start();
		
		p2StreakFx = new ParticleEffect();
		p2StreakFx.load(Gdx.files.internal("data/particles/electricParticle"), Gdx.files.internal("data/particles"));
		p2StreakFx.setPosition(0, 0);
		particles.add(p2StreakFx);
		p2StreakFx.start();
	
		setDrawBg1Particle(false);
		setDrawBg2Particle(false);
		
		setDrawP2StreakFx(false);
		setDrawP1StreakFx(false);
	}

	/**
	 * The squares are spaced 32 units apart in a row, 12 units above the middle line.
	 */
	private void setUpSquares() {
		sq1 = new Square(5, this.midPointY - 12);
		sq2 = new Square(37, this.midPointY - 12);
		sq3 = new Square(69, this.midPointY - 12);
		sq4 = new Square(101, this.midPointY - 12);
		squares.add(sq1);
		squares.add(sq2);
		squares.add(sq3);
		squares.add(sq4);

	}

	/**
	 * Builds four button lists: in-game, start menu, CPU setup and game over. The handlers capture
	 * the world's fields and read them only when pressed.
	 */
	private void setupButtons() {

		inGameButtons = new ArrayList<SimpleButton>();

		btnP1Gold = new SimpleButton(10, midPointY * 2 - 45,
				Assets.btnGoldUp.getRegionWidth(),
				Assets.btnGoldUp.getRegionHeight(), Assets.btnGoldUp,
				Assets.btnGoldDown);
		btnP1Gold.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
			}

			@Override
			public void isDown() {
				// Player 1's colour buttons forward index 0 for gold and 1 for green, and only
				// while player 1 is picking.
				if (p1.getPicking()) {
					p1.pressed(0);
				}
			}
		});
		btnP1Green = new SimpleButton(70, midPointY * 2 - 45,
				Assets.btnGreenUp.getRegionWidth(),
				Assets.btnGreenUp.getRegionHeight(), Assets.btnGreenUp,
				Assets.btnGreenDown);
		btnP1Green.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
			}

			@Override
			public void isDown() {
				if (p1.getPicking()) {
					p1.pressed(1);
				}
			}
		});
		btnP1Attack = new SimpleButton(10, midPointY * 2 - 77,
				Assets.btnP1AttackUp.getRegionWidth(),
				Assets.btnP1AttackUp.getRegionHeight(), Assets.btnP1AttackUp,
				Assets.btnP1AttackDown);
		btnP1Attack.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
			}

			@Override
			public void isDown() {
				// Acts only after a correct pick. Damage is the multiplier times 5, so a roll of 3
				// deals 15. randomizeSquares then starts the next round, and renderer must already
				// be set or getRumble fails.
				if (p1.isRight()) {
					addFireParticle(1);
					p2.takeDamage(getRandomMultiplier() * 5);
					randomizeSquares();
					skyManager.tweenWhiteToColor(0.5f);
					renderer.getRumble().rumble(0.5f, 100f);
				}
			}
		});
		btnP1Heal = new SimpleButton(70, midPointY * 2 - 77,
				Assets.btnP1HealUp.getRegionWidth(),
				Assets.btnP1HealUp.getRegionHeight(), Assets.btnP1HealUp,
				Assets.btnP1HealDown);
		btnP1Heal.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
			}

			@Override
			public void isDown() {
				if (p1.isRight()) {
					addHealthParticle(1);
					// Healing uses the same roll times 5, for example 4 * 5 = 20 points.
					p1.heal(getRandomMultiplier() * 5);
					randomizeSquares();
					skyManager.tweenGreenToColor(0.5f);
				}
			}
		});

		inGameButtons.add(btnP1Green);
		inGameButtons.add(btnP1Gold);
		inGameButtons.add(btnP1Attack);
		inGameButtons.add(btnP1Heal);

		btnP2Gold = new SimpleButton(69, 2, Assets.btnGoldUp.getRegionWidth(),
				Assets.btnGoldUp.getRegionHeight(), Assets.btnGoldUp,
				Assets.btnGoldDown);
		btnP2Gold.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
			}

			@Override
			public void isDown() {
				// Player 2's colour buttons forward the press directly, with no getPicking check.
				p2.pressed(0);
			}
		});
		btnP2Green = new SimpleButton(10, 2,
				Assets.btnGoldUp.getRegionWidth(),
				Assets.btnGoldUp.getRegionHeight(), Assets.btnGreenUp,
				Assets.btnGreenDown);
		btnP2Green.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
			}

			@Override
			public void isDown() {
				p2.pressed(1);
			}
		});
		// Player 2's attack and heal sit near the top edge, mirroring player 1's layout at the
		// bottom.
		btnP2Attack = new SimpleButton(70, 49,
				Assets.btnP1AttackUp.getRegionWidth(),
				Assets.btnP1AttackUp.getRegionHeight(), Assets.btnP1AttackUp,
				Assets.btnP1AttackDown);
		btnP2Attack.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
			}

			@Override
			public void isDown() {
				if (p2.isRight()) {
					addFireParticle(2);
					p1.takeDamage(getRandomMultiplier() * 5);
					randomizeSquares();
					skyManager.tweenWhiteToColor(0.5f);
					renderer.getRumble().rumble(0.5f, 100f);
				}
			}
		});
		btnP2Heal = new SimpleButton(10, 49,
				Assets.btnP1HealUp.getRegionWidth(),
				Assets.btnP1HealUp.getRegionHeight(), Assets.btnP1HealUp,
				Assets.btnP1HealDown);
		btnP2Heal.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
			}

			@Override
			public void isDown() {
				if (p2.isRight()) {
					addHealthParticle(2);
					p2.heal(getRandomMultiplier() * 5);
					randomizeSquares();
					skyManager.tweenGreenToColor(0.5f);
				}
			}
		});

		inGameButtons.add(btnP2Attack);
		inGameButtons.add(btnP2Heal);
		inGameButtons.add(btnP2Green);
		inGameButtons.add(btnP2Gold);

		// start menu buttons
		startButtons = new ArrayList<SimpleButton>();
		// Menu buttons are centred on x 68 by subtracting half the region width.
		SimpleButton btnPlay = new SimpleButton(68
				- Assets.getRegion("btnPlayUp").getRegionWidth() / 2,
				midPointY - 40, Assets.getRegion("btnPlayUp").getRegionWidth(),
				Assets.getRegion("btnPlayUp").getRegionHeight(),
				Assets.getRegion("btnPlayUp"), Assets.getRegion("btnPlayDown"));
		btnPlay.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				// 2 player
				p2.setCPU(false, theFinger);
				// Two-player mode: player 2 is made human before the READY state starts.
				fsm.changeState(GameState.READY);
			}

			@Override
			public void isDown() {
			}
		});
		startButtons.add(btnPlay);

		SimpleButton btn1Player = new SimpleButton(68
				- Assets.getRegion("btn1PlayerUp").getRegionWidth() / 2,
				this.midPointY - 10, Assets.getRegion("btn1PlayerUp")
						.getRegionWidth(), Assets.getRegion("btn1PlayerUp")
						.getRegionHeight(),
				Assets.getRegion("btn1PlayerUp"), Assets
						.getRegion("btn1PlayerDown"));
		btn1Player.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				// 1 player
				p2.setCPU(true, theFinger);
				// One-player mode: player 2 becomes the CPU, then the setup screen picks its
				// finger and level.
				fsm.changeState(GameState.CPU_SETUP);

			}

			@Override
			public void isDown() {
			}
		});
		startButtons.add(btn1Player);

		// Sized from the one-player region but drawn with the share images.
		SimpleButton btnShare = new SimpleButton(68
				- Assets.getRegion("btn1PlayerUp").getRegionWidth() / 2,
				this.midPointY + 20, Assets.getRegion("btn1PlayerUp")
						.getRegionWidth(), Assets.getRegion("btn1PlayerUp")
						.getRegionHeight(),
				Assets.getRegion("btnShareUp"), Assets
						.getRegion("btnShareDown"));
		btnShare.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				game.getActionResolver().share("2 Player Hit Heal",
						"get it on Android - " + APP_STORE_URL);
			}

			@Override
			public void isDown() {

			}
		});
		startButtons.add(btnShare);

		SimpleButton btnRate = new SimpleButton(68
				- Assets.getRegion("btn1PlayerUp").getRegionWidth() / 2,
				this.midPointY + 50, Assets.getRegion("btn1PlayerUp")
						.getRegionWidth(), Assets.getRegion("btn1PlayerUp")
						.getRegionHeight(),
				Assets.getRegion("btnRateUp"), Assets
						.getRegion("btnRateDown"));
		btnRate.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				Gdx.net.openURI(APP_STORE_URL);
			}

			@Override
			public void isDown() {

			}
		});
		startButtons.add(btnRate);

		SimpleButton btnMusic = new SimpleButton(5, this.midPointY * 2 - 30,
				Assets.getRegion("btnMusicOnUp").getRegionWidth(),
				Assets.getRegion("btnMusicOnUp").getRegionHeight(),
				Assets.getRegion("btnMusicOnUp"),
				Assets.getRegion("btnMusicOnDown"));
		// The initial images reflect the saved setting, so the button shows the current state
		// before any press.
		if (Assets.isMusicEnabled() == false) {
			btnMusic.setButtonUp(Assets.getRegion("btnMusicOffUp"));
			btnMusic.setButtonDown(Assets.getRegion("btnMusicOffDown"));
		} else {
			btnMusic.setButtonUp(Assets.getRegion("btnMusicOnUp"));
			btnMusic.setButtonDown(Assets.getRegion("btnMusicOnDown"));
		}

		btnMusic.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {

				// The handler toggles the setting, then swaps both images so the face always
				// matches the new value.
				if (Assets.isMusicEnabled()) {
					Assets.toggleMusic(false);
					btnMusic.setButtonUp(Assets.getRegion("btnMusicOffUp"));
					btnMusic.setButtonDown(Assets.getRegion("btnMusicOffDown"));
				} else {
					Assets.toggleMusic(true);
					btnMusic.setButtonUp(Assets.getRegion("btnMusicOnUp"));
					btnMusic.setButtonDown(Assets.getRegion("btnMusicOnDown"));
				}
			}

			@Override
			public void isDown() {

			}
		});
		startButtons.add(btnMusic);

		SimpleButton btnSound = new SimpleButton(33, this.midPointY * 2 - 30,
				Assets.getRegion("btnSoundOnUp").getRegionWidth(),
				Assets.getRegion("btnSoundOnUp").getRegionHeight(),
				Assets.getRegion("btnSoundOnUp"),
				Assets.getRegion("btnSoundOnDown"));
		if (Assets.isSoundEnabled() == false) {
			btnSound.setButtonUp(Assets.getRegion("btnSoundOffUp"));
			btnSound.setButtonDown(Assets.getRegion("btnSoundOffDown"));
		} else {
			btnSound.setButtonUp(Assets.getRegion("btnSoundOnUp"));
			btnSound.setButtonDown(Assets.getRegion("btnSoundOnDown"));
		}
		btnSound.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				if (Assets.isSoundEnabled()) {
					Assets.toggleSound(false);
					btnSound.setButtonUp(Assets.getRegion("btnSoundOffUp"));
					btnSound
							.setButtonDown(Assets.getRegion("btnSoundOffDown"));
				} else {
					Assets.toggleSound(true);
					btnSound.setButtonUp(Assets.getRegion("btnSoundOnUp"));
					btnSound.setButtonDown(Assets.getRegion("btnSoundOnDown"));
				}
			}

			@Override
			public void isDown() {

			}
		});
		startButtons.add(btnSound);

		cpuSetupButtons = new ArrayList<SimpleButton>();
		SimpleButton btnPickFingerLeft = new SimpleButton(5, 30, Assets
				.getRegion("btnLeftUp").getRegionWidth(), Assets.getRegion(
				"btnLeftUp").getRegionHeight(), Assets.getRegion("btnLeftUp"),
				Assets.getRegion("btnLeftDown"));
		btnPickFingerLeft.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				// Wraps downward, so 0 goes to 8. The right button wraps 8 back to 0.
				if (fingerPicker <= 0) {
					fingerPicker = 8;
				} else {
					fingerPicker--;
				}
			}

			@Override
			public void isDown() {

			}
		});
		SimpleButton btnPickFingerRight = new SimpleButton(131
				- Assets.getRegion("btnLeftUp").getRegionWidth(), 30, Assets
				.getRegion("btnRightUp").getRegionWidth(), Assets.getRegion(
				"btnRightUp").getRegionHeight(),
				Assets.getRegion("btnRightUp"), Assets
						.getRegion("btnRightDown"));
		btnPickFingerRight.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				if (fingerPicker >= 8) {
					fingerPicker = 0;
				} else {
					fingerPicker++;
				}
			}

			@Override
			public void isDown() {

			}
		});

		SimpleButton btnPickLevelLeft = new SimpleButton(5, 100, Assets
				.getRegion("btnLeftUp").getRegionWidth(), Assets.getRegion(
				"btnLeftUp").getRegionHeight(), Assets.getRegion("btnLeftUp"),
				Assets.getRegion("btnLeftDown"));
		btnPickLevelLeft.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				// Wraps the same way over 0 to HIGHEST_LEVEL, so 0 goes to 9 and 9 goes to 0.
				if (levelPicker <= 0) {
					levelPicker = HIGHEST_LEVEL;
				} else {
					levelPicker--;
				}
			}

			@Override
			public void isDown() {

			}
		});
		SimpleButton btnPickLevelRight = new SimpleButton(131
				- Assets.getRegion("btnLeftUp").getRegionWidth(), 100, Assets
				.getRegion("btnRightUp").getRegionWidth(), Assets.getRegion(
				"btnRightUp").getRegionHeight(),
				Assets.getRegion("btnRightUp"), Assets
						.getRegion("btnRightDown"));
		btnPickLevelRight.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				if (levelPicker >= HIGHEST_LEVEL) {
					levelPicker = 0;
				} else {
					levelPicker++;
				}
			}

			@Override
			public void isDown() {

			}
		});

		SimpleButton btnGo = new SimpleButton(68
				- Assets.getRegion("btnPlayUp").getRegionWidth() / 2,
				midPointY + 30, Assets.getRegion("btnPlayUp").getRegionWidth(),
				Assets.getRegion("btnPlayUp").getRegionHeight(),
				Assets.getRegion("btnPlayUp"), Assets.getRegion("btnPlayDown"));
		btnGo.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				// Applies the choice before entering READY. Index 3 gives the region name
				// "finger3".
				theFinger.setFingerTextureRegion("finger"
						+ fingerPicker);
				theFinger.setLevel(levelPicker);
				fsm.changeState(GameState.READY);
			}
			@Override
			public void isDown() {

			}
		});
		
		final SimpleButton btnCpuBack = new SimpleButton(
				68 - Assets.getRegion("btnPlayUp").getRegionWidth() / 2,
				midPointY + 60, 
				Assets.getRegion("btnPlayUp").getRegionWidth(),
				Assets.getRegion("btnPlayUp").getRegionHeight(),
				Assets.getRegion("btnBackUp"), Assets.getRegion("btnBackDown"));
		
		btnCpuBack.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				// Applies the current choice as well before returning to the start menu.
				theFinger.setFingerTextureRegion("finger"
						+ fingerPicker);
				theFinger.setLevel(levelPicker);
				fsm.changeState(GameState.START_MENU);
			}

			@Override
			public void isDown() {
			}
		});

		cpuSetupButtons.add(btnGo);
		cpuSetupButtons.add(btnCpuBack);
		cpuSetupButtons.add(btnPickLevelRight);
		cpuSetupButtons.add(btnPickLevelLeft);
		cpuSetupButtons.add(btnPickFingerLeft);
		cpuSetupButtons.add(btnPickFingerRight);

		gameOverButtons = new ArrayList<SimpleButton>();
		SimpleButton btnReplay = new SimpleButton(68
				- Assets.getRegion("btnPlayUp").getRegionWidth() / 2,
				midPointY * 2 - 70, Assets.getRegion("btnPlayUp")
						.getRegionWidth(), Assets.getRegion("btnPlayUp")
						.getRegionHeight(), Assets.getRegion("btnReplayUp"),
				Assets.getRegion("btnReplayDown"));
		btnReplay.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				// Replay goes straight to READY, keeping player 2's human or CPU setting and the
				// finger choice.
				fsm.changeState(GameState.READY);
			}

			@Override
			public void isDown() {
			}
		});

		final SimpleButton btnBack = new SimpleButton(68
				- Assets.getRegion("btnPlayUp").getRegionWidth() / 2,
				midPointY * 2 - 40, Assets.getRegion("btnPlayUp")
						.getRegionWidth(), Assets.getRegion("btnPlayUp")
						.getRegionHeight(), Assets.getRegion("btnBackUp"),
				Assets.getRegion("btnBackDown"));
		btnBack.setEvent(new SimpleButtonEvent() {

			@Override
			public void isUp() {
				fsm.changeState(GameState.START_MENU);
			}

			@Override
			public void isDown() {
			}
		});
		

		gameOverButtons.add(btnReplay);
		gameOverButtons.add(btnBack);
	}

	/**
	 * Puts the effect at the centre of the attacker's button, using the btnAttackOff size for both
	 * players. Player 1's effect is flipped to match the bottom-side layout.
	 */
	protected void addFireParticle(int playerInt) {
		ParticleEffect p = new ParticleEffect();
		p.load(Gdx.files.internal("data/particles/fireParticle"), Gdx.files.internal("data/particles"));
		if (playerInt == 1) {
			p.flipY();
			p.setPosition(
					btnP1Attack.getPosition().x + Assets.btnAttackOff.getRegionWidth() / 2,
					btnP1Attack.getPosition().y + Assets.btnAttackOff.getRegionHeight() / 2);
		} else if (playerInt == 2) {
			p.setPosition(
					btnP2Attack.getPosition().x + Assets.btnAttackOff.getRegionWidth() / 2,
					btnP2Attack.getPosition().y + Assets.btnAttackOff.getRegionHeight() / 2);
		}
		// Kept in the foreground list so update disposes it once it finishes.
		foregroundParticles.add(p);
		p.start();
	}

	/**
	 * Same placement rule as addFireParticle, centred on the heal button instead.
	 */
	protected void addHealthParticle(int playerInt) {
		ParticleEffect p = new ParticleEffect();
		p.load(Gdx.files.internal("data/particles/healthParticle"), Gdx.files.internal("data/particles"));
		if (playerInt == 1) {
			p.flipY();
			p.setPosition(
					btnP1Heal.getPosition().x + Assets.btnAttackOff.getRegionWidth() / 2,
					btnP1Heal.getPosition().y + Assets.btnAttackOff.getRegionHeight() / 2);
		} else if (playerInt == 2) {
			p.setPosition(
					btnP2Heal.getPosition().x + Assets.btnAttackOff.getRegionWidth() / 2,
					btnP2Heal.getPosition().y + Assets.btnAttackOff.getRegionHeight() / 2);
		}
		foregroundParticles.add(p);
		p.start();
	}

	/**
	 * Rolls 1 to 100: 1–50 gives 2 (50%), 51–79 gives 3 (29%), 80–94 gives 4 (15%), 95–97 gives 5
	 * (3%) and 98–100 gives 10 (3%). A roll of 96 therefore returns 5.
	 */
	protected int getRandomMultiplier() {
		int random100 = rn.nextInt(100) + 1;
		if (random100 <= 50) {
			multiplier = 2;
		} else if (random100 > 50 && random100 < 80) {
			multiplier = 3;
		} else if (random100 >= 80 && random100 < 95) {
			multiplier = 4;
		} else if (random100 >= 95 && random100 < 98) {
			multiplier = 5;
		} else if (random100 >= 98) {
			multiplier = 10;
		}
		// Both players see the same "xN" pop-up, and only when isLaneFree is set.
		if(isLaneFree){
		addPopUp(1, "x" + multiplier);
		addPopUp(2, "x" + multiplier);
		}
		return multiplier;
	}

	private void setUpTween() {
		// Registers the accessor for every Value instance. It must run before tweenTitle or any
		// other Value tween.
		Tween.registerAccessor(Value.class, new ValueAccessor());
		this.tweenManager = new TweenManager();

	}
	
	/**
	 * Everything advances by the same delta. The state's Update runs before particles and pop-ups,
	 * so anything it adds is updated in this same frame.
	 */
	public void update(float delta) {

		tweenManager.update(delta);
		skyManager.update(delta);
		fsm.getCurrentState().Update(this, delta);

		for (ParticleEffect p : particles ) {
			p.update(delta);
		}
		for (ParticleEffect p : foregroundParticles ) {
			p.update(delta);
		}
		for (PopUpText p : popUpTexts ) {
			p.update(delta);
		}
		
		// A complete background effect is restarted rather than removed, which makes it loop.
		particleIterator = particles.iterator();
		while (particleIterator.hasNext()) {
			ParticleEffect p = particleIterator.next();
			if(p.isComplete()){
				p.start();
			}

		}
		
		foregroundParticleIterator = foregroundParticles.iterator();
		while (foregroundParticleIterator.hasNext()) {
			ParticleEffect p = foregroundParticleIterator.next();
			if(p.isComplete()){
				// Each press loaded this effect with its own texture, so it is released here.
				p.dispose();
				// Removal goes through the iterator so the list is not changed under the loop.
				foregroundParticleIterator.remove();
			}

		}
		
		popUpIterator = popUpTexts.iterator();
		while (popUpIterator.hasNext()) {
			PopUpText p = popUpIterator.next();
			if(p.isComplete()){
				// Finished pop-ups are dropped and never reused.
				popUpIterator.remove();
			}

		}
	}

	public StateMachine<GameWorld> getFsm() {
		return fsm;
	}

	public void setFsm(StateMachine<GameWorld> fsm) {
		this.fsm = fsm;
	}

	public ArrayList<SimpleButton> getInGameButtons() {
		return inGameButtons;
	}

	public int getMidPointY() {
		return midPointY;
	}

	public void setMidPointY(int midPointY) {
		this.midPointY = midPointY;
	}

	public ArrayList<SimpleButton> getStartButtons() {
		return startButtons;
	}

	public void setStartButtons(ArrayList<SimpleButton> startButtons) {
		this.startButtons = startButtons;
	}

	public ArrayList<SimpleButton> getGameOverButtons() {
		return gameOverButtons;
	}

	public void setGameOverButtons(ArrayList<SimpleButton> gameOverButtons) {
		this.gameOverButtons = gameOverButtons;
	}

	/**
	 * Each square gets colour 0 or 1 independently, so all four can match. Both players are put
	 * back into picking with the same sequence.
	 */
	public void randomizeSquares() {
		sq1.setSquareColor(rn.nextInt(2));
		sq2.setSquareColor(rn.nextInt(2));
		sq3.setSquareColor(rn.nextInt(2));
		sq4.setSquareColor(rn.nextInt(2));
		isPicking = true;
		p1.isPicking(true);
		p1.setSequence(sq1, sq2, sq3, sq4);
		p2.isPicking(true);
		p2.setSequence(sq1, sq2, sq3, sq4);
		// theFinger gets the sequence only in CPU mode. It is left untouched in two-player games.
		if(p2.getCPU()){
			theFinger.setSequence(sq1, sq2, sq3, sq4);
		}

	}

	public ArrayList<Square> getSquares() {
		return squares;
	}

	public void setSquares(ArrayList<Square> squares) {
		this.squares = squares;
	}

	public Player getP1() {
		return p1;
	}

	public void setP1(Player p1) {
		this.p1 = p1;
	}

	public Player getP2() {
		return p2;
	}

	public void setP2(Player p2) {
		this.p2 = p2;
	}

	public SimpleButton getBtnP1Gold() {
		return btnP1Gold;
	}

	public void setBtnP1Gold(SimpleButton btnP1Gold) {
		this.btnP1Gold = btnP1Gold;
	}

	public SimpleButton getBtnP1Green() {
		return btnP1Green;
	}

	public void setBtnP1Green(SimpleButton btnP1Green) {
		this.btnP1Green = btnP1Green;
	}

	public SimpleButton getBtnP2Gold() {
		return btnP2Gold;
	}

	public void setBtnP2Gold(SimpleButton btnP2Gold) {
		this.btnP2Gold = btnP2Gold;
	}

	public SimpleButton getBtnP2Green() {
		return btnP2Green;
	}

	public void setBtnP2Green(SimpleButton btnP2Green) {
		this.btnP2Green = btnP2Green;
	}

	/**
	 * Ends picking for both players, turns on the right player's actions and turns off the
	 * other's. Any playerInt other than 1 or 2 leaves the buttons unchanged but still recomputes
	 * the flags.
	 */
	public void IsRight(int playerInt) {
		isPicking = false;
		p1.isPicking(false);
		p2.isPicking(false);

		if (playerInt == 1) {
			setActionButtons(p1, true);
			setActionButtons(p2, false);
		} else if (playerInt == 2) {
			setActionButtons(p1, false);
			setActionButtons(p2, true);
		}
		// Flags are recomputed on every correct pick, so a broken streak hides its effect at the
		// next call. Player 1's streak drives bg2Particle and p1StreakFx, player 2's drives
		// bg1Particle and p2StreakFx. A streak of 3 shows the background effect and 5 adds the
		// streak effect.
		if (p1.getStreak() >= 3) {
			setDrawBg2Particle(true);
			
		} else {
			setDrawBg2Particle(false);
		}
		if (p2.getStreak() >= 3) {
			setDrawBg1Particle(true);
		} else {
			setDrawBg1Particle(false);
		}
		
		if (p1.getStreak() >= 5) {
			setDrawP1StreakFx(true);
		} else {
			setDrawP1StreakFx(false);
		}
		if (p2.getStreak() >= 5) {
			setDrawP2StreakFx(true);
		} else {
			setDrawP2StreakFx(false);
		}
	}

	/**
	 * Only changes button images. With isOn, attack and heal show their active faces and the
	 * colour buttons show btnOff. Without it, the faces swap back. The handlers gate actions
	 * separately through isRight and getPicking.
	 */
	public void setActionButtons(Player player, boolean isOn) {
		if (isOn && player == p1) {
			btnP1Attack.setButtonUp(Assets.btnP1AttackUp);
			btnP1Attack.setButtonDown(Assets.btnP1AttackDown);
			btnP1Heal.setButtonUp(Assets.btnP1HealUp);
			btnP1Heal.setButtonDown(Assets.btnP1HealDown);
			btnP1Gold.setButtonUp(Assets.btnOff);
			btnP1Gold.setButtonDown(Assets.btnOff);
			btnP1Green.setButtonUp(Assets.btnOff);
			btnP1Green.setButtonDown(Assets.btnOff);
		} else if (!isOn && player == p1) {
			btnP1Attack.setButtonUp(Assets.btnAttackOff);
			btnP1Attack.setButtonDown(Assets.btnAttackOff);
			btnP1Heal.setButtonUp(Assets.btnHealOff);
			btnP1Heal.setButtonDown(Assets.btnHealOff);
			btnP1Gold.setButtonUp(Assets.btnGoldUp);
			btnP1Gold.setButtonDown(Assets.btnGoldDown);
			btnP1Green.setButtonUp(Assets.btnGreenUp);
			btnP1Green.setButtonDown(Assets.btnGreenDown);
		} else if (isOn && player == p2) {
			btnP2Attack.setButtonUp(Assets.btnP2AttackUp);
			btnP2Attack.setButtonDown(Assets.btnP2AttackDown);
			btnP2Heal.setButtonUp(Assets.btnP2HealUp);
			btnP2Heal.setButtonDown(Assets.btnP2HealDown);
			btnP2Gold.setButtonUp(Assets.btnOff);
			btnP2Gold.setButtonDown(Assets.btnOff);
			btnP2Green.setButtonUp(Assets.btnOff);
			btnP2Green.setButtonDown(Assets.btnOff);
		} else if (!isOn && player == p2) {
			btnP2Attack.setButtonUp(Assets.btnAttackOff);
			btnP2Attack.setButtonDown(Assets.btnAttackOff);
			btnP2Heal.setButtonUp(Assets.btnHealOff);
			btnP2Heal.setButtonDown(Assets.btnHealOff);
			btnP2Gold.setButtonUp(Assets.btnGoldUp);
			btnP2Gold.setButtonDown(Assets.btnGoldDown);
			btnP2Green.setButtonUp(Assets.btnGreenUp);
			btnP2Green.setButtonDown(Assets.btnGreenDown);
		}

	}

	public HealthBar getP1HealthBar() {
		return p1HealthBar;
	}

	public void setP1HealthBar(HealthBar p1HealthBar) {
		this.p1HealthBar = p1HealthBar;
	}

	public HealthBar getP2HealthBar() {
		return p2HealthBar;
	}

	public void setP2HealthBar(HealthBar p2HealthBar) {
		this.p2HealthBar = p2HealthBar;
	}

	/**
	 * Returns 1 to bound. A bound of 0 or less makes nextInt throw IllegalArgumentException.
	 */
	public void randomizeMultiplier(int bound) {
		this.multiplier = rn.nextInt(bound) + 1;
	}

	public int getWinner() {
		return winner;
	}

	/**
	 * winner is stored before the state change, so the game-over state can read it on entry.
	 */
	public void gameOver(int theWinner) {
		winner = theWinner;
		fsm.changeState(GameState.GAME_OVER);
	}

	public SkyManager getSkyManager() {
		return skyManager;
	}

	public void setSkyManager(SkyManager skyManager) {
		this.skyManager = skyManager;
	}

	public void setRumbler(Rumble rumble) {
		this.rumble = rumble;

	}
	public void setRenderer(GameRenderer gameRenderer) {
		this.renderer = gameRenderer;

	}

	public TheFinger getFinger() {
		return theFinger;
	}

	// event timer ------------
	// need set then count down
	public void setCountDown(int number) {
		// Each call restarts the tick at a full second.
		readyInt = number;
		readyCountDownTimer = 1.0f;
	}

	public float getCountDown() {
		return readyCountDownTimer;
	}

	/**
	 * Once the timer reaches 0 or below, the next call resets it to 1 instead of subtracting.
	 * Starting at 1.0 with a delta of 0.4, it goes 0.6, 0.2, -0.2 and then back to 1.0.
	 */
	public void countDown(float delta) {
		if (readyCountDownTimer > 0) {
			readyCountDownTimer -= delta;
		} else {
			readyCountDownTimer = 1.000f;
		}
	}

	public ArrayList<SimpleButton> getCpuSetupButtons() {
		return cpuSetupButtons;
	}

	public void setCpuSetupButtons(ArrayList<SimpleButton> cpuSetupButtons) {
		this.cpuSetupButtons = cpuSetupButtons;
	}

	public int getFingerPicker() {
		return fingerPicker;
	}

	public int getLevelPicker() {
		return levelPicker;
	}

	public String getLevelText() {
		return levelPicker + "";
	}

	public float getTitleScaleX() {
		return titleScaleXValue.getValue();

	}

	public float getTitleScaleY() {
		return titleScaleYValue.getValue();
	}

	/**
	 * Each axis starts from a random scale in 0 to 0.5 and tweens to 1 over 3 to just under 6
	 * seconds, since nextInt(3) + 3 gives 3 to 5 and the float adds a fraction. X and Y pick their
	 * easing independently from five.
	 */
	public void tweenTitle() {

		titleScaleXValue.setValue(rn.nextFloat() / 2);
		titleScaleYValue.setValue(rn.nextFloat() / 2);

		float rnX = rn.nextFloat() + (rn.nextInt(3) + 3);
		float rnY = rn.nextFloat() + (rn.nextInt(3) + 3);
		int randomTweenX = rn.nextInt(5);
		int randomTweenY = rn.nextInt(5);

		switch (randomTweenX) {
		case 0:
			// Tween type -1 is passed to ValueAccessor for every case.
			Tween.to(titleScaleXValue, -1, rnX).target(1)
					.ease(TweenEquations.easeOutBack).start(tweenManager);
			break;
		case 1:
			Tween.to(titleScaleXValue, -1, rnX).target(1)
					.ease(TweenEquations.easeOutBounce).start(tweenManager);
			break;
		case 2:
			Tween.to(titleScaleXValue, -1, rnX).target(1)
					.ease(TweenEquations.easeOutElastic).start(tweenManager);
			break;
		case 3:
			Tween.to(titleScaleXValue, -1, rnX).target(1)
					.ease(TweenEquations.easeOutQuint).start(tweenManager);
			break;
		case 4:
			Tween.to(titleScaleXValue, -1, rnX).target(1)
					.ease(TweenEquations.easeOutExpo).start(tweenManager);
			break;
		// Unreachable, because nextInt(5) only returns 0 to 4.
		default:
			break;
		}
		switch (randomTweenY) {
		case 0:
			Tween.to(titleScaleYValue, -1, rnY).target(1)
					.ease(TweenEquations.easeOutBack).start(tweenManager);
			break;
		case 1:
			Tween.to(titleScaleYValue, -1, rnY).target(1)
					.ease(TweenEquations.easeOutBounce).start(tweenManager);
			break;
		case 2:
			Tween.to(titleScaleYValue, -1, rnY).target(1)
					.ease(TweenEquations.easeOutElastic).start(tweenManager);
			break;
		case 3:
			Tween.to(titleScaleYValue, -1, rnY).target(1)
					.ease(TweenEquations.easeOutQuint).start(tweenManager);
			break;
		case 4:
			Tween.to(titleScaleYValue, -1, rnY).target(1)
					.ease(TweenEquations.easeOutExpo).start(tweenManager);
			break;
		default:
			break;
		}

	}

	public ArrayList<ParticleEffect> getBackgroundParticles() {
		return particles;
	}

	public void setBackgroundParticles(ArrayList<ParticleEffect> particles) {
		this.particles = particles;
	}

	public ArrayList<ParticleEffect> getForegroundParticles() {
		return foregroundParticles;
	}


	public void setForegroundParticles(
			ArrayList<ParticleEffect> foregroundParticles) {
		this.foregroundParticles = foregroundParticles;
	}
	
	public boolean isDrawBg2Particle() {
		return drawBg2Particle;
	}

	public void setDrawBg2Particle(boolean drawBg2Particle) {
		this.drawBg2Particle = drawBg2Particle;
	}

	public boolean isDrawBg1Particle() {
		return drawBg1Particle;
	}

	public void setDrawBg1Particle(boolean drawBg1Particle) {
		this.drawBg1Particle = drawBg1Particle;
	}

	public boolean isDrawP1StreakFx() {
		return drawP1StreakFx;
	}

	public void setDrawP1StreakFx(boolean drawP1StreakFx) {
		this.drawP1StreakFx = drawP1StreakFx;
	}
	
	public boolean isDrawP2StreakFx() {
		return drawP2StreakFx;
	}

	public void setDrawP2StreakFx(boolean drawP2StreakFx) {
		this.drawP2StreakFx = drawP2StreakFx;
	}
	
	

	public ArrayList<PopUpText> getPopUpText() {


		return popUpTexts;
	}
	
	
	/**
	 * Shows a side pop-up at streaks of 3, 5, 10 and 15, and at every streak from 20 up.
	 */
	public void checkStreak(int player, int streak) {
		if ((streak == 3) || streak == 5 || streak == 10 || streak == 15
				|| streak >= 20) {
			addSidePopUp(player, ""+streak+" STREAK");
		}
	}

	public TweenManager getManager() {
		return tweenManager;
	}
	

	public int getReadyInt() {
		return readyInt;
	}

	public void setReadyInt() {
		// Stops at 0, so extra calls after the countdown ends do nothing.
		if(readyInt > 0){
			this.readyInt--;
		}
	}
	
	/**
	 * With the counter at 0 it shows an ad and sets the counter to 1. With 1 it only increments.
	 * With 2 it shows an ad and resets to 1. Calls 1, 3, 5 and so on show ads. The print runs on
	 * every call, including those that show none.
	 */
	public void ShowAds(){
		if(adCounter >= GAMES_BETWEEN_ADS ){
			game.getActionResolver().showOrLoadInterstital();
			adCounter = 1;
		}else if (adCounter == 0) {
			game.getActionResolver().showOrLoadInterstital();
			adCounter++;
		} else {
			adCounter++;
		}
		System.out.println("showing ads");
	}

	public boolean isLaneFree() {
		return isLaneFree;
	}

	public void setLaneFree(boolean isLaneFree) {
		this.isLaneFree = isLaneFree;
	}

}
