/*
 * An item on the tree that runs a timed lifecycle. reset puts it back at its original spot, half
 * size and invisible, and pop fades it to half alpha as a placeholder. activate fades it in while
 * it grows to full size, then a rotating highlight flashes and a countdown activates the body so
 * it falls. A touch while Ready or Falling picks it, and picking or hitting the ground makes it
 * vanish. Once it has vanished, the base render calls the deactivation hook, which plays the
 * barrel sound for picks and hands the object back to ItemsProvider for reuse.
 */
package dravato.applepicking.gameobject;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import dravato.applepicking.Assets;
import dravato.applepicking.GameObjectAsset;
import dravato.applepicking.GlobalStuff;
import dravato.applepicking.ItemsProvider;
import dravato.gdx.AudioPlayer;

public class TreeObject extends GameObject {
    protected Vector2 mOriginalPos;
    /**
     * This timer is separate from the base class's private one, so growth, highlight and countdown
     * timing never disturb the fades in vanish and materialize.
     */
    protected float mPassedTime;
    protected float mTimeToDrop = DEFAULT_TIME_TO_DROP;

    private static final float DEFAULT_TIME_TO_DROP = 3.0f;
    public GlobalStuff.TreeObjectState mState;

    protected boolean mActivating;

    protected boolean mDropCountdown;
    protected boolean mHightlightReady;
    protected Sprite mReadyHighlightImage;
    protected float mHightlightAlpha;
    protected float mHightlightAngle;
    protected float mPassedRotateTime;
    private static final float HIGHLIGHT_ROTATE_INTERVAL = 0.03f;
    private static final float HIGHLIGHT_TIME = 0.4f;

    private static final float SCALE_INTERVAL = 0.05f;

    protected Sprite mOriginalImage;

    protected Sound mHitGroundSound;

    protected Sprite mSmashedImage;
    protected float mScale;

    public TreeObject(GameObjectAsset asset, SpriteBatch spriteBatch, Body me) {
        super(asset, spriteBatch, me);
        init();
    }

    /**
     * Runs right after the super constructor and needs a non-null body. It sets mOriginalImage and
     * mOriginalPos before calling reset, which uses both.
     */
    protected void init() {
        mOriginalImage = new Sprite(mAsset.mImage);
        mOriginalImage.setSize(mAsset.mWidth * GlobalStuff.mPpuX, mAsset.mHeight * GlobalStuff.mPpuY);
        mOriginalImage.setOrigin(mAsset.mImage.getWidth() / 2f, mAsset.mImage.getHeight() / 2f);
        // A copy, so later body movement does not change the spawn point that reset returns to.
        mOriginalPos = new Vector2(mBody.getPosition());

        // The smashed and ready images are optional atlas regions named after the asset, and
        // either may stay null.
        TextureRegion rawImg = GlobalStuff.mAssets.mTexturesGameScreen.findRegion(mAsset.mImageName + "_smashed");
        if (rawImg != null) {
            mSmashedImage = new Sprite(rawImg);
            mSmashedImage.setSize(mAsset.mWidth * GlobalStuff.mPpuX, mAsset.mHeight * GlobalStuff.mPpuY);
            mSmashedImage.setOrigin(mAsset.mImage.getWidth() / 2f, mAsset.mImage.getHeight() / 2f);
        }

        rawImg = GlobalStuff.mAssets.mTexturesGameScreen.findRegion(mAsset.mImageName + "_ready");
        if (rawImg != null) {
            mReadyHighlightImage = new Sprite(rawImg);
            mReadyHighlightImage.setSize(mAsset.mWidth * 2f * GlobalStuff.mPpuX, mAsset.mHeight * 2f * GlobalStuff.mPpuY);
            mReadyHighlightImage.setOrigin(mAsset.mImage.getWidth() * 2f / 2f, mAsset.mImage.getHeight() * 2f / 2f);
            mReadyHighlightImage.setPosition(mOriginalPos.x * GlobalStuff.mPpuX - (mReadyHighlightImage.getWidth() / 2),
                    mOriginalPos.y  * GlobalStuff.mPpuY - (mReadyHighlightImage.getHeight() / 2));

        }

        mState = GlobalStuff.TreeObjectState.Undefined;
        // Lets the base render draw the object while its body is inactive, that is, while it hangs
        // on the tree.
        mRenderWhenDisabled = true;
        reset();

    }

    public void reset(GlobalStuff.GameObjectType type) {

    }

    @Override
    public void reset() {
        super.reset();
        mState = GlobalStuff.TreeObjectState.Undefined;
        mActivating = false;
        mHightlightReady = false;
        // Starts invisible at half size, and pop or activate later fades it in to 0.5 or 1 alpha.
        mAlpha = 0;
        mMaterializeAlpha = 0.5f;
        mBody.setLinearVelocity(0, 0);
        mBody.setTransform(mOriginalPos, 0);
        mImage = mOriginalImage;
        mScale = 0.5f;
        mImage.setScale(mScale, mScale);

    }

