package dravato.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays sounds and music only while the audio is on. Music always loops.
 */
public class AudioPlayer {
	public static boolean mAudioOn = true;

	public static void play(Sound sound) {
		if (mAudioOn) {
			sound.play();
		}
	}

	public static void play(Sound sound, float volume) {
		if (mAudioOn) {
			sound.play(volume);
		}
	}

	public static void play(TimedSound sound) {
		play(sound.mSound);
	}

	public static void play(Music music) {
		if (mAudioOn) {
			music.setLooping(true);
			music.play();
		}
	}

	public static void play(Music music, float volume) {
		music.setVolume(volume);
		play(music);
	}
}
