/*
 * Checks the game rules by driving the shared GlobalStuff state and its item provider directly,
 * then reading the results through the base class's state() accessor. Items are placed in a chosen
 * state on the provider's tree grid so that hitGround, picked or render can run without physics.
 * Barrel calls are checked against the game counters, two gameOver calls against the records kept
 * after restart(), and the audio toggle against mocked Sound and Music. A last test ticks
 * ItemsProvider.render by hand to follow its wave timing.
 */
package dravato.applepicking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Test;

import dravato.applepicking.GlobalStuff.GameObjectType;
import dravato.applepicking.GlobalStuff.GameState;
import dravato.applepicking.GlobalStuff.TreeObjectState;
import dravato.applepicking.gameobject.Barrel;
import dravato.applepicking.gameobject.TreeObject;
import dravato.gdx.AudioPlayer;

/**
 * The rules the jobs rest on: lives, barrels and worms, records and badges, the sound switch and
 * the waves.
 */
public class RulesTest extends GameTestBase {

    /**
     * Reuses the cell in row 0 at the given column, resets it to the type and forces it to Falling
     * so hitGround acts as if the item had dropped. The tests use columns 0 to 6, so row 0 must
     * hold at least seven cells.
     */
    private TreeObject fallingItem(int column, GameObjectType type) {
        TreeObject o = GlobalStuff.mItemsProvider.mTree2[0][column];
        o.reset(type);
        o.mState = TreeObjectState.Falling;
        return o;
    }

    @Test
    public void onlyFallingApplesCostLivesAndTheLastOneEndsTheGame() {
        startPlaying();
        // A landing worm and a landing apple already marked Picked must both leave lives at
        // MAX_LIFE, and the picked apple keeps its state.
        fallingItem(0, GameObjectType.Worm).hitGround();
        TreeObject picked = fallingItem(1, GameObjectType.Apple);
        picked.mState = TreeObjectState.Picked;
        picked.hitGround();
        assertEquals(GlobalStuff.MAX_LIFE, state().mLife);
        assertEquals(TreeObjectState.Picked, picked.mState);

        // Each pass drops one apple in a fresh column and checks the state first, so the game must
        // stay Playing until the very last life is lost.
        for (int i = 2; i < 2 + GlobalStuff.MAX_LIFE; i++) {
            assertEquals(GameState.Playing, state().mGameState);
            fallingItem(i, GameObjectType.Apple).hitGround();
        }
        assertEquals(0, state().mLife);
        assertEquals(GameState.Done, state().mGameState);
        // Once the game is Done, one more landed apple must keep lives at 0.
        fallingItem(6, GameObjectType.Apple).hitGround();
        assertEquals("no life below zero", 0, state().mLife);
    }

    @Test
    public void fullBarrelsAreCountedAndWormsEatOnlyFromTheBarrelBeingFilled() {
        Barrel barrel = new Barrel(new SpriteBatch());
        state().startingGame();
        barrel.reset();
        // FULL_BARRELS_APPLES + 1 apples (31, since the total below reads "30") fill one barrel,
        // which is counted, and leave 1 apple in the next one.
        for (int i = 0; i < GlobalStuff.FULL_BARRELS_APPLES + 1; i++) {
            barrel.yeepee();
        }
        assertEquals(1, state().mGameBarrels);
        assertEquals(1, state().mBarrelApples);

        // The worm takes the single apple in the barrel being filled, so the barrel drops to 0 and
        // the game total to 30, in both number and text.
        barrel.shitHappens();
        assertEquals(0, state().mBarrelApples);
        assertEquals(GlobalStuff.FULL_BARRELS_APPLES, state().mGameApples);
        assertEquals("30", state().mGameApplesAsString);

        barrel.yeepee();
        barrel.yeepee();
        barrel.yeepee();
        barrel.yeepee();
        // Traced: the barrel goes from 4 to 1 and the total from 34 to 31. The worm eats three
        // here but only one above, where the barrel held just one.
        barrel.shitHappens();
        assertEquals(1, state().mBarrelApples);
        assertEquals(GlobalStuff.FULL_BARRELS_APPLES + 1, state().mGameApples);
    }

