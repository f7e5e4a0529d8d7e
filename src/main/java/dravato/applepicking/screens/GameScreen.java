/*
 * Runs one round of apple picking: a Box2D world with a static ground strip, falling items
 * supplied by GlobalStuff.mItemsProvider, a barrel, a life display, and pause and game-over
 * panels. show() builds a fresh world and puts the shared GlobalStuff.mGameStateInfo into
 * GettingReady. Each render() advances that state machine (GettingReady, Playing, Paused, Over),
 * steps physics only while Playing, and draws everything in one SpriteBatch pass. Touches pick
 * items through the provider, and the world's contact callbacks report items landing on the
 * ground. hide() disposes the world, so show() must run again before the next render.
 */
package dravato.applepicking.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import dravato.applepicking.Assets;
import dravato.applepicking.GameObjectAsset;
import dravato.applepicking.GameStateInfo;
import dravato.applepicking.GlobalStuff;
import dravato.applepicking.GlobalStuff.GameObjectType;
import dravato.applepicking.GlobalStuff.GameState;
import dravato.applepicking.gameobject.Barrel;
import dravato.applepicking.gameobject.GameObject;
import dravato.applepicking.gameobject.Life;
import dravato.gdx.AbstractGame;
import dravato.gdx.AbstractScreen;
import dravato.gdx.AudioPlayer;
import dravato.gdx.SpriteButton;

public class GameScreen extends AbstractScreen implements ContactListener {
	/**
	 * Assigned from GlobalStuff in show(), not in the constructor, so render() and the input
	 * handlers depend on show() having run first.
	 */
	private GameStateInfo mGameStateInfo;

	private float mPpuX = GlobalStuff.mPpuX;
	private float mPpuY = GlobalStuff.mPpuY;
	private Sprite mGettingReadyBg = GlobalStuff.pauseBg();
	
	/**
	 * Handed to the panels, barrel and life, so everything on this screen draws between the single
	 * begin/end pair in render().
	 */
	private SpriteBatch mSpriteBatch = new SpriteBatch();
	private World mWorld;
	
	private OrthographicCamera mCamera = new OrthographicCamera(GlobalStuff.CAMERA_WIDTH, GlobalStuff.CAMERA_HEIGHT);
	
	private Sprite mBg;
	private Sprite mTapToStart;
	private Sprite mLifeHelp;
	private Sprite mPickHelp;
	
	private SpriteButton mPauseBt;
	private PausePanel mPausePanel;
	private GameOverPanel mGameOverPanel;
	
	private Barrel mBarrel;
	private Life mLife;
	/**
	 * The two mStarted flags make each overlay's entry work run only on the first frame in that
	 * state. mGameOver blocks picking and ground contacts once the round has ended.
	 */
	private boolean mStartedPauseState;
	private boolean mStartedGameOverState;
	private boolean mGameOver;
	
	private GameObjectType mTouchedType;
	private float mAppleCountX;
	private float mAppleCountY;
	
