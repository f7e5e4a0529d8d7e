/*
 * Shows the main menu: a two-layer blinking background, a group of buttons and an audio on/off
 * toggle, all drawn through one SpriteBatch. Each frame, render() polls the button group for a
 * clicked id and acts on it: switching screens, toggling audio, calling the game's request
 * handler, or starting the exit sequence. On its first rendered frame it also makes sure a player
 * id exists in the stored preferences, creating and registering one when absent. Once exiting, it
 * only clears the screen.
 */
package dravato.applepicking.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.UUID;

import dravato.applepicking.Assets;
import dravato.applepicking.GameStateInfo;
import dravato.applepicking.GlobalStuff;
import dravato.applepicking.GlobalStuff.ScreenBlink;
import dravato.gdx.AbstractGame;
import dravato.gdx.AbstractScreen;
import dravato.gdx.AudioPlayer;
import dravato.gdx.SpriteButton;
import dravato.gdx.SpriteButtonsGang;
import dravato.gdx.SpriteCheckButton;

public class HomeScreen extends AbstractScreen {
	/**
	 * Set by the bye button or by Back. From then on render() only clears the screen and no longer
	 * reads clicks.
	 */
	private boolean mExiting;
	/**
	 * Stays true until the first render(), so the player id check runs once per screen instance.
	 */
	private boolean mCreatePlayer = true;
	private SpriteBatch mSpriteBatch;
	private Sprite mBottomBg;
	private Sprite mTopBg;
	private ScreenBlink mBlink;
	private SpriteButtonsGang mButtons;
	private SpriteCheckButton mAudioBt;