    @Test
    public void recordsAddUpKeepTheBestAndEarnBadges() {
        state().mGameApples = 120;
        state().mGameBarrels = 4;
        // The first game sets the best-apples flag. The second has fewer apples but more barrels,
        // and the flag is cleared.
        state().gameOver();
        assertTrue(state().mBestApplesGame);
        state().mGameApples = 50;
        state().mGameBarrels = 6;
        state().gameOver();
        assertFalse(state().mBestApplesGame);

        // These are read after restart(), so records survive it. Each best is kept on its own: 120
        // apples comes from one game and 6 barrels from the other. Totals are the sums 170 and 10.
        restart();
        assertEquals(2, state().mGamesCounter);
        assertEquals(120, state().mBestApples);
        assertEquals(6, state().mBestBarrels);
        assertEquals(170, state().mTotalApples);
        assertEquals(10, state().mTotalBarrels);
        GlobalStuff.refreshBadges();
        assertTrue(GlobalStuff.mBadgeInfo[0].mAchieved);
        assertTrue(GlobalStuff.mBadgeInfo[1].mAchieved);
        assertFalse(GlobalStuff.mBadgeInfo[2].mAchieved);
        assertFalse(GlobalStuff.mBadgeInfo[3].mAchieved);
    }

    @Test
    public void soundOffSilencesSoundsAndMusic() {
        Sound sound = mock(Sound.class);
        Music music = mock(Music.class);
        // The first toggle returns false, so audio was on and is now off. The plays below must
        // then never reach the mocks.
        assertFalse(state().toggleAudio());
        AudioPlayer.play(sound, 0.5f);
        AudioPlayer.play(music);
        verify(sound, never()).play(0.5f);
        verify(music, never()).play();

        assertTrue(state().toggleAudio());
        // With audio back on, the music play both sets looping and starts the track.
        AudioPlayer.play(music, 0.5f);
        verify(music).setLooping(true);
        verify(music).play();
    }

    /**
     * Counts grid cells of the type whose state is any of those given. A state passed twice would
     * count its cells twice.
     */
    private int count(GameObjectType type, TreeObjectState... states) {
        int count = 0;
        for (TreeObject[] row : GlobalStuff.mItemsProvider.mTree2) {
            for (TreeObject o : row) {
                for (TreeObjectState s : states) {
                    count += (type == o.mType && s == o.mState) ? 1 : 0;
                }
            }
        }
        return count;
    }

    private void play(ItemsProvider provider, float seconds) {
        // Float steps of 0.1 drift, so the number of render calls can be one off from seconds /
        // 0.1.
        for (float t = 0f; t < seconds; t += 0.1f) {
            provider.render(0.1f);
        }
    }

    /**
     * Nothing falls here, since the world never steps. The first wave (20 s) fills to 5 apples
     * with one active, and an apple picked near its end makes its last pop and activation late.
     * The second wave allows 8 apples and 3 active, with its own gaps counted from its start.
     */
    @Test
    public void aNewWaveCountsItsGapsFromItsOwnStart() {
        ItemsProvider provider = GlobalStuff.mItemsProvider;
        SpriteBatch batch = new SpriteBatch();
        provider.prepare(new World(new Vector2(0, -10), true), batch);
        state().mGameState = GameState.Playing;
        batch.begin();
        play(provider, 19.5f);
        assertEquals(5, count(GameObjectType.Apple, TreeObjectState.NotActive, TreeObjectState.GettingReady,
                TreeObjectState.Ready, TreeObjectState.Falling));
        for (TreeObject[] row : provider.mTree2) {
            for (TreeObject o : row) {
                if (GameObjectType.Apple == o.mType && TreeObjectState.Falling == o.mState) {
                    o.picked();
                }
            }
        }
        // Ticks until the provider moves to the next wave, so the 4 s that follow start at that
        // wave's beginning, to within one tick.
        while (0 == provider.mActiveWaveIndex) {
            play(provider, 0.1f);
        }

        play(provider, 4f);
        assertEquals(8, count(GameObjectType.Apple, TreeObjectState.NotActive, TreeObjectState.GettingReady,
                TreeObjectState.Ready, TreeObjectState.Falling));
        // The same 8 apples, without NotActive: only 3 may be active at once.
        assertEquals(3, count(GameObjectType.Apple, TreeObjectState.GettingReady, TreeObjectState.Ready,
                TreeObjectState.Falling));
    }
}
