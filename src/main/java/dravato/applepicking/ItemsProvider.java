/*
 * Runs item spawning on a 5 by 8 grid of tree objects, following waves read from a JSON file.
 * initialize() loads the waves once, prepare() builds the grid and the counters for the first
 * wave, and render() is called every frame. While the game is Playing, render() advances the wave
 * clock and lets each per-type WaveItem pop objects into free cells and later activate them.
 * Objects move from the popping list to the active list. picked(), hitGround() and itemIsFree()
 * feed results back, adjusting the counters and queueing objects for removal. gameOver() stops all
 * further updates and rendering.
 */
package dravato.applepicking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import dravato.applepicking.gameobject.GameObject;
import dravato.applepicking.gameobject.GameObjectFactory;
import dravato.applepicking.gameobject.TreeObject;

public class ItemsProvider {

    /**
     * Controls which third of a wave an item type may pop in; "All" allows the whole wave.
     */
    private enum DropTiming {
        All,
        Start,
        Middle,
        End
    }

    /**
     * Settings for one item type in one wave, read from JSON. Missing keys default to 5 visible, 5
     * active, 0.5 s between activations and timing "All".
     */
    private class WaveItemInfo {
        GlobalStuff.GameObjectType mType;
        int mMaxVisible;
        int mMaxActive;
        float mMinTimeBeforeNext;
        DropTiming mInWaveTiming;
    }

    private class WaveInfo {
        float mWaveTime;
        float mStartPartTime;
        float mEndPartTime;
        ArrayList<WaveItemInfo> mItems;

        /**
         * Splits the wave into thirds; for example, a 30 s wave gets the boundaries 10 and 20.
         */
        WaveInfo(float time) {
            mItems = new ArrayList<WaveItemInfo>();
            mWaveTime = time;
            mStartPartTime = mWaveTime / 3f;
            mEndPartTime = 2 * mWaveTime / 3f;
        }
    }

    /**
     * Runtime counters for one item type. They survive wave changes: setWave() swaps the config and
     * keeps the counts and pending objects. The last pop and activation times are readings of the
     * wave clock, which restarts with each wave, so setWave() restarts them too.
     */
    private class WaveItem {
        WaveItemInfo mItemInfo;
        float mLastPopTime;
        int mVisibleCount;
        int mActiveCount;
        float mLastActivationTime;
        /**
         * Objects that have popped but have not been activated yet, in pop order.
         */
        ArrayList<TreeObject> mObjectsToActivate;

        WaveItem(WaveItemInfo itemInfo) {
            mItemInfo = itemInfo;
            mActiveCount = 0;
            mObjectsToActivate = new ArrayList<TreeObject>();
        }

        public void setWave(WaveItemInfo itemInfo) {
            mItemInfo = itemInfo;
            mLastPopTime = 0f;
            mLastActivationTime = 0f;
        }

