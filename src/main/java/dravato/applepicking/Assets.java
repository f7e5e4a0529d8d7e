/*
 * Loads and owns the game's media: three texture atlases, the sounds and music held in the static
 * fields of SoundFX, a font tinted black, and one GameObjectAsset for each entry of the JSON
 * object list. The singleton is created lazily, and initialize() must run before any field is
 * read. dispose() frees the atlases, sounds, music and font, then clears the instance. Object
 * sprites are cut from the game screen atlas and scaled from world units to pixels, so the scale
 * in GlobalStuff has to be set first.
 */
package dravato.applepicking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import dravato.gdx.TimedSound;

/**
 * Singleton holding the textures, sounds and font, and the game object assets read from
 * GAME_OBJECTS_FILE. initialize() needs mPpuX and mPpuY, since the object sprites are sized in
 * pixels.
 */
public class Assets {

    /**
     * Static fields shared across the game and filled by initialize(); they stay set until they
     * are reassigned, even after dispose().
     */
    public static class SoundFX {
        public static Sound mClick;
        public static Sound mPickApple;
        public static Sound mInBarrelEmpty;
        public static Sound mInBarrelNotEmpty;
        public static Music mHome;
        public static Music mGame;
        public static TimedSound mGameEnd;
    }

    public static class Font {
        public static BitmapFont mBlack36;
    }

    /**
     * The length of sounds/game_end.wav in seconds.
     */
    private static final float GAME_END_DURATION = 1f;

    public TextureAtlas mTexturesGameScreen;
    public TextureAtlas mTexturesButtons;
    public TextureAtlas mTexturesHomeScreen;
    public HashMap<GlobalStuff.GameObjectType, GameObjectAsset> mGameObjectAssets;

    private static Assets mMe;

    public static Assets getInstance() {
        if (null == mMe) {
            mMe = new Assets();
        }

        return mMe;
    }

    public void initialize() {
        mTexturesGameScreen = new TextureAtlas(Gdx.files.internal("textures/game_screen.atlas"));
        mTexturesButtons = new TextureAtlas(Gdx.files.internal("textures/buttons.atlas"));
        mTexturesHomeScreen = new TextureAtlas(Gdx.files.internal("textures/home_screen.atlas"));

        SoundFX.mClick = Gdx.audio.newSound(Gdx.files.internal("sounds/click.wav"));
        SoundFX.mPickApple = Gdx.audio.newSound(Gdx.files.internal("sounds/pick_apple.wav"));
        SoundFX.mInBarrelEmpty = Gdx.audio.newSound(Gdx.files.internal("sounds/in_barrel_empty.wav"));
        SoundFX.mInBarrelNotEmpty = Gdx.audio.newSound(Gdx.files.internal("sounds/in_barrel_not_empty.wav"));
        SoundFX.mHome = Gdx.audio.newMusic(Gdx.files.internal("sounds/home.wav"));
        SoundFX.mGame = Gdx.audio.newMusic(Gdx.files.internal("sounds/game.wav"));
        // game_end.wav is wrapped with the fixed GAME_END_DURATION so callers can wait for it to
        // end; the length is never read from the file itself.
        SoundFX.mGameEnd = new TimedSound(Gdx.audio.newSound(Gdx.files.internal("sounds/game_end.wav")), GAME_END_DURATION);

        // A BitmapFont built with no arguments uses libGDX's built-in default font; nothing here
        // sets the size that the field name gives.
        Font.mBlack36 = new BitmapFont();
        Font.mBlack36.setColor(Color.BLACK);

        mGameObjectAssets = new HashMap<GlobalStuff.GameObjectType, GameObjectAsset>();
        // Each entry needs type, image, width and height. The type must match a GameObjectType
        // constant name exactly, or valueOf throws.
        JSONArray jObjects = new JSONArray(Gdx.files.internal(GlobalStuff.GAME_OBJECTS_FILE).readString());
        for (int i = 0; i < jObjects.length(); ++i) {
            JSONObject jObject = jObjects.getJSONObject(i);
            GameObjectAsset asset = new GameObjectAsset(GlobalStuff.GameObjectType.valueOf(jObject.getString("type")));
            asset.mImageName = jObject.getString("image");
            asset.mWidth = (float)jObject.getDouble("width");
            asset.mHeight = (float)jObject.getDouble("height");
            asset.mImages = new ArrayList<Sprite>();
            // findRegions returns every region of that name in index order, so an animated object
            // gets one sprite for each frame. Each sprite is scaled to pixels: a width of 2 units
            // at 30 pixels a unit becomes 60 pixels.
            for (TextureAtlas.AtlasRegion region : mTexturesGameScreen.findRegions(asset.mImageName)) {
                Sprite image = new Sprite(region);
                image.setSize(asset.mWidth * GlobalStuff.mPpuX, asset.mHeight * GlobalStuff.mPpuY);
                asset.mImages.add(image);
            }
            asset.mImage = asset.mImages.get(0);
            // If two entries share a type, the later one replaces the earlier one in the map.
            mGameObjectAssets.put(asset.mType, asset);
        }
    }

    /**
     * Releases everything and drops the singleton, so the next getInstance() starts anew.
     */
    public void dispose() {
        mTexturesGameScreen.dispose();
        mTexturesButtons.dispose();
        mTexturesHomeScreen.dispose();
        SoundFX.mClick.dispose();
        SoundFX.mPickApple.dispose();
        SoundFX.mInBarrelEmpty.dispose();
        SoundFX.mInBarrelNotEmpty.dispose();
        SoundFX.mHome.dispose();
        SoundFX.mGame.dispose();
        // Only the wrapped Sound is disposed, since TimedSound holds nothing else that needs
        // freeing.
        SoundFX.mGameEnd.mSound.dispose();
        Font.mBlack36.dispose();
        mMe = null;
    }
}
