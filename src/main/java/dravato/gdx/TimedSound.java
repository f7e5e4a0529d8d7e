package dravato.gdx;

import com.badlogic.gdx.audio.Sound;

/**
 * A sound together with its length in seconds, which Sound itself cannot tell.
 */
public class TimedSound {
	public Sound mSound;
	public float mDuration;

	public TimedSound(Sound sound, float duration) {
		mSound = sound;
		mDuration = duration;
	}
}