        /**
         * Each call can pop at most one new object, and then activate at most one object that was
         * already waiting.
         */
        void update() {
            if (isRightTiming() ) {

                // && binds tighter than ||, so with nothing visible an object pops at once.
                // Otherwise the visible count must be under mMaxVisible and at least 0.5 s must
                // have passed since the last pop.
                if ( 0 == mVisibleCount 
                    || mVisibleCount < mItemInfo.mMaxVisible 
                        && ((mWaveElapsedTime - mLastPopTime) >= 0.5f )) {
                    int r,c ;
                    // Draws random cells until it finds one whose state is Undefined.
                    while (true) {
                        r = mRandom.nextInt(TREE_2_ROWS);
                        c = mRandom.nextInt(TREE_2_COLS);
    
                        // check if we can take any of the tree objects
                        if (GlobalStuff.TreeObjectState.Undefined == mTree2[r][c].mState) { 
                            break;
                        }
                    }
                    TreeObject o = mTree2[r][c];
                    if (null != o ) {
                        mLastPopTime = mWaveElapsedTime;
                        mVisibleCount++;
                        // The cell is retyped and popped, then tracked both as waiting for
                        // activation and as popping.
                        o.reset(mItemInfo.mType);
                        o.pop();
                        mObjectsToActivate.add(o);
                        mPopingObjects.add(o);
                    } 
                }
            }

            // This gate mirrors the pop gate. With no active objects, activation happens
            // immediately; otherwise the active count must be under mMaxActive and
            // mMinTimeBeforeNext must have passed since the last activation.
            if (!mObjectsToActivate.isEmpty()
                && (0 == mActiveCount
                        || (mActiveCount < mItemInfo.mMaxActive
                                && (mWaveElapsedTime - mLastActivationTime) >= mItemInfo.mMinTimeBeforeNext))) {
                TreeObject o;
                int index;
                int i = mObjectsToActivate.size();
                // Makes as many random draws as there are waiting objects; draws can repeat an
                // index, and objects still popping are skipped. For example, with 3 waiting
                // objects it tries 3 random picks and stops at the first one that has finished
                // popping. The chosen object leaves the popping list and joins the active list.
                while (i-- > 0) {
                    index = mRandom.nextInt(mObjectsToActivate.size());
                    o = mObjectsToActivate.get(index);
                    if (o.isPoping()) {
                        continue;
                    }

                    mActiveCount++;
                    mLastActivationTime = mWaveElapsedTime;
                    o.activate(mItemInfo.mMinTimeBeforeNext);
                    mObjectsToActivate.remove(index);
                    mPopingObjects.remove(o);
                    mActiveObjects.add(o);
                    break;
                }
            }
        }

        /**
         * Start includes the first boundary, Middle lies strictly between the two boundaries, and
         * End includes the second. For a 30 s wave, t = 10 counts as Start, t = 15 as Middle and t
         * = 20 as End.
         */
        protected boolean isRightTiming() {
            return (DropTiming.All == mItemInfo.mInWaveTiming
                || DropTiming.Start == mItemInfo.mInWaveTiming && mWaveElapsedTime <= mActiveWave.mStartPartTime
                || DropTiming.Middle == mItemInfo.mInWaveTiming && mWaveElapsedTime > mActiveWave.mStartPartTime 
                        && mWaveElapsedTime < mActiveWave.mEndPartTime
                || DropTiming.End == mItemInfo.mInWaveTiming && mWaveElapsedTime >= mActiveWave.mEndPartTime);
        }

        /**
         * A single release lowers both the visible count and the active count.
         */
        void free() {
            mVisibleCount--;
            mActiveCount--;
        }
    }

    /**
     * 5 * 8 = 40 cells. Cell (r, c) sits at (12.5 + c, 9.5 + r), so the grid covers x from 12.5 to
     * 19.5 and y from 9.5 to 13.5.
     */
    static final int TREE_2_ROWS = 5;
    static final int TREE_2_COLS = 8;

    static final float TREE_2_X = 12.5f;
    static final float TREE_2_Y = 9.5f;

    protected Assets mAssets;

    protected World mWorld;
    protected SpriteBatch mSpriteBatch;

    protected TreeObject[][] mTree2 ;
    protected ArrayList<WaveInfo> mWaves;
    protected ArrayList<TreeObject> mPopingObjects;
    protected ArrayList<TreeObject> mActiveObjects;

    protected ArrayList<GameObject> mObjectsToRemove;
    protected ArrayList<WaveItem> mActiveItems;
    
    protected int mActiveWaveIndex;
    protected WaveInfo mActiveWave;
    protected float mWaveStartTime;

    protected boolean mDone;
    protected GameObject mGoToDrop;

    Random mRandom;

    /**
     * The shared instance; dispose() drops it, so the next getInstance() builds a new one and its
     * waves are read again.
     */
    private static ItemsProvider mMe;

    /**
     * mElapsedTime counts Playing time since prepare(); mWaveElapsedTime is that same time
     * measured from mWaveStartTime.
     */
    protected float mElapsedTime;
    protected float mWaveElapsedTime;

