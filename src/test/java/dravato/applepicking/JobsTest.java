/*
 * Exercises each of the game's jobs end to end. The jobs are the first-start player id, picking
 * apples and worms, pause and replay, game-over records, the achievements screen, the sound
 * switch, the share and Facebook buttons, exit, Back before play, and the home music after focus
 * changes. Each test starts from the fresh game with empty preferences that GameTestBase provides,
 * and acts only through taps, Back and frames. It then checks the shared state, the stored
 * preferences, the music mocks and the handler calls. Tap positions are in world units on the 32 x
 * 20 view.
 */
package dravato.applepicking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import dravato.applepicking.GlobalStuff.GameObjectType;
import dravato.applepicking.GlobalStuff.GameState;
import dravato.applepicking.GlobalStuff.TreeObjectState;
import dravato.applepicking.gameobject.TreeObject;
import dravato.applepicking.screens.AchievementsScreen;
import dravato.applepicking.screens.GameScreen;
import dravato.applepicking.screens.HomeScreen;
import dravato.gdx.AudioPlayer;

/**
 * One test for each of the game's jobs, driven through the game's input and render calls.
 */
public class JobsTest extends GameTestBase {

    private void tapItem(TreeObject o) {
        // The body position is the item's center in world units, which tap() turns into screen
        // pixels.
        Vector2 position = o.mBody.getPosition();
        tap(position.x, position.y);
    }

    private void loseAllLives() {
        // No apples are picked, so falling apples use up the lives. The loop stops at game over or
        // after two minutes of game time.
        for (int frame = 0; frame < 60 * 120 && !state().isOver(); frame++) {
            render(1);
        }
        assertEquals(GameState.Done, state().mGameState);
        assertEquals(0, state().mLife);
    }

    @Test
    public void startShowsHomeAndStoresOnePlayerId() {
        assertTrue(screen() instanceof HomeScreen);
        render(1);
        // The id is read only after a rendered frame. Its 36 characters match the length of a
        // standard UUID string.
        String id = mSettings.getString(GlobalStuff.PREF_PLAYER_ID, "");
        assertEquals(36, id.length());
        verify(mHandler).createPlayer(id);

        // After a restart on the same preferences, the stored id is kept and the new handler mock
        // sees no createPlayer call.
        restart();
        render(1);
        assertEquals(id, mSettings.getString(GlobalStuff.PREF_PLAYER_ID, ""));
        verify(mHandler, never()).createPlayer(anyString());
    }

    @Test
    public void pickedAppleGoesInTheBarrelAndPickedWormEatsApples() {
        startPlaying();
        TreeObject apple = readyItem(GameObjectType.Apple);
        tapItem(apple);
        assertEquals(TreeObjectState.Picked, apple.mState);
        assertEquals(1, state().mGameApples);
        assertEquals("1", state().mGameApplesAsString);

        // The worm leaves 2 of 5 apples, so it eats 3. The total and the barrel are both set to 5
        // so that each drops by that same amount.
        state().mGameApples = state().mBarrelApples = 5;
        tapItem(readyItem(GameObjectType.Worm));
        assertEquals(2, state().mGameApples);
        assertEquals(2, state().mBarrelApples);
    }

    @Test
    public void pauseResumesAndPausesAgainThenReplaysAndGoesHome() {
        startPlaying();
        // The tap at (30.3, 18.3) is the pause button near the top right corner.
        tap(30.3f, 18.3f);
        assertEquals(GameState.Paused, state().mGameState);
        render(10);
        // The game music is mocked only now, so this check covers just the resume. Resuming stops
        // the home music and starts the game music.
        Music gameMusic = mock(Music.class);
        Assets.SoundFX.mGame = gameMusic;
        clearInvocations(mHomeMusic);
        tap(8.5f, 10f);
        assertEquals(GameState.Playing, state().mGameState);
        verify(mHomeMusic).stop();
        verify(gameMusic).play();

        tap(30.3f, 18.3f);
        assertEquals(GameState.Paused, state().mGameState);
        render(10);
        // The tap at (16, 10) on the pause view starts a new game on the same screen, back in
        // GettingReady.
        tap(16f, 10f);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(GameState.GettingReady, state().mGameState);

        when(mInput.justTouched()).thenReturn(true);
        render(1);
        // Back during play pauses the game, and Back again while paused leaves for the home
        // screen.
        pressBack();
        assertEquals(GameState.Paused, state().mGameState);
        render(10);
        pressBack();
        assertTrue(screen() instanceof HomeScreen);
    }

