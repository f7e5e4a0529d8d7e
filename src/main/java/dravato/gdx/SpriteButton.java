/*
 * A Sprite that acts as a touch button. Every position and size setter rebuilds the mBounds hit
 * rectangle, and the shown region swaps between the enabled, pressed and disabled images. A press
 * starts on touchDown, or on a drag into the bounds, only while the button is active and shown.
 * Dragging out cancels it, and touchUp turns a live press into a click. Coordinates must use the
 * same bottom-up space as the sprite position.
 */
package dravato.gdx;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class SpriteButton extends Sprite {
	public int mId;
	public boolean mShow;
	public boolean mActive;
	protected TextureRegion mEnabledImage;
	protected TextureRegion mPressedImage;
	protected TextureRegion mDisabledImage;
	protected Sound mClickSound;
	protected Rectangle mBounds;
	protected boolean mPressed;
	protected boolean mClicked;

	public SpriteButton(int id, TextureRegion enabled, TextureRegion pressed,
			TextureRegion disabled, Sound click) {
		super(enabled);
		mId = id;
		mEnabledImage = enabled;
		mPressedImage = pressed;
		mDisabledImage = disabled;
		mClickSound = click;
		mShow = true;
		mActive = true;
	}

	@Override
	public void setPosition(float x, float y) {
		// mBounds stays null until one of these setters runs, and touchDown calls contains() on
		// it, so a button must be sized or placed before it gets touches.
		mBounds = new Rectangle(x, y, getWidth(), getHeight());
		super.setPosition(x, y);
	}
	
	@Override
	public void setSize(float width, float height) {
		// Taking x and y from the sprite means setSize and setPosition can be called in either
		// order and the bounds still match.
		mBounds = new Rectangle(getX(), getY(), width, height);
		super.setSize(width, height);
	}
	
	@Override
	public void setX(float x) {
		mBounds = new Rectangle(x, getY(), getWidth(), getHeight());
		super.setX(x);
	}
	
	@Override
	public void setY(float y) {
		mBounds = new Rectangle(getX(), y, getWidth(), getHeight());
		super.setY(y);
	}

	public void changeTextures(TextureRegion enabled, TextureRegion pressed,
			TextureRegion disabled) {
		mEnabledImage = enabled;
		mPressedImage = pressed;
		mDisabledImage = disabled;
		// The disabled image is used only when the button is inactive and one was given; otherwise
		// the enabled image shows, even during a press.
		setRegion((!mActive && mDisabledImage != null) ? mDisabledImage : mEnabledImage);
	}

	public void setActive(boolean state) {
		mActive = state;
		setRegion((!mActive && mDisabledImage != null) ? mDisabledImage : mEnabledImage);
	}

	public void setVisibility(boolean state) {
		mShow = state;
		// Hiding also deactivates the button; showing reactivates it and restores the enabled
		// image.
		mActive = state;
		if (mActive) {
			setRegion(mEnabledImage);
		}
	}
	
	public void render(float deltaTime, SpriteBatch sb) {
		// mClicked is set only by touchUp and cleared here, so it stays readable until the next
		// render.
		mClicked = false;
		if (mShow) {
			draw(sb);
		}
	}

	public void render(float deltaTime, SpriteBatch sb, float alpha) {
		mClicked = false;
		if (mShow) {
			draw(sb, alpha);
		}
	}

	public boolean touchDown(int screenX, int screenY) {
		boolean handled = true;
		if (mActive && mShow && mBounds.contains(screenX, screenY)) {
			mPressed = true;
			setRegion(mPressedImage);
			if (mClickSound != null) {
				AudioPlayer.play(mClickSound, 0.5f);
			}
		} else {
			handled = false;
		}
		return handled;
	}

	public boolean touchUp(int screenX, int screenY) {
		boolean handled = true;
		// Bounds are not checked on release, so a press that was not cancelled by dragging out
		// counts as a click wherever the finger lifts.
		if (mPressed) {
			mPressed = false;
			setRegion(mEnabledImage);
			mClicked = true;
		} else {
			handled = false;
		}
		return handled;
	}

	public boolean touchDragged(int screenX, int screenY) {
		// It returns true only when the press state changes, either cancelled by leaving the
		// bounds or started by entering them.
		boolean handled = true;
		if (mPressed) {
			if (!mBounds.contains(screenX, screenY)) {
				mPressed = false;
				setRegion(mEnabledImage);
			} else {
				// still pressed and inside: nothing changed
				handled = false;
			}
		} else if (mActive && mShow && mBounds.contains(screenX, screenY)) {
			mPressed = true;
			setRegion(mPressedImage);
			if (mClickSound != null) {
				AudioPlayer.play(mClickSound);
			}
		} else {
			handled = false;
		}
		return handled;
	}
}
