package dravato.applepicking.gameobject;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import dravato.applepicking.GameObjectAsset;
import dravato.applepicking.GameStateInfo;
import dravato.applepicking.GlobalStuff;

/**
 * One slot of the tree. ItemsProvider pops apples and worms into the same slots, so reset(type)
 * turns it into an item of that type. While falling it draws its shadow under it.
 */
public class Apple extends TreeObject {
    private Shadow mShadow;

    public Apple(GameObjectAsset asset, SpriteBatch spriteBatch, Body me) {
        super(asset, spriteBatch, me);
        mShadow = new Shadow(spriteBatch);
    }

    /**
     * A dynamic body at (x, y) with a circle as wide as the asset. Its user data is the new Apple,
     * which the contact listener reads.
     */
    public static Apple create(World world, SpriteBatch sb, GameObjectAsset asset, float x, float y) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        Body body = world.createBody(bodyDef);

        CircleShape shape = new CircleShape();
        shape.setRadius(asset.mWidth / 2f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        body.createFixture(fixtureDef);
        shape.dispose();

        Apple apple = new Apple(asset, sb, body);
        body.setUserData(apple);
        return apple;
    }

    @Override
    public void reset(GlobalStuff.GameObjectType type) {
        mType = type;
        mAsset = GlobalStuff.mAssets.mGameObjectAssets.get(type);
        mBounds.setSize(mAsset.mImage.getWidth(), mAsset.mImage.getHeight());
        init();
        mShadow.reset();
    }

    @Override
    public void render(float deltaTime) {
        if (GlobalStuff.TreeObjectState.Falling == mState) {
            mShadow.render(mBody.getPosition());
        }
        super.render(deltaTime);
    }

    /**
     * Only a falling item hits the ground: a picked one passes through it while it fades. An
     * apple that lands costs a life, and the last one ends the game.
     */
    @Override
    public void hitGround() {
        if (GlobalStuff.TreeObjectState.Falling == mState) {
            super.hitGround();
            if (mSmashedImage != null) {
                mImage = mSmashedImage;
            }

            GameStateInfo info = GlobalStuff.mGameStateInfo;
            if (GlobalStuff.GameObjectType.Apple == mType && info.isPlaying()) {
                info.mLife--;
                if (0 == info.mLife) {
                    info.mGameState = GlobalStuff.GameState.Done;
                }
            }
        }
    }
}
