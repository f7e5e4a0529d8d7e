/*
 * Shows the game-over overlay inside the game screen and acts as its input processor. reset() must
 * be called first: it makes the panel the active input target, clears the counters, starts the
 * end-game sound and disables the buttons. render() draws nothing until that sound's duration has
 * passed. It then enables the buttons, starts the home music at half volume, and fades the panel
 * in while counting the apple total up one per frame. The owner polls getClickId(), which reports
 * the Back key as the home button. All drawing goes into the SpriteBatch passed to the
 * constructor, and render() never calls begin or end itself, so the caller must wrap it.
 */
package dravato.applepicking.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import dravato.applepicking.Assets;
import dravato.applepicking.GameStateInfo;
import dravato.applepicking.GlobalStuff;
import dravato.gdx.AudioPlayer;
import dravato.gdx.SpriteButton;
import dravato.gdx.SpriteButtonsGang;

public class GameOverPanel implements InputProcessor {
	
	// Size in screen units
	
	final float PANEL_WIDTH = 20.f;
	final float PANEL_HEIGHT = 8.f;
	
	private SpriteBatch mSpriteBatch;
	
	private GameStateInfo mGameStateInfo;

	private float mPpuX;
	private float mPpuy;
	
	/**
	 * The game-screen atlas, which supplies the backgrounds, the apple icon and the best marker.
	 */
	private TextureAtlas mTextures;	
	
	private int mScreenHeight;
		
	private Sound mClickSound;	
	
	private Sprite mScreenBg;
	private Sprite mPanelBg;
	
	private Sprite mApple;
	private float mValueX;
	private float mValueY;
	private String mApplesStr;
	private int mApples;
	
	private SpriteButtonsGang mButtons;
	
	private Sprite mBest;
	
	private String mBarrelsStr;
	private int mBarrels;
	
	private int mCoins;
	private String mCoinsStr;
	
	/**
	 * Seconds since reset, used first to time the end-game sound and then reset to pace each fade
	 * step.
	 */
	private float mElapsedTime;
	
	/**
	 * Fade level from 0 to 1, shared by the backgrounds, the buttons and the apple icon.
	 */
	private float mAlpha;
	
	/**
	 * Set by keyDown on Back and consumed by the next getClickId call.
	 */
	private boolean mBackClicked = false;
	
	private boolean mEndGameSoundDone;

	public GameOverPanel(SpriteBatch sb) {

		mSpriteBatch = sb;		
		mGameStateInfo = GlobalStuff.mGameStateInfo;		
		
        mPpuX = GlobalStuff.mPpuX;
        mPpuy = GlobalStuff.mPpuY;        
        
        // Both buttons share y = 17/2 = 8.5 units, inside the panel.
        float buttonY = mPpuy * 17.f / 2.f;
        
        TextureAtlas buttonsTextures = GlobalStuff.mAssets.mTexturesButtons;
        mTextures = GlobalStuff.mAssets.mTexturesGameScreen;
        
        mScreenHeight = GlobalStuff.mScreenHeight;
        
        mClickSound = Assets.SoundFX.mClick;

        // Background
        
        mScreenBg = new Sprite(mTextures.findRegion("pause_bg"));
        mScreenBg.setSize(GlobalStuff.GAME_VIEW_WIDTH * mPpuX, GlobalStuff.GAME_VIEW_HEIGHT * mPpuy);
        mScreenBg.setPosition(0.f, 0.f);
        
        mPanelBg = new Sprite(mTextures.findRegion("pause_panel_bg"));
        mPanelBg.setSize(PANEL_WIDTH * mPpuX, PANEL_HEIGHT * mPpuy);
        mPanelBg.setPosition(6.f * mPpuX, 12.f * mPpuy / 2.f);
        
        // Values board 
        
        mApple = new Sprite(mTextures.findRegion("apple"));
        mApple.setSize(1.5f * mPpuX, 1.5f * mPpuy);
        mApple.setPosition(13.9f * mPpuX, 18.5f * mPpuy / 2.f);
        mValueX = 17.2f * mPpuX;
        mValueY = 10.55f * mPpuy;        
        
        mBest = new Sprite(mTextures.findRegion("gameover_best"));
        mBest.setSize(1.f * mPpuX, 1.f * mPpuy);
        mBest.setPosition(12.5f * mPpuX, mValueY);

        // Buttons
        
        mButtons = new SpriteButtonsGang(mSpriteBatch);
        SpriteButton button;        
        TextureAtlas.AtlasRegion buttonImage;
        TextureAtlas.AtlasRegion buttonImagePressed;
        
        buttonImage = buttonsTextures.findRegion("home_enabled");
        buttonImagePressed = buttonsTextures.findRegion("home_pressed");
        
        button = new SpriteButton(GlobalStuff.BT_HOME_ID, buttonImage, buttonImagePressed, null, mClickSound);
        button.setSize(GlobalStuff.REGULAR_BT_WIDTH * mPpuX, GlobalStuff.REGULAR_BT_HEIGHT * mPpuy);
        // Home is 16 units right of the panel edge, at x = 22 units; play is 1 unit in, at x = 7
        // units.
        button.setPosition(mPanelBg.getX() + 16.f * mPpuX, buttonY);
        mButtons.addButton(button);

        buttonImage = buttonsTextures.findRegion("play_enabled");
        buttonImagePressed = buttonsTextures.findRegion("play_pressed");
        
        button = new SpriteButton(GlobalStuff.BT_PLAY_ID, buttonImage, buttonImagePressed, null, mClickSound);
        button.setSize(GlobalStuff.REGULAR_BT_WIDTH * mPpuX, GlobalStuff.REGULAR_BT_HEIGHT * mPpuy);
        button.setPosition(mPanelBg.getX() + 1.f * mPpuX, buttonY);
        mButtons.addButton(button);        

	}	
	
