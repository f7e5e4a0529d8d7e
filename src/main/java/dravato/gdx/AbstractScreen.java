package dravato.gdx;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * Base of the game's screens. Each screen is also the input processor while it is shown. The
 * methods that a screen does not need are left empty here.
 */
public abstract class AbstractScreen implements Screen, InputProcessor {
	protected AbstractGame mGame;

	public AbstractScreen(AbstractGame game) {
		mGame = game;
	}

	/**
	 * Called by AbstractGame when the window gains or loses focus.
	 */
	public void focusChanged(boolean hasFocus) { }

	@Override
	public void resize(int width, int height) { }

	@Override
	public void pause() { }

	@Override
	public void resume() { }

	@Override
	public void dispose() { }

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
