package dravato.applepicking;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

/**
 * What every object of one type shares. Sizes are in world units, while the sprites are already
 * sized in pixels (mWidth * mPpuX by mHeight * mPpuY). mImages holds every frame of the image, in
 * index order, and mImage is the first one. A type without an image, such as Ground, leaves them
 * null.
 */
public class GameObjectAsset {
    public GlobalStuff.GameObjectType mType;
    public String mImageName;
    public float mWidth;
    public float mHeight;
    public Sprite mImage;
    public ArrayList<Sprite> mImages;

    public GameObjectAsset(GlobalStuff.GameObjectType type) {
        mType = type;
    }
}
