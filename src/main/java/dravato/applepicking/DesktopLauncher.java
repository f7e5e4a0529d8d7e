/*
 * Starts the desktop build. The game gets a desktop request handler and runs in a fixed 960 x 600
 * window. Every focus change is reported to the game through focusChanged.
 */
package dravato.applepicking;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;

/**
 * Starts the game in a fixed window in the 32:20 proportion of the view. The mouse is the finger.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        final ApplePickingGame game = new ApplePickingGame(new DesktopRequestHandler());

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("apple picking");
        // 960 x 600 keeps the 32:20 view at 30 pixels a world unit on both axes.
        config.setWindowedMode(960, 600);
        config.setResizable(false);
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public void focusLost() {
                game.focusChanged(false);
            }

            @Override
            public void focusGained() {
                game.focusChanged(true);
            }
        });
        new Lwjgl3Application(game, config);
    }
}
