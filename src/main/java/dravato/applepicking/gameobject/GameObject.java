/*
 * Base for drawable items that follow a Box2D body: each frame, render converts the body's world
 * position and angle to pixels, centres the sprite there and draws it with the current alpha.
 * Fading is a small state machine driven from render. A pending byebye flag deactivates the body
 * through an overridable hook, vanishing lowers alpha until it sets byebye, and materializing
 * raises alpha toward a target. Subclasses override that hook, hitGround and checkTouch to react
 * to game events, and the body starts inactive until something activates it.
 */
package dravato.applepicking.gameobject;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.Random;

import dravato.applepicking.GameObjectAsset;
import dravato.applepicking.GlobalStuff;

public class GameObject {

    /**
     * Shared by all instances and created lazily by whichever constructor runs first.
     */
    protected static Random mRandom;

    public GameObjectAsset mAsset;
    public GlobalStuff.GameObjectType mType;
    protected Sprite mImage;
    protected SpriteBatch mSpriteBatch;
    public Body mBody;
    protected Rectangle mBounds;
    protected Vector2 mCurrentBodyPos;
    protected boolean mByeBye;
    protected boolean mMaterializing;
    protected boolean mHitByHelmet;

    protected float mTopScreen;

    protected boolean mAutoDisable = true;

    private float mPassedTime;

    protected Sound mHitSound;

    protected boolean mVanishing;
    protected boolean mRenderWhenDisabled = false;

    protected float mAlpha = 1f;
    protected float mMaterializeAlpha = 1f;
    private final float VANISH_SCALE_INTERVAL = 0.05f;

    public GameObject(final GameObjectAsset asset, final SpriteBatch spriteBatch, final Body me) {
        this.mAsset = asset;
        this.mType = asset.mType;
        this.mImage = asset.mImage;
        this.mSpriteBatch = spriteBatch;
        this.mBody = me;
        // Bodies start inactive so physics leaves them alone until a subclass or caller activates
        // them.
        if (null != mBody) {
            mBody.setActive(false);
        }

        // Bounds take the sprite's unscaled size, but their position is filled in only while
        // render draws the object, so checkTouch tests the last drawn spot.
        mBounds = new Rectangle(0,0, 0, 0);
        if (mImage != null) {
            mImage.setScale(1.0f);
            mBounds.setWidth(mImage.getWidth());
            mBounds.setHeight(mImage.getHeight());
        }

        if (mRandom == null) {
            mRandom = new Random();
        }
    }

    public GameObject(final GameObjectAsset asset, final Sprite image, final SpriteBatch spriteBatch, final Body me) {
        this.mAsset = asset;
        this.mType = asset.mType;
        this.mImage = image;
        this.mSpriteBatch = spriteBatch;
        this.mBody = me;
        if (null != mBody) {
            mBody.setActive(false);
        }

        mBounds = new Rectangle(0,0, 0, 0);
        if (mImage != null) {
            mImage.setScale(1.0f);
            mBounds.setWidth(mImage.getWidth());
            mBounds.setHeight(mImage.getHeight());
        }

        if (mRandom == null) {
            mRandom = new Random();
        }
    }

    /**
     * Returns the object to its just-built state for reuse: the asset's sprite at scale 1, full
     * alpha and an inactive body. This dereferences mBody, so it needs a non-null body.
     */
    public void reset() {
        mByeBye = false;
        mVanishing = false;
        mMaterializing = false;
        mAlpha = 1f;
        mPassedTime = 0;
        mBody.setActive(false);
        if (mAsset != null) {
            mImage = mAsset.mImage;
            if (mImage != null) {
                mImage.setScale(1.0f);
            }
        }
    }

    public void render(float deltaTime) {
        if (mImage != null) {
            // A byebye request takes effect here only while the body is still active, and the hook
            // then deactivates it, so this branch runs once per request.
            if (mByeBye && mBody.isActive()){
                decactivatingObject();
            }

            // Vanishing wins when both flags are set, and both fades share mPassedTime, so only
            // one of them advances per frame.
            if (mVanishing) {
                vanish(deltaTime);
            } else if (mMaterializing) {
                materialize(deltaTime);
            }

            if (mBody.isActive() || mRenderWhenDisabled) {
                mCurrentBodyPos = mBody.getPosition();
                // Body position is in world units, and scaling by pixels-per-unit then subtracting
                // half the sprite size centres the sprite: for example x 2.0 at 100 ppu with a 64
                // px sprite gives 168.
                mBounds.setPosition(mCurrentBodyPos.x * GlobalStuff.mPpuX - (mImage.getWidth() / 2),
                        mCurrentBodyPos.y  * GlobalStuff.mPpuY - (mImage.getHeight() / 2));

                mImage.setRotation(MathUtils.radiansToDegrees * mBody.getAngle());
                mImage.setPosition(mBounds.x, mBounds.y);
                mImage.draw(mSpriteBatch, mAlpha);
            }
        }
    }

    protected void decactivatingObject() {
        mBody.setActive(false);
    }

    public void byebye() {
        mByeBye = true;
    }

    public boolean isByebye() {
        return mByeBye;
    }

    public void hitGround() {

    }

    public boolean checkTouch(final int screenX, final int screenY) {
        return mBounds.contains(screenX, screenY);
    }

    /**
     * Alpha drops by 0.1 every 0.05 s, so from 1 it takes about ten steps (roughly 0.5 s).
     * Reaching zero sets byebye, which deactivates the body on the next render.
     */
    protected void vanish(float deltaTime) {
        mPassedTime += deltaTime;
        if (mPassedTime >= VANISH_SCALE_INTERVAL) {
            mAlpha -= 0.1f;

            mPassedTime = 0;
        }

        if (mAlpha <= 0) {
            mAlpha = 0;
            mVanishing = false;
            mByeBye = true;
        }
    }

    /**
     * Mirrors vanish toward mMaterializeAlpha, clamping there and then stopping, and it never sets
     * byebye.
     */
    protected void materialize(final float deltaTime) {
        mPassedTime += deltaTime;
        if (mPassedTime >= VANISH_SCALE_INTERVAL) {
            mAlpha += 0.1f;

            mPassedTime = 0;
        }

        if (mAlpha >= mMaterializeAlpha) {
            mAlpha = mMaterializeAlpha;
            mMaterializing = false;
        }
    }
}