    @Test
    public void gameOverStoresTheRecordsAndShowsTheBest() {
        startPlaying();
        tapItem(readyItem(GameObjectType.Apple));
        loseAllLives();
        render(1);
        assertEquals(1, mSettings.getInteger("games_counter", 0));
        assertEquals(1, mSettings.getInteger("best_apples", 0));
        assertEquals(1, mSettings.getInteger("total_apples", 0));
        assertTrue(state().mBestApplesGame);

        // The first tap is ignored while the end sound plays. After the sound's length in frames
        // plus 10 more frames (60 + 10 for one second), the same tap goes home.
        tap(23.5f, 10f);
        assertTrue("the buttons wait for the end sound", screen() instanceof GameScreen);
        render((int)(Assets.SoundFX.mGameEnd.mDuration * 60) + 10);
        tap(23.5f, 10f);
        assertTrue(screen() instanceof HomeScreen);
    }

    @Test
    public void achievementsShowTheBadgesWonAndGoBack() {
        // The totals are stored before a restart so the badges are worked out from them. With 150
        // apples and 9 barrels, only the first badge is won.
        mSettings.putInteger("total_apples", 150);
        mSettings.putInteger("total_barrels", 9);
        mSettings.flush();
        restart();
        tap(16f, 2.5f);
        assertTrue(screen() instanceof AchievementsScreen);
        assertTrue(GlobalStuff.mBadgeInfo[0].mAchieved);
        assertFalse(GlobalStuff.mBadgeInfo[1].mAchieved);
        assertFalse(GlobalStuff.mBadgeInfo[2].mAchieved);

        // The tap at (16, 2.5) is both the achievements button on the home screen and the back
        // button on the achievements screen.
        tap(16f, 2.5f);
        assertTrue(screen() instanceof HomeScreen);
        tap(16f, 2.5f);
        pressBack();
        assertTrue(screen() instanceof HomeScreen);
    }

    @Test
    public void soundButtonSwitchesTheSoundAndTheChoiceHolds() {
        // The tap at (2.5, 6.5) is the sound button. Turning the sound off stops the home music.
        tap(2.5f, 6.5f);
        assertFalse(AudioPlayer.mAudioOn);
        verify(mHomeMusic).stop();

        // The off choice survives a restart through the preferences, and switching the sound back
        // on plays the home music.
        restart();
        assertFalse(state().isAudioOn());
        tap(2.5f, 6.5f);
        assertTrue(AudioPlayer.mAudioOn);
        verify(mHomeMusic).play();
    }

    @Test
    public void shareButtonRequestsTheShareSheet() {
        tap(2.5f, 16f);
        verify(mHandler).share();
    }

    @Test
    public void fbButtonRequestsTheFacebookPage() {
        tap(29.5f, 16f);
        verify(mHandler).gotoDravatoFB();

        // A press on share dragged onto fb, which was added before it, leaves share unpressed.
        mGame.touchDown(75, 120, 0, 0);
        // In pixels, (75, 120) is share at (2.5, 16) in world units, and (885, 120) is fb at
        // (29.5, 16).
        mGame.touchDragged(885, 120, 0);
        mGame.touchUp(885, 120, 0, 0);
        render(1);
        verify(mHandler, times(2)).gotoDravatoFB();
        // A later tap somewhere else confirms that share never fired.
        tap(16f, 18f);
        verify(mHandler, never()).share();
    }

    @Test
    public void exitStopsMusicShowsTheAdAndSendsTheCounters() {
        // The first frame stores the player id. Exit sends that id with counters that are all zero
        // on empty preferences.
        render(1);
        String id = mSettings.getString(GlobalStuff.PREF_PLAYER_ID, "");
        tap(29.5f, 6.5f);
        verify(mHomeMusic).stop();
        verify(mHandler).showFullScreenAd();
        verify(mHandler).updatePlayerData(id, 0, 0, 0, 0, 0);
    }

    @Test
    public void backBeforePlayingGoesHome() {
        tap(16f, 11f);
        assertTrue(screen() instanceof GameScreen);
        pressBack();
        assertTrue(screen() instanceof HomeScreen);
        // After Back, the home screen takes input again.
        assertEquals(screen(), GlobalStuff.mActiveInputProcessor);
    }

    @Test
    public void regainedFocusPlaysTheHomeMusicAgain() {
        // Pausing stops the home music and regaining focus plays it again. Regaining focus on the
        // achievements screen plays it once more, for two plays in all.
        mGame.pause();
        verify(mHomeMusic).stop();
        mGame.focusChanged(false);
        mGame.focusChanged(true);
        verify(mHomeMusic).play();

        tap(16f, 2.5f);
        mGame.focusChanged(true);
        verify(mHomeMusic, times(2)).play();
    }
}
