/*
 * Draws the achievements screen: a values board with the best and total apple and barrel counts, a
 * grid of badges, and one back button. The constructor builds every sprite once from GlobalStuff's
 * atlases, scaled by the pixels-per-unit factors. show() turns the stored counts into strings.
 * render() then draws them each frame over two cross-faded backgrounds and polls the button gang
 * for a click. Touch events are flipped into bottom-up coordinates and passed to the same gang.
 * The apple and barrel sprites are shared between the values board and the badges, so each user
 * sets a position before it draws them.
 */
package dravato.applepicking.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import dravato.applepicking.Assets;
import dravato.applepicking.GameStateInfo;
import dravato.applepicking.GlobalStuff;
import dravato.gdx.AbstractGame;
import dravato.gdx.AbstractScreen;
import dravato.gdx.AudioPlayer;
import dravato.gdx.SpriteButton;
import dravato.gdx.SpriteButtonsGang;

/**
 * Shows the best and total apple and barrel counts and six badges. The back button and the BACK key
 * both return to HomeScreen.
 */
public class AchievementsScreen extends AbstractScreen {

	/**
	 * Pixels per game unit, copied from GlobalStuff; every size and position below is given in
	 * units and multiplied by these.
	 */
	private float mPpuX;
	private float mPpuY;

	private SpriteBatch mSpriteBatch;

	private Sprite mBottomBg;	
	private Sprite mTopBg;	
	/**
	 * Shared blink state from GlobalStuff; its mAlpha drives the background cross-fade and the
	 * button alpha in render.
	 */
	private GlobalStuff.ScreenBlink mBlink;	
	private SpriteButtonsGang mButtons;

	// Values board

	private String mBestApplesStr;
	private String mBestBarrelsStr;	
	private String mTotalApplesStr;
	private String mTotalBarrelsStr;
	
	/**
	 * Text anchor of the best-apples value; the other three value rows are drawn at fixed unit
	 * offsets below it.
	 */
	private float mBestValueX;
	private float mBestValueY;
	/**
	 * Lower-left corner of the best-apple icon; the labels, the other icons and the divider are
	 * placed relative to these values.
	 */
	private float mBestAppleX;
	private float mBestAppleY;
	
	private Sprite mDevider;
	
	private Sprite mApple;
	private Sprite mBarrel;
	private Sprite mBestLabel;
	private Sprite mTotalLabel;
	
	// Badges

	static final float BADGE_WIDTH = 2.5f;
	static final float BADGE_HEIGHT = 2.5f;

	/**
	 * One badge slot, drawn as its own image once achieved and as the shared no-badge image
	 * otherwise, with an item icon and a number.
	 */
	class Badge {
		Sprite mImage;
		
		float mX;
		float mY;
		
		Sprite mItemImage;
		String mText;
		
		GlobalStuff.BadgeInfo mInfo;
		
		Badge(TextureAtlas.AtlasRegion image, float x, float y, Sprite item, GlobalStuff.BadgeInfo info) {

			mImage = new Sprite(image);
			// The sprite is sized here, so the x and y given to the constructor are already in
			// pixels.
			mImage.setSize(mPpuX * BADGE_WIDTH, mPpuY * BADGE_HEIGHT);
			mImage.setPosition(x, y);
			
			mInfo = info;
			
			mItemImage = item;			
			// The text is fixed when the badge is built, so a later change to mInfo.mValue is not
			// shown; mAchieved is read on every render.
			mText = Integer.toString(mInfo.mValue); 
			
			mX = x; 
			mY = y; 
		}
		
		void render() {

			if (mInfo.mAchieved) {
				mImage.draw(mSpriteBatch);
			} else {
				// mNoBadge is a single sprite shared by all badges, so it is moved to this slot
				// before each draw.
				mNoBadge.setPosition(mX, mY);
				mNoBadge.draw(mSpriteBatch);				
			}	

			// mItemImage is the screen's shared apple or barrel sprite, so this moves it; render()
			// repositions those sprites for the values board before each use.
			mItemImage.setPosition(mX + 7.8f * mPpuX, mY + 0.5f * mPpuY);
			mItemImage.draw(mSpriteBatch);

			Assets.Font.mBlack36.draw(mSpriteBatch, mText, mX + 3.1f * mPpuX, mY + 1.8f * mPpuY);	
		}
	}
	