    @Override
    protected void decactivatingObject() {
        super.decactivatingObject();
        if (GlobalStuff.TreeObjectState.Picked == mState) {
            // More than seven apples already in the barrel selects the non-empty sound.
            AudioPlayer.play(GlobalStuff.mGameStateInfo.mBarrelApples > 7 ? Assets.SoundFX.mInBarrelNotEmpty : Assets.SoundFX.mInBarrelEmpty);
        }
        ItemsProvider.getInstance().itemIsFree(this);
    }

    @Override
    public void render(float deltaTime) {
        // Grow to full size after activation, then show the ready highlight, then count down to the drop
        if (mActivating) {
            mPassedTime += deltaTime;
            // Scale grows by 0.05 every 0.05 s, so from 0.5 it reaches full size after about ten
            // steps (roughly 0.5 s).
            if (mPassedTime >= SCALE_INTERVAL) {
                mScale += 0.05f;
                mImage.setScale(mScale, mScale);
                mPassedTime = 0;
            }
            if (mScale >= 1f) {
                mScale = 1f;
                mImage.setScale(mScale, mScale);
                mActivating = false;
                if (mReadyHighlightImage != null) {
                    mHightlightReady = true;
                    mPassedTime = 0;
                    mPassedRotateTime = 0;
                    mHightlightAngle = 0;
                    mHightlightAlpha = 1f;
                }
            }

        } else if (mHightlightReady) {
            // The highlight plays for 0.4 s, turning 60 degrees and losing 0.05 alpha every 0.03
            // s: about 13 steps, ending near 0.35 alpha.
            mPassedTime += deltaTime;
            if (mPassedTime < HIGHLIGHT_TIME) {
                mPassedRotateTime += deltaTime;
                if (mPassedRotateTime >= HIGHLIGHT_ROTATE_INTERVAL) {
                    mPassedRotateTime = 0;
                    mHightlightAngle += 60;
                    mHightlightAlpha -=0.05;
                    if (mHightlightAlpha < 0f) {
                        mHightlightAlpha = 0f;
                    }
                }
                mReadyHighlightImage.setRotation(mHightlightAngle);
                mReadyHighlightImage.draw(mSpriteBatch, mHightlightAlpha);
            } else {
                mState = GlobalStuff.TreeObjectState.Ready;
                mHightlightReady = false;
                mPassedTime = 0;
                mDropCountdown = true;
            }

        } else if (mDropCountdown) {
            mPassedTime += deltaTime;
            // Only now does physics take over and the item start to fall.
            if (mPassedTime >= mTimeToDrop) {
                mDropCountdown = false;
                mState = GlobalStuff.TreeObjectState.Falling;
                mBody.setActive(true);
            }
        }
        super.render(deltaTime);
    }

    public void pop() {
        mState = GlobalStuff.TreeObjectState.NotActive;
        mMaterializing = true;
    }

    public void activate(float dropTime) {
        mTimeToDrop = dropTime;
        mState = GlobalStuff.TreeObjectState.GettingReady;
        mMaterializeAlpha = 1.0f;
        mPassedTime = 0;
        mMaterializing = true;
        mActivating = true;
    }

    public void picked() {
        mState = GlobalStuff.TreeObjectState.Picked;
        mDropCountdown = false;
        // The active body with sensor fixtures keeps moving under physics but no longer collides
        // with other bodies while it fades.
        mVanishing = true;
        mBody.setActive(true);
        for(final Fixture fix : mBody.getFixtureList()) {
            fix.setSensor(true);
        }
        ItemsProvider.getInstance().picked(this);
    }

    public boolean isPoping() {
        return GlobalStuff.TreeObjectState.NotActive == mState && mMaterializing;
    }

    @Override
    public void hitGround()
    {
        mState = GlobalStuff.TreeObjectState.HitGround;
        mBody.setLinearVelocity(0, 0);
        mVanishing = true;
        ItemsProvider.getInstance().hitGround(this);
    }

    @Override
    public boolean checkTouch(final int screenX, final int screenY) {
        boolean touched = false;
        // Touches count only once the item is Ready or Falling, so growing and placeholder items
        // ignore them.
        if (GlobalStuff.TreeObjectState.Ready == mState || GlobalStuff.TreeObjectState.Falling == mState) {
            touched = mBounds.contains(screenX, screenY);
            if (touched) {
                picked();
            }
        }
        return touched;
    }

    @Override
    public void byebye() {
        // Fades out instead of deactivating at once, and vanish sets the base byebye flag when the
        // fade ends.
        mVanishing = true;
    }
}