    protected boolean mHasMoreWaves;

    protected ItemsProvider() {

        mTree2 = new TreeObject[TREE_2_ROWS][TREE_2_COLS];
        mRandom = new Random();
        mAssets = Assets.getInstance();
        mWaves = new ArrayList<WaveInfo>();
        mActiveItems = new ArrayList<WaveItem>();

        mPopingObjects = new ArrayList<TreeObject>();
        mActiveObjects = new ArrayList<TreeObject>();
        mObjectsToRemove = new ArrayList<GameObject>();
    }

    public static ItemsProvider getInstance() {
        if (null == mMe) {
            mMe = new ItemsProvider();
        }

        return mMe;
    }

    /**
     * Loads the waves only while the list is empty, so repeated calls on the same instance do
     * nothing. Any exception clears the list and sets mWaves to null.
     */
    public void initialize() {
        if (mWaves.isEmpty()) {
            try {

                JSONArray jWaves = new JSONArray(Gdx.files.internal(GlobalStuff.WAVES_FILE).readString());

                WaveInfo waveInfo;
                JSONArray jItems;
                JSONObject jWave;
                JSONObject jItem;
                WaveItemInfo itemInfo;

                int i, iCount = jWaves.length();
                int j, jCount;
                
                for (i = 0; i < iCount; ++i) {
                    jWave = jWaves.getJSONObject(i);
                    jItems = jWave.getJSONArray("items");

                    // "time" is read as an integer number of seconds, which then sets the wave's
                    // thirds.
                    waveInfo = new WaveInfo(jWave.getInt("time"));
                    jCount =  jItems.length();
                    for (j = 0; j < jCount; ++j) {
                        jItem = jItems.getJSONObject(j);
                        itemInfo = new WaveItemInfo();
                        // The "type" and "wave_timing" strings must match enum constant names
                        // exactly; otherwise valueOf throws and the catch below drops every wave.
                        itemInfo.mType = GlobalStuff.GameObjectType.valueOf(jItem.getString("type"));
                        itemInfo.mMaxVisible = jItem.optInt("max_visible", 5);
                        itemInfo.mMaxActive = jItem.optInt("max_active", 5);
                        itemInfo.mMinTimeBeforeNext = (float)jItem.optDouble("min_time_before_next", 0.5f);
                        itemInfo.mInWaveTiming = DropTiming.valueOf(jItem.optString("wave_timing", "All"));
                        waveInfo.mItems.add(itemInfo);
                    }

                    mWaves.add(waveInfo);
                }

            } catch (Exception e) {
                mWaves.clear();
                mWaves = null;
            }
        }
    }

    /**
     * mDone stops render() from updating or drawing anything; every popping and active object is
     * sent byebye().
     */
    public void gameOver() {
        mDone = true;
        for( TreeObject o : mPopingObjects) {
            o.byebye();
        }

        for( TreeObject o : mActiveObjects) {
            o.byebye();
        }
    }
    
    public void dispose() {
        mMe = null;
    }

    /**
     * All 40 cells are created with the Apple asset; update() gives each cell its real type later
     * through reset(). mHasMoreWaves starts true only when there is more than one wave, and only
     * the first wave's item types get counters here.
     */
    public void prepare(World w, SpriteBatch sb) {
        mWorld = w;
        mSpriteBatch = sb;

        for (int r = 0; r < TREE_2_ROWS; ++r) {
            for (int c = 0; c < TREE_2_COLS; ++c) {
                mTree2[r][c] = (TreeObject)GameObjectFactory.create(mWorld, mSpriteBatch, GlobalStuff.mAssets.mGameObjectAssets.get(GlobalStuff.GameObjectType.Apple), TREE_2_X + c, TREE_2_Y + r);
            }
        }

        mDone = false;
        mElapsedTime = 0f;
        mActiveWaveIndex = 0;
        mWaveStartTime = 0f;
        mHasMoreWaves = mWaves.size() > 1 ;
        mActiveWave = mWaves.get(mActiveWaveIndex);
        mActiveItems.clear();
        mPopingObjects.clear();
        mActiveObjects.clear();
        mObjectsToRemove.clear();
        for( WaveItemInfo item : mActiveWave.mItems) {
            mActiveItems.add(new WaveItem(item));   
        }
    }


