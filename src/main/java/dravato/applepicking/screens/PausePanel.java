/*
 * Shows the pause overlay: the constructor lays out a dimmed screen background, a panel and three
 * buttons (home, play, replay) in a SpriteButtonsGang. reset() must run before each showing; it
 * installs this object as GlobalStuff.mActiveInputProcessor and restarts the fade. Each render()
 * raises the alpha and draws everything with it. Touches are flipped to bottom-up Y and forwarded
 * to the gang, and the caller polls getClickId() to learn which button, if any, was released.
 */
package dravato.applepicking.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import dravato.applepicking.Assets;
import dravato.applepicking.GlobalStuff;
import dravato.gdx.SpriteButton;
import dravato.gdx.SpriteButtonsGang;

/**
 * Pause overlay that fades in over the game and takes input while shown. getClickId() reports the
 * BACK key as the home button's id.
 */
public class PausePanel implements InputProcessor {
	private SpriteBatch mSpriteBatch;
	private TextureAtlas mTextures;
	private int mScreenHeight;
	private Sound mClickSound;
	private float mElapsedTime;
	private float mAlpha;
	private Sprite mScreenBg;
	private Sprite mPanelBg;
	private SpriteButtonsGang mButtons;
	final float PANEL_WIDTH = 20f;
	final float PANEL_HEIGHT = 8f;
	private boolean mBackClicked = false;
	
	public PausePanel(SpriteBatch sb) {
		mSpriteBatch = sb;
		
		final float ppuX = GlobalStuff.mPpuX;
		final float ppuY = GlobalStuff.mPpuY;
		// Buttons share one baseline of 8.5 units up, inside the panel, which spans 6 to 14 units
		// vertically (y 6, height 8).
		final float btY = 17f * ppuY / 2f;

		TextureAtlas texturesButtons = GlobalStuff.mAssets.mTexturesButtons;
		mTextures = GlobalStuff.mAssets.mTexturesGameScreen;
		mScreenHeight = GlobalStuff.mScreenHeight;
		mClickSound = Assets.SoundFX.mClick;
		mScreenBg = GlobalStuff.pauseBg();
		mPanelBg = new Sprite(mTextures.findRegion("pause_panel_bg"));
		mPanelBg.setSize(PANEL_WIDTH * ppuX, PANEL_HEIGHT * ppuY);
		// The panel starts 6 units from the left, so the home button sits at 22 units and play at
		// 7 units, while replay is placed at an absolute 14.5 units.
		mPanelBg.setPosition(6f * ppuX, 12f * ppuY / 2f);

		mButtons = new SpriteButtonsGang(mSpriteBatch);
		SpriteButton bt;
		bt = new SpriteButton(GlobalStuff.BT_HOME_ID,
				texturesButtons.findRegion("home_enabled"),
				texturesButtons.findRegion("home_pressed"), null, mClickSound);
		bt.setSize(GlobalStuff.REGULAR_BT_WIDTH * ppuX, GlobalStuff.REGULAR_BT_HEIGHT * ppuY);
		bt.setPosition(mPanelBg.getX() + 16f * ppuX, btY);
		mButtons.addButton(bt);
		bt = new SpriteButton(GlobalStuff.BT_PLAY_ID,
				texturesButtons.findRegion("play_enabled"),
				texturesButtons.findRegion("play_pressed"), null, mClickSound);
		bt.setSize(GlobalStuff.REGULAR_BT_WIDTH * ppuX, GlobalStuff.REGULAR_BT_HEIGHT * ppuY);
		bt.setPosition(mPanelBg.getX() + 1f * ppuX, btY);
		mButtons.addButton(bt);
		bt = new SpriteButton(GlobalStuff.BT_REPLAY_ID,
				texturesButtons.findRegion("replay_enabled"),
				texturesButtons.findRegion("replay_pressed"), null, mClickSound);
		bt.setSize(GlobalStuff.REGULAR_BT_WIDTH * ppuX, GlobalStuff.REGULAR_BT_HEIGHT * ppuY);
		bt.setPosition(14.5f * ppuX, btY);
		mButtons.addButton(bt);
	}

	public void reset() {
		GlobalStuff.mActiveInputProcessor = this;
		// Zeroing both restarts the fade from fully transparent each time the panel is shown
		// again.
		mElapsedTime = 0f;
		mAlpha = 0f;
	}

	public void render(float deltaTime) {
		mElapsedTime += deltaTime;
		// Alpha steps by 0.2 whenever more than 0.01 s has built up since the last step, so five
		// steps bring it from 0 to 1; at about 60 frames per second every frame qualifies and the
		// fade takes about five frames.
		if (mAlpha < 1f && mElapsedTime > 0.01f) {
			mElapsedTime = 0f;
			mAlpha += 0.2f;
			// The clamp keeps float rounding or overshoot from passing an alpha above 1 to the
			// draw calls.
			if (mAlpha >= 1f) {
				mAlpha = 1f;
			}
		}
		mScreenBg.draw(mSpriteBatch, mAlpha);
		mPanelBg.draw(mSpriteBatch, mAlpha);
		mButtons.render(deltaTime, mAlpha);
	}

	public int getClickId() {
		int clickId;
		// A pending BACK wins and is cleared here, but the gang's own pending click is not read,
		// so it is returned on the next call instead.
		if (mBackClicked) {
			mBackClicked = false;
			clickId = GlobalStuff.BT_HOME_ID;
		} else {
			clickId = mButtons.getClickId();
		}
		return clickId;
	}

	// ///////////////////////////////////////////////////////////////////////
	// // INPUT PROCESSOR INTERFACE
	// ///////////////////////////////////////////////////////////////////////

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			// The flag stays set until getClickId() consumes it; false is returned so the key is
			// not reported as handled.
			mBackClicked = true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// libGDX reports touch Y from the top edge, while sprites are placed from the bottom, so Y
		// is flipped against the screen height, e.g. a touch at y 100 on a 480 px screen becomes
		// 380.
		mButtons.touchDown(screenX, mScreenHeight - screenY);
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		mButtons.touchUp(screenX, mScreenHeight - screenY);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		mButtons.touchDragged(screenX, mScreenHeight - screenY);
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