	public HomeScreen(AbstractGame game) {
		super(game);

		float ppuX = GlobalStuff.mPpuX;
		float ppuY = GlobalStuff.mPpuY;

		mSpriteBatch = new SpriteBatch();
		
		mBottomBg = new Sprite(GlobalStuff.mAssets.mTexturesHomeScreen.findRegion("splash_bg"));
		mBottomBg.setSize(GlobalStuff.GAME_VIEW_WIDTH*ppuX, GlobalStuff.GAME_VIEW_HEIGHT*ppuY);
		mTopBg = new Sprite(GlobalStuff.mAssets.mTexturesHomeScreen.findRegion("home_bg"));
		mTopBg.setSize(GlobalStuff.GAME_VIEW_WIDTH*ppuX, GlobalStuff.GAME_VIEW_HEIGHT*ppuY);
		// Shared blink state; its mAlpha drives the cross-fade in render().
		mBlink = GlobalStuff.mScreenBlink;

		float widthXL = GlobalStuff.XL_BT_WIDTH;
		float heightXL = GlobalStuff.XL_BT_HEIGHT;

		mButtons = new SpriteButtonsGang(mSpriteBatch);
		SpriteButton bt;
		bt = new SpriteButton(
				GlobalStuff.BT_PLAY_ID,
				GlobalStuff.mAssets.mTexturesButtons.findRegion("play_enabled_xl"),
				GlobalStuff.mAssets.mTexturesButtons.findRegion("play_pressed_xl"),
				null, Assets.SoundFX.mClick);
		bt.setSize(widthXL * ppuX, heightXL * ppuY);
		// (GAME_VIEW_HEIGHT - heightXL + 2)/2 is the vertically centred position plus one unit, so
		// the play button sits one unit above centre while centred horizontally.
		bt.setPosition((GlobalStuff.GAME_VIEW_WIDTH - widthXL) * ppuX/ 2f, (GlobalStuff.GAME_VIEW_HEIGHT - heightXL + 2f) * ppuY / 2f);
		mButtons.addButton(bt);

		bt = new SpriteButton(
				GlobalStuff.BT_BYE_ID,
				GlobalStuff.mAssets.mTexturesButtons.findRegion("bye_enabled"),
				GlobalStuff.mAssets.mTexturesButtons.findRegion("bye_pressed"),
				null, Assets.SoundFX.mClick);
		bt.setSize(GlobalStuff.REGULAR_BT_WIDTH * ppuX, GlobalStuff.REGULAR_BT_HEIGHT * ppuY);
		// Right column at x 28 holds this button at y 5 and the next at y 14.5. The left column at
		// x 1 uses the same two heights.
		bt.setPosition(28f * ppuX, 5f * ppuY);
		mButtons.addButton(bt);

		bt = new SpriteButton(
				GlobalStuff.BT_FB_ID,
				GlobalStuff.mAssets.mTexturesButtons.findRegion("fb_enabled"),
				GlobalStuff.mAssets.mTexturesButtons.findRegion("fb_pressed"),
				null, Assets.SoundFX.mClick);
		bt.setSize(GlobalStuff.REGULAR_BT_WIDTH * ppuX, GlobalStuff.REGULAR_BT_HEIGHT * ppuY);
		bt.setPosition(28f * ppuX, 29f * ppuY / 2f);
		mButtons.addButton(bt);

		mAudioBt = new SpriteCheckButton(
				GlobalStuff.BT_AUDIO_ID,
				GlobalStuff.mAssets.mTexturesButtons.findRegion("sound_on_enabled"),
				GlobalStuff.mAssets.mTexturesButtons.findRegion("sound_on_pressed"), 
				null, 
				GlobalStuff.mAssets.mTexturesButtons.findRegion("sound_off_enabled"),
				GlobalStuff.mAssets.mTexturesButtons.findRegion("sound_off_pressed"), 
				null, Assets.SoundFX.mClick);
		mAudioBt.setSize(GlobalStuff.REGULAR_BT_WIDTH * ppuX, GlobalStuff.REGULAR_BT_HEIGHT * ppuY);
		mAudioBt.setPosition(1f * ppuX, 5f * ppuY);
		// Added to the gang like the others, so its clicks also arrive through getClickId as
		// BT_AUDIO_ID.
		mButtons.addButton(mAudioBt);

		bt = new SpriteButton(
				GlobalStuff.BT_SHARE_ID,
				GlobalStuff.mAssets.mTexturesButtons.findRegion("share_enabled"),
				GlobalStuff.mAssets.mTexturesButtons.findRegion("share_pressed"),
				null, Assets.SoundFX.mClick);
		bt.setSize(GlobalStuff.REGULAR_BT_WIDTH * ppuX, GlobalStuff.REGULAR_BT_HEIGHT * ppuY);
		bt.setPosition(1f * ppuX, 29f * ppuY / 2f);
		mButtons.addButton(bt);

		bt = new SpriteButton(
				GlobalStuff.BT_ACHIEVEMENTS_ID,
				GlobalStuff.mAssets.mTexturesButtons.findRegion("achievement_enabled"),
				GlobalStuff.mAssets.mTexturesButtons.findRegion("achievement_pressed"),
				null, Assets.SoundFX.mClick);
		bt.setSize(GlobalStuff.REGULAR_BT_WIDTH * ppuX, GlobalStuff.REGULAR_BT_HEIGHT * ppuY);
		bt.setPosition(29f * ppuX / 2f, 1f * ppuY);
		mButtons.addButton(bt);
	}

	@Override
	public void show() {
		GlobalStuff.mActiveInputProcessor = this;
		//TODO Initialize table of "lifes" and "record"

		if (GlobalStuff.mGameStateInfo.isAudioOn()) {
			mAudioBt.on();
		} else {
			mAudioBt.off();
		}
		// Checking isPlaying avoids a second play call when the home track is already running.
		if(!Assets.SoundFX.mHome.isPlaying()) {
			AudioPlayer.play(Assets.SoundFX.mHome);
		}

		mGame.getRequestHandler().showAds(true);
	}

	@Override
	public void hide() {}
	
	@Override
	public void pause() {
		super.pause();
		// The home track stops on pause; focusChanged plays it again when focus returns.
		Assets.SoundFX.mHome.stop();
	}

	@Override
	public void focusChanged(boolean hasFocus) {
		if (hasFocus) {
			AudioPlayer.play(Assets.SoundFX.mHome);
		}
	}

