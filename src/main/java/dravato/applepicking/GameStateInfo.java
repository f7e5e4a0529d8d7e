package dravato.applepicking;

import com.badlogic.gdx.Preferences;

import dravato.gdx.AudioPlayer;

/**
 * Singleton with the state of the game under way and the player's records, which are read from
 * and written back to the preferences. The sound switch is stored there too.
 */
public class GameStateInfo {
    private static final String PREF_GAMES_COUNTER = "games_counter";
    private static final String PREF_BEST_APPLES = "best_apples";
    private static final String PREF_BEST_BARRELS = "best_barrels";
    private static final String PREF_TOTAL_APPLES = "total_apples";
    private static final String PREF_TOTAL_BARRELS = "total_barrels";
    private static final String PREF_AUDIO_ON = "audio_on";

    public GlobalStuff.GameState mGameState = GlobalStuff.GameState.Undefined;

    // The game under way
    public int mLife;
    public int mGameApples;
    public String mGameApplesAsString;
    /**
     * Apples in the barrel being filled.
     */
    public int mBarrelApples;
    public int mGameBarrels;
    /**
     * Set by gameOver() when the game beat the best apples.
     */
    public boolean mBestApplesGame;

    // Records
    public int mGamesCounter;
    public int mBestApples;
    public int mBestBarrels;
    public int mTotalApples;
    public int mTotalBarrels;

    private Preferences mSettings;

    private static GameStateInfo mMe;

    public static GameStateInfo getInstance() {
        if (null == mMe) {
            mMe = new GameStateInfo();
        }

        return mMe;
    }

    public void initialize(Preferences settings) {
        mSettings = settings;
        mGamesCounter = mSettings.getInteger(PREF_GAMES_COUNTER, 0);
        mBestApples = mSettings.getInteger(PREF_BEST_APPLES, 0);
        mBestBarrels = mSettings.getInteger(PREF_BEST_BARRELS, 0);
        mTotalApples = mSettings.getInteger(PREF_TOTAL_APPLES, 0);
        mTotalBarrels = mSettings.getInteger(PREF_TOTAL_BARRELS, 0);
        AudioPlayer.mAudioOn = mSettings.getBoolean(PREF_AUDIO_ON, true);
    }

    public void dispose() {
        mMe = null;
    }

    /**
     * Full lives and no apples. The barrel counts are emptied by Barrel.reset().
     */
    public void startingGame() {
        mLife = GlobalStuff.MAX_LIFE;
        mGameApples = 0;
        mGameApplesAsString = "0";
        mBestApplesGame = false;
    }

    /**
     * Adds the finished game to the records and stores them.
     */
    public void gameOver() {
        mGamesCounter++;
        mTotalApples += mGameApples;
        mTotalBarrels += mGameBarrels;
        mBestApplesGame = mGameApples > mBestApples;
        if (mBestApplesGame) {
            mBestApples = mGameApples;
        }
        if (mGameBarrels > mBestBarrels) {
            mBestBarrels = mGameBarrels;
        }

        mSettings.putInteger(PREF_GAMES_COUNTER, mGamesCounter);
        mSettings.putInteger(PREF_BEST_APPLES, mBestApples);
        mSettings.putInteger(PREF_BEST_BARRELS, mBestBarrels);
        mSettings.putInteger(PREF_TOTAL_APPLES, mTotalApples);
        mSettings.putInteger(PREF_TOTAL_BARRELS, mTotalBarrels);
        mSettings.flush();
    }

    public boolean isGettingReady() {
        return GlobalStuff.GameState.GettingReady == mGameState;
    }

    public boolean isPlaying() {
        return GlobalStuff.GameState.Playing == mGameState;
    }

    public boolean isPaused() {
        return GlobalStuff.GameState.Paused == mGameState;
    }

    public boolean isOver() {
        return GlobalStuff.GameState.Done == mGameState || GlobalStuff.GameState.TimedOut == mGameState;
    }

    public boolean isAudioOn() {
        return AudioPlayer.mAudioOn;
    }

    /**
     * Switches the audio, stores the choice and returns the new state.
     */
    public boolean toggleAudio() {
        AudioPlayer.mAudioOn = !AudioPlayer.mAudioOn;
        mSettings.putBoolean(PREF_AUDIO_ON, AudioPlayer.mAudioOn);
        mSettings.flush();
        return AudioPlayer.mAudioOn;
    }
}
