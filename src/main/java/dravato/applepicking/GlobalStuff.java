/*
 * Holds the game-wide constants, the enums for object, game and tree-object states, and static
 * references that the rest of the game reads. initialize() fetches and starts the GameStateInfo,
 * Assets and ItemsProvider singletons, then builds six badges from the saved totals.
 * refreshBadges() recomputes those badges, pauseBg() builds a sprite on first use, and dispose()
 * releases everything. ScreenBlink is a small timer that swings an alpha value between 0.5 and
 * 0.3. mPpuX and mPpuY must hold their values before initialize() or pauseBg() run, because both
 * multiply by them.
 */
package dravato.applepicking;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class GlobalStuff {

    /**
     * Click identifiers for buttons; the values are not contiguous (5 and 8 to 10 are skipped),
     * and NO_CLICK_ID below uses -1 so it cannot match any of them.
     */
    public static final int BT_HOME_ID = 1;
    public static final int BT_PLAY_ID = 2;
    public static final int BT_REPLAY_ID = 3;
    public static final int BT_PAUSE_ID = 4;
    public static final int BT_BYE_ID = 6;
    public static final int BT_AUDIO_ID = 7;
    public static final int BT_BACK_ID = 11;

    public static final int BT_SHARE_ID = 12;
    public static final int BT_DRAVATO_ID = 13;
    public static final int BT_FB_ID = 14;
    public static final int BT_ACHIEVEMENTS_ID = 15;

    public static final int NO_CLICK_ID = -1;


    public enum GameObjectType {
        Undefined,
        Ground,
        Apple,
        Worm,
        Coin,
        Life
    }


    public enum GameState {
        Undefined,
        GettingReady,
        Ready,
        Playing,
        Paused,
        Done,
        TimedOut
    }
    public static final String PREF_PLAYER_ID = "player_id";
    public static final String PREF_MY_APP_VERSION = "app_version";
    public static final String PREF_PLAYE_FIRST_APP_VERSION = "player_first_app_version";
    public static final String GAME_OBJECTS_FILE = "data/objects.jsn";
    public static final String WAVES_FILE = "data/waves.jsn";

    /**
     * Sizes are in world units; the game view takes the whole camera, so its right edge is 0 + 32
     * = 32 and its top edge is 0 + 20 = 20.
     */
    public static final float CAMERA_WIDTH = 32f;
    public static final float CAMERA_HEIGHT = 20f;

    public static final float GAME_VIEW_LEFT = 0f;
    public static final float GAME_VIEW_BOTTOM = 0f;
    public static final float GAME_VIEW_WIDTH = CAMERA_WIDTH;
    public static final float GAME_VIEW_HEIGHT = CAMERA_HEIGHT;

    public static final float GAME_VIEW_RIGHT = GAME_VIEW_LEFT + GAME_VIEW_WIDTH;
    public static final float GAME_VIEW_TOP = GAME_VIEW_BOTTOM + GAME_VIEW_HEIGHT;
   


    public static final int FULL_BARRELS_APPLES = 30;
    public static final int APPLES_EATEN_BY_WORM = 3;


    public static final int PICKED_APPLE_COINS = 5;

    public static final int MAX_LIFE = 3;
    public static final int GAME_TIME = 60;



    /**
     * Shared mutable state: set by initialize() or by callers, and cleared by dispose() except for
     * the mPpu, mScreen and mScreenBlink fields.
     */
    public static InputProcessor mActiveInputProcessor;
    public static Preferences mSettings;
    public static GameStateInfo mGameStateInfo;
    public static Assets mAssets;
    public static ItemsProvider mItemsProvider;
    public static float mPpuX, mPpuY;
    public static int mScreenWidth, mScreenHeight;

    public static final int REGULAR_BT_HEIGHT = 3;
    public static final int REGULAR_BT_WIDTH = 3;
    /**
     * Extra-large buttons are 3 * 2 + 2 = 8 units high, and just as wide.
     */
    public static final int XL_BT_HEIGHT = REGULAR_BT_HEIGHT * 2 + 2;
    public static final int XL_BT_WIDTH = XL_BT_HEIGHT;

    public static ScreenBlink mScreenBlink;

    /**
     * NUM_BADGES has to match the six slots that initialize() fills and refreshBadges() indexes by
     * hand.
     */
    public static final int NUM_BADGES = 6;
    public enum BadgeType {
        Apple,
        Barrel
    }

    /**
     * One badge: mValue is the threshold, mType says which total it is compared against, and
     * mAchieved caches the result of that comparison.
     */
    public static class BadgeInfo {
        
        public int mValue;
        public BadgeType mType;
        public boolean mAchieved;

    }

    public static BadgeInfo[] mBadgeInfo;



    /**
     * Recomputes each badge from the current totals: even slots compare apples and odd slots
     * compare barrels, the same pairing that initialize() uses. This needs initialize() to have
     * run first, so that both mBadgeInfo and mGameStateInfo exist.
     */
    public static void refreshBadges(){

        mBadgeInfo[0].mAchieved = mGameStateInfo.mTotalApples >= mBadgeInfo[0].mValue;
        mBadgeInfo[1].mAchieved = mGameStateInfo.mTotalBarrels >= mBadgeInfo[1].mValue;

        mBadgeInfo[2].mAchieved = mGameStateInfo.mTotalApples >= mBadgeInfo[2].mValue;
        mBadgeInfo[3].mAchieved = mGameStateInfo.mTotalBarrels >= mBadgeInfo[3].mValue;

        mBadgeInfo[4].mAchieved = mGameStateInfo.mTotalApples >= mBadgeInfo[4].mValue;
        mBadgeInfo[5].mAchieved = mGameStateInfo.mTotalBarrels >= mBadgeInfo[5].mValue;
    }


    /**
     * The game state is initialized before the badges are built, because each mAchieved flag reads
     * mTotalApples or mTotalBarrels from it.
     */
    public static void initialize(Preferences settings) {

        mSettings = settings;

        mGameStateInfo = GameStateInfo.getInstance();
        mAssets = Assets.getInstance();
        mItemsProvider = ItemsProvider.getInstance();

        mGameStateInfo.initialize(mSettings);
        mAssets.initialize();
        mItemsProvider.initialize();

        mScreenBlink = new ScreenBlink();

        // Thresholds are apples 100, 1000 and 10000 in slots 0, 2 and 4, and barrels 10, 100 and
        // 1000 in slots 1, 3 and 5. For example, with 250 total apples only slot 0 of the apple
        // badges is achieved.
        mBadgeInfo = new BadgeInfo[NUM_BADGES];

        BadgeInfo bi;
        bi = new BadgeInfo(); 
        bi.mType = BadgeType.Apple;
        bi.mValue = 100;
        bi.mAchieved = mGameStateInfo.mTotalApples >= bi.mValue;
        mBadgeInfo[0] = bi;
        bi = new BadgeInfo(); 
        bi.mType = BadgeType.Barrel;
        bi.mValue = 10;
        bi.mAchieved = mGameStateInfo.mTotalBarrels >= bi.mValue;
        mBadgeInfo[1] = bi;
        bi = new BadgeInfo(); 
        bi.mType = BadgeType.Apple;
        bi.mValue = 1000;
        bi.mAchieved = mGameStateInfo.mTotalApples >= bi.mValue;
        mBadgeInfo[2] = bi;
        bi = new BadgeInfo(); 
        bi.mType = BadgeType.Barrel;
        bi.mValue = 100;
        bi.mAchieved = mGameStateInfo.mTotalBarrels >= bi.mValue;
        mBadgeInfo[3] = bi;
        bi = new BadgeInfo(); 
        bi.mType = BadgeType.Apple;
        bi.mValue = 10000;
        bi.mAchieved = mGameStateInfo.mTotalApples >= bi.mValue;
        mBadgeInfo[4] = bi;
        bi = new BadgeInfo(); 
        bi.mType = BadgeType.Barrel;
        bi.mValue = 1000;
        bi.mAchieved = mGameStateInfo.mTotalBarrels >= bi.mValue;
        mBadgeInfo[5] = bi;


        // Scales the 36-size font by 1.5 * mPpuY / 36. With mPpuY = 36 the scale is 1.5, and with
        // mPpuY still 0 the scale would be 0.
        float scale = 1.5f * mPpuY / 36f;
        Assets.Font.mBlack36.getData().setScale(scale);
    }


    /**
     * Disposes the three singletons and nulls the references, so a later initialize() fetches
     * fresh instances. mPauseBg is nulled too, so the next pauseBg() call builds a new sprite.
     */
    public static void dispose() {
        mAssets.dispose();
        mItemsProvider.dispose();
        mGameStateInfo.dispose();

        mAssets = null;
        mItemsProvider = null;
        mGameStateInfo = null;
        mSettings = null;
        mActiveInputProcessor = null;
        mBadgeInfo = null;
        mPauseBg = null;
    }

    private static Sprite mPauseBg;
    /**
     * Built once from the "pause_bg" region and cached until dispose(). It is sized to the whole
     * game view in pixels, 32 * mPpuX by 20 * mPpuY, and placed at the origin.
     */
    public static Sprite pauseBg() {
        if (mPauseBg == null) {
            mPauseBg = new Sprite(mAssets.mTexturesGameScreen.findRegion("pause_bg"));
            mPauseBg.setSize(GlobalStuff.GAME_VIEW_WIDTH * GlobalStuff.mPpuX, GlobalStuff.GAME_VIEW_HEIGHT * GlobalStuff.mPpuY);
            mPauseBg.setPosition(0f, 0f);
        }

       return mPauseBg;
    }

    /**
     * Alternates an idle phase of 2 seconds with a fade phase. Each fade step changes mAlpha by
     * 0.005 once more than 0.05 s has passed, so going from 0.5 to 0.3 takes 40 steps, which is at
     * least 2 seconds. Successive fades alternate between going down and going up.
     */
    public static class ScreenBlink {
        public boolean mChangeAlpha;
        public float mAlpha;
        public float mElapsedTime;
        public int mAlphaSign;

        public ScreenBlink() {
            mAlpha = 0.5f;
            mAlphaSign = -1;
        }

        /**
         * mElapsedTime accumulates in both phases and is reset on every step and at every phase
         * change. Only the upward fade clamps mAlpha, setting it back to exactly 0.5.
         */
        public void update(float dt) {
            mElapsedTime += dt;
            if (mChangeAlpha) {
                if (mElapsedTime > 0.05f) {
                    mElapsedTime = 0f;
                    mAlpha += mAlphaSign * 0.005f;
                    if (mAlpha <= 0.3f && -1 == mAlphaSign) {
                        mElapsedTime = 0f;
                        mChangeAlpha = false;
                        mAlphaSign = 1;
                    } else if (mAlpha >= 0.5f && 1 == mAlphaSign) {
                        mElapsedTime = 0f;
                        mAlpha = 0.5f;
                        mChangeAlpha = false;
                        mAlphaSign = -1;
                    }
                }
            } else {
                if (mElapsedTime >= 2f) {
                    mElapsedTime = 0f;
                    mChangeAlpha = true;
                }
            }
        }
    }

    public enum  TreeObjectState {
        Undefined,
        NotActive,
        GettingReady,
        Ready,
        Falling,
        Picked,
        HitGround
    }

    /**
     * Fully qualified class names of the screens, held as strings.
     */
    public static class Screens {
        public static final String Home = "dravato.applepicking.screens.HomeScreen";
        public static final String Game = "dravato.applepicking.screens.GameScreen";
        public static final String Achievements = "dravato.applepicking.screens.AchievementsScreen";

    };
}
