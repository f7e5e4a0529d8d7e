/*
 * Draws a ground shadow under a falling body, choosing one of five atlas frames by how low the
 * body has dropped. render is called with the body's world position each frame, and reset restarts
 * at the first frame.
 */
package dravato.applepicking.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import dravato.applepicking.GlobalStuff;

public class Shadow {
    Sprite[] mImages;
    SpriteBatch mSpriteBatch;

    /**
     * These are world-y thresholds, one per frame. Once the body is at or below mHeights[mIndex]
     * the next frame is used, moving at most one frame per call: for example y 7 moves frame 0 to
     * 1, which then waits for y <= 6.
     */
    float[] mHeights = {8,6,4,2,0};
    int mIndex;
    float mHalfWidth;

    static final float SHADOW_WIDTH = 1.5f;
    static final float SHADOW_HEIGHT = 0.125f;
    static final int NUM_SHADOWS_FRAMES = 5;

    public Shadow(SpriteBatch spriteBatch) {
        mSpriteBatch = spriteBatch;

        mImages = new Sprite[NUM_SHADOWS_FRAMES];

        Array<TextureAtlas.AtlasRegion> images = GlobalStuff.mAssets.mTexturesGameScreen.findRegions("apple_shadow");
        for(int i = 0; i < NUM_SHADOWS_FRAMES; i++) {
            mImages[i] = new Sprite(images.get(i));
            mImages[i].setSize(SHADOW_WIDTH * GlobalStuff.mPpuX, SHADOW_HEIGHT * GlobalStuff.mPpuY);
        }

        mHalfWidth = mImages[0].getWidth() / 2f;
    }

    protected void reset() {
        mIndex = 0;
    }

    protected void render(Vector2 bodyPos) {
        if (bodyPos.y <= mHeights[mIndex]) {
            mIndex++;
            // The index stays on the last frame once the body reaches 0.
            if (mIndex >= NUM_SHADOWS_FRAMES) {
                mIndex = NUM_SHADOWS_FRAMES -1;
            }
        }
        mImages[mIndex].setPosition(bodyPos.x * GlobalStuff.mPpuX - mHalfWidth, 0);
        mImages[mIndex].draw(mSpriteBatch);
    }
}