	public GameScreen(AbstractGame game) {
		super(game);

		mCamera.position.set(GlobalStuff.CAMERA_WIDTH/2, GlobalStuff.CAMERA_HEIGHT/2, 0);
		mCamera.update();


		mBg = new Sprite(GlobalStuff.mAssets.mTexturesGameScreen.findRegion("game_bg"));
		// Sizes and positions here are in game-view units, multiplied by mPpuX/mPpuY for drawing.
		// The background fills the whole view.
		mBg.setSize(GlobalStuff.GAME_VIEW_WIDTH*mPpuX, GlobalStuff.GAME_VIEW_HEIGHT*mPpuY);

		mTapToStart = new Sprite(GlobalStuff.mAssets.mTexturesGameScreen.findRegion("tap_to_start"));
		float sizeX = 9.5f;
		float sizeY = 15f;
		mTapToStart.setSize(sizeX*mPpuX, sizeY*mPpuY);
		// Centred horizontally: for width 9.5 the left edge sits at (GAME_VIEW_WIDTH - 9.5)/2
		// units, and the bottom edge is at 0.
		mTapToStart.setPosition((GlobalStuff.GAME_VIEW_WIDTH - sizeX)*mPpuX/2f, 0f);

		mLifeHelp = new Sprite(GlobalStuff.mAssets.mTexturesGameScreen.findRegion("life_help"));
		sizeX = 5f;
		sizeY = 6f;
		mLifeHelp.setSize(sizeX*mPpuX, sizeY*mPpuY);
		mLifeHelp.setPosition(2.5f*mPpuX, 7f*mPpuY);

		mPickHelp = new Sprite(GlobalStuff.mAssets.mTexturesGameScreen.findRegion("pick_help"));
		sizeX = 4.25f;
		sizeY = 6f;
		mPickHelp.setSize(sizeX*mPpuX, sizeY*mPpuY);
		// Mirrors mLifeHelp: the right edge is 2.5 units from the right border, as mLifeHelp's
		// left edge is 2.5 from the left, both at height 7.
		mPickHelp.setPosition((GlobalStuff.GAME_VIEW_WIDTH - 2.5f - sizeX)*mPpuX, 7f*mPpuY);
		
		mPauseBt = new SpriteButton(
				GlobalStuff.BT_PAUSE_ID,
				GlobalStuff.mAssets.mTexturesButtons.findRegion("pause_enabled"),
				GlobalStuff.mAssets.mTexturesButtons.findRegion("pause_pressed"),
				null, Assets.SoundFX.mClick);
		sizeX = GlobalStuff.REGULAR_BT_WIDTH;
		sizeY = GlobalStuff.REGULAR_BT_HEIGHT;
		mPauseBt.setSize(sizeX*mPpuX, sizeY*mPpuY);
		mPauseBt.setPosition(28.8f*mPpuX, 16.8f*mPpuY);
		
		mPausePanel = new PausePanel(mSpriteBatch);
		mGameOverPanel = new GameOverPanel(mSpriteBatch);
		
		mBarrel = new Barrel(mSpriteBatch);
		mLife = new Life(mSpriteBatch);

		mAppleCountX = 0.5f * GlobalStuff.mPpuX;
		mAppleCountY = 19.2f * GlobalStuff.mPpuY;
	}
	
	@Override
	public void show() {
		GlobalStuff.mActiveInputProcessor = this;
		mGameStateInfo = GlobalStuff.mGameStateInfo;
		// A new world is built on every show, because hide() disposes the previous one.
		createWorld();
		mGameOver = false;
		mGameStateInfo.startingGame();
		mBarrel.reset();
		// The pause button stays inactive until the first tap starts play.
		mPauseBt.setActive(false);
		
		mGameStateInfo.mGameState = GameState.GettingReady;

		Assets.SoundFX.mHome.setVolume(0.5f);
	}

	@Override
	public void hide() {
		mWorld.dispose();
		Assets.SoundFX.mGame.stop();
	}

	@Override
	public void pause() {
		// The app lifecycle pauses only an active round. GettingReady, Paused and Over are left
		// unchanged.
		if (GameState.Playing == mGameStateInfo.mGameState) {
			mGameStateInfo.mGameState = GameState.Paused;
		}
	}

	@Override
	public void resume() {}

	protected void createWorld() {
		// Gravity pulls down at 10 units/s²; the second argument lets resting bodies sleep.
		mWorld = new World(new Vector2(0, -10), true);
		mWorld.setContactListener(this);

		// The strip spans the full view width, centred 0.25 below zero with height 0.5, so its top
		// surface lies exactly at y = 0.
		createBoardBoundry(GameObjectType.Ground, GlobalStuff.GAME_VIEW_WIDTH/2, -0.25f, GlobalStuff.GAME_VIEW_WIDTH, 0.5f);

		// The provider receives this fresh world, so bodies it creates there report contacts to
		// beginContact.
		GlobalStuff.mItemsProvider.prepare(mWorld, mSpriteBatch);
	}
	