    public void reset() {
    	
        GlobalStuff.mActiveInputProcessor = this;
       
        mElapsedTime = 0.f;
        mAlpha = 0.f;
        
        mCoins = 0;
        mCoinsStr = "0"; 
        
        mApples = 0;
        mApplesStr = "0";	            
        
        mBarrels = 0;
        mBarrelsStr = "0";
        
        AudioPlayer.play(Assets.SoundFX.mGameEnd);
        mEndGameSoundDone = false;        
        
        // Buttons stay inactive until render sees the end-game sound finish, so they cannot be
        // clicked during it.
        mButtons.setActive(false);
    }
    
	public void render(float deltaTime) {
		
		mElapsedTime += deltaTime;
		
		if (mEndGameSoundDone == false) {
			
			// mDuration is compared with elapsed seconds; nothing is drawn on frames before this
			// point.
			if (mElapsedTime >= Assets.SoundFX.mGameEnd.mDuration) {
				mEndGameSoundDone = true; 
				AudioPlayer.play(Assets.SoundFX.mHome, 0.5f);
				mButtons.setActive(true);
			}
		} else {
		
			mScreenBg.draw(mSpriteBatch, mAlpha);
	        mPanelBg.draw(mSpriteBatch, mAlpha);         
	        
	        // Display animated
	         
	    	if ((mAlpha < 1.f) && (mElapsedTime > 0.01f)) {

	    		mElapsedTime = 0.f;
	    		mAlpha += 0.2f;
	    		
	    		if (mAlpha >= 1.f) {
	    			mAlpha = 1.f;
	    			// Clamps the overshoot; once alpha reaches 1, every later frame takes the else
	    			// branch.
	    			mElapsedTime = 0.f;
	    		}
	    		
	    	} else {
	    		
	        	// The shown count rises by one per drawn frame until it equals the game's apple
	        	// total, so a total of 30 takes 30 frames.
	        	if (mApples < mGameStateInfo.mGameApples) {
	        		mApples++;
	        		mApplesStr = Integer.toString(mApples);
	        	}
	    		Assets.Font.mBlack36.draw(mSpriteBatch, mApplesStr, mValueX, mValueY);
	    	}
	    	
	        mButtons.render(deltaTime, mAlpha);       
	        mApple.draw(mSpriteBatch, mAlpha);        	
	        if (mGameStateInfo.mBestApplesGame) {
	        	// The best marker ignores mAlpha and is drawn at full opacity whenever this game
	        	// set a best apple count.
	        	mBest.draw(mSpriteBatch);
	        }
		}
    }
    
    public int getClickId() {
    	
    	// The flag is cleared when read, so one Back press yields exactly one home click.
    	if (mBackClicked) {
    		
    		mBackClicked = false;
    		
    		// Back key acts like the home button
    		return GlobalStuff.BT_HOME_ID;
    	}
    	    	    	
    	return mButtons.getClickId();
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.BACK) {        	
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
    public boolean touchDown(int x, int y, int pointer, int button) {

        // Converts top-down input y to the bottom-up coordinates used to place the buttons.
        mButtons.touchDown(x, mScreenHeight - y);
        
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        mButtons.touchUp(x, mScreenHeight - y);

        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {

        mButtons.touchDragged(x, mScreenHeight - y);

        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }
    
    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

}
