package dravato.gdx;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A button with an on and an off look. It starts on; on() and off() switch the images only, the
 * state itself is kept by the caller.
 */
public class SpriteCheckButton extends SpriteButton {
	protected TextureRegion mOnEnabledImage;
	protected TextureRegion mOnPressedImage;
	protected TextureRegion mOnDisabledImage;
	protected TextureRegion mOffEnabledImage;
	protected TextureRegion mOffPressedImage;
	protected TextureRegion mOffDisabledImage;

	public SpriteCheckButton(int id, TextureRegion onEnabled, TextureRegion onPressed,
			TextureRegion onDisabled, TextureRegion offEnabled, TextureRegion offPressed,
			TextureRegion offDisabled, Sound click) {
		super(id, onEnabled, onPressed, onDisabled, click);
		mOnEnabledImage = onEnabled;
		mOnPressedImage = onPressed;
		mOnDisabledImage = onDisabled;
		mOffEnabledImage = offEnabled;
		mOffPressedImage = offPressed;
		mOffDisabledImage = offDisabled;
	}

	public void on() {
		changeTextures(mOnEnabledImage, mOnPressedImage, mOnDisabledImage);
	}

	public void off() {
		changeTextures(mOffEnabledImage, mOffPressedImage, mOffDisabledImage);
	}
}