	private Badge[] mBadge;
	private Sprite mNoBadge;

	
    public AchievementsScreen(final AbstractGame game) {

        super(game); 
        
        mPpuX = GlobalStuff.mPpuX;
        mPpuY = GlobalStuff.mPpuY;
        
        mSpriteBatch = new SpriteBatch();
        
        TextureAtlas.AtlasRegion image = GlobalStuff.mAssets.mTexturesHomeScreen.findRegion("splash_bg");
        mBottomBg = new Sprite(image);
        mBottomBg.setSize(GlobalStuff.GAME_VIEW_WIDTH * mPpuX, GlobalStuff.GAME_VIEW_HEIGHT * mPpuY);        
        
        image = GlobalStuff.mAssets.mTexturesHomeScreen.findRegion("home_bg");
        mTopBg = new Sprite(image);
        mTopBg.setSize(GlobalStuff.GAME_VIEW_WIDTH * mPpuX, GlobalStuff.GAME_VIEW_HEIGHT * mPpuY);
 
        mBlink = GlobalStuff.mScreenBlink;
        
        mButtons = new SpriteButtonsGang(mSpriteBatch);
        
        image = GlobalStuff.mAssets.mTexturesButtons.findRegion("back_enabled");
        TextureAtlas.AtlasRegion imagePressed = GlobalStuff.mAssets.mTexturesButtons.findRegion("back_pressed");
        Sound clickSound = Assets.SoundFX.mClick;
        SpriteButton button = new SpriteButton(GlobalStuff.BT_BACK_ID, image, imagePressed, null, clickSound);
        button.setSize(GlobalStuff.REGULAR_BT_WIDTH * mPpuX, GlobalStuff.REGULAR_BT_HEIGHT * mPpuY);
        // 29/2 = 14.5 units from the left and 1 unit from the bottom.
        button.setPosition(mPpuX * 29.f / 2.f, mPpuY * 1.0f);
        mButtons.addButton(button);
        
        // Values board

        mBestValueX = mPpuX * 3.5f;
        mBestValueY = mPpuY * 13.2f;
        mBestAppleX = mPpuX * 1.5f; 
        mBestAppleY = mPpuY * 12.0f; 
        
        image = GlobalStuff.mAssets.mTexturesHomeScreen.findRegion("devider");
        mDevider = new Sprite(image);
        mDevider.setSize(mPpuX * 0.5f, mPpuY * 10.0f);
        // Divider x is 3.5 + 5.5 = 9 units, just left of the first badge column at 10 units.
        mDevider.setPosition(mBestValueX + mPpuX * 5.5f, mPpuY * 5.6f);
        
        image = GlobalStuff.mAssets.mTexturesGameScreen.findRegion("apple");
        mApple = new Sprite(image);
        mApple.setSize(mPpuX * 1.5f, mPpuY * 1.5f);

        image = GlobalStuff.mAssets.mTexturesGameScreen.findRegion("barrel");
        mBarrel = new Sprite(image);
        mBarrel.setSize(mPpuX * 1.5f, mPpuY * 1.5f);

        image = GlobalStuff.mAssets.mTexturesHomeScreen.findRegion("best_label");
        mBestLabel = new Sprite(image);
        mBestLabel.setSize(mPpuX * 6.f, mPpuY * 3.f);
        // Best label sits 1.5 units above the best-apple icon, at 13.5 units.
        mBestLabel.setPosition(mBestAppleX, mBestAppleY + 1.5f * mPpuY);

        image = GlobalStuff.mAssets.mTexturesHomeScreen.findRegion("total_label");
        mTotalLabel = new Sprite(image);
        mTotalLabel.setSize(mPpuX * 6.f, mPpuY * 3.f);
        // Total label sits at 12 - 6.5 = 5.5 units, above the total rows drawn at 4 and 1.5 units.
        mTotalLabel.setPosition(mBestAppleX, mBestAppleY - 6.5f * mPpuY);
        
        // Badges

        // Region 0 is the "no badge" image, the badges follow it
        Array<TextureAtlas.AtlasRegion> badges = GlobalStuff.mAssets.mTexturesHomeScreen.findRegions("badge");
        
        mBadge = new Badge[GlobalStuff.NUM_BADGES];
        // Badge i uses region i + 1, so the atlas must hold NUM_BADGES + 1 "badge" regions. The
        // column is i % 2 at x = 10 or 21 units, and the row is i / 2, stepping down 4 units from
        // 13.4. For example, i = 3 lands at (21, 9.4). Even slots show an apple and odd slots a
        // barrel.
        for (int i = 0; i < GlobalStuff.NUM_BADGES; i++) {
	        mBadge[i] = new Badge(badges.get(i + 1), mPpuX * (10.f + (i % 2) * 11.f), mPpuY * (13.4f - (i/2) * 4.f), 
	        		(i % 2) == 0 ? mApple : mBarrel, GlobalStuff.mBadgeInfo[i]);
        }

        mNoBadge = new Sprite(badges.get(0));
        mNoBadge.setSize(mPpuX * BADGE_WIDTH, mPpuY * BADGE_HEIGHT);        
    }

