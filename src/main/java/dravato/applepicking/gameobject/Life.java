/*
 * Draws the life indicator as a fixed sprite near the top-left, switching to the asset image
 * indexed by the current life count whenever that count changes.
 */
package dravato.applepicking.gameobject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import dravato.applepicking.GlobalStuff;

public class Life extends GameObject {

    private int mLastLife = -1;
    private float x = 0.1f * GlobalStuff.mPpuX;
    /**
     * Field initialisers run after the super constructor, so mAsset is already set when this reads
     * its height.
     */
    private float y = (GlobalStuff.GAME_VIEW_TOP - mAsset.mHeight - 3f) * GlobalStuff.mPpuY;

    public Life(SpriteBatch sb) {
        super(GlobalStuff.mAssets.mGameObjectAssets.get(GlobalStuff.GameObjectType.Life), sb, null);
    }

    @Override
    public void render(float deltaTime) {
        if (mLastLife != GlobalStuff.mGameStateInfo.mLife) {
            mLastLife = GlobalStuff.mGameStateInfo.mLife;
            mImage = mAsset.mImages.get(mLastLife);
            mImage.setPosition(x,y);
        }
        mImage.draw(mSpriteBatch);
    }

}