    /**
     * The clocks and the wave logic move only while the game state is Playing. Objects are still
     * drawn in every other state until mDone is set.
     */
    public void render(float deltaTime) {

        if (!mDone) {
            if (GlobalStuff.GameState.Playing == GlobalStuff.mGameStateInfo.mGameState) {

                mElapsedTime += deltaTime;
                mWaveElapsedTime = mElapsedTime - mWaveStartTime;
                for( WaveItem item: mActiveItems) {
                    item.update();
                }

                // Objects queued by itemIsFree() are reset and leave the active list after this
                // frame's updates have run.
                if (!mObjectsToRemove.isEmpty()) {
                    for( GameObject o : mObjectsToRemove) {
                        o.reset();
                        mActiveObjects.remove(o);
                    }
                    mObjectsToRemove.clear();
                }


                // A wave ends once its time is exceeded. The last wave is never replaced, so it
                // keeps running. Types that are already known reuse their counters through
                // setWave(), and new types are appended. Types missing from the new wave keep
                // updating with their previous settings.
                if (mWaveElapsedTime > mActiveWave.mWaveTime) {
                    if (mHasMoreWaves) {
                        mWaveStartTime = mElapsedTime;
                        mWaveElapsedTime = 0f;
                        mActiveWaveIndex++;
                        // With 3 waves, moving to index 1 gives 1 < 2, so more waves remain;
                        // moving to index 2 gives false.
                        mHasMoreWaves = mActiveWaveIndex < mWaves.size() - 1;
                        mActiveWave = mWaves.get(mActiveWaveIndex);
                        boolean bNewOne;
                        for( WaveItemInfo itemInfo : mActiveWave.mItems) {
                            bNewOne = true;
                            for (WaveItem i : mActiveItems) {
                                if ( itemInfo.mType == i.mItemInfo.mType) {
                                    bNewOne = false;
                                    i.setWave(itemInfo);
                                    break;
                                }
                            }

                            if (bNewOne) {
                                mActiveItems.add(new WaveItem(itemInfo));
                            }
                        }
                    }
                }

            }

            for (TreeObject o : mPopingObjects) {
                o.render(deltaTime);
            }
            for (TreeObject o : mActiveObjects) {
                o.render(deltaTime);
            }
        }
    }


    /**
     * Scans the grid row by row and returns the type of the first cell that reports a hit; if no
     * cell reports one, it returns Undefined.
     */
    public GlobalStuff.GameObjectType checkTouch(int screenX, int screenY) {

        for (int r = 0; r < TREE_2_ROWS; ++r) {
            for (int c = 0; c < TREE_2_COLS; ++c) {
                if (mTree2[r][c].checkTouch(screenX, screenY)) {
                    return mTree2[r][c].mType;
                }
            }
        }


        return GlobalStuff.GameObjectType.Undefined;
    }

    /**
     * Releases one slot from the first counter whose type matches; hitGround() below does the same
     * thing.
     */
    public void picked(GameObject go) {
        for( WaveItem i : mActiveItems) {
            if (i.mItemInfo.mType == go.mType) {
                i.free();
                break;
            }
        }
    }

    public void hitGround(GameObject go) {
        for( WaveItem i : mActiveItems) {
            if (i.mItemInfo.mType == go.mType) {
                i.free();
                break;
            }
        }
    }

    /**
     * Only queues the object; render() resets it and removes it on the next Playing frame.
     */
    public void itemIsFree(GameObject go) {
        mObjectsToRemove.add(go);
    }
}
