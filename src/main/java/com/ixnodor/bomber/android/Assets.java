/*
 * Keeps the game's graphics, sounds, music, fonts and preferences in static fields shared by the
 * whole program. Startup must call queueLoading, then call update until it returns true, and only
 * then call load. load fetches each sound and the music from the AssetManager, which fails for
 * anything not yet loaded. load also reads the preferences, builds its own TextureAtlas and fonts
 * from files, and picks the named regions out of that atlas. The toggles write preferences and
 * flush them, and dispose releases the manager and what load created.
 */
package com.ixnodor.bomber.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Assets {
	/**
	 * Created when the class is first used, so queueLoading can use it before load has run; every
	 * path passed to get must match a queued path exactly.
	 */
	public static AssetManager manager = new AssetManager();
	/**
	 * Set by load from an atlas read from the file, or by setTexture from the manager's copy;
	 * getRegion depends on it.
	 */
	public static TextureAtlas texture;
	public static TextureRegion black;
	public static TextureRegion blueLight;
	public static TextureRegion btnP1AttackDown;
	public static TextureRegion btnP1AttackUp;
	public static TextureRegion btnP2AttackDown;
	public static TextureRegion btnP2AttackUp;
	public static TextureRegion btnAttackOff;
	public static TextureRegion btnDown;
	public static TextureRegion btnGoldDown;
	public static TextureRegion btnGoldUp;
	public static TextureRegion btnGreenDown;
	public static TextureRegion btnGreenUp;
	public static TextureRegion btnP1HealDown;
	public static TextureRegion btnP1HealUp;
	public static TextureRegion btnP2HealDown;
	public static TextureRegion btnP2HealUp;
	public static TextureRegion btnHealOff;
	public static TextureRegion btnLongDown;
	public static TextureRegion btnLongUp;
	public static TextureRegion btnOff;
	public static TextureRegion btnUp;
	public static TextureRegion goldLight;
	public static TextureRegion healthBar;
	public static TextureRegion midBg;
	public static TextureRegion p1Arrow;
	public static TextureRegion p1HealthBg;
	public static TextureRegion p2Arrow;
	public static TextureRegion p2HealthBg;
	public static TextureRegion tele1;
	public static TextureRegion tele2;
	public static TextureRegion tele3;
	
	public static Sound click;
	public static Sound heal;
	public static Sound hit;
	public static Sound p1right;
	public static Sound p1wrong;
	public static Sound p2right;
	public static Sound p2wrong;
	public static Sound p1sequence;
	public static Sound p2sequence;
	public static Sound select;
	public static Sound start;
	public static Sound blip;
	/**
	 * Streamed track controlled by toggleMusic; null until load runs.
	 */
	public static Music music;
	public static BitmapFont font;
	public static BitmapFont bigBlack;
	public static BitmapFont bigWhite;
	public static BitmapFont basicBlack;
	public static BitmapFont basicWhite;
	
	public static BitmapFont bigBlack2;
	public static BitmapFont bigWhite2;
	public static BitmapFont tinyBlack;
	public static BitmapFont tinyWhite;
	
	/**
	 * Null until load runs, so the enabled checks and toggles must not be called before then.
	 */
	public static Preferences prefs;
	
	public static void load() {
		// Prefs
		prefs = Gdx.app.getPreferences("2pBomber");
		// Defaults are written only for missing keys, so saved choices survive restarts; they are
		// not flushed here and are saved only by a later flush such as a toggle.
		if(!prefs.contains("highScore"))
			prefs.putInteger("highScore", 0);
		if(!prefs.contains("soundEnabled"))
			prefs.putBoolean("soundEnabled", true);
		if(!prefs.contains("musicEnabled"))
			prefs.putBoolean("musicEnabled", true);
		
		// This reads a second atlas from the same file instead of using the one queued on the
		// manager, so the regions below come from this instance.
		texture = new TextureAtlas(Gdx.files.internal("data/texture.txt"));

		// findRegion returns null for a name the atlas lacks, so a misspelled name shows up only
		// when that region is used.
		black = texture.findRegion("black");
		blueLight = texture.findRegion("blueLight");
		btnP1AttackDown = texture.findRegion("btnP1AttackDown");
		btnP1AttackUp = texture.findRegion("btnP1AttackUp");
		btnP2AttackDown = texture.findRegion("btnP2AttackDown");
		btnP2AttackUp = texture.findRegion("btnP2AttackUp");
		btnAttackOff = texture.findRegion("btnAttackOff");
		btnDown = texture.findRegion("btnDown");
		btnGoldDown = texture.findRegion("btnGoldDown");
		btnGoldUp = texture.findRegion("btnGoldUp");
		btnGreenDown = texture.findRegion("btnGreenDown");
		btnGreenUp = texture.findRegion("btnGreenUp");
		btnP1HealDown = texture.findRegion("btnP1HealDown");
		btnP1HealUp = texture.findRegion("btnP1HealUp");
		btnP2HealDown = texture.findRegion("btnP2HealDown");
		btnP2HealUp = texture.findRegion("btnP2HealUp");
		btnHealOff = texture.findRegion("btnHealOff");
		btnLongDown = texture.findRegion("btnLongDown");
		btnLongUp = texture.findRegion("btnLongUp");
		btnOff = texture.findRegion("btnOff");
		btnUp = texture.findRegion("btnUp");
		goldLight = texture.findRegion("goldLight");
		healthBar = texture.findRegion("healthBar");
		midBg = texture.findRegion("midBg");
		p1Arrow = texture.findRegion("p1Arrow");
		p1HealthBg = texture.findRegion("p1HealthBg");
		p2Arrow = texture.findRegion("p2Arrow");
		p2HealthBg = texture.findRegion("p2HealthBg");
		tele1 = texture.findRegion("tele1");
		tele2 = texture.findRegion("tele2");
		tele3 = texture.findRegion("tele3");

		// Each get throws if its path was not queued and fully loaded; the p1Squence and p2Squence
		// spellings must stay identical to queueLoading.
		click = manager.get("data/sounds/click.wav", Sound.class);
		heal = manager.get("data/sounds/heal.wav", Sound.class);
		hit = manager.get("data/sounds/hit.wav", Sound.class);
		p1right = manager.get("data/sounds/p1right.wav", Sound.class);
		p1wrong = manager.get("data/sounds/p1wrong.wav", Sound.class);
		p2right = manager.get("data/sounds/p2right.wav", Sound.class);
		p2wrong = manager.get("data/sounds/p2wrong.wav", Sound.class);
		p1sequence = manager.get("data/sounds/p1Squence.wav", Sound.class);
		p2sequence = manager.get("data/sounds/p2Squence.wav", Sound.class);
		select = manager.get("data/sounds/select.wav", Sound.class);
		start = manager.get("data/sounds/start.wav", Sound.class);
		blip = manager.get("data/sounds/blip.wav", Sound.class);
		music = manager.get("data/sounds/music.mp3", Music.class);
		
		// Fonts are built from files rather than taken from the manager; the negative y scale
		// flips glyphs to read upright under a y-down camera, and 0.125 shrinks them eightfold for
		// a world 136 units wide.
		font = new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"));
		font.setScale(.125f, -.125f);
		basicBlack = new BitmapFont(Gdx.files.internal("data/fonts/basicBlack.fnt"));
		basicBlack.setScale(.125f, -.125f);
		basicWhite = new BitmapFont(Gdx.files.internal("data/fonts/basicWhite.fnt"));
		basicWhite.setScale(.125f, -.125f);
		bigBlack = new BitmapFont(Gdx.files.internal("data/fonts/bigBlack.fnt"));
		bigBlack.setScale(.18f, -.18f);
		bigWhite = new BitmapFont(Gdx.files.internal("data/fonts/bigWhite.fnt"));
		bigWhite.setScale(.18f, -.18f);
		bigBlack2 = new BitmapFont(Gdx.files.internal("data/fonts/bigBlack2.fnt"));
		// Negative x with positive y mirrors glyphs sideways and leaves them unflipped vertically,
		// so under a y-down camera such as GameRenderer's the text comes out turned half a turn.
		bigBlack2.setScale(-.18f, .18f);
		bigWhite2 = new BitmapFont(Gdx.files.internal("data/fonts/bigWhite2.fnt"));
		bigWhite2.setScale(-.18f, .18f);
		tinyBlack = new BitmapFont(Gdx.files.internal("data/fonts/tinyBlack.fnt"));
		tinyBlack.setScale(.125f, -.125f);
		tinyWhite = new BitmapFont(Gdx.files.internal("data/fonts/tinyWhite.fnt"));
		tinyWhite.setScale(.125f, -.125f);
	}
	
	public static void queueLoading(){
		// Only queues the files; nothing loads until update is called repeatedly.
		manager.load("data/texture.txt", TextureAtlas.class);
		manager.load("data/sounds/music.mp3", Music.class);
		manager.load("data/sounds/click.wav", Sound.class);
		manager.load("data/sounds/heal.wav", Sound.class);
		manager.load("data/sounds/hit.wav", Sound.class);
		manager.load("data/sounds/p1right.wav", Sound.class);
		manager.load("data/sounds/p1wrong.wav", Sound.class);
		manager.load("data/sounds/p2right.wav", Sound.class);
		manager.load("data/sounds/p2wrong.wav", Sound.class);
		manager.load("data/sounds/p1Squence.wav", Sound.class);
		manager.load("data/sounds/p2Squence.wav", Sound.class);
		manager.load("data/sounds/select.wav", Sound.class);
		manager.load("data/sounds/start.wav", Sound.class);
		manager.load("data/sounds/blip.wav", Sound.class);
		
		manager.load("data/fonts/font.fnt", BitmapFont.class);
		manager.load("data/fonts/basicBlack.fnt", BitmapFont.class);
		manager.load("data/fonts/basicWhite.fnt", BitmapFont.class);
		manager.load("data/fonts/bigBlack.fnt", BitmapFont.class);
		manager.load("data/fonts/bigWhite.fnt", BitmapFont.class);
		manager.load("data/fonts/bigBlack2.fnt", BitmapFont.class);
		manager.load("data/fonts/bigWhite2.fnt", BitmapFont.class);
		manager.load("data/fonts/tinyBlack.fnt", BitmapFont.class);
		manager.load("data/fonts/tinyWhite.fnt", BitmapFont.class);
	}
	public static void setTexture(){
	    // Fills texture only when load has not, taking the manager's atlas, which must already be
	    // loaded.
	    if (texture==null)
	        texture=manager.get("data/texture.txt", TextureAtlas.class);
	} 
	
	public static boolean update(){
		// Loads part of the queue on each call and returns true once everything is done.
		return manager.update();
	}

	public static boolean isMusicEnabled(){
		return prefs.getBoolean("musicEnabled");
	}
	
	public static boolean isSoundEnabled(){
		return prefs.getBoolean("soundEnabled");
	}
	
	/**
	 * Stores b and flushes at once, so the setting persists immediately.
	 */
	public static void toggleSound(boolean b){
		if(b)
			prefs.putBoolean("soundEnabled", true);
		else
			prefs.putBoolean("soundEnabled", false);
		
		prefs.flush();
	}
	
	public static void toggleMusic(boolean b){
		// Besides saving the choice, enabling starts looping playback and disabling stops it;
		// music must already be set by load.
		if(b){
			prefs.putBoolean("musicEnabled", true);
			music.setLooping(true);
			music.play();
		}else{
			prefs.putBoolean("musicEnabled", false);
			music.stop();
		}
		prefs.flush();
	}
	
	public static TextureRegion getRegion(String s){
	    return texture.findRegion(s);
	}
	
	public static void dispose() {
		manager.dispose();
		// The atlas and fonts made with new in load are not owned by the manager, so they are
		// released one by one.
		texture.dispose();
		music.dispose();
		click.dispose();
		heal.dispose();
		hit.dispose();
		p1right.dispose();
		p1wrong.dispose();
		p2right.dispose();
		p2wrong.dispose();
		p1sequence.dispose();
		p2sequence.dispose();
		select.dispose();
		start.dispose();
		blip.dispose();
		font.dispose();
		basicBlack.dispose();
		basicWhite.dispose();
		bigBlack.dispose();
		bigBlack2.dispose();
		bigWhite.dispose();
		bigWhite2.dispose();
		tinyBlack.dispose();
		tinyWhite.dispose();
	}
}