	private Body createBoardBoundry(GameObjectType type, float x, float y, float w, float h) 
	{	  
		PolygonShape blockBoxShape = new PolygonShape();
		// setAsBox takes half extents, hence w/2 and h/2.
		blockBoxShape.setAsBox(w/2, h/2);
		
		FixtureDef blockFixtureDef = new FixtureDef();
		blockFixtureDef.shape = blockBoxShape;
		blockFixtureDef.friction = 1;
		blockFixtureDef.restitution = 0;
		
		BodyDef blockBodyDef = new BodyDef();
		blockBodyDef.type = BodyDef.BodyType.StaticBody;
		blockBodyDef.position.set(x, y);
		Body blockBody = mWorld.createBody(blockBodyDef);

		blockBody.createFixture(blockFixtureDef);
		// createFixture copies the shape, so it can be disposed right away.
		blockBoxShape.dispose();
		// beginContact recognises the floor by this Ground-typed GameObject.
		blockBody.setUserData(new GameObject(new GameObjectAsset(type), null, blockBody));
		blockBody.setActive(true);

		return blockBody;
	}

	@Override
	public void render(float deltaTime) {
		// The first tap while GettingReady starts play: it enables the pause button and swaps the
		// home track for the game track.
		if (mGameStateInfo.isGettingReady() && Gdx.input.justTouched()) {
			mGameStateInfo.mGameState = GameState.Playing;
			mPauseBt.setActive(true);
			Assets.SoundFX.mHome.stop();
			AudioPlayer.play(Assets.SoundFX.mGame);
		}
		
		if (mGameStateInfo.isPlaying()) {
			// A fixed 1/60 s step with 6 velocity and 2 position iterations, independent of
			// deltaTime. Skipping it in every other state freezes the items.
			mWorld.step(1 / 60f, 6, 2);
		}
		
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Draw order sets the layering: background, items, barrel, apple count, life, pause
		// button, then the overlay for the current state on top.
		mSpriteBatch.begin();
		mBg.draw(mSpriteBatch);

		GlobalStuff.mItemsProvider.render(deltaTime);
		
		mBarrel.render(deltaTime);

		//TODO update only when needed
		Assets.Font.mBlack36.draw(mSpriteBatch, GlobalStuff.mGameStateInfo.mGameApplesAsString, mAppleCountX, mAppleCountY);
		
		mLife.render(deltaTime);

		mPauseBt.draw(mSpriteBatch);
		
		if (!mGameStateInfo.isGettingReady())
		{
			if(mGameStateInfo.isPaused()) {
				// Pause entry runs once: reset the panel, pause rather than stop the game track,
				// and start the home track.
				if (!mStartedPauseState) {
					mStartedPauseState = true;
					mPausePanel.reset();
					Assets.SoundFX.mGame.pause();
					AudioPlayer.play(Assets.SoundFX.mHome);
				}
				
				mPausePanel.render(deltaTime);
				int clickId = mPausePanel.getClickId();
				// The panel's click id is polled every frame. A play click hands input back to
				// this screen and resumes Playing.
				if (GlobalStuff.BT_PLAY_ID == clickId) { // resume
					// TODO setting InputProcessor in render - you need to make sure that this is done on the proper thread, i.e. BEFORE the frame is being rendered
					GlobalStuff.mActiveInputProcessor = this;
					mGameStateInfo.mGameState = GameState.Playing;
					mStartedPauseState = false;
					mPauseBt.setActive(true);
					Assets.SoundFX.mHome.stop();
					AudioPlayer.play(Assets.SoundFX.mGame);

				} else if (GlobalStuff.BT_REPLAY_ID == clickId) { // try again
					// The state goes back to Undefined and the entry flag is cleared, so a later
					// pause repeats its entry work.
					mGameStateInfo.mGameState = GameState.Undefined;
					mStartedPauseState = false;
					mGame.setScreen(GlobalStuff.Screens.Game);
				} else if (GlobalStuff.BT_HOME_ID == clickId) { // home
					mGameStateInfo.mGameState = GameState.Undefined;
					mStartedPauseState = false;
					mGame.setScreen(GlobalStuff.Screens.Home);
				}
			} else if (mGameStateInfo.isOver()) {
				if (!mStartedGameOverState) {
					mStartedGameOverState = true;
					mGameOverPanel.reset();
					// Game-over entry runs once. Setting mGameOver here stops further picking and
					// ground hits, and the provider is told the round ended.
					mGameStateInfo.gameOver();
					mGameOver = true;
					Assets.SoundFX.mGame.stop();
					GlobalStuff.mItemsProvider.gameOver();
				}
				
				mGameOverPanel.render(deltaTime);

				int clickId = mGameOverPanel.getClickId();
				// The game-over panel has no replay button: its play button means try again.
				if (GlobalStuff.BT_PLAY_ID == clickId) { // try again
					mGameStateInfo.mGameState = GameState.Undefined;
					mStartedGameOverState = false;
					mGame.setScreen(GlobalStuff.Screens.Game);
				} else if (GlobalStuff.BT_HOME_ID == clickId) { // home
					mGameStateInfo.mGameState = GameState.Undefined;
					mStartedGameOverState = false;
					mGame.setScreen(GlobalStuff.Screens.Home);
				}
			}
		} else {
			mBarrel.render(deltaTime);
			mLife.render(deltaTime);

			// While GettingReady, the help sprites are drawn over mGettingReadyBg, which covers
			// the scene drawn earlier.
			mGettingReadyBg.draw(mSpriteBatch);
			mTapToStart.draw(mSpriteBatch);
			mLifeHelp.draw(mSpriteBatch);
			mPickHelp.draw(mSpriteBatch);
		}
		
		mSpriteBatch.end();
	}

