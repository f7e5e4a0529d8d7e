package dravato.applepicking.gameobject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import dravato.applepicking.GameStateInfo;
import dravato.applepicking.GlobalStuff;

/**
 * The barrel that picked apples go into. FULL_BARRELS_APPLES apples fill it; a filled barrel is
 * counted and an empty one takes its place. A picked worm eats apples out of it.
 */
public class Barrel {
    private SpriteBatch mSpriteBatch;
    private Sprite mImage;

    public Barrel(SpriteBatch sb) {
        mSpriteBatch = sb;
        mImage = new Sprite(GlobalStuff.mAssets.mTexturesGameScreen.findRegion("barrel"));
        mImage.setSize(4f * GlobalStuff.mPpuX, 4f * GlobalStuff.mPpuY);
        mImage.setPosition(3f * GlobalStuff.mPpuX, 0f);
    }

    public void reset() {
        GameStateInfo info = GlobalStuff.mGameStateInfo;
        info.mBarrelApples = 0;
        info.mGameBarrels = 0;
    }

    public void render(float deltaTime) {
        mImage.draw(mSpriteBatch);
    }

    public void yeepee() {
        GameStateInfo info = GlobalStuff.mGameStateInfo;
        info.mGameApples++;
        info.mBarrelApples++;
        if (GlobalStuff.FULL_BARRELS_APPLES == info.mBarrelApples) {
            info.mGameBarrels++;
            info.mBarrelApples = 0;
        }
        info.mGameApplesAsString = Integer.toString(info.mGameApples);
    }

    /**
     * The worm eats up to APPLES_EATEN_BY_WORM apples, only from the barrel being filled.
     */
    public void shitHappens() {
        GameStateInfo info = GlobalStuff.mGameStateInfo;
        int eaten = Math.min(GlobalStuff.APPLES_EATEN_BY_WORM, info.mBarrelApples);
        info.mBarrelApples -= eaten;
        info.mGameApples -= eaten;
        info.mGameApplesAsString = Integer.toString(info.mGameApples);
    }
}
