/*
 * Boots the game and acts as its single input processor. create() works out the pixels-per-unit
 * scale from the screen size, hands the stored preferences to GlobalStuff, registers itself with
 * Gdx.input and opens the home screen. Every input callback is then passed unchanged to whatever
 * GlobalStuff.mActiveInputProcessor holds at that moment, so switching screens only means changing
 * that field. dispose() frees the base game first and then the shared state.
 */
package dravato.applepicking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import dravato.gdx.AbstractGame;
import dravato.gdx.ActivityRequestHandler;

/**
 * The game. It sizes the view to the screen, sets up the shared state and shows the home screen.
 * Every input event goes on to GlobalStuff.mActiveInputProcessor, with Esc as the phone's Back key.
 */
public class ApplePickingGame extends AbstractGame {
    private static final String PREFERENCES_NAME = "dravato.applepicking";

    public ApplePickingGame(ActivityRequestHandler handler) {
        super(handler);
    }

    @Override
    public void create() {
        GlobalStuff.mScreenWidth = Gdx.graphics.getWidth();
        GlobalStuff.mScreenHeight = Gdx.graphics.getHeight();
        // The scale is set before GlobalStuff.initialize runs, because Assets.initialize sizes the
        // object sprites with mPpuX and mPpuY.
        GlobalStuff.mPpuX = GlobalStuff.mScreenWidth / GlobalStuff.CAMERA_WIDTH;
        GlobalStuff.mPpuY = GlobalStuff.mScreenHeight / GlobalStuff.CAMERA_HEIGHT;
        GlobalStuff.initialize(Gdx.app.getPreferences(PREFERENCES_NAME));
        Gdx.input.setInputProcessor(this);
        setScreen(GlobalStuff.Screens.Home);
    }

    @Override
    public void dispose() {
        super.dispose();
        GlobalStuff.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Only key down maps Esc to Back, so a desktop player reaches the same back handling as a
        // phone; keyUp passes Esc through as it is.
        return GlobalStuff.mActiveInputProcessor.keyDown(Keys.ESCAPE == keycode ? Keys.BACK : keycode);
    }

    @Override
    public boolean keyUp(int keycode) {
        return GlobalStuff.mActiveInputProcessor.keyUp(keycode);
    }

    @Override
    public boolean keyTyped(char character) {
        return GlobalStuff.mActiveInputProcessor.keyTyped(character);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return GlobalStuff.mActiveInputProcessor.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return GlobalStuff.mActiveInputProcessor.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return GlobalStuff.mActiveInputProcessor.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return GlobalStuff.mActiveInputProcessor.mouseMoved(screenX, screenY);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return GlobalStuff.mActiveInputProcessor.scrolled(amountX, amountY);
    }
}
