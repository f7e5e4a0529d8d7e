/*
 * Base for tests that drive the real game without a window. Before each test it creates the
 * headless application once, then swaps in a mocked GL, a mocked 960 x 600 graphics and a mocked
 * Input. It also wipes the game's preferences and launches a fresh game, which is disposed after
 * each test. The helpers turn world coordinates into screen taps, step frames at 1/60 s, press
 * Back, start play and wait for a tree item of a given type to become ready. Every action goes
 * through the game's own input callbacks, so the active screen handles it as it would at run time.
 */
package dravato.applepicking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

import org.junit.After;
import org.junit.Before;
import org.mockito.stubbing.Answer;

import dravato.applepicking.GlobalStuff.GameObjectType;
import dravato.applepicking.GlobalStuff.GameState;
import dravato.applepicking.GlobalStuff.TreeObjectState;
import dravato.applepicking.gameobject.TreeObject;
import dravato.applepicking.screens.GameScreen;
import dravato.gdx.AbstractScreen;
import dravato.gdx.ActivityRequestHandler;

/**
 * Starts the game as the launcher does, on a headless application with a mocked GL and a 960 x 600
 * screen (30 pixels a world unit), with empty preferences and a mocked request handler.
 */
public abstract class GameTestBase {
    protected static final float PPU = 30f;
    private static HeadlessApplication sApplication;

    protected ApplePickingGame mGame;
    protected ActivityRequestHandler mHandler;
    protected Input mInput;
    protected Preferences mSettings;
    protected Music mHomeMusic;

    @Before
    public void startGame() {
        // The application is created once and kept across tests, so Gdx.app and its preferences
        // are shared by every test.
        if (sApplication == null) {
            sApplication = new HeadlessApplication(new ApplicationAdapter() { });
        }
        // Shader and program creation return id 1, and the compile and link status queries write
        // 1. Shaders built on the mock GL therefore count as compiled and linked, instead of
        // reading the mock's default zeros.
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Answer<Void> success = invocation -> {
            ((IntBuffer)invocation.getArgument(2)).put(0, 1);
            return null;
        };
        doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        // 960 x 600 on the 32 x 20 view gives the PPU of 30 that tap() uses.
        when(graphics.getWidth()).thenReturn(960);
        when(graphics.getHeight()).thenReturn(600);
        Gdx.graphics = graphics;
        mInput = mock(Input.class);
        Gdx.input = mInput;

        // The name matches PREFERENCES_NAME in ApplePickingGame, so the tests read and clear the
        // very records that the game stores.
        mSettings = Gdx.app.getPreferences("dravato.applepicking");
        mSettings.clear();
        mSettings.flush();
        launch();
    }

    @After
    public void stopGame() {
        mGame.dispose();
    }

    /**
     * Creates the game anew on the same preferences, as a later start does.
     */
    protected void launch() {
        // Each launch gets a new handler mock, so verify() counts only the calls made since the
        // last launch or restart.
        mHandler = mock(ActivityRequestHandler.class);
        mGame = new ApplePickingGame(mHandler);
        mGame.create();
        // The home music is replaced only after create(), so any use of it inside create() reaches
        // the real music and not the mock.
        mHomeMusic = mock(Music.class);
        Assets.SoundFX.mHome = mHomeMusic;
    }

    protected void restart() {
        mGame.dispose();
        launch();
    }

    protected AbstractScreen screen() {
        return (AbstractScreen)mGame.getScreen();
    }

    protected void render(int frames) {
        for (int i = 0; i < frames; i++) {
            // Each frame is a fixed 1/60 s step, so 60 frames are one second of game time.
            screen().render(1f / 60f);
        }
    }

    /**
     * A tap at a point given in world units from the bottom left, followed by a frame.
     */
    protected void tap(float x, float y) {
        // World y grows upward while screen y grows downward, so y is flipped against the
        // 600-pixel height. For example, (16, 11) becomes (480, 270).
        int screenX = (int)(x * PPU);
        int screenY = (int)(600 - y * PPU);
        mGame.touchDown(screenX, screenY, 0, 0);
        mGame.touchUp(screenX, screenY, 0, 0);
        render(1);
    }

    protected void pressBack() {
        // Esc is sent because ApplePickingGame turns it into Back.
        mGame.keyDown(Input.Keys.ESCAPE);
        render(1);
    }

    protected GameStateInfo state() {
        return GlobalStuff.mGameStateInfo;
    }

    protected void startPlaying() {
        // Relies on the tap at (16, 11) on the home screen opening the game screen in
        // GettingReady.
        tap(16f, 11f);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(GameState.GettingReady, state().mGameState);
        // GettingReady ends only on a frame where Input.justTouched() is true. It is reset at once
        // so that later frames see no touch.
        when(mInput.justTouched()).thenReturn(true);
        render(1);
        when(mInput.justTouched()).thenReturn(false);
        assertEquals(GameState.Playing, state().mGameState);
    }

    /**
     * Plays on until an item of the type is ready, and returns it.
     */
    protected TreeObject readyItem(GameObjectType type) {
        // The search gives up after 3600 frames, which is one minute of game time.
        for (int frame = 0; frame < 60 * 60; frame++) {
            for (TreeObject[] row : GlobalStuff.mItemsProvider.mTree2) {
                for (TreeObject o : row) {
                    if (TreeObjectState.Ready == o.mState && type == o.mType) {
                        return o;
                    }
                }
            }
            render(1);
        }
        throw new AssertionError("no " + type + " turned ready");
    }
}