	@Override
	public void render(float deltaTime) {
		if (!mExiting) {
			Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			mBlink.update(deltaTime);

			mSpriteBatch.begin();
			// Cross-fade: the bottom layer uses alpha 0.5 - mAlpha, the top layer mAlpha, and the
			// buttons 0.5 + mAlpha; e.g. mAlpha 0.2 gives 0.3, 0.2 and 0.7.
			mBottomBg.draw(mSpriteBatch, 0.5f - mBlink.mAlpha);
			mTopBg.draw(mSpriteBatch, mBlink.mAlpha);
			mButtons.render(deltaTime, 0.5f + mBlink.mAlpha);
			mSpriteBatch.end();

			// The click is read after drawing, so the frame that registers it still shows the
			// menu.
			int clickedId = mButtons.getClickId();
			if(GlobalStuff.NO_CLICK_ID != clickedId) {
				if(GlobalStuff.BT_PLAY_ID == clickedId) { // play
					mGame.setScreen(GlobalStuff.Screens.Game);
				} else if (GlobalStuff.BT_ACHIEVEMENTS_ID == clickedId) { // achievements
					mGame.setScreen(GlobalStuff.Screens.Achievements);
				} else if (GlobalStuff.BT_AUDIO_ID == clickedId) { // audio
					// toggleAudio's result is taken as the new setting: true turns the button and
					// home track on, false turns both off.
					if (GlobalStuff.mGameStateInfo.toggleAudio()) {
						mAudioBt.on();
						AudioPlayer.play(Assets.SoundFX.mHome);
					} else {
						mAudioBt.off();
						Assets.SoundFX.mHome.stop();
					}
				} else if (GlobalStuff.BT_BYE_ID == clickedId) { // exit
					// This exit sequence matches Back in keyDown: stop music, request a
					// full-screen ad, send player stats, then set mExiting.
					Assets.SoundFX.mHome.stop();
					mGame.getRequestHandler().showFullScreenAd();
					updatePlayer();
					mExiting = true;
				} else if (GlobalStuff.BT_SHARE_ID == clickedId) { // share
					mGame.getRequestHandler().share();
				} else if (GlobalStuff.BT_FB_ID == clickedId) { // facebook
					mGame.getRequestHandler().gotoDravatoFB();
				} else if (GlobalStuff.BT_DRAVATO_ID == clickedId) { // more games
					mGame.getRequestHandler().gotoDravato();
				}
			}

			if(mCreatePlayer) {
				mCreatePlayer = false;
				Preferences settings = GlobalStuff.mSettings;
				String id = settings.getString(GlobalStuff.PREF_PLAYER_ID, "");
				// An empty stored id means no player yet. A random UUID is saved and flushed
				// before createPlayer is asked to register it.
				if (0 == id.length()) {
					id = UUID.randomUUID().toString();
					settings.putString(GlobalStuff.PREF_PLAYER_ID, id);
					settings.flush();
					mGame.getRequestHandler().createPlayer(id);
				}
			}
		} else {
			// While exiting, only a dark clear is drawn.
			Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		if(keycode == Keys.BACK) {
			Assets.SoundFX.mHome.stop();
			mGame.getRequestHandler().showFullScreenAd();
			updatePlayer();
			mExiting = true;
		}

		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Touch y is flipped with mScreenHeight - screenY to match drawing coordinates, as in
		// touchUp and touchDragged.
		mButtons.touchDown(screenX, GlobalStuff.mScreenHeight - screenY);
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		mButtons.touchUp(screenX, GlobalStuff.mScreenHeight - screenY);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		mButtons.touchDragged(screenX, GlobalStuff.mScreenHeight -screenY);
		return false;
	}

	protected void updatePlayer() {
		GameStateInfo gameInfo = GlobalStuff.mGameStateInfo;
		Preferences settings = GlobalStuff.mSettings;
		String id = settings.getString(GlobalStuff.PREF_PLAYER_ID, "");
		// Skips the upload when no id is stored. Otherwise it sends the games counter and the best
		// and total apples and barrels under that id.
		if (0 != id.length()) {
			mGame.getRequestHandler().updatePlayerData(
					id, gameInfo.mGamesCounter, gameInfo.mBestApples, gameInfo.mBestBarrels,
					gameInfo.mTotalApples, gameInfo.mTotalBarrels);
		}
	}
}
