/*
 * A libGDX Game base that switches screens by fully qualified class name. Each screen is built
 * once through reflection, using a constructor that takes an AbstractGame, and is cached in
 * mScreens so later switches reuse the same instance. The static mLastScreen keeps the class name
 * of the screen shown before the latest switch. Ad and progress requests go to the
 * ActivityRequestHandler given at construction, and focus changes go to the current screen.
 */
package dravato.gdx;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

import java.util.Hashtable;

public abstract class AbstractGame extends Game implements InputProcessor {
	public static final int NO_CLICK_ID = -1;
	public static String mLastScreen = null;
	protected Hashtable<String, AbstractScreen> mScreens = new Hashtable<String, AbstractScreen>();
	protected ActivityRequestHandler mRequestHandler;

	protected AbstractGame(ActivityRequestHandler handler) {
		mRequestHandler = handler;
	}

	public void setScreen(String screenClass) {
		AbstractScreen nextScreen = null;

		// Any reflection failure, such as an unknown class, no matching constructor or a throwing
		// constructor, is printed and leaves nextScreen null, so the current screen stays and
		// nothing is cached; the next call tries again.
		try {
			if (mScreens.containsKey(screenClass)) {
				nextScreen = mScreens.get(screenClass);
			} else {
				@SuppressWarnings("unchecked")
				Class<AbstractScreen> newScreen = 
						(Class<AbstractScreen>) Class.forName(screenClass);
				nextScreen = newScreen.getConstructor(AbstractGame.class)
						.newInstance(this);
				mScreens.put(screenClass, nextScreen);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (nextScreen != null) {
			Screen last = getScreen();
			// Switching to the screen already shown records its own name here.
			mLastScreen = last != null ? last.getClass().getName() : null;
			setScreen(nextScreen);
		}
	}

	// Activity Request Handler -----------------------------------------------

	public void showAds(boolean state) {
		mRequestHandler.showAds(state);
	}

	public void showProgress(boolean state) {
		mRequestHandler.showProgress(state);
	}

	public ActivityRequestHandler getRequestHandler() {
		return mRequestHandler;
	}

	// Activity lifecycle methods ---------------------------------------------

	public void focusChanged(boolean hasFocus) {
		// The cast assumes the current screen is an AbstractScreen; any other Screen set through
		// Game.setScreen(Screen) would throw here.
		AbstractScreen screen = (AbstractScreen) getScreen();
		if (screen != null) {
			screen.focusChanged(hasFocus);
		}
	}
}