    @Override
    public void show() {
    	
        // Makes this screen the receiver of GlobalStuff's routed input while it is shown.
        GlobalStuff.mActiveInputProcessor = this;
        
        GlobalStuff.refreshBadges();
        
        GameStateInfo info = GlobalStuff.mGameStateInfo;
        
        // The strings are built once per show, not per frame, so counts that change while the
        // screen is visible are not reflected until the next show.
        mBestApplesStr = Integer.toString(info.mBestApples);  
        mBestBarrelsStr = Integer.toString(info.mBestBarrels);        
        mTotalApplesStr = Integer.toString(info.mTotalApples);  
        mTotalBarrelsStr = Integer.toString(info.mTotalBarrels);
        
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    	
    	super.pause();
    	
    	// Stops the home music on pause; focusChanged restarts it when focus returns.
    	Assets.SoundFX.mHome.stop();        
    }
    
    @Override
    public void focusChanged(boolean hasFocus) {
    	
    	if (hasFocus) {

    		AudioPlayer.play(Assets.SoundFX.mHome);
    		
    	}
    }

    @Override
    public void render(float dTime) {
    	
        Gdx.gl.glClearColor(1.f, 1.f, 1.f, 1.f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // Advances the shared blink before its alpha is read for this frame's draws.
        mBlink.update(dTime);        

        mSpriteBatch.begin();
        // The backgrounds blend inversely: the bottom one uses 0.5 - alpha and the top one uses
        // alpha, while the buttons below use 0.5 + alpha.
        mBottomBg.draw(mSpriteBatch, 0.5f - mBlink.mAlpha);
        mTopBg.draw(mSpriteBatch, mBlink.mAlpha);

        mButtons.render(dTime, 0.5f + mBlink.mAlpha);
        
        // Values board
 
        mDevider.draw(mSpriteBatch);
        
        mBestLabel.draw(mSpriteBatch);
        mTotalLabel.draw(mSpriteBatch);
         
        // The shared apple and barrel sprites were moved by the badges last frame, so each value
        // row sets their position before drawing.
        mApple.setPosition(mBestAppleX, mBestAppleY);
        mApple.draw(mSpriteBatch);
        Assets.Font.mBlack36.draw(mSpriteBatch, mBestApplesStr, mBestValueX, mBestValueY);   
        mBarrel.setPosition(mBestAppleX, mBestAppleY - 2.5f * mPpuY);
        mBarrel.draw(mSpriteBatch);
        Assets.Font.mBlack36.draw(mSpriteBatch, mBestBarrelsStr, mBestValueX, mBestValueY - 2.4f * mPpuY);         

        mApple.setPosition(mBestAppleX, mBestAppleY - 8.f * mPpuY);
        mApple.draw(mSpriteBatch);
        Assets.Font.mBlack36.draw(mSpriteBatch, mTotalApplesStr, mBestValueX, mBestValueY - 8.f * mPpuY);   
        mBarrel.setPosition(mBestAppleX, mBestAppleY - 10.5f * mPpuY);
        mBarrel.draw(mSpriteBatch);
        Assets.Font.mBlack36.draw(mSpriteBatch, mTotalBarrelsStr, mBestValueX, mBestValueY - 10.5f * mPpuY);        

        for (int i = 0; i < GlobalStuff.NUM_BADGES; i++)
        	mBadge[i].render();

        
        mSpriteBatch.end();
        
        // The click is read after the batch has ended, so a screen change happens outside
        // begin/end.
        int clickedId = mButtons.getClickId();
        if (GlobalStuff.NO_CLICK_ID != clickedId) {
            switch (clickedId) {

            case GlobalStuff.BT_BACK_ID:
            	mGame.setScreen(GlobalStuff.Screens.Home);
            	break;
            	
            }
        }
    }
    
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.BACK)
        	mGame.setScreen(GlobalStuff.Screens.Home);
        
        // Returning false leaves the event unhandled for any other processor.
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // Input y is measured from the top of the screen, while sprites are placed from the
        // bottom, so y is flipped with the screen height before hit-testing.
        mButtons.touchDown(x, GlobalStuff.mScreenHeight - y);
        
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        mButtons.touchUp(x, GlobalStuff.mScreenHeight - y);

        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {

        mButtons.touchDragged(x, GlobalStuff.mScreenHeight - y);

        return false;
    }
}