	@Override
	public void beginContact(Contact contact) {
		// Called by the world during step(). Either fixture may be the ground, so both orders are
		// checked, and only the other body gets hitGround().
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		GameObject a = (GameObject) bodyA.getUserData();
		GameObject b = (GameObject) bodyB.getUserData();

		// Bodies without a GameObject are ignored, and after game over landings no longer count.
		if (a == null || b == null || mGameOver) {
			return;
		}

		if (GameObjectType.Ground == a.mAsset.mType)
		{
			b.hitGround();
		} else if (GameObjectType.Ground == b.mAsset.mType) {
			a.hitGround();
		}
	}

	@Override
	public void endContact(Contact contact) { }

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) { }

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) { }

	@Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Input y grows downward, so it is flipped with mScreenHeight - screenY; e.g. y 100 on an
		// 800-pixel screen becomes 700. No item is picked when the pause button claims the touch
		// or the round is over.
		if (!mPauseBt.touchDown(screenX, GlobalStuff.mScreenHeight - screenY) && !mGameOver) {

			//TODO House interface on different thread
			mTouchedType = GlobalStuff.mItemsProvider.checkTouch(screenX, GlobalStuff.mScreenHeight - screenY);
			if (GameObjectType.Apple == mTouchedType) {
				AudioPlayer.play(Assets.SoundFX.mPickApple, 0.5f);
				mBarrel.yeepee();
			} else if (GameObjectType.Worm == mTouchedType) {
				mBarrel.shitHappens();
			}
		}
		
		return false;
    }

	@Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Releasing on the pause button sets Paused; the next render() runs the pause entry work.
		if (mPauseBt.touchUp(screenX, GlobalStuff.mScreenHeight - screenY)) {
			mGameStateInfo.mGameState = GameState.Paused;
		}
        return false;
    }

	@Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
		mPauseBt.touchDragged(screenX, GlobalStuff.mScreenHeight - screenY);
        return false;
    }

	@Override
	public boolean keyDown(int keycode) {
		// Back returns home before play starts. In any other state it sets Paused.
		if(keycode == Keys.BACK) {
			if (GameState.GettingReady == mGameStateInfo.mGameState) {
				mGameStateInfo.mGameState = GameState.Undefined;
				mGame.setScreen(GlobalStuff.Screens.Home);
			} else {
				mGameStateInfo.mGameState = GameState.Paused;
			}
		}

		return false;
	}
}
