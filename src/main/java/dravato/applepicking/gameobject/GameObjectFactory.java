/*
 * Builds the game object for an asset's type at the given world position. Only the Apple type is
 * handled and any other type yields null, so callers must check the result.
 */
package dravato.applepicking.gameobject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.World;

import dravato.applepicking.GameObjectAsset;
import dravato.applepicking.GlobalStuff;

public class GameObjectFactory {
    public static GameObject create(final World world, final SpriteBatch sb, final GameObjectAsset asset, final float x, final float y) {
        GameObject gameObj;
        switch (asset.mType) {
            case Apple:
                gameObj = Apple.create(world, sb, asset, x, y);
                break;
            default:
                gameObj = null;
        }
        return gameObj;
    }
}
