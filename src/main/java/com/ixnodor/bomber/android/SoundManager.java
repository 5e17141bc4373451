/*
 * Static helpers that play music or a sound only when Assets' matching setting allows it.
 */
package com.ixnodor.bomber.android;

import com.badlogic.gdx.audio.Sound;

public class SoundManager {

	// Method for music
	public static void playMusic(boolean loop) {
		if (Assets.isMusicEnabled()) {
			Assets.music.setLooping(loop);
			Assets.music.play();
		} else if (Assets.music.isPlaying()){
			Assets.music.stop();
		}
	}

	// Method for sound
	public static void playSound(Sound sound) {
		if (Assets.isSoundEnabled())
			sound.play();
	}
}
